package com.vivo.vcode.bean;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Public log events, including launch events, exit events
 * and control events.
 * @see com.vivo.vcodecommon.module.CommonEventUtil
 */
@Keep
public class PublicEvent {
    public static final String PARAMS_CTRL_TYPE = "ctrl_type";
    public static final String PARAMS_CTRL_CONTENT = "ctrl_content";
    public static final String PARAMS_PAGE = "page";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_IS_NEW = "is_new";
    public static final String PARAMS_DURATION = "duration";

    private String mModuleId;
    private final String mEventId;
    private Map<String, String> mParams;
    private View mControl;

    /**
     * Branch order matters: the first matching instanceof wins, so a subclass is labeled by the
     * earliest listed class it extends. RadioButton and EditText are kept out of the Button and
     * TextView branches so that they get their own labels.
     */
    public PublicEvent(String moduleId, String eventId, View control) {
        mModuleId = moduleId;
        mEventId = eventId;
        mControl = control;
        mParams = new HashMap<>();
        // The page key is present from the start with a null value, which HashMap permits.
        mParams.put(PARAMS_PAGE, null);

        if (control instanceof Button && !(control instanceof RadioButton)) {
            mParams.put(PARAMS_CTRL_TYPE, "Button");
            mParams.put(PARAMS_CTRL_CONTENT, ((Button) control).getText().toString());
        } else if (control instanceof RadioButton) {
            mParams.put(PARAMS_CTRL_TYPE, "RadioButton");
            mParams.put(PARAMS_CTRL_CONTENT, ((RadioButton) control).getText().toString());
        } else if (control instanceof TextView && !(control instanceof EditText)) {
            mParams.put(PARAMS_CTRL_TYPE, "TextView");
            mParams.put(PARAMS_CTRL_CONTENT, ((TextView) control).getText().toString());
        } else if (control instanceof ImageButton) {
            mParams.put(PARAMS_CTRL_TYPE, "ImageButton");
            // An image button has no text, so its resource name is used instead. If the id is not a
            // resource, such as a view without an id, the content is left empty.
            int id = control.getId();
            try {
                mParams.put(PARAMS_CTRL_CONTENT, control.getContext().getResources().getResourceName(id));
            } catch (Resources.NotFoundException e) {
                mParams.put(PARAMS_CTRL_CONTENT, "");
            }
        } else if (control instanceof EditText) {
            mParams.put(PARAMS_CTRL_TYPE, "EditText");
            mParams.put(PARAMS_CTRL_CONTENT, ((EditText) control).getText().toString());
        } else {
            // Any other kind of view is rejected, so only the listed control types can build an
            // event.
            throw new IllegalArgumentException("error type");
        }
        if (mParams != null && CommonEventUtil.getLaunchEventId(moduleId).equals(eventId)
                || CommonEventUtil.getPubFirstLaunchEventId(moduleId).equals(eventId)) {
            mParams.put(PARAMS_IS_NEW, SystemUtil.isNewUser(moduleId));
        }
    }

    /**
     * The caller's map is kept, not copied, so is_new is written into it. A null map skips that
     * step and stays null. Unlike the view constructor, exit events also get is_new here.
     */
    public PublicEvent(String moduleId, String eventId, Map<String, String> params) {
        mModuleId = moduleId;
        mEventId = eventId;
        mParams = params;
        if (params != null && (CommonEventUtil.getLaunchEventId(moduleId).equals(eventId)
                || CommonEventUtil.getPubFirstLaunchEventId(moduleId).equals(eventId)
                || CommonEventUtil.getExitEventId(moduleId).equals(eventId))) {
            mParams.put(PARAMS_IS_NEW, SystemUtil.isNewUser(moduleId));
        }
    }

    public View getControl() {
        return mControl;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setControl(View control) {
        mControl = control;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public String toString() {
        return StringUtil.concat("mEventId:", mEventId);
    }
}
