/*
 * Produces a blurred copy of a bitmap by shrinking it to a tenth of its size and running
 * RenderScript's intrinsic blur on the small copy. The returned bitmap keeps the reduced size, so
 * showing it at full size depends on the view stretching it.
 */
package com.lanvetec.pro.custom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmap {
    /**
     * 图像的模糊效果处理
     * @param context 上下文
     * @param image  内容
     * @return 输出结果
     */
    public static Bitmap blur(Context context, Bitmap image) {
        float BITMAP_SCALE = 0.1f; // 缩放比例
        float BLUR_RADIUS = 25f;//模糊半径
        // 计算图片缩小后的长宽
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        // Scaling first makes the blur cheaper and wider in effect, so a 1080x1920 image becomes
        // 108x192. A side under 5 pixels rounds to 0 here, and createScaledBitmap rejects that
        // with an exception.
        int height = Math.round(image.getHeight() * BITMAP_SCALE);
        // 将缩小后的图片做为预渲染的图片。
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // 创建一张渲染后的输出图片。
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        // 创建RenderScript内核对象
        RenderScript renderScript = RenderScript.create(context);
        // 创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        // 设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(BLUR_RADIUS);
        // 设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);
        // 将Allocation中的数据复制到输出图片
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the RenderScript context hold native resources, so they
        // are released once the pixels have been copied out.
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        renderScript.destroy();

        return outputBitmap;
    }
}
