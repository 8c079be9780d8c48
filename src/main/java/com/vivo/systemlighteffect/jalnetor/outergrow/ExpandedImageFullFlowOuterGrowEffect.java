/*
 * Extends the full-flow outer grow with a second mesh layer (imageLayer) that has its own flow
 * shader. The flow ring is clipped outside a square-cornered path, and updateMesh builds both
 * meshes with different corner radii before a single updateLayout.
 */
package com.vivo.systemlighteffect.jalnetor.outergrow;

import mesh.MeshData;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;


import app.lighteffect.shader.FlowLightEffect;

import graphics.effect.MeshNode;

public class ExpandedImageFullFlowOuterGrowEffect extends FullFlowOuterGrowEffect {

    public MeshNode imageLayer;
    public FlowLightEffect imageShader;
    public final Path clipPath = new Path();

    public ExpandedImageFullFlowOuterGrowEffect(Context context) {
        super(context);
        blurNode.setScale(2.0f);
    }

    @Override
    public final void initSizes() {
        // Runs inside the superclass constructor before initShader. Because spread and startValue
        // belong to the superclass, whose initializers have already run, 162 and 52 replace 50 and
        // 2.
        spread = 162f;
        startValue = 52f;
    }

    @Override
    public final void initShader() {
        super.initShader();
        // The clip is attached here because initShader runs during the superclass constructor, and
        // clipPath is still null at that time.
        // The corner radius is reset to 0 and the bounds are marked dirty before the path is
        // fetched, so the clip excludes a square-cornered path.
        shaderDrawable.clip = canvas -> {
            this.cornerRadius = 0.0f;
            this.boundsDirty = true;
            canvas.clipOutPath(getRoundRectPath(this.clipPath, 0.0f));
        };

        // The image shader only exists from here on, so applyAlpha is called again to give it the
        // uAlpha that the earlier call from super.initShader skipped.
        imageShader = new FlowLightEffect(context, 4);
        final Paint paint1 = new Paint();
        paint1.setShader(imageShader);
        imageLayer = new MeshNode(paint1);
        applyAlpha(alpha);
        addNode(imageLayer);
    }

    @Override
    public final void applyAlpha(float alpha) {
        final float imageAlpha = alpha * maxAlpha / 255f;

        super.applyAlpha(alpha);
        // 在父类构造期间调用时 imageShader 尚未创建
        if (imageShader != null) imageShader.setFloatUniform("uAlpha", imageAlpha);
    }

    @Override
    public final void updateMesh() {
        // The ring mesh uses corner radius 10 with bounds marked dirty, and the image mesh then
        // uses radius 0, the same value the clip sets. A null vertex array leaves that node's
        // previous mesh in place.
        cornerRadius = 10f;
        boundsDirty = true;
        MeshData data1 = buildMesh(0, spread, 10f);
        float[] vertices1 = (float[]) data1.vertices;
        if (vertices1 != null) {
            shaderDrawable.vertices = vertices1;
            shaderDrawable.texCoords = (float[]) data1.texCoords;
            shaderDrawable.indices = (short[]) data1.indices;
        }

        cornerRadius = 0f;
        boundsDirty = true;
        MeshData data2 = buildMesh(startValue, 0, 10f);
        float[] vertices2 = (float[]) data2.vertices;
        if (vertices2 != null) {
            imageLayer.vertices = vertices2;
            imageLayer.texCoords = (float[]) data2.texCoords;
            imageLayer.indices = (short[]) data2.indices;
        }

        updateLayout();
    }
}
