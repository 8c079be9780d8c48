/*
 * Holds the outline geometry for light effects. The outline is either a custom Path set through
 * setCustomPath, whose bounds then replace the view's rectangle, or a plain or smooth rounded
 * rectangle covering the view. The edge getters return the stored bounds while a custom path is
 * set, and otherwise 0 or the view size. getRoundRectPath and fillRoundRectPath write the outline
 * into a caller's path, inset by a given amount. buildMesh samples the outline into points and
 * builds a three-row band mesh around it, with texture coordinates running along its length.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.WindowManager;

import java.util.ArrayList;

import app.effect.SmoothPathUtils;

import app.worker.BaseCanvasEffect;

import anim.AnimationHandle;

import anim.LightEffectCallback;

import app.device.SystemEffectFlags;

import geometry.MeshData;

public abstract class BaseLightEffect extends BaseCanvasEffect {
    /**
     * When true, buildMesh takes the normal side from the turn of the first two segments instead
     * of always using the default side.
     */
    public boolean isClockwise = false;
    public Path customPath = null;
    /**
     * Filled by setCustomPath and only read while customPath is non-null.
     */
    public final RectF bounds = new RectF();

    /**
     * Reused by buildMesh for the rectangle outline when there is no custom path, so it avoids a
     * new Path on every call.
     */
    public Path cachedPath = null;
    public float cornerRadius = 0.0f;
    public boolean isRoundRect;
    public boolean boundsDirty = true;
    public AnimationHandle shadowHolder = null;
    public WindowManager windowManager = null;
    /**
     * Defaults that stand until changed; subclasses pass them to the shader as the surface size.
     */
    public int screenWidth = 1080;
    public int screenHeight = 2400;
    public int colorType = -1;
    public float colorScale = 1.0f;

    public BaseLightEffect(Context context) {
        super(context);
        drawCallback = new LightEffectCallback(this);
        sizeCallback = new LightEffectCallback(this);
    }

    /**
     * Bounds are computed once here, so later edits to the same Path object are not seen by the
     * getters until this is called again. With debug text enabled, tags containing "OuterGrow" put
     * the text at the bounds' top-left corner, and all other tags put it 100 px in from that
     * corner.
     */
    public final void setCustomPath(Path path) {
        this.customPath = path;
        RectF rectF = this.bounds;
        path.computeBounds(rectF);
        this.boundsDirty = true;
        if (SystemEffectFlags.isDebugTextEnabled()) {
            if (this.tag.contains("OuterGrow")) {
                this.debugText = "pathBounds:" + rectF + " view:" + this.tag;
                this.debugX = rectF.left;
                this.debugY = rectF.top;
                return;
            }
            StringBuilder sbAppend = new StringBuilder("pathBounds:").append(rectF).append(" view:");
            this.debugText = sbAppend.append(this.tag).toString();
            this.debugX = rectF.left + 100.0f;
            this.debugY = rectF.top + 100.0f;
        }
    }

    public final float getBottom() {
        if (this.customPath != null) {
            return this.bounds.bottom;
        }
        return viewHeight;
    }

    /**
     * Insets all four edges by f: a 100×50 view with f = 5 gives the rectangle 5,5 to 95,45. A
     * custom path is copied unchanged and ignores f. A null argument makes a new Path, which is
     * returned.
     */
    public final Path getRoundRectPath(Path path, float f) {
        if (path == null) {
            path = new Path();
        }
        if (this.customPath != null) {
            path.reset();
            path.set(this.customPath);
        } else if (this.isRoundRect) {
            SmoothPathUtils.addSmoothRoundRect(path, getLeft() + f, getTop() + f, getRight() - f, getBottom() - f, this.cornerRadius);
        } else {
            path.reset();
            float f3 = this.cornerRadius;
            path.addRoundRect(getLeft() + f, getTop() + f, getRight() - f, getBottom() - f, f3, f3, Path.Direction.CW);
        }
        return path;
    }

    /**
     * Same as getRoundRectPath, except it ignores isRoundRect and always uses a plain rounded
     * rectangle with radius cornerRadius.
     */
    public final void fillRoundRectPath(Path path, float f) {
        if (path == null) {
            path = new Path();
        }
        if (this.customPath != null) {
            path.reset();
            path.set(this.customPath);
        } else {
            path.reset();
            float f2 = this.cornerRadius;
            path.addRoundRect(getLeft() + f, getTop() + f, getRight() - f, getBottom() - f, f2, f2, Path.Direction.CW);
        }
    }

    public final float getHeight() {
        if (this.customPath != null) {
            return this.bounds.height();
        }
        return viewHeight;
    }

    public final float getLeft() {
        if (this.customPath != null) {
            return this.bounds.left;
        }
        return 0.0f;
    }

    public final float getRight() {
        if (this.customPath != null) {
            return this.bounds.right;
        }
        return viewWidth;
    }

    public final float getTop() {
        if (this.customPath != null) {
            return this.bounds.top;
        }
        return 0.0f;
    }

    public final float getWidth() {
        if (this.customPath != null) {
            return this.bounds.width();
        }
        return viewWidth;
    }

    /**
     * f is the inward offset, f2 the outward offset and f3 the sampling step along the outline. f3
     * must be positive for the sampling loop to advance. Without a custom path, the rectangle
     * outline is rebuilt into cachedPath: smooth corners when isRoundRect is set, otherwise a
     * rounded rectangle, or a plain rectangle when cornerRadius is 0.
     */
    public final MeshData buildMesh(float f, float f2, float f3) {
        Path path = this.customPath;
        if (path == null) {
            if (this.cachedPath == null) {
                this.cachedPath = new Path();
            }
            if (this.isRoundRect) {
                this.cachedPath.reset();
                SmoothPathUtils.addSmoothRoundRect(this.cachedPath, getLeft(), getTop(), getRight(), getBottom(), this.cornerRadius);
            } else {
                this.cachedPath.reset();
                if (this.cornerRadius != 0.0f) {
                    this.cachedPath.addRoundRect(getLeft(), getTop(), getRight(), getBottom(), this.cornerRadius, this.cornerRadius, Path.Direction.CW);
                } else {
                    this.cachedPath.addRect(getLeft(), getTop(), getRight(), getBottom(), Path.Direction.CW);
                }
            }
            path = this.cachedPath;
        }
        MeshData meshData = new MeshData();
        ArrayList<Float> arrayList = new ArrayList();
        RectF rectF = SmoothPathUtils.tempRect;
        // A pure rectangle gives its four corners plus the first corner again, closing the loop
        // with five points.
        if (path.isRect(rectF)) {
            arrayList.add(Float.valueOf(rectF.left));
            arrayList.add(Float.valueOf(rectF.top));
            arrayList.add(Float.valueOf(rectF.right));
            arrayList.add(Float.valueOf(rectF.top));
            arrayList.add(Float.valueOf(rectF.right));
            arrayList.add(Float.valueOf(rectF.bottom));
            arrayList.add(Float.valueOf(rectF.left));
            arrayList.add(Float.valueOf(rectF.bottom));
            arrayList.add(Float.valueOf(rectF.left));
            arrayList.add(Float.valueOf(rectF.top));
        } else {
            // Sample the outline; points along a run with an unchanged tangent are skipped
            PathMeasure pathMeasure = new PathMeasure(path, false);
            float length = pathMeasure.getLength();
            float[] fArr = new float[2];
            float[] fArr2 = new float[2];
            float[] fArr3 = new float[2];
            float[] fArr4 = new float[2];
            boolean z = false;
            float f4 = 0.0f;
            // Before the first sample the previous tangent is (0,0), so the first point is kept.
            // When a run of equal tangents ends, its last point is added before the new point, so
            // straight stretches keep both their ends.
            while (f4 < length) {
                pathMeasure.getPosTan(f4, fArr, fArr2);
                if (fArr4[0] != fArr2[0] || fArr4[1] != fArr2[1]) {
                    fArr4[0] = fArr2[0];
                    fArr4[1] = fArr2[1];
                    if (z) {
                        arrayList.add(Float.valueOf(fArr3[0]));
                        arrayList.add(Float.valueOf(fArr3[1]));
                        z = false;
                    }
                    arrayList.add(Float.valueOf(fArr[0]));
                    arrayList.add(Float.valueOf(fArr[1]));
                } else {
                    fArr3[0] = fArr[0];
                    fArr3[1] = fArr[1];
                    z = true;
                }
                f4 += f3;
            }
            // The loop stops at the first step at or past the length, so f4 − f3 is the last
            // sample and lies below it. The point at the full length is then added: for length 100
            // and step 30, samples 0, 30, 60 and 90 are followed by the end point at 100.
            if (f4 - f3 < length) {
                pathMeasure.getPosTan(length, fArr, fArr2);
                arrayList.add(Float.valueOf(fArr[0]));
                arrayList.add(Float.valueOf(fArr[1]));
            }
        }
        Float[] fArr5 = (Float[]) arrayList.toArray(new Float[arrayList.size()]);
        // Winding of the first two segments decides which side the normals face
        boolean z2 = true;
        // Sign of the cross product of the first two segments: (0,0), (1,0), (1,1) gives 1·1 − 0·0
        // = 1 > 0, which keeps z2 true. z2 only becomes false when isClockwise is set and the
        // product is not positive.
        if (this.isClockwise && fArr5.length >= 6) {
            float f5 = fArr5[0];
            float f6 = fArr5[1];
            float f7 = fArr5[2];
            float f8 = fArr5[3];
            float f9 = fArr5[4];
            if (!((fArr5[5] - f8) * (f7 - f5) - (f8 - f6) * (f9 - f7) > 0.0f)) {
                z2 = false;
            }
        }
        // Fewer than two points return the empty MeshData, with its arrays left unset.
        if (fArr5.length < 4) {
            return meshData;
        }
        // length2 is the point count. Each point gives three vertices of two floats, and each of
        // the length2 − 1 segments gives four triangles, i.e. 12 indices. The five-point rectangle
        // gives 30 floats and 48 indices.
        int length2 = fArr5.length / 2;
        int i = length2 * 6;
        meshData.positions = new float[i];
        meshData.texCoords = new float[i];
        int i2 = length2 - 1;
        meshData.indices = new short[i2 * 12];
        float[] fArr6 = new float[i2];
        int i3 = 0;
        float f10 = 0.0f;
        // Segment lengths are kept for the texture coordinates, and their sum becomes
        // meshData.length.
        while (i3 < i2) {
            float f11 = fArr5[i3 * 2] - fArr5[(i3 + 1) * 2];
            float f12 = fArr5[(i3 * 2) + 1] - fArr5[((i3 + 1) * 2) + 1];
            float fSqrt = (float) Math.sqrt((f11 * f11) + (f12 * f12));
            fArr6[i3] = fSqrt;
            f10 += fSqrt;
            i3++;
        }
        meshData.length = f10;
        // Unit normal of every segment
        float[] fArr7 = new float[i2 * 2];
        for (int i4 = 0; i4 < i2; i4++) {
            float f13 = fArr5[(i4 * 2) + 2] - fArr5[i4 * 2];
            float f14 = fArr5[(i4 * 2) + 3] - fArr5[(i4 * 2) + 1];
            float fSqrt2 = (float) Math.sqrt((f13 * f13) + (f14 * f14));
            // (dy, −dx) / len turns the segment direction by a quarter turn, e.g. (0,0)→(1,0)
            // gives (0,−1); false z2 uses the opposite side.
            if (z2) {
                fArr7[i4 * 2] = f14 / fSqrt2;
                fArr7[(i4 * 2) + 1] = (-f13) / fSqrt2;
            } else {
                fArr7[i4 * 2] = (-f14) / fSqrt2;
                fArr7[(i4 * 2) + 1] = f13 / fSqrt2;
            }
        }
        // Vertex normals: normalized sum of the adjacent segment normals, wrapping at the ends
        float[] fArr8 = new float[length2 * 2];
        // The first point borrows the last segment and the last point borrows the first, so the
        // join is smooth where a closed outline meets itself.
        for (int i5 = 0; i5 < length2; i5++) {
            int i6 = i5 * 2;
            fArr8[i6] = fArr7[(i5 - 1 < 0 ? (length2 - 2) * 2 : (i5 - 1) * 2)] + fArr7[i5 >= i2 ? 0 : i6];
            int i7 = i6 + 1;
            fArr8[i7] = fArr7[(i5 - 1 < 0 ? (length2 - 2) * 2 : (i5 - 1) * 2) + 1] + fArr7[i5 >= i2 ? 1 : i6 + 1];
            float fSqrt3 = (float) Math.sqrt((fArr8[i6] * fArr8[i6]) + (fArr8[i7] * fArr8[i7]));
            fArr8[i6] = fArr8[i6] / fSqrt3;
            fArr8[i7] = fArr8[i7] / fSqrt3;
        }
        // Three rows of vertices: outer offset, on the outline, inner offset
        float f15 = 0.0f;
        // u is the distance travelled along the outline divided by the total (a point halfway gets
        // 0.5), reversed when z2 is false. v is 0 on the outer and inner rows and 1 on the
        // outline. The rows start at vertex index 0, length2 and 2·length2, offset by +f2 and −f
        // along the vertex normal.
        for (int i8 = 0; i8 < length2; i8++) {
            float f16 = f15 + (i8 == 0 ? 0.0f : fArr6[i8 - 1]);
            ((float[]) meshData.positions)[i8 * 2] = (fArr8[i8 * 2] * f2) + fArr5[i8 * 2];
            ((float[]) meshData.positions)[(i8 * 2) + 1] = (fArr8[(i8 * 2) + 1] * f2) + fArr5[(i8 * 2) + 1];
            ((float[]) meshData.texCoords)[i8 * 2] = z2 ? f16 / f10 : 1.0f - (f16 / f10);
            ((float[]) meshData.texCoords)[(i8 * 2) + 1] = 0.0f;
            ((float[]) meshData.positions)[(i8 * 2) + (length2 * 2)] = fArr5[i8 * 2];
            ((float[]) meshData.positions)[(i8 * 2) + 1 + (length2 * 2)] = fArr5[(i8 * 2) + 1];
            ((float[]) meshData.texCoords)[(i8 * 2) + (length2 * 2)] = ((float[]) meshData.texCoords)[i8 * 2];
            ((float[]) meshData.texCoords)[(i8 * 2) + 1 + (length2 * 2)] = 1.0f;
            ((float[]) meshData.positions)[(i8 * 2) + (length2 * 4)] = fArr5[i8 * 2] + (fArr8[i8 * 2] * (-f));
            ((float[]) meshData.positions)[(i8 * 2) + 1 + (length2 * 4)] = fArr5[(i8 * 2) + 1] + (fArr8[(i8 * 2) + 1] * (-f));
            ((float[]) meshData.texCoords)[(i8 * 2) + (length2 * 4)] = ((float[]) meshData.texCoords)[i8 * 2];
            ((float[]) meshData.texCoords)[(i8 * 2) + 1 + (length2 * 4)] = 0.0f;
            // Vertex indices are stored as short, so 3 × length2 above 32767 would wrap.
            f15 = f16;
        }
        // Four triangles per segment joining the three rows
        for (int i9 = 0; i9 < i2; i9++) {
            ((short[]) meshData.indices)[i9 * 12] = (short) i9;
            ((short[]) meshData.indices)[(i9 * 12) + 1] = (short) (i9 + length2);
            ((short[]) meshData.indices)[(i9 * 12) + 2] = (short) (i9 + 1);
            ((short[]) meshData.indices)[(i9 * 12) + 3] = (short) (i9 + 1);
            ((short[]) meshData.indices)[(i9 * 12) + 4] = (short) (i9 + length2);
            ((short[]) meshData.indices)[(i9 * 12) + 5] = (short) (i9 + 1 + length2);
            ((short[]) meshData.indices)[(i9 * 12) + 6] = (short) (i9 + length2);
            ((short[]) meshData.indices)[(i9 * 12) + 7] = (short) (i9 + (length2 * 2));
            ((short[]) meshData.indices)[(i9 * 12) + 8] = (short) (i9 + 1 + length2);
            ((short[]) meshData.indices)[(i9 * 12) + 9] = (short) (i9 + 1 + length2);
            ((short[]) meshData.indices)[(i9 * 12) + 10] = (short) (i9 + (length2 * 2));
            ((short[]) meshData.indices)[(i9 * 12) + 11] = (short) (i9 + 1 + (length2 * 2));
        }
        return meshData;
    }
}
