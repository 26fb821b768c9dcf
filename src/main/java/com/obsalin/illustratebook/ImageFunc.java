/*
 * Java side of a native image library: the static initializer loads it, and three native entry
 * points return a version string, run edge detection on raw pixel bytes sized by width, height and
 * channels, or warp such bytes using an int array of lines. Both image calls take a Result holder.
 */
package com.obsalin.illustratebook;

/**
 * 图像批处理函数
 */
public class ImageFunc {

    static {
        // Runs once, at class initialization, so the library is bound before any native method
        // here can be called; a missing library makes that initialization fail.
        System.loadLibrary("JniEdgeDet");
    }

    //这个缓存用于前后两端数据互传
    public static class Result {
        /**
         * All fields are static, so every Result instance, and every getter below, shares one set
         * of values.
         */
        public static int outSize;
        public static int outWidth;
        public static int outHeight;
        public static int one_x;
        public static int one_y;
        public static int two_x;
        public static int two_y;
        public static int three_x;
        public static int three_y;
        public static int four_x;
        public static int four_y;

        public int getFourX() {
            return four_x;
        }

        public int getFourY() {
            return four_y;
        }

        public int getHeight() {
            return outHeight;
        }

        public int getOneX() {
            return one_x;
        }

        public int getOneY() {
            return one_y;
        }

        public int getThreeX() {
            return three_x;
        }

        public int getThreeY() {
            return three_y;
        }

        public int getTwoX() {
            return two_x;
        }

        public int getTwoY() {
            return two_y;
        }

        public int getWidth() {
            return outWidth;
        }
    }



    public final static int EDGE_DET_RESULT_SUCCESS = 0;
    public final static int EDGE_DET_RESULT_FAIL = 1;
    public final static int EDGE_DET_RESULT_WRONG_ARGUMENT = 2;
    public final static int EDGE_DET_RESULT_CHANNEL_NOT_SUPPORT = 3;
    public final static int EDGE_DET_RESULT_NO_EDGE = 4;

    public static native  String GetVersion();
    public static native  int EdgeDet(byte[] inputData, int width, int height, int channels, int sensitivity, Result result);
    public static native  byte[] WarpPerspective(byte[] inputData,int width, int height, int channels,int outputMethod, int[] lines, Result result);

}
