/*
 * Starts one entry of the app under Robolectric, chosen by system properties, and reports what it
 * shows. It registers the router's route tables, builds an intent from the properties, and
 * resolves a component when none is given. Then it dispatches on the kind. A receiver gets
 * onReceive directly and a service is created and started. Any other kind starts an activity,
 * which gets window focus and one second of looper time. After that its visible texts are printed
 * depth-first and its decor view is drawn into target/start.png.
 */
package com.vivo.walkietalkie.start;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (surefire's patterns leave it out): starts the app under Robolectric the way
 * Android does and prints what the screen shows, with a screenshot in target/start.png.
 * Without properties it resolves the manifest's launcher intent; -Dstart.action, -Dstart.component
 * (a class name), -Dstart.extras (k=v,k=v; "true"/"false" and whole numbers are typed) and
 * -Dstart.kind (activity, receiver or service) start another entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The route tables go in first, so any route the started entry looks up is already known.
        Routes.register();
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String component = System.getProperty("start.component", "");
        String kind = System.getProperty("start.kind", "activity");
        // The launcher category is added only when no component is named and the action is MAIN,
        // whether by default or given explicitly.
        if (component.isEmpty() && intent.getAction().equals(Intent.ACTION_MAIN)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // Limits resolution to this app's own activities.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no property the split yields one empty entry, which the '=' check skips. Each entry
        // splits at its first '=', so "url=a=b" gives key url and value "a=b". For example,
        // "debug=true,count=42,name=x" puts Boolean true, Integer 42 and String "x". At most nine
        // digits are read as an int, so parseInt cannot overflow; "1234567890" stays a String.
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
            else intent.putExtra(k, v);
        }
        if (component.isEmpty()) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("nothing answers " + intent);
            // If several activities answer, the first one returned is taken.
            component = found.get(0).activityInfo.name;
        }
        // A component given by property is used as is, without resolving; it must be a fully
        // qualified name, and a wrong one throws ClassNotFoundException.
        Class<?> cls = Class.forName(component);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        System.out.println("start: " + intent);
        // The receiver is built by its no-argument constructor and called directly, not through a
        // broadcast; the idle then runs any work it posted.
        if (kind.equals("receiver")) {
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance())
                    .onReceive(RuntimeEnvironment.getApplication(), intent);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("receiver done");
            return;
        }
        if (kind.equals("service")) {
            // Starts the service with flags 0 and start id 1.
            Service s = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("service started: " + s);
            return;
        }
        // Every kind other than receiver or service lands here; asSubclass throws
        // ClassCastException if the class is not an Activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent);
        // As on a phone, the shown window takes the focus (the home page's splash waits for it).
        Activity activity = controller.setup().windowFocusChanged(true).get();
        // A second of the screen's own time, so entrance animations end before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        System.out.println("screen of " + activity.getClass().getName() + ":");
        print(root);
        File out = new File("target/start.png");
        // The relative path resolves against the working directory; mkdirs creates target if it is
        // missing.
        out.getParentFile().mkdirs();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out root still gives a
        // 1×1 image.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Prints only views that are VISIBLE; an INVISIBLE or GONE group is skipped together with its
     * whole subtree. Texts print in depth-first order, each with the same two-space indent
     * whatever its depth, and empty texts are left out.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
