package com.lanvetec.pro.provider.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ScrollView;

import com.lanvetec.pro.R;

public class ImageUtils {

    private ImageUtils() {
    }

    /** The whole content of the scroll view, including the part scrolled out of sight. */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Saves the bitmap to the gallery and tells the user. Returns the saved image's URI text,
     * or null when it could not be saved.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "lanvetec_" + System.currentTimeMillis(), null);
        ToastUtils.showToastResource(context, uri != null ? R.string.success : R.string.share_fail);
        return uri;
    }
}
