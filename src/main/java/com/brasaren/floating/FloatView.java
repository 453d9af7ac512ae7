/*
 * Draws the ball as a small window over one Activity. A FloatTouchListener, a FloatClickListener
 * and a FloatCountDownTimer all get this instance and work on its fields and package-private
 * methods. openMenu hides the ball under a PopupWindow; menu clicks dismiss the popup and then ask
 * FloatManager to open a screen. The unread count lives here and is copied to the ball's dot and
 * to the menu's dot. removeAllWindow sets floatLayout to null, and the window methods check for
 * that, so calls made after it leave the window alone.
 */
package com.brasaren.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaren.session.FloatManager;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 悬浮球：游戏界面上可拖动的按钮，松手后贴到较近的一边，5 秒后缩进屏幕边缘，点击弹出菜单。
 * 窗口类型为 TYPE_APPLICATION，经 Activity 自己的 WindowManager 加入（令牌取自该 Activity），
 * 所以不需要悬浮窗权限，悬浮球只在这个 Activity 上显示。
 */
public class FloatView implements IFloatUI, View.OnClickListener {

	/**
	 * Static, so the last FloatView built sets it for every instance. It is 0 when the Activity is
	 * fullscreen.
	 */
	static int statusBarHeight;

	Context context;
	private Activity activity;
	WindowManager wManager;
	WindowManager.LayoutParams layoutParams;
	View floatLayout;
	View floatButton;
	View tipView;
	View.OnTouchListener touchListener;
	CountDownTimer hideTimer;

	int leftSide = 0;
	int rightSide = 1;
	/**
	 * Starts on the left side, which matches layoutParams.x = 0.
	 */
	int side = leftSide;
	int screenWidth;
	float hideOffset;

	float touchX;
	float touchY;
	float downX;
	float downY;
	float currentX;
	float currentY;

	private PopupWindow menuWindow;
	private View menuLeftView;
	private View menuRightView;
	private TextView menuDotView;
	private int unReadCount = 0;

	public FloatView(Activity activity) {
		this.activity = activity;
		this.context = activity;
		this.wManager = activity.getWindowManager();
		this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
			statusBarHeight = 0;
		} else {
			statusBarHeight = BrasaRenUtil.getStatusBarHeight(activity);
		}

		floatLayout = LayoutInflater.from(activity).inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_float_layout"), null);
		floatButton = floatLayout.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_float_iv"));
		tipView = floatLayout.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_float_dot_tv"));
		// 按钮宽度的一半缩进屏幕边缘
		hideOffset = BrasaRenUtil.dip2px(activity, 24);

		touchListener = new FloatTouchListener(this);
		floatButton.setOnTouchListener(touchListener);
		// 只有缩进后（触摸监听被移除时）才会收到点击
		floatButton.setOnClickListener(new FloatClickListener(this));
		floatLayout.setOnKeyListener(new FloatKeyListener(this));
		// The interval equals the total time, so the timer ticks once and then finishes 5 s after
		// start().
		hideTimer = new FloatCountDownTimer(this, 5000, 5000);

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.RGBA_8888;
		// The ball's window never takes input focus, so key events keep going to the Activity's
		// own window.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.x = 0;
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner. For a screen 1920
		// px high the ball starts 640 px down at the left edge.
		layoutParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
	}

	/**
	 * 把悬浮球加到 Activity 的窗口上
	 */
	public void createFloat() {
		// Call this once per FloatView. Adding a view that is already attached throws, and
		// FloatService's null check prevents that.
		wManager.addView(floatLayout, layoutParams);
		hideTimer.start();
	}

	/**
	 * 设置未读消息数量，悬浮球和菜单上的红点随之显示或隐藏
	 */
	public void setUnReadMsCount(int count) {
		unReadCount = count;
		showDot(tipView);
		// The menu dot is null until openMenu first builds the menu. openMenu calls showDot on it
		// each time it opens, so it is never stale.
		if (menuDotView != null) {
			showDot(menuDotView);
		}
	}

	private void showDot(View dot) {
		((TextView) dot).setText(String.valueOf(unReadCount));
		// Example: a count of 3 shows "3"; a count of 0 or less hides the dot.
		dot.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 恢复悬浮球的常态：显示按钮和红点
	 */
	void resetFloatView() {
		if (floatLayout != null) {
			// Reverses the INVISIBLE state that openMenu sets, and skips it once the ball has been
			// removed.
			floatLayout.setVisibility(View.VISIBLE);
		}
		floatButton.setBackgroundResource(BrasaRenUtil.getIdByName(context, "drawable", "xygame_float_btn_hide_icon"));
		showDot(tipView);
	}

	boolean isMenuShowing() {
		return menuWindow != null && menuWindow.isShowing();
	}

	void updateViewPosition() {
		if (floatLayout != null) {
			// Applies the changed layoutParams, such as x and y after a drag, to the live window.
			// It does nothing once the ball is removed.
			wManager.updateViewLayout(floatLayout, layoutParams);
		}
	}

	void onDrag() {
		if (isMenuShowing()) {
			menuWindow.dismiss();
		}
	}

	/**
	 * 打开菜单：菜单盖在悬浮球的位置上，悬浮球所在一侧的图标代替悬浮球
	 */
	void openMenu() {
		if (floatLayout == null) {
			return;
		}
		// Stops the timer so that the ball does not retract while the menu is open.
		hideTimer.cancel();
		// The popup is built on the first open and then reused, so the listeners are set only
		// once.
		if (menuWindow == null) {
			View menuView = LayoutInflater.from(context).inflate(BrasaRenUtil.getIdByName(context, "layout", "xygame_float_menu_layout"), null);
			menuLeftView = menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_left_iv"));
			menuRightView = menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_right_iv"));
			menuDotView = (TextView) menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_dot_tv"));
			menuLeftView.setOnClickListener(this);
			menuRightView.setOnClickListener(this);
			menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_personal_tv")).setOnClickListener(this);
			menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_gifts_tv")).setOnClickListener(this);
			menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_msg_tv")).setOnClickListener(this);
			menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_help_tv")).setOnClickListener(this);
			menuView.findViewById(BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_realname_tv")).setOnClickListener(this);

			menuWindow = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			menuWindow.setFocusable(true);
			menuWindow.setOutsideTouchable(true);
			// Focus, outside touch and a background drawable together let a tap outside the popup
			// dismiss it.
			menuWindow.setBackgroundDrawable(new ColorDrawable(0));
			menuWindow.setOnDismissListener(new FloatDismissListener(this));
		}
		showDot(menuDotView);
		menuLeftView.setVisibility(side == leftSide ? View.VISIBLE : View.GONE);
		menuRightView.setVisibility(side == rightSide ? View.VISIBLE : View.GONE);

		int[] location = new int[2];
		floatLayout.getLocationOnScreen(location);
		// 菜单在 Activity 窗口之下，悬浮球窗口在它之上，所以菜单打开时隐藏悬浮球
		floatLayout.setVisibility(View.INVISIBLE);
		int gravity = (side == leftSide ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
		// The menu is drawn at the ball's on-screen y, with x = 0 from the left or right edge,
		// whichever side the ball is on.
		menuWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, location[1]);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Dismisses the menu for every click. The left and right icons match none of the branches
		// below, so tapping them only closes the menu.
		menuWindow.dismiss();
		FloatManager manager = FloatManager.getInstance();
		// Resource ids are looked up by name at runtime, so they are compared with if/else instead
		// of a switch on constants.
		if (id == BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_personal_tv")) {
			manager.openUserCenter();
		} else if (id == BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_gifts_tv")) {
			manager.openGiftList();
		} else if (id == BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_msg_tv")) {
			manager.openNotifyCenter();
		} else if (id == BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_help_tv")) {
			manager.openHelp();
		} else if (id == BrasaRenUtil.getIdByName(context, "id", "xygame_float_menu_realname_tv")) {
			manager.openRealName();
		}
	}

	/**
	 * 关闭菜单并把悬浮球从窗口移除
	 */
	void removeAllWindow() {
		if (isMenuShowing()) {
			menuWindow.dismiss();
		}
		hideTimer.cancel();
		if (floatLayout != null) {
			// Activity 销毁时系统已移除了窗口，这时不能再移除一次
			if (floatLayout.getParent() != null) {
				wManager.removeViewImmediate(floatLayout);
			}
			// Dropping the reference turns later updateViewPosition and openMenu calls into
			// no-ops.
			floatLayout = null;
		}
	}

	@Override
	public void destoryFloat() {
		removeAllWindow();
	}
}
