/*
 * Shows the user agreement or the privacy policy in a WebView. onCreate reads the agreement_type
 * extra to pick the file prefix and icon, copies a country-specific HTML asset into a policy
 * folder under the app's files directory, and loads that copy as a file URL. The WebView is built
 * in code and added to a container inside the scrolling layout. The static prefix and the url
 * field are set before the copy and read again when WebView file access is decided. The toolbar
 * divider, an optional blur effect and the bottom margins follow scroll position and
 * navigation-bar insets, while the lifecycle overrides pause, resume and tear down the WebView,
 * and back steps through its history first.
 */
package com.vivo.walkietalkie.biz_setting.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.libbase.log.LogUtils;
import com.vivo.libmap.utils.GestureIndicator;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.walkietalkie.biz_common.ui.BaseActivity;
import com.vivo.walkietalkie.biz_common.utils.NightModeUtil;
import com.vivo.walkietalkie.biz_common.views.BaseWebView;
import com.vivo.walkietalkie.biz_setting.R;

import zalrinix.ActionHandler;
import zalrinix.ScrollViewZalriNix;

import app.tornelin.SpringEffectHelper;
import app.settings.ui.ProtocolWebViewClient;
import app.settings.ui.ProtocolClickListener;
import navigation.NavigationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Locale;

import kotlin.collections.unsigned.DumpText;

public class ProtocolActivity extends BaseActivity {
    private static final String TAG = "ProtocolActivity";
    /**
     * Static, so the value chosen by the latest onCreate is shared by every instance; it begins
     * each asset name, for example user_agreement_policy_ followed by zh.html.
     */
    public static String mFileNamePrefix = "user_agreement_protocol_";
    public VToolbar toolbar;
    public FrameLayout webViewContainer = null;
    public BaseWebView webView = null;
    /**
     * File URL into the policy folder; empty until onCreate builds it, and compared with the files
     * directory before file access is allowed.
     */
    public String url = "";
    /**
     * 0, also the default when the extra is missing, selects the user agreement file and icon; any
     * other value selects the privacy policy.
     */
    public int mAgreementType = 0;

    public VScrollView scrollView = null;
    public ImageView smartProtocolIcon;
    public TextView smartProtocolTitle;
    public NestedScrollLayout nestedScrollLayout = null;
    /**
     * Last divider state sent to the toolbar, so the scroll listener calls the toolbar only when
     * the state changes.
     */
    public boolean titleDividerShown = false;
    public final ProtocolWebViewClient webViewClient = new ProtocolWebViewClient(this);

    public static boolean isNightMode(Context context) {
        // Masking uiMode keeps the other mode bits, such as the UI type, out of the comparison.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public final void onSystemBarsChanged(int i) {
    }

    /**
     * Copies the named asset into fileToWriteTo in 1 KB chunks, creating missing parent folders
     * first. Errors are only logged, so callers learn the result by checking whether the target
     * exists; a missing asset throws from open before this call creates any file.
     */
    public final void copyAssetToFile(File fileToWriteTo, String filename) {
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            File parent = fileToWriteTo.getParentFile();
            // If the folders cannot be made, the copy is abandoned and nothing is written.
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    LogUtils.error(TAG, "Unable to create directories for " + parent.getAbsolutePath());
                    return;
                }
            }
            out = new FileOutputStream(fileToWriteTo);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream; the loop also stops on a read of 0 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            out = null;

            in.close();
            in = null;
        } catch (IOException e) {
            LogUtils.error(TAG, "readFileFromAssets error " + e);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first walks through pages the WebView has navigated to; the activity closes only
        // when there is no history left.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                mAgreementType = intent.getIntExtra("agreement_type", 0);
                if (mAgreementType == 0) {
                    mFileNamePrefix = "user_agreement_protocol_";
                } else {
                    mFileNamePrefix = "user_agreement_policy_";
                }
            } catch (Exception e) {
                DumpText.logError(e, new StringBuilder("mAgreementType, mFileNamePrefix getIntExtra error "), TAG);
            }
        }

        // The same folder path builds both the copy target and the URL, so the loaded URL names
        // the copied file.
        String path = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "policy";
        File dest_directory = new File(path);
        if (!dest_directory.exists()) {
            dest_directory.mkdirs();
        }

        String inFileName = "";
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // The file is chosen by country alone: CN gives the prefix plus zh.html, HK gives the
        // prefix plus zh_rhk.html, TW the prefix plus zh_rtw.html, and any other country its
        // lowercase code, for example DE gives the prefix plus de.html.
        if (TextUtils.equals(country, "CN")) {
            inFileName = mFileNamePrefix + "zh" + ".html";
            url = "file:///" + path  + File.separator + inFileName;
        } else if (TextUtils.equals(country, "HK") || TextUtils.equals(country, "TW")) {
            inFileName = mFileNamePrefix + "zh_r" + country.toLowerCase() + ".html";
            url = "file:///" + path  + File.separator + inFileName;
        } else {
            inFileName = mFileNamePrefix + country.toLowerCase() + ".html";
            url = "file:///" + path  + File.separator + inFileName;
        }

        File outputFile = new File(path, inFileName);
        copyAssetToFile(outputFile, inFileName);

        // When no asset matched the country, the us file is copied and loaded instead, and url is
        // rebuilt so the two still match.
        if (!outputFile.exists()) {
            LogUtils.debug(TAG, "get file fail: " + url);
            inFileName = mFileNamePrefix + "us.html";
            url = "file:///" + path  + File.separator + inFileName;
            outputFile = new File(path, inFileName);
            copyAssetToFile(outputFile, inFileName);
        }

        // It must be requested before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.protocol_activity);

        // In night mode the window background is set to black before any views are looked up.
        if (isNightMode(this)) {
            Window w = getWindow();
            w.setBackgroundDrawableResource(com.vivo.walkietalkie.biz_common.R.color.black);
        }
        scrollView = findViewById(R.id.scroll_view);
        SpringEffectHelper.applySpringEffect(this, true, scrollView);
        scrollView.setScrollBarEnabled(true);

        nestedScrollLayout = findViewById(R.id.protocol_nested_scroll_layout);

        this.scrollView.setVisibility(View.VISIBLE);
        this.webViewContainer = (FrameLayout)this.findViewById(R.id.layout_web_view);
        this.toolbar = findViewById(R.id.vtoolbar);

        // titleDividerShown tracks the last divider state, so the toolbar is only updated when scrollability
        // upward actually flips.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // canScrollVertically(-1) is true once the content has moved away from the top, which
            // is when the divider shows.
            boolean canScrollUp = scrollView.canScrollVertically(-1);
            if (canScrollUp && !titleDividerShown) {
                titleDividerShown = true;
                toolbar.setTitleDividerVisibility(true);
            } else if (!canScrollUp && titleDividerShown) {
                titleDividerShown = false;
                toolbar.setTitleDividerVisibility(false);
            }
        });

        // Arguments 0 and 1 make two listener variants, one for the navigation icon and one for
        // clicks on the title.
        ProtocolClickListener protocolClickListener = new ProtocolClickListener(this, 0);
        this.toolbar.setNavigationIcon(3859);
        ProtocolClickListener titleClickListener = new ProtocolClickListener(this, 1);
        toolbar.setOnTitleClickListener(titleClickListener);
        this.toolbar.setNavigationOnClickListener(protocolClickListener);

        smartProtocolIcon = findViewById(R.id.smart_protocal_icon);
        smartProtocolTitle = findViewById(R.id.smart_protocal_title);

        int mSmartProtocolIconId = 0;
        // The icon follows the same agreement type that chose the file prefix.
        if (mAgreementType == 0) {
            mSmartProtocolIconId = R.drawable.service_agressment_icon;
        } else {
            mSmartProtocolIconId = R.drawable.privacy_policy_icon;
        }
        smartProtocolIcon.setImageDrawable(this.getDrawable(mSmartProtocolIconId));

        Window window = this.getWindow();
        // Bar colours and contrast are set only when GestureIndicator reports a visible navigation
        // bar; otherwise contrast enforcement is switched off.
        if (GestureIndicator.isShowNavigationBar(this)) {
            window.setNavigationBarContrastEnforced(true);
            if (isNightMode(this)) {
                // The flag that draws system bar backgrounds has to be set for setStatusBarColor to
                // take effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(getColor(com.vivo.walkietalkie.biz_common.R.color.black));
                window.setNavigationBarColor(getColor(com.vivo.walkietalkie.biz_common.R.color.black));
            } else {
                window.setNavigationBarColor(this.getColor(com.vivo.walkietalkie.biz_common.R.color.theme_color));
            }
        } else {
            window.setNavigationBarContrastEnforced(false);
        }

        // The WebView is built with the application context, not the activity, and is released in
        // onDestroy.
        this.webView = new BaseWebView(this.getApplicationContext());
        if (isNightMode(this)) {
            // Transparent in night mode so the black window shows through; it is made transparent
            // again further down for both modes.
            this.webView.setBackgroundColor(Color.TRANSPARENT);
            NightModeUtil.setNotChangeColor(smartProtocolTitle);
        }
        this.webViewContainer.addView(this.webView);

        // In blur mode the toolbar is raised above the scroll content, starts with blur alpha 0,
        // and its alpha then follows the top percent reported for the scroll position.
        if (NavigationUtils.isBlurEnabled(this)) {
            LinearLayout scrollContentLayout = this.findViewById(R.id.scrollContentLayout);
            NavigationUtils.applyToolbarInsets(this, this.toolbar, NavigationUtils.isBlurEnabled(this));

            VToolbar mVToolbar = this.toolbar;
            VScrollView mScrollView = this.scrollView;
            if (mVToolbar != null) {
                mVToolbar.bringToFront();
                mVToolbar.setVToolbarBlureAlpha(0.0F);
            } else {
                mVToolbar = null;
            }

            if (mVToolbar != null && mScrollView != null) {
                ScrollViewZalriNix zalriNix = new ScrollViewZalriNix();
                final VToolbar blurToolbar = mVToolbar;
                ActionHandler percentListener = new ActionHandler() {
                    @Override
                    public void onTopPercentChanged(float percent) {
                        blurToolbar.setVToolbarBlureAlpha(percent);
                        LogUtils.debug(TAG, "onScrollTopCalculated: topPercent = " + percent);
                    }

                    @Override
                    public void onBottomPercentChanged(float percent) {
                        LogUtils.debug(TAG, "onScrollBottomCalculated: bottomPercent " + percent);
                    }
                };
                // The scrollY passed by VScrollView is not used; each call recomputes the blur
                // from the scroll view, toolbar and content layout.
                mScrollView.setOnscrollListener(scrollY -> zalriNix.updateBlurByScrollY(mScrollView, blurToolbar, scrollContentLayout, percentListener));
                // Posted so the toolbar and layout are measured before the first blur pass: the
                // content starts below the toolbar that now lies over it.
                mScrollView.post(() -> {
                    scrollContentLayout.setPadding(scrollContentLayout.getPaddingLeft(), blurToolbar.getHeight(),
                            scrollContentLayout.getPaddingRight(), scrollContentLayout.getPaddingBottom());
                    zalriNix.updateBlurByScrollY(mScrollView, blurToolbar, scrollContentLayout, percentListener);
                });
            }

            if (GestureIndicator.isShowNavigationBar(this)) {
                // The nested scroll layout is lifted by the platform navigation_bar_height dimen,
                // or by 0 if that resource is not found; the insets listener below may later
                // replace this margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nestedScrollLayout.getLayoutParams();

                int navHeight = 0;
                if (GestureIndicator.isShowNavigationBar(this)) {
                    final Resources resources = this.getResources();
                    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        navHeight = resources.getDimensionPixelSize(resourceId);
                    }
                }
                params.bottomMargin = navHeight;
                nestedScrollLayout.setLayoutParams(params);
            }

            if (isNightMode(this)) {
                this.toolbar.setUseVToolbarOSBackground(true);
            }
        }

        View rootView = findViewById(R.id.protocol_root);
        // The bottom margin comes from live insets: a navigation-bar inset under 100 px gives 0,
        // while 126 gives 126. The right inset becomes the root view's right margin.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            int height = navigationBarInsets.bottom < 100 ? 0 : navigationBarInsets.bottom;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nestedScrollLayout.getLayoutParams();
            layoutParams.bottomMargin = height;
            nestedScrollLayout.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            rootParams.rightMargin = navigationBarInsets.right;
            return insets;
        });

        // A wide viewport with overview mode fits the page to the screen width; JavaScript and DOM
        // storage are on, while file URLs may not reach other file or universal origins.
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(false);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        String userAgent = null;
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "";
        }
        webSettings.setUserAgentString(userAgent + " " + webSettings.getUserAgentString());
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        try {
            // Called by reflection, so a missing method is only logged.
            Method method = webSettings.getClass().getMethod("setMixedContentMode", Integer.TYPE);
            method.invoke(webSettings, WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } catch (Exception e) {
            DumpText.logError(e, new StringBuilder("[initWebSettings] setMixedContentMode error:"), "BaseWebView");
        }

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setMapTrackballToArrowKeys(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings99 = webView.getSettings();
        // Both text zoom and default font size scale with the system font scale: with the dimen at
        // 16 px and fontScale 1.5, the default size becomes 24 and a zoom of 100 becomes 150.
        int fontSize = (int) getResources().getDimension(R.dimen.protocol_webview_text_size);
        float fontScale = getResources().getConfiguration().fontScale;
        webSettings99.setTextZoom((int) (webSettings99.getTextZoom() * fontScale));
        webSettings99.setDefaultFontSize((int) (fontSize * fontScale));

        PackageManager packageManager = this.getPackageManager();
        // On-screen zoom buttons appear only when the device reports neither touchscreen
        // multitouch nor distinct fake-touch multitouch.
        boolean hasMulti = packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        boolean hasMultiDistinct =
                packageManager.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
        webSettings99.setDisplayZoomControls(!hasMulti && !hasMultiDistinct);

        webView.setWebViewClient(this.webViewClient);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings97 = webView.getSettings();
        String packageDirectoryPath = getApplicationContext().getFilesDir().getAbsolutePath();
        // File access is turned on only when url starts with the file URL of this app's files
        // directory, which is how url was built above.
        webSettings97.setAllowFileAccess(url.toLowerCase().startsWith("file:///" + packageDirectoryPath));
        webView.loadUrl(url);

        NavigationUtils.applyWindowStyle(getWindow(), false);
        // Without blur, the content view pads itself from the insets and returns CONSUMED, so its
        // children get no further insets.
        if (!NavigationUtils.isBlurEnabled(this)) {
            getWindow().setStatusBarContrastEnforced(false);
            View decorView = findViewById(android.R.id.content);
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (v, insets) -> {
                Insets bars = insets.getInsets(527);
                int statusBarTop = getWindow().getDecorView().getRootWindowInsets().getInsets(1).top;
                v.setPadding(bars.left, statusBarTop, bars.right, bars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }
        androidx.preference.CommonCalls.logValueAppended(mAgreementType, new StringBuilder("onCreate, mAgreementType = "), TAG);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown detaches the WebView from its container, then stops it, turns off JavaScript,
        // clears history and destroys it; each part is skipped if its view is null.
        if (this.webViewContainer != null) {
            this.webViewContainer.removeAllViews();
        }

        if (this.webView != null) {
            this.webView.stopLoading();
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing and resuming the WebView keeps its page work in step with the activity.
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
    }
}
