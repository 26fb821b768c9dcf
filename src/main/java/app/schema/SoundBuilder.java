/*
 * Writes a sound table with nine field slots into a FlatBufferBuilder and builds int and offset
 * vectors for it. startTable passes 9 to Y, one for each slot from 0 through 8. Slot 0 is a long,
 * slot 1 a byte and slot 7 the volume double, all with a default of zero, and the other slots are
 * ints sent through o.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SoundBuilder extends Table {
  public static void startTable(FlatBufferBuilder builder) { builder.Y(9); }
  public static void addLong0(FlatBufferBuilder builder, long key0) { builder.addLong(0, key0, 0L); }
  public static void addByte1(FlatBufferBuilder builder, byte key1) { builder.addByte(1, key1, 0); }
  public static void addInt2(FlatBufferBuilder builder, int key2) { builder.o(2, key2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int key3) { builder.o(3, key3, 0); }
  public static void addInt4(FlatBufferBuilder builder, int key4) { builder.o(4, key4, 0); }
  public static void addInt5(FlatBufferBuilder builder, int key5) { builder.o(5, key5, 0); }
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.n(data[i]); return builder.B(); }
  public static void addInt6(FlatBufferBuilder builder, int key6) { builder.o(6, key6, 0); }
  /**
   * Volume is the only floating-point field, and a volume of 0.0 equals the default, so it is left
   * out unless defaults are forced.
   */
  public static void addDouble7(FlatBufferBuilder builder, double volume) { builder.addDouble(7, volume, 0.0); }
  public static void addInt8(FlatBufferBuilder builder, int key8) { builder.o(8, key8, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
  public static int createIntVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.j(data[i]); return builder.B(); }
}
