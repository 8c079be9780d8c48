package screen;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Screen-reader (TalkBack) support: whether it is on, spoken announcements, and how views
 * present themselves to it (class name, heading, role description).
 */
public final class ScreenHelper {

    private static volatile ScreenHelper instance;

    private AccessibilityManager accessibilityManager;

    private ScreenHelper() {
    }

    /**
     * Double-checked locking. The field is volatile, so no thread sees a half-built instance.
     */
    public static ScreenHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenHelper.class) {
                if (instance == null) {
                    instance = new ScreenHelper();
                }
            }
        }
        return instance;
    }

    /** Binds the helper to the system's accessibility service; call once at start-up. */
    public void init(Context context) {
        // The application context is kept, so no activity is held by the singleton. Until this
        // runs the manager is null, and every check below reports off.
        accessibilityManager = (AccessibilityManager) context.getApplicationContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** Nothing to do when init(Context) has run; kept for callers that only make sure it did. */
    public void init() {
    }

    /** A screen reader is on (touch exploration). */
    public boolean isAccessibilityEnabled() {
        AccessibilityManager manager = accessibilityManager;
        // Being enabled alone can mean any accessibility service. Touch exploration is what a
        // screen reader turns on.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Speaks the text through the screen reader, when one is on. */
    public void announce(String text) {
        AccessibilityManager manager = accessibilityManager;
        // AccessibilityManager throws when an event is sent while accessibility is off, so it is
        // skipped then.
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        // The event carries the text to be spoken.
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }

    /** The view is read as the given class, e.g. Button's name makes it read as a button. */
    public void register(String className, View view) {
        setAccessibilityClassName(className, view);
    }

    public static void setAccessibilityClassName(final String className, View... views) {
        for (View view : views) {
            // Null views are skipped, so callers may pass optional views.
            if (view == null) {
                continue;
            }
            // This replaces any delegate already set on the view, including one from
            // setRoleDescription.
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(className);
                }
            });
        }
    }

    /** The view is read as a heading. */
    public void setTitleAccessibility(View view) {
        ViewCompat.setAccessibilityHeading(view, true);
    }

    /** The view's role is read as the given text (e.g. "button"). */
    public void setRoleDescription(View view, final String role) {
        // This replaces any delegate already set, including a class name from register. Only the
        // last one applies.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(role);
            }
        });
    }
}
