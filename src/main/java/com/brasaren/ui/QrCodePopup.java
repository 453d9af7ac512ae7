/*
 * A popup that shows a title and an image loaded from a URL, with confirm and cancel buttons.
 * Everything is built in the constructor from a layout looked up by name. showAt centres the popup
 * over a view and dims the host window, and QrDismissListener restores the brightness when the
 * popup closes.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brasaren.utils.BrasaRenUtil;

public final class QrCodePopup extends PopupWindow{

	private View contentView;
	private TextView titleText;
	private ImageView qrImage;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Host activity: this popup dims and restores its window, and the cancel handler finishes it.
	 */
	FragmentActivity activity;
	QrConfirmCallback callback;
	/**
	 * Shared with QrDismissListener, which rewrites it to restore the window alpha.
	 */
	WindowManager.LayoutParams layoutParams;
	public QrCodePopup(String title,String url,FragmentActivity activity,QrConfirmCallback callback){
		this.callback = callback;
		this.activity = activity;
	    contentView = (LayoutInflater.from(this.activity).inflate(getIdByName(this.activity, "layout", "xygame_input_image_pop_layout"), null));
		qrImage = (ImageView) contentView.findViewById(getIdByName(this.activity, "id", "iv_erweima"));
		titleText = (TextView) contentView.findViewById(getIdByName(this.activity, "id", "tv_title"));
		confirmButton = (Button) contentView.findViewById(getIdByName(this.activity, "id", "btn_sucess"));
		cancelButton = (Button) contentView.findViewById(getIdByName(this.activity, "id", "btn_cancl"));
		// A null or empty url leaves the image view as the layout defines it.
		if(!TextUtils.isEmpty(url)){
			BrasaRenUtil.displayImage(this.activity, qrImage, url);
		}
		titleText.setText(title);
		cancelButton.setOnClickListener(new QrCloseListener(this));
		confirmButton.setOnClickListener(new QrConfirmListener(this));
		setContentView(contentView);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A non-null background lets the focusable popup close on outside touches.
		setBackgroundDrawable(new BitmapDrawable());
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(android.R.style.Animation_Dialog);
	}
	
	public void showAt(View v){
		showAtLocation(v, Gravity.CENTER, 0, 0);
		// An alpha of 0.7 dims the whole host window. The listener registered just after this
		// restores it to 1.0 when the popup closes.
		layoutParams = this.activity.getWindow().getAttributes();
		layoutParams.alpha = 0.7f;
		this.activity.getWindow().setAttributes(layoutParams);
		setOnDismissListener(new QrDismissListener(this));
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
