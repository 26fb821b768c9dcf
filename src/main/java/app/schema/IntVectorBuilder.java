/*
 * Turns an int array into a vector, passing the elements to n from the last index to the first.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntVectorBuilder extends Table {
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) { builder.Z(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.n(data[i]); return builder.B(); }
}
