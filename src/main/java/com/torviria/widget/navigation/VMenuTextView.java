package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.activity.i_2;

import com.torviria.core.utils.MenuItemListener;

import app.tasks.DispatchRunnable;

/**
 * TextView that queues a task on its own message queue after a configuration change and after any
 * non-empty text is set, so the work runs once the new state is in place.
 */
public class VMenuTextView extends TextView {
    public MenuItemListener menuItemListener;
    public int navMenuItemWidth;
    public float navMenuItemMinWidth;

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted rather than run inline so it runs after the configuration change has been applied
        // to this view.
        this.post(new i_2(22, this));
    }

    public void setNavMenuItemWidth(int navMenuItemWidth) {
        this.navMenuItemWidth = navMenuItemWidth;
    }

    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Null or empty text posts nothing.
        if (text != null && text.length() != 0) {
            this.post(new DispatchRunnable(2, this));
        }
    }
}
