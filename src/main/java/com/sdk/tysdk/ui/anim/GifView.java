/*
 * Plays a raw GIF resource in a loop with android.graphics.Movie. setMovieResource decodes the
 * stream and resets the start time, and onMeasure requests the movie's own size. onDraw picks the
 * frame from elapsed uptime, fits it inside the view keeping its aspect ratio, centers it, and
 * invalidates again to keep animating.
 */
package com.sdk.tysdk.ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 循环播放raw目录下的gif动画，按比例缩放后居中显示
 */
public class GifView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie不支持硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int id) {
        InputStream is = getResources().openRawResource(id);
        try {
            // decodeStream returns null for data it cannot read; the null checks in onMeasure and
            // onDraw then leave the view empty.
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Zero means "not started", so the next onDraw takes its own time as frame zero.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the movie's size unless the spec is EXACTLY, or AT_MOST with a smaller
        // limit.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // Elapsed time modulo duration loops the clip: 2500 ms into a 1000 ms gif shows frame time
        // 500. With zero duration only the first frame is drawn.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        // The smaller ratio makes the whole frame fit. A 100x50 gif in a 300x300 view scales by 3
        // to 300x150 and is shifted down (300-150)/2 = 75 px.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // A zero-duration movie draws once and stops redrawing.
        if (duration > 0) {
            invalidate();
        }
    }
}
