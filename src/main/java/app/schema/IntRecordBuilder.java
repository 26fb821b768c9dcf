/*
 * Static helpers for a four-slot FlatBuffers table (stamp, time, kind, count) and an int vector.
 * There is no all-in-one create method, so callers call startRecord, then the add methods, then
 * endRecord, and keep the returned offset.
 */
package app.schema;

public final class IntRecordBuilder extends com.google.flatbuffers.Table {
    public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        builder.Z(4, data.length, 4);
        // Runs from the end because FlatBuffers fills its buffer back to front, so the vector
        // keeps array order.
        for (int index = data.length - 1; index >= 0; index--) builder.j(data[index]);
        return builder.B();
    }

    public static void startRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        builder.Y(4);
    }

    public static void addKind(com.google.flatbuffers.FlatBufferBuilder builder, int kind) {
        builder.o(2, kind, 0);
    }

    public static void addStamp(com.google.flatbuffers.FlatBufferBuilder builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.A();
    }

    public static void addCount(com.google.flatbuffers.FlatBufferBuilder builder, int count) {
        builder.o(3, count, 0);
    }

    public static void addTime(com.google.flatbuffers.FlatBufferBuilder builder, long time) {
        builder.addLong(1, time, 0L);
    }
}
