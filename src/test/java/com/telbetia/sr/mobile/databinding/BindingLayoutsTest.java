package com.telbetia.sr.mobile.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflates every layout through its binding class, so a layout that lacks a view its binding
 * looks up (or holds one of another type) fails here with the binding's own error.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // as a screen inflates its layout: in an activity that is being created (the scanner view
        // starts with its activity's onCreate)
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).get();
        // the host plays any sound a view loads (the scanner's beep) as a short clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Inflates with the app's theme, as the screens do.
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> names = bindingClassNames();
        // Guards against a scan that finds almost nothing, which would let the loop below pass
        // without checking any layout.
        assertTrue("binding classes found: " + names.size(), names.size() > 900);

        List<String> failures = new ArrayList<>();
        for (String name : names) {
            Class<?> type = Class.forName(name);
            // A class whose file name ends in Binding is not always a view binding.
            if (!ViewBinding.class.isAssignableFrom(type)) {
                continue;
            }
            // A fresh parent for each layout, so a merge layout's children never pile up on views
            // from earlier layouts.
            FrameLayout parent = new FrameLayout(context);
            try {
                ViewBinding binding;
                Method inflate = threeArgInflate(type);
                if (inflate != null) {
                    // With attach false, the parent only supplies layout params.
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } else {
                    // a <merge> layout: its binding inflates into the parent it is given
                    Method merge = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    binding = (ViewBinding) merge.invoke(null, inflater, parent);
                }
                if (binding.getRoot() == null) {
                    failures.add(type.getSimpleName() + ": no root");
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // Walks to the innermost cause, stopping if a cause points at itself.
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** inflate(inflater, parent, attach); a few bindings name it inflateAttached. */
    private static Method threeArgInflate(Class<?> type) {
        // Tries "inflate" first; a null result sends the caller to the two-argument merge form.
        for (String name : new String[] {"inflate", "inflateAttached"}) {
            try {
                return type.getMethod(name, LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException e) {
                // try the other name
            }
        }
        return null;
    }

    private static List<String> bindingClassNames() throws Exception {
        String pkg = BindingLayoutsTest.class.getPackage().getName();
        List<String> names = new ArrayList<>();
        // new File(URI) takes only file: URLs, so this scan finds classes that sit in directories
        // on the classpath.
        for (URL url : java.util.Collections.list(BindingLayoutsTest.class.getClassLoader()
                .getResources(pkg.replace('.', '/')))) {
            File dir = new File(url.toURI());
            String[] files = dir.list();
            // list() returns null when the resource is not a directory.
            if (files == null) {
                continue;
            }
            for (String file : files) {
                // The "$" check skips nested classes.
                if (file.endsWith("Binding.class") && !file.contains("$")) {
                    names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
                }
            }
        }
        // Sorted so the failure list comes out in a stable order.
        java.util.Collections.sort(names);
        return names;
    }
}
