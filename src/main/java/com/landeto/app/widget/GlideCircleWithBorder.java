/*
 * Glide bitmap transformation that crops an image to a centred circle. When built with a width and
 * colour, it also strokes a border inside the circle's edge. transform ignores the requested
 * output size and delegates to circleCrop, which works from the source's shorter side.
 */
package com.landeto.app.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleWithBorder extends BitmapTransformation {
    private Paint mBorderPaint;
    private float mBorderWidth;
    /**
     * Leaves the border paint null and the width at 0, so circleCrop draws a plain circle the full
     * size of the shorter side.
     */
    public GlideCircleWithBorder() {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }
    /**
     * borderWidthDp is in dp and is scaled by the system density; borderColor is the stroke colour.
     */
    public GlideCircleWithBorder(int borderWidthDp, int borderColor) {
        super();
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidthDp;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The square is shrunk by half the border width. For example, a 200×300 source with a 2dp
        // border at density 2 (4 px) gives size 198, x 1 and y 51.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a bitmap from Glide's pool; if the pool returns null, a new one is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if(mBorderPaint!=null){
            // The stroke is centred on r minus half its width so it stays inside the bitmap. With
            // r 99 and a 4 px stroke it spans radius 95 to 99.
            canvas.drawCircle(r, r, r-(mBorderWidth / 2), mBorderPaint);
        }
        return result;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

}
