/*
 * Builds and keeps the drawables that give a MaterialCardView its shape, its foreground ripple and
 * its checked-icon layer, and computes the insets and content padding they need. The constructor
 * creates backgroundShape and foregroundShape and gives both one shape appearance through
 * setShapeAppearance, which also reaches checkedShapeDrawable once createCheckedLayer has built
 * it. updateForeground, updateBackground and updateContentPadding wrap these drawables with
 * wrapWithInset and push them into the card, with inset sizes taken from getMaxCornerInset and
 * usesCornerOverlap. setCheckedIcon and setChecked change the icon at layer 2 of checkedLayer, and
 * updateLayerInsets positions that layer from the card size and gravity.
 */
package app.card;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;

import app.cardview.RoundRectBackground;
import app.cardview.RoundRectShadow;

import app.motion.Interpolators;

import app.ui.text.ConfigReader;
import app.ui.text.SystemPropertyUtils;

import app.render.BlankUpdateListener;
import app.render.ButtonOperate;
import app.render.FastScrollController;
import app.render.OfflineMapPrefs;

import app.dispatch2.ViewStateDelegate;

import shape.core.ShapeAppearanceBuilder;

import java.util.WeakHashMap;

/**
 * Shared shape, inset and checked-icon handling for a {@link MaterialCardView}.
 */
public final class CardHelper {

    /**
     * Cosine of 45 degrees, about 0.7071, so 1 - EDGE_COS of a corner radius (about 0.2929 r) is
     * how far a rounded corner's arc midpoint lies in from each straight edge.
     */
    public static final double EDGE_COS = Math.cos(Math.toRadians(45));

    public final MaterialCardView cardView;
    /**
     * Content padding set on the card; updateContentPadding adds the corner offset to every side
     * of it before handing it on.
     */
    public final Rect contentBounds = new Rect();
    /**
     * Shape drawn over the content with the card's appearance; it is the whole foreground when
     * nothing in the hierarchy is clickable, and the middle layer of checkedLayer otherwise.
     */
    public final OfflineMapPrefs foregroundShape;
    /**
     * Shape behind the content; its corner sizes and its isRoundRect result drive every
     * corner-inset calculation.
     */
    public final OfflineMapPrefs backgroundShape;
    /**
     * Mask for checkedRipple, created lazily by createCheckedLayer and null before that.
     */
    public OfflineMapPrefs checkedShapeDrawable;
    /**
     * Resolved from theme motion attributes, falling back to linear easing and 300 ms; setChecked
     * picks checkedDuration or uncheckedDuration by the direction of the change.
     */
    public final TimeInterpolator checkInterpolator;
    public final int checkedDuration;
    public final int uncheckedDuration;
    public FastScrollController shapeAppearance;
    /**
     * Mutated checked icon set by setCheckedIcon and drawn as layer 2 of checkedLayer; while it is
     * null, setChecked does nothing.
     */
    public Drawable rippleDrawable;
    /**
     * Built once by createCheckedLayer and reused; while it is null, updateLayerInsets skips all
     * work.
     */
    public LayerDrawable checkedLayer;
    public RippleDrawable checkedRipple;
    public Drawable foregroundDrawable;
    public ColorStateList rippleColor;
    public ColorStateList checkedIconTint;
    public ColorStateList strokeColor;

    public int contentPaddingLeft;
    public int contentPaddingRight;

    public boolean checkedState = false;
    /**
     * Checked fraction from 0 to 1; setChecked sets it straight to 0 or 1 when not animating and
     * starts animations from its current value.
     */
    public float checkProgress = 0;
    public ValueAnimator checkAnimator;
    public boolean animating;

    /**
     * Flags tested by updateLayerInsets for END and BOTTOM to place the checked icon.
     */
    public int gravity;
    public int strokeWidth;

    /**
     * The background shape is created first because the shape builder is taken from its current
     * appearance; a cardCornerRadius attribute, when present, overrides all four corners, and
     * without it the background's own corners are kept. foregroundShape must exist before
     * setShapeAppearance so it receives the same appearance. The styled attributes are recycled
     * only after every value has been read.
     */
    public CardHelper(MaterialCardView card, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        cardView = card;

        backgroundShape = new OfflineMapPrefs(card.getContext(), attrs, defStyleAttr, defStyleRes);
        backgroundShape.initializeElevationOverlay(cardView.getContext());
        backgroundShape.applyShadowCompatMode();
        ShapeAppearanceBuilder shapeBuilder = backgroundShape.drawableState.shapeAppearanceModel.toBuilder();
        TypedArray a =
                card.getContext()
                        .obtainStyledAttributes(attrs, R.styleable.CardView, defStyleAttr, R.style.CardView);
        if (a.hasValue(R.styleable.CardView_cardCornerRadius)) {
            float cornerSize = a.getDimension(R.styleable.CardView_cardCornerRadius, 0);
            shapeBuilder.setAllCornerSizes(cornerSize);
        }

        foregroundShape = new OfflineMapPrefs();
        setShapeAppearance(shapeBuilder.build());

        checkInterpolator =
                SystemPropertyUtils.resolveThemeInterpolator(
                        card.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
        checkedDuration =
                SystemPropertyUtils.resolveThemeDuration(
                        card.getContext(), R.attr.motionDurationShort2, 300);
        uncheckedDuration =
                SystemPropertyUtils.resolveThemeDuration(
                        card.getContext(), R.attr.motionDurationShort1, 300);

        a.recycle();
    }

    /**
     * Picks the inset by the type of the corner treatment: for a radius of 16, a ButtonOperate
     * corner gives 16 * 0.2929, about 4.69, a BlankUpdateListener corner gives 8, and any other
     * type, including null, gives 0.
     */
    public static float getEdgeInset(ConfigReader edgeTreatment, float cornerRadius) {
        if (edgeTreatment instanceof ButtonOperate) {
            // Ideal corner inset is derived from the corner radius.
            return (float) ((1 - EDGE_COS) * cornerRadius);
        } else if (edgeTreatment instanceof BlankUpdateListener) {
            // Ideal corner inset is half the corner radius.
            return cornerRadius / 2;
        }
        return 0;
    }

    /**
     * Returns the largest inset over the four corners, pairing each corner treatment of
     * shapeAppearance with the matching corner size of backgroundShape resolved against its
     * current bounds; the result is 0 when no corner is of a type getEdgeInset recognises.
     */
    public final float getMaxCornerInset() {
        OfflineMapPrefs materialShapeDrawable = backgroundShape;

        float maxCornerEffect = getEdgeInset(shapeAppearance.topLeftCorner, materialShapeDrawable.getTopLeftCornerResolvedSize());
        maxCornerEffect = Math.max(maxCornerEffect, getEdgeInset(shapeAppearance.topRightCorner, materialShapeDrawable.drawableState.shapeAppearanceModel.topRightCornerSize.getCornerSize(materialShapeDrawable.getBoundsAsRectF())));
        maxCornerEffect = Math.max(maxCornerEffect, getEdgeInset(shapeAppearance.bottomRightCorner, materialShapeDrawable.drawableState.shapeAppearanceModel.bottomRightCornerSize.getCornerSize(materialShapeDrawable.getBoundsAsRectF())));
        maxCornerEffect = Math.max(maxCornerEffect, getEdgeInset(shapeAppearance.bottomLeftCorner, materialShapeDrawable.drawableState.shapeAppearanceModel.bottomLeftCornerSize.getCornerSize(materialShapeDrawable.getBoundsAsRectF())));
        return maxCornerEffect;
    }

    /**
     * Lazily builds the foreground used for clickable cards and caches it, so later calls return
     * the same LayerDrawable. Layers from bottom to top are the ripple, confined by its mask
     * checkedShapeDrawable to the card shape, then foregroundShape, then the checked icon.
     */
    public final LayerDrawable createCheckedLayer() {
        if (checkedRipple == null) {
            checkedShapeDrawable = new OfflineMapPrefs(shapeAppearance);
            checkedRipple = new RippleDrawable(rippleColor, null, checkedShapeDrawable);
        }

        if (checkedLayer == null) {
            checkedLayer = new LayerDrawable(new Drawable[]{checkedRipple, foregroundShape, rippleDrawable});
            // The id on index 2 lets setCheckedIcon swap the icon later; updateLayerInsets moves
            // the same index.
            checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
        }

        return checkedLayer;
    }

    /**
     * Wraps content drawable in an inset drawable. This ensures that the content area of the card is
     * correctly set when the foreground needs to be offset relative to the background.
     *
     * @param content The drawable to provide with padding.
     * @return The inset drawable that manages the padding
     */
    public final CardInsetDrawable wrapWithInset(Drawable content) {
        int insetVertical = 0;
        int insetHorizontal = 0;
        // Insets stay 0 unless the card uses compat padding. With a max elevation of 4 and a
        // corner inset of 4.69, horizontal is ceil(4 + 4.69) = 9 and vertical is ceil(6 + 4.69) =
        // 11, the vertical side taking 1.5 times the elevation.
        if (cardView.getUseCompatPadding()) {
            float horizontalOffset =
                    (float) Math.ceil(cardView.getMaxCardElevation() + (usesCornerOverlap() ? getMaxCornerInset() : 0));
            float verticalOffset =
                    (float) Math.ceil(cardView.getMaxCardElevation() * 1.5f + (usesCornerOverlap() ? getMaxCornerInset() : 0));

            insetVertical = (int) verticalOffset;
            insetHorizontal = (int) horizontalOffset;
        }

        return new CardInsetDrawable(content, insetHorizontal, insetVertical, insetHorizontal, insetVertical);
    }

    /**
     * Positions the checked icon layer inside a card of w by h. The compat offsets are doubled
     * here because both opposite sides come out of the size.
     */
    public final void updateLayerInsets(int w, int h) {
        if (checkedLayer != null) {
            int offsetVertical = 0;
            int offsetHorizontal = 0;
            if (cardView.getUseCompatPadding()) {
                final float horizontalOffset = cardView.getMaxCardElevation() +
                        (usesCornerOverlap() ? getMaxCornerInset() : 0);
                final float verticalOffset = 1.5f * cardView.getMaxCardElevation() +
                        (usesCornerOverlap() ? getMaxCornerInset() : 0);
                offsetVertical = (int) Math.ceil(verticalOffset * 2);
                offsetHorizontal = (int) Math.ceil(horizontalOffset * 2);
            }
            int leftInset;
            int topInset;
            int rightInset;
            int bottomInset;
            // For END gravity with w = 200, both content paddings at 10 and no offset, the left
            // inset is 200 - 10 - 10 = 180 and the right inset 10, pinning the icon to the right
            // edge; without END the two values swap, and BOTTOM works the same way vertically.
            if ((gravity & Gravity.END) == Gravity.END) {
                leftInset = w - contentPaddingLeft - contentPaddingRight - offsetHorizontal;
            } else {
                leftInset = contentPaddingLeft;
            }
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                topInset = h - contentPaddingLeft - contentPaddingRight - offsetVertical;
            } else {
                topInset = contentPaddingLeft;
            }
            if ((gravity & Gravity.END) == Gravity.END) {
                rightInset = contentPaddingLeft;
            } else {
                rightInset = w - contentPaddingLeft - contentPaddingRight - offsetHorizontal;
            }
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                bottomInset = contentPaddingLeft;
            } else {
                bottomInset = h - contentPaddingLeft - contentPaddingRight - offsetVertical;
            }
            // setLayerInset takes absolute left and right, so in RTL the two values are swapped to
            // mirror the placement.
            if (cardView.getLayoutDirection() ==
                    View.LAYOUT_DIRECTION_RTL) {
                checkedLayer.setLayerInset(2, rightInset, topInset, leftInset, bottomInset);
            } else {
                checkedLayer.setLayerInset(2, leftInset, topInset, rightInset, bottomInset);
            }
        }
    }

    public final void setChecked(boolean checked, boolean animate) {
        if (rippleDrawable != null) {
            float startCheck = 0f;
            float endCheck = 1f;
            // With animation a running animator is cancelled first so only one drives the icon,
            // and the new one runs from the current checkProgress.
            if (animate) {
                endCheck = checked ? 1f : startCheck;
                startCheck = checked ? 1f - checkProgress : checkProgress;
                if (checkAnimator != null) {
                    checkAnimator.cancel();
                    checkAnimator = null;
                }
                checkAnimator = ValueAnimator.ofFloat(checkProgress, endCheck);
                checkAnimator.addUpdateListener(new com.google.android.material.navigation.a_2(7, this));
                checkAnimator.setInterpolator(checkInterpolator);
                // The duration scales by startCheck: checking from a progress of 0.25 lasts 0.75
                // of checkedDuration, and unchecking from 0.25 lasts 0.25 of uncheckedDuration.
                checkAnimator.setDuration(
                        (long)
                                (startCheck * (checked ? checkedDuration : uncheckedDuration)));
                checkAnimator.start();
            } else {
                // Without animation the icon alpha and checkProgress jump straight to the end
                // state.
                rippleDrawable.setAlpha(checked ? 255 : 0);
                checkProgress = checked ? 1f : 0f;
            }
        }
    }

    /**
     * The icon is mutated before tinting so the tint stays on this instance and not on other
     * drawables sharing its state, then setChecked without animation sets its alpha. A null icon
     * clears rippleDrawable, and when checkedLayer exists its icon layer is replaced or emptied to
     * match.
     */
    public final void setCheckedIcon(Drawable checkedIcon) {
        if (checkedIcon != null) {
            rippleDrawable = checkedIcon.mutate();
            rippleDrawable.setTintList(checkedIconTint);
            setChecked(cardView.j, false);
        } else {
            rippleDrawable = null;
        }

        if (checkedLayer != null) {
            checkedLayer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, rippleDrawable);
        }
    }

    /**
     * Applies one appearance to every shape the helper owns; checkedShapeDrawable is only updated
     * once createCheckedLayer has made it. The background draws a shadow bitmap only when its
     * shape is not a round rect.
     */
    public final void setShapeAppearance(FastScrollController shapeAppearance) {
        this.shapeAppearance = shapeAppearance;

        backgroundShape.setShapeAppearanceModel(shapeAppearance);
        backgroundShape.drawShadowBitmap = !backgroundShape.isRoundRect();

        if (foregroundShape != null) {
            foregroundShape.setShapeAppearanceModel(shapeAppearance);
        }
        if (checkedShapeDrawable != null) {
            checkedShapeDrawable.setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * True only when the card prevents corner overlap, uses compat padding and has a round-rect
     * background; the inset code then adds the corner inset.
     */
    public final boolean usesCornerOverlap() {
        return cardView.getPreventCornerOverlap() &&
                backgroundShape.isRoundRect() && cardView.getUseCompatPadding();
    }

    /**
     * A non-clickable card can still count as clickable through an ancestor: the loop climbs while
     * each view duplicates its parent's state and has a View parent, and the clickability of the
     * last view reached decides.
     */
    public final boolean isClickableInHierarchy() {
        if (cardView.isClickable()) {
            return true;
        }
        boolean clickable;
        View candidate = cardView;
        while (candidate.isDuplicateParentStateEnabled() && candidate.getParent() instanceof View) {
            candidate = (View) candidate.getParent();
        }
        clickable = candidate.isClickable();
        return clickable;
    }

    /**
     * Updates the foreground drawable. If {@link #isClickableInHierarchy()} is true, the foreground
     * drawable is the checked layer containing the ripple effect. Otherwise it is the foreground
     * shape.
     */
    public final void updateForeground() {
        // Keeping the previous drawable lets the card's foreground be left alone when the choice
        // has not changed.
        final Drawable previousDrawable = foregroundDrawable;
        if (isClickableInHierarchy()) {
            foregroundDrawable = createCheckedLayer();
        } else {
            foregroundDrawable = foregroundShape;
        }
        if (previousDrawable != foregroundDrawable) {

            // An existing inset wrapper is reused by swapping its inner drawable, keeping its
            // current insets; otherwise a new wrapper is built.
            if (cardView.getForeground() instanceof InsetDrawable) {
                ((InsetDrawable) cardView.getForeground()).setDrawable(foregroundDrawable);
            } else {
                cardView.setForeground(wrapWithInset(foregroundDrawable));
            }

        }
    }

    /**
     * Updates the card's content padding from contentBounds, offset by the combined
     * preventCornerOverlap and useCompatPadding insets, and the card's shadow padding.
     */
    public final void updateContentPadding() {
        // Offset the content padding by the corner inset, less the compat padding.
        float compatPadding = 0f;
        // The corner offset applies when overlap is prevented and the background is not a round
        // rect, or when usesCornerOverlap holds.
        float outerOverlapEdgeOffset =
                ((cardView.getPreventCornerOverlap() &&
                        !backgroundShape.isRoundRect()) || usesCornerOverlap())
                ? getMaxCornerInset()
                : 0f;

        // On a radius of 16 with prevent-overlap and compat padding, compatPadding is about 4.69;
        // if each corner is a ButtonOperate of that radius the corner offset is also 4.69 and the
        // added padding comes to 0.
        if (cardView.getPreventCornerOverlap() && cardView.getUseCompatPadding()) {
            compatPadding = (float) ((1 - EDGE_COS) * cardView.getCardViewRadius());
        }

        // The cast truncates toward zero, so -0.5 becomes 0 and 2.9 becomes 2.
        int content_padding = (int) (outerOverlapEdgeOffset - compatPadding);

        cardView.c.set(
                content_padding + contentBounds.left,
                content_padding + contentBounds.top,
                content_padding + contentBounds.right,
                content_padding + contentBounds.bottom);

        // Shadow padding is only reserved when compat padding is used.
        ViewStateDelegate cardViewDelegate = cardView.e;

        if (!((CardView) cardViewDelegate.cardView).getUseCompatPadding()) {
            cardViewDelegate.setShadowPadding(0, 0, 0, 0);
        } else {
            RoundRectBackground background = (RoundRectBackground) cardViewDelegate.background;
            float padding = background.padding;
            float radius = background.radius;
            CardView delegateCardView = (CardView) cardViewDelegate.cardView;
            // Both values come from the round-rect background's padding and radius and the
            // delegate card's prevent-overlap flag, each rounded up, and are applied equally to
            // opposite sides.
            int horizontalPadding = (int) Math.ceil(RoundRectShadow.calculateHorizontalPadding(padding, radius, delegateCardView.getPreventCornerOverlap()));
            int verticalPadding = (int) Math.ceil(RoundRectShadow.calculateVerticalPadding(padding, radius, delegateCardView.getPreventCornerOverlap()));
            cardViewDelegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    /**
     * Updates the card background and foreground drawables, each wrapped in an inset. The background
     * is left unchanged while {@link #checkedState} is set.
     */
    public final void updateBackground() {
        if (!checkedState) {
            cardView.setBackgroundInternal(wrapWithInset(backgroundShape));
        }
        // The foreground is re-wrapped even while checkedState holds, so its insets are
        // recomputed.
        cardView.setForeground(wrapWithInset(foregroundDrawable));
    }


}
