package com.torviria.widget.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.InputFilter;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import search.helper.SearchEditHelper;

@RunWith(RobolectricTestRunner.class)
public class VSearchEditTextTest {

    /** The search edit (as the search bar's SearchEditHelper builds it) keeps at most 255 chars, also under filters set later. */
    @Test
    public void searchEditCapsItsTextAt255Characters() {
        Context context = RuntimeEnvironment.getApplication();
        SearchEditHelper helper = new SearchEditHelper(context, new LinearLayout(context), false, false, true, null, null);
        helper.attachView();

        helper.setText(new String(new char[300]).replace('\0', 'a'));
        assertEquals(255, helper.getText().length());

        ((VSearchEditText) helper.view).setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        helper.setText(new String(new char[300]).replace('\0', 'b'));
        assertEquals(new String(new char[255]).replace('\0', 'B'), helper.getText().toString());
    }

    /** Under an Arabic locale the search edit's text grows no further than font level 5 (scale 1.25), here at scale 1.54. */
    @Test
    @Config(qualifiers = "ar")
    public void searchEditUnderArabicLocaleKeepsItsTextAtFontLevelFive() {
        RuntimeEnvironment.setFontScale(1.54f);
        Context context = RuntimeEnvironment.getApplication();
        float unlimitedSize = new VSearchEditText(context, null, R.attr.searchViewEditStyle).getTextSize();
        SearchEditHelper helper = new SearchEditHelper(context, new LinearLayout(context), false, false, true, null, null);
        helper.attachView();

        assertEquals(unlimitedSize / 1.54f * 1.25f, ((VSearchEditText) helper.view).getTextSize(), 0.01f);
    }
}
