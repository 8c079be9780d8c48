/*
 * Drag callback for swipe-to-dismiss. It captures a child for one pointer, keeps the drag
 * horizontal and within one width of where it started, and fades the child as it moves. On release
 * it chooses whether to settle back or slide off. capturedLeft, taken at capture, is the origin
 * for clamping, fading and the release decision. The settle goes through behavior.a.s; when that
 * reports true, a w_2 runnable carrying the dismiss flag is posted.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.work.w_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback extends viewdrag.PointerArrowHelper {
	public final SwipeDismissBehavior<View> behavior;
	public int capturedLeft;
	/**
	 * -1 means no pointer holds the view; tryCaptureView then accepts any pointer, and otherwise
	 * only the one already capturing.
	 */
	public int capturedPointerId;

	public SwipeDismissCallback(SwipeDismissBehavior<View> behavior) {
		this.behavior = behavior;
		this.capturedPointerId = -1;
	}

	@Override
	public boolean tryCaptureView(int pointerId, View child) {
		return (this.capturedPointerId == -1 || this.capturedPointerId == pointerId) && this.behavior.y(child);
	}

	@Override
	public void onViewCaptured(int pointerId, View capturedChild) {
		this.capturedPointerId = pointerId;
		this.capturedLeft = capturedChild.getLeft();
		ViewParent parent = capturedChild.getParent();
		if (parent != null) {
			SwipeDismissBehavior<View> behavior = this.behavior;
			// behavior.c is true only while requestDisallowInterceptTouchEvent runs and is reset
			// right after.
			behavior.c = true;
			parent.requestDisallowInterceptTouchEvent(true);
			this.behavior.c = false;
		}

	}

	@Override
	public void onViewDragStateChanged(int state) {
		this.behavior.getClass();
	}

	@Override
	public void onViewPositionChanged(View child, int left, int top) {
		// Alpha stays 1 up to width × behavior.e of travel and is 0 from width × behavior.f,
		// falling linearly in between. With width 400, fractions 0.1 and 0.6 and a 140 px drag,
		// (140 - 40) / (240 - 40) = 0.5 gives alpha 0.5.
		float startAlphaDistance = (float)child.getWidth() * this.behavior.e;
		float endAlphaDistance = (float)child.getWidth() * this.behavior.f;
		float distance = (float)Math.abs(left - this.capturedLeft);
		if (distance <= startAlphaDistance) {
			child.setAlpha(1.0F);
		} else if (distance >= endAlphaDistance) {
			child.setAlpha(0.0F);
		} else {
			float fractionComplete = (distance - startAlphaDistance) / (endAlphaDistance - startAlphaDistance);
			child.setAlpha(Math.min(Math.max(0.0F, 1.0F - fractionComplete), 1.0F));
		}

	}

	@Override
	public void onViewReleased(View child, float xvel, float yvel) {
		// Releasing frees the capture, so the next touch can use any pointer.
		this.capturedPointerId = -1;
		int childWidth = child.getWidth();
		boolean dismiss = false;
		int targetLeft;
		int viewLeft;
		if (xvel != 0.0F) {
			boolean isRtl = child.getLayoutDirection() == 1;
			// With a fling, behavior.d decides. Value 2 dismisses any fling. Value 0 dismisses
			// only a fling toward the end edge of the layout direction, rightward in LTR and
			// leftward in RTL. Value 1 dismisses only the opposite, and other values never
			// dismiss.
			int direction = this.behavior.d;
			if (direction == 2) {
				dismiss = true;
			} else if (direction == 0) {
				if (isRtl) {
					if (xvel < 0.0F) {
						dismiss = true;
					}
				} else if (xvel > 0.0F) {
					dismiss = true;
				}
			} else if (direction == 1) {
				if (isRtl) {
					if (xvel > 0.0F) {
						dismiss = true;
					}
				} else if (xvel < 0.0F) {
					dismiss = true;
				}
			}

			if (dismiss) {
				// A dismissing fling to the left targets one width left of the start; any other
				// fling leaves toward the side the view now sits on.
				if (xvel < 0.0F) {
					targetLeft = this.capturedLeft - childWidth;
				} else {
					viewLeft = child.getLeft();
					targetLeft = this.capturedLeft;
					if (viewLeft >= targetLeft) {
						targetLeft = targetLeft + childWidth;
					} else {
						targetLeft -= childWidth;
					}
				}
			} else {
				targetLeft = this.capturedLeft;
			}
		} else {
			// Without a fling, half the width is the threshold. A 400-wide view dragged to +250
			// passes 200, so it targets capturedLeft + 400 and dismisses; at +150 it settles back
			// to capturedLeft.
			viewLeft = child.getLeft() - this.capturedLeft;
			float offset = (float)child.getWidth();
			this.behavior.getClass();
			int offsetThreshold = Math.round(offset * 0.5F);
			int offsetAmount = Math.abs(viewLeft);
			if (offsetAmount >= offsetThreshold) {
				if (child.getLeft() >= this.capturedLeft) {
					targetLeft = this.capturedLeft + childWidth;
				} else {
					targetLeft = this.capturedLeft - childWidth;
				}

				dismiss = true;
			} else {
				targetLeft = this.capturedLeft;
			}
		}

		if (this.behavior.a.s(targetLeft, child.getTop())) {
			child.postOnAnimation(new w_2(this.behavior, child, dismiss));
		}
	}

	@Override
	public int clampViewPositionVertical(int top, View child) {
		return child.getTop();
	}

	@Override
	public int clampViewPositionHorizontal(int left, View child) {
		boolean isRtl = child.getLayoutDirection() == 1;
		int minLeft;
		int maxLeft;
		int dir = this.behavior.d;
		// Bounds the drag to one width in the directions behavior.d allows, mirrored for RTL; 2 or
		// any other value allows both sides.
		if (dir == 0) {
			if (isRtl) {
				minLeft = this.capturedLeft - child.getWidth();
				maxLeft = this.capturedLeft;
			} else {
				minLeft = this.capturedLeft;
				maxLeft = minLeft + child.getWidth();
			}
		} else if (dir == 1) {
			if (isRtl) {
				minLeft = this.capturedLeft;
				maxLeft = minLeft + child.getWidth();
			} else {
				minLeft = this.capturedLeft - child.getWidth();
				maxLeft = this.capturedLeft;
			}
		} else {
			minLeft = this.capturedLeft - child.getWidth();
			maxLeft = this.capturedLeft + child.getWidth();
		}

		return Math.min(Math.max(minLeft, left), maxLeft);
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return child.getWidth();
	}
}
