/*
 * Stateless static wrappers around Glide's static entry points, so callers reach Glide through one
 * class. The methods fall into three groups: request manager lookups scoped to a context,
 * activity, fragment or view, cache directory lookups, and test-only calls that set, build or
 * clear Glide's global instance. Each method only forwards its arguments and returns Glide's
 * result.
 */
package com.telbetia.sr.mobile.ui.shared.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Wrapper class for static {@link com.bumptech.glide.Glide} methods.
 */
@SuppressWarnings("unused")
public final class GlideUtils {
    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private GlideUtils(){}

    /**
     * @see Glide#get(Context)
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static RequestManager withContext(@NonNull Context context) {
        // The returned manager follows the lifecycle of the given context; an application context
        // gives requests that last as long as the app.
        return Glide.with(context);
    }

    /**
     * @see Glide#with(Activity)
     */
    @NonNull
    public static RequestManager withActivity(@NonNull Activity activity) {
        // Requests made through this manager follow the activity's lifecycle, pausing when it
        // stops and being cleared when it is destroyed.
        return Glide.with(activity);
    }

    /**
     * @see Glide#with(FragmentActivity)
     */
    @NonNull
    public static RequestManager withFragmentActivity(@NonNull FragmentActivity fragmentActivity) {
        // Same lifecycle binding as withActivity, for an AndroidX FragmentActivity.
        return Glide.with(fragmentActivity);
    }

    /**
     * @see Glide#with(android.app.Fragment)
     */
    @Deprecated
    @NonNull
    public static RequestManager withFragment(@NonNull Fragment fragment) {
        // Binds to the platform Fragment class, which Android deprecates, hence the annotation
        // here.
        return Glide.with(fragment);
    }

    /**
     * @see Glide#with(androidx.fragment.app.Fragment)
     */
    @NonNull
    public static RequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        // Binds requests to an AndroidX fragment's lifecycle rather than the whole activity's.
        return Glide.with(fragment);
    }

    /**
     * @see Glide#with(View)
     */
    @NonNull
    public static RequestManager withView(@NonNull View view) {
        // Glide looks up the fragment or activity that owns the view and binds requests to its
        // lifecycle.
        return Glide.with(view);
    }

    /**
     * Manually sets the static Glide instance.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlideInstance(Glide glideInstance) {
        // Replaces Glide's global instance with one the caller built; marked test-only and
        // deprecated.
        Glide.init(glideInstance);
    }

    /**
     * Initializes Glide with the given builder.
     *
     * @param context The context to use.
     * @param builder The builder to use.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds Glide's global instance from the given builder, so it must run before the first
        // request for that builder's settings to take effect.
        Glide.init(context, builder);
    }

    /** Clears the static Glide instance. */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        // Clears the global instance, so the next Glide lookup builds a new one.
        Glide.tearDown();
    }


    /**
     * @see Glide#getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        // Nullable because Glide returns null when no cache directory is available.
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    @Nullable
    public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
        // Same as getPhotoCacheDir, but for a subdirectory with the given name.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Turns on hardware bitmaps.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void enableHardwareBitmaps() {
        // Lets Glide decode into hardware bitmaps on devices that support them.
        Glide.enableHardwareBitmaps();
    }
}
