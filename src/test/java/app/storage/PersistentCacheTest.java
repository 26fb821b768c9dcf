package app.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PersistentCacheTest {

    /** The data-centre name saved at sign-in is read back from its file after the app restarts. */
    @Test
    public void valuePutIsReadBackAfterRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PersistentCache.getInstance(context).put("idc", "south");

        // put() writes on AsyncTask's serial executor: a task queued after it runs once the write is done.
        CountDownLatch written = new CountDownLatch(1);
        AsyncTask.execute(written::countDown);
        written.await(5, TimeUnit.SECONDS);

        // A new process starts with an empty memory cache.
        Field instance = PersistentCache.class.getDeclaredField("instance");
        // The name "instance" must match the static field in PersistentCache, or getDeclaredField
        // throws.
        instance.setAccessible(true);
        instance.set(null, null);

        // getInstance builds a new object, so the value can only come from the file.
        assertEquals("south", PersistentCache.getInstance(context).get("idc", String.class));
    }
}
