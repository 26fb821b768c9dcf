/*
 * Static helpers that write a three-slot FlatBuffers table (code, time, level) and a float vector
 * into a caller's FlatBufferBuilder, returning their offsets.
 */
package app.schema;

public final class CounterRecordBuilder extends com.google.flatbuffers.Table {
    public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.A();
    }

    public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder, int code, long time, int level) {
        // 3 matches slots 0 to 2. The 8-byte time goes first, then level and code in descending
        // slot order.
        builder.Y(3);
        addTime(builder, time);
        addLevel(builder, level);
        addCode(builder, code);
        return endRecord(builder);
    }

    public static int createFloatVector(com.google.flatbuffers.FlatBufferBuilder builder, float[] data) {
        builder.Z(4, data.length, 4);
        // Loops from the end because FlatBuffers fills its buffer back to front, so the vector
        // keeps array order.
        for (int index = data.length - 1; index >= 0; index--) builder.h(data[index]);
        return builder.B();
    }

    public static void addCode(com.google.flatbuffers.FlatBufferBuilder builder, int code) {
        builder.k(0, code, 0);
    }

    public static void addTime(com.google.flatbuffers.FlatBufferBuilder builder, long time) {
        builder.addLong(1, time, 0L);
    }

    public static void addLevel(com.google.flatbuffers.FlatBufferBuilder builder, int level) {
        builder.o(2, level, 0);
    }
}
