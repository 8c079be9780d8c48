package app.insets;

import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;

/**
 * Keeps a VAppBarLayout's status-bar insets: taken only while the bar fits system windows (else
 * empty); on a change the bar redraws its status-bar foreground and lays out again.
 */
public final class AppBarInsetsListener implements OnApplyWindowInsetsListener {
    public final VAppBarLayout appBarLayout;

    public AppBarInsetsListener(VAppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        VAppBarLayout bar = this.appBarLayout;
        Rect newInsets = new Rect();
        // A bar that does not fit system windows keeps the empty Rect, so insets it took earlier
        // are dropped on the next dispatch.
        if (bar.getFitsSystemWindows()) {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            newInsets.set(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        }
        // Only a real change redraws and relays the bar, so dispatching the same insets again
        // causes no extra layout pass.
        if (!newInsets.equals(bar.statusBarInsets)) {
            bar.statusBarInsets.set(newInsets);
            // The bar draws only with a status-bar foreground and a top inset above 0.
            bar.setWillNotDraw(!(bar.statusBarForeground != null && bar.getStatusBarInsetTop() > 0));
            bar.requestLayout();
        }
        // The insets go back unconsumed, so children still receive them.
        return insets;
    }
}
