/*
 * A tab item for the main pager that inflates an icon and a label into itself. When it gains
 * focus, the icon is marked selected and the label turns blue (#4366FF); when it loses focus, the
 * icon is deselected and the label turns gray (#878787). setMyBackGround swaps the icon's
 * background drawable.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

public class MainPagerItemView extends FrameLayout {

	public MainPagerItemView(Context context) {
		super(context);
		init(context, null);
	}

	public MainPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MainPagerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);	}
	
	private TextView tysdkn_mainapger_img_text;
	private ImageView tysdkn_mainapger_img_icon;
	

	private void init(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the layout to the view, so rootView is this
		// FrameLayout and the lookups search its new children.
		View rootView = LayoutInflater.from(context).inflate(Ry.layout.tysdkn_mainpager_title_item, this);
		tysdkn_mainapger_img_icon = (ImageView)rootView.findViewById(Ry.id.tysdkn_mainapger_img_icon);
		tysdkn_mainapger_img_text = (TextView) rootView.findViewById(Ry.id.tysdkn_mainapger_img_text);
		context.obtainStyledAttributes(attrs,Ry.styleable.mainText);
		
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// The icon's selected state lets a state-list background show its selected image; the text
		// color is set directly because it has no state list here.
		if (gainFocus) {
			tysdkn_mainapger_img_icon.setSelected(true);
			tysdkn_mainapger_img_text.setTextColor(Color.parseColor("#4366FF"));
		} else {
			tysdkn_mainapger_img_icon.setSelected(false);
			tysdkn_mainapger_img_text.setTextColor(Color.parseColor("#878787"));
		}
	}

	public void setMyBackGround(int resid) {
		tysdkn_mainapger_img_icon.setBackgroundDrawable(this.getResources().getDrawable(resid));
	}

}
