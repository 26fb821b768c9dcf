// Stand-in for the face finding of android.media.FaceDetector, whose native part the host lacks: a
// plain finder that looks for faces in a frame from its pixels. A face is a skin-coloured blob shaped
// as an upright oval (taller than wide, filling about as much of its box as an ellipse does) with
// darker spots, the eyes, in its upper half. The host's FaceDetector (its test shadow) answers what
// this finds, so the app calls FaceDetector as on a phone.
package standin;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class FaceFinder {
    /** The frame is looked at on a grid about this many points wide. */
    private static final int GRID = 160;

    private FaceFinder() {
    }

    /**
     * The faces in the bitmap, each {mid point x, mid point y (between the eyes), eyes' distance,
     * confidence}, in the bitmap's pixels; the box the eyes' distance spans is 1.6 of it wide, from
     * 0.8 of it above the mid point to 1.5 below (as the app reads a face).
     */
    public static List<float[]> find(Bitmap bitmap) {
        // Any Bitmap config and size is read here, whereas android.media.FaceDetector.findFaces
        // throws IllegalArgumentException for a bitmap that is not RGB_565 or not the size given
        // to its constructor.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, width / GRID);
        int w = width / step;
        int h = height / step;
        int[] row = new int[width];
        boolean[] skin = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, width, 0, y * step, width, 1);
            for (int x = 0; x < w; x++) {
                skin[y * w + x] = isSkin(row[x * step]);
            }
        }
        List<float[]> faces = new ArrayList<>();
        boolean[] seen = new boolean[w * h];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            // The blob: the skin points joined to this one.
            int count = 0;
            int left = w;
            int right = -1;
            int top = h;
            int bottom = -1;
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            seen[start] = true;
            while (!queue.isEmpty()) {
                int p = queue.poll();
                int x = p % w;
                int y = p / w;
                count++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            int bw = right - left + 1;
            int bh = bottom - top + 1;
            float fill = (float) count / (bw * bh);
            float aspect = (float) bh / bw;
            if (count < w * h / 100 || bw < 8 || aspect < 1.0f || aspect > 2.0f || fill < 0.55f || fill > 0.92f
                    || !hasEyes(skin, w, left, top, bw, bh)) {
                continue;
            }
            float eyes = bw * step / 1.6f;
            float midX = (left + bw / 2f) * step;
            float midY = top * step + 0.8f * eyes;
            faces.add(new float[]{midX, midY, eyes, Math.min(1f, 0.4f + fill / 2)});
        }
        return faces;
    }

    /** Darker (not skin) points inside the blob's box, in the middle of its upper half. */
    private static boolean hasEyes(boolean[] skin, int w, int left, int top, int bw, int bh) {
        int dark = 0;
        int all = 0;
        for (int y = top + bh / 5; y < top + bh / 2; y++) {
            for (int x = left + bw / 6; x < left + bw - bw / 6; x++) {
                all++;
                dark += skin[y * w + x] ? 0 : 1;
            }
        }
        return all > 0 && dark * 50 >= all && dark * 2 < all;
    }

    /** A common RGB rule for skin in daylight. */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
