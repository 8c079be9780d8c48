/*
 * Decodes a mesh animation in which each frame has its own encoding, and decodes only the frames a
 * progress value needs. parse reads a table of 8-byte frame entries starting at byte 200, then the
 * float base vertices of frame 0. readFrame turns one entry into absolute vertices: a full float
 * frame, the base plus a full set of 16-bit deltas, or the base plus sparse per-vertex deltas.
 * fillFrame blends the two frames around the progress position. It keeps the last two decoded
 * frames in frameA and frameB, so a step to the next pair decodes one new frame instead of two.
 * These buffers and indices are changed without any lock.
 */
package app.caldeto;

import app.device.SystemUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public final class CaldeToData extends CaldeToDataBase {
	public ArrayList frames;
	public float[] baseVertices;
	public float[] frameA;
	public float[] frameB;
	/**
	 * leftIndex is the frame index currently decoded in frameA and rightIndex the one in frameB,
	 * with -1 meaning empty; either buffer may end up on either side of a blend.
	 */
	public int leftIndex;
	public int rightIndex;

	@Override
	public void fillFrame(float[] out, float progress) {
		if (out.length < vertexCount) {
			return;
		}
		float progress2 = Math.min(progress, 1.0f);
		if (progress2 <= 0.0f) {
			progress2 = 0.0f;
		}
		float p = progress2;
		// Start time for the slow-update log at the end of the method.
		long ms = System.currentTimeMillis();
		int i = 0;
		float framePos = (header.frameCount - 1) * p;
		int left = (int) framePos;
		int type = 0;
		int i2 = left;
		if (framePos > i2) {
			int right = left + 1;
			FrameHeader leftHeader = (FrameHeader) frames.get(left);
			FrameHeader rightHeader = (FrameHeader) frames.get(right);
			float[] lArr = null;
			float[] rArr;
			// The branches reuse cached frames. Moving from pair (1,2) to (2,3) finds left 2 in
			// rightIndex, so frameB becomes the left side, frame 3 is decoded into frameA, and
			// leftIndex becomes 3 (path 4).
			if (left == leftIndex) {
				if (right == rightIndex) {
					lArr = this.frameA;
					rArr = this.frameB;
					i = 1;
				} else {
					lArr = this.frameA;
					this.readFrame(right, rightHeader, this.frameB);
					type = (short) rightHeader.kind;
					rightIndex = right;
					rArr = this.frameB;
					i = 2;
				}
			} else if (left == rightIndex) {
				if (right == leftIndex) {
					lArr = this.frameB;
					rArr = this.frameA;
					i = 3;
				} else {
					lArr = this.frameB;
					this.readFrame(right, rightHeader, this.frameA);
					type = (short) rightHeader.kind;
					leftIndex = right;
					rArr = this.frameA;
					i = 4;
				}
			} else {
				// Neither cached frame matches, so both are decoded. The first call after parse
				// always lands here: with 3 frames and progress 0.25, framePos is 0.5, and frames
				// 0 and 1 are read.
				this.readFrame(left, leftHeader, this.frameA);
				leftIndex = left;
				this.readFrame(right, rightHeader, this.frameB);
				rightIndex = right;
				lArr = this.frameA;
				rArr = this.frameB;
				i = 5;
			}
			// For framePos 0.5, both weights are 0.5; for 1.75, the left frame gets 0.25 and the
			// right frame 0.75.
			float fLeft = 1.0f - (framePos - i2);
			float fRight = framePos - i2;
			float sx = scaleX;
			float vLeft = fLeft * sx;
			float vRight =   sx *fRight;
			for (int i3 = 0; i3 < vertexCount; i3 += 2) {
				out[i3] =  (lArr[i3] * vLeft) + (rArr[i3] * vRight) + 0.0f;
			}
			float scaleY1 = scaleY;
			vLeft = scaleY1 * fLeft;
			vRight = scaleY1 *  fRight;
			for (int i4 = 1; i4 < vertexCount; i4 += 2) {
				out[i4] = (lArr[i4] * vLeft) + (rArr[i4] * vRight) + 0.0f;
			}
		} else {
			// An exact frame is decoded straight into out without touching the caches, and the
			// scale loops are skipped when both scales are 1.
			this.readFrame(left, (FrameHeader) this.frames.get(left), out);
			if (scaleX != 1.0 || scaleY != 1.0) {
				for (int i6 = 0; i6 < vertexCount; i6 += 2) {
					out[i6] = (out[i6] * scaleX) + 0.0f;
				}
				for (int i7 = 1; i7 < vertexCount; i7 += 2) {
					out[i7] = (out[i7] * scaleY) + 0.0f;
				}
			}
		}

		long du = System.currentTimeMillis() - ms;
		// Logs only updates slower than 1 ms, with the cache path number and the kind of a right
		// frame decoded on this call (0 when none was decoded).
		if (du > 1) {
			StringBuilder sb = new StringBuilder();
			sb.append("getFrameData():").append("WARNING");
			sb.append(": update data du=");
			sb.append(du);
			sb.append(", framePos=");
			sb.append(framePos);
			sb.append(", switchIndex=");
			sb.append(i);
			sb.append(", frameType=");
			sb.append(type);
			SystemUtils.logDebug("MeshWarpingDataParser", sb.toString());
		}
	}

	@Override
	public void parse(MeshHeader header, byte[] bytes) {
		int offset;
		this.header = header;
		this.bytes = bytes;
		this.vertexCount = 2 * (header.columns + 1) * (header.rows + 1);
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) bb).position(200);

		int i;

		for (i = 0; i < this.header.frameCount; i++) {
			FrameHeader entry = new FrameHeader();
			entry.kind = bb.getShort();
			entry.count = bb.getShort();
			entry.offset = bb.getInt();
			this.frames.add(entry);
		}

		this.baseVertices = new float[vertexCount];
		this.frameA = new float[vertexCount];
		this.frameB = new float[vertexCount];
		// Marking both caches empty forces the first blend to decode both frames.
		this.leftIndex = -1;
		this.rightIndex = -1;

		// Frame 0 is expected to be kind 0 or 1, since its data is read below as plain floats; any
		// other kind is only logged, and parsing goes on.
		if ((!this.frames.isEmpty()) && (!(((FrameHeader) this.frames.get(0)).kind == 1)) && (!(((FrameHeader) this.frames.get(0)).kind == 0))) {
			SystemUtils.logError("MeshWarpingDataParser", "init():frame0 data is error");
		}

		// Frame offsets in the table are relative to header.dataOffset.
		i = header.dataOffset + ((FrameHeader) this.frames.get(0)).offset;
		((Buffer) bb).position(i);

		for (offset = 0; offset < vertexCount; offset++) {
			this.baseVertices[offset] = bb.getFloat();
		}
	}

	public void readFrame(int frameIndex, FrameHeader frameHeader, float[] memory) {
		int i;

		// Frame 0 always comes from baseVertices, whatever its kind.
		if (frameIndex == 0) {
			System.arraycopy(this.baseVertices, 0, memory, 0, this.vertexCount);
			return;
		}

		// Kind 2 stores one short per float, as a delta in hundredths: base 10.0 and a stored 250
		// give 12.5. A count mismatch is only logged, and vertexCount shorts are read anyway.
		if (frameHeader.kind == 2) {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			((Buffer) bb).position(header.dataOffset + frameHeader.offset);


			if (frameHeader.count * 2 != this.vertexCount) {
				StringBuilder sb1 = new StringBuilder();
				sb1.append("readFrameData(): ERROR: frameIndex=").append(frameIndex);
				sb1.append(", verticesCount error: ").append(frameHeader.count * 2);
				sb1.append(" != ").append(this.vertexCount);
				String msg = sb1.toString();
				SystemUtils.logError("MeshWarpingDataParser", msg);
			}

			i = 0;
			while (i < vertexCount) {
				float n = baseVertices[i];
				memory[i] = (n + (bb.getShort() / 100.0f));
				i += 1;
			}
			return;
		}

		if (frameHeader.kind == 4) {
			// Copying the base first means vertices missing from the sparse list keep their base
			// positions.
			System.arraycopy(this.baseVertices, 0, memory, 0, this.vertexCount);
			ByteBuffer bb2 = ByteBuffer.wrap(bytes);
			bb2.order(ByteOrder.LITTLE_ENDIAN);
			((Buffer) bb2).position(header.dataOffset + frameHeader.offset);

			for (i = 0; i < frameHeader.count; i++) {
				byte dl = bb2.get();
				byte dr = bb2.get();
				float dx = bb2.getShort() / 100.0f;
				float dy = bb2.getShort() / 100.0f;
				// Each sparse entry is 6 bytes: a column byte, a row byte, then dx and dy. With
				// columns 4, row 2 and column 3, the index is (5*2+3)*2 = 26, so x goes to slot 26
				// and y to slot 27.
				int lineVertex = (((header.columns + 1) * dr) + dl) * 2;

				memory[lineVertex] = (this.baseVertices[lineVertex] + dx);
				int i2 = lineVertex + 1;
				memory[i2] = (this.baseVertices[i2] + dy);
			}
			return;
		}

		// Any other kind is a full frame of vertexCount little-endian floats.
		ByteBuffer bb3 = ByteBuffer.wrap(bytes);
		bb3.order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) bb3).position(header.dataOffset + frameHeader.offset);
		if (frameHeader.count * 2 != this.vertexCount) {
			StringBuilder sb2 = new StringBuilder();
			sb2.append("readFrameData(): ERROR: index=").append(frameIndex);
			sb2.append(", verticesCount error: ").append(frameHeader.count * 2);
			sb2.append(" != ").append(this.vertexCount);
			String msg2 = sb2.toString();
			SystemUtils.logError("MeshWarpingDataParser", msg2);
		}

		i = 0;

		while (i < this.vertexCount) {
			memory[i] = bb3.getFloat();
			i += 1;
		}
	}
}
