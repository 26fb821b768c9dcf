/*
 * Writes a transform table with seven slots: shape id, x and y position, rotation, scale, width
 * and height. createTransform takes all seven values and calls the per-slot adders, while the
 * single adders let a caller write the slots one by one.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TransformBuilder extends Table {
  public static int createTransform(FlatBufferBuilder builder, long shapeId, double positionX, double positionY, float rotation, float scale, int width, int height) {
    // Y gets 7, one for each slot from 0 through 6. The eight-byte doubles and long go in before
    // the four-byte floats and ints, which keeps padding small.
    builder.Y(7);
    TransformBuilder.addDouble2(builder, positionY);
    TransformBuilder.addDouble1(builder, positionX);
    TransformBuilder.addLong0(builder, shapeId);
    TransformBuilder.addInt6(builder, height);
    TransformBuilder.addInt5(builder, width);
    TransformBuilder.addFloat4(builder, scale);
    TransformBuilder.addFloat3(builder, rotation);
    return TransformBuilder.endTable(builder);
  }
  public static void addLong0(FlatBufferBuilder builder, long shapeId) { builder.addLong(0, shapeId, 0L); }
  public static void addDouble1(FlatBufferBuilder builder, double positionX) { builder.addDouble(1, positionX, 0.0); }
  public static void addDouble2(FlatBufferBuilder builder, double positionY) { builder.addDouble(2, positionY, 0.0); }
  /**
   * Rotation and scale are floats compared against a default of 0.0, so a zero is left out unless
   * defaults are forced.
   */
  public static void addFloat3(FlatBufferBuilder builder, float rotation) { builder.addFloat(3, rotation, 0.0); }
  public static void addFloat4(FlatBufferBuilder builder, float scale) { builder.addFloat(4, scale, 0.0); }
  public static void addInt5(FlatBufferBuilder builder, int width) { builder.o(5, width, 0); }
  public static void addInt6(FlatBufferBuilder builder, int height) { builder.o(6, height, 0); }
  public static int endTable(FlatBufferBuilder builder) { return builder.A(); }
}
