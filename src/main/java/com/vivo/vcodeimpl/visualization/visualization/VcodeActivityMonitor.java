/*
 * Keeps a single monitor that, once create runs, registers activity lifecycle callbacks and builds
 * the event tracker, edit protocol and edit state. Visual event bindings arrive as a JSON array,
 * either from the module config during create or through handleEditorBindingsReceived. They are
 * stored by visualLayout and then converted by applyVariantsAndEventBindings into EventBinding
 * lists grouped by page name for the edit state. The callbacks keep the edit state told which
 * activities are resumed.
 */
package com.vivo.vcodeimpl.visualization.visualization;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@annotations.KeepClass
public class VcodeActivityMonitor {
    private EditState mEditState;
    private final static String TAG = "VcodeActivityMonitor";
    /**
     * Created by getInstance on first use and never reset.
     */
    private static VcodeActivityMonitor INSTANCE;
    private DynamicEventTracker mDynamicEventTracker;
    private LifecycleCallbacks mActivityLifecycleCallbacks;
    private EditProtocol mProtocol;
    /**
     * Keyed by each binding's visualLayout string; each value pairs the page name with the raw
     * JSON binding. Null until create runs.
     */
    private Map<String, BindingPair<String, JSONObject>> mEditorEventBindings;

    private VcodeActivityMonitor() {

    }

    /**
     * Converts each stored JSON binding into an EventBinding through mProtocol. Any binding that
     * raises InapplicableInstructionsException or BadInstructionsException is logged and skipped.
     * The results are then grouped by page name and handed to mEditState.
     */
    private void applyVariantsAndEventBindings() {
        final ArrayList<BindingPair<String, EventBinding>> newEventBindings = new ArrayList<BindingPair<String, EventBinding>>();

        for (final BindingPair<String, JSONObject> changeInfo : mEditorEventBindings.values()) {
            try {
                LogUtil.d(TAG, "applyVariantsAndEventBindings");
                final EventBinding trackingCall = mProtocol.readEventBinding(changeInfo.second, mDynamicEventTracker);
                newEventBindings.add(new BindingPair<String, EventBinding>(changeInfo.first, trackingCall));
            } catch (EditProtocol.InapplicableInstructionsException e) {
                LogUtil.i(TAG, e.getMessage());
            } catch (EditProtocol.BadInstructionsException e) {
                LogUtil.e(TAG, "Bad editor event binding cannot be applied.", e);
            }
        }

        // Grouping example: bindings for pages A, A and B give {A=[first, second], B=[third]}.
        // Because the source is a HashMap, the order inside each page's list follows the map's
        // iteration and not the input array.
        Map<String, List<EventBinding>> currentEventBindings =  new HashMap<>();
        for (int i = 0, len = newEventBindings.size(); i < len; i++) {
            final BindingPair<String, EventBinding> eventBindingInfo = newEventBindings.get(i);
            List<EventBinding> eventBindings = null;
            if (currentEventBindings.containsKey(eventBindingInfo.first)) {
                eventBindings = currentEventBindings.get(eventBindingInfo.first);
            } else {
                eventBindings = new ArrayList<EventBinding>();
                currentEventBindings.put(eventBindingInfo.first, eventBindings);
            }
            eventBindings.add(eventBindingInfo.second);
        }

        if (mEditState != null) {
            mEditState.setEditBindings(currentEventBindings);
        }
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static VcodeActivityMonitor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VcodeActivityMonitor();
        }

        return INSTANCE;
    }

    /**
     * Must run before handleEditorBindingsReceived, since it creates mEditorEventBindings, which
     * applyVariantsAndEventBindings iterates without a null check. Each call replaces the tracker,
     * protocol and edit state and registers another set of lifecycle callbacks.
     */
    public void create(Context context) {
        mActivityLifecycleCallbacks = new LifecycleCallbacks();

        // The application context is cast to Application because lifecycle callbacks can only be
        // registered on the Application object.
        Application application = (Application) context.getApplicationContext();
        mEditorEventBindings = new HashMap<String, BindingPair<String, JSONObject>>();
        String appId = com.vivo.vcodeimpl.core.ModuleInfo.getModuleId();
        mDynamicEventTracker = new DynamicEventTracker(appId, context);

        final String appName = context.getPackageName();
        final ResourceLookup.PackageIds messageHandler = new ResourceLookup.PackageIds(appName, context);

        mProtocol = new EditProtocol(context, messageHandler);

        mEditState = new EditState();

        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        // isLoadConfig becomes true only when the module config holds a non-empty visual bindings
        // array, so config bindings load once per instance, and a missing or empty config is
        // retried on the next create.
        if (!isLoadConfig) {
            ModuleConfig config = com.vivo.vcodeimpl.config.ConfigManager.getInstance().getModuleConfig(appId);
            if (config != null) {
                JSONArray bindingsArray = config.getVisualBindings();
                if (bindingsArray != null && bindingsArray.length() > 0) {
                    isLoadConfig = true;
                    this.handleEditorBindingsReceived(bindingsArray);
                }
            }

        }
    }

    private boolean isLoadConfig = false;
    /**
     * Replaces all stored bindings with those in the array; a later element with the same
     * visualLayout overwrites an earlier one. A JSONException, such as a missing visualLayout key,
     * stops parsing at that element but keeps the bindings already read, and the apply step still
     * runs.
     */
    public void handleEditorBindingsReceived(final JSONArray bindings) {
        try {
            if (mEditorEventBindings != null) {
                mEditorEventBindings.clear();
                final int bindingCount = bindings.length();
                for (int i = 0; i < bindingCount; i++) {
                    final JSONObject event = bindings.getJSONObject(i);
                    String pageName = JsonHelper.getString(event, "page");
                    mEditorEventBindings.put(event.get("visualLayout").toString(), new BindingPair<String, JSONObject>(pageName, event));
                }
            }
        } catch (final JSONException e) {
            LogUtil.e(TAG, "Bad event bindings received", e);
        }
        applyVariantsAndEventBindings();
    }

    /**
     * Acts only on resume and pause: resumed activities are added to mEditState and paused ones
     * removed, so it holds the activities currently in the foreground. The private constructor
     * means only the outer class creates it.
     */
    public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private LifecycleCallbacks() {}

        @Override
        public void onActivityPaused(Activity activity) {
            if (mEditState != null) {
                mEditState.removeActivity(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (mEditState != null) {
                mEditState.addActivity(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityPreStarted(Activity activity) {}

        @Override
        public void onActivityPostStarted(Activity activity) {}

        @Override
        public void onActivityPreResumed(Activity activity) {}

        @Override
        public void onActivityPostResumed(Activity activity) {}

        @Override
        public void onActivityPrePaused(Activity activity) {}

        @Override
        public void onActivityPostPaused(Activity activity) {}

        @Override
        public void onActivityPreStopped(Activity activity) {}

        @Override
        public void onActivityPostStopped(Activity activity) {}

        @Override
        public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityPreDestroyed(Activity activity) {}

        @Override
        public void onActivityPostDestroyed(Activity activity) {}
    }
}
