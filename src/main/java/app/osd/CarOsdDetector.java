/*
 * Decides whether a run of location points shows the car OSD pattern, and keeps the answer in
 * detected until the next check or reset(). feed() keeps a rolling history of up to 30 points,
 * cleared after a large q() gap. At most once per minIntervalMs, once history holds over ten
 * points spanning more than 60000 in q(), it runs a check. The check takes the majority L() class,
 * picks up to four spaced samples of that class from the newest end, and sets detected from large
 * x0() steps or from a straight, outward-moving sample path.
 */
package app.osd;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.LinkedList;

import callback.ServiceLocator;
import location.log.Log2;

/**
 * 汽车行驶中osd检测
 */
public class CarOsdDetector implements OsdDetector {

    /**
     * A q() gap over this value (120000) from the newest kept point empties the history.
     */
    private int windowMs = 2 * 60 * 1000;

    /**
     * Used both as the pause between checks and as the minimum q() spacing between picked samples.
     */
    private int minIntervalMs = 20 * 1000;

    private int minSamples = 4;

    //是osd标识
    private boolean detected;

    private final LinkedList<AmapLocation> history = new LinkedList<>();

    private long lastCheckTime = 0;

    //日志缓存
    private StringBuffer logBuffer;

    @Override
    public synchronized void feed(AmapLocation location) {
        //与上一个点间隔超过两分钟则清空历史数据
        if (history.size() > 0 && (location.q() - history.peekLast().q()) > windowMs) {
            history.clear();
        }

        //如果历史数据达到30条，删除第一条
        if (history.size() >= 30) {
            history.poll();
        }

        //添加历史数据
        history.add(location);

        //超过最小检测时间间隔
        if ((location.q() - lastCheckTime) > minIntervalMs && history.size() > 10
                && (history.peekLast().q() - history.peekFirst().q()) > 60 * 1000) {
            int type = 0;

            //类型为3的点的数量
            int count = 0;

            int tmpType;

            for (AmapLocation l : history) {
                if (l.prefs.L() == 3) {
                    count++;
                }
            }

            // E.g. 20 of 30 points gives 0.667, so type 1; 18 of 30 gives exactly 0.6, which is
            // not above 0.6, so type 0.
            double sum = (count / (float) history.size());

            //超过六成为类型3
            tmpType = sum > 0.6 ? 1 : 0;

            type = tmpType;

            ArrayList<AmapLocation> subSamples = new ArrayList<>();

            // Walks back from the newest point, keeping only points of the chosen type at least
            // minIntervalMs in q() from the previously kept one, and stops at minSamples.
            for (int i = history.size() - 1; i > 1; i--) {
                //保证两个点间隔大于间隔时间
                if (subSamples.size() > 0
                        && (subSamples.get(subSamples.size() - 1).q() - history.get(i).q()) < minIntervalMs) {
                    continue;
                }

                tmpType = history.get(i).L() == 3 ? 1 : 0;
                if (tmpType == type) {
                    subSamples.add(history.get(i));
                }

                if (subSamples.size() >= minSamples) {
                    break;
                }
            }

            // Entered only when four samples were kept; otherwise detected keeps its previous
            // value.
            if (subSamples.size() > 3) {
                //逐点比较是否超过阈值
                int i = 1;
                int detectCount = 0;

                // Counts consecutive-sample steps whose x0() exceeds 200; for type 1 a step under
                // 30 zeroes the count and ends the loop.
                while (i < subSamples.size()) {
                    double dis = subSamples.get(i).x0(subSamples.get(i - 1));
                    if (dis > 200) {
                        detectCount += 1;
                    } else if (subSamples.size() > 3 && type == 1 && dis < 30) {
                        detectCount = 0;
                        break;
                    }
                    i++;
                }

                // E.g. steps 250, 220, 80 give detectCount 2, which meets 4/2, so detected.
                if (detectCount >= subSamples.size() / 2) {
                    detected = true;
                } else if (subSamples.size() >= 3) {
                    boolean isLine = true;
                    //判断是否为直线
                    for (int j = 1; j < subSamples.size(); j++) {
                        double dis = subSamples.get(j).x0(subSamples.get(j - 1));
                        if (dis < 50) {
                            isLine = false;
                            break;
                        }
                    }
                    //判断距离是否单调增加
                    if (isLine) {
                        // maxs[j] is x0() from the first sample to sample j+1, ms[j-1] the step
                        // from sample j to j+1. Each maxs must not shrink and must reach that
                        // step: maxs 60, 130, 190 with steps 70, 60 passes.
                        double[] maxs = new double[subSamples.size() - 1];
                        for (int j = 0; j < maxs.length; j++) {
                            maxs[j] = subSamples.get(j + 1).x0(subSamples.get(0));
                        }

                        double[] ms = new double[maxs.length - 1];
                        for (int j = 1; j < maxs.length; j++) {
                            ms[j - 1] = subSamples.get(j + 1).x0(subSamples.get(j));
                        }

                        for (int j = 1; j < maxs.length; j++) {
                            if (maxs[j] < maxs[j - 1] || maxs[j] < ms[j - 1]) {
                                isLine = false;
                                break;
                            }
                        }

                        detected = isLine;
                    } else {
                        detected = false;
                    }
                } else {
                    detected = false;
                }
                if (ServiceLocator.debug) {
                    Log2.debug("osdForCar", "res:" + detected);
                }
                lastCheckTime = location.q();
            }
        }
    }


    @Override
    public boolean isDetected() {
        return detected;
    }

    @Override
    public void setLogBuffer(StringBuffer logBuffer) {
        this.logBuffer = logBuffer;
    }

    @Override
    public synchronized void reset() {
        history.clear();
        lastCheckTime = 0;
        detected = false;
    }

}
