/*
 * Glide transformation that redraws an image with rounded corners at its original size. The radius
 * is given in dp and converted once to pixels.
 */
package com.lanvetec.pro.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 自定义需要设置的圆角大小圆角
 */
public class CornerTransform extends BitmapTransformation {
  private float radius = 0f;

  /**
   * @param context 上下文
   * @param dp      需要设置的圆角大小
   */
  public CornerTransform(Context context, int dp) {
    super(context);

    // Uses the system display density, so 8 dp at a density of 3.0 gives a 24 px radius.
    radius = Resources.getSystem().getDisplayMetrics().density * dp;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return roundCorners(pool, toTransform, radius);
  }

  @Override
  public String getId() {
    // Appending the rounded radius gives each radius its own cache key.
    return CornerTransform.class.getName() + Math.round(radius);
  }

  private static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius) {
    if (source == null) return null;

    // A pooled bitmap of the same size is reused when one is available. outWidth and outHeight are
    // not used, so the result matches the source size.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    // The clamped shader paints the source pixels only inside the rounded rectangle drawn below.
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return result;
  }
}
