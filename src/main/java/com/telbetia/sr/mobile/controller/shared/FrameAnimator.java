/*
 * Builds a frame animation from a FrameSequence by loading each frame's image with Glide, one at a
 * time, into an AnimationDrawable, and shows it on an ImageView that is held only weakly.
 * setFrames starts the chain, and each finished load adds its frame and requests the next. The
 * last load stores and starts the animation. The view can be detached and attached again at any
 * time, and attach shows whatever exists then: the finished animation or the placeholder. Width
 * and height must be set before setFrames, because each load target captures them when it is
 * created.
 */
package com.telbetia.sr.mobile.controller.shared;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.lang.ref.WeakReference;

public class FrameAnimator
{
    private AnimationDrawable animation;
    private WeakReference<ImageView> imageViewRef;
    /**
     * Target of the load in flight, or of the last one, kept so setFrames can clear its request
     * when the frames change.
     */
    private Target loadTarget;
    private int width;
    private int height;
    /**
     * -1 means no placeholder has been set, and attach then leaves the view's image as it is.
     */
    @DrawableRes
    private int placeholderRes = -1;
    private FrameSequence frames;

    // Loads frames one after another and starts the animation once the last one is in
    private void loadFrame(final int index, final AnimationDrawable animation)
    {
        // loadTarget is replaced on every step, so it always points at the newest load of the
        // chain. For three frames, index 0 loads and adds its frame, then index 1, then index 2,
        // and only then does the animation start.
        loadTarget = Glide
                .with(AppManager.getInstance().getContext())
                .load(frames.getFramePath(index))
                .into(new CustomTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
                    {
                        animation.addFrame(resource, frames.getFrameDuration(index));
                        // Frames are added in index order because the next load starts only after
                        // this one is ready.
                        if (index < frames.getFrameCount() - 1)
                        {
                            loadFrame(index + 1, animation);
                        }
                        else
                        {
                            startAnimation(animation);
                        }
                    }

                    // A cleared or failed load ends the chain, since no further frame is
                    // requested, and the placeholder is shown instead.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) { showPlaceholder(); }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) { showPlaceholder(); }
                });
    }

    private void showPlaceholder()
    {
        this.loadTarget = null;
        // Dropping the animation makes attach and setPlaceholder fall back to the placeholder.
        this.animation = null;
        if (this.imageViewRef != null && this.imageViewRef.get() != null)
        {
            this.imageViewRef.get().setImageResource(placeholderRes);
        }
    }

    private void startAnimation(AnimationDrawable animation)
    {
        // Stored even when no view is attached, so a later attach can show and start it.
        this.animation = animation;
        if (this.imageViewRef != null && this.imageViewRef.get() != null)
        {
            this.imageViewRef.get().setImageDrawable(animation);
            animation.start();
        }
    }

    public void detach()
    {
        // Loads keep running after detach, and a finished animation is kept and shown on the next
        // attach.
        this.imageViewRef = null;
    }

    public void attach(@NonNull ImageView imageView)
    {
        this.imageViewRef = new WeakReference<>(imageView);
        if (this.animation != null)
        {
            imageView.setImageDrawable(this.animation);
            this.animation.start();
        }
        else if (this.placeholderRes != -1)
        {
            imageView.setImageResource(this.placeholderRes);
        }
    }

    public void setFrameHeight(int height)
    {
        this.height = height;
    }

    public void setFrameWidth(int width)
    {
        this.width = width;
    }

    public void setPlaceholder(@DrawableRes int placeholderRes)
    {
        this.placeholderRes = placeholderRes;
        // Shows the new placeholder at once, but only while no finished animation exists.
        if (this.animation == null && this.imageViewRef != null && this.imageViewRef.get() != null) this.imageViewRef.get().setImageResource(placeholderRes);
    }

    public void setFrames(FrameSequence frameSequence)
    {
        // Skips reloading when the new sequence counts as equal to the current one.
        if (CommonUtils.isEqualSafe(this.frames, frameSequence)) return;

        this.frames = frameSequence;

        if (loadTarget != null)
        {
            // Clearing the previous request stops that chain, because its next frame is only
            // requested from onResourceReady.
            loadTarget.getRequest().clear();
        }

        AnimationDrawable animation = new AnimationDrawable();
        // With one-shot set, AnimationDrawable plays the frames once and stays on the last one.
        animation.setOneShot(frameSequence.isOneShot());
        loadFrame(0, animation);
    }
}
