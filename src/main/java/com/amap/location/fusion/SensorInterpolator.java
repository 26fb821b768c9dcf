/*
 * Resamples a stream of six-value readings onto a fixed 40 ms grid of nanosecond timestamps. It
 * interpolates linearly between the last sample before the pending grid point and the first sample
 * at or after it, and reports each grid point crossed to the listener. The newer sample then
 * becomes the older one. Pairs more than 200 ms apart are not interpolated; the grid is realigned
 * instead.
 */
package com.amap.location.fusion;

/**
 * 高频采样器
 */
public class SensorInterpolator {

    /**
     * 最大采样寿命 200ms
     */
    private static final long MAX_SAMPLE_TIME = 200_000_000;

    /**
     * 均值窗口长度 40ms
     */
    private static final long WINDOW_TIME = 40_000_000;

    /**
     * 当前的窗口结束时间点
     * 负数代表未初始化
     * 当采样值超过这个时间时,触发窗口均值逻辑
     * 每次均值后该值变化到下一个值
     */
    private long windowEnd = -1;

    /**
     * A timestamp of 0 marks a slot as empty, which is how copyFrom(null) clears it.
     */
    private final Sample prevSample;
    private final Sample nextSample;

    private final InterpolationListener listener;

    /**
     * 差分均值结果
     */
    float[] averages = new float[6];

    public SensorInterpolator(InterpolationListener listener) {
        this.listener = listener;
        prevSample = new Sample();
        nextSample = new Sample();
    }

    /**
     * Rounds up to the next multiple of 40 ms strictly after the timestamp: 100 ms gives 120 ms,
     * and 80 ms, already on the grid, also gives 120 ms.
     */
    private void updateWindowEnd(long timestamp) {
        if (timestamp % WINDOW_TIME == 0) {
            windowEnd = timestamp + WINDOW_TIME;
        } else {
            windowEnd = (long)Math.ceil((double)timestamp / WINDOW_TIME) * WINDOW_TIME;
        }
    }

    public void addSample(long timestamp, float[] values) {
        if (windowEnd < 0) {
            updateWindowEnd(timestamp);
        }
        // Samples before the pending grid point keep replacing the older slot, so only the latest
        // one before it is used.
        if (timestamp < windowEnd) {
            prevSample.set(timestamp, values);
        } else {
            nextSample.set(timestamp, values);
        }
        /**
         * 1.新传入数据,在nextSample有缓存值的情况下,比较时间戳是否已过期(200ms以内)
         * 2.过期,则更新prevSample 和 nextSample
         */
        if (nextSample.timestamp > 0 && prevSample.timestamp > 0
                && nextSample.timestamp - prevSample.timestamp > MAX_SAMPLE_TIME) {
            // On too long a gap the newer sample becomes the older one and the grid restarts from
            // it, so this call produces no points.
            prevSample.copyFrom(nextSample);
            nextSample.copyFrom(null);
            updateWindowEnd(timestamp);
        }
        if (nextSample.timestamp > 0 && prevSample.timestamp > 0) {
            long dt = nextSample.timestamp - prevSample.timestamp;
            //两个时间窗口之间填满
            for (long tw = windowEnd; tw <= nextSample.timestamp; tw += WINDOW_TIME) {
                //时间戳插值
                for (int i = 0; i < 6; i++) {
                    // Fraction of the way from the older to the newer sample: older at 100 ms,
                    // newer at 130 ms and grid point 120 ms give 20/30, about 0.67.
                    double tick = (double)(tw - prevSample.timestamp) / dt;
                    averages[i] = prevSample.values[i] + (nextSample.values[i] - prevSample.values[i]) * (float)tick;
                }

                if (listener != null) {
                    // The same averages array is passed on every call, so a listener must copy it
                    // to keep the values.
                    listener.onInterpolated(tw, averages);
                }
                windowEnd = tw;
            }

            /*
              交换完毕,更新prevSample
             */
            prevSample.copyFrom(nextSample);
            nextSample.copyFrom(null);
            windowEnd = windowEnd + WINDOW_TIME;
        }
    }

    static class Sample {
        long timestamp;
        float[] values = new float[6];

        /**
         * Input longer than six values leaves the stored values unchanged but still updates the
         * timestamp.
         */
        public void set(long timestamp, float[] values) {
            this.timestamp = timestamp;
            if (values.length <= this.values.length) {
                System.arraycopy(values, 0, this.values, 0, values.length);
            }
        }

        public void copyFrom(Sample sample) {
            if (sample != null) {
                set(sample.timestamp, sample.values);
            } else {
                timestamp = 0;
            }
        }
    }

    interface InterpolationListener {
        void onInterpolated(long timestamp, float[] values);
    }
}
