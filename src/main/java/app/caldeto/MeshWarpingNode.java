/*
 * Draws a bitmap through a deformable triangle mesh whose vertex positions are recomputed each
 * frame from parsed mesh data and an animation value. The constructor parses the mesh bytes, sizes
 * the vertex buffers from the header's column and row counts, and attaches an AGSL shader to the
 * given paint. drawContent sets the shader uniforms, refills the texture coordinates only when the
 * integer size changes, and refills the animated positions every frame before drawing indexed
 * triangles. setSize only stores the size, which takes effect on the next drawContent.
 */
package app.caldeto;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import app.device.SystemUtils;
import com.vivo.walkietalkie.biz_common.data.ConfigurationDaoImpl;
import com.vivo.walkietalkie.biz_common.data.UploadCallbackHolder;
import graphics.effect.MeshOrRectNode;

public final class MeshWarpingNode extends MeshOrRectNode {

    public final RuntimeShader warpShader;
    public final BitmapShader bitmapShader;
    public final ConfigurationDaoImpl meshData;
    public final UploadCallbackHolder meshBuffers;

    /**
     * Public so callers can drive it; each drawContent passes it both to the shader uniform and to
     * fillFrame for the animated vertices.
     */
    public float animaValue = 0.0f;
    public final Bitmap bitmap;

    private static final boolean DRAW_VERTEX_POINTS = false;

    /**
     * -1 never equals a real integer size, so the first drawContent always computes the scales and
     * fills the texture coordinates.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;

    public MeshWarpingNode(Bitmap src, Paint paint, byte[] meshdata) {
        super(paint, 1);

        long startTime = System.currentTimeMillis();
        this.bitmap = src;
        this.bitmapShader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Linear filtering blends neighbouring pixels at fractional sample positions, and CLAMP
        // repeats edge pixels for coordinates outside the bitmap.
        this.bitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);
        // The shader normalises each fragment coordinate by uResolution and rescales it to bitmap
        // pixels, stretching the whole bitmap over the view: with width 1080 and a 540-wide
        // bitmap, x = 540 gives uv 0.5 and samples bitmap x = 270.
        warpShader = new RuntimeShader("uniform shader uInputSrc;\n" +
                "uniform vec2 uBitmapSizeSrc;\n" +
                "uniform float uAnimaValue;\n" +
                "uniform vec2 uResolution;\n" +
                "vec4 textureSrc(float2 uv) {\n" +
                "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                "}\n" +
                "\n" +
                "half4 main(in float2 fragCoord) {\n" +
                "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                "    vec4 color = textureSrc(uv);\n" +
                "    return color;\n" +
                "}");

        paint.setShader(warpShader);

        // The parsed header and warp data are read back later through payload and extra, cast to
        // MeshHeader and CaldeToDataBase.
        meshData = new ConfigurationDaoImpl(4);
        meshData.parseMeshData(meshdata);
        // Must follow parseMeshData, because the column and row counts are read from the header
        // that call stores in payload.
        meshBuffers = new UploadCallbackHolder(1080, 2400, ((MeshHeader) meshData.payload).columns, ((MeshHeader) meshData.payload).rows);
        SystemUtils.logDebug("MeshWarpingEffect", "MeshWarpingNode init duration = "+ (System.currentTimeMillis() - startTime));
    }

    @Override
    public final void drawContent(Canvas canvas) {
        final RuntimeShader shader = this.warpShader;
        shader.setInputShader("uInputSrc", bitmapShader);
        shader.setFloatUniform("uBitmapSizeSrc", bitmap.getWidth(), bitmap.getHeight());
        shader.setFloatUniform("uAnimaValue", animaValue);
        shader.setFloatUniform("uResolution", width, height);

        long currentTimeMillis = System.currentTimeMillis();
        // Sizes are compared as ints, so a change only in the fractional part keeps the old scales
        // and texture coordinates.
        if (lastWidth != ((int) width) || lastHeight != ((int) height)) {
            lastWidth = (int) width;
            lastHeight = (int) height;
            MeshHeader meshHeader = (MeshHeader) this.meshData.payload;
            // Dividing the view size by the header's vertexStride and reserved values gives
            // per-axis scale factors, stored on the data object for fillFrame to read.
            final float scaleX = width / ((float) meshHeader.vertexStride);

            final float scaleY = height / ((float) meshHeader.reserved);
            CaldeToDataBase dataBase = ((CaldeToDataBase) this.meshData.extra);
            dataBase.scaleX = scaleX;
            dataBase.scaleY = scaleY;
            // The frame at animation value 0 fills buffer, which drawVertices uses as texture
            // coordinates, so the rest mesh in view pixels maps through the shader onto the full
            // bitmap.
            SystemUtils.logDebug("MeshWarpingEffect", "drawFrame(): size changed,  w="+width+",h="+height + ",dw="+ ((MeshHeader)this.meshData.payload).vertexStride + ",dh="+ ((MeshHeader)this.meshData.payload).reserved);
            ((CaldeToDataBase) this.meshData.extra).fillFrame((float[]) this.meshBuffers.buffer, 0.0f);
        }
        ((CaldeToDataBase) this.meshData.extra).fillFrame((float[]) this.meshBuffers.callbackData, this.animaValue);
        // The animated fill just above runs every frame into callbackData, the vertex array drawn
        // below; the time of both fills is logged when over 1 ms.
        long dur = System.currentTimeMillis() - currentTimeMillis;
        if (dur > 1) {
            SystemUtils.logDebug("MeshWarpingEffect", "drawFrame(): WARNING: update data duration = " + dur);
        }
        canvas.save();
        // drawVertices takes the count of floats, two per vertex, so the array length is passed
        // directly; texture coordinates come from buffer, triangles from the short indices in
        // cursor, and no per-vertex colours are used.
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, ((float[]) this.meshBuffers.callbackData).length, (float[]) this.meshBuffers.callbackData, 0, (float[]) this.meshBuffers.buffer, 0, null, 0, (short[]) this.meshBuffers.cursor, 0, ((short[]) this.meshBuffers.cursor).length, paint);
        canvas.restore();



        if (DRAW_VERTEX_POINTS) {
        canvas.save();

        // When enabled, marks each current vertex position with an 8-pixel green point on top of the mesh.
        Paint pp = new Paint();
        pp.setColor(Color.argb(255,0,255,0));
        pp.setStyle(Paint.Style.FILL_AND_STROKE);
        pp.setStrokeWidth(8);
        // The vertex array holds x,y pairs, so half its length is the number of points.
        for(int i=0;i< ((float[])this.meshBuffers.callbackData).length/2;i++){
            float ptX = ((float[])this.meshBuffers.callbackData)[i*2];
            float ptY = ((float[])this.meshBuffers.callbackData)[i*2+1];
            pp.setColor(Color.argb(255,0,255,0));
            canvas.drawPoint(ptX, ptY, pp);
        }
        canvas.restore();
        }

    }

    /**
     * Scales and texture coordinates are recomputed in the next drawContent, once the integer size
     * differs from lastWidth and lastHeight.
     */
    @Override
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
