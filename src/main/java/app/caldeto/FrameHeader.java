/*
 * One frame-table entry, read as short kind, short count and int offset.
 */
package app.caldeto;

public final class FrameHeader {
	public short kind;
	public short count;
	public int offset;
}
