/*
 * Static helpers for scroll views: screen size with a density-scaled fallback, direction checks,
 * and reflective calls that switch spring or fling behaviour. Looked-up methods live in the shared
 * static springMethod and flingMethod, so initSpringMethod or initFlingMethod must run before
 * setSpringEffect or setFlingEffect, which otherwise return false. applySpringEffect picks a route
 * by view class, and safeSetSpringEffect runs it under a lock with a busy flag.
 */
package app.tornelin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;


import sybenix.log.SybeNixLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class SpringEffectHelper {
    private static final String TAG = "SpringEffectHelper";
    /**
     * Holds two signatures in turn: initSpringMethod stores the (Context, boolean) OverScroller
     * variant, applySpringEffect a (boolean) variant for list and scroll views.
     */
    public static Method springMethod = null;
    public static Method flingMethod = null;
    public static boolean springProcessing = false;
    public static final Object lock = new Object();

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // fall back to a density-scaled default when the display reports 0
        if (dm.widthPixels == 0) {
            // Example: density 1.33 gives 1436.4, plus 0.5 is 1436.9, truncated to 1436, so the
            // product is rounded to the nearest pixel. A missing window manager leaves dm
            // unfilled, so this fallback applies then too.
            dm.widthPixels = (int) (1080 * context.getApplicationContext().
                    getResources().getDisplayMetrics().density + 0.5f);
        }
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // fall back to a density-scaled default when the display reports 0
        if (dm.heightPixels == 0) {
            // Same rounding as the width: density 2.0 gives 4800.
            dm.heightPixels = (int)(
                    2400 * context.getApplicationContext().getResources().
                            getDisplayMetrics().density + 0.5f);
        }
        return dm.heightPixels;
    }

    /**
     * ListView goes through canScrollList with the same sign; other views use
     * canScrollHorizontally, where -1 means toward the start.
     */
    public static boolean canScrollLeft(View view) {
        if (view instanceof ListView) {
            ListView abs = (ListView) view;
            return abs.canScrollList(-1);
        } else {
            return view.canScrollHorizontally(-1);
        }
    }

    public static boolean canScrollRight(View view) {
        if (view instanceof ListView) {
            ListView abs = (ListView) view;
            return abs.canScrollList(1);
        } else {
            return view.canScrollHorizontally(1);
        }
    }

    /**
     * Same split as the horizontal checks; -1 asks whether content can still move toward the top.
     */
    public static boolean canScrollUp(View view) {
        if (view instanceof ListView) {
            ListView abs = (ListView) view;
            return abs.canScrollList(-1);
        } else {
            return view.canScrollVertically(-1);
        }
    }

    public static boolean canScrollDown(View view) {
        if (view instanceof ListView) {
            ListView abs = (ListView) view;
            return abs.canScrollList(1);
        } else {
            return view.canScrollVertically(1);
        }
    }

    /**
     * Caches OverScroller.setSpringEffect(Context, boolean) in springMethod; a failed lookup is
     * only logged and leaves the field as it was.
     */
    public static boolean initSpringMethod() {
        try {
            Class position = Class.forName("android.widget.OverScroller");
            springMethod = position.getMethod("setSpringEffect", Context.class, boolean.class);
        } catch (Exception e) {
            SybeNixLog.logError("SpringEffectHelper", "initMethod fail e: " + e);
        }
        return false;
    }

    /**
     * True only when springMethod is set and the call on overScroller did not throw; a null
     * scroller or missing method gives false without any call.
     */
    public static boolean setSpringEffect(Context context, OverScroller overScroller, boolean isOpen) {
        if (overScroller == null) {
            return false;
        }
        boolean result = false;
        if (springMethod != null) {
            try {
                springMethod.invoke(overScroller, context, isOpen);
                result = true;
            } catch (Exception e) {
                SybeNixLog.logError("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }
        return result;
    }

    /**
     * Returns true once OverScroller.setFlingEffect(Context, boolean) is found and cached, false
     * after logging a failure.
     */
    public static boolean initFlingMethod() {
        try {
            Class position = Class.forName("android.widget.OverScroller");
            flingMethod = position.getMethod("setFlingEffect", Context.class, boolean.class);
            return true;
        } catch (Exception e) {
            Log.e("FlingEffectHelper", "initMethod fail e: " + e.getMessage());
            return false;
        }
    }

    /**
     * Always passes true, so this can switch the fling effect on but never off; the return rules
     * match setSpringEffect.
     */
    public static boolean setFlingEffect(Context context, OverScroller overScroller) {
        if (overScroller == null) {
            return false;
        }
        boolean result = false;
        if (flingMethod != null) {
            try {
                flingMethod.invoke(overScroller, context, true);
                result = true;
            } catch (Exception e) {
                Log.e("FlingEffectHelper", "setSpringEffect e: " + e);
            }
        }
        return result;
    }

    /**
     * Runs applySpringEffect while holding lock. Within this class the flag is set and reset only
     * inside that block, so another thread waits on the lock instead of seeing it set; the skip
     * path returns true without applying anything. Unexpected exceptions become false.
     */
    public static boolean safeSetSpringEffect(Context context, View vTabLayoutInternal, boolean isOpen) {
        // Synchronized block to prevent concurrent duplicate calls
        synchronized (lock) {
            // Check if already processing
            if (springProcessing) {
                SybeNixLog.logVerbose(TAG, "SpringEffect is processing, skip duplicate call");
                return true;
            }

            // Mark as processing
            springProcessing = true;

            try {
                // Execute the actual configuration
                return applySpringEffect(context, isOpen, vTabLayoutInternal);
            } catch (Exception e) {
                SybeNixLog.logError(TAG, "safeSetSpringEffect unexpected error: " + e.getMessage());
                return false;
            } finally {
                // Always reset flag when done
                springProcessing = false;
            }
        }
    }

    /**
     * AbsListView, ScrollView and HorizontalScrollView get their own one-argument setSpringEffect
     * looked up and called on the view; result is true after the lookup and turns false if the
     * call throws. RecyclerView and NestedScrollView have the OverScroller read from a private
     * field and passed to setSpringEffect.
     */
    public static boolean applySpringEffect(Context context, boolean isOpen, View mTempView) {
        boolean result = false;

        if (mTempView instanceof AbsListView || mTempView instanceof ScrollView ||
                mTempView instanceof HorizontalScrollView) {
            try {
                if (mTempView instanceof AbsListView) {
                    Class<?> position = Class.forName("android.widget.AbsListView");
                    springMethod = position.getMethod("setSpringEffect", boolean.class);
                } else if (mTempView instanceof ScrollView) {
                    Class<?> position = Class.forName("android.widget.ScrollView");
                    springMethod = position.getMethod("setSpringEffect", boolean.class);
                } else if (mTempView instanceof HorizontalScrollView) {
                    Class<?> position = Class.forName("android.widget.HorizontalScrollView");
                    springMethod = position.getMethod("setSpringEffect", boolean.class);
                }
                result = true;
            } catch (Exception e) {
                SybeNixLog.logError(TAG, "initMethod fail e: " + e.getMessage());
                result = false;
            }
            if (springMethod != null) {
                try {
                    springMethod.invoke(mTempView, isOpen);
                } catch (Exception e) {
                    SybeNixLog.logError(TAG, "setSpringEffect e: " + e.getMessage());
                    result = false;
                }
            }
        } else {
            if (mTempView instanceof RecyclerView) {
                RecyclerView rcView = (RecyclerView) mTempView;
                if (rcView != null) {
                    // Reloads the two-argument OverScroller variant, since springMethod may still
                    // hold a one-argument setter from an earlier list or scroll view, which
                    // setSpringEffect cannot call with a context.
                    initSpringMethod();
                    try {
                        // A missing field or a null flinger ends in the catch below with result
                        // still false.
                        Field mViewFlinger = RecyclerView.class.getDeclaredField("mViewFlinger");
                        mViewFlinger.setAccessible(true);
                        Object mVFlingerObj = mViewFlinger.get(rcView);
                        Class<?> rccc = mVFlingerObj.getClass();
                        Field mScrollerFields = null;
                        try {
                            // mScroller is tried first; if mOverScroller is also absent, the
                            // second NoSuchFieldException reaches the outer catch.
                            mScrollerFields = rccc.getDeclaredField("mScroller");
                        } catch (NoSuchFieldException ex) {
                            mScrollerFields = rccc.getDeclaredField("mOverScroller");
                        }
                        mScrollerFields.setAccessible(true);
                        Object mScrollerObj = mScrollerFields.get(mVFlingerObj);
                        // A scroller of another type leaves result false.
                        if (mScrollerObj instanceof OverScroller) {
                            result = setSpringEffect(context, (OverScroller) mScrollerObj, isOpen);
                        }
                    } catch (Exception e) {
                        SybeNixLog.logError(TAG, "flinger exception : " + e.getMessage());
                    }
                }
            } else if (mTempView instanceof NestedScrollView) {
                NestedScrollView nestedView = (NestedScrollView) mTempView;
                if (nestedView != null) {
                    initSpringMethod();
                    try {
                        Field mScrollerFields = null;
                        try {
                            // Same two-name lookup as the RecyclerView route, read straight from
                            // the view.
                            mScrollerFields = NestedScrollView.class.getDeclaredField("mScroller");
                        } catch (NoSuchFieldException ex) {
                            mScrollerFields = NestedScrollView.class.getDeclaredField("mOverScroller");
                        }
                        mScrollerFields.setAccessible(true);
                        Object mScrollerObj = mScrollerFields.get(nestedView);
                        if (mScrollerObj instanceof OverScroller) {
                            result = setSpringEffect(context, (OverScroller) mScrollerObj, isOpen);
                        }
                    } catch (Exception e) {
                        SybeNixLog.logError(TAG, "nestedScrollView exception : " + e.getMessage());
                    }
                }
            } else {
                // A view with no known spring hook counts as success without any change.
                return true;
            }
        }

        return result;
    }
}
