/*
 * Averages six-value samples over consecutive 40 ms windows whose ends fall on multiples of 40 ms
 * in nanoseconds. addSample appends each sample to a list. Once the newest sample lies past the
 * current window end, averageWindow integrates the straight lines between neighbouring samples
 * over that window and reports the average at the window end. It then drops samples no longer
 * needed, and the window advances. A gap over 200 ms or a call to reset clears the list, and
 * pooled Sample objects cut allocation.
 */
package com.amap.location.fusion;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 滑动窗口均值采样器
 */
public class SensorWindowFilter {

    /**
     * 最大采样寿命
     * 超过后认为后续不可信,需对队列进行清空操作
     * <p>
     * 200ms
     */
    private static final long MAX_SAMPLE_TIME = 200_000_000;

    /**
     * 最大采样数量
     */
    private static final long MAX_SAMPLE_SIZE = 500;

    /**
     * 均值窗口长度 40ms
     */
    private static final long WINDOW_TIME = 40_000_000;

    /**
     * Kept in arrival order; pairs whose timestamps do not increase add nothing to an average.
     */
    private LinkedList<Sample> samples = new LinkedList<>();

    SamplePool pool = new SamplePool();

    /**
     * 当前的窗口结束时间点
     * 负数代表未初始化
     * 当采样值超过这个时间时,触发窗口均值逻辑
     * 每次均值后该值变化到下一个值
     */
    private long windowEnd = -1;

    /**
     * 差分均值结果
     */
    float[] averages = new float[6];

    private WindowListener listener;

    public SensorWindowFilter(WindowListener listener) {
        this.listener = listener;
    }

    /**
     * Same rounding as in SensorInterpolator: 100 ms gives 120 ms, and 80 ms, already on the grid,
     * also gives 120 ms.
     */
    private void updateWindowEnd(long timestamp) {
        if (timestamp % WINDOW_TIME == 0) {
            windowEnd = timestamp + WINDOW_TIME;
        } else {
            windowEnd = (long)Math.ceil((double)timestamp / WINDOW_TIME) * WINDOW_TIME;
        }
    }

    /**
     * 对当前窗口的数据求均值
     *
     * @param windowStart 窗口开始时间
     * @param windowEnd   窗口结束时间
     */
    private void averageWindow(long windowStart, long windowEnd) {
        // 处理累计时长和累计结果
        for (int j = 0; j < 6; j++) {
            averages[j] = 0;
        }
        // Each pair overlapping the window adds its linear value at the overlap midpoint times the
        // overlap length. Samples (0 ms, 0) and (40 ms, 4) with window 20–60 ms overlap for 20 ms;
        // the midpoint 30 ms has value 3, adding 3 × 20 ms.
        long totalTime = 0;
        // Index of the last sample whose pair overlapped the window, or -1 if none did.
        int endIndex = -1;
        for (int i = 1; i < samples.size(); i++) {
            Sample a = samples.get(i - 1);
            Sample b = samples.get(i);
            // 上一个点的时间戳 同一个时间戳会导致0时长累计,进而导致异常
            long dt = b.timestamp - a.timestamp;
            // 是否和窗口相交
            boolean isCut = b.timestamp > windowStart && a.timestamp < windowEnd;
            // 要求在窗口内有交集
            if (dt > 0 && isCut) {
                // 交集开始时间
                long windowCutsStart = Math.max(a.timestamp, windowStart);
                // 交集结束时间
                long windowCutsEnd = Math.min(b.timestamp, windowEnd);
                // 交集时长
                long windowCuts = windowCutsEnd - windowCutsStart;
                // 累计窗口时长
                totalTime += windowCuts;
                for (int j = 0; j < 6; j++) {
                    // 时间点间插值斜率
                    float slope = (b.values[j] - a.values[j]) / dt;
                    // 累计结果
                    averages[j] += (a.values[j] + slope * (0.5 * windowCuts + windowCutsStart - a.timestamp)) * windowCuts;
                }
                endIndex = i;
            }
        }
        // Dividing by covered time rather than 40 ms gives an average even when samples cover only
        // part of the window. With no covered time nothing is reported, and the same array is
        // passed on every report.
        if (listener != null && totalTime != 0) {
            for (int j = 0; j < 6; j++) {
                averages[j] /= totalTime;
            }
            listener.onWindowAveraged(windowEnd, averages);
        }

        // 抛弃过期采样
        for (int j = 0; j < endIndex - 1; j++) {
            // Removes endIndex − 1 samples so the last overlapping pair stays at the front for the
            // next window; endIndex 3 keeps the old samples 2 and 3.
            if (samples.size() > 0) {
                pool.recycle(samples.removeFirst());
            }
        }
    }

    /**
     * Cleared samples are not returned to the pool; setting windowEnd to -1 makes the next sample
     * realign the grid.
     */
    public void reset() {
        samples.clear();
        windowEnd = -1;
    }

    public void addSample(long timestamp, float[] values) {

        /**
         * 200ms内均无新采样点，队列清空
         */
        if (samples.size() > 0) {
            // After a gap over 200 ms the old samples are dropped, so no line is drawn across the
            // gap.
            if (timestamp - samples.getLast().timestamp > MAX_SAMPLE_TIME) {
                reset();
            }
        }
        /**
         * 删除最老数据
         */
        if (samples.size() > MAX_SAMPLE_SIZE) {
            // The dropped sample is not recycled; the grid jumps forward when the new first sample
            // lies past the window end.
            samples.removeFirst();
            // 如果新的检索点大于窗口,那么更新窗口
            if (samples.getFirst().timestamp > windowEnd) {
                updateWindowEnd(samples.getFirst().timestamp);
            }
        }

        Sample newSample = pool.obtain();
        // 此处stamp 已经调整为ns NANO
        newSample.set(timestamp, values);
        samples.add(newSample);

        // 窗口未初始化时,初始化窗口
        if (windowEnd < 0) {
            updateWindowEnd(timestamp);
        }

        /*
          采样点需要覆盖窗口终点,最后一个采样点越过窗口终点后
          一次处理至少一个完整窗口,如果采样帧率过低,可能出现跳跃式处理多个完整窗口
         */
        while (samples.size() >= 2 && samples.getLast().timestamp > windowEnd) {
            averageWindow(windowEnd - WINDOW_TIME, windowEnd);
            // 窗口向后推移一个固定点
            windowEnd += WINDOW_TIME;
        }
    }

    /**
     * Holds up to ten spare samples, filled at construction; obtain allocates when the pool is
     * empty, and recycle discards any sample beyond ten.
     */
    static class SamplePool {

        private static final int MAX_POOL_SIZE = 10;

        private Queue<Sample> pool = new LinkedList<>();

        public SamplePool() {
            float[] values = new float[6];
            for (int j = 0; j < MAX_POOL_SIZE; j++) {
                Sample temp = new Sample();
                temp.set(0, values);
                recycle(temp);
            }
        }

        public Sample obtain() {
            Sample obtained = pool.poll();
            return obtained != null ? obtained : new Sample();
        }

        public void recycle(Sample sample) {
            if (sample != null && pool.size() < MAX_POOL_SIZE) {
                pool.offer(sample);
            }
        }
    }

    static class Sample {
        long timestamp;
        float[] values = new float[6];

        /**
         * Input longer than six values updates only the timestamp.
         */
        public void set(long timestamp, float[] values) {
            this.timestamp = timestamp;
            if (values.length <= this.values.length) {
                System.arraycopy(values, 0, this.values, 0, values.length);
            }
        }
    }

    interface WindowListener {
        void onWindowAveraged(long timestamp, float[] values);
    }
}
