/*
 * Builds a loading animation from three blurred, 50-pixel-stroked rounded-rectangle nodes, and
 * each node has its own four-color list whose first and last colors match. createStrokeNode
 * creates and registers each node and hands its colors and paint to a size listener. The
 * constructor then tilts the second and third nodes by -30 and +30 degrees. It queues a rotation
 * animation for those two nodes and a blur animation for all three in the default group, with
 * index 0, 1 or 2 passed to each updater in order.
 */
package com.vivo.systemlighteffect.image;

import lighteffect.BlurUpdater;
import lighteffect.RotateUpdater;
import lighteffect.ShaderSizeUpdater;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;

import app.lighteffect.AnimationItem;

import app.worker.BaseCanvasEffect;

import graphics.effect.RoundRectNode;

/**
 * 加载图片Effect
 */

public class ImageLoadingEffect extends BaseCanvasEffect {

    public float offsetX = 0f;
    public float offsetY = 0f;

    public ImageLoadingEffect(Context context) {
        super(context);

        // The first node uses 0x40 alpha on every color and gets only a blur animation, no
        // rotation; the later two use 0x80 alpha.
        RoundRectNode node = createStrokeNode(new int[]{Color.parseColor("#40ff0000"), Color.parseColor("#4000ff00"), Color.parseColor("#400000ff"), Color.parseColor("#40ff0000")});         // 创建节点
        addToDefaultGroup(new AnimationItem(2000, 2000, new BlurUpdater(this,node, 0))); // 创建动画配置，并添加到默认分组

        node = createStrokeNode(new int[]{Color.parseColor("#804B0082"), Color.parseColor("#80ff0000"), Color.parseColor("#80ffa500"), Color.parseColor("#804B0082")}); // 创建节点
        node.rotation = -30.0f;
        addToDefaultGroup(new AnimationItem(0, 2000, new RotateUpdater(node, 0)));  // 添加旋转动画，并添加到默认分组
        addToDefaultGroup(new AnimationItem(2000, 2000, new BlurUpdater(this,node, 1))); // 创建动画配置，并添加到默认分组


        node = createStrokeNode(new int[]{Color.parseColor("#804Bff82"), Color.parseColor("#80ff0012"), Color.parseColor("#80ffa8a1"), Color.parseColor("#804Bff82")}); // 创建节点
        node.rotation = 30.0f;
        addToDefaultGroup(new AnimationItem(0, 2000, new RotateUpdater(node, 1)));  // 添加旋转动画，并添加到默认分组
        addToDefaultGroup(new AnimationItem(2000, 2000, new BlurUpdater(this,node, 2))); // 创建动画配置，并添加到默认分组
    }

    /**
     * The colors never reach the paint here; only the size listener receives them, together with
     * the paint and the node. The node is already added before it is returned, so callers only set
     * rotation and animations.
     */
    public final RoundRectNode createStrokeNode(int[] colors) {
        Paint paint = new Paint();                                            // 初始化画笔
        // A NORMAL blur spreads on both sides of the 50 px stroke, softening its inner and outer
        // edges alike.
        BlurMaskFilter blurFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL);  // 创建BlurMaskFilter
        paint.setMaskFilter(blurFilter);                                      // 设置画笔的MaskFilter为blurFilter
        paint.setStyle(Paint.Style.STROKE);                                   // 设置画笔Style为Stroke
        paint.setStrokeWidth(50);                                             // 设置画笔宽度50

        RoundRectNode node = new RoundRectNode(paint);                        // 创建RoundRectNode
        node.sizeListener = new ShaderSizeUpdater(this, colors, paint,  node, 0);                    // 设置node的尺寸变化监听器
        addNode(node);                                             // 添加node
        return node;
    }
}
