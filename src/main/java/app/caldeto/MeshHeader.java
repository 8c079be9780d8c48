/*
 * Grid size, frame count and data offset used by the mesh decoders.
 */
package app.caldeto;

public final class MeshHeader {
	public int columns;
	public int dataOffset;
	public int frameCount;
	public int reserved;
	public int reserved2;
	public int rows;
	public int vertexStride;
}
