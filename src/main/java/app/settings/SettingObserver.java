/*
 * One ContentObserver class serves several unrelated owners: the kind chosen at construction
 * decides what target is cast to and how a change is handled. Each onChange overload switches on
 * kind, and kinds it does not handle go to the base ContentObserver behaviour. Depending on kind,
 * a handler re-reads a setting into the owner's field, re-applies layout, clears search focus,
 * updates a Bluetooth play state, requeries a cursor or refreshes a preference group.
 */
package app.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.widget.p2_2;
import androidx.preference.PreferenceGroup;
import androidx.preference.c0_2;
import androidx.preference.CommonCalls;

import access.hightext.AccessHighTextManager;
import comm.bluetooth.BluetoothStateManager;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.about.VAboutView;
import com.torviria.widget.search.VSearchEditText;
import com.vivo.libbase.executor.ThreadPoolType;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.walkietalkie.biz_common.bluetooth.BluetoothActionRunnable;
import cursor.CursorListAdapter;
import app.adapter.CallbackDispatcher;
import font.FontConfigManager;
import app.util2.ReflectUtils;
import app.grid.ResponsiveState;
import search.SettingsObserver;
import threadpool.ThreadPoolManager;
import app.ui.text.LayoutUtils;
import app.ui.text.SystemPropertyUtils;

import vivo.util.VLog;

import java.lang.ref.WeakReference;

public final class SettingObserver
    extends ContentObserver
{
    /**
     * Selects the handler branch; it must match the type of target, because each branch casts
     * target without checking.
     */
    public final int kind;

    public final Object target;

    @Override
    public final void onChange(boolean selfChange, Uri uri)
    {
        switch (kind) {
        default:
            super.onChange(selfChange, uri);
            return;

        // Kind 4 does no work on this thread; the break lets it reach the queueing of a
        // BluetoothActionRunnable on the background pool, while other kinds return first.
        case 4: // '\004'
            super.onChange(selfChange, uri);
            break;
        }
        ThreadPoolManager.getInstance().execute(ThreadPoolType.BG, new BluetoothActionRunnable(4, this));
    }

    public SettingObserver(int kind, Object target)
    {
        // With a null handler, change callbacks arrive on a binder thread rather than on a
        // particular Looper.
        super(null);
        this.kind = kind;
        this.target = target;
    }

    public SettingObserver(Object target, Handler handler, int kind)
    {
        super(handler);
        this.kind = kind;
        this.target = target;
    }

    public SettingObserver(p2_2 adapter)
    {
        // new Handler() binds to the constructing thread's Looper, so this constructor needs a
        // thread that has one.
        super(new Handler());
        kind = 8;
        target = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications()
    {
        switch (kind) {
        default:
            return super.deliverSelfNotifications();

        // The cursor adapter kind also reacts to changes it caused itself.
        case 8: // '\b'
            return true;
        }
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        switch (kind) {
        default:
            super.onChange(selfChange);
            return;

        case 0: // '\0'
            UserExperienceObserver userexperienceobserver = (UserExperienceObserver)target;
            // A missing setting reads as 0, so enabled is true only when the stored value is
            // exactly 1.
            userexperienceobserver.enabled = Settings.System.getInt(userexperienceobserver.context.getContentResolver(), "user_experience_improve_plan", 0) == 1;
            LogUtil.i(UserExperienceObserver.TAG, (new StringBuilder("onChange:")).append(((UserExperienceObserver)target).enabled).toString());
            return;

        case 2: // '\002'
            super.onChange(selfChange);
            FontConfigManager fontconfigmanager = (FontConfigManager)target;
            boolean boldOpen = FontConfigManager.isBoldFontWeightOpen((Context)fontconfigmanager.context);
            CommonCalls.logTagged("isBoldFontWeightOpen:", "VFontWeightManger", boldOpen);
            if (fontconfigmanager.boldFontWeightOpen != boldOpen)
                fontconfigmanager.boldFontWeightOpen = boldOpen;
            return;

        case 3: // '\003'
            VAboutView vaboutview = (VAboutView)target;
            super.onChange(selfChange);
            // Any exception from the taskbar lookup or the re-layout is logged and swallowed, so
            // the observer keeps running.
            try {
                vaboutview.splitScreen = vaboutview.isTaskBarVisible(vaboutview.contextBridge);
                ResponsiveState responsivestate = vaboutview.bindState;
                if (responsivestate != null)
                    vaboutview.applyLayoutState(responsivestate);
            }
            catch(Exception exception) {
                LogUtils.d(exception, "VAboutView", "taskbar show SettingNotFoundException");
            }
            return;

        case 5: // '\005'
            super.onChange(selfChange);
            AccessHighTextManager accesshightextmanager = (AccessHighTextManager)target;
            boolean accessOpen = SystemPropertyUtils.isAccessibilityEnabled(accesshightextmanager.context);
            CommonCalls.logTagged("isAccessOpen:", "VAccessHighTextManager", accessOpen);
            if (accesshightextmanager.highTextOpen != accessOpen)
                accesshightextmanager.highTextOpen = accessOpen;
            return;

        case 6: // '\006'
            SettingsObserver settingsobserver = (SettingsObserver)target;
            // The context is held weakly; if it has been collected, nothing is done.
            Context context = (Context)((WeakReference)settingsobserver.contextRef).get();
            if (context != null) {
                int i = 0;
                try {
                    i = Settings.System.getInt(context.getContentResolver(), "input_method_state", 0);
                } catch (Exception settingError) {
                    // Fall back to the per-user secure setting through reflection
                    try {
                        // If the system setting cannot be read, the secure setting for user 0 is
                        // read through reflection with default 0; if that also fails, i stays 0.
                        i = LayoutUtils.getIntOrDefault(0, ReflectUtils.invokeStatic(Settings.Secure.class.getName(), "getIntForUser", new Object[] {
                            context.getContentResolver(), "input_method_state", Integer.valueOf(0), Integer.valueOf(0)
                        }, new Class[] {
                            ContentResolver.class, String.class, Integer.TYPE, Integer.TYPE
                        }));
                    } catch (Exception reflectError) {
                    }
                }
                CallbackDispatcher callbackdispatcher = (CallbackDispatcher)settingsobserver.dispatcher;
                if (callbackdispatcher != null) {
                    // Focus is cleared only when a dispatcher exists, the input method state is 0
                    // and the search field holds text.
                    if (i != 0)
                        callbackdispatcher.getClass();
                    else {
                        VSearchEditText vsearchedittext = (VSearchEditText)callbackdispatcher.target;
                        if (!TextUtils.isEmpty(vsearchedittext.getText()))
                            vsearchedittext.clearFocus();
                    }
                }
            }
            return;

        case 7: // '\007'
            super.onChange(selfChange);
            BluetoothStateManager bluetoothstatemanager = (BluetoothStateManager)target;
            // The global setting defaults to 0 when absent; the value read is logged and passed on
            // unchanged.
            int leaState = Settings.Global.getInt(bluetoothstatemanager.context.getContentResolver(), "bluetooth_lea_playing_st", 0);
            VLog.d("walkietalkiesdk_VivoBluetoothAudioAndMusic", (new StringBuilder("get lea state=")).append(leaState).toString());
            bluetoothstatemanager.setPlayState(leaState);
            return;

        case 8: // '\b'
            // Requery the adapter's cursor when its content changes
            CursorListAdapter adapter = (p2_2)target;
            // Requery runs only when auto-requery is on and the cursor exists and is open;
            // dataValid takes requery's result, which is false on failure.
            if (adapter.autoRequery) {
                Cursor cursor = adapter.cursor;
                if (cursor != null && !cursor.isClosed())
                    adapter.dataValid = adapter.cursor.requery();
            }
            return;
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri, int flags)
    {
        switch (kind) {
        default:
            super.onChange(selfChange, uri, flags);
            return;

        case 1: // '\001'
            // Kind 1 handles only this three-argument form and calls o() on the group when one is
            // present.
            PreferenceGroup preferencegroup = ((c0_2)target).b.g;
            if (preferencegroup != null)
                preferencegroup.o();
            return;
        }
    }
}
