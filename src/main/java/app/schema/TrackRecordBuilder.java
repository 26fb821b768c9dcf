/*
 * Static helpers that write a twelve-slot FlatBuffers table of longs, doubles, floats and two
 * values written through k and o into a caller's FlatBufferBuilder. createRecord builds the table
 * in one call, and the add methods can also be used on their own before endRecord.
 */
package app.schema;

public final class TrackRecordBuilder extends com.google.flatbuffers.Table {
    public static void addPhase(com.google.flatbuffers.FlatBufferBuilder builder, float phase) {
        builder.addFloat(9, phase, 0.0);
    }

    public static void addBase(com.google.flatbuffers.FlatBufferBuilder builder, long base) {
        builder.addLong(2, base, 0L);
    }

    public static void addStride(com.google.flatbuffers.FlatBufferBuilder builder, long stride) {
        builder.addLong(10, stride, 0L);
    }

    public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.A();
    }

    /**
     * Parameters are in slot order, from serial at slot 0 through limit at slot 11.
     */
    public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder, long serial, long shift, long base, int trackKind, double rate, double gain, double beta, float angle, float bias, float phase, long stride, int limit) {
        // 12 matches slots 0 to 11. The 8-byte longs and doubles are added first, from slot 10
        // down to 0, then the rest from 11 down to 3, so fields of the same width stay together
        // with less alignment padding. Any value equal to its 0 default is omitted.
        builder.Y(12);
        addStride(builder, stride);
        addBeta(builder, beta);
        addGain(builder, gain);
        addRate(builder, rate);
        addBase(builder, base);
        addShift(builder, shift);
        addSerial(builder, serial);
        addLimit(builder, limit);
        addPhase(builder, phase);
        addBias(builder, bias);
        addAngle(builder, angle);
        addTrackKind(builder, trackKind);
        return endRecord(builder);
    }

    public static void addRate(com.google.flatbuffers.FlatBufferBuilder builder, double rate) {
        builder.addDouble(4, rate, 0.0);
    }

    public static void addAngle(com.google.flatbuffers.FlatBufferBuilder builder, float angle) {
        builder.addFloat(7, angle, 0.0);
    }

    public static void addTrackKind(com.google.flatbuffers.FlatBufferBuilder builder, int trackKind) {
        builder.o(3, trackKind, 0);
    }

    public static void addSerial(com.google.flatbuffers.FlatBufferBuilder builder, long serial) {
        builder.addLong(0, serial, 0L);
    }

    public static void addGain(com.google.flatbuffers.FlatBufferBuilder builder, double gain) {
        builder.addDouble(5, gain, 0.0);
    }

    public static void addBias(com.google.flatbuffers.FlatBufferBuilder builder, float bias) {
        builder.addFloat(8, bias, 0.0);
    }

    public static void addLimit(com.google.flatbuffers.FlatBufferBuilder builder, int limit) {
        builder.k(11, limit, 0);
    }

    public static void addShift(com.google.flatbuffers.FlatBufferBuilder builder, long shift) {
        builder.addLong(1, shift, 0L);
    }

    public static void addBeta(com.google.flatbuffers.FlatBufferBuilder builder, double beta) {
        builder.addDouble(6, beta, 0.0);
    }
}
