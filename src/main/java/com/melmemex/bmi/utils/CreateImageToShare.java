/*
 * Builds a shareable bitmap: a header band holding a resource image and optional text, stacked
 * above a snapshot of a view. The listed views are hidden while the snapshot is drawn. Background
 * and text color follow the night-mode setting. Nothing is shown on screen, and the frame must
 * already be laid out, because its current width and height size the result.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.melmemex.bmi.R;

import java.util.List;

public class CreateImageToShare {


    /**
     * Horizontal placement of the header image; it also decides where the two text lines go, if
     * anywhere.
     */
    public enum Position {
        LEFT, RIGHT, CENTER
    }


    /*
    * Create Image Share
    * Return: Bitmap */
    public static Bitmap CreateImageToShare(Context mContext,
                                                   View mFrame,
                                                   List<View> hideObject,
                                                   int sharePhoto, Float scale, Position sharePhotoPosition, int leftTopRightmarginphoto, int marginInsidePhoto,
                                                   String line1, String line2, int underTxMarginPhoto,int underTxSize,
                                                   String underline1,String underline2
    ) {

        //Image position left, right or center
        Bitmap originalImage=getBitmap(mContext.getResources().getDrawable(sharePhoto,null));
        //Scale btm Image
        Float scaleBtmPhoto=scale;

        // A scale of zero means unscaled. Other values multiply both dimensions, truncated to int,
        // e.g. 0.5 turns 400x300 into 200x150.
        if(scale==0.0f){
            scaleBtmPhoto=1.0f;
        }
        Bitmap scalePhoto = Bitmap.createScaledBitmap(originalImage,(int) (originalImage.getWidth()*scaleBtmPhoto), (int) (originalImage.getHeight()*scaleBtmPhoto), true);

        //Tạo một bitmap với kích thước bằng với frameView cộng thêm chiều cao của btm Image
        Bitmap b = Bitmap.createBitmap(mFrame.getWidth(), mFrame.getHeight()+scalePhoto.getHeight() + (leftTopRightmarginphoto*2), Bitmap.Config.ARGB_8888);
        // The result is the frame's size plus a header band of the image height with the margin
        // above and below, e.g. a 1080x1500 frame, a 200 px image and a 30 px margin give
        // 1080x1760.
        Canvas c = new Canvas(b);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //Setting background image depend on Theme Night
        switch (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            // An undefined night mode falls back to the light colors; the paint color set here is
            // reused for the text lines.
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
                c.drawColor(Color.WHITE);
                paint.setColor(mContext.getResources().getColor(R.color.colorDarkGrey));
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                c.drawColor(Color.parseColor("#424242"));
                paint.setColor(mContext.getResources().getColor(R.color.colorWhite));
                break;
        }

        //create a bitmap for the scroll view
        Bitmap shareView = Bitmap.createBitmap(mFrame.getWidth() , mFrame.getHeight(), Bitmap.Config.ARGB_8888);
        // The frame is drawn into its own bitmap first, then placed 1 px in and just below the
        // header band.
        Canvas canvas = new Canvas(shareView);


         // Hide object before create bitmap
        for(View v : hideObject){
            // INVISIBLE rather than GONE keeps the layout's size while leaving these views out of
            // the snapshot.
            v.setVisibility(View.INVISIBLE);
        }

        mFrame.layout(mFrame.getLeft(), mFrame.getTop(), mFrame.getRight(), mFrame.getBottom());
        mFrame.draw(canvas);

        // draw btm behind the view
        switch (sharePhotoPosition){
            case LEFT:
                // LEFT and RIGHT inset the image by marginInsidePhoto from that edge, and CENTER
                // centres it; all three sit leftTopRightmarginphoto below the top.
                c.drawBitmap(scalePhoto, marginInsidePhoto, leftTopRightmarginphoto, paint);
                break;
            case RIGHT:
                c.drawBitmap(scalePhoto, mFrame.getWidth()-scalePhoto.getWidth()-marginInsidePhoto, leftTopRightmarginphoto, paint);
                break;
            case CENTER:
                c.drawBitmap(scalePhoto, (mFrame.getWidth()-scalePhoto.getWidth())/2, leftTopRightmarginphoto, paint);
                break;
        }

        //Text Image Share
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(underTxSize);

        Typeface bold= ResourcesCompat.getFont(mContext, R.font.frutigerbold);
        paint.setTypeface(bold);
        paint.setFakeBoldText(true);

        // Text goes on the side opposite the image: at the left margin for RIGHT, 20 px past the
        // image for LEFT, and nowhere for CENTER. Baselines straddle the image's middle, e.g.
        // margin 30, image 200, gap 10 and size 40 give 125 and 175.
        if(sharePhotoPosition==Position.RIGHT){
            c.drawText(line1, marginInsidePhoto,  leftTopRightmarginphoto+(scalePhoto.getHeight()/2)-underTxMarginPhoto/2, paint);
            c.drawText(line2, marginInsidePhoto,  leftTopRightmarginphoto+(scalePhoto.getHeight()/2)+underTxSize+underTxMarginPhoto/2, paint);
        }else if(sharePhotoPosition==Position.LEFT){
            c.drawText(line1, marginInsidePhoto+scalePhoto.getWidth()+20,  leftTopRightmarginphoto+(scalePhoto.getHeight()/2)-underTxMarginPhoto/2, paint);
            c.drawText(line2, marginInsidePhoto+scalePhoto.getWidth()+20,  leftTopRightmarginphoto+(scalePhoto.getHeight()/2)+underTxSize+underTxMarginPhoto/2, paint);
        }

        //onAdd theo tọa độ mFrame
        c.drawBitmap(shareView, 1,  1+(leftTopRightmarginphoto*2)+scalePhoto.getHeight(), paint);

        // Show object back
        for(View v : hideObject){
            // Each listed view ends up VISIBLE, whatever its visibility was before.
            v.setVisibility(View.VISIBLE);
        }

        return b;
    }

    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap, so it can be scaled
     * like any bitmap.
     */
    private static Bitmap getBitmap(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(result);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return result;
    }
}
