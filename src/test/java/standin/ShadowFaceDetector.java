// The host's android.media.FaceDetector: its native part (FFTEm) is not on the host, so its natives
// answer what the stand-in finder (stubs/standin/FaceFinder) sees in the frame; the class's own code
// (sizes, the faces array) runs as on a phone. Registered for the app's tests and the start command
// (com/telbetia/sr/mobile/robolectric.properties).
package standin;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
    /**
     * Empty until the first detect; fft_get_face must use an index below the count that detect
     * last returned.
     */
    private List<float[]> found = Collections.emptyList();

    /**
     * Left empty so the class loads with no native library on the host.
     */
    @Implementation
    protected static void nativeClassInit() {
    }

    @Implementation
    protected int fft_initialize(int width, int height, int maxFaces) {
        // The finder needs no setup; the Java side keeps its own sizes and faces array.
        return 0;
    }

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        // Each detect replaces the faces of the one before.
        found = FaceFinder.find(bitmap);
        return found.size();
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face face, int i) {
        // Each entry is mid-point x, mid-point y, eye distance and confidence, in that order.
        float[] f = found.get(i);
        // Written into the Face's private fields, which the native code fills on a phone.
        ReflectionHelpers.setField(face, "mMidPointX", f[0]);
        ReflectionHelpers.setField(face, "mMidPointY", f[1]);
        ReflectionHelpers.setField(face, "mEyesDist", f[2]);
        ReflectionHelpers.setField(face, "mConfidence", f[3]);
    }

    @Implementation
    protected void fft_destroy() {
    }
}
