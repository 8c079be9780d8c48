/*
 * Robolectric checks of widgets built from the shared controls layout or from attribute sets:
 * clicks and edit mode of the toolbar, button and bottom navigation, the bottom navigation's
 * padding on a wide window, a divider's colour across a night-mode change, an edit text
 * background's bottom inset, and the bottom navigation's navigation-bar padding across a reattach.
 * Each test builds its own activity, and those that inflate the layout wrap the activity in an
 * AppCompat light theme first.
 */
package com.torviria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;


import app.grid.GridLayoutInfo;
import app.route.DensityUtils;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.walkietalkie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The toolbar, the button and the bottom navigation inflate from a layout and answer clicks. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void toolbarAndButtonInflateAndRespond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The widgets are inflated under an AppCompat theme so attributes from that theme resolve.
        Context themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        View root = LayoutInflater.from(themed).inflate(R.layout.widgets_controls, null);
        activity.setContentView(root, new ViewGroup.LayoutParams(1080, 2000));
        VToolbar toolbar = root.findViewById(R.id.widgets_toolbar);
        VButton button = root.findViewById(R.id.widgets_button);
        VBottomNavigationView nav = root.findViewById(R.id.widgets_bottom_nav);
        // Each callback appends to one list, so the later assertion checks the order of the events
        // as well as their presence.
        List<String> events = new ArrayList<>();

        toolbar.setTitle("Help messages");
        toolbar.setNavigationIcon(VToolbar.ICON_BACK);
        toolbar.setNavigationOnClickListener(v -> events.add("back"));
        // The menu item gets id 2, which getMenuItemView and the click listener's text use below.
        toolbar.addMenuItem(VToolbar.ICON_MORE, 2);
        toolbar.setMenuItemClickListener(item -> events.add("menu " + item.getItemId()));
        button.setOnClickListener(v -> events.add("button"));
        // Tab ids 11 and 12 are created in order, so index 1 below is the tab with id 12.
        nav.getMenuLayout().createItem(11, "Discover");
        nav.getMenuLayout().createItem(12, "Intercom");
        nav.setItemSelectedListener(item -> events.add("tab " + item.getItemId() + " " + item.getTitle()));
        // Gives the tree fixed 1080 x 2000 px bounds before the texts are read and the views
        // clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);

        assertEquals("Help messages", toolbar.getTitleTextView().getText().toString());
        // The button's text is expected to be the app_name string that the layout gives it.
        assertEquals(activity.getString(R.string.app_name), button.getText().toString());
        assertNotNull(toolbar.getNavButtonView());
        toolbar.getNavButtonView().performClick();
        View more = toolbar.getMenuItemView(2);
        assertNotNull(more);
        more.performClick();
        button.performClick();
        // Clicking the second tab must both call the selection listener with its id and title and
        // make it the selected item.
        nav.getMenuItem(1).performClick();
        assertEquals(List.of("back", "menu 2", "button", "tab 12 Intercom"), events);
        assertEquals(12, nav.getSelectedItemId());

        // Edit mode swaps the bar for the left and right buttons; leaving it restores the bar.
        toolbar.setEditMode(true);
        toolbar.setLeftButtonClickListener(v -> events.add("select all"));
        // In edit mode the title is GONE, and leaving edit mode makes it VISIBLE again.
        assertEquals(View.GONE, toolbar.getTitleTextView().getVisibility());
        toolbar.getLeftButton().performClick();
        assertTrue(events.contains("select all"));
        toolbar.setEditMode(false);
        assertEquals(View.VISIBLE, toolbar.getTitleTextView().getVisibility());
        // Hiding a menu item through the toolbar is visible on the MenuItem that getMenuItem
        // returns.
        toolbar.setMenuItemVisibility(2, false);
        MenuItem item = toolbar.getMenuItem(2);
        assertFalse(item.isVisible());
    }

    /** A window 920 dp or wider has the 12-column grid; the bar keeps its items off the edges by a margin, a column and a gutter. */
    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void bottomNavigationFollowsTheWideGrid() {
        // The qualifier makes the window 1000 dp wide, above the 920 dp at which the 12-column
        // grid applies.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        View root = LayoutInflater.from(themed).inflate(R.layout.widgets_controls, null);
        activity.setContentView(root);
        VBottomNavigationView nav = root.findViewById(R.id.widgets_bottom_nav);

        GridLayoutInfo grid = nav.getResponsiveState().gridSystem;
        // The grid is checked by its type value 8 and its 12 columns.
        assertEquals(8, grid.layoutType);
        assertEquals(12, grid.sum);
        int padding = nav.getMenuLayout().getPaddingStart();
        // The padding must be strictly greater than margin plus gutter in pixels, because a column
        // width is added on top.
        assertTrue(padding > DensityUtils.dp2px(activity, grid.margins + grid.space));
        // Start and end padding must match, so the items sit centred between equal insets.
        assertEquals(padding, nav.getMenuLayout().getPaddingEnd());
    }

    /** A divider keeps the colour its layout gave it when the phone switches to night mode. */
    @Test
    public void dividerKeepsItsLayoutColorInNightMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The divider is built with an explicit colour attribute to see whether a configuration
        // change replaces it.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dividerColor, "#FF3366CC")
                .build();
        VDivider divider = new VDivider(activity, attrs);
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        // The night flag is combined with the normal UI type, as a real night-mode switch reports
        // it.
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;

        divider.onConfigurationChanged(night);

        // The background must still be the colour given in the attribute set.
        assertEquals(0xFF3366CC, ((ColorDrawable) divider.getBackground()).getColor());
    }

    /** The default edit text background stops the bottom padding its layout gives above the view's bottom. */
    @Test
    public void editTextBackgroundKeepsItsBottomPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@drawable/torviria_vedittext_default_background_rom13_5")
                .addAttribute(R.attr.vbackgroundPaddingBottom, "9px")
                .build();
        VEditText edit = new VEditText(activity, attrs);
        activity.setContentView(edit, new ViewGroup.LayoutParams(600, 120));
        edit.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 600, 120);

        // Sets the padding to its current values, so the check also covers the path that runs
        // after a padding change.
        edit.setPadding(edit.getPaddingLeft(), edit.getPaddingTop(), edit.getPaddingRight(), edit.getPaddingBottom());

        // With a height of 120 px and a 9 px bottom padding, the background must end at 111.
        assertEquals(120 - 9, edit.getBackground().getBounds().bottom);
    }

    /** A bar that pads itself for the navigation bar adds the inset once, also after it is detached and attached again. */
    @Test
    public void bottomNavigationAddsTheNavigationInsetOnceAfterReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ViewGroup root = (ViewGroup) LayoutInflater.from(themed).inflate(R.layout.widgets_controls, null);
        activity.setContentView(root);
        VBottomNavigationView nav = root.findViewById(R.id.widgets_bottom_nav);
        // The padding before any inset is read first, so the assertions check only what the inset
        // adds.
        int basePadding = nav.getPaddingBottom();
        // This flag opts the bar into padding itself for the navigation bar.
        nav.adapterVerticalImmersive = true;
        // A 48 px bottom navigation-bar inset is dispatched.
        nav.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        root.measure(widthSpec, heightSpec);
        // After one measure the inset must appear exactly once in the bottom padding.
        assertEquals(basePadding + 48, nav.getPaddingBottom());

        // Removing and adding the bar again detaches and reattaches it, and the padding must not
        // grow a second time.
        root.removeView(nav);
        root.addView(nav);
        root.measure(widthSpec, heightSpec);

        // After the reattach the padding is the base plus whatever the bar reports as its
        // navigation padding, added once.
        assertEquals(basePadding + nav.getNavigationBottomPadding(), nav.getPaddingBottom());
    }
}
