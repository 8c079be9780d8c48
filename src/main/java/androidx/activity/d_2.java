/*
 * Lifecycle observer tied to a ComponentActivity whose behaviour is chosen by the kind passed to
 * the constructor. Kind 0 cancels pending input events when the activity stops. Any other kind
 * tears down per-activity state when it is destroyed.
 */
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle$Event;

public final class d_2
    implements androidx.lifecycle.w_2
{
    public final int a;
    public final ComponentActivity b;

    public d_2(ComponentActivity componentactivity, int kind)
    {
        a = kind;
        b = componentactivity;
    }

    @Override
    public final void d(LifecycleOwner owner, Lifecycle$Event lifecycle$event)
    {
        switch(a)
        {
        default:
        {
            ComponentActivity componentactivity = b;
            int u = ComponentActivity.u;
            if(lifecycle$event == Lifecycle$Event.ON_DESTROY)
            {
                componentactivity.c.b = null;
                // ViewModels are cleared only on a real destroy; during a configuration change the
                // store is kept so the recreated activity can reuse it.
                if(!componentactivity.isChangingConfigurations())
                    componentactivity.getViewModelStore().a();
                j_2 reporter = componentactivity.g;
                Activity reporterActivity = reporter.d;
                // Both the posted callback and the draw listener are removed from the decor view,
                // so the reporter no longer runs after destruction.
                reporterActivity.getWindow().getDecorView().removeCallbacks(reporter);
                reporterActivity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(reporter);
            }
            return;
        }

        case 0:
        {
            int u = ComponentActivity.u;
            if(lifecycle$event == Lifecycle$Event.ON_STOP)
            {
                Window window = b.getWindow();
                // The decor view is only peeked, never created, so both the window and the decor
                // view may be absent and each is null-checked before input events are cancelled.
                if(window != null)
                {
                    View view = window.peekDecorView();
                    if(view != null)
                        view.cancelPendingInputEvents();
                }
            }
            return;
        }
        }
    }
}
