package com.telbetia.sr.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start: runs the app under Robolectric as Android would (the manifest's Application, then the
 * launcher activity), against the stand-in server, and does the host's part: each activity the app
 * starts is brought to the front, until the app waits for the user. Each screen that came to the front
 * (and each dialog shown on it) is saved as target/screens/NAME.png and its name printed.
 * Not a *Test class, so `mvn test` skips it: `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.telbetia.sr.mobile.framework.AppApplication.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandInServer server = new StandInServer();
        // Port 0 lets the server pick a free port. The address it returns is published as the
        // sr.server property.
        System.setProperty("sr.server", server.start(0));
        try {
            // Robolectric does not start the manifest's content providers itself, so the
            // androidx-startup provider is set up by hand under its authority.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.telbetia.sr.mobile.androidx-startup");
            // Binds MediaStore's authority to standin.PhoneMediaStore, so the app's media queries
            // get an answer.
            Robolectric.setupContentProvider(standin.PhoneMediaStore.class, android.provider.MediaStore.AUTHORITY);
            Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            File dir = new File("target/screens");
            dir.mkdirs();
            Dialog lastDialog = null;
            // Ends when the last screen started nothing, or after 20 screens, so an app that keeps
            // starting activities cannot loop forever.
            for (int i = 0; next != null && i < 20; i++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(cls, next).setup().get();
                // Runs two seconds of main-looper time so posted and delayed work settles before
                // the screen is drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("screen: " + cls.getName());
                save(activity.getWindow().getDecorView(), new File(dir, cls.getSimpleName() + ".png"));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // getLatestDialog keeps returning the same dialog on later screens. Comparing with
                // the last one saved keeps a dialog from being saved again under the next screen's
                // name.
                if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                    lastDialog = dialog;
                    System.out.println("dialog: " + dialog.getClass().getName());
                    save(dialog.getWindow().getDecorView(), new File(dir, cls.getSimpleName() + "-dialog.png"));
                }
                // The activity this screen started becomes the next screen. Null ends the loop.
                next = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    private static void save(View root, File out) throws Exception {
        // A view that was never laid out has zero size and cannot back a bitmap, so it is skipped
        // and no file is written.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
