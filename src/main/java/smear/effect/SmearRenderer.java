/*
 * Renders a glowing outline around a path in two layers: a shader-coloured stroke along an offset
 * copy of the path, drawn through a blur render node, and a blurred white glow stroke over the
 * outline itself. The constructor builds the paints, the runtime shader and a restarting animation
 * whose ticks update the shader's progress uniform. setSize must run before SmearTask fills the
 * mask and before draw, because it allocates the mask bitmap and bytes and sizes the blur.
 * SmearTask in mode 0 fills shapePath, pathOutline and the shader's pathMap input, and draw does
 * nothing until pathOutline is set.
 */
package smear.effect;

import app.dispatch.SwitchCallback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;

import app.device.ScreenUtils;
import app.device.SystemUtils;
import app.lighteffect.AnimationItem;
import com.vivo.systemlighteffect.R;
import com.vivo.walkietalkie.biz_common.data.MultiPurposeCallback;
import graphics.effect.BlurRenderer;
import graphics.effect.CanvasPainter;

import java.nio.ByteBuffer;

/**
 * 轮廓光效渲染器
 * 该类处理轮廓光效的渲染，使用模糊和渐变遮罩实现平滑光效
 */
public final class SmearRenderer {

    /**
     * Set through setCallback; while it is null, animation ticks still update the shader but
     * trigger no redraw.
     */
    public SmearAnimatorCallback callback;  // 动画回调

    public final Context context;  // 应用上下文

    public final MultiPurposeCallback scheduler;  // 消息调度器

    /**
     * Offset copy of the outline rebuilt by SmearTask and stroked by PathSmearCallback with the
     * gradient shader.
     */
    public final Path shapePath;  // 偏移路径

    /**
     * Null until SmearTask assigns it.
     */
    public Path pathOutline;  // 轮廓路径

    public final MaskBuffer maskBuffer;  // 遮罩缓冲区，用于生成渐变遮罩

    /**
     * Their sum widens the region that draw renders through the blur.
     */
    public final float strokeWidth, blurRadius;  // 描边宽度和模糊半径

    public final RectF bounds = new RectF();  // 路径边界框

    public final BlurRenderer blurEffect;  // 模糊效果渲染器

    public final Paint glowPaint, outlinePaint;  // 发光画笔和描边画笔
    public final RuntimeShader shader;  // 运行时着色器

    /**
     * Five fully opaque stops passed to the shader as uColor1 to uColor5 through colorToFloats.
     */
    public final int color1 = 0xFFFF7474, color2 = 0xFFFFBD87, color3 = 0xFF7FD4FC, color4 = 0xFF5B82FF, color5 = 0xFFBC99FF;  // 渐变颜色

    /**
     * Last size given to setSize; draw clamps the blur region to it.
     */
    public int width, height;  // 视图尺寸

    public SmearRenderer(Context context) {
        this.context = context;
        SystemUtils.checkHdrSupport(context);  // 检查HDR支持

        // 初始化遮罩缓冲区
        maskBuffer = new MaskBuffer(context);

        // 初始化发光画笔
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(0xFFFFFFFF);  // 默认白色
        glowPaint.setStyle(Paint.Style.STROKE);  // 描边样式
        glowPaint.setStrokeWidth(ScreenUtils.dipToPx(context, 8));  // 描边宽度8dp
        glowPaint.setAlpha((int) (255 * 0.6f));  // 60%透明度
        glowPaint.setMaskFilter(new BlurMaskFilter(
                ScreenUtils.dipToPx(context, 10),  // 模糊半径
                BlurMaskFilter.Blur.NORMAL
        ));
        SystemUtils.setPaintHdrInfo(glowPaint, true, 2.0f);  // 设置HDR参数

        // 初始化轮廓参数
        strokeWidth = ScreenUtils.dipToPx(context, 20);  // 轮廓宽度20dp
        blurRadius = ScreenUtils.dipToPx(context, 20);  // 模糊半径20dp

        // 初始化轮廓画笔
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setAlpha((int) (255 * 0.8f));  // 80%透明度
        SystemUtils.setPaintHdrInfo(outlinePaint, true, 1f);  // 设置HDR参数

        // 初始化着色器
        shader = new RuntimeShader(SystemUtils.readRawResourceText(context, R.raw.outline_gradient_effect));
        initShaderUniforms();

        // 初始化模糊效果，增强渐变效果
        blurEffect = new BlurRenderer(2f);
        // Caps the blur radius at 99: a radius of 60 is used as is, while 120 becomes 99.
        if (blurRadius > 99) {
            blurEffect.setRadius(99f);
        } else {
            blurEffect.setRadius(blurRadius);
        }
        // 创建基础路径
        shapePath = new Path();

        // 初始化消息调度器
        scheduler = new MultiPurposeCallback(7);
        scheduler.clearIndex(60);

        // 创建渐变动画并循环播放
        AnimationItem item = new AnimationItem(0, 4000, new PathSmearCallback(this), new SwitchCallback(0x14));
        item.repeatMode = ValueAnimator.RESTART;  // 重复模式：重新开始
        item.repeatCount = Integer.MAX_VALUE;  // 无限重复

        // 注册渐变动画到调度器
        scheduler.addListener(0, item);
    }

    /**
     * 设置效果视图的尺寸
     * 初始化所有与尺寸相关的参数
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // 计算遮罩尺寸
        int maskWidth = (int) (width * 1.0f);
        int maskHeight = (int) (height * 1.0f);

        // 设置遮罩缓冲区尺寸
        maskBuffer.maskWidth = maskWidth;
        maskBuffer.maskHeight = maskHeight;
        // ALPHA_8 stores one byte per pixel, so a width * height byte array matches the layout
        // that copyPixelsFromBuffer reads.
        maskBuffer.maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ALPHA_8);
        maskBuffer.maskBytes = ByteBuffer.allocate(maskBuffer.maskWidth * maskBuffer.maskHeight).array();
        // Stamp radius of 10dp in pixels; e.g. density 3 gives 30.
        maskBuffer.blurRadius = 1.0f * 20 / 2.0f * maskBuffer.density;

        // 设置模糊效果尺寸
        blurEffect.setSize(width, height);
    }

    /**
     * 主绘制方法
     * 渲染轮廓光效
     */
    public final void draw(Canvas canvas) {
        // Nothing is drawn until SmearTask has built the outline.
        if (pathOutline == null) return;
        if (shapePath == null || canvas == null) return;

        // 设置渐变颜色
        shader.setFloatUniform("uColor1", colorToFloats(color1));
        shader.setFloatUniform("uColor2", colorToFloats(color2));
        shader.setFloatUniform("uColor3", colorToFloats(color3));
        shader.setFloatUniform("uColor4", colorToFloats(color4));
        shader.setFloatUniform("uColor5", colorToFloats(color5));

        // 计算路径边界并确保有足够空间绘制渐变
        shapePath.computeBounds(bounds);
        // Grows the bounds by stroke width plus blur radius on every side so the stroke and its
        // blur are not cut; e.g. left 100 and right 300 with an expansion of 40 become 60 and 340,
        // then the four sides are clamped to 0..width and 0..height.
        float expansion = strokeWidth + blurRadius;
        bounds.inset(-expansion, -expansion);

        // 确保边界不超出视图范围
        if (bounds.left <= 0) {
            bounds.left = 0;
        }
        if (bounds.top <= 0) {
            bounds.top = 0;
        }
        if (bounds.right >= width) {
            bounds.right = width;
        }
        if (bounds.bottom >= height) {
            bounds.bottom = height;
        }
        canvas.save();
        // Pairs with the 0.5 scale inside PathSmearCallback.paint: the path is recorded at half
        // size and the resulting node is drawn back at full size. save and restore keep this scale
        // away from the glow stroke.
        canvas.scale(2, 2);
        // A new painter each frame; it only reads renderer fields, so it always strokes the
        // current shapePath.
        CanvasPainter block = new PathSmearCallback(this);

        // 使用模糊效果增强渐变平滑度
        RenderNode effectNode = blurEffect.renderBlurRegion(bounds, block);
        canvas.drawRenderNode(effectNode);
        canvas.restore();

        // 绘制发光效果
        canvas.drawPath(pathOutline, glowPaint);
    }

    public final void setCallback(SmearAnimatorCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from the constructor once the shader exists; attaching the shader to outlinePaint is
     * what gives the outline stroke its gradient colours.
     */
    private void initShaderUniforms() {
        // 设置渐变颜色
        shader.setFloatUniform("uColor1", colorToFloats(color1));
        shader.setFloatUniform("uColor2", colorToFloats(color2));
        shader.setFloatUniform("uColor3", colorToFloats(color3));
        shader.setFloatUniform("uColor4", colorToFloats(color4));
        shader.setFloatUniform("uColor5", colorToFloats(color5));

        // 设置路径映射比例
        shader.setFloatUniform("pathMapScale", 1.0f);

        // 设置渐变参数
        outlinePaint.setShader(shader);
    }

    /**
     * 将整数类型的颜色转换为浮点数组
     *
     * @param color 整数类型的颜色
     * @return 浮点数组，包含红、绿、蓝、透明度四个分量
     */
    public static float[] colorToFloats(int color) {
        // Extracts channels from an ARGB int and returns them in RGBA order; e.g. 0xFF5B82FF gives
        // about {0.357, 0.510, 1.0, 1.0}.
        float red = (color >> 16 & 0xFF) / 255.0f;
        float green = (color >> 8 & 0xFF) / 255.0f;
        float blue = (color & 0xFF) / 255.0f;
        float alpha = (color >> 24 & 0xFF) / 255.0f;
        return new float[]{red, green, blue, alpha};
    }
}
