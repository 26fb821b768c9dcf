/*
 * Holds the ordered frames for FrameAnimator. Each frame is a path, which may be null, and a
 * duration, kept at the same index of two parallel lists, with a flag for playing once.
 */
package com.telbetia.sr.mobile.controller.shared;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class FrameSequence
{
    private ArrayList<String> framePaths;
    private ArrayList<Integer> frameDurations;
    private boolean oneShot = false;

    /**
     * size is only the initial capacity, and the sequence starts empty.
     */
    public FrameSequence(int size)
    {
        this.framePaths = new ArrayList<>(size);
        this.frameDurations = new ArrayList<>(size);
    }

    public void addFrame(@Nullable String path, int duration)
    {
        framePaths.add(path);
        frameDurations.add(duration);
    }

    public int getFrameCount() { return framePaths == null ? 0 : framePaths.size(); }

    public int getFrameDuration(int index)
    {
        // An out-of-range index gives 0 instead of throwing.
        if (frameDurations == null || index < 0 || index >= framePaths.size()) return 0;

        return frameDurations.get(index);
    }

    @Nullable
    public String getFramePath(int index)
    {
        // An out-of-range index yields null, the same as a frame added with a null path.
        if (framePaths == null || index < 0 || index >= framePaths.size()) return null;

        return framePaths.get(index);
    }

    public boolean isOneShot() { return oneShot; }

    public void setOneShot(boolean oneShot) { this.oneShot = oneShot; }
}
