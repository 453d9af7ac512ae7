/*
 * Builds configured dialogs. Builder setters fill a DialogParams, and create makes a CommonDialog
 * with the chosen theme and passes those params to apply, which sets the content view and the
 * window's size, gravity, offset, cancelability and animation. After creation, callers reach child
 * views by id through getView, setText and setOnClickListener.
 */
package com.sdk.tysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

/**
 * 对话框
 * 
 */
public class CommonDialog extends Dialog {

	private View mDialogView;

	/**
	 * Theme 0 lets Dialog fall back to the context's default dialog theme.
	 */
	public CommonDialog(Context context) {
		this(context, 0);
	}

	public CommonDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * 应用构建的参数
	 * 
	 * @param params
	 */
	@SuppressWarnings("deprecation")
	private void apply(Builder.DialogParams params) {
		// A dialog needs either a View or a layout id. The two setView overloads each clear the
		// other, so only one is ever set.
		if (params.mView == null && params.mViewLayoutResId == 0)
			throw new NullPointerException("请设置布局!!! 请检查是否有拷贝布局文件到项目中");
		mDialogView = params.mView;
		if (mDialogView == null) {
			mDialogView = View.inflate(params.context, params.mViewLayoutResId,
					null);
		}
		// Window features must be requested before setContentView, which is why the no-title case
		// sets its content only at the end of this method, after the window is configured.
		if (params.mNoTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if(!params.mNoTitle){
			setContentView(mDialogView);
		}
		setCancelable(params.mCancelable);
 
		Window window = getWindow();
		// Defaults are WRAP_CONTENT for both size values and Gravity.CENTER. The x and y values
		// below are offsets measured from that gravity.
		window.setLayout(params.mWidth, params.mHeight);
		window.setGravity(params.mGravity);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = params.xPosition;
		lp.y = params.yPosition;
		window.setAttributes(lp);
		
		// A value of 0 leaves the theme's own window animation in place.
		if (params.mAnimation != 0)
			window.setWindowAnimations(params.mAnimation);
		if(params.mNoTitle){
			setContentView(mDialogView);
		}
	}

	/**
	 * The cast is unchecked, so a wrong target type fails with a ClassCastException at the
	 * caller's assignment.
	 */
	public <T extends View> T getView(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 事件监听
	 */
	public void onEvent() {

	}

	/**
	 * 添加点击事件
	 * 
	 * @param id
	 * @param l
	 */
	public void setOnClickListener(int id, View.OnClickListener l) {
		// The id must exist in the dialog's content, or findViewById returns null here.
		View v = findViewById(id);
		v.setOnClickListener(l);
	}

	public void setText(int id, String v) {
		TextView view = (TextView) findViewById(id);
		view.setText(v);
	}

	public static class Builder {

		private DialogParams P;

		public Builder(Context context) {
			// Defaults to the SDK's own dialog style resource.
			this(context, Ry.style.tysdkn_dialog1);
		}

		public Builder(Context context, int themeResId) {
			P = new DialogParams(context, themeResId);
		}

		public CommonDialog create() {
			CommonDialog dialog = new CommonDialog(P.context, P.themeResId);
			dialog.apply(P);
			return dialog;
		}

		public Builder setCancelable(boolean cancelable) {
			P.mCancelable = cancelable;
			return this;
		}

		public Builder setGravity(int gravity) {
			P.mGravity = gravity;
			return this;
		}
		
		/**
		 * 记录对话框显示的位置
		 * @param x X坐标
		 * @param y Y坐标
		 * @return
		 */
		public Builder setLayoutParams(int x, int y){
			P.xPosition = x;
			P.yPosition = y;
			
			return this;
		}

		public Builder setHeight(int height) {
			P.mHeight = height;
			return this;
		}

		public Builder setNoTitle(boolean noTitle) {
			P.mNoTitle = noTitle;
			return this;
		}

		/**
		 * 设置对话框布局的资源id
		 * 
		 * @param mViewLayoutResId
		 */
		public Builder setView(int mViewLayoutResId) {
			P.mView = null;
			P.mViewLayoutResId = mViewLayoutResId;
			return this;
		}

		/**
		 * 直接设置对话框布局
		 * 
		 * @param view
		 * @return
		 */
		public Builder setView(View view) {
			P.mView = view;
			P.mViewLayoutResId = 0;
			return this;
		}

		public Builder setWidth(int width) {
			P.mWidth = width;
			return this;
		}

		public Builder showAnimation(int mAnimation) {
			P.mAnimation = mAnimation;
			return this;
		}

		public static class DialogParams {
			public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			public int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
			public int mAnimation = 0;
			public int mGravity = Gravity.CENTER;
			public boolean mCancelable = true;
			public boolean mNoTitle = false;
			public int xPosition;//显示位置的X的值
			public int yPosition;//显示位置的Y的值
			public int themeResId;
			public Context context;
			public int mViewLayoutResId;
			public View mView;

			public DialogParams(Context context, int themeResId) {
				this.context = context;
				this.themeResId = themeResId;
			}

		}
	}
}
