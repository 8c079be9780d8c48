/*
 * Builds a scrolling information page from a JSON manifest that each subclass supplies through
 * getContentJson, with the heading from getListTitle. onCreate inflates the layout, wires the
 * toolbar and scroll view, clears the content container and adds one styled TextView per header
 * and body text in the JSON, with body links applied through createBodyTextView. It then picks
 * between a blur layout, where the toolbar lies over the content and its blur alpha follows
 * scrolling, and a plain layout padded by system bar insets. In both cases it keeps the list clear
 * of the navigation bar; readAsset and dpToPx are helpers for subclasses and sizes.
 */
package com.vivo.walkietalkie.biz_setting.ui;

import com.vivo.walkietalkie.biz_common.R;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.settings.ui.LinkHighlighter;
import app.tornelin.SpringEffectHelper;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.libbase.log.LogUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.walkietalkie.biz_common.ui.BaseActivity;
import com.vivo.walkietalkie.biz_common.utils.ThemeColorUtils;

import zalrinix.ActionHandler;
import zalrinix.ScrollViewZalriNix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import navigation.NavigationUtils;

public abstract class DoubleManifestActivity extends BaseActivity {

    public static final int STABLE;

    /**
     * Root view whose inset listener sets the bottom margin of nestedScrollLayout and its own
     * right margin.
     */
    public View manifestInfoRoot;

    /**
     * The same R.id.vtoolbar view as the local toolbar in onCreate; the blur branch and the
     * night-mode check use this reference.
     */
    public VToolbar navigationToolbar;

    public NestedScrollLayout nestedScrollLayout;

    /**
     * Assigned in onCreate before any callback that reads it can run; the title click and posted
     * scroll read this field.
     */
    public VScrollView scrollView;

    static {
        STABLE = 0;
    }

    /**
     * Builds one body paragraph: with no URLs the plain text is set, otherwise each URL is handed
     * to a LinkHighlighter over one SpannableString of the text, and LinkMovementMethod lets
     * clickable spans in it respond to taps. onCreate passes a URL list already free of
     * duplicates.
     */
    public final TextView createBodyTextView(String text, ArrayList<String> urls) {
        TextView textView = new TextView(this);
        if (urls.isEmpty()) {
            textView.setText(text);
        } else {
            SpannableString spannableString = new SpannableString(text);
            urls.forEach(new LinkHighlighter(this, spannableString, text));
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The unit is SP, so the size follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        // Min height and bottom margin are both 22dp, e.g. 66 px each at density 3.0.
        textView.setMinHeight(dpToPx(22.0f));
        textView.setTextColor(getColor(R.color.edit_text_color));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = dpToPx(22.0f);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Uses the system display density, not the activity's resources, and rounds to the nearest
     * pixel: 22dp at density 2.75 is 60.5, which rounds to 61 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public abstract String getContentJson();

    public abstract String getListTitle();

    /**
     * Decodes the asset as UTF-8 and joins its lines with no separator, because readLine drops
     * line ends, so JSON parses the same but line breaks are not kept. An IOException, such as a
     * missing asset, gives null, which onCreate treats as no content.
     */
    public final String readAsset(String fileName) {
        String content = null;
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            content = builder.toString();
            return content;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_manifest);
        ThemeColorUtils.INSTANCE.applyNavigationBarColor(this);
        VToolbar vToolbar = (VToolbar) findViewById(R.id.vtoolbar);
        vToolbar.setNavigationIcon(3859);
        vToolbar.setNavigationOnClickListener(v -> finish());
        // Tapping the title springs the list back to its top.
        vToolbar.setOnTitleClickListener(v -> this.scrollView.fling());
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layout_content);
        ((TextView) findViewById(R.id.list_title)).setText(getListTitle());
        this.scrollView = (VScrollView) findViewById(R.id.scroll_view);
        this.nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.manifest_nested_scroll_layout);
        SpringEffectHelper.applySpringEffect(this, true, this.scrollView);
        this.scrollView.setScrollBarEnabled(false);
        // The page opens at its top once laid out.
        this.scrollView.post(() -> this.scrollView.scrollTo(0, 0));
        this.manifestInfoRoot = findViewById(R.id.manifest_info_root);
        this.navigationToolbar = (VToolbar) findViewById(R.id.vtoolbar);
        // Drops any views the layout placed in the container, so only the views built from the
        // JSON appear.
        viewGroup.removeAllViews();
        // The manifest file's contents, which the JSON parse below reads.
        String contentJson = getContentJson();
        // A null or empty string, e.g. from a failed readAsset, leaves the container empty.
        if (!TextUtils.isEmpty(contentJson)) {
            try {
                // Expected shape: an array of sections, each with an optional header_1 string and
                // an optional body_1 array of items holding header_2, body_2 and url_list.
                JSONArray sections = new JSONArray(contentJson);
                for (int i = 0; i < sections.length(); i++) {
                    JSONObject section = sections.getJSONObject(i);
                    // optString gives an empty string for a missing key, so a section without
                    // header_1 adds no header view; the same holds for header_2 and body_2 below.
                    String header = section.optString("header_1");
                    if (!TextUtils.isEmpty(header)) {
                        TextView textView = new TextView(this);
                        textView.setText(header);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                        textView.setMinHeight(dpToPx(40.0f));
                        textView.setTextColor(getColor(R.color.double_list_subtitle_color));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = dpToPx(8.0f);
                        textView.setLayoutParams(layoutParams);
                        viewGroup.addView(textView);
                    }
                    JSONArray bodyItems = section.optJSONArray("body_1");
                    if (bodyItems != null && bodyItems.length() > 0) {
                        for (int j = 0; j < bodyItems.length(); j++) {
                            JSONObject bodyItem = bodyItems.getJSONObject(j);
                            String subHeader = bodyItem.optString("header_2");
                            if (!TextUtils.isEmpty(subHeader)) {
                                TextView subHeaderView = new TextView(this);
                                subHeaderView.setText(subHeader);
                                subHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                                subHeaderView.setMinHeight(dpToPx(22.0f));
                                subHeaderView.setTextColor(getColor(R.color.edit_text_color));
                                LinearLayout.LayoutParams subHeaderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                subHeaderParams.bottomMargin = dpToPx(8.0f);
                                subHeaderView.setLayoutParams(subHeaderParams);
                                viewGroup.addView(subHeaderView);
                            }
                            String bodyText = bodyItem.optString("body_2");
                            if (!TextUtils.isEmpty(bodyText)) {
                                ArrayList<String> urls = new ArrayList<>();
                                // Duplicate URLs are dropped in first-seen order, e.g. [a, b, a]
                                // becomes [a, b]; with no url_list the body stays plain text.
                                JSONArray urlArray = bodyItem.optJSONArray("url_list");
                                if (urlArray != null) {
                                    for (int k = 0; k < urlArray.length(); k++) {
                                        String url = urlArray.getString(k);
                                        if (!urls.contains(url)) {
                                            urls.add(url);
                                        }
                                    }
                                }
                                viewGroup.addView(createBodyTextView(bodyText, urls));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed entry, e.g. a section that is not an object, ends the whole parse
                // here; views already added stay and the error is only logged.
                LogUtils.d("DoubleManifestActivity", "addBodyView error " + e.getMessage());
            }
        }
        // With blur enabled the toolbar lies over the scrolling content and its blur alpha tracks
        // scroll position; otherwise the content view is padded by the system bar insets.
        if (NavigationUtils.isBlurEnabled(this)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.scrollContentLayout);
            NavigationUtils.applyToolbarInsets(this, this.navigationToolbar, NavigationUtils.isBlurEnabled(this));
            VToolbar blurToolbar = this.navigationToolbar;
            VScrollView blurScrollView = this.scrollView;
            if (blurToolbar != null) {
                // Drawn above the content and starts fully unblurred; onTopPercentChanged later
                // sets the alpha to each reported top percent.
                blurToolbar.bringToFront();
                blurToolbar.setVToolbarBlureAlpha(0.0f);
            }
            if (blurToolbar != null && blurScrollView != null) {
                ScrollViewZalriNix zalriNix = new ScrollViewZalriNix();
                ActionHandler scrollCallback = new ActionHandler() {
                    @Override
                    public void onTopPercentChanged(float percent) {
                        blurToolbar.setVToolbarBlureAlpha(percent);
                        LogUtils.debug("DoubleManifestActivity", "onScrollTopCalculated: topPercent = " + percent);
                    }

                    @Override
                    public void onBottomPercentChanged(float percent) {
                        LogUtils.debug("DoubleManifestActivity", "onScrollBottomCalculated: bottomPercent " + percent);
                    }
                };
                // Every scroll change reruns the update with the same views and callback; the
                // scrollY passed in is not used.
                blurScrollView.setOnscrollListener(scrollY -> zalriNix.updateBlurByScrollY(blurScrollView, blurToolbar, linearLayout, scrollCallback));
                // Posted so the toolbar and layout are measured before the first blur pass: the
                // content starts below the toolbar that now lies over it.
                blurScrollView.post(() -> {
                    linearLayout.setPadding(linearLayout.getPaddingLeft(), blurToolbar.getHeight(),
                            linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
                    zalriNix.updateBlurByScrollY(blurScrollView, blurToolbar, linearLayout, scrollCallback);
                });
            }
            // Checks the night bits of uiMode (UI_MODE_NIGHT_MASK against UI_MODE_NIGHT_YES), so
            // the OS background is used only in dark theme.
            if ((getResources().getConfiguration().uiMode & 48) == 32) {
                this.navigationToolbar.setUseVToolbarOSBackground(true);
            }
        } else {
            getWindow().setStatusBarContrastEnforced(false);
            View contentView = findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
                Insets bars = insets.getInsets(527);
                // Side and bottom padding come from the insets passed in, while the top is read
                // from the decor view's root insets each time insets are applied.
                int statusBarTop = getWindow().getDecorView().getRootWindowInsets().getInsets(1).top;
                v.setPadding(bars.left, statusBarTop, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }
        NavigationUtils.applyWindowStyle(getWindow(), true);
        View view = this.manifestInfoRoot;
        // Insets on the info root are handled in both branches, after the window style is applied:
        // the list keeps clear of a real navigation bar (insets under 100 px count as none).
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // E.g. a 48 px bottom inset gives a 0 margin, while a 126 px one gives a 126 px
            // margin.
            int height = navigationBarInsets.bottom < 100 ? 0 : navigationBarInsets.bottom;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.nestedScrollLayout.getLayoutParams();
            layoutParams.bottomMargin = height;
            this.nestedScrollLayout.setLayoutParams(layoutParams);
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).rightMargin = navigationBarInsets.right;
            return insets;
        });
    }
}
