/*
 * Device-specific mapping on top of BaseResMapHelper: a suffix chosen from the device type, and
 * for foldables and flips from the screen in use, is appended to each resource name, so a mapped
 * id points to the same entry name carrying that suffix. One shared instance is kept and rebuilt
 * whenever the suffix computed for the given context differs from the stored one; the new instance
 * starts with empty caches. Construction also writes global flags into ViewAttrConstant, and
 * mapping is switched off when ViewFinder.isPhoneForm() reports true.
 */
package com.torviria.resmap.map;

import app.util.ViewFinder;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.torviria.core.utils.ColorRomUtils;
import com.torviria.core.utils.DynamicColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.ViewAttrConstant;

import app.ui.text.LayoutUtils;
import com.torviria.core.utils.NightModeUtils;

import java.lang.reflect.Field;

import kotlin.collections.unsigned.StringBuilderUtils;

public class DeviceResMap extends BaseResMapHelper {
    private static final String TAG = "DeviceResMap";
    /**
     * Volatile so the double-checked creation below publishes a fully constructed instance to
     * other threads.
     */
    private static volatile DeviceResMap INSTANCE = null;// 机型
    private String deviceSuffix;
    protected final boolean enableMap;

    public DeviceResMap(Context context) {
        refreshDeviceConfig(context);
        // Read once at construction; refreshDeviceConfig does not update it.
        enableMap = !ViewFinder.isPhoneForm();
    }

    public static DeviceResMap get(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceResMap(context);
                }
            }
        }else {
            // The suffix is recomputed on each call and compared null-aware, so moving between
            // screens yields a new instance whose caches start empty.
            if(!LayoutUtils.areStringsEqualOrBothNull(INSTANCE.deviceSuffix, getDeviceSuffix(context))) {
                INSTANCE = new DeviceResMap(context);
            }
        }
        return INSTANCE;
    }

    private static String getDeviceSuffix(Context context) {
        // Stays empty for other devices, and for a foldable or flip whose screen test is false;
        // appending it leaves the name unchanged, so getIdentifier finds the source id itself and
        // it is cached as mapping to itself.
        String deviceSuffix = "";
        try {
            if (ViewFinder.isDeviceType("foldable")) {
                if (isFoldSecondaryScreen(context)) {
                    // 折叠-副屏
                    deviceSuffix = "_4_fold";
                }
            } else if (ViewFinder.isDeviceType("flip")) {
                if (isFlipOutsideScreen(context)) {
                    // 翻盖-外屏
                    deviceSuffix = "_4_flip";
                }
            } else if (ViewFinder.isDeviceType("tablet")) {
                deviceSuffix = "_4_pad";
            }
        } catch (Exception e) {
            LogUtils.logException(e, TAG, "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method");
            // A null suffix compares unequal to any non-null one in get, so a later successful
            // computation replaces the instance.
            return null;
        }
        return deviceSuffix;
    }

    private static boolean isFlipOutsideScreen(Context context) {
        try {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // The outside screen is detected as the first listed display having id 1; any failure,
            // including an empty display list, gives false.
            return ViewFinder.isDeviceType("flip") && dm.getDisplays(null)[0].getDisplayId() == 1;
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }

    private static boolean isFoldSecondaryScreen(Context context) {
        try {
            if (!ViewFinder.isDeviceType("foldable")) {// 非折叠
                return false;
            }
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = dm.getDisplay(Display.DEFAULT_DISPLAY);
            // Reads the hidden DisplayInfo.uniqueId of the default display by reflection; true is
            // returned whenever that id is anything other than local:secondary, and any reflection
            // failure gives false.
            Field mDisplayInfo = display.getClass().getDeclaredField("mDisplayInfo");
            mDisplayInfo.setAccessible(true);
            Object info = mDisplayInfo.get(display);
            Field uniqueId = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            uniqueId.setAccessible(true);
            String s = (String) uniqueId.get(info);
            return !("local:secondary".equals(s));
        }catch (Exception e) {
            // do nothing
        }
        return false;
    }


    @Override
    public boolean enableMap() {
        return enableMap;
    }

    @Override
    public String getTargetResName(String resName) {
        StringBuilder sbTargetName = StringBuilderUtils.newBuilder(resName);
        // For example on a tablet, title becomes title_4_pad.
        sbTargetName.append(deviceSuffix);// 资源名加上机型后缀形成新的目标资源名
        return sbTargetName.toString();
    }


    public void refreshDeviceConfig(Context context) {
        deviceSuffix = getDeviceSuffix(context);
        // These are process-wide static flags, so every reader of ViewAttrConstant sees the values
        // of the most recent refresh.
        ViewAttrConstant.isNightMode = NightModeUtils.isNightMode(context);
        ViewAttrConstant.isGlobalTheme = ColorRomUtils.isGlobalTheme(context);
        ViewAttrConstant.isFollowColor = DynamicColorUtils.isFollowColorEnabled();
    }
}
