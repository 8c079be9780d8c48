/*
 * Supplies view outlines for several kinds of owner, chosen by the type passed in along with the
 * owner. The shapes are a rounded tab layout, a tips popup whose body is joined with its arrow,
 * and a prepared path. They also include a bottom sheet rounded only at the top, a chip whose
 * drawable provides the outline, and a rounded custom layout for any other type. Each case casts
 * target to the class it expects, so type and target must be paired correctly at construction.
 */
package widget.tabs.support;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.torviria.core.utils.OutlineUtils;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tipspopupwindow.VTipsContainer;

import app.drawable.ChipBackgroundDrawable;
import app.render.OutlinePathHolder;

public final class TabOutlineProvider extends ViewOutlineProvider {

    public final int type;
    /**
     * Cast inside getOutline according to type: 0 VTabLayout, 1 VTipsContainer, 2
     * OutlinePathHolder, 3 VBottomSheetBehavior, 4 Chip, and anything else VCustomRoundRectLayout.
     */
    public final Object target;

    public TabOutlineProvider(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {

        switch (this.type) {
        case 0: {
            int width = view.getWidth();
            int height = view.getHeight();
            VTabLayout vTabLayout = (VTabLayout) this.target;
            // Falls back to a plain rounded rectangle over the whole view when applyRoundOutline
            // returns false.
            if (!OutlineUtils.applyRoundOutline(outline, width, height, vTabLayout.cornerRadius, view)) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), vTabLayout.cornerRadius);
            }
            break;
        }
        case 3: {
            int width = view.getWidth();
            int height = view.getHeight();
            // A zero or negative size gets a plain rectangle instead of a rounded one.
            if (width <= 0 || height <= 0) {
                outline.setRect(0, 0, width, height);
            } else {
                // Extends below the view so only the top corners are rounded.
                int cornerRadius = ((VBottomSheetBehavior) this.target).cornerRadius;
                outline.setRoundRect(0, 0, width, height + cornerRadius, cornerRadius);
            }
            break;
        }
        case 2: {
            OutlinePathHolder pathHolder = (OutlinePathHolder) this.target;
            // An empty path leaves the outline untouched rather than setting it.
            if (!pathHolder.path.isEmpty()) {
                outline.setPath(pathHolder.path);
            }
            break;
        }
        // Although written before cases 4 and 1, default only runs for types with no matching
        // label, since Java matches case labels regardless of their order.
        default: {
            int width = view.getWidth();
            int height = view.getHeight();
            VCustomRoundRectLayout vCustomRoundRectLayout = (VCustomRoundRectLayout) this.target;
            // Uses the layout's defaultHeight field as the corner radius.
            if (!OutlineUtils.applyRoundOutline(outline, width, height, vCustomRoundRectLayout.defaultHeight, view)) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), vCustomRoundRectLayout.defaultHeight);
            }
            break;
        }
        case 4: {
            ChipBackgroundDrawable chipDrawable = ((Chip) this.target).e;
            if (chipDrawable != null) {
                chipDrawable.getOutline(outline);
            } else {
                // Without a drawable, the outline is given alpha 0.
                outline.setAlpha(0.0f);
            }
            break;
        }
        case 1:
            int width = view.getWidth();
            int height = view.getHeight();
            VTipsContainer vTipsContainer = (VTipsContainer) this.target;
            PointF arrowTopPoint = vTipsContainer.vTips.getArrowTopPoint();
            Path path = new Path();
            Path arrowPath = new Path();
            // Gravity 53, 51 and 48 move the body's top down by the arrow height, and 85, 83 and
            // 80 take the arrow height off its bottom. Gravity 3 moves its left edge right, and 5
            // pulls its right edge in. With a 100 by 60 view, an arrow height of 8 and gravity 80,
            // the body spans y 0 to 52, leaving the bottom 8 pixels outside it.
            int arrowGravity = vTipsContainer.vTips.getArrowGravity();
            // The body is shrunk on the side the arrow points to, then joined with the arrow.
            if (arrowGravity != 53) {
                if (arrowGravity != 51) {
                    if (arrowGravity != 48) {
                        if (arrowGravity != 85) {
                            if (arrowGravity != 83) {
                                if (arrowGravity != 80) {
                                    if (arrowGravity != 3) {
                                        // A gravity outside the eight handled values adds nothing
                                        // to either path, so the outline gets an empty path.
                                        if (arrowGravity == 5) {
                                            path.set(OutlineUtils.getRoundRectPath(null, 0.0f, 0.0f, width - vTipsContainer.vTips.getArrowHeight(), height, vTipsContainer.radius, true, true, true, true));
                                            VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                                        }
                                    } else {
                                        path.set(OutlineUtils.getRoundRectPath(null, vTipsContainer.vTips.getArrowHeight(), 0.0f, width, height, vTipsContainer.radius, true, true, true, true));
                                        VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                                    }
                                } else {
                                    path.set(OutlineUtils.getRoundRectPath(null, 0.0f, 0.0f, width, height - vTipsContainer.vTips.getArrowHeight(), vTipsContainer.radius, true, true, true, true));
                                    VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                                }
                            } else {
                                path.set(OutlineUtils.getRoundRectPath(null, 0.0f, 0.0f, width, height - vTipsContainer.vTips.getArrowHeight(), vTipsContainer.radius, true, true, true, true));
                                VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                            }
                        } else {
                            path.set(OutlineUtils.getRoundRectPath(null, 0.0f, 0.0f, width, height - vTipsContainer.vTips.getArrowHeight(), vTipsContainer.radius, true, true, true, true));
                            VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                        }
                    } else {
                        path.set(OutlineUtils.getRoundRectPath(null, 0.0f, vTipsContainer.vTips.getArrowHeight(), width, height, vTipsContainer.radius, true, true, true, true));
                        VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                    }
                } else {
                    path.set(OutlineUtils.getRoundRectPath(null, 0.0f, vTipsContainer.vTips.getArrowHeight(), width, height, vTipsContainer.radius, true, true, true, true));
                    VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
                }
            } else {
                path.set(OutlineUtils.getRoundRectPath(null, 0.0f, vTipsContainer.vTips.getArrowHeight(), width, height, vTipsContainer.radius, true, true, true, true));
                VTipsContainer.addArrowPath(vTipsContainer, arrowPath, arrowTopPoint, view);
            }
            arrowPath.close();
            // Closing arrowPath joins its last point to its first, and the union merges body and
            // arrow into one outline shape.
            path.op(arrowPath, Path.Op.UNION);
            outline.setPath(path);
            break;
        }
    }
}
