package com.telbetia.sr.mobile.ui.shared;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The manifest's allFileProvider shares the files the app hands to other apps: the downloaded apk
 * in the external cache, and picked images from anywhere on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFileProviderTest {

    private static final String AUTHORITY = "com.telbetia.sr.mobile.allFileProvider";

    @Test
    public void sharesExternalCacheAndOtherFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // The file need not exist; getUriForFile only maps the path to a URI.
        File apk = new File(new File(context.getExternalCacheDir(), "shared"), "update.apk");
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        // The external cache is shared under the name "external_cache", followed by the path below
        // it.
        assertEquals("/external_cache/shared/update.apk", uri.getPath());

        File picked = new File("/data/local/tmp/photo.jpg");
        // A file outside the named paths falls under "root", followed by its full absolute path.
        assertEquals("/root/data/local/tmp/photo.jpg",
                FileProvider.getUriForFile(context, AUTHORITY, picked).getPath());
    }
}
