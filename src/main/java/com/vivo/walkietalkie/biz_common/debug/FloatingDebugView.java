/*
 * Provides a LinearLayout whose constructors only do the parent setup, with a nested button that
 * copies its own label into a drag-and-drop operation when clicked. The button keeps its drag
 * listener fixed and passes each click on to a caller-supplied listener. A helper formats six
 * random bytes as a colon-separated hex string.
 */
package com.vivo.walkietalkie.biz_common.debug;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.Random;

public class FloatingDebugView extends LinearLayout {

    public FloatingDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new WindowManager.LayoutParams();
        new ArrayList<>();
        new ArrayList<>();
        new Handler(Looper.getMainLooper());
    }

    public FloatingDebugView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new WindowManager.LayoutParams();
        new ArrayList<>();
        new ArrayList<>();
        new Handler(Looper.getMainLooper());
    }


    public static class MyButton extends AppCompatButton {

        public View.OnClickListener clickListener;

        public MyButton(Context context, AttributeSet attrs) {
            super(context, attrs);
            setup();
        }

        public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setup();
        }

        /**
         * Clears the background and sets opaque blue text. The internal listener is installed
         * through super.setOnClickListener because this class overrides setOnClickListener so that
         * it only stores the caller's listener, so later calls cannot replace the drag behavior.
         */
        public final void setup() {
            setBackground(null);
            setTextColor(Color.argb(255, 0, 0, 255));
            super.setOnClickListener(new OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View v) {
                    // The cast holds because this listener is attached only to this button. The
                    // drag carries the button text as a plain-text clip labelled "Shadow" and uses
                    // the view as its shadow, before the caller's listener runs.
                    Button btn = (Button) v;
                    ClipData clip = ClipData.newPlainText("Shadow", btn.getText());
                    v.startDragAndDrop(clip, new View.DragShadowBuilder(v), null, 0);
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }

        @Override
        public final void setOnClickListener(View.OnClickListener onClickListener) {
            clickListener = onClickListener;
        }
    }

    /**
     * Each byte from 0 to 255 becomes two uppercase hex digits, so 10 gives "0A", and the five
     * colons make a 17-character result such as "0A:FF:3C:00:7B:91". A new unseeded Random is
     * created on each call.
     */
    private String getRandomDeviceId() {
        Random random = new Random();
        StringBuilder macAddress = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            macAddress.append(String.format("%02X", random.nextInt(256)));
            if (i < 5) {
                macAddress.append(":");
            }
        }
        return macAddress.toString();

    }

}
