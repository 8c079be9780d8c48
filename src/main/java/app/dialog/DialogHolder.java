/*
 * Releases what a VDialog's pending messages and handler hold once the dialog is finished.
 * destroy() dismisses the dialog if it is showing, releases the controller's three button
 * messages, then reads the framework Dialog's private dismiss, cancel and show messages by
 * reflection and empties the ListenerWrapper each carries. Last, it removes every queued message
 * and callback from the Dialog's listener handler. Reflected Field objects are cached by name in
 * the static fieldCache, which all holders share.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

public final class DialogHolder {
    public static final HashMap fieldCache;

    static {
        fieldCache = new HashMap();
    }

    public final DialogLifecycleListener handler = new DialogLifecycleListener(this);
    public final VDialog dialog;

    public DialogHolder(VDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Walks the chain of base contexts until one is an Activity; keys are class name, "@" and hex
     * hash code, so meeting a wrapper twice ends the walk with null, as does a base that is
     * neither an Activity nor a ContextWrapper. visited should start empty.
     */
    public static Activity getActivity(ContextWrapper context, HashSet visited) {
        Context base = context.getBaseContext();
        if (base instanceof Activity) {
            return (Activity) base;
        }

        String key = context.getClass().getName() + "@" + Integer.toHexString(context.hashCode());
        if (visited.contains(key)) {
            return null;
        }
        visited.add(key);
        if (base instanceof ContextWrapper) {
            return DialogHolder.getActivity((ContextWrapper) base, visited);
        }

        return null;
    }

    /**
     * A failed lookup is logged and stored as null; since get returns null for that entry too, the
     * lookup is tried again on the next call.
     */
    public static Field getDialogField(String name) {
        Field declaredField = (Field) DialogHolder.fieldCache.get(name);
        if (declaredField == null) {
            try {
                declaredField = Dialog.class.getDeclaredField(name);
                declaredField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                com.torviria.core.utils.WidgetLog.logError(e, "DialogLifecycle", "getField(), failed.");
            }
            DialogHolder.fieldCache.put(name, declaredField);
        }
        return declaredField;
    }

    private static Message getMessage(VDialog dialog, String name) {
        Message msg = null;
        try {
            Field declaredField = getDialogField(name);
            if (declaredField != null) {
                msg = (Message) declaredField.get(dialog);
            }
        } catch (IllegalAccessException e) {
            com.torviria.core.utils.WidgetLog.logError(e, "DialogLifecycle", "getMessage(), failed.");
        }
        return msg;
    }

    // Detaches the listener held by a pending dialog message so it can be collected
    public static void releaseMessage(VDialog dialog, String name) {
        Message message = getMessage(dialog, name);
        if (message != null) {
            Object obj = message.obj;
            // Only a message carrying a ListenerWrapper is touched; the wrapper stays attached but
            // forwards nothing once emptied.
            if (!(obj instanceof ListenerWrapper)) {
                return;
            }
            ((ListenerWrapper) obj).listener = null;
            com.torviria.core.utils.WidgetLog.logDebug("DialogLifecycle", "releaseMsg(), name:".concat(name));
        }
    }

    public final void destroy() {
        com.torviria.core.utils.WidgetLog.logDebug("DialogLifecycle", "callDestroy(), for-release");
        VDialog dialog = this.dialog;
        if (dialog.isShowing()) {
            dialog.dismiss();
            com.torviria.core.utils.WidgetLog.logDebug("DialogLifecycle", "dismiss(), for-release");
        }

        DialogController controller = dialog.controller;
        if (controller != null) {
            // Button messages go through DialogController.releaseLifecycle before the Dialog's own
            // messages are released.
            DialogController.releaseLifecycle(controller.positiveMessage);
            DialogController.releaseLifecycle(controller.negativeMessage);
            DialogController.releaseLifecycle(controller.neutralMessage);
        }
        boolean isPad = DeviceConfig.cachedPadFlag;
        DialogHolder.releaseMessage(dialog, "mDismissMessage");
        DialogHolder.releaseMessage(dialog, "mCancelMessage");
        DialogHolder.releaseMessage(dialog, "mShowMessage");
        com.torviria.core.utils.WidgetLog.logDebug("DialogLifecycle", "releaseMsg(), for-release");

        try {
            Field field = DialogHolder.getDialogField("mListenersHandler");
            if (field == null) {
                // A missing handler field ends destroy() here, skipping the final log line.
                return;
            }
            field.setAccessible(true);
            Handler listenersHandler = (Handler) field.get(dialog);
            if (listenersHandler != null) {
                // A null token removes every pending callback and message on this handler.
                listenersHandler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalAccessException e) {
            com.torviria.core.utils.WidgetLog.logError(e, "DialogLifecycle", "getListenerHandler(), failed.");
        }

        com.torviria.core.utils.WidgetLog.logDebug("DialogLifecycle", "clearHandler(), for-release");
    }
}
