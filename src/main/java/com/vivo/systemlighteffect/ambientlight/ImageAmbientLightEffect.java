/*
 * Sets up a BlurNode holding two MeshOrRectNode children and keeps it sized to the effect on each
 * layout. The children's paints share one color filter that lowers saturation to 0.4 and then
 * scales RGB by 1.5.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.HashMap;

import app.worker.BaseCanvasEffect;

import graphics.effect.MeshOrRectNode;
import graphics.effect.BlurNode;

/**
 * 模糊加过曝处理的图片环境光效果
 */
public class ImageAmbientLightEffect extends BaseCanvasEffect {
    public final BlurNode imageNode;

    public ImageAmbientLightEffect(Context context) {
        super(context);
        new HashMap<>();
        // 创建 ColorMatrix 来控制饱和度（目前降低饱和度）
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.4f);
        // The scale is applied after the saturation set on the previous line.
        // Both the saturation and the 1.5x RGB scale apply.
        ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(1.5f, 1.5f, 1.5f, 1); // 将颜色的RGB通道放大1.5倍进行颜色调整
        // A channel left at 0.6 by the saturation step ends at 0.9, values above about 0.67 reach
        // the 1.0 ceiling, and alpha keeps its multiplier of 1.
        colorMatrix.postConcat(scaleMatrix);
        final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

        Paint paint1 = new Paint();
        Paint paint2 = new Paint();
        paint1.setColorFilter(colorFilter);
        paint2.setColorFilter(colorFilter);
        int depth = 0;

        MeshOrRectNode meshNode = new MeshOrRectNode(paint1, depth);

        MeshOrRectNode meshNode2 = new MeshOrRectNode(paint2, depth);


        imageNode = new BlurNode(4.0F, 80);
        imageNode.addChild(meshNode2);
        // The children are added in this order, meshNode2 then meshNode, both with depth 0.
        imageNode.addChild(meshNode);
        addNode(imageNode);
    }

    @Override
    public final void layout(int w, int h, int left, int top) {
        super.layout(w, h, left, top);

        imageNode.setSize(w, h);
    }

}
