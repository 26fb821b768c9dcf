/*
 * Subclass of Glide's RequestOptions in which each chainable setter is overridden only to narrow
 * its return type, so a chain of calls keeps the GlideOptions type with no casts at call sites.
 * Every override calls the base method and casts the result. The ...Of static factories start a
 * new object with one setting applied, while the six no-argument factories each build one shared
 * instance on first use and mark it with autoClone, so later changes made through it produce
 * copies rather than altering the shared object.
 */
package com.telbetia.sr.mobile.ui.shared.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} whose builder methods return {@link GlideOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Shared instances behind the no-argument factories; each stays null until its factory is first
   * called and is then returned on every later call.
   */
  private static GlideOptions fitCenterOptions;
  private static GlideOptions centerInsideOptions;
  private static GlideOptions centerCropOptions;
  private static GlideOptions circleCropOptions;
  private static GlideOptions noTransformOptions;
  private static GlideOptions noAnimationOptions;

  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@Nullable Drawable errorDrawable) {
    // Unlike the cached factories, each ...Of factory builds a new object per call, so its result
    // can be changed without affecting any other caller.
    return new GlideOptions().error(errorDrawable);
  }

  @CheckResult
  @NonNull
  public static GlideOptions fitCenterOptions() {
    if (fitCenterOptions == null) {
      // autoClone locks the shared instance so a later setter on it returns a modified copy, which
      // keeps one caller's changes out of the object every other caller receives.
      fitCenterOptions = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions formatOf(@NonNull DecodeFormat format) {
    return new GlideOptions().format(format);
  }

  @CheckResult
  @NonNull
  public static GlideOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
    // The frame time is in microseconds, so a frame two seconds into a video is 2_000_000.
    return new GlideOptions().frame(frameTimeMicros);
  }

  @CheckResult
  @NonNull
  public static GlideOptions noAnimationOptions() {
    if (noAnimationOptions == null) {
      // Cached and locked the same way as fitCenterOptions, here with animation turned off.
      noAnimationOptions = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimationOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions noTransformOptions() {
    if (noTransformOptions == null) {
      // Cached and locked the same way as fitCenterOptions, here with transformations turned off.
      noTransformOptions = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformOptions;
  }

  @CheckResult
  @NonNull
  public static <T> GlideOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
    // The value's type is tied to the option's type parameter, so an Option<Integer> accepts only
    // an Integer.
    return new GlideOptions().set(option, value);
  }

  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int size) {
    // The one value is used for both width and height, so overrideOf(200) asks for 200 by 200
    // pixels.
    return new GlideOptions().override(size);
  }

  @CheckResult
  @NonNull
  public static GlideOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
    return new GlideOptions().transform(transformation);
  }

  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int width, int height) {
    // Width and height are set separately, so overrideOf(300, 200) asks for 300 by 200.
    return new GlideOptions().override(width, height);
  }


  @CheckResult
  @NonNull
  public static GlideOptions centerCropOptions() {
    if (centerCropOptions == null) {
      // Cached and locked the same way as fitCenterOptions, here with a centre crop.
      centerCropOptions = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@DrawableRes int placeholderId) {
    // This overload takes a drawable resource id; the one below takes a Drawable object and
    // accepts null.
    return new GlideOptions().placeholder(placeholderId);
  }


  @CheckResult
  @NonNull
  public static GlideOptions centerInsideOptions() {
    if (centerInsideOptions == null) {
      // Cached and locked the same way as fitCenterOptions, here with centre inside scaling.
      centerInsideOptions = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }


  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@Nullable Drawable placeholderDrawable) {
    return new GlideOptions().placeholder(placeholderDrawable);
  }


  @CheckResult
  @NonNull
  public static GlideOptions circleCropOptions() {
    if (circleCropOptions == null) {
      // Cached and locked the same way as fitCenterOptions, here with a circular crop.
      circleCropOptions = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions priorityOf(@NonNull Priority priority) {
    return new GlideOptions().priority(priority);
  }

  @CheckResult
  @NonNull
  public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
    // Sets the resource class the load must decode to, such as Bitmap.class.
    return new GlideOptions().decode(clazz);
  }

  @CheckResult
  @NonNull
  public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
    return new GlideOptions().diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new GlideOptions().downsample(strategy);
  }

  @CheckResult
  @NonNull
  public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
    return new GlideOptions().timeout(value);
  }

  @CheckResult
  @NonNull
  public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  @CheckResult
  @NonNull
  public static GlideOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    // Quality is limited to 0 through 100 by the annotation and applies when Glide encodes the
    // bitmap for its cache.
    return new GlideOptions().encodeQuality(value);
  }

  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@DrawableRes int errorId) {
    return new GlideOptions().error(errorId);
  }

  @CheckResult
  @NonNull
  public static GlideOptions signatureOf(@NonNull Key signature) {
    return new GlideOptions().signature(signature);
  }

  @CheckResult
  @NonNull
  public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float value) {
    // The multiplier scales the target size, so 0.5 on a 400 by 300 target loads at 200 by 150.
    return new GlideOptions().sizeMultiplier(value);
  }

  @CheckResult
  @NonNull
  public static GlideOptions skipMemoryCacheOptions(boolean skipMemoryCache) {
    // Unlike the cached factories, this takes the flag as an argument and builds a new object on
    // each call.
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }


  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#fallback(int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions fallback(@DrawableRes int resourceId) {
    // Like every override below, calls the base method and casts; the cast holds because the base
    // returns either this object or a clone of it, and cloning keeps the runtime class
    // GlideOptions.
    return (GlideOptions) super.fallback(resourceId);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#fallback(Drawable)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions fallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#fitCenter()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#format(DecodeFormat)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#frame(long)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions frame(@IntRange(from = 0) long value) {
    return (GlideOptions) super.frame(value);
  }

  /**
   * @see BaseRequestOptions#lock()
   */
  @NonNull
  @Override
  public GlideOptions lock() {
    // Not marked CheckResult because lock changes this object in place and returns it; after
    // locking, further setters fail unless autoClone has been enabled.
    return (GlideOptions) super.lock();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#onlyRetrieveFromCache(boolean)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    // With true the load completes from caches only and fails rather than fetching from the
    // source.
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#optionalCenterCrop()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalCenterCrop() {
    // Optional transformations are skipped for resource types they cannot handle, instead of
    // failing the load as centerCrop would.
    return (GlideOptions) super.optionalCenterCrop();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#optionalCenterInside()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#optionalCircleCrop()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#optionalFitCenter()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#optionalTransform(Transformation)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#optionalTransform(Class, Transformation)
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideOptions optionalTransform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    // The class argument limits the transformation to one resource type, such as Bitmap.
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#override(int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions override(int size) {
    // Same value for width and height, as in overrideOf(int).
    return (GlideOptions) super.override(size);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#apply(BaseRequestOptions)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions apply(@NonNull BaseRequestOptions<?> o) {
    // Copies the settings of o onto this object; o may be any BaseRequestOptions, yet the result
    // stays GlideOptions.
    return (GlideOptions) super.apply(o);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#override(int, int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  /**
   * @see BaseRequestOptions#autoClone()
   */
  @NonNull
  @Override
  public GlideOptions autoClone() {
    // Lets the cached factory instances return copies from later setters instead of failing after
    // lock.
    return (GlideOptions) super.autoClone();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#centerCrop()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#placeholder(int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions placeholder(@DrawableRes int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#placeholder(Drawable)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#centerInside()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#circleCrop()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#priority(Priority)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  /**
   * @see BaseRequestOptions#clone()
   */
  @CheckResult
  @Override
  public GlideOptions clone() {
    // Returns a copy of the settings; the cast holds because cloning keeps the runtime class.
    return (GlideOptions) super.clone();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#set(Option, Object)
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
    // Type-checked through the option's parameter, as in optionOf.
    return (GlideOptions) super.set(option, y);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#decode(Class)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions decode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#signature(Key)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#disallowHardwareConfig()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions disallowHardwareConfig() {
    // Keeps Glide from decoding into hardware bitmaps, whose pixels cannot be read or changed in
    // software.
    return (GlideOptions) super.disallowHardwareConfig();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#sizeMultiplier(float)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float value) {
    // Same range and scaling as sizeMultiplierOf.
    return (GlideOptions) super.sizeMultiplier(value);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#skipMemoryCache(boolean)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions skipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#dontAnimate()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#dontTransform()
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#theme(Resources.Theme)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#downsample(DownsampleStrategy)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#timeout(int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions timeout(@IntRange(from = 0) int timeout) {
    // A value of zero or more, as the annotation requires.
    return (GlideOptions) super.timeout(timeout);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#transform(Transformation)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#transform(Class, Transformation)
   */
  @CheckResult
  @NonNull
  @Override
  public <Y> GlideOptions transform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#encodeQuality(int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
    // Same 0 to 100 range as encodeQualityOf.
    return (GlideOptions) super.encodeQuality(quality);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#transform(Transformation[])
   */
  @SafeVarargs
  @CheckResult
  @NonNull
  @Override
  public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    // Java allows @SafeVarargs only on final, static or private methods, which is why this
    // override is final; the transformations are applied one after another.
    return (GlideOptions) super.transform(transformations);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#transforms(Transformation[])
   */
  @SuppressWarnings("deprecation")
  @SafeVarargs
  @Deprecated
  @CheckResult
  @NonNull
  @Override
  public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    // Kept final for @SafeVarargs as well; the deprecation suppression silences the warning raised
    // by calling the deprecated base method.
    return (GlideOptions) super.transforms(transformations);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#error(int)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions error(@DrawableRes int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#useAnimationPool(boolean)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions useAnimationPool(boolean flag) {
    // Passes the flag straight to the base, which decides whether animated resources use the
    // separate animation thread pool.
    return (GlideOptions) super.useAnimationPool(flag);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#error(Drawable)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  /**
   * @see androidx.annotation.CheckResult
   * @see BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @CheckResult
  @NonNull
  @Override
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    // Passes the flag straight to the base, which decides whether source loads may use an
    // unbounded thread pool.
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }
}
