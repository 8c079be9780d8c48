/*
 * Holds two untyped slots, target and extra, that each constructor fills differently and each
 * method casts to the types it expects, so a method works only on a holder built for it. The
 * lazily created shared instance keeps the ServiceManager class in extra and caches its
 * checkService method in target for the binder lookup. Other holders pair a d2_2 helper with a c2
 * object for child range checks, drive a Particle, or bridge insets and animation-end callbacks.
 */
package app.dispatch2;

import android.graphics.Rect;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.c2;
import androidx.recyclerview.widget.d2_2;

import com.google.android.material.internal.ViewUtils;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

import app.lighteffect.AnimationEndListener;

import lighteffect2.LoadingDiffusionEffect;

import particle.Particle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class DelegateHolder implements OnApplyWindowInsetsListener, AnimationEndListener {

    /**
     * Read without a lock in getInstance; volatile makes the extra set before publication visible
     * to any thread that sees a non-null instance.
     */
    public static volatile DelegateHolder instance;

    public Object target;
    public Object extra;

    public DelegateHolder() {}

    /**
     * The second null test inside the lock stops two threads that both saw null from creating two
     * holders. A missing ServiceManager class is only printed and leaves extra null, which
     * getSpsRmsBinder then logs and answers with null.
     */
    public static DelegateHolder getInstance() {
        if (instance == null) {
            synchronized (DelegateHolder.class) {
                if (instance == null) {
                    DelegateHolder delegateHolder = new DelegateHolder();
                    try {
                        delegateHolder.extra = Class.forName("android.os.ServiceManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    instance = delegateHolder;
                }
            }
        }
        return instance;
    }

    /**
     * Resets the diffusion effect in extra, then restarts the light effect in target with 2000
     * passed to startLoading.
     */
    @Override
    public void onEnd() {
        ((LoadingDiffusionEffect) extra).diffusionTime = 0.0F;
        ((LoadingLightEffect) target).startLoading(2000);
    }

    /**
     * Needs extra to hold the ServiceManager class and target to be null or the cached Method, as
     * on the shared instance. The first call looks up checkService(String) and keeps it in target;
     * each call invokes it statically with the sps_rms name and returns the binder, or null after
     * a reflection failure.
     */
    public IBinder getSpsRmsBinder() {
        try {
            Class<?> serviceManagerClass = (Class<?>) extra;
            if(serviceManagerClass != null) {
                if ((Method) target == null) {
                    target = serviceManagerClass.getMethod("checkService", String.class);
                    ((Method) target).setAccessible(true);
                }
                IBinder iBinder = (IBinder) ((Method) target).invoke(null, "sps_rms");
                Log.i("ServiceManagerDelegate","mCheckService : sps_rms=" + iBinder);
                return iBinder;
            } else {
                Log.e("ServiceManagerDelegate","mCheckService but ServiceManager class is null");
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // A new RelativePadding is built from the one in extra on every call, so the listener
        // never receives the stored instance itself.
        ViewUtils.RelativePadding initialPadding = new ViewUtils.RelativePadding((ViewUtils.RelativePadding) extra);
        return ((ViewUtils.OnApplyWindowInsetsListener) target).onApplyWindowInsets(v, insets, initialPadding);
    }

    /**
     * Walks indices from fromPosition toward toPosition, excluding toPosition, and tests each
     * child through the c2 object in extra. A child passing childBoundType is returned at once;
     * otherwise the last child passing boundsType is returned, or null. A flag of 0 skips its
     * test. Example: 0 to 3 visits 0, 1, 2; 3 to 0 visits 3, 2, 1; equal positions visit nothing
     * and return null.
     */
    public View findViewInRange(int fromPosition, int toPosition, int childBoundType, int boundsType) {
        d2_2 helper = (d2_2) target;
        int start = helper.b();
        int end = helper.c();
        int next = toPosition > fromPosition ? 1 : -1;
        View parialCandidate = null;
        for (int i = fromPosition; i != toPosition ; i += next) {
            View child = helper.d(i);
            int childStart = helper.a(child);
            int childEnd = helper.e(child);
            ((c2) extra).b = start;
            ((c2) extra).c = end;
            ((c2) extra).d = childStart;
            ((c2) extra).e = childEnd;
            if (childBoundType != 0) {
                ((c2) extra).a = childBoundType;
                if (((c2) extra).a()) {
                    return child;
                }
            }
            if (boundsType != 0) {
                ((c2) extra).a = boundsType;
                if (((c2) extra).a()) {
                    // Later matches overwrite earlier ones, so the match furthest along the walk
                    // wins.
                    parialCandidate = child;
                }
            }
        }

        return parialCandidate;
    }

    public DelegateHolder(Object target,Object extra) {
        this.target = target;
        this.extra = extra;
    }

    /**
     * Needs a holder built from a d2_2 helper; loads the container and view ranges into the shared
     * c2 object, then tests one fixed flag value.
     */
    public boolean isViewFullyVisible(View view) {
        d2_2 helper = (d2_2) target;
        int containerStart = helper.b();
        int containerEnd = helper.c();

        int viewStart = helper.a(view);
        int viewEnd = helper.e(view);

        ((c2) extra).b = containerStart;
        ((c2) extra).c = containerEnd;
        ((c2) extra).d = viewStart;
        ((c2) extra).e = viewEnd;
        // bound flags: the view's start and end both lie within the container's bounds
        ((c2) extra).a = 24579;

        return ((c2) extra).a();
    }

    /**
     * 5 gives a Particle with no extra, 8 a pair of Rects, and any other value a pair of empty
     * insertion-ordered maps.
     */
    public DelegateHolder(int type) {
        switch (type) {
            case 5:
                target = new Particle(0);
                extra = null;
                break;
            case 8:
                target = new Rect();
                extra = new Rect();
                break;
            default:
                target = new LinkedHashMap<>();
                extra = new LinkedHashMap<>();
                break;
        }
    }

    public DelegateHolder(d2_2 helper) {
        target = helper;
        c2 delegate = new c2();
        delegate.a = 0;
        extra = delegate;
    }

    public Object getExtra(Particle s2OperatorAnimationGroup) {
        return extra;
    }

    /**
     * Copies the seven values onto the Particle in target and returns extra unchanged; needs a
     * holder whose target is a Particle.
     */
    public Object applyValues(float alpha, float lifetime, Object particleConfig,
                              Object particleCenter, float cyclesAtBorn, float cyclesAtDeath,
                              float reduceAccelerate) {
        Particle particle = (Particle) target;
        particle.alpha = alpha;
        particle.lifetime = lifetime;
        particle.config = particleConfig;
        particle.center = particleCenter;
        particle.cyclesAtBorn = cyclesAtBorn;
        particle.cyclesAtDeath = cyclesAtDeath;
        particle.reduceAccelerate = reduceAccelerate;
        return getExtra(particle);
    }

    public DelegateHolder(Object extra) {
        target = new Particle(0);
        this.extra = extra;
    }
}
