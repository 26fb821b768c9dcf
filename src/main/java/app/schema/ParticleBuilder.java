/*
 * Writes a particle table with sixteen field slots into a FlatBufferBuilder and provides two
 * vector helpers for it. startTable passes 16 to Y, one for each slot from 0 through 15. Longs,
 * bytes and shorts use the library's typed adders with a default of zero, while int slots such as
 * maxParticleNum in slot 11 go through o. The adders and vector helpers are mixed together in the
 * class, but each adder writes only its own slot number.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ParticleBuilder extends Table {
  public static void startTable(FlatBufferBuilder builder) { builder.Y(16); }
  public static void addLong0(FlatBufferBuilder builder, long key0) { builder.addLong(0, key0, 0L); }
  public static void addByte1(FlatBufferBuilder builder, byte key1) { builder.addByte(1, key1, 0); }
  public static void addInt2(FlatBufferBuilder builder, int key2) { builder.o(2, key2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int key3) { builder.o(3, key3, 0); }
  public static void addByte4(FlatBufferBuilder builder, byte key4) { builder.addByte(4, key4, 0); }
  public static void addShort5(FlatBufferBuilder builder, short key5) { builder.addShort(5, key5, 0); }
  /**
   * Built the same way as createIntVector, except that each element goes to n instead of j. Both
   * walk the array from the last index to the first.
   */
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.n(data[i]); return builder.B(); }
  public static void addShort6(FlatBufferBuilder builder, short anInt6) { builder.addShort(6, anInt6, 0); }
  public static void addShort7(FlatBufferBuilder builder, short anInt7) { builder.addShort(7, anInt7, 0); }
  public static void addInt8(FlatBufferBuilder builder, int key8) { builder.o(8, key8, 0); }
  public static void addInt9(FlatBufferBuilder builder, int key9) { builder.o(9, key9, 0); }
  public static void addInt10(FlatBufferBuilder builder, int key10) { builder.o(10, key10, 0); }
  public static void addInt11(FlatBufferBuilder builder, int maxParticleNum) { builder.o(11, maxParticleNum, 0); }
  public static void addByte12(FlatBufferBuilder builder, byte aByte12) { builder.addByte(12, aByte12, 0); }
  public static void addInt13(FlatBufferBuilder builder, int key13) { builder.o(13, key13, 0); }
  public static int createIntVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.j(data[i]); return builder.B(); }
  /**
   * Slot 14 is the second long field, next to slot 0.
   */
  public static void addLong14(FlatBufferBuilder builder, long key14) { builder.addLong(14, key14, 0L); }
  public static void addInt15(FlatBufferBuilder builder, int key15) { builder.o(15, key15, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
}
