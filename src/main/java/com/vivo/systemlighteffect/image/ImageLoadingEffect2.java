/*
 * Builds a loading animation from three blurred, 50-pixel-stroked rounded-rectangle nodes, each
 * given a four-color list that starts and ends on the same color. createStrokeNode makes the paint
 * and node, attaches a size listener created with index 1, and registers the node. The constructor
 * tilts the second and third nodes by -30 and +30 degrees. It gives those two rotation updaters
 * indexed 2 and 3, and adds Effect2BlurUpdater blur animations indexed 0 to 2 for all three nodes
 * in the default group.
 */
package com.vivo.systemlighteffect.image;

import lighteffect.Effect2BlurUpdater;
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

public class ImageLoadingEffect2 extends BaseCanvasEffect {

    public float offsetX = 0f;
    public float offsetY = 0f;

    public ImageLoadingEffect2(Context context) {
        super(context);

        // This node keeps rotation 0 and gets no rotation animation; its colors carry 0x40 alpha,
        // half of the 0x80 used by the two tilted nodes.
        RoundRectNode node = createStrokeNode(new int[]{Color.parseColor("#40ff0000"), Color.parseColor("#4000ff00"), Color.parseColor("#400000ff"), Color.parseColor("#40ff0000")});         // 创建节点
        addToDefaultGroup(new AnimationItem(2000, 2000, new Effect2BlurUpdater(this,node, 0))); // 创建动画配置，并添加到默认分组

        node = createStrokeNode(new int[]{Color.parseColor("#804B0082"), Color.parseColor("#80ff0000"), Color.parseColor("#80ffa500"), Color.parseColor("#804B0082")}); // 创建节点
        node.rotation = -30.0f;
        addToDefaultGroup(new AnimationItem(0, 2000, new RotateUpdater(node, 2)));  // 添加旋转动画，并添加到默认分组
        addToDefaultGroup(new AnimationItem(2000, 2000, new Effect2BlurUpdater(this,node, 1))); // 创建动画配置，并添加到默认分组


        node = createStrokeNode(new int[]{Color.parseColor("#804Bff82"), Color.parseColor("#80ff0012"), Color.parseColor("#80ffa8a1"), Color.parseColor("#804Bff82")}); // 创建节点
        node.rotation = 30.0f;
        addToDefaultGroup(new AnimationItem(0, 2000, new RotateUpdater(node, 3)));  // 添加旋转动画，并添加到默认分组
        addToDefaultGroup(new AnimationItem(2000, 2000, new Effect2BlurUpdater(this,node, 2))); // 创建动画配置，并添加到默认分组
    }

    /**
     * The colors are not set on the paint here; only the size listener gets them, along with the
     * paint and node. Because addNode has already run, the caller only configures rotation and
     * animations.
     */
    public final RoundRectNode createStrokeNode(int[] colors) {
        Paint paint = new Paint();                                            // 初始化画笔
        // A NORMAL blur softens both sides of the 50 px stroke equally.
        BlurMaskFilter blurFilter = new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL);  // 创建BlurMaskFilter
        paint.setMaskFilter(blurFilter);                                      // 设置画笔的MaskFilter为blurFilter
        paint.setStyle(Paint.Style.STROKE);                                   // 设置画笔Style为Stroke
        paint.setStrokeWidth(50);                                             // 设置画笔宽度50

        RoundRectNode node = new RoundRectNode(paint);                        // 创建RoundRectNode
        node.sizeListener = new ShaderSizeUpdater(this, colors, paint,  node, 1);                    // 设置node的尺寸变化监听器
        addNode(node);                                             // 添加node
        return node;
    }
}
