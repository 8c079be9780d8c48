/*
 * Shared state for the mesh decoders: header, raw bytes, float count per frame, and x/y scales
 * that default to 1.
 */
package app.caldeto;

public abstract class CaldeToDataBase {
	public MeshHeader header;
	public byte[] bytes;
	public int vertexCount;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;


	public abstract void fillFrame(float[] out, float progress);

	public abstract void parse(MeshHeader header, byte[] bytes);
}
