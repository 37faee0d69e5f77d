package com.dalnora.pack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurUtil {

    /**
     * 使用 RenderScript 对传入的 Bitmap 进行高斯模糊。
     *
     * @param context 应用上下文，用于创建 RenderScript
     * @param src     源 Bitmap（模糊结果会写回其中）
     * @param radius  模糊半径
     * @return 模糊后的源 Bitmap
     */
    public static Bitmap blurBitmap(Context context, Bitmap src, int radius) {
        // 1. 创建 RenderScript 上下文
        RenderScript rs = RenderScript.create(context);

        // 2. 创建 ScriptIntrinsicBlur
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 3. 创建输入和输出的 Allocation
        Allocation in = Allocation.createFromBitmap(rs, src);
        Allocation out = Allocation.createTyped(rs, in.getType());

        // 4. 设置模糊半径
        intrinsicBlur.setRadius(radius);
        // 设置输入 Allocation
        intrinsicBlur.setInput(in);

        // 5. 执行模糊操作
        intrinsicBlur.forEach(out);

        // 6. 将结果复制回源 Bitmap
        out.copyTo(src);

        // 7. 释放资源
        rs.destroy();

        return src;
    }
}
