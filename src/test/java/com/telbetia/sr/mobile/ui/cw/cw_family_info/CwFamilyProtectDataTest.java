package com.telbetia.sr.mobile.ui.cw.cw_family_info;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.speak;
import static com.telbetia.sr.mobile.AppFlow.touch;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;


import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import standin.CallCwJ20;
import standin.StandInCamera;

/**
 * The child-watch robot's family info, offered to its owner: a member's face and voiceprint kept with
 * the robot. The phone's cameras are the stand-in's (StandInCamera); the graphics are the native ones,
 * as the face screen draws its RGB_565 picture on a canvas, which the legacy ones cannot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInCamera.Session.class, StandInCamera.Reader.class, StandInCamera.Picture.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CwFamilyProtectDataTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
        // Both permissions are granted before any screen opens, so neither the recorder nor the
        // face camera depends on a permission prompt.
        shadowOf(flow.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void stop() throws Exception {
        // Runs after every test, whether it passed or failed.
        flow.close();
    }

    /** Home with the cw robot (its owner) → Mine → Family info → the parent's own entry: its editor. */
    private CreateOrEditCwFamilyInfoActivity ownEntry(String phone) throws Exception {
        MainActivity main = flow.homeWithScannedDevice(phone, "1196");
        AppFlow.click(main.findViewById(R.id.vg_three)); // Mine, the last of the robot's three tabs
        View mine = null;
        // Walks every attached fragment. If more than one MineFragment were attached, the last one
        // wins; if none is, mine stays null.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.telbetia.sr.mobile.ui.home.MineFragment) {
                mine = fragment.getView();
            }
        }
        // A copy that is never reassigned, because the lambda below may only capture an
        // effectively final variable and mine is assigned inside the loop.
        View page = mine;
        await("Family info offered", () -> AppFlow.reveal(page, "Family info") != null);
        AppFlow.clickText(page, "Family info");
        CwFamilyInfoActivity family = flow.open(CwFamilyInfoActivity.class);
        // The name is read from the signed-in user's copy, so the test taps whatever the list
        // shows for the parent rather than a fixed name.
        String nickname = AppManager.getInstance().getUserController().getUserInfoCopy().getParentNickname();
        await("the parent listed", () -> AppFlow.reveal(family.getWindow().getDecorView(), nickname) != null);
        AppFlow.clickText(family, nickname);
        return flow.open(CreateOrEditCwFamilyInfoActivity.class);
    }

    /** Family info → the parent → voiceprint → hold, read, let go: the reading is kept as the parent's voiceprint. */
    @Test
    public void aVoiceprintIsKeptWithTheMember() throws Exception {
        CreateOrEditCwFamilyInfoActivity entry = ownEntry("13829003801");
        // Read before recording, so the checks can fetch the server's protect data under this id.
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        click(entry.findViewById(R.id.layout_voiceprint));
        VoiceprintRegisterActivity voiceprint = flow.open(VoiceprintRegisterActivity.class);

        // The counter is awaited above 1 before the button is let go, so the release comes only
        // after the words have been fed.
        AtomicInteger afterWords = speak("Today the weather is fine and I read these words aloud");
        View record = voiceprint.findViewById(R.id.iv_record);
        long pressed = System.currentTimeMillis();
        touch(record, MotionEvent.ACTION_DOWN);
        await("words read", () -> afterWords.get() > 1);
        // Pads the hold to at least 2000 ms of real time since the press, and Math.max keeps the
        // sleep at zero if reading took longer. Example: words done after 700 ms, so 1300 ms more
        // are slept.
        Thread.sleep(Math.max(0, 2000 - (System.currentTimeMillis() - pressed)));
        // The main looper's clock is also advanced two seconds, so the hold spans two seconds on
        // the clock the screen's handlers run on as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(record, MotionEvent.ACTION_UP);
        // Waits until the server holds any protect data for the parent, then requires a voice_data
        // member in it.
        await("voiceprint kept", () -> CallCwJ20.protectDataOf(flow.server, parentId) != null);
        assertNotNull(CallCwJ20.protectDataOf(flow.server, parentId).get("voice_data"));
        await("voiceprint screen closed", voiceprint::isFinishing);
    }

    /** A press let go at once is too short a reading: the page says so and nothing is kept. */
    @Test
    public void aTooShortReadingIsRefused() throws Exception {
        CreateOrEditCwFamilyInfoActivity entry = ownEntry("13829003802");
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        click(entry.findViewById(R.id.layout_voiceprint));
        VoiceprintRegisterActivity voiceprint = flow.open(VoiceprintRegisterActivity.class);
        // Words are fed, but down and up are sent back to back, so the hold lasts no time at all.
        speak("Hello");
        View record = voiceprint.findViewById(R.id.iv_record);
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        String tooShort = voiceprint.getString(R.string.voiceprint_recognition_too_short_hint);
        await("too short", () -> findText(voiceprint.getWindow().getDecorView(), tooShort) != null);
        // Checked only after the hint is shown, so the refusal has already run; the server must
        // hold no protect data for the parent.
        assertNull(CallCwJ20.protectDataOf(flow.server, parentId));
    }

    /** The parent's entry → face → agree → start: the face camera, its preview not yet drawn. */
    private FaceDetectActivity faceCameraOpening(CreateOrEditCwFamilyInfoActivity entry) throws Exception {
        StandInCamera.install(flow.app);
        click(entry.findViewById(R.id.layout_face));
        FaceRegisterActivity register = flow.open(FaceRegisterActivity.class);
        click(register.findViewById(R.id.iv_selected));
        click(register.findViewById(R.id.tv_start));
        // The preview surface is not shown yet, so the camera may still be opening; faceCamera and
        // the switch test both build on this state.
        return flow.open(FaceDetectActivity.class);
    }

    /** The parent's entry → face → agree → start: the face camera, its preview running. */
    private FaceDetectActivity faceCamera(CreateOrEditCwFamilyInfoActivity entry) throws Exception {
        FaceDetectActivity camera = faceCameraOpening(entry);
        // Makes the texture view's surface available, which the preview needs before it can start.
        StandInCamera.showPreview(camera.findViewById(R.id.textureView));
        await("preview running", () -> {
            // Reads private fields by reflection: the preview counts as running once the
            // controller exists and holds a session.
            Object controller = ReflectionHelpers.getField(camera, "cameraController");
            return controller != null && ReflectionHelpers.getField(controller, "session") != null;
        });
        return camera;
    }

    /** A face before the camera, Register: the picture is uploaded and kept as the parent's face. */
    @Test
    public void aFaceIsKeptWithTheMember() throws Exception {
        CreateOrEditCwFamilyInfoActivity entry = ownEntry("13829003803");
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        FaceDetectActivity camera = faceCamera(entry);
        StandInCamera.sees(StandInCamera.face());
        click(camera.findViewById(R.id.tv_register));
        await("face kept", () -> CallCwJ20.protectDataOf(flow.server, parentId) != null);
        String url = CallCwJ20.protectDataOf(flow.server, parentId).get("face_data_url").getAsString();
        await("face screen closed", camera::isFinishing);
        // The kept URL goes through HttpClient.redirect before it is opened. BitmapFactory returns
        // null for bytes it cannot decode, so a non-null bitmap shows a real picture was stored.
        try (java.io.InputStream in = new java.net.URL(com.obsalin.android.common.request.HttpClient.redirect(url)).openStream()) {
            assertNotNull("the registered picture", android.graphics.BitmapFactory.decodeStream(in));
        }
    }

    /** A bare wall before the camera: the page says no face was found and nothing is kept. */
    @Test
    public void aFrameWithoutAFaceIsRefused() throws Exception {
        CreateOrEditCwFamilyInfoActivity entry = ownEntry("13829003804");
        String parentId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        FaceDetectActivity camera = faceCamera(entry);
        StandInCamera.sees(StandInCamera.wall());
        click(camera.findViewById(R.id.tv_register));
        String noFace = camera.getString(R.string.face_detect_no_face);
        await("no face", () -> findText(camera.getWindow().getDecorView(), noFace) != null);
        // After the no-face hint is shown, the server must still hold nothing for the parent.
        assertNull(CallCwJ20.protectDataOf(flow.server, parentId));
    }

    /**
     * Switch tapped while the front camera is still opening: the back camera's preview runs, the
     * front one is let go, and a second tap brings the front camera back.
     */
    @Test
    public void aSwitchWhileTheCameraOpensKeepsTheSwitchWorking() throws Exception {
        // Uses the opening camera without showPreview, so the switch can be tapped before the
        // front camera has finished opening.
        FaceDetectActivity camera = faceCameraOpening(ownEntry("13829003805"));
        Object controller = ReflectionHelpers.getField(camera, "cameraController");
        // The controller's own HandlerThread; its looper is paused next, so none of the camera's
        // queued work runs until unPause.
        Looper cameraThread = ((android.os.HandlerThread) ReflectionHelpers.getField(controller, "cameraThread")).getLooper();
        shadowOf(cameraThread).pause();
        StandInCamera.showPreview(camera.findViewById(R.id.textureView));
        pastDoubleTapGuard();
        click(camera.findViewById(R.id.iv_switch_camera));
        // Releasing the looper runs the queued front-camera opening and the switch's work in the
        // order they were posted. The back camera must then end up with a session.
        shadowOf(cameraThread).unPause();
        await("back camera's preview running", () -> "0".equals(ReflectionHelpers.getField(camera, "cameraId"))
                && ReflectionHelpers.getField(controller, "session") != null);
        pastDoubleTapGuard();
        click(camera.findViewById(R.id.iv_switch_camera));
        // A second switch, after another guard wait, must bring cameraId back to "1". This shows
        // the first switch left the controller able to switch again.
        await("front camera again", () -> "1".equals(ReflectionHelpers.getField(camera, "cameraId")));
    }

    /** The screens ignore a tap within a second of the last one. */
    private static void pastDoubleTapGuard() throws InterruptedException {
        // Sleeps 1100 ms of real time and advances the main looper by the same amount, so a tap
        // guard timed on either clock is past its one-second window.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
