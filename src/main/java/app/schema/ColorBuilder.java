/*
 * Writes one color table with eleven field slots into a FlatBufferBuilder. createColor takes all
 * eleven values and calls the per-slot adders in a fixed order, while the single adders let code
 * write slots one at a time. Doubles and longs go through the library's addDouble and addLong with
 * a default of zero, and FlatBuffers leaves a value equal to its default out of the buffer unless
 * the builder forces defaults.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ColorBuilder extends Table {
  /**
   * Readers find each field by its slot number, so the numbers in these adders must not be changed
   * or reused.
   */
  public static void addDouble0(FlatBufferBuilder builder, double canvasR) { builder.addDouble(0, canvasR, 0.0); }
  public static void addDouble1(FlatBufferBuilder builder, double canvasG) { builder.addDouble(1, canvasG, 0.0); }
  public static void addDouble2(FlatBufferBuilder builder, double canvasB) { builder.addDouble(2, canvasB, 0.0); }
  public static void addDouble3(FlatBufferBuilder builder, double canvasA) { builder.addDouble(3, canvasA, 0.0); }
  public static void addLong4(FlatBufferBuilder builder, long addR) { builder.addLong(4, addR, 0L); }
  public static void addInt5(FlatBufferBuilder builder, int addBlendMode) { builder.k(5, addBlendMode, 0); }
  public static void addInt6(FlatBufferBuilder builder, int revBlendMode) { builder.k(6, revBlendMode, 0); }
  public static void addLong7(FlatBufferBuilder builder, long addG) { builder.addLong(7, addG, 0L); }
  public static void addDouble8(FlatBufferBuilder builder, double revR) { builder.addDouble(8, revR, 0.0); }
  public static void addLong9(FlatBufferBuilder builder, long addB) { builder.addLong(9, addB, 0L); }
  public static void addDouble10(FlatBufferBuilder builder, double revG) { builder.addDouble(10, revG, 0.0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
  public static int createColor(FlatBufferBuilder builder, double canvasR, double canvasG, double canvasB, double canvasA, long addR, int addBlendMode, int revBlendMode, long addG, double revR, long addB, double revG) {
    // Y receives 11, one for each slot from 0 through 10. The eight-byte doubles and longs are
    // added before the two ints, the usual FlatBuffers order that keeps alignment padding small.
    builder.Y(11);
    ColorBuilder.addDouble10(builder, revG);
    ColorBuilder.addLong9(builder, addB);
    ColorBuilder.addDouble8(builder, revR);
    ColorBuilder.addLong7(builder, addG);
    ColorBuilder.addLong4(builder, addR);
    ColorBuilder.addDouble3(builder, canvasA);
    ColorBuilder.addDouble2(builder, canvasB);
    ColorBuilder.addDouble1(builder, canvasG);
    ColorBuilder.addDouble0(builder, canvasR);
    ColorBuilder.addInt6(builder, revBlendMode);
    ColorBuilder.addInt5(builder, addBlendMode);
    return ColorBuilder.endTable(builder);
  }
}
