/*
 * Turns a text string into a square black-and-white QR code bitmap using ZXing's QRCodeWriter. It
 * returns null instead of throwing when the content is empty or encoding fails.
 */
package com.lanvetec.pro.custom.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanvetec.pro.provider.utils.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public final class AppUtils1 {

    /**
     * 创建二维码图片
     *
     * @param content content
     * @param size    size
     * @return Bitmap
     */
    public static Bitmap generateQrCode(String content, int size) {
        try {

            // Empty or null content yields null before any encoding, so callers must handle a null
            // bitmap.
            if (android.text.TextUtils.isEmpty(content)) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符编码
            hints.put(EncodeHintType.MARGIN, 2); // 设置二维码边框距,值越小,边框距越短
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is already scaled to size by size, so each matrix cell maps to exactly
            // one output pixel.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints); //BitMatrix类:确定像素的点
            // Pixels are stored row by row: for size 200, the point x=3, y=2 lands at index
            // 2*200+3 = 403, which matches the stride of size passed to setPixels below.
            int[] pixels = new int[size * size]; // 每个像素的颜色
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = Color.BLACK;  // 0xff000000:真黑
                    } else {
                        pixels[y * size + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


}
