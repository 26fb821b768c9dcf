/*
 * Checks incoming locations against rectangular fences read from a downloaded JSON file. When a
 * location falls inside a fence while the app state is 2, it downloads that fence's model archive,
 * unzips it and initializes the engine from the unpacked directory. Location handling runs on a
 * handler built for the given queue. The fence loader fills the shared fence list and passes it to
 * the fence manager, and the model downloader's parseFile sets modelDir and initialized. Leaving a
 * fence after a hit destroys the engine and resets the retry count, so a later entry starts over.
 */
package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.Fence;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceManager;
import com.amap.location.support.network.ModelDownloader;
import com.amap.location.support.security.SecureCodec;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.app.AppState;
import com.amap.location.gnss.algo.ModelConfig;
import device.DeviceInfo;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import location.log.Log2;
import service.ServiceLocator;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreeDmaDetector {
    /**
     * Each fence file parse appends to this list and nothing here clears it, so parsing the same
     * file twice adds its fences again next to the earlier ones.
     */
    private final List<LocationFence> fences = new CopyOnWriteArrayList<>();
    private final ModelDownloader modelDownloader;
    private final FenceLoader fenceLoader;
    private final FenceManager fenceManager;
    /**
     * Becomes true once a parse yields at least one fence and is never reset here; until then
     * feedLocation skips all fence checks.
     */
    private volatile boolean fencesLoaded = false;
    /**
     * Set on entering a fence. It lets feedLocation tell that a location has left a fence, and it
     * is half of the isReady condition.
     */
    private boolean fenceHit;
    private String modelDir = "";
    private boolean initialized = false;
    private final MessageQueue context;
    private final MessageHandler handler;
    /**
     * Counts consecutive failed engine inits. Init stops after 5 until a success or leaving the
     * fence resets it.
     */
    private int initRetries;

    public ThreeDmaDetector(MessageQueue context) {
        this.context = context;
        this.handler = ServiceLocator.getInstance().createHandler(context, null);
        String modelRoot = FileUtil2.getMainDir() + "/3dma/model/" + ModelConfig.MODEL_DIR_NAME;
        modelDownloader = new ModelDownloader("3dmaMode", modelRoot, context) {
            @Override
            public String getUrl() {
                // The endpoint depends only on the device type.
                return DeviceInfo.getDeviceType() == 8
                        ? "https://models.example/gnss-3model"
                        : ModelConfig.MODEL_URL;
            }

            @Override
            public void parseFile(File file, boolean force) {
                if (DeviceInfo.getDeviceType() == 8) {
                    Log2.debug("GnssAlgo3DMADetector", "mModelDownLoader parseFile, file" + (file != null ? file.getAbsolutePath() : null));
                }
                if (file == null) return;
                String path = file.getAbsolutePath();
                ThreeDmaDetector self = ThreeDmaDetector.this;
                // The path must contain "m.zip", otherwise indexOf returns -1 and substring
                // throws. For example ".../abc/m.zip" gives ".../abc/out".
                String dir = path.substring(0, path.indexOf("m.zip")) + "out";
                self.modelDir = dir;
                File[] files = new File(ThreeDmaDetector.this.modelDir).listFiles();
                // A directory with at least three entries counts as already unpacked, so unzip is
                // skipped unless force is set.
                boolean unzipped = files != null && files.length >= 3;
                if (!unzipped || force) {
                    try {
                        // If unzip throws, unzipped keeps its earlier value: false for an empty
                        // directory, true when the old files are still there.
                        FileUtil2.unzip(file.getAbsolutePath(), ThreeDmaDetector.this.modelDir, true);
                        unzipped = true;
                    } catch (Throwable throwable) {
                        Log2.logError(throwable);
                    }
                }
                if (unzipped) {
                    // For example, after the fifth failed call initRetries is 5, and later parses
                    // skip init until the counter is reset.
                    if (!ThreeDmaDetector.this.initialized && ThreeDmaDetector.this.initRetries < 5) {
                        int result = ServiceLocator.getEngine().init(ThreeDmaDetector.this.modelDir);
                        if (DeviceInfo.getDeviceType() == 8) {
                            Log2.debug("GnssAlgo3DMADetector", "init3DMA:" + ThreeDmaDetector.this.modelDir + ", init:" + result);
                        }
                        // Only a return value of 1 counts as success.
                        ThreeDmaDetector.this.initialized = result == 1;
                        // Count failed init attempts so retries stop after the limit
                        ThreeDmaDetector.this.initRetries = ThreeDmaDetector.this.initialized
                                ? 0
                                : ++ThreeDmaDetector.this.initRetries;
                    }
                }
            }
        };
        String fenceRoot = FileUtil2.getMainDir() + "/3dma/fences";
        fenceLoader = new FenceLoader("3dmaFence", fenceRoot, context) {
            @Override
            public String getUrl() {
                return DeviceInfo.getDeviceType() == 8
                        ? "https://models.example/gnss-3fence"
                        : ModelConfig.FENCE_URL;
            }

            @Override
            public void parseFile(File file, AmapLocation location) {
                if (DeviceInfo.getDeviceType() == 8) {
                    Log2.debug("GnssAlgo3DMADetector", "mFenceLoader parseFile, file" + (file != null ? file.getAbsolutePath() : null));
                }
                if (file == null) {
                    Log2.info("GnssAlgo3DMADetector", "file is null");
                    return;
                }
                String json = FileUtil2.readText(file);
                if (LocationFormatter.isEmpty(json)) {
                    Log2.info("GnssAlgo3DMADetector", "file read is null");
                    return;
                }
                try {
                    // The file must be a JSON array of objects with "fence" and "md5id" fields; if
                    // it cannot be parsed at all, the outer catch logs the error and no fences are
                    // added.
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); ++i) {
                        // The try is per element, so a malformed entry or a non-object element
                        // skips only that entry.
                        try {
                            JSONObject obj = (JSONObject) array.get(i);
                            LocationFence fence = LocationFence.parseFence(obj.optString("fence", ""));
                            if (fence != null) {
                                fence.md5Id = obj.optString("md5id", "");
                                ThreeDmaDetector.this.fences.add(fence);
                            }
                        } catch (Exception e) {
                            Log2.logError(e);
                        }
                    }
                    if (ThreeDmaDetector.this.fences.size() > 0) {
                        ThreeDmaDetector.this.fencesLoaded = true;
                    }
                    // The manager receives the whole accumulated list each time, even when this
                    // parse added nothing.
                    ThreeDmaDetector.this.fenceManager.setFences(ThreeDmaDetector.this.fences);
                } catch (Exception e) {
                    Log2.logError(e);
                }
            }

            @Override
            public boolean needsInitialLoad() {
                return true;
            }
        };

        fenceManager = new FenceManager("3dma", 2, 2);
    }

    /**
     * Does nothing without a handler; otherwise all work runs later on the handler's thread, in
     * posting order.
     */
    public void feedLocation(AmapLocation location) {
        if (this.handler == null) return;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceInfo.getDeviceType() == 8) {
                    Log2.debug("GnssAlgo3DMADetector", "feedLocation, adcode:" + DeviceInfo.getAdcode());
                }
                if (ThreeDmaDetector.this.fenceLoader != null) {
                    if (DeviceInfo.getDeviceType() == 8) {
                        Log2.debug("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)");
                    }
                    // The location is given to the loader before the fence check, even when it is
                    // null, so fence files can be fetched before fencesLoaded becomes true.
                    ThreeDmaDetector.this.fenceLoader.onLocationChanged(location);
                }

                if (ThreeDmaDetector.this.fencesLoaded && location != null) {
                    // Both conditions must hold; being inside a fence while the app state is not 2
                    // takes the exit branch below.
                    if (ThreeDmaDetector.this.fenceManager.isInFence(location.getLatitude(), location.getLongitude())
                            && AppState.getState() == 2) {
                        LocationFence hit = (LocationFence) ThreeDmaDetector.this.fenceManager.getCurrentFence();
                        ThreeDmaDetector.this.fenceHit = true;
                        // While the engine is not ready, every location inside the fence issues
                        // another download call for the current fence's md5Id.
                        if (!ThreeDmaDetector.this.isReady() && hit != null) {
                            if (DeviceInfo.getDeviceType() == 8) {
                                Log2.debug("GnssAlgo3DMADetector", "mModelDownLoader.loadFile" + hit.md5Id);
                            }
                            ThreeDmaDetector.this.modelDownloader.download(hit.md5Id, "m.zip");
                        }
                    } else if (ThreeDmaDetector.this.fenceHit) {
                        if (DeviceInfo.getDeviceType() == 8) {
                            Log2.debug("GnssAlgo3DMADetector", "destroy3DMA");
                        }
                        if (ThreeDmaDetector.this.initialized) {
                            ServiceLocator.getEngine().destroy();
                            ThreeDmaDetector.this.initialized = false;
                        }
                        // Resetting here gives the next fence entry five fresh init attempts.
                        ThreeDmaDetector.this.initRetries = 0;
                        ThreeDmaDetector.this.fenceHit = false;
                    }
                }
            }
        });
    }

    public boolean isReady() {
        // True only from a successful init while inside a fence until the next exit.
        return this.fenceHit && this.initialized;
    }

    public String getCurrentMd5Id() {
        // Reads the manager on the caller's thread, not the handler's. Returns an empty string
        // when there is no current fence.
        LocationFence fence = (LocationFence) ThreeDmaDetector.this.fenceManager.getCurrentFence();
        return fence != null ? fence.md5Id : "";
    }

    /**
     * A fence that also carries the md5Id used to name the model archive to download.
     */
    static class LocationFence extends Fence {
        public String md5Id = "";

        public LocationFence(double minX, double maxX, double minY, double maxY) {
            super(minX, maxX, minY, maxY);
        }

        /**
         * Decodes the string with SecureCodec and reads the first four comma-separated numbers in
         * the order minX, minY, maxX, maxY. Any later fields are ignored. Empty input, fewer than
         * four parts or a bad number returns null. For example, "1,2,3,4" gives new
         * LocationFence(1, 3, 2, 4), because the constructor takes both x bounds first.
         */
        private static LocationFence parseFence(String s) {
            if (DeviceInfo.getDeviceType() == 8) {
                Log2.debug("GnssAlgo3DMADetector", "getLocationFenceFromString" + s);
            }
            if (LocationFormatter.isEmpty(s)) return null;
            try {
                byte[] outBytes = SecureCodec.decode(s, 2);
                String decoded = new String(outBytes);
                String[] parts = decoded.split(",");
                if (parts.length >= 4) {
                    double minX = Double.parseDouble(parts[0].trim());
                    double minY = Double.parseDouble(parts[1].trim());
                    double maxX = Double.parseDouble(parts[2].trim());
                    double maxY = Double.parseDouble(parts[3].trim());
                    return new LocationFence(minX, maxX, minY, maxY);
                } else return null;
            } catch (Exception e) {
                Log2.logError(e);
                return null;
            }
        }
    }
}
