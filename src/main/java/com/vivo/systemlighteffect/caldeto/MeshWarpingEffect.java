/*
 * Builds a canvas effect that draws a bitmap through a MeshWarpingNode fed with mesh bytes, placed
 * at the origin and sized to the given width and height, and starts its animation at once. The
 * constructor adds the node, stops running animations, resets the node's animaValue to zero,
 * registers a new transition bound to this effect and then starts animation group 0.
 */
package com.vivo.systemlighteffect.caldeto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;

import app.device.SystemUtils;
import app.lighteffect.AnimationGroup;
import app.lighteffect.AnimationItem;
import app.caldeto.CaldeToEffectListener;
import app.caldeto.MeshWarpingNode;
import app.worker.BaseCanvasEffect;

import java.util.HashMap;

public class MeshWarpingEffect extends BaseCanvasEffect {
    public final MeshWarpingNode meshWarper;
    public AnimationItem warpTransition;

    public MeshWarpingEffect(Context context, Bitmap bitmap, int width, int height, byte[] meshData) {
        super(context);
        Paint paint = new Paint();
        meshWarper = new MeshWarpingNode(bitmap, paint, meshData);
        meshWarper.left = 0.0f;
        meshWarper.top = 0.0f;
        meshWarper.width = width;
        meshWarper.height = height;
        meshWarper.sizeListener = new CaldeToEffectListener(this);
        addNode(meshWarper);
        stopAll();
        meshWarper.animaValue = 0.0f;
        // detach the previous transition from the default group
        if (warpTransition != null) {
            AnimationGroup group = (AnimationGroup) ((HashMap) animationManager.groups).get(0);
            if (group != null) {
                group.animations.remove(warpTransition);
            }
        }
        // The transition's listener is bound to this effect, the same kind of listener the node
        // uses for size changes.
        warpTransition = new AnimationItem(100, 1600, new CaldeToEffectListener(this));
        addAnimation(warpTransition);
        SystemClock.elapsedRealtime();
        SystemUtils.logDebug("BaseCanvasEffect", "play id:" + id);
        animationManager.start(0);
    }
}
