/*
 * Static helpers that write a nine-slot FlatBuffers table of four floats, three bytes and two
 * values written through k into a caller's FlatBufferBuilder. createRecord builds the table in one
 * call and returns its offset.
 */
package app.schema;

public final class SensorRecordBuilder extends com.google.flatbuffers.Table {
    public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.A();
    }

    public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder, byte flag, int index, float ratio, float weight, float scale, int counter, byte mask, byte tag, float offset) {
        // 9 matches slots 0 to 8. The non-byte fields go first, from slot 8 down to 1, then the
        // bytes from 7 down to 0, so the single-byte fields sit together at the end.
        builder.Y(9);
        addOffset(builder, offset);
        addCounter(builder, counter);
        addScale(builder, scale);
        addWeight(builder, weight);
        addRatio(builder, ratio);
        addIndex(builder, index);
        addTag(builder, tag);
        addMask(builder, mask);
        addFlag(builder, flag);
        return endRecord(builder);
    }

    public static void addFlag(com.google.flatbuffers.FlatBufferBuilder builder, byte flag) {
        // A byte equal to 0 is left out of the buffer, as is any other field here that equals its
        // default.
        builder.addByte(0, flag, 0);
    }

    public static void addRatio(com.google.flatbuffers.FlatBufferBuilder builder, float ratio) {
        builder.addFloat(2, ratio, 0.0);
    }

    public static void addIndex(com.google.flatbuffers.FlatBufferBuilder builder, int index) {
        builder.k(1, index, 0);
    }

    public static void addMask(com.google.flatbuffers.FlatBufferBuilder builder, byte mask) {
        builder.addByte(6, mask, 0);
    }

    public static void addWeight(com.google.flatbuffers.FlatBufferBuilder builder, float weight) {
        builder.addFloat(3, weight, 0.0);
    }

    public static void addCounter(com.google.flatbuffers.FlatBufferBuilder builder, int counter) {
        builder.k(5, counter, 0);
    }

    public static void addTag(com.google.flatbuffers.FlatBufferBuilder builder, byte tag) {
        builder.addByte(7, tag, 0);
    }

    public static void addScale(com.google.flatbuffers.FlatBufferBuilder builder, float scale) {
        builder.addFloat(4, scale, 0.0);
    }

    public static void addOffset(com.google.flatbuffers.FlatBufferBuilder builder, float offset) {
        builder.addFloat(8, offset, 0.0);
    }
}
