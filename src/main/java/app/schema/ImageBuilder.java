/*
 * Writes an image table with thirteen field slots into a FlatBufferBuilder and builds int vectors
 * for it. startTable passes 13 to Y, one for each slot from 0 through 12. Slot 0 is a long, and
 * slots 4 to 7 are bytes and shorts added through the library with a default of zero. The
 * remaining int slots, including width, height and scale in slots 9, 10 and 12, go through o.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ImageBuilder extends Table {
  public static void startTable(FlatBufferBuilder builder) { builder.Y(13); }
  public static void addLong0(FlatBufferBuilder builder, long key0) { builder.addLong(0, key0, 0L); }
  public static void addInt1(FlatBufferBuilder builder, int key1) { builder.o(1, key1, 0); }
  public static void addInt2(FlatBufferBuilder builder, int key2) { builder.o(2, key2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int key3) { builder.o(3, key3, 0); }
  public static void addByte4(FlatBufferBuilder builder, byte key4) { builder.addByte(4, key4, 0); }
  public static void addByte5(FlatBufferBuilder builder, byte key5) { builder.addByte(5, key5, 0); }
  public static void addShort6(FlatBufferBuilder builder, short key6) { builder.addShort(6, key6, 0); }
  public static void addShort7(FlatBufferBuilder builder, short key7) { builder.addShort(7, key7, 0); }
  public static void addInt8(FlatBufferBuilder builder, int key8) { builder.o(8, key8, 0); }
  public static void addInt9(FlatBufferBuilder builder, int width) { builder.o(9, width, 0); }
  public static void addInt10(FlatBufferBuilder builder, int height) { builder.o(10, height, 0); }
  public static void addInt11(FlatBufferBuilder builder, int key11) { builder.o(11, key11, 0); }
  public static void addInt12(FlatBufferBuilder builder, int scale) { builder.o(12, scale, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
  /**
   * Elements reach j from the last index down, so {7, 8, 9} is passed as 9, 8, 7, and an empty
   * array skips the loop.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.j(data[i]); return builder.B(); }
}
