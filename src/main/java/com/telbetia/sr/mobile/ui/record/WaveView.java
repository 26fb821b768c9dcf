/*
 * Draws a horizontally scrolling audio timeline with a fixed center cursor, tick marks labeled
 * once per second, and bar waveforms. In record mode a java.util.Timer samples the recorder level
 * every 50 ms into a growing int buffer, and the bars end at the cursor; in play mode short
 * samples delivered by WaveformLoader for the current audio path are drawn from the scroll
 * position out to the right edge. While running, a second Timer posts a redraw every 15 ms, and
 * onDraw derives the scroll offset from the time elapsed since startTime. The start methods cancel
 * any existing timers first; stopRecording, pausePlayback and detaching also cancel them.
 */
package com.telbetia.sr.mobile.ui.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import audio.RecordManager;

/**
 * From top to bottom: topPadding, a dark band holding the waveform with cursor dots on its edges,
 * then bottomPadding space for ticks and time labels.
 */
public class WaveView extends View {
    private long startTime;
    private boolean running;
    private int[] recordValues;
    private short[] playValues;
    private int recordCount;
    private String audioPath;
    /**
     * Defaults to record, where setPlayValues and clearPlayback do nothing.
     */
    private Mode mode = Mode.record;
    private int ticksPerLabel = 5;
    private int samplesPerTick = 4;
    /**
     * Set in initFromAttributes so that ticksPerLabel ticks span exactly 1000 ms; a 26 px tick
     * spacing gives 26 * 5 / 1000 = 0.13 px per ms.
     */
    float pixelsPerMs;
    /**
     * Relies on the two fields above being initialized first: 1000 / 5 / 4 = 50 ms per sample, so
     * each tick spans 200 ms and each label one second.
     */
    int sampleIntervalMs = 1000 / ticksPerLabel / samplesPerTick;
    /**
     * Pixel height per unit of sample value, applied both above and below the center line.
     */
    private int amplitudeScale = getResources().getDimensionPixelSize(R.dimen.size_1);
    private int labelTopMargin = getResources().getDimensionPixelOffset(R.dimen.size_4);
    private int labelGap = getResources().getDimensionPixelOffset(R.dimen.size_9);
    private int topPadding = getResources().getDimensionPixelOffset(R.dimen.size_4);
    private int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.size_22); // 用于显示时间
    private int tickSpacing;
    /**
     * Initialized from labelTopMargin, so it must stay declared after that field.
     */
    private int cursorRadius = labelTopMargin;
    Paint cursorPaint, barPaint, backgroundPaint, majorTickPaint, tickPaint;

    private int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.size_1);

    private int minorTickLength = getResources().getDimensionPixelOffset(R.dimen.size_8);
    private int majorTickLength = getResources().getDimensionPixelSize(R.dimen.size_10);
    /**
     * recordTimer feeds recordValues, while repaintTimer only triggers redraws.
     */
    private Timer recordTimer;
    private WaveformLoader waveLoader;
    private Timer repaintTimer;


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr);
    }

    /**
     * Runs on the recordTimer thread once per sample; recordCount is both the next write index and
     * the number of valid entries, which can be less than recordValues.length.
     */
    private void appendRecordValue(int value) {
        ensureRecordCapacity(recordCount + 1);
        recordValues[recordCount++] = value;
    }

    /**
     * Examples: 5 gives "00:05", 42 gives "00:42", 125 gives "02:05", and any negative value gives
     * an empty string.
     */
    private String formatTime(int second) {
        if (second < 0) return "";
        if (second < 10) return "00:0" + second;
        if (second < 60) return "00:" + second;
        int minute = second / 60;
        int sec = second % 60;
        return (minute < 10 ? "0" + minute : minute + "") + ":" + (sec < 10 ? "0" + sec : sec + "");
    }

    private void ensureRecordCapacity(int need) {
        if (need > recordValues.length) growRecordBuffer(need);
    }

    /**
     * Grows by half, so 10 becomes 15, then 22, then 33; if that is still below need, need is used
     * instead.
     */
    private void growRecordBuffer(int need) {
        int oldCapacity = recordValues.length;
        int newCapacity = oldCapacity + (oldCapacity >> 1);
        if (newCapacity - need < 0) newCapacity = need;
        recordValues = Arrays.copyOf(recordValues, newCapacity);
    }

    private void initFromAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // init attributes
        TypedArray a = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.WaveView, defStyleAttr, 0);
        // Styleable index 1 overrides the default stroke width, which is applied to the cursor
        // paint.
        strokeWidth = a.getDimensionPixelSize(1, strokeWidth);
        int barWidth = getResources().getDimensionPixelOffset(R.dimen.size_2);
        tickSpacing = getResources().getDimensionPixelOffset(R.dimen.size_26);
        pixelsPerMs = ((float) tickSpacing * ticksPerLabel) / 1000f;
        cursorPaint = new Paint();
        cursorPaint.setStrokeWidth(strokeWidth);
        cursorPaint.setColor(Color.parseColor("#F6AB00"));
        barPaint = new Paint();
        barPaint.setStrokeWidth(barWidth);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#202020"));
        tickPaint = new Paint();
        tickPaint.setStrokeWidth(barWidth);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.parseColor("#4D4D4D"));
        majorTickPaint = new Paint();
        majorTickPaint.setStrokeWidth(barWidth);
        majorTickPaint.setAntiAlias(true);
        tickPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_9));
        majorTickPaint.setColor(Color.parseColor("#FFFFFF"));
        majorTickPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_9));
        startTime = System.currentTimeMillis();
        // The loader receives the same 50 ms sample interval that onDraw uses to space bars.
        waveLoader = new WaveformLoader(45, 5000, sampleIntervalMs, new WaveformLoader.WaveformListener() {
            @Override
            public void onWaveformReady(String songPath, short[] data) {
                // Results for any path other than the current audioPath are dropped, so a load for
                // an earlier file cannot replace the current waveform.
                if (CommonUtils.isEqualSafe(audioPath, songPath)) {
                    // When the new array is longer, its prefix is overwritten with the samples
                    // already held, so bars already shown stay unchanged and only the tail comes
                    // from data.
                    if (playValues != null && playValues.length > 0 && playValues.length < data.length) {
                        System.arraycopy(playValues, 0, data, 0, playValues.length);
                    }
                    setPlayValues(data);
                }
            }

            @Override
            public void onWaveformError(String songPath, long millis) {
                if (CommonUtils.isEqualSafe(audioPath, songPath)) {
                    // Falls back to a flat waveform of value 1 across the reported duration: 3000
                    // ms gives 3000 / 50 = 60 bars.
                    short[] data = new short[(int) (millis / sampleIntervalMs)];
                    Arrays.fill(data, (short) 1);
                    setPlayValues(data);
                }
            }

            @Override
            public void onWaveformProgress(String songPath, short[] data) {
                if (CommonUtils.isEqualSafe(audioPath, songPath)) {
                    if (playValues != null && playValues.length > 0 && playValues.length < data.length) {
                        System.arraycopy(playValues, 0, data, 0, playValues.length);
                    }
                    setPlayValues(data);
                }
            }
        });
    }

    private void stopRepaintTimer() {
        if (null != repaintTimer) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }

    /**
     * Both timers are nulled after cancel because a cancelled java.util.Timer cannot schedule
     * again; the start methods create new ones.
     */
    private void stopAllTimers() {
        if (null != repaintTimer) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
        if (null != recordTimer) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    public void clearPlayback() {
        // Does nothing in record mode; in play mode it drops the samples and redraws.
        if (mode == Mode.record) return;
        playValues = null;
        postInvalidate();
    }

    /**
     * setPlayValues is ignored in record mode, but the loader is stopped in either mode.
     */
    public void resetPlayback() {
        setPlayValues(null);
        waveLoader.stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When not running, time is 0, so a paused or stopped view redraws at the start position
        // with 00:00 under the cursor.
        final long time = running ? System.currentTimeMillis() - startTime : 0;
        canvas.drawRect(0, topPadding, getWidth(), getHeight() - bottomPadding, backgroundPaint);
        // Vertical middle of the band between topPadding and bottomPadding.
        final float centerY = (float) (getHeight() - bottomPadding + topPadding) / 2;
        final float centerX = (float) getWidth() / 2;
        canvas.drawCircle(centerX, topPadding, cursorRadius, cursorPaint);
        canvas.drawCircle(centerX, getHeight() - bottomPadding, cursorRadius, cursorPaint);
        canvas.drawLine(centerX, topPadding, centerX, getHeight() - bottomPadding, cursorPaint);
        float startAt;
        int ticks;
        // labels
        {
            int majorTickIndex = (int) (time / (1000 / ticksPerLabel));
            ticks = 0;
            startAt = (float) getWidth() / 2 - pixelsPerMs * time;
            // Once the timeline has scrolled past half the width, drawing starts at the first tick
            // at or left of the left edge. Example: width 520 and spacing 26 (0.13 px/ms) at time
            // 3000: 390 > 260, majorTickIndex is 15, ticks is 15 - 10 = 5, and startAt is 130 -
            // 130 = 0, so tick 5 (label 00:01) sits at x 0 and tick 15 sits at the 260 px cursor.
            if (pixelsPerMs * ((float) time) > (float) getWidth() / 2) {
                ticks = (int) (majorTickIndex - ((float) getWidth() / 2 / tickSpacing));
                startAt = tickSpacing * ticks - (pixelsPerMs * ((float) time) - (float) getWidth() / 2);
            }
            for (float x = startAt; x < (float) getWidth(); x += (float) tickSpacing) {
                // Every fifth tick marks a whole second and gets a longer line and a time label.
                if (ticks % ticksPerLabel == 0) {
                    canvas.drawLine(x, getHeight() - bottomPadding, x, getHeight() - bottomPadding + majorTickLength, majorTickPaint);
                    // The label baseline is clamped so it never falls below the view's height.
                    canvas.drawText(formatTime(ticks / ticksPerLabel), x, Math.min(getHeight() - bottomPadding + majorTickLength + labelTopMargin + labelGap, getHeight()), majorTickPaint);
                } else
                    canvas.drawLine(x, getHeight() - bottomPadding, x, getHeight() - bottomPadding + minorTickLength, tickPaint);
                ticks++;
            }
        }
        // waves
        {
            final float tickSpacingF = (float) tickSpacing;
            final float sampleSpacing = tickSpacingF / samplesPerTick;
            if (mode == Mode.record) {
                // Returning here ends onDraw with only the cursor and ticks drawn.
                if (!running || recordValues == null || recordCount == 0) return;
                float startX = (float) getWidth() / 2 - (time * pixelsPerMs);
                int startSample = 0;
                if (time * pixelsPerMs > (float) getWidth() / 2) {
                    // Continuing the earlier example with 6.5 px per sample: time 3000 puts sample
                    // 60 at the cursor, 60 - 260 / 6.5 = 20, plus 2 gives 22, and startX is 143 -
                    // 130 = 13, so sample 60 lands at 13 + 38 * 6.5 = 260.
                    startSample = (int) ((float) (time / sampleIntervalMs) - ((float) getWidth() / 2 / sampleSpacing));
                    startSample += 2;
                    startX = startSample * sampleSpacing - (time * pixelsPerMs - (float) getWidth() / 2);
                }
                // Bars stop at the sample for the current time, which sits at the cursor.
                for (int i = startSample; i <= time / sampleIntervalMs; ++i) {
                    final float x = startX + (i - startSample) * sampleSpacing;
                    // Samples the recordTimer has not produced yet are drawn as a minimal bar of
                    // value 1.
                    final float startY = i < recordCount ? (centerY - recordValues[i] * amplitudeScale) : (centerY - amplitudeScale);
                    final float stopY = i < recordCount ? (centerY + recordValues[i] * amplitudeScale) : (centerY + amplitudeScale);
                    canvas.drawLine(x, startY, x, stopY, barPaint);
                }
            } else if (mode == Mode.play) {
                if (playValues == null || playValues.length == 0)
                    return;
                float startX = (float) getWidth() / 2 - (time * pixelsPerMs);
                int startSample = 0;
                int sampleCount;
                if (time * pixelsPerMs > (float) getWidth() / 2) {
                    startSample = (int) ((float) (time / sampleIntervalMs) - ((float) getWidth() / 2 / sampleSpacing));
                    startSample += 2;
                    startX = startSample * sampleSpacing - (time * pixelsPerMs - (float) getWidth() / 2);
                }
                // Reads startAt from the label block, so that block must run first; with startAt
                // 0, width 520 and spacing 26 this is 520 * 4 / 26 = 80 samples, then it is
                // clamped to the samples remaining in playValues.
                sampleCount = (int) (getWidth() - startAt) * samplesPerTick / tickSpacing;
                sampleCount = Math.min(sampleCount, playValues.length - startSample);
                if (sampleCount < 0)
                    sampleCount = 0;
                for (int i = startSample; i <= startSample + sampleCount - 1; ++i) {
                    if (i >= playValues.length)
                        break;
                    // tickSpacingF / samplesPerTick equals sampleSpacing, so play bars use the
                    // same spacing as record bars.
                    final float x = startX + (i - startSample) * tickSpacingF / samplesPerTick;
                    canvas.drawLine(x, centerY - (playValues[i] * amplitudeScale), x, centerY + (playValues[i] * amplitudeScale), barPaint);
                }
            }
        }
    }

    public void startPlayback() {
        stopAllTimers();
        mode = Mode.play;
        running = true;
        // Resetting startTime makes the playback scroll start from zero each time, including after
        // pausePlayback.
        startTime = System.currentTimeMillis();
        barPaint.setColor(Color.parseColor("#FFFFFF"));
        repaintTimer = new Timer();
        repaintTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 0, 15);
    }

    public void startRecording() {
        stopAllTimers();
        mode = Mode.record;
        running = true;
        startTime = System.currentTimeMillis();
        barPaint.setColor(Color.parseColor("#F6AB00"));
        recordCount = 0;
        // Assigned directly because mode is already record here, so setPlayValues would ignore the
        // call.
        playValues = null;
        // A fresh buffer with capacity 10, enlarged by appendRecordValue as samples arrive.
        recordValues = new int[10];
        repaintTimer = new Timer();
        repaintTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 0, 15);
        recordTimer = new Timer();
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                RecordManager recordManager = AppManager.getInstance().getMessageCenter();
                // A sample is skipped while no recorder is active, or once recording has stopped
                // or the view has switched to play.
                if (recordManager == null || !recordManager.isRecording() || mode != Mode.record || !running) {
                    return;
                }
                final int level = recordManager.getLevel(45);
                appendRecordValue(level);
                postInvalidate();
            }
        }, 0, sampleIntervalMs);
    }

    public void stopRecording() {
        // Clears running in either mode.
        if (!running) return;
        // From here on, onDraw uses time 0 and draws no record bars.
        running = false;
        // Timers are cancelled on the caller's thread.
        stopAllTimers();
        postInvalidate();
    }

    public void setAudio(String audio) {
        barPaint.setColor(Color.parseColor("#FFFFFF"));
        // The mode switches to play before setPlayValues so that null or loaded values are
        // accepted; running is not set, so the waveform stays drawn from the cursor at time 0
        // until startPlayback.
        mode = Mode.play;
        audioPath = audio;
        if (TextUtils.isEmpty(audioPath)) {
            setPlayValues(null);
            waveLoader.stop();
            return;
        }
        waveLoader.start(audioPath);
    }

    public void setPlayValues(short[] playValues) {
        // Loader callbacks that arrive during recording are discarded by this check.
        if (mode == Mode.record) return;
        this.playValues = playValues;
        postInvalidate();
    }

    public void pausePlayback() {
        // The mode switches to play even if already stopped, so later setPlayValues calls take
        // effect.
        mode = Mode.play;
        if (!running) return;
        running = false;
        stopAllTimers();
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the timers stops their threads from posting redraws for a detached view.
        stopAllTimers();
        super.onDetachedFromWindow();
    }

    /**
     * Chooses which buffer onDraw draws and whether setPlayValues and clearPlayback take effect.
     */
    private enum Mode {
        record, play
    }
}
