/*
 * Draws the current user's uid as a faint, centered, tilted watermark over the view. Each onDraw
 * pulls the uid from TYAppService.tyuserinfo, sets text and color, then rotates the canvas around
 * the view center before letting TextView paint; onMeasure reserves 80 extra pixels of height.
 */
package com.sdk.tysdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.sdk.tysdk.bean.TYUserInfo;

/**
 * 水印
 */

@SuppressLint("AppCompatCustomView")
public class WaterMarkText extends TextView {

	private int mDegree;
	
	
    public WaterMarkText(Context context) {
        this(context, null);
    }

    public WaterMarkText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
		// Centering keeps the text near the pivot used for rotation in onDraw.
		setGravity(Gravity.CENTER);
    }

	@Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(),getExtendedPaddingTop());
        // 330 degrees equals a 30-degree counter-clockwise tilt, pivoting on the view's center so
        // the text stays roughly in place.
        canvas.rotate(330, getWidth() / 2.0F, getHeight() / 2.0F);
		TYUserInfo userInfo = TYAppService.tyuserinfo;
		// The 0x66 alpha byte makes the gray text about 40% opaque.
		setTextColor(Color.parseColor("#66999999"));
		setText(userInfo.getUid()+"");
        super.onDraw(canvas);
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Adds 80 px to the measured height so the tilted text has vertical room.
            setMeasuredDimension(getMeasuredWidth(),
                    getMeasuredHeight()+80);
    }


    public void setDegree(int degree){
		mDegree = degree;
	}
}
