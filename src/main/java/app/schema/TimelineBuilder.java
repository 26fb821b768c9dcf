/*
 * Writes a timeline table with three slots, two longs and one int, into a FlatBufferBuilder.
 * startTable passes 3 to Y, and createOffsetVector hands the array elements to n from the last
 * index to the first.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TimelineBuilder extends Table {
  public static void startTable(FlatBufferBuilder builder) { builder.Y(3); }
  public static void addLong0(FlatBufferBuilder builder, long key0) { builder.addLong(0, key0, 0L); }
  public static void addLong1(FlatBufferBuilder builder, long key1) { builder.addLong(1, key1, 0L); }
  public static void addInt2(FlatBufferBuilder builder, int key2) { builder.o(2, key2, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.n(data[i]); return builder.B(); }
}
