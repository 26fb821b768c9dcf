/*
 * Turns GNSS measurement events into position fixes through the service locator's RTK engine.
 * locate chains provider codes as fallbacks, locateWithProvider runs one solve, locateBatch
 * replays queued events and locateAssisted uses the engine's detect call. All calls share static
 * state: the option and solution buffers passed to the solver, the rtkSolution record, the last
 * time and clock mode seen, an error counter and a wall-time watermark for batch replay. A time
 * gap over 3000 or a clock-mode change resets that state first. Each result carries a two-part
 * status read by reportStatus, reportError, isRecoverable and isFailed.
 */
package gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.RtkSolM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import log.bridge.LogRouter;
import device.AppInfo;
import location.log.Log2;
import measurement.SatelliteInfo;
import gnss.model.SatelliteObservation;
import service.ServiceLocator;

public class GnssRtkEngine {

    /**
     * Output buffer filled by the engine's solve; clearState zeroes it before each run, and
     * indices 4 and 5 are copied into the returned location.
     */
    public static double[] solution = new double[6];
    /**
     * Solver seed: fillPosition loads indices 0 to 2 from a fresh location, and indices 3 and 4
     * are loaded only when last > 0, index 4 converted to radians. An all-zero seed rejects every
     * provider except 0 and 4.
     */
    private static double[] option = new double[5];

    /**
     * Shared record of the last solve or detect; clearState clears it, and its fields are copied
     * into the location and the fix result.
     */
    public static RtkSolM rtkSolution = new RtkSolM();

    /**
     * 本次算法调用是否break过
     */
    private static boolean breakBefore = false;

    /**
     * Wall-time watermark for locateBatch: only events whose wallTime is strictly above it are
     * solved. resetWithCooldown sets it to the reset time plus one.
     */
    private static long hasFixPosition = 0;

    /**
     * Sentinel mode, so any clock mode other than -9999 differs from it and forces a reset on the
     * next call.
     */
    private static int recordMode = -9999;
    /**
     * Time of the previous call; a repeat is dropped for provider 4 and always in locateAssisted,
     * and a gap above 3000 resets state.
     */
    private static long recordRtkTime = 0;
    /**
     * Count of -3/5 statuses. While it is below 3, buildObservation gets true as its last
     * argument; from 3 on, each further -3/5 triggers a cooldown reset. Nothing in this class
     * lowers it.
     */
    private static int recordErrorTimes = 0;

    // 按定位类型确定基础卫星数，再加上观测中出现的卫星系统数
    private static int computeSolutionLevel(double[] option, ArrayList<SatelliteObservation> obs) {
        // The base comes from option[0] and option[2], and codes outside 0 to 3 keep 3. Callers
        // pass aptemp, so provider 1 with aptemp[2] at 0 gives 4; observations whose ids contain
        // G, R and C add three groups, for 7.
        int type = 3;
        if (option[0] == 0) {
            type = 3;
            if (option[2] == 1)
                type = 2;
        } else if (option[0] == 1) {
            type = 4;
            if (option[2] == 1)
                type = 3;
        } else if (option[0] == 2) {
            type = 1;
        } else if (option[0] == 3) {
            type = 2;
        }

        // Ids are tested by substring in the order G/J/S, R, E, C, so the first match picks the
        // group, ids containing J or S count as G, and ids matching none add nothing.
        HashSet<String> numberSet = new HashSet<String>();
        for (SatelliteObservation satelliteObservation : obs) {
            if (satelliteObservation.satId.contains("G") || satelliteObservation.satId.contains("J")
                    || satelliteObservation.satId.contains("S")) {
                numberSet.add("G");
            } else if (satelliteObservation.satId.contains("R")) {
                numberSet.add("R");
            } else if (satelliteObservation.satId.contains("E")) {
                numberSet.add("E");
            } else if (satelliteObservation.satId.contains("C")) {
                numberSet.add("C");
            }
        }
        return type + numberSet.size();
    }

    /**
     * Returns the list's last element, or null for a null or empty list.
     */
    private static GnssMeasurementsEvent lastMeasurement(List<GnssMeasurementsEvent> gnssMeasurementsEvents) {
        if (gnssMeasurementsEvents == null || gnssMeasurementsEvents.size() == 0) {
            return null;
        }
        return gnssMeasurementsEvents.get(gnssMeasurementsEvents.size() - 1);
    }

    /**
     * Mode sets a fallback chain: 0 and 1 try one provider, 2 tries 0 then 1, 3 adds 3 outdoors, 4
     * adds 3 then 2 outdoors, 5 replays the batch, and 6 replays the batch then tries 1, 3 and 2.
     * A step runs only when the previous result is non-null with no location, so a null ends the
     * chain and is returned. An unknown mode returns an empty result. lastFix and cellLocation
     * fill the lastBestLocation and lastFix parameters.
     */
    public static GnssFixResult locate(int mode, long rtkTime, List<GnssMeasurementsEvent> gnssMeasurementsEvents, AmapLocation lastFix,
                                       AmapLocation cellLocation, boolean isOutdoor) {
        GnssFixResult gnssFixResult = new GnssFixResult();
        GnssMeasurementsEvent lastMeasurement = lastMeasurement(gnssMeasurementsEvents);
        switch (mode) {
            case 0:
                gnssFixResult = locateWithProvider(0, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                break;
            case 1:
                gnssFixResult = locateWithProvider(1, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                break;
            case 2: //agps->rtk
                gnssFixResult = locateWithProvider(0, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                if (gnssFixResult != null && gnssFixResult.location == null) {
                    gnssFixResult = locateWithProvider(1, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                }
                break;
            case 3: //agps->rtk->fusion

                gnssFixResult = locateWithProvider(0, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                if (gnssFixResult != null && gnssFixResult.location == null) {
                    gnssFixResult = locateWithProvider(1, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                    if (gnssFixResult != null && gnssFixResult.location == null) {
                        if (isOutdoor)
                            gnssFixResult = locateWithProvider(3, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                    }
                }
                break;
            case 4:
                gnssFixResult = locateWithProvider(0, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                if (gnssFixResult != null && gnssFixResult.location == null) {
                    gnssFixResult = locateWithProvider(1, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                    if (gnssFixResult != null && gnssFixResult.location == null) {
                        if (isOutdoor) {
                            gnssFixResult = locateWithProvider(3, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                            if (gnssFixResult != null && gnssFixResult.location == null) {
                                if (isOutdoor)
                                    gnssFixResult = locateWithProvider(2, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                            }
                        }
                    }
                }
                break;
            case 5:
                gnssFixResult = locateBatch(rtkTime, gnssMeasurementsEvents, lastFix, cellLocation, isOutdoor, false);
                break;
            case 6://changeRtk
                gnssFixResult = locateBatch(rtkTime, gnssMeasurementsEvents, lastFix, cellLocation, isOutdoor, false);
                if (gnssFixResult != null && gnssFixResult.location == null) { //rtk->fusion
                    gnssFixResult = locateWithProvider(1, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                    // Indoors both later steps are skipped, so the provider 1 result is returned.
                    if (gnssFixResult != null && gnssFixResult.location == null) {
                        if (isOutdoor)
                            gnssFixResult = locateWithProvider(3, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                        if (gnssFixResult != null && gnssFixResult.location == null) {
                            if (isOutdoor)
                                gnssFixResult = locateWithProvider(2, rtkTime, lastMeasurement, lastFix, cellLocation, isOutdoor, 0, null);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return gnssFixResult;
    }

    /**
     * Runs one solve for a provider code on one event. When last > 0, option is seeded from
     * lastBestLocation, which must then be non-null. aopt, if given, overwrites aptemp from index
     * 1, so it may hold at most seven values. Returns null when the preconditions fail, otherwise
     * a result whose status says why no location was set.
     */
    public static GnssFixResult locateWithProvider(int gnssLocateProvider, long rtkTime, GnssMeasurementsEvent gnssMeasurementsEvent, AmapLocation lastBestLocation,
                                                   AmapLocation lastFix, boolean isOutdoor, int last, double[] aopt) {

        // An SDK level below 26, or a missing event or measurement list, gives null and leaves
        // shared state untouched.
        if (AppInfo.getSdkInt() < 26 || gnssMeasurementsEvent == null || gnssMeasurementsEvent == null || gnssMeasurementsEvent.measurements == null) {
            return null;
        }

        // Provider 4 drops a call whose rtkTime equals the previous one, so the same batch event
        // is not solved twice.
        if (gnssMeasurementsEvent.clock == null || (rtkTime == recordRtkTime && gnssLocateProvider == 4)) {
            return null;
        }
        // Runs before recordRtkTime and recordMode are updated, because it needs their previous
        // values; with 10000 before and 13500 now, 3500 > 3000 and state resets.
        if (rtkTime - recordRtkTime > 3000L || recordMode != gnssMeasurementsEvent.clock.j) {  // mode change
            reset();
        }

        recordRtkTime = rtkTime;
        recordMode = gnssMeasurementsEvent.clock.j;


        GnssFixResult gnssFixResult = new GnssFixResult();

        gnssFixResult.measurementCount = gnssMeasurementsEvent.measurements.size();

        // Must come before every status write below, because it zeroes the status array and the
        // shared solution buffers.
        clearState(gnssFixResult);
        // A timed-out link marks -3/3 for providers 2 and 3 but does not stop the solve, and later
        // steps may overwrite that status.
        if ((2 == gnssLocateProvider || 3 == gnssLocateProvider)
                && !RtkLinkManager.getInstance().checkTimeout(rtkTime)) {
            gnssFixResult.status[0] = -3;
            gnssFixResult.status[1] = 3;
        }

        // Reseeds option, which stays all zero when no location is fresh.
        fillPosition(lastBestLocation, lastFix, gnssFixResult, rtkTime);
        if ((gnssLocateProvider != 0) && (4 != gnssLocateProvider)) {
            // Providers other than 0 and 4 need a seed position, so an all-zero option returns
            // -3/1 before any observation is built.
            if (option[0] == 0.0 && option[1] == 0.0 && option[2] == 0.0) {
                gnssFixResult.status[0] = -3;
                gnssFixResult.status[1] = 1;
                return gnssFixResult;
            }
        }

        // Replaces the fillPosition seed, including indices 3 and 4, which fillPosition leaves at
        // zero.
        if (last > 0) {
            java.util.Arrays.fill(option, 0);
            option[0] = lastBestLocation.n();
            option[1] = lastBestLocation.r();
            option[2] = lastBestLocation.d();

            option[3] = lastBestLocation.J();
            option[4] = Math.toRadians(lastBestLocation.e());

        }

        // Index 0 holds the provider code that computeSolutionLevel reads. Provider 1 lowers index
        // 3 from 7200 to 1800. Providers 0 and 4 set indices 6 and 7 from last: 2 gives 1 and 0,
        // and 1 gives 2 and 1.
        double[] aptemp = new double[]{gnssLocateProvider, 15.0, 0.0, 7200.0, 0.0, 1.0, 0.0, 0.0};
        if ((gnssLocateProvider == 0 || 4 == gnssLocateProvider)) {
            aptemp[5] = 1;
            if (last == 2) {
                aptemp[6] = 1;
            } else if (last == 1) {
                aptemp[6] = 2;
                aptemp[7] = 1;
            }
        } else {
            if (gnssLocateProvider == 1) {
                aptemp[3] = 1800.0;
            }
        }


        // Copied after the defaults, so aopt overrides them, including index 2, which changes the
        // satellite threshold.
        if (aopt != null) {
            for (int i = 0; i < aopt.length; i++) {
                aptemp[i + 1] = aopt[i];
            }
        }
        // The last argument turns false once three -3/5 errors have been counted.
        GnssObservation gnssObservation = GnssMeasurementConverter.buildObservation(gnssMeasurementsEvent.measurements, gnssMeasurementsEvent.clock, rtkTime, recordErrorTimes < 3);
        // No observation gives -3/4 without a solve.
        if (gnssObservation == null) {
            gnssFixResult.status[0] = -3;
            gnssFixResult.status[1] = 4;
            return gnssFixResult;
        }

        // The threshold comes from aptemp, so the provider code and any aopt override set it.
        int btype = computeSolutionLevel(aptemp, gnssObservation.c);

        gnssFixResult.requiredSatellites = btype;
        gnssFixResult.usedSatellites = gnssObservation.a;
        int locateResult = -1;
        // Too few satellites for the threshold gives -4/5 and skips the solve, leaving
        // locateResult at -1; provider 4 and last > 0 bypass this check.
        if (gnssObservation.a < btype && 4 != gnssLocateProvider && last <= 0) {
            gnssFixResult.status[0] = -4;
            gnssFixResult.status[1] = 5;
        } else {
            gnssFixResult.linkName = RtkLinkManager.getInstance().getLinkName();
            locateResult = ServiceLocator.getRtkEngine().solve(gnssObservation, gnssMeasurementsEvent.elapsedTime, option, solution, gnssFixResult.status, aptemp, rtkSolution, RtkLinkManager.getInstance().getLinkInfo());

        }

        // Set on every path past this point, even when the solve failed or was skipped.
        rtkSolution.b = gnssMeasurementsEvent.elapsedTime;
        // The third -3/5 resets the engine and converter with the event's wallTime as the cooldown
        // and flushes 100727.
        if (gnssFixResult.status[0] == -3 && gnssFixResult.status[1] == 5) {
            recordErrorTimes++;
            if (recordErrorTimes >= 3) {
                resetWithCooldown(gnssMeasurementsEvent.wallTime);
                LogRouter.flush(100727);
            }
        }

        if (last > 0) {
            gnssFixResult.usedSatellites = rtkSolution.c;
        }

        // Any value other than 1, including the skipped -1, returns the status without a location.
        if (locateResult != 1) { //rtk不成功
            return gnssFixResult;
        }
        double mv = rtkSolution.l;
        double[] vnn = new double[3];
        // Velocity and drift are read only when status[1] is 1; otherwise the location gets zero
        // velocity components. The drift is rtkSolution.i[4] times the speed of light in metres
        // per second, stored in the converter's shared static referenceDoppler.
        if (gnssFixResult.status[1] == 1) {
            vnn[0] = rtkSolution.m;
            vnn[1] = rtkSolution.n;
            vnn[2] = rtkSolution.o;
            double clockDrift = rtkSolution.i[4] * 2.99792458E08;
            GnssMeasurementConverter.referenceDoppler = clockDrift;
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo_core", "soft gnss provide mdfr:" + clockDrift);
            }
        }
        AmapLocation agnssLocation = new AmapLocation("agnss", 13, 0);
        agnssLocation.n0("agnss");
        agnssLocation.h0((long) rtkSolution.a);

        // SDK 29 and up take clock.g; lower levels use elapsedTime scaled by 1,000,000.
        if (AppInfo.getSdkInt() >= 29) {
            agnssLocation.g0(gnssMeasurementsEvent.clock.g);
        } else {
            agnssLocation.g0(gnssMeasurementsEvent.elapsedTime * 1000000L);
        }
        agnssLocation.i0(solution[4]);
        agnssLocation.f0(solution[5]);

        agnssLocation.U((float) mv);
        agnssLocation.W((float) vnn[0]);
        agnssLocation.q0((float) vnn[1]);
        agnssLocation.r0((float) vnn[2]);
        // Cast to byte, so a count above 127 wraps to a negative value.
        agnssLocation.S("satelliteCount", (byte) gnssFixResult.measurementCount);
        // The provider code is offset by 256, so provider 3 gives 259.
        agnssLocation.t0(gnssLocateProvider + 256);
        agnssLocation.S("satunms", gnssFixResult.usedSatellites);
        gnssFixResult.location = agnssLocation;
        gnssFixResult.solutionState = rtkSolution.r;
        gnssFixResult.solutionInfo = rtkSolution.s;

        return gnssFixResult;
    }

    /**
     * Replays queued events past the hasFixPosition watermark, each through locateWithProvider
     * with provider 4 and its own wallTime as rtkTime. The list must be non-null. The result is
     * that of the last event solved and may be null. isNeedRelocate makes the final event use last
     * 2.
     */
    public static GnssFixResult locateBatch(long rtkTime, List<GnssMeasurementsEvent> gnssMeasurementsEvents, AmapLocation lastfix,
                                            AmapLocation atf, boolean isOutdoor, boolean isNeedRelocate) {

        if (AppInfo.getSdkInt() < 26) {
            return null;
        }

        GnssFixResult gnssFixResult = new GnssFixResult();

        java.util.Arrays.fill(option, 0);
        boolean flag = false;

        int smsize = gnssMeasurementsEvents.size();
        for (int i = 0; i < smsize; i++) {
            GnssMeasurementsEvent gnssMeasurementsEvent = gnssMeasurementsEvents.get(i);
            if (gnssMeasurementsEvent.wallTime > hasFixPosition) {
                flag = true;
                rtkTime = gnssMeasurementsEvent.wallTime;
                // Only the last list element gets last 2, and only when it is also past the
                // watermark.
                if (i + 1 >= smsize && isNeedRelocate) {

                    gnssFixResult = locateWithProvider(4, gnssMeasurementsEvent.wallTime, gnssMeasurementsEvent, lastfix, atf, isOutdoor, 2, null);
                } else {

                    gnssFixResult = locateWithProvider(4, gnssMeasurementsEvent.wallTime, gnssMeasurementsEvent, lastfix, atf, isOutdoor, 0, null);
                }
            }
        }

        // Example: wallTimes 1000, 2000 and 3000 with watermark 1500 solve the last two, and if
        // rtkSolution.j >= 1 the watermark becomes 3000, so repeating the call solves nothing.
        // With j < 1 the watermark also moves to 3000 on a -3/5 counted below three errors;
        // otherwise a cooldown reset sets it to 3001. If no event is past the watermark, state is
        // untouched and an empty result is returned.
        if (flag && rtkSolution.j >= 1) {
            breakBefore = true;
            hasFixPosition = rtkTime;
        } else if (flag && rtkSolution.j < 1) {
            breakBefore = false;
            if (gnssFixResult != null && gnssFixResult.status[0] == -3 && gnssFixResult.status[1] == 5 && recordErrorTimes < 3)
                hasFixPosition = rtkTime;
            else
                resetWithCooldown(rtkTime);
        }
        return gnssFixResult;
    }

    /**
     * Locates the newest event through the engine's detect call, using satellite info and a cell
     * location instead of solve. It shares the reset and error counting of locateWithProvider. It
     * has no satellite-count check, and it fills rtkSolution and the location from the nine detect
     * outputs.
     */
    public static GnssFixResult locateAssisted(long agpstime, List<GnssMeasurementsEvent> gnssMeasurementsEvents, List<SatelliteInfo> SatelliteInfos, long StarteliteTime, AmapLocation cellLocation, long cellTime) {

        GnssFixResult gnssFixResult = new GnssFixResult();

        double[] algoInfo = new double[9];

        GnssMeasurementsEvent measurement = lastMeasurement(gnssMeasurementsEvents);
        if (AppInfo.getSdkInt() < 26 || measurement == null || measurement == null || measurement.measurements == null) {
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo_core", "return1");
            }
            return null;
        }

        if (measurement.clock == null) {
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo_core", "return1");
            }
            return null;
        }
        // Unlike locateWithProvider, a repeated time is dropped for every call.
        if (agpstime == recordRtkTime) {
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo_core", "return2");
            }
            return null;
        }

        if (agpstime - recordRtkTime > 3000L || recordMode != measurement.clock.j) {  // mode change
            reset();
        }

        recordRtkTime = agpstime;
        recordMode = measurement.clock.j;

        gnssFixResult.measurementCount = measurement.measurements.size();

        // Fixed provider 0 options, so computeSolutionLevel starts from 3.
        double[] aptemp = new double[]{0.0, 15.0, 0.0, 7200.0, 0.0, 1.0, 0.0, 0.0};

        clearState(gnssFixResult);

        GnssObservation gnssObservation = GnssMeasurementConverter.buildObservation(measurement.measurements, measurement.clock, agpstime, recordErrorTimes < 3);
        if (gnssObservation == null) {
            gnssFixResult.status[0] = -3;
            gnssFixResult.status[1] = 4;
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo_core", "return aGnssAlgoInfo1");
            }
            return gnssFixResult;
        }

        // Only recorded in the result; detect runs whatever this count is.
        int btype = computeSolutionLevel(aptemp, gnssObservation.c);

        gnssFixResult.requiredSatellites = btype;

        gnssFixResult.usedSatellites = gnssObservation.a;

        int detect = ServiceLocator.getRtkEngine().detect(gnssObservation, measurement.elapsedTime, SatelliteInfos, StarteliteTime, cellLocation, cellTime, gnssFixResult.status, algoInfo);

        if (AppInfo.getLogLevel() == 8) {
            Log2.debug("gnssalgo_core", "detect:" + detect);
        }
        if (gnssFixResult.status[0] == -3 && gnssFixResult.status[1] == 5) {
            recordErrorTimes++;
            if (recordErrorTimes >= 3) {
                resetWithCooldown(measurement.wallTime);
                LogRouter.flush(100727);
            }
        }
        // Any value other than 1 returns the status only, and rtkSolution keeps its cleared state.
        if (detect != 1) {
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo_core", "return aGnssAlgoInfo2");
            }
            return gnssFixResult;
        }
        // algoInfo[0] and algoInfo[1] are copied into rtkSolution, and algoInfo[1] is also cast to
        // long for the location.
        rtkSolution.b = (long) algoInfo[0];
        rtkSolution.a = algoInfo[1];

        AmapLocation agnssLocation = new AmapLocation("agnss", 13, 0);
        agnssLocation.n0("agnss");
        agnssLocation.h0((long) algoInfo[1]);

        if (AppInfo.getSdkInt() >= 29) {
            agnssLocation.g0(measurement.clock.g);
        } else {
            agnssLocation.g0(measurement.elapsedTime * 1000000L);
        }
        agnssLocation.i0(algoInfo[2]);
        agnssLocation.f0(algoInfo[3]);

        agnssLocation.V(algoInfo[4]);
        agnssLocation.U((float) algoInfo[5]);
        agnssLocation.q0((float) algoInfo[6]);
        agnssLocation.W((float) algoInfo[7]);
        agnssLocation.r0((float) algoInfo[8]);
        agnssLocation.S("satelliteCount", (byte) gnssFixResult.measurementCount);
        // 261 is 5 + 256, the same offset locateWithProvider adds to its provider code.
        agnssLocation.t0(261);
        agnssLocation.S("satunms", gnssFixResult.usedSatellites);
        gnssFixResult.location = agnssLocation;
        gnssFixResult.solutionState = rtkSolution.r;

        if (AppInfo.getLogLevel() == 8) {
            Log2.debug("gnssalgo_core", "return aGnssAlgoInfo3");
        }

        return gnssFixResult;
    }

    /**
     * Clears the stored time and mode, so the next call's comparisons start fresh, and sets the
     * watermark to 1 through resetWithCooldown(0).
     */
    public static void reset() {
        recordMode = -9999;
        recordRtkTime = 0;
        resetWithCooldown(0);
    }

    /**
     * The code is mode plus 100547 on success or 100525 otherwise; mode 3 with success flushes
     * 100550.
     */
    public static void reportMode(int mode, boolean success) {
        int flag = mode + (success ? 100500 + 47 : 100500 + 25);
        LogRouter.flush(flag);
    }

    /**
     * Clears breakBefore, moves the watermark one past resetTime so locateBatch skips events up to
     * it, and resets the engine and converter; recordErrorTimes is left unchanged.
     */
    private static void resetWithCooldown(long resetTime) {
        breakBefore = false;
        hasFixPosition = resetTime + 1;
        ServiceLocator.getRtkEngine().reset();
        GnssMeasurementConverter.reset();
    }

    /**
     * Picks the seed by priority: network within 20000, then gnss within 20000, then network
     * within 600000, then gnss within 600000, in rtkTime units. positionType records 0, 1, or -1
     * for none, and option indices 0 to 2 come from the chosen location.
     */
    private static void fillPosition(AmapLocation networkLocation, AmapLocation gnssLocation, GnssFixResult gnssFixResult, long rtkTime) {
        int positionType = -1;
        if (isFresh(networkLocation, 20000L, rtkTime)) {
            positionType = 0;
        } else if (isFresh(gnssLocation, 20000L, rtkTime)) {
            positionType = 1;
        } else if (isFresh(networkLocation, 600000L, rtkTime)) {
            positionType = 0;
        } else if (isFresh(gnssLocation, 600000L, rtkTime)) {
            positionType = 1;
        }

        java.util.Arrays.fill(option, 0);
        if (positionType == 0) {
            option[0] = networkLocation.n();
            option[1] = networkLocation.r();
            option[2] = networkLocation.d();
        } else if (positionType == 1) {
            option[0] = gnssLocation.n();
            option[1] = gnssLocation.r();
            option[2] = gnssLocation.d();
        }

        gnssFixResult.positionType = positionType;
    }

    /**
     * Zeroes the solution buffer and the status, clears rtkSolution and sets solutionState to -1,
     * so values from an earlier call do not carry over.
     */
    private static void clearState(GnssFixResult gnssFixResult) {
        Arrays.fill(solution, 0.0);
        rtkSolution.a();
        Arrays.fill(gnssFixResult.status, 0);
        gnssFixResult.solutionState = -1;
    }

    /**
     * The code is 100900 plus ten times |status[0]| plus |status[1]|, so -3/5 gives 100935.
     */
    public static void reportError(int[] status) {
        int statusCode = 100500 + 400;
        statusCode += Math.abs(status[0]) * 10 + Math.abs(status[1]);
        LogRouter.flush(statusCode);
    }

    /**
     * The base is 100400 on success or 100300 otherwise, plus the same digits; a failed -4/5 gives
     * 100345.
     */
    public static void reportStatus(int[] status, boolean success) {
        int statusCode = success ? 100400 : 100300;
        statusCode += Math.abs(status[0]) * 10 + Math.abs(status[1]);
        LogRouter.flush(statusCode);
    }

    private static boolean isFresh(AmapLocation location, long lifetime, long rtkTime) {
        // check null or empty
        if (location == null) {
            return false;
        }
        // A location whose n() and r() are both zero counts as empty. Otherwise it is fresh when
        // rtkTime - q() is at most lifetime, so a q() later than rtkTime also counts.
        if (location.n() == 0.0 && location.r() == 0.0) {
            return false;
        }
        return rtkTime - location.q() <= lifetime;
    }

    /**
     * Only -2/1, -3/2 and -9/1 count as recoverable.
     */
    public static boolean isRecoverable(int[] status) {
        if (status[0] == -2 && status[1] == 1) {
            return true;
        } else if (status[0] == -3 && status[1] == 2) {
            return true;
        } else
            return status[0] == -9 && status[1] == 1;
    }

    /**
     * Any negative status[0] is a failure; status[1] is not read.
     */
    public static boolean isFailed(int[] status) {
        return status[0] < 0;
    }


}
