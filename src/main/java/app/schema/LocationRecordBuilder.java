/*
 * Static helpers that write a 20-slot FlatBuffers table of position, motion, environment and
 * status values into a caller's FlatBufferBuilder. createRecord writes the whole table in one
 * call, while the individual add methods let a caller build it step by step before endRecord. Each
 * add passes 0 as the default, and FlatBuffers leaves out a field equal to its default unless
 * force-defaults is on, so a reader sees 0 both for an absent value and for a zero value.
 */
package app.schema;

public final class LocationRecordBuilder extends com.google.flatbuffers.Table {
    public static void addSequence(com.google.flatbuffers.FlatBufferBuilder builder, long sequence) {
        // Slot numbers are fixed by the schema. Changing one here breaks readers of buffers
        // already written.
        builder.addLong(15, sequence, 0L);
    }

    public static void addBearing(com.google.flatbuffers.FlatBufferBuilder builder, double bearing) {
        builder.addDouble(6, bearing, 0.0);
    }

    public static void addCode(com.google.flatbuffers.FlatBufferBuilder builder, int code) {
        builder.k(11, code, 0);
    }

    public static void addSpeed(com.google.flatbuffers.FlatBufferBuilder builder, double speed) {
        builder.addDouble(7, speed, 0.0);
    }

    public static void addStatus(com.google.flatbuffers.FlatBufferBuilder builder, int status) {
        builder.k(17, status, 0);
    }

    public static void addAltitude(com.google.flatbuffers.FlatBufferBuilder builder, double altitude) {
        builder.addDouble(8, altitude, 0.0);
    }

    public static void addMode(com.google.flatbuffers.FlatBufferBuilder builder, int mode) {
        builder.k(18, mode, 0);
    }

    public static void addAccuracy(com.google.flatbuffers.FlatBufferBuilder builder, double accuracy) {
        builder.addDouble(12, accuracy, 0.0);
    }

    public static void addPressure(com.google.flatbuffers.FlatBufferBuilder builder, double pressure) {
        builder.addDouble(13, pressure, 0.0);
    }

    public static void addTemperature(com.google.flatbuffers.FlatBufferBuilder builder, double temperature) {
        builder.addDouble(16, temperature, 0.0);
    }

    public static void addHumidity(com.google.flatbuffers.FlatBufferBuilder builder, double humidity) {
        builder.addDouble(19, humidity, 0.0);
    }

    public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.A();
    }

    /**
     * Parameters follow slot order: id is slot 0, latitude 1, longitude 2, and so on up to
     * humidity at 19. The add calls below run in reverse and are grouped by width.
     */
    public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder, int id, double latitude, double longitude, double headingDeg, float score, long timestamp, double bearing, double speed, double altitude, int count, int revision,
                                   int code, double accuracy, double pressure, long duration, long sequence, double temperature, int status, int mode, double humidity) {
        // 20 matches slots 0 through 19. The 8-byte doubles and longs are added first in
        // descending slot order, from 19 down to 1. The remaining fields follow from slot 18 down
        // to 0, so values of the same width sit together and need less alignment padding.
        builder.Y(20);
        addHumidity(builder, humidity);
        addTemperature(builder, temperature);
        addSequence(builder, sequence);
        addDuration(builder, duration);
        addPressure(builder, pressure);
        addAccuracy(builder, accuracy);
        addAltitude(builder, altitude);
        addSpeed(builder, speed);
        addBearing(builder, bearing);
        addTimestamp(builder, timestamp);
        addHeadingDeg(builder, headingDeg);
        addLongitude(builder, longitude);
        addLatitude(builder, latitude);
        addMode(builder, mode);
        addStatus(builder, status);
        addCode(builder, code);
        addRevision(builder, revision);
        addCount(builder, count);
        addScore(builder, score);
        addId(builder, id);
        return endRecord(builder);
    }

    public static void addLatitude(com.google.flatbuffers.FlatBufferBuilder builder, double latitude) {
        builder.addDouble(1, latitude, 0.0);
    }

    public static void addScore(com.google.flatbuffers.FlatBufferBuilder builder, float score) {
        builder.addFloat(4, score, 0.0);
    }

    public static void addId(com.google.flatbuffers.FlatBufferBuilder builder, int id) {
        builder.k(0, id, 0);
    }

    public static void addTimestamp(com.google.flatbuffers.FlatBufferBuilder builder, long timestamp) {
        builder.addLong(5, timestamp, 0L);
    }

    public static void addLongitude(com.google.flatbuffers.FlatBufferBuilder builder, double longitude) {
        builder.addDouble(2, longitude, 0.0);
    }

    public static void addCount(com.google.flatbuffers.FlatBufferBuilder builder, int count) {
        builder.o(9, count, 0);
    }

    public static void addDuration(com.google.flatbuffers.FlatBufferBuilder builder, long duration) {
        builder.addLong(14, duration, 0L);
    }

    public static void addHeadingDeg(com.google.flatbuffers.FlatBufferBuilder builder, double headingDeg) {
        builder.addDouble(3, headingDeg, 0.0);
    }

    public static void addRevision(com.google.flatbuffers.FlatBufferBuilder builder, int revision) {
        builder.k(10, revision, 0);
    }
}
