/*
 * Draws a triangle mesh from vertex, optional texture-coordinate, colour and index arrays with the
 * node's paint; nothing is drawn until vertices are set.
 */
package graphics.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MeshNode extends DrawNode {

    @Override
    public final String getName() {
        return "drawMeshNode";
    }

    public final Canvas.VertexMode mode = Canvas.VertexMode.TRIANGLES;
    public short[] indices;
    public float[] vertices;
    public float[] texCoords;
    public int[] colors;

    public final void setIndices(short[] indices) {
        this.indices = indices;
    }

    public final void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
    }

    public final void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (vertices == null)
            return;
        // drawVertices takes the count of floats, two per vertex, so six floats give three
        // vertices and one triangle.
        int numVertices = vertices.length;
        int[] vertexColors = colors;
        short[] indices1 = indices;
        // A null index array becomes a count of 0, so vertices are taken in order, every three
        // forming a triangle.
        int numIndices = indices1 == null ? 0 : indices1.length;
        canvas.drawVertices(mode, numVertices, vertices, 0, texCoords, 0, vertexColors, 0, indices1, 0, numIndices, paint);
    }

    public MeshNode(Paint paint) {
        super(paint);
    }
}
