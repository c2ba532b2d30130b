/*
 * Seek bar that paints coloured bands behind its track and thumb, one per ProgressItem, each as
 * wide as its percentage of the view width, laid out left to right in list order. initData must
 * supply the list before the first draw, since onDraw reads it with no null check.
 */
package com.melmemex.bmi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.melmemex.bmi.Model.ProgressItem;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {

    private ArrayList<ProgressItem> mProgressItemsList;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs,
                         int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onDraw(Canvas canvas)
    {
        // With an empty list nothing is drawn, not even the superclass track and thumb.
        if (mProgressItemsList.size() > 0) {
            int progressBarWidth = getWidth();
            int progressBarHeight = getHeight();
            int thumbOffset = getThumbOffset();
            int lastProgressX = 0;
            int progressItemWidth, progressItemRight;
            for (int i = 0; i < mProgressItemsList.size(); i++) {
                ProgressItem progressItem = mProgressItemsList.get(i);
                Paint progressPaint = new Paint();
                progressPaint.setColor(getResources().getColor(
                        progressItem.color));
                // Width is truncated to whole pixels: 18.5% of 300 px gives 55.
                progressItemWidth = (int) (progressItem.progressItemPercentage
                        * progressBarWidth / 100);

                progressItemRight = lastProgressX + progressItemWidth;
                // for last item give right bound as progress bar width
                if (i == mProgressItemsList.size() - 1
                        && progressItemRight != progressBarWidth) {
                    progressItemRight = progressBarWidth;
                }

                Rect progressRect = new Rect();
                // Top and bottom are inset by half the thumb offset.
                progressRect.set(lastProgressX, thumbOffset / 2,
                        progressItemRight, progressBarHeight - thumbOffset / 2);
                canvas.drawRect(progressRect, progressPaint);
                lastProgressX = lastProgressX + progressItemWidth;
            }
            // Called after the bands so the track and thumb are painted over them.
            super.onDraw(canvas);
        }
    }

    public void initData(ArrayList<ProgressItem> progressItemList) {
        this.mProgressItemsList = progressItemList;
    }
}
