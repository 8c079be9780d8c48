/*
 * Decodes a mesh animation whose frames sit back to back after header.dataOffset, and writes
 * vertex positions for a progress value. With type 0, every value is a little-endian 32-bit float.
 * With any other type, every value is a little-endian signed 16-bit integer that fillFrame
 * multiplies by 0.1. parse must run first: it records header, bytes and vertexCount and decodes
 * all frames at once into data. fillFrame then reads vertexCount values per frame from data,
 * scaling even slots by scaleX and odd slots by scaleY.
 */
package app.caldeto;

public final class ArrayWarpData extends CaldeToDataBase {
	/**
	 * Holds a float[] when type is 0 and a short[] otherwise; fillFrame casts it by the same test
	 * on type.
	 */
	public Object data;
	public final int type;

	public ArrayWarpData(int type) {
		this.type = type;
	}

	@Override
	public void parse(MeshHeader header, byte[] bytes) {
		switch (this.type) {
			case 0:
				this.header = header;
				this.bytes = bytes;

				// vertexCount counts floats, an x and a y for each of the (columns+1)*(rows+1)
				// grid points; columns 2 and rows 1 give 2*3*2 = 12.
				this.vertexCount = 2 * (header.columns + 1) * (header.rows + 1);
				int vertexCount = this.vertexCount;
				// This equals frameCount*vertexCount values, one per slot, so 3 frames of 12
				// floats need 36 floats, or 144 bytes after dataOffset.
				int len = header.frameCount * vertexCount * 4/4;
				float[] data = new float[len];
				int offset = header.dataOffset;

				for (int i = 0; i < data.length; i++) {
					// Masking with 0xff keeps each byte unsigned before shifting, and putting the
					// first byte lowest makes the value little-endian.
					final int a = (bytes[offset++] & 0xff) << 0;
					final int b = (bytes[offset++] & 0xff) << 8;
					final int c = (bytes[offset++] & 0xff) << 16;
					final int d = (bytes[offset++] & 0xff) << 24;
					data[i] = Float.intBitsToFloat(a | b | c | d);
				}
				this.data = data;
				return;
			default:
				this.header = header;
				this.bytes = bytes;

				this.vertexCount = (header.columns + 1) *  2 * (header.rows + 1);
				int vertexCount2 = this.vertexCount;
				int len2 = (header.frameCount * vertexCount2 * 2)/2;
				short[] data2 = new short[len2];
				int pos = header.dataOffset;

				for (int i = 0; i < data2.length; i++) {
					final int a = (bytes[pos++] & 0xff) << 0;
					final int b = (bytes[pos++] & 0xff) << 8;
					// The cast keeps the low 16 bits as a signed value: bytes 0x18 then 0xFC give
					// 0xFC18, which is -1000, and fillFrame turns that into -100.0 before scaling.
					data2[i] = (short) (a | b);
				}
				this.data = data2;
				return;
		}
	}

	@Override
	public void fillFrame(float[] data, float progress) {
		switch (this.type) {
			case 0:
				// An output array shorter than one frame is left untouched.
				if (data.length < this.vertexCount) {
					return;
				}
				float p = progress;
				if (p >= 1.0f) {
					p = 1.0f;
				}
				if (p <= 0.0f) {
					p = 0.0f;
				}

				// Maps progress 0..1 onto the frame range. With 5 frames and progress 0.6, framePos =
				// 2.4, so frames 2 and 3 are blended with weights 0.6 and 0.4.
				float framePos = p * (this.header.frameCount - 1);
				int fi = (int) framePos;
				float fiD = fi;
				// A blend happens only when framePos has a fractional part; progress 1 with 5
				// frames gives framePos 4.0 and takes the single-frame branch, so frame fi+1 is
				// never read past the last frame.
				if (framePos > fiD) {
					int fBaseA = this.vertexCount * fi;
					int fBaseB = this.vertexCount * (fi + 1);
					float[] array = (float[]) this.data;
					float fA = 1.0f - (framePos - fiD);
					float fB = framePos - fiD;
					float sx = this.scaleX;
					float va = fA * sx;
					float vb = sx * fB;
					for (int i = 0; i < this.vertexCount; i += 2) {
						data[i] = (0.0f + (array[fBaseA + i] * va)) + (array[fBaseB + i] * vb);
					}
					float sy = this.scaleY;
					float va2 = fA*sy;
					float vb2 = sy * fB;
					for (int i = 1; i < this.vertexCount; i += 2) {
						data[i] = (0.0f + (array[fBaseA + i] * va2)) + (array[fBaseB + i] * vb2);
					}
					return;
				} else {
					int fBase = this.vertexCount * fi;
					float sx2 = this.scaleX;
					for (int i = 0; i < this.vertexCount; i += 2) {
						data[i] = (0.0f + (((float[]) this.data)[fBase + i] * sx2));
					}
					float sy2 = this.scaleY;
					for (int i = 1; i < this.vertexCount; i += 2) {
						data[i] = (0.0f + (((float[]) this.data)[fBase + i] * sy2));
					}
					return;
				}


			default:
				if (data.length < this.vertexCount) {
					return;
				}
				float p2 = progress;
				if (progress >= 1.0f) {
					p2 = 1.0f;
				}
				if (p2 <= 0.0f) {
					p2 = 0.0f;
				}

				float framePos2 = p2 * (this.header.frameCount - 1);
				int fi2 = (int) framePos2;
				float fiD2 = fi2;
				if (framePos2 > fiD2) {
					int fBaseA2 = this.vertexCount * fi2;
					int fBaseB2 = this.vertexCount * (fi2 + 1);
					short[] array2 = (short[]) this.data;
					float fA2 = 1.0f - (framePos2 - fiD2);
					float fB2 = framePos2 - fiD2;
					float sx3 = this.scaleX;
					// Dividing the weights by 10 applies the 0.1 unit of the stored shorts: a
					// stored 125 with weight 1 and scale 1 yields 12.5.
					float va3 = (fA2 / 10.0f) * sx3;
					float vb3 = (fB2 / 10.0f) * sx3;
					for (int i = 0; i < this.vertexCount; i += 2) {
						data[i] = (0.0f + (array2[fBaseA2 + i] * va3)) + (array2[fBaseB2 + i] * vb3);
					}
					float sy3 = this.scaleY;
					float va4 = (fA2 / 10.0f) * sy3;
					float vb4 = (fB2 / 10.0f) * sy3;
					for (int i = 1; i < this.vertexCount; i += 2) {
						data[i] = (0.0f + (array2[fBaseA2 + i] * va4)) + (array2[fBaseB2 + i] * vb4);
					}
					return;
				}
				int fBase2 = this.vertexCount * fi2;
				// The single-frame path applies the same 0.1 unit by folding it into the scale
				// factors.
				float sx4 = this.scaleX * 0.1f;
				for (int i = 0; i < this.vertexCount; i += 2) {
					data[i] = (0.0f + (((short[]) this.data)[fBase2 + i] * sx4));
				}
				float sy4 = this.scaleY * 0.1f;
				for (int i = 1; i < this.vertexCount; i += 2) {
					data[i] = (0.0f + (((short[]) this.data)[fBase2 + i] * sy4));
				}
				return;
		}
	}

}
