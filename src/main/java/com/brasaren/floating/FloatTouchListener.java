/*
 * Drag-and-snap touch handling for the floating button, writing into the FloatView's shared
 * fields. A press records where the finger is and cancels the hide timer. A move keeps the window
 * under the finger. A release snaps the window to the nearer screen half, restarts the hide timer
 * and opens the menu when the finger never moved.
 */
package com.brasaren.floating;

import android.view.MotionEvent;
import android.view.View;

import com.brasaren.utils.BrasaRenUtil;

final class FloatTouchListener implements View.OnTouchListener {

	private FloatView view;

	FloatTouchListener(FloatView view) {
		this.view = view;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//手指按下时记录必要数据,纵坐标的值注意减去状态栏高度
				this.view.touchX = event.getX();
				this.view.touchY = event.getY();
				this.view.downX = event.getRawX();
				this.view.downY = event.getRawY() - FloatView.statusBarHeight;
				this.view.currentX = event.getRawX();
				this.view.currentY = event.getRawY() - FloatView.statusBarHeight;

				
				this.view.floatButton.setBackgroundResource(BrasaRenUtil.getIdByName(this.view.context, "drawable", "xygame_float_btn_show_icon"));
				this.view.hideTimer.cancel();
			break;
			case MotionEvent.ACTION_MOVE:
				this.view.currentX = event.getRawX();
				this.view.currentY = event.getRawY() - FloatView.statusBarHeight;
				// onDrag runs only when both axes changed, so a purely horizontal or vertical move
				// skips it but still moves the window.
				if ((this.view.currentX != this.view.downX) && (this.view.currentY != this.view.downY)) {
					this.view.onDrag();
				}

				// Subtracting the in-view touch offset keeps the finger's grip point, e.g. raw x
				// 500 with touch x 40 puts the window at x 460.
				this.view.layoutParams.x = (int) (this.view.currentX - this.view.touchX);
				this.view.layoutParams.y = (int) (this.view.currentY - this.view.touchY);

				this.view.updateViewPosition();
			break;
			case MotionEvent.ACTION_UP:
				// E.g. with screenWidth 1080, a release at x 400 snaps left to x 0, and at x 700
				// it goes right to x 1180.
				if (this.view.currentX < this.view.screenWidth / 2) {

					this.view.layoutParams.x = 0;
					this.view.side = this.view.leftSide;
				} else {
					this.view.layoutParams.x = this.view.screenWidth + 100;
					this.view.side = this.view.rightSide;
				}
				this.view.floatButton.setBackgroundResource(BrasaRenUtil.getIdByName(this.view.context, "drawable", "xygame_float_btn_hide_icon"));
				this.view.hideTimer.start();
				this.view.updateViewPosition();
				// released where it was pressed: treat as a tap
				if ((this.view.currentX == this.view.downX) && (this.view.currentY == this.view.downY)) {
					this.view.openMenu();
				}
			break;
			default:break;
		}
		return true;
	}
}
