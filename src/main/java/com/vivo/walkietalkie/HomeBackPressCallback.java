/*
 * Handles the back key on the home page. On the discover tab, with consent given and the fragment
 * attached, it closes open help sheets and returns to the device list. In the other cases it moves
 * the task to the back and finishes the activity.
 */
package com.vivo.walkietalkie;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import app.ui.binding.DeviceMapBinding;

import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_common.ui.GuideView;
import com.vivo.walkietalkie.biz_common.ui.HelpDetailSheet;
import com.vivo.walkietalkie.biz_find.fragment.DiscoverFragment;
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import com.vivo.walkietalkie.ui.WalkieTalkieNavigationView;

public final class HomeBackPressCallback extends OnBackPressedCallback {

    public final HomePage homePage;
    public final WalkieTalkieNavigationView navigationView;

    public HomeBackPressCallback(HomePage mHomePage, WalkieTalkieNavigationView navigationView) {
        // Enabled from creation, so it intercepts every back press while registered.
        super(true);
        this.homePage = mHomePage;
        this.navigationView = navigationView;
    }

    // 返回键：在发现页时先收起面板或回到设备列表，否则退到后台
    @Override
    public final void handleOnBackPressed() {
        // Before the layout is bound, the press is consumed and nothing happens.
        if(this.homePage.binding == null) {
            return;
        }

        if (this.homePage.agreedToProtocol) {
            // Discover is tab position 0; the size check keeps the tabs lookup in range.
            if(this.navigationView.getSelectedItemPosition() == 0 && this.homePage.tabs.size() > this.navigationView.getSelectedItemPosition()) {
                DiscoverFragment fragment = (DiscoverFragment) ((NavMenuItem)this.homePage.tabs.get(this.navigationView.getSelectedItemPosition())).getFragment();
                DeviceMapBinding discoverBinding = fragment.getBinding();
                if (discoverBinding != null && fragment.isAdded() && !fragment.isDetached() && fragment.getView() != null) {
                    boolean deviceSheetVisible = ((AllDeviceSheet) discoverBinding.allDeviceSheet).isContentVisible();
                    // With the device sheet open, nothing is closed here and control falls through
                    // to leaving the page.
                    if (deviceSheetVisible) {
                        LogUtils.debug(fragment.getLogTag2(), "handleBackPress deviceSheet isShow");
                    } else {
                        // Open help sheets are made cancelable and hidden, the detail sheet first
                        // and then the list sheet; both can close on one press.
                        HelpDetailSheet detailSheet = (HelpDetailSheet) discoverBinding.helpDetailSheet;
                        if (detailSheet.isSheetShowing()) {
                            detailSheet.setCancelable(true);
                            detailSheet.hide();
                        }

                        HelpListSheet listSheet = (HelpListSheet) discoverBinding.helpListSheet;
                        if (listSheet.isContentVisible()) {
                            listSheet.setCancelable(true);
                            listSheet.hide();
                        }
                        GuideView startupGuideView = (GuideView) discoverBinding.startupGuideView;
                        // The device list is shown only when the startup guide is not visible;
                        // with the guide visible, the press falls through and leaves the page.
                        if (startupGuideView.getVisibility() != View.VISIBLE) {
                            fragment.showAllDevices();
                            return;
                        }
                    }
                }
            }
        }

        // moveTaskToBack(false) moves the task back only when this activity is the root of the
        // task; finish then closes the page either way.
        this.homePage.moveTaskToBack(false);
        this.homePage.finish();
    }
}
