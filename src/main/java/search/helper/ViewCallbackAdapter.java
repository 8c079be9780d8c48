/*
 * Implements several unrelated callback interfaces over one Object target. Each callback casts
 * target to the type it needs: TypefaceTarget, ClearButtonHelper, MetadataHeaderReader,
 * DialogController or BlendShapeGradientParentEffect. The constructor argument therefore decides
 * which callbacks may be invoked, and calling any other one throws ClassCastException.
 */
package search.helper;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.systemlighteffect.blendshape.BlendShapeGradientParentEffect;

import java.util.LinkedHashMap;

import descriptors.ClassId;
import descriptors.NameSegment;
import app.dialog.DialogController;
import dialog.DialogParams;
import app.dialog.ScrollStateListener;
import fontload.TypefaceCallback;
import kotlin.reflect.jvm.internal.impl.load.kotlin.m;
import kotlin.reflect.jvm.internal.impl.load.kotlin.n_2;
import app.lighteffect.AnimationEndListener;
import metadata.ArrayCollector;
import metadata.MetadataHeaderReader;
import app.search.DrawableApplier;
import typeface.TypefaceTarget;

public final class ViewCallbackAdapter implements DrawableApplier, TypefaceCallback, ScrollStateListener, AnimationEndListener, com.torviria.widget.vcoordinatorlayout.resources.c_2, m {
    public final Object target;

    public ViewCallbackAdapter() {
        // Capacity 0, load factor 0.75 and accessOrder true, so iteration runs from the least to
        // the most recently accessed entry.
        this.target = new LinkedHashMap(0, 0.75f, true);
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface) {
        ((TypefaceTarget) this.target).setLoadedTypeface(typeface);
    }

    @Override
    public m m(ClassId classId, NameSegment name) {
        return null;
    }

    @Override
    public n_2 o(NameSegment name) {
        // Names map to ArrayCollector modes: "data" or "filePartClassNames" give mode 0, "strings"
        // gives mode 1, and any other name gives null.
        String _b = name.asString();
        if ("data".equals(_b) || "filePartClassNames".equals(_b)) {
            return new ArrayCollector(this, 0);
        }
        if ("strings".equals(_b)) {
            return new ArrayCollector(this, 1);
        }
        return null;
    }

    /**
     * Requires target to be a ClearButtonHelper; applyClearIcon ignores a null drawable, so the
     * cached icon stays.
     */
    @Override
    public void applyDrawable(Drawable drawable) {
        ((ClearButtonHelper) target).applyClearIcon("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", drawable);
    }

    @Override
    public void l() {
    }

    @Override
    public void n(NameSegment name, ClassId classId, NameSegment name2) {
    }

    @Override
    public void p(NameSegment name, Object obj) {
        String _s = name.asString();
        MetadataHeaderReader _c = (MetadataHeaderReader) target;
        // A "version" value is stored only if it is an int[]; otherwise the old version stays. A
        // non-String "multifileClassName" clears the field to null, and other names are ignored.
        if ("version".equals(_s)) {
            if ((obj instanceof int[])) {
                _c.version = (int[]) obj;
            }
        } else if ("multifileClassName".equals(_s)) {
            _c.multifileClassName = obj instanceof String ? (String) obj : null;
        }
    }

    @Override
    public void q(NameSegment name, kotlin.reflect.jvm.internal.impl.resolve.constants.f_2 constant) {
    }

    public ViewCallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public void onLayoutChanged(boolean scrollable) {
        androidx.preference.CommonCalls.logTagged("bottomScrollView onScrollableChanged scrollable = ", "VDialog/VController", scrollable);
        DialogController _c = (DialogController) this.target;
        _c.isBottomScrollable = scrollable;
        // Clickable and focusable both follow the new scrollable flag.
        _c.buttonScrollView.setClickable(scrollable);
        _c.buttonScrollView.setFocusable(_c.isBottomScrollable);
        // Only a container that is currently VISIBLE (0) is changed: it becomes INVISIBLE (4) when
        // neither the top nor the bottom can scroll, and otherwise stays VISIBLE.
        if (_c.customContainer.getVisibility() == 0) {
            _c.customContainer.setVisibility(!_c.isTopScrollable && !_c.isBottomScrollable ? 4 : 0);
        }
        DialogParams dialogParams = _c.params;
        if (dialogParams != null) {
            dialogParams.getClass();
        }
        // When the bottom cannot scroll, the button area is reset to WRAP_CONTENT (-2) and the
        // round-rect layout is asked to lay out again.
        if (!_c.isBottomScrollable) {
            View view = _c.buttonScrollView;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = -2;
                _c.buttonScrollView.setLayoutParams(layoutParams);
                View view2 = _c.roundRectLayout;
                if (view2 != null) {
                    view2.requestLayout();
                }
            }
        }
    }

    @Override
    public void onScrollChanged() {
        DialogController _c = (DialogController) this.target;
        // Unlike onLayoutChanged, this recomputes the container's visibility whatever its current
        // state, so it can also bring an INVISIBLE container back.
        _c.customContainer.setVisibility(!_c.isTopScrollable && !_c.isBottomScrollable ? 4 : 0);
    }

    @Override
    public void onEnd() {
        ((BlendShapeGradientParentEffect) this.target).getClass();
    }
}
