/*
 * Manages one floating button placed in the app window through WindowManager. create() builds
 * layout params, inflates the layout, adds it, and then floatInit wires dragging, click forwarding
 * and a shake toggle. Each drag release calls Pullover, which snaps the button to the nearer side
 * and schedules a message three seconds later; the handler then tucks it half off-screen and swaps
 * its icon. The layout, params and WindowManager are static and shared; create only builds when
 * they are null, and removeFloat nulls them so the next create starts fresh.
 */
package com.sdk.tysdk.ui.buoy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.OnFloatViewClickListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;

import java.lang.reflect.Field;

public final class FloatViewImpl {
	/**
	 * Message code for the delayed tuck posted by Pullover and handled by hendler.
	 */
	private final int MOBILE_QUERY = 1;// 消息识别码
	private final int M_SHOW = 2;// 消息识别码
	protected static final String TAG = "FloatActivity";

	private Activity context;
	private static FloatViewImpl instance;

	/**
	 * Created together in create() and cleared by removeFloat; the null checks on these decide
	 * whether the button exists.
	 */
	private static RelativeLayout mFloatLayout;
	private static WindowManager.LayoutParams wmParams;
	private static WindowManager mWindowManager;
	private ImageView mFloatView; // 悬浮窗图标控件
	private View mFirst_cion;
	private boolean mFirst;

	/**
	 * All touch positions are raw screen coordinates minus half the icon size, giving the icon's
	 * top-left rather than the finger point.
	 */
	private int ViewMx; // 按下时的位置
	private int ViewMy; // 按下时的位置
	private int ViewRawX; // 抬起时的位置
	private int ViewRawY; // 抬起时的位置
	private int moveViewX; // 移动时的位置
	private int moveViewY; // 移动时的位置

	/**
	 * Set by Pullover from the release position; hendler reads it to pick which edge to tuck into.
	 */
	private boolean isleft = true;// 默认拉向左边
	private TextView tysdkn_float_tv_text;

	private ShakeListener shake = null;


	private boolean ishow = false;

	private OnFloatViewClickListener mOnFloatViewClickListener;

	private boolean isWindowShow = true;
	@SuppressLint("HandlerLeak")
	private Handler hendler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any pending tip text is hidden once the button tucks away.
			disHiddenMsgTip(false);
			isWindowShow = false;
			switch (msg.what) {
			case MOBILE_QUERY:
				if (mWindowManager == null)
					return;

				if (isleft) {
					// Moves the button half its width past the left edge; a 100 px icon gets x =
					// -50.
					wmParams.x = -mFloatView.getMeasuredWidth() / 2;
					disHiddenMsgTip(false);
					mFloatView
							.setImageResource(TYAppService.hasnewnotice ? Ry.drawable.tysdkn_pull_left_red
									: Ry.drawable.tysdkn_pull_left_);
					// The bright pull icon shows first, then switches to the dark variant 1.5 s
					// later.
					mFloatView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mFloatView
									.setImageResource(TYAppService.hasnewnotice ? Ry.drawable.tysdkn_pull_left_red
											: Ry.drawable.tysdkn_pull_left_dark);
						}
					}, 1500);
				} else {
					// Right side: with a 1080 px screen and 100 px icon, x = 1080 + 50 = 1130.
					wmParams.x = mWindowManager.getDefaultDisplay().getWidth()
							+ mFloatView.getMeasuredWidth() / 2;
					disHiddenMsgTip(false);
					mFloatView
							.setImageResource(TYAppService.hasnewnotice ? Ry.drawable.tysdkn_pull_right_red
									: Ry.drawable.tysdkn_pull_right_);
					mFloatView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mFloatView
									.setImageResource(TYAppService.hasnewnotice ? Ry.drawable.tysdkn_pull_right_red_dark
											: Ry.drawable.tysdkn_pull_right_dark);
						}
					}, 1500);
				}
				if (mWindowManager != null && mFloatLayout != null)
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 单例模式
	 */
	private FloatViewImpl(Activity context) {
		this.context = context;
	}

	/**
	 * 拉到侧边
	 */
	private void Pullover() {
		if (mWindowManager == null) {
			return;
		}
		// If the release x is past the middle, the button snaps right, otherwise left; with a 1080
		// px width, ViewRawX 600 > 540 gives x = 1080. y keeps the release height.
		int WinWidth = mWindowManager.getDefaultDisplay().getWidth();
		int WinHeight = mWindowManager.getDefaultDisplay().getHeight();
		wmParams.x = 0;
		wmParams.y = this.ViewRawY;
		isleft = true;
		if (ViewRawX > WinWidth / 2) {
			wmParams.x = WinWidth;
			isleft = false;
		}
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);// 刷新显示
		// Clearing earlier messages means only the latest release's three-second timer can tuck
		// the button.
		hendler.removeMessages(MOBILE_QUERY);
		Message msg = hendler.obtainMessage(MOBILE_QUERY);
		hendler.sendMessageDelayed(msg, 3000);// 将消息延迟3秒后发送
	}




	public static void addViewToWindow(WindowManager manager, View view, WindowManager.LayoutParams params) {
		// The MIUI build field is set true only around addView and reset afterward.
		beforeAddToWindow(params);
		manager.addView(view, params);
		afterAddToWindow();
	}

	private static void afterAddToWindow() {
		setMiUI_International(false);
	}

	private static void beforeAddToWindow(WindowManager.LayoutParams params) {
		setMiUI_International(true);
	}


	/**
	 * 初始化悬浮按钮
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void floatInit() {
		// Requires mFloatLayout, so this runs only from create() after inflation.
		mFloatView = (ImageView) mFloatLayout
				.findViewById(Ry.id.tysdkn_iv_float);
		tysdkn_float_tv_text = (TextView) mFloatLayout
				.findViewById(Ry.id.tysdkn_float_tv_text);
		mFirst_cion = mFloatLayout
				.findViewById(Ry.id.tysdkn_yyy_icon);

		// The first-run marker is shown only when preferences report a first launch; any touch
		// hides it.
		mFirst = PreferencesUtils.isFirst(context);
		if (mFirst) {
			mFirst_cion.setVisibility(View.VISIBLE);

		} else {
			mFirst_cion.setVisibility(View.GONE);
		}

		mFloatView
				.setImageResource(TYAppService.hasnewnotice ? Ry.drawable.tysdkn_floating_view_icon_norma_red
						: Ry.drawable.tysdkn_floating_view_icon_norma);
		// Measuring with UNSPECIFIED gives mFloatView a measured size before Pullover and the
		// handler use it. Since ViewRawX and ViewRawY start at 0, the first Pullover places the
		// button at the top-left.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			Pullover();

		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mFirst = false;
				if (null != mFirst_cion)
					mFirst_cion.setVisibility(View.GONE);
				mFloatView
						.setImageResource(TYAppService.hasnewnotice ? Ry.drawable.tysdkn_floating_view_icon_norma_red
								: Ry.drawable.tysdkn_floating_view_icon_norma);
				wmParams.alpha = 10.0f; // 透明度
				// Every event recenters the window on the finger, with an extra 25 px upward
				// offset on y.
				wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2; // 刷新
				wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 25;


				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ViewMx = (int) (event.getRawX() - mFloatView.getMeasuredWidth() / 2);
					ViewMy = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2;
					break;
				case MotionEvent.ACTION_MOVE:
					moveViewX = (int)(event.getRawX() -  mFloatView.getMeasuredWidth() / 2);
					moveViewY = (int) event.getRawY() -  mFloatView.getMeasuredHeight() / 2;
					// Moves within 20 px of the down point leave the window unmoved and return
					// false, so small jitters still count as a tap.
					if (Math.abs(ViewMx - moveViewX) <= 20
							&& Math.abs(ViewMy - moveViewY) <= 20) {
						return false;
					}
					mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新显示
					break;
				case MotionEvent.ACTION_UP:
					ViewRawX = (int) event.getRawX() -  mFloatView.getMeasuredWidth() / 2;
					ViewRawY = (int) event.getRawY() -  mFloatView.getMeasuredHeight() / 2;

					// Every release snaps to an edge and restarts the tuck timer.
					Pullover();

					// A release within 20 px of the down point falls through to return false so
					// the click listener fires; a longer drag returns true and consumes the event,
					// so no click.
					if (Math.abs(ViewMx - ViewRawX) <= 20
							&& Math.abs(ViewMy - ViewRawY) <= 20) {

					}else{
						return true;
					}
					break;

				}
				return false; // 此处必须返回false，否则OnClickListener获取不到监听
			}
		});

		mFloatView.setOnClickListener(onclick);
			// One ShakeListener is kept for the instance. Shaking hides or shows the button only
			// while TYAppService.iscanshake is true.
			if (shake == null) {
				shake = new ShakeListener(context);
			}
			shake.setOnShakeListener(new ShakeListener.OnShakeListener() {
				@Override
				public void onShake() {
					mFirst = false;
					if (TYAppService.iscanshake) {
						if (ishow) {
							removeFloat();
						} else {
							showFloat(context);
						}
					}
				}
			});
	}




	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View aV) {
			// Forwards taps on the icon to the listener set by setOnFloatViewClickListener, if
			// any.
			if (aV.getId() == mFloatView.getId()) {
				if (mOnFloatViewClickListener != null)
					mOnFloatViewClickListener.onClick();
			}
		}
	};

	/**
	 * 创建浮框
	 */
	public void create() {
		// Without a token, data init is attempted and the token checked again; if it is still
		// empty, no button is created.
		if (TextUtils.isEmpty(TYAppService.token)) {
			NetHandler.InitAllData(context);
		}
		if (TextUtils.isEmpty(TYAppService.token)) {
			LG.d(TAG, "浮标当前不允许显示302");
			return;
		}
		// The null checks stop repeated calls from adding a second view while one is attached.
		if (mFloatLayout == null && context != null && mWindowManager == null) {
			wmParams = new WindowManager.LayoutParams();
			wmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();// 获取包管理器

			wmParams.format = PixelFormat.RGBA_8888;
			// These flags let touches outside the button reach the windows behind it and keep the
			// button from taking input focus.
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
			wmParams.x = 0;// 以屏幕左上角为原点，设置x、y初始值
			wmParams.y = 0;

			// 设置悬浮窗口长宽数据
			wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

			LayoutInflater inflater = LayoutInflater.from(context);

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mFloatLayout = (RelativeLayout) mInflater.inflate(
					Ry.layout.tysdkn_float_view, null);

			addViewToWindow(mWindowManager, mFloatLayout, wmParams);

			ishow = true;
			floatInit();

		}
	}

	public void disHiddenMsgTip(boolean ishow) {
		// The tip view exists only after floatInit, so before that this does nothing. The
		// parameter shadows the field of the same name.
		if (tysdkn_float_tv_text != null)
			tysdkn_float_tv_text.setVisibility(ishow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 退出浮框
	 */
	public void removeFloat() {
		// Empties the layout, removes it from the window, then nulls the statics so create() can
		// rebuild it.
		Log.e("TAG", "removeFloat");
		ishow = false;
		if (mFloatLayout != null) {
			mFloatLayout.clearAnimation();
			mFloatLayout.removeAllViews();
		}

		if (mWindowManager != null)
			mWindowManager.removeView(mFloatLayout);
		mFloatLayout = null;
		mWindowManager = null;
	}

	/**
	 * 单例，防止多次new，浪费内存
	 */
	public synchronized static FloatViewImpl getInstance(Activity context) {
		// The first Activity passed in becomes the context; later arguments are ignored here, and
		// showFloat is what replaces it.
		if (instance == null) {
			instance = new FloatViewImpl(context);
		}
		return instance;
	}

	public void setOnFloatViewClickListener(OnFloatViewClickListener aOnFloatViewClickListener) {
		mOnFloatViewClickListener = aOnFloatViewClickListener;
	}

	/**
	 * 显示浮框
	 */
	public void showFloat(Activity cont) {
		Log.e("TAG", "showFloat");
		// Nothing happens until the SDK manager reports initialization; a non-null Activity
		// replaces the stored context before create().
		if (TYSDKManager.getInstance().isInit()) {
			if (cont != null) {
				context = cont;
			}
			create();
		}
	}

	public void showHidden(boolean isFlicker) {
		// Depends on mFloatView, which floatInit sets.
		mFloatView.setImageResource(isFlicker ? Ry.drawable.tysdkn_floating_view_icon_norma_red
						: Ry.drawable.tysdkn_floating_view_icon_norma);
	}

	public void showNewMsgText(String message) {

		tysdkn_float_tv_text.setText(message);
		// The tip stays visible until the next tuck message hides it.
		tysdkn_float_tv_text.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置miui的国际版标志
	 * @param enable
	 */
	private static void setMiUI_International(boolean enable) {
		try {
			// On devices without miui.os.Build, the lookup throws; the exception is printed and
			// the window add continues.
			Class classType = Class.forName("miui.os.Build");
			Field field = classType.getDeclaredField("IS_INTERNATIONAL_BUILD");
			field.setAccessible(true);
			field.setBoolean(null, enable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
