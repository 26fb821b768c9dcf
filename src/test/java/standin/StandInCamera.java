// Stand-in for the phone's cameras under the test host: Robolectric's camera2 shadows open a camera
// and its sessions but take no pictures, and a TextureView gets no surface without a display. This
// adds a back ("0") and a front ("1") camera, gives a preview its surface as drawing it would, and
// on a still capture writes a JPEG of what the camera sees into the ImageReader the request targets,
// as a camera does. The scene is the test's: a drawn face or a bare wall.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public final class StandInCamera {
    /** The camera's own format of JPEG pictures (StreamConfigurationMap reads ImageFormat.JPEG as this). */
    private static final int HAL_PIXEL_FORMAT_BLOB = 0x21;
    /** What the cameras see. */
    private static volatile BufferedImage scene = wall();
    /** The picture each ImageReader holds, taken and not yet read. */
    private static final Map<ImageReader, byte[]> PICTURES = new WeakHashMap<>();

    private StandInCamera() {
    }

    /** The phone's back and front cameras: JPEG pictures of 640x480, a 640x480 preview, the sensor upright. */
    public static void install(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // "0" is the back camera and "1" the front one; the camera code may pick either by these
        // ids.
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = shadowOf(characteristics);
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(HAL_PIXEL_FORMAT_BLOB, new Size(640, 480))
                    .addOutputSize(new Size(640, 480))
                    .build());
            // Orientation 0, so pictures need no rotation to stand upright.
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
            shadow.set(CameraCharacteristics.LENS_FACING, "1".equals(id)
                    ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
            shadowOf(manager).addCamera(id, characteristics);
        }
    }

    /** The camera is pointed at this. */
    public static void sees(BufferedImage what) {
        scene = what;
    }

    /** The preview is drawn: the view gets its surface and tells its listener, as the display does. */
    public static void showPreview(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        // A listener set after this call is never told, so set it first.
        if (view.getSurfaceTextureListener() != null) {
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        }
    }

    /** A bare light-blue wall. */
    public static BufferedImage wall() {
        // 640x480, the same size the cameras report.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(150, 180, 210));
        g.fillRect(0, 0, 640, 480);
        g.dispose();
        return image;
    }

    /** A face before the wall, in the middle: a skin-coloured oval with dark eyes, brows and a mouth. */
    public static BufferedImage face() {
        BufferedImage image = wall();
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(224, 172, 140));
        // The oval's centre is (320, 240), the middle of the frame. The eye centres are (294, 211)
        // and (346, 211), 52 pixels apart.
        g.fillOval(260, 150, 120, 180);
        g.setColor(new Color(40, 30, 30));
        g.fillOval(285, 205, 18, 12);
        g.fillOval(337, 205, 18, 12);
        g.fillRect(282, 192, 24, 4);
        g.fillRect(334, 192, 24, 4);
        g.setColor(new Color(170, 60, 70));
        g.fillOval(300, 275, 40, 14);
        g.dispose();
        return image;
    }

    private static byte[] jpeg(BufferedImage image, int width, int height) {
        BufferedImage sized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = sized.createGraphics();
        // The scene is scaled to the reader's size, so a scene of any size fills the picture.
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(sized, "jpg", out);
        } catch (IOException e) {
            // Writing to memory is not expected to fail; a failure is rethrown unchecked, so the
            // test stops.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A capture session that takes a still: its ImageReader targets get a JPEG of the scene. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // getTargets is hidden from apps, so it is called by reflection.
            Collection<Surface> targets = ReflectionHelpers.callInstanceMethod(request, "getTargets");
            for (Surface surface : targets) {
                // Only ImageReader surfaces get a picture; preview and other surfaces are skipped.
                // The class is matched by name because it is not public.
                if (!surface.getClass().getName().endsWith("ShadowImageReader$FakeSurface")) {
                    continue;
                }
                // this$0 is the outer ShadowImageReader that owns this inner surface.
                ShadowImageReader reader = ReflectionHelpers.getField(surface, "this$0");
                ImageReader imageReader = ReflectionHelpers.getField(reader, "imageReader");
                synchronized (PICTURES) {
                    // The picture is stored before the frame is posted, so the reader's listener
                    // finds it when it takes the image.
                    PICTURES.put(imageReader, jpeg(scene, imageReader.getWidth(), imageReader.getHeight()));
                }
                // Posting a frame tells the reader's listener, as a camera frame does.
                surface.unlockCanvasAndPost(surface.lockCanvas(null));
            }
            // 1 is returned as the capture's sequence id.
            return 1;
        }
    }

    /**
     * The ImageReader a camera writes to: Robolectric's plain one (its surface takes a frame and
     * tells the reader's listener), whatever the graphics mode.
     */
    @Implements(className = "android.media.ImageReader", isInAndroidSdk = false)
    public static class Reader extends ShadowImageReader {
        @Implementation
        @Override
        protected void close() {
            super.close();
        }

        @Implementation
        @Override
        protected int nativeImageSetup(android.media.Image image) {
            return super.nativeImageSetup(image);
        }

        @Implementation
        @Override
        protected int nativeImageSetup(android.media.Image image, boolean legacy) {
            return super.nativeImageSetup(image, legacy);
        }

        @Implementation
        @Override
        protected void nativeReleaseImage(android.media.Image image) {
            super.nativeReleaseImage(image);
        }

        @Implementation
        @Override
        protected Surface nativeGetSurface() {
            return super.nativeGetSurface();
        }
    }

    /** An image of an ImageReader: its one plane holds the JPEG the camera wrote. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class Picture extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The SurfaceImage this shadow stands for.
         */
        @RealObject
        private Object image;

        /**
         * Declared here only so Robolectric binds these getters to this shadow.
         */
        @Implementation
        @Override
        protected int getWidth() {
            return super.getWidth();
        }

        @Implementation
        @Override
        protected int getHeight() {
            return super.getHeight();
        }

        @Implementation
        @Override
        protected int getFormat() {
            return super.getFormat();
        }

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int format, long usage) {
            // this$0 of a SurfaceImage is the ImageReader that made it, the key the picture was
            // stored under.
            ImageReader reader = ReflectionHelpers.getField(image, "this$0");
            byte[] picture;
            synchronized (PICTURES) {
                // The picture is removed, so each one is read once; a later image from the same
                // reader gets an empty buffer.
                picture = PICTURES.remove(reader);
            }
            Class<?> planeClass = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                    "android.media.ImageReader$SurfaceImage$SurfacePlane");
            // One plane, whatever numPlanes asks for: a JPEG has only one.
            Object planes = java.lang.reflect.Array.newInstance(planeClass, 1);
            // The inner plane takes its image first, then row stride 0, pixel stride 0 and the
            // JPEG bytes.
            java.lang.reflect.Array.set(planes, 0, ReflectionHelpers.callConstructor(planeClass,
                    ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, 0),
                    ClassParameter.from(int.class, 0),
                    ClassParameter.from(ByteBuffer.class, ByteBuffer.wrap(picture == null ? new byte[0] : picture))));
            return planes;
        }
    }
}
