/*
 * Sets or clears the selected state of a popup window's anchor view as an animation runs. Kind 0
 * clears it when the animation starts. Kind 1 sets it when the animation ends or is cancelled.
 * Every other callback, and any other kind, falls through to the adapter's empty defaults.
 */
package app.popup.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.popup.VListPopupWindow;

public final class AnchorSelectListener extends AnimatorListenerAdapter {

	public final VListPopupWindow window;
	public final int kind;

	public AnchorSelectListener(VListPopupWindow window, int kind) {
		this.kind = kind;
		this.window = window;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		switch (kind) {
			case 0: {
				window.getAnchorView().setSelected(false);
				break;
			}
			default: {
				super.onAnimationStart(animation);
				break;
			}
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		switch (kind) {
			case 1: {
				window.getAnchorView().setSelected(true);
				break;
			}
			default: {
				super.onAnimationEnd(animation);
				break;
			}
		}
	}

	/**
	 * Cancel is handled like end, so the anchor still ends up selected when the animation is cut
	 * short.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		switch (kind) {
			case 1: {
				window.getAnchorView().setSelected(true);
				break;
			}
			default: {
				super.onAnimationCancel(animation);
				break;
			}
		}
	}

}
