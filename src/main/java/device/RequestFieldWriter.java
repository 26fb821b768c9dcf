/*
 * Writes and reads one FlatBuffers table through the FlatBufferBuilder and Table classes of the
 * FlatBuffers library. To write, call startRecord, then the add* calls for the wanted fields, then
 * endRecord, whose offset goes to finishRecord; createHeaderRecord runs the whole start-to-end
 * sequence in one call. To read, pass a finished buffer to getRootAsRecord, which positions this
 * object on the root table. Each getter then finds its field through the table's vtable and
 * returns a default value when the field is absent.
 */
package device;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RequestFieldWriter extends Table {
	/**
	 * The first addInt argument is the field slot. A value equal to the default 0 is left out of
	 * the table unless the builder forces defaults, and readers then see the default.
	 */
	public static void addStatus(FlatBufferBuilder builder, int status) { builder.addInt(1, status, 0); }
	public static void addSeq(FlatBufferBuilder builder, int seq) { builder.addInt(4, seq, 0); }
	public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(8, time, 0L); }
	public static void addSize(FlatBufferBuilder builder, int size) { builder.addInt(6, size, 0); }
	public static void addMode(FlatBufferBuilder builder, byte mode) { builder.addByte(3, mode, 0); }
	public static void addPriority(FlatBufferBuilder builder, int priority) { builder.addInt(5, priority, 0); }
	public static void addLength(FlatBufferBuilder builder, int length) { builder.addInt(7, length, 0); }
	public static int endRecord(FlatBufferBuilder builder) { return builder.endTable(); }
	/**
	 * Reserves 13 slots, 0 through 12, which covers slot 12 used by addReason. Writing a higher
	 * slot would fall outside this table.
	 */
	public static void startRecord(FlatBufferBuilder builder) { builder.startTable(13); }
	public static void addStamp(FlatBufferBuilder builder, int stamp) { builder.addInt(9, stamp, 0); }
	public static void addReason(FlatBufferBuilder builder, int reason) { builder.addInt(12, reason, 0); }
	public static void addCode(FlatBufferBuilder builder, int code) { builder.addInt(11, code, 0); }
	public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(2, count, 0); }
	public static void addExtra(FlatBufferBuilder builder, int extra) { builder.addInt(10, extra, 0); }
	/**
	 * Writes the root offset that getRootAsRecord reads back from the buffer's position.
	 */
	public static void finishRecord(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
	/**
	 * Adds the 8-byte time first, then the ints, then the bytes, largest first, which keeps
	 * alignment padding small. The estimate argument is stored in slot 4 through addSeq. The
	 * returned offset is meant for finishRecord.
	 */
	public static int createHeaderRecord(FlatBufferBuilder builder, byte flag, int status, int count, byte mode, int estimate, int priority, int size, int length, long time, int stamp, int extra, int code, int reason) {
		builder.startTable(13);
		addTime(builder, time);
		addReason(builder, reason);
		addCode(builder, code);
		addExtra(builder, extra);
		addStamp(builder, stamp);
		addLength(builder, length);
		addSize(builder, size);
		addPriority(builder, priority);
		addSeq(builder, estimate);
		addCount(builder, count);
		addStatus(builder, status);
		addMode(builder, mode);
		addFlag(builder, flag);
		return endRecord(builder);
	}
	public static void addFlag(FlatBufferBuilder builder, byte flag) { builder.addByte(0, flag, 0); }

	/**
	 * Allocates a new wrapper on each call. The two-argument overload lets a caller reuse one
	 * object.
	 */
	public static RequestFieldWriter getRootAsRecord(ByteBuffer buffer) { return getRootAsRecord(buffer, new RequestFieldWriter()); }
	public static RequestFieldWriter getRootAsRecord(ByteBuffer buffer, RequestFieldWriter object) {
		// FlatBuffers data is little-endian, so this changes the caller's buffer order in place.
		// The root offset is read at the current position and added to it to find the table start.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return (object.init(buffer.getInt(buffer.position()) + buffer.position(), buffer));
	}
	public RequestFieldWriter init(int position, ByteBuffer buffer) {
		initFrom(position, buffer);
		return this;
	}

	public void initFrom(int position, ByteBuffer buffer) {
		this.bb_pos = position;
		this.bb = buffer;
	}
	/**
	 * __offset takes the field's vtable byte offset and returns 0 when the field is absent, giving
	 * the default 0. Each string getter below decodes the same way and returns null when its field
	 * is missing.
	 */
	public long getTimestamp() { int offset = __offset(20); return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L; }
	public String getSource() { int offset = __offset(6); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	/**
	 * Returns a buffer view of the string's bytes (element size 1), or null when the field is
	 * absent.
	 */
	public ByteBuffer getSourceBytes() { return __vector_as_bytebuffer(6, 1); }
	public byte getLevel() { int offset = __offset(10); return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0; }
	public String getTitle() { int offset = __offset(16); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getTitleBytes() { return __vector_as_bytebuffer(16, 1); }
	public String getTarget() { int offset = __offset(8); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getTargetBytes() { return __vector_as_bytebuffer(8, 1); }
	public String getTagText() { int offset = __offset(22); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getTagBytes() { return __vector_as_bytebuffer(22, 1); }
	public String getSummary() { int offset = __offset(26); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getSummaryBytes() { return __vector_as_bytebuffer(26, 1);}
	public String getSubject() { int offset = __offset(18); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getSubjectBytes() { return __vector_as_bytebuffer(18, 1); }
	public String getOwner() { int offset = __offset(14); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getOwnerBytes() { return __vector_as_bytebuffer(14, 1); }
	public String getNote() { int offset = __offset(28); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getNoteBytes() { return __vector_as_bytebuffer(28, 1); }
	public byte getKind() { int offset = __offset(4); return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0; }
	public String getLabel() { int offset = __offset(12); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getLabelBytes() { return __vector_as_bytebuffer(12, 1); }
	public String getDetail() { int offset = __offset(24); return offset != 0 ? __string(offset + this.bb_pos) : null; }
	public ByteBuffer getDetailBytes() { return __vector_as_bytebuffer(24, 1); }

}
