/*
 * A process-wide singleton that keeps the application context and sets up preferences, the HTTP
 * client and Glide in init(). It also lazily creates one instance of each controller the screens
 * ask for. Every getter builds its object on the first call and returns the same one afterwards.
 * releaseControllers() clears the per-user controllers, which are rebuilt on the next call. init()
 * must run before initSdks() and before any getter whose controller takes the context. The getters
 * take no lock; the class comment ties them to the main thread.
 */
package com.telbetia.sr.mobile.framework;

import android.content.Context;

import com.amap.api.maps.MapsInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.obsalin.android.common.request.HttpClient;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.telbetia.sr.mobile.coding.controller.DataStorageClient;
import com.telbetia.sr.mobile.controller.assistant.AssistantRecordManager;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.childwatch.CwViewModel;
import com.telbetia.sr.mobile.controller.content.ContentController;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.LearningReportController;
import com.telbetia.sr.mobile.controller.device.NetworkDetector;
import com.telbetia.sr.mobile.controller.family.FamilyController;
import com.telbetia.sr.mobile.controller.group.GroupController;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanController;
import com.telbetia.sr.mobile.controller.help.HelpController;
import com.telbetia.sr.mobile.controller.jieli.JieliSpeechController;
import com.telbetia.sr.mobile.controller.models.J20Controller;
import com.telbetia.sr.mobile.controller.photo.PhotoController;
import com.telbetia.sr.mobile.controller.player.PlayerController;
import com.telbetia.sr.mobile.controller.record.RecordBookController;
import com.telbetia.sr.mobile.controller.shared.LocalDataStore;
import com.telbetia.sr.mobile.controller.shared.ShareController;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.controller.statistics.StatisticsController;
import com.telbetia.sr.mobile.controller.task.TaskController;
import com.telbetia.sr.mobile.controller.user.UserController;
import com.telbetia.sr.mobile.controller.voice.VoiceController;
import com.telbetia.sr.mobile.ui.shared.glide.GlideConfiguration;

import app.ui.SkinController;
import audio.RecordManager;

/**
 * The app's hub: keeps the application context and hands out one instance of each controller.
 * Controllers are created on first use, on the main thread (their handlers need its looper).
 */
public class AppManager {

    /**
     * Timeout of the shared HTTP client, in milliseconds.
     */
    private static final long HTTP_TIMEOUT = 15000;

    /**
     * volatile makes the fully constructed instance visible to other threads once getInstance()
     * has published it.
     */
    private static volatile AppManager instance;

    /**
     * The application context set by init(); it is null until then, so a context-taking controller
     * created earlier would receive null.
     */
    private Context context;
    /**
     * Changed only through setInitialized(); nothing in this class sets it on its own.
     */
    private boolean initialized;

    private RequestManager requestManager;
    private SkinController skinController;
    private UserController userController;
    private LocalDataStore localDataStore;
    private ShareController shareController;
    private CallController callController;
    private SpeechManager speechController;
    private RecordManager recordManager;
    private AssistantRecordManager assistantController;
    private NetworkDetector networkDetector;
    private DataStorageClient storageClient;

    // Per-user controllers, dropped by releaseControllers() on logout.
    private DeviceController deviceController;
    private ContentController contentController;
    private FamilyController familyController;
    private VoiceController voiceController;
    private CwViewModel cwController;
    private GroupController groupController;
    private PlayerController playerController;
    private PhotoController photoController;
    private LearningReportController learningReportController;
    private GrowthPlanController growthPlanController;
    private J20Controller j20Controller;
    private TaskController taskController;
    private RecordBookController recordController;
    private JieliSpeechController jieliController;
    private StatisticsController statisticsController;
    private HelpController helpController;

    /**
     * Private, so getInstance() is the only way to obtain the single AppManager of the process.
     */
    private AppManager() {
    }

    /**
     * Double-checked locking: the first check avoids taking the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by AppApplication in the main process: keeps the application context and sets up the
     * shared preferences and the shared HTTP client.
     */
    public void init(Context context) {
        // Keeping the application context rather than the caller's context means an Activity
        // passed in is not held for the life of the process.
        this.context = context.getApplicationContext();
        appinfo.AppContext.init(this.context);
        PreferenceUtils.init(this.context);
        HttpClient.init(this.context);
        HttpClient.setTimeout(HTTP_TIMEOUT);
        initGlide(this.context);
    }

    /**
     * Applies the app's Glide module (cache sizes, MsgInfo loader). Glide's annotation processor,
     * which would generate the class that applies it, does not run in this build, so the module's
     * own hooks are called here around Glide's initialisation.
     */
    private static void initGlide(Context context) {
        // Order matters: applyOptions must fill the builder before Glide.init consumes it, and
        // registerComponents needs the Glide instance that Glide.get returns afterwards.
        GlideConfiguration glideModule = new GlideConfiguration();
        GlideBuilder builder = new GlideBuilder();
        glideModule.applyOptions(context, builder);
        Glide.init(context, builder);
        Glide glide = Glide.get(context);
        glideModule.registerComponents(context, glide, glide.getRegistry());
    }

    /**
     * Third-party SDK setup that may only run after the user agreed to the privacy policy.
     */
    public void initSdks() {
        // Tells the map SDK that the privacy notice was shown and accepted. These calls use the
        // context from init(), so init() must have run first.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        // The voice training SDK, with the voice platform's app id and key (as SignedVoiceRequest signs with).
        sdk.TrainManagerFactory.init(context, "YOUR_APP_ID", "YOUR_API_KEY");
    }

    /**
     * Returns null until init() has run.
     */
    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * isInitialized() returns whatever was last set here, and false before any call.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Drops the controllers that hold the signed-in user's data; they are created again on next
     * use.
     */
    public void releaseControllers() {
        // Only the per-user controllers are cleared. The context, request manager, skin, user,
        // local store, prefs, call, speech, recorder, assistant, network and storage objects
        // survive, so the state they hold carries over to the next sign-in.
        deviceController = null;
        contentController = null;
        familyController = null;
        voiceController = null;
        cwController = null;
        groupController = null;
        playerController = null;
        photoController = null;
        learningReportController = null;
        growthPlanController = null;
        j20Controller = null;
        taskController = null;
        recordController = null;
        jieliController = null;
        statisticsController = null;
        helpController = null;
    }

    /**
     * Like every getter here, this creates the object on the first call and returns the cached one
     * afterwards. With no lock, it relies on being called from the main thread.
     */
    public RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    /**
     * The skin manager: colours, sizes and drawables by skin key.
     */
    public SkinController getDataManager() {
        if (skinController == null) {
            skinController = new SkinController();
        }
        return skinController;
    }

    public UserController getUserController() {
        if (userController == null) {
            userController = new UserController();
        }
        return userController;
    }

    /**
     * Kept across releaseControllers(); BaseActivity saves task ask states through this store.
     */
    public LocalDataStore getSharedDataController() {
        if (localDataStore == null) {
            localDataStore = new LocalDataStore();
        }
        return localDataStore;
    }

    public ShareController getSharedPrefsController() {
        if (shareController == null) {
            shareController = new ShareController();
        }
        return shareController;
    }

    /**
     * CallController, SpeechManager and RecordManager take the context, so their first call must
     * come after init(). A later init() does not replace the context they were already given.
     */
    public CallController getCallController() {
        if (callController == null) {
            callController = new CallController(context);
        }
        return callController;
    }

    /**
     * Not cleared on logout, so the same speech manager serves every signed-in user.
     */
    public SpeechManager getSpeechController() {
        if (speechController == null) {
            speechController = new SpeechManager(context);
        }
        return speechController;
    }

    /**
     * The audio recorder shared by the recording screens.
     */
    public RecordManager getMessageCenter() {
        // Same lifetime as the speech manager: created once with the context and kept across
        // releaseControllers().
        if (recordManager == null) {
            recordManager = new RecordManager(context);
        }
        return recordManager;
    }

    public AssistantRecordManager getAssistantController() {
        if (assistantController == null) {
            assistantController = new AssistantRecordManager();
        }
        return assistantController;
    }

    /**
     * The device network detection.
     */
    public NetworkDetector getDeviceInfoController() {
        if (networkDetector == null) {
            networkDetector = new NetworkDetector();
        }
        return networkDetector;
    }

    /**
     * The device data storage (coding items such as the device's Wi-Fi list).
     */
    public DataStorageClient getStorageClient() {
        // Kept across logout, unlike the per-user getters below.
        if (storageClient == null) {
            storageClient = new DataStorageClient();
        }
        return storageClient;
    }

    /**
     * First of the per-user getters. After releaseControllers() this builds a fresh
     * DeviceController, and a reference kept from before the logout still points at the old one.
     */
    public DeviceController getDeviceController() {
        if (deviceController == null) {
            deviceController = new DeviceController();
        }
        return deviceController;
    }

    public ContentController getContentController() {
        if (contentController == null) {
            contentController = new ContentController();
        }
        return contentController;
    }

    public FamilyController getFamilyController() {
        if (familyController == null) {
            familyController = new FamilyController();
        }
        return familyController;
    }

    public VoiceController getVoiceController() {
        if (voiceController == null) {
            voiceController = new VoiceController();
        }
        return voiceController;
    }

    /**
     * Caches a CwViewModel, which is cleared along with the per-user controllers.
     */
    public CwViewModel getCwController() {
        if (cwController == null) {
            cwController = new CwViewModel();
        }
        return cwController;
    }

    public GroupController getGroupController() {
        if (groupController == null) {
            groupController = new GroupController();
        }
        return groupController;
    }

    public PlayerController getPlayerController() {
        if (playerController == null) {
            playerController = new PlayerController();
        }
        return playerController;
    }

    public PhotoController getPhotoController() {
        if (photoController == null) {
            photoController = new PhotoController();
        }
        return photoController;
    }

    /**
     * The learning-report and growth-plan study requests (GrowthPlanRequest based).
     */
    public LearningReportController getDeviceStateController() {
        // The cached field is learningReportController, which releaseControllers() clears like the
        // other per-user objects.
        if (learningReportController == null) {
            learningReportController = new LearningReportController();
        }
        return learningReportController;
    }

    public GrowthPlanController getGrowthPlanController() {
        if (growthPlanController == null) {
            growthPlanController = new GrowthPlanController();
        }
        return growthPlanController;
    }

    public J20Controller getJ20Controller() {
        if (j20Controller == null) {
            j20Controller = new J20Controller();
        }
        return j20Controller;
    }

    public TaskController getTaskController() {
        if (taskController == null) {
            taskController = new TaskController();
        }
        return taskController;
    }

    public RecordBookController getRecordController() {
        if (recordController == null) {
            recordController = new RecordBookController();
        }
        return recordController;
    }

    public JieliSpeechController getJieliController() {
        if (jieliController == null) {
            jieliController = new JieliSpeechController();
        }
        return jieliController;
    }

    /**
     * The S01 study statistics (usage summary, Chinese/English reports, study plan history).
     */
    public StatisticsController getS01Controller() {
        // Cleared by releaseControllers(), so a new StatisticsController is built after logout.
        if (statisticsController == null) {
            statisticsController = new StatisticsController();
        }
        return statisticsController;
    }

    public HelpController getHelpController() {
        if (helpController == null) {
            helpController = new HelpController();
        }
        return helpController;
    }
}
