/*
 * Holds the one-byte-per-pixel mask bitmap, its backing byte array, its size and the stamp radius;
 * SmearRenderer.setSize allocates them and SmearTask fills them.
 */
package smear.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PathMeasure;

/// 遮罩缓冲区
/// 负责生成渐变透明度的遮罩位图
public final class MaskBuffer {

    public final PathMeasure pathMeasure = new PathMeasure();  // 路径测量工具

    public final float density;  // 设备像素密度

    public float blurRadius;  // 模糊半径

    public Bitmap maskBitmap;  // 遮罩位图

    public byte[] maskBytes;  // 遮罩像素数据

    public int maskWidth, maskHeight;  // 遮罩尺寸

    public MaskBuffer(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
