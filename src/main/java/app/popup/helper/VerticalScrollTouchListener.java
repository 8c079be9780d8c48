/*
 * Hides the vertical scroll bar on touch down and shows it once the pointer moves more than 50
 * pixels vertically from there. It returns false, so the view still handles the touch.
 */
package app.popup.helper;

import android.view.MotionEvent;
import android.view.View;

public final class VerticalScrollTouchListener implements View.OnTouchListener {
	public int downY;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			downY = (int) motionEvent.getY();
			view.setVerticalScrollBarEnabled(false);
		} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			// 是否向上或下滑动事件
			if (Math.abs((int) motionEvent.getY() - downY) > 50) {
				view.setVerticalScrollBarEnabled(true);
			}
		}
		return false;
	}

}
