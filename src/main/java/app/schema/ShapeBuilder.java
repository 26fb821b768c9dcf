/*
 * Writes a shape table with twenty-three field slots into a FlatBufferBuilder and builds int,
 * offset and double vectors for it. startTable passes 23 to Y, one for each slot from 0 through
 * 22. Only slot 1, the id, is a long, and every other slot is an int. Slots 0, 2 to 4, 6 and 8 to
 * 12 are sent through k, while slots 5, 7 and 13 to 22 are sent through o.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ShapeBuilder extends Table {
  public static void startTable(FlatBufferBuilder builder) { builder.Y(23); }
  public static void addInt0(FlatBufferBuilder builder, int key0) { builder.k(0, key0, 0); }
  public static void addLong1(FlatBufferBuilder builder, long id) { builder.addLong(1, id, 0L); }
  public static void addInt2(FlatBufferBuilder builder, int parentId) { builder.k(2, parentId, 0); }
  public static void addInt3(FlatBufferBuilder builder, int type) { builder.k(3, type, 0); }
  public static void addInt4(FlatBufferBuilder builder, int zIndex) { builder.k(4, zIndex, 0); }
  /**
   * isVisible is stored as an int in slot 5 through o, unlike the k calls on either side of it.
   */
  public static void addInt5(FlatBufferBuilder builder, int isVisible) { builder.o(5, isVisible, 0); }
  public static void addInt6(FlatBufferBuilder builder, int blendMode) { builder.k(6, blendMode, 0); }
  /**
   * revBlendMode uses o, while blendMode in slot 6 uses k.
   */
  public static void addInt7(FlatBufferBuilder builder, int revBlendMode) { builder.o(7, revBlendMode, 0); }
  public static void addInt8(FlatBufferBuilder builder, int key8) { builder.k(8, key8, 0); }
  public static void addInt9(FlatBufferBuilder builder, int key9) { builder.k(9, key9, 0); }
  public static void addInt10(FlatBufferBuilder builder, int outOfRange) { builder.k(10, outOfRange, 0); }
  public static void addInt11(FlatBufferBuilder builder, int sizeType) { builder.k(11, sizeType, 0); }
  public static void addInt12(FlatBufferBuilder builder, int sizeRelToId) { builder.k(12, sizeRelToId, 0); }
  public static void addInt13(FlatBufferBuilder builder, int width) { builder.o(13, width, 0); }
  public static void addInt14(FlatBufferBuilder builder, int height) { builder.o(14, height, 0); }
  public static void addInt15(FlatBufferBuilder builder, int key15) { builder.o(15, key15, 0); }
  public static void addInt16(FlatBufferBuilder builder, int positionType) { builder.o(16, positionType, 0); }
  public static void addInt17(FlatBufferBuilder builder, int positionRelToId) { builder.o(17, positionRelToId, 0); }
  public static void addInt18(FlatBufferBuilder builder, int x) { builder.o(18, x, 0); }
  public static void addInt19(FlatBufferBuilder builder, int y) { builder.o(19, y, 0); }
  public static void addInt20(FlatBufferBuilder builder, int rotation) { builder.o(20, rotation, 0); }
  public static void addInt21(FlatBufferBuilder builder, int pivotPoint) { builder.o(21, pivotPoint, 0); }
  public static void addInt22(FlatBufferBuilder builder, int pivotPoint1) { builder.o(22, pivotPoint1, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
  /**
   * Each element goes to j, where the offset helpers below use n. A null array throws
   * NullPointerException at data.length.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.j(data[i]); return builder.B(); }
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.n(data[i]); return builder.B(); }
  /**
   * Doubles take eight bytes, so Z receives 8 for the size and for the last argument. For {1.5,
   * 2.5}, f gets 2.5 and then 1.5, and an empty array skips the loop.
   */
  public static int createDoubleVector(FlatBufferBuilder builder, double[] data) { builder.Z(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.f(data[i]); return builder.B(); }
  /**
   * Has the same body as createDoubleVector, so both build their vector in the same way.
   */
  public static int createDoubleVectorAlt(FlatBufferBuilder builder, double[] data) { builder.Z(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.f(data[i]); return builder.B(); }
  /**
   * Has the same body as createOffsetVector.
   */
  public static int createOffsetVectorAlt(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.n(data[i]); return builder.B(); }
}
