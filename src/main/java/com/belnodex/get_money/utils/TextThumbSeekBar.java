/*
 * Draws the current progress number centred on the seek bar's thumb, on top of the normal seek bar
 * drawing. The thumb width and text size come from dimension resources read once in the
 * constructor. onDraw works out the thumb's horizontal centre on every frame from progress, max,
 * padding and thumb offset.
 */
package com.belnodex.get_money.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.belnodex.get_money.R;

public class TextThumbSeekBar extends AppCompatSeekBar {

    private int thumbSize;
    private TextPaint textPaint;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attributeSet) {
        // Delegating with seekBarStyle keeps the default seek bar look, and routes every
        // constructor through the three-argument one so the paint is always set up.
        this(context, attributeSet, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        this.thumbSize = this.getResources().getDimensionPixelSize(R.dimen.thumb_size);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.thumb_text_size));
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Centre alignment makes the x passed to drawText the middle of the text, so only the
        // thumb centre has to be computed.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // super draws the track and thumb first, so the number is painted over them.
        super.onDraw(canvas);

        String currentProgress = String.valueOf(this.getProgress());
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(currentProgress, 0, currentProgress.length(), bounds);

        int leftBound = this.getPaddingLeft() - this.getThumbOffset();
        int rightBound = this.getPaddingRight() - this.getThumbOffset();
        int spaceWidth = this.getWidth() - leftBound - rightBound;
        // Thumb centre x = leftBound + spaceWidth*ratio + thumbSize*(0.5 - ratio). Example: width
        // 500, paddings 20, thumb offset 0, thumb 40, max 100. Progress 0 gives 20 + 0 + 20 = 40,
        // progress 50 gives 20 + 230 + 0 = 250, and progress 100 gives 20 + 460 - 20 = 460. The
        // baseline sits half the text height below the view's middle, which centres the digits
        // vertically.
        float ratio = (float) this.getProgress() / (float) this.getMax();

        // centre the progress text on the thumb
        canvas.drawText(currentProgress, leftBound + spaceWidth * ratio + this.thumbSize * (0.5f - ratio), this.getHeight() / 2f + bounds.height() / 2f, this.textPaint);
    }

}
