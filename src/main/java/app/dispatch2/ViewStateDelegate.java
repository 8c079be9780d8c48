/*
 * Adapts one pair of fields, view and effect, to several callback interfaces, with each method
 * casting both to the types it needs, so an instance answers only the calls its constructor set it
 * up for. One group keeps e2_2 records keyed by t1_2 in the j0_2 map held in effect, each with
 * flag bits in a and v0_2 values in b and c: setPostInfo adds post data, popInfo takes data out
 * and drops a record once neither bit 4 nor 8 is left. Other methods forward toolbar blur, card
 * padding, about-page scroll and fling, and loading-effect calls.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.collection.j0_2;
import androidx.collection.m;
import androidx.compose.runtime.saveable.k_2;
import androidx.recyclerview.widget.e2_2;
import androidx.recyclerview.widget.t1_2;
import androidx.recyclerview.widget.v0_2;

import com.torviria.core.utils.ViewColorUtils;
import com.torviria.widget.about.VAboutView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

import lighteffect2.LoadingDiffusionEffect;


import app.fastscroll.FastScroller;
import app.lighteffect.AnimationEndListener;
import app.tornelin.ScrollListener;
import zalrinix.BlurStateListener;
import zalrinix.ZalriNixHandler;

public final class ViewStateDelegate implements k_2, ScrollListener, AnimationEndListener, BlurStateListener {

    public static ViewStateDelegate instance;

    public ViewStateDelegate() {}

    @Override
    public void onEnd() {
        ((LoadingDiffusionEffect) view).diffusionTime = 0.0F;
        ((LoadingLightEffect) effect).startLoading(2000);
    }

    @Override
    public Object a(androidx.compose.runtime.saveable.b_2 scope, Object value) {
        return ((Function2) effect).invoke(scope, value);
    }

    /**
     * Ignores the reported offsets and passes the about view's scroll view, appInfoPaddingTop and
     * title bar to applyZalriNix.
     */
    @Override
    public void onScrollChange(View scrolledChild, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        ((ZalriNixHandler) effect).applyZalriNix(
                ((VAboutView) view).scrollView,
                ((VAboutView) view).appInfoPaddingTop,
                0,
                ((VAboutView) view).titleBar,
                null,
                (VAboutView) view);
    }

    public ViewStateDelegate(Object view, Object effect) {
        this.view = view;
        this.effect = effect;
    }

    /**
     * Gets or creates the record for key, stores postInfo in c and sets bit 8, keeping any bits
     * already set.
     */
    public void setPostInfo(t1_2 key, v0_2 postInfo) {
        e2_2 record = (e2_2) ((j0_2) effect).get(key);
        if (record == null) {
            record = e2_2.a();
            ((j0_2) effect).put(key, record);
        }
        record.c = postInfo;
        record.a |= 8;
    }

    /**
     * flag must be 4 (returns b) or 8 (returns c); another flag throws only if that bit is set,
     * otherwise null comes back. Example: a = 12, popping 4 returns b and leaves 8; popping 8
     * returns c, and at 0 the record is removed, cleared and passed to e2_2.d.c. A set bit 1 does
     * not keep a record: a = 9, popping 8 leaves 1, whose 0xc bits are 0.
     */
    public v0_2 popInfo(t1_2 key, int flag) {
        final int index = ((j0_2) effect).d(key);
        if (index < 0) {
            return null;
        }
        final e2_2 info = (e2_2) ((j0_2) effect).i(index);
        if (info != null && (info.a & flag) != 0) {
            info.a &= ~flag;
            final v0_2 result;
            if (flag == 4) {
                result = info.b;
            } else if (flag == 8) {
                result = info.c;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            if ((info.a & 0xc) == 0) {
                // neither pre nor post info left
                ((j0_2) effect).g(index);
                info.a = 0;
                info.b = null;
                info.c = null;
                e2_2.d.c(info);
            }
            return result;
        }
        return null;
    }

    /**
     * No record means nothing to clear; otherwise only bit 1 is dropped.
     */
    public void clearPreLayout(t1_2 vh) {
        e2_2 record = (e2_2) ((j0_2) effect).get(vh);
        if (record == null) {
            return;
        }
        record.a &= ~1;
    }

    @Override
    public void setBlurSuccess(boolean blurSuccess) {
        ((VToolbar) view).mIsblurSuccess = blurSuccess;
        ((VToolbar) view).logBlur(
                "setBackground",
                (Drawable) effect);
        // On failure the drawable in effect gets the toolbar's final alpha and becomes the
        // background; on success a transparent ColorDrawable replaces it and the divider takes its
        // alpha from the blur params.
        if (!((VToolbar) view).mIsblurSuccess) {
            ViewColorUtils.setDrawableAlpha((Drawable) effect, ((VToolbar) view).getAlphaFinal());
            ((VToolbar) view).setBackgroundFinal(true, (Drawable) effect);
        } else {
            ((VToolbar) view).setBackgroundFinal(true,
                    new ColorDrawable(0));
            ((VToolbar) view).setTitleDividerAlpha(
                    ((VToolbar) view).getBlurParams().titleDividerAlpha);
        }
    }

    /**
     * Scans view from h() - 1 down to 0 for vh by reference; at the first hit it writes the n_2.a
     * marker into slot index of c, sets a to true only if the slot did not already hold it, and
     * stops. The record for vh is then removed from effect and cleared.
     */
    public void removeViewInfo(t1_2 vh) {
        int index = ((m) view).h() - 1;
        while (index >= 0) {
            if (vh == ((m) view).i(index)) {
                Object[] objArr = ((m) view).c;
                Object obj = objArr[index];
                Object obj2 = androidx.collection.n_2.a;
                if (obj != obj2) {
                    objArr[index] = obj2;
                    ((m) view).a = true;
                }
                break;
            }
            index--;
        }
        e2_2 info = (e2_2) ((j0_2) effect).remove(vh);
        if (info != null) {
            info.a = 0;
            info.b = null;
            info.c = null;
            e2_2.d.c(info);
        }
    }

    /**
     * Keeps the raw values in d, then passes each plus the matching side of c to CardView.e.
     * Example: i = 4 with c.left = 10 passes 14.
     */
    public void setCardPadding(int i, int i10, int i11, int i12) {
        ((CardView) view).d.set(i, i10, i11, i12);
        CardView.e(
                (CardView) view,
                i + ((CardView) view).c.left,
                i10 + ((CardView) view).c.top,
                i11 + ((CardView) view).c.right,
                i12 + ((CardView) view).c.bottom
        );
    }

    @Override
    public void onFling(float velocityY) {
        // The fast scroller hears the fling only when the scroll view is a VFastNestedScrollView
        // with one attached; the fling blur is applied either way.
        if (((VAboutView) view).scrollView instanceof VFastNestedScrollView) {
            FastScroller fastScroller = ((VFastNestedScrollView) ((VAboutView) view).scrollView).fastScroller;
            if (fastScroller != null) {
                fastScroller.onFling(velocityY);
            }
        }
        ((ZalriNixHandler) effect).applyFlingBlur(((VAboutView) view).scrollView, ((VAboutView) view).appInfoPaddingTop, 0, ((VAboutView) view).titleBar, null, velocityY, (VAboutView) view);
    }

    /**
     * function goes into effect, which a() reads; count goes into view, which no method here casts
     * to Function1.
     */
    public ViewStateDelegate(Function2 function, Function1 count) {
        effect = function;
        view = count;
    }

    /**
     * Their types depend on the constructor used.
     */
    public Object view, effect;
}
