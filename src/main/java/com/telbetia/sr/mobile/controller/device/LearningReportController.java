package com.telbetia.sr.mobile.controller.device;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.content.RankEntry;
import com.telbetia.sr.mobile.controller.device.english_course.AnswerRecord;
import com.telbetia.sr.mobile.controller.device.english_course.BookDialogues;
import com.telbetia.sr.mobile.controller.device.english_course.BookProgress;
import com.telbetia.sr.mobile.controller.device.english_course.CheckInReward;
import com.telbetia.sr.mobile.controller.device.english_course.CourseBook;
import com.telbetia.sr.mobile.controller.device.english_course.CourseInfo;
import com.telbetia.sr.mobile.controller.device.english_course.CourseReward;
import com.telbetia.sr.mobile.controller.device.english_course.DayReminder;
import com.telbetia.sr.mobile.controller.device.english_course.EnglishCoursePlanSummary;
import com.telbetia.sr.mobile.controller.device.english_course.LearningProgress;
import com.telbetia.sr.mobile.controller.device.english_course.LessonDetail;
import com.telbetia.sr.mobile.controller.device.english_course.MessageSection;
import com.telbetia.sr.mobile.controller.device.english_course.PaperRecord;
import com.telbetia.sr.mobile.controller.device.english_course.ProgressReport;
import com.telbetia.sr.mobile.controller.device.english_course.Question;
import com.telbetia.sr.mobile.controller.device.english_course.ReceiverInfo;
import com.telbetia.sr.mobile.controller.device.english_course.StudyPlan;
import com.telbetia.sr.mobile.controller.device.english_course.StudyPlan2;
import com.telbetia.sr.mobile.controller.device.english_course.StudyProgress;
import com.telbetia.sr.mobile.controller.device.english_course.StudyWeeklyReport;
import com.telbetia.sr.mobile.controller.device.english_course.SubtitledContent;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import annotations.NonNullElements;
import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Results of a call travel back to the caller in that request's extras map; abilityList and
 * planStarted are the two values this controller keeps across calls.
 */
public class LearningReportController extends BaseController {
    /**
     * Last capacity list parsed by getCapacityStatistic; null until a response parses, and
     * replaced only through setAbilityList so listeners are told about changes.
     */
    private ArrayList<StudyProgress> abilityList;
    /**
     * True when the last parsed getCourseArrange response had planStatus 1; false before any such
     * response.
     */
    private boolean planStarted;

    /**
     * Serializes the level-test report and the study plan into one JSON object, stores it as the
     * "json_string" parameter and posts it as JSON. Report flags are sent as the ints 1 or 0,
     * while plan flags go out as booleans; for example reviewFlag true and practiceFlag false give
     * letterStatus 1 and phoneticStatus 0. The key set matches modifyCourseArrange, and
     * getCourseArrangeStatus reads the same keys back, so a rename must be made in all three
     * places.
     */
    public void createCourseArrange(final GrowthPlanRequest request, ProgressReport report, StudyPlan2 plan) {

        request.setUrl(ApiEndpoints.tcarcUrl("courseArrange/create"));
        {
            // A HashMap is used, so the key order in the serialized JSON is not fixed.
            Map<String, Object> params = new HashMap<>();
            params.put("schoolAge", report.getStage());
            params.put("letterStatus", report.isReviewFlag() ? 1 : 0);
            params.put("phoneticStatus", report.isPracticeFlag() ? 1 : 0);
            params.put("wordStatus", report.isRetryFlag() ? 1 : 0);
            // The three record lists are serialized by Gson as JSON arrays under keys that differ
            // from the getter names: listenInfo, speakInfo and grammarInfo.
            params.put("listenInfo", report.getSevenToEightRecords());
            params.put("speakInfo", report.getNineRecords());
            params.put("grammarInfo", report.getTenToTwelveRecords());
            params.put("hasCustomize", plan.isEnabled());
            params.put("speed", plan.getPlanType());
            params.put("quantityPerWeek", plan.getDayCount());
            params.put("courseQuantityOneDay", plan.getSessionCount());
            // hasReminder is derived from whether any day is selected rather than stored on the
            // plan; getCourseArrangeStatus reads weekArrangementDetail and reminderTime back only
            // when this is true.
            params.put("hasReminder", plan.hasAnyDaySelected());
            params.put("weekArrangementDetail", plan.formatDays());
            params.put("reminderTime", plan.getStartTime());
            request.params.put("json_string", new GsonHelper().create().toJson(params));
        }
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        // No content is parsed for this call, so the caller judges success from the request state
        // that handleResultResponse leaves.
        request.addCallback(new PendingTask(true) {

            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the capacity statistics with a GET. On success it stores the capacity list in this
     * controller through setAbilityList and puts the hasAllFinish flag into the request's extras.
     */
    public void getCapacityStatistic(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("report/capacityStatistic"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                // Parsing runs only when the request finished with retryCount 0; the same guard
                // appears in every parsing callback below.
                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        // The raw response is expected under this extras key; if it is absent, the
                        // null dereference below lands in the catch block.
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();

                        // A TypeToken keeps the generic element type, which the erased ArrayList
                        // class alone would lose.
                        Type listType = new TypeToken<ArrayList<StudyProgress>>() {
                        }.getType();
                        ArrayList<StudyProgress> capacityList = gson.fromJson(json.get("content").getAsJsonObject().get("capacityList"), listType);
                        // If hasAllFinish is missing or JSON null, Gson returns a null Boolean and
                        // unboxing it throws, which sends the request to the error path.
                        boolean hasAllFinish = gson.fromJson(json.get("content").getAsJsonObject().get("hasAllFinish"), Boolean.class);
                        // Runs only after both fields parsed, so a response lacking hasAllFinish
                        // leaves the stored ability list unchanged.
                        setAbilityList(capacityList);
                        request.extras.put("hasAllFinish", hasAllFinish);
                    } catch (Exception e) {
                        // Any exception in parsing marks the request with the response-data error
                        // code, so callers treat it as failed even though it finished.
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches one book learning report by id, sent as a string query parameter, and stores the
     * whole content object parsed as BookProgress under RESP_MAP_KEY_OBJECT.
     */
    public void getBookLearningReport(final GrowthPlanRequest request, long reportId) {

        request.setUrl(ApiEndpoints.tcarcUrl("report/getBookLearningReport"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("reportId", String.valueOf(reportId));

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        // For a non-generic type this TypeToken gives the same type as
                        // BookProgress.class.
                        Type t = new TypeToken<BookProgress>() {}.getType();
                        BookProgress report = new GsonHelper().create().fromJson(
                                json.get("content"), t);

                        request.extras.put("RESP_MAP_KEY_OBJECT", report);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches a parent guide whose guideContent field is a JSON document encoded as a string
     * inside the response, so it is parsed twice. For example, a guideContent of
     * "{\"detailList\":[...]}" is read as a string, parsed into a JsonObject, and its detailList
     * is then mapped to SubtitledContent items.
     */
    public void getParentGuide(final GrowthPlanRequest request, long guideId) {

        request.setUrl(ApiEndpoints.tcarcUrl("report/getParentGuide"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("guideId", String.valueOf(guideId));

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject content = json.get("content").getAsJsonObject();

                        // title and level are required; if either is absent, the call on a null
                        // element throws and the request is marked as a data error.
                        String title = content.get("title").getAsString();
                        int level = content.get("level").getAsInt();

                        Gson gson = new GsonHelper().create();
                        JsonObject guideContent = gson.fromJson(content.get("guideContent").getAsString(), JsonObject.class);
                        ArrayList<SubtitledContent> list = gson.fromJson(guideContent.get("detailList"), new TypeToken<ArrayList<SubtitledContent>>(){}.getType());
                        // A missing or empty detail list is treated as a server error, unlike
                        // getMsgDetail, which stores whatever list it gets.
                        if (null == list || list.isEmpty()) {
                            throw new Exception("server data error");
                        }

                        request.extras.put("RESP_MAP_KEY_STRING", title);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                        // The level is stored under the plain key "level", not a RESP_MAP_KEY
                        // constant.
                        request.extras.put("level", level);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the list of reports from content.reportInfoList; if that field is absent, Gson
     * returns null and a null list is stored.
     */
    public void getReportList(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("report/getReportList"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<ArrayList<CourseInfo>>() {}.getType();
                        ArrayList<CourseInfo> list = new GsonHelper().create().fromJson(
                                json.get("content").getAsJsonObject().get("reportInfoList"), t);

                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches one weekly study report by id and stores the parsed StudyWeeklyReport under
     * RESP_MAP_KEY_OBJECT.
     */
    public void getWeekStudyReport(final GrowthPlanRequest request, long reportId) {

        request.setUrl(ApiEndpoints.tcarcUrl("report/getWeekStudyReport"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("reportId", String.valueOf(reportId));

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<StudyWeeklyReport>() {}.getType();
                        StudyWeeklyReport weeklyReport = new GsonHelper().create().fromJson(
                                json.get("content"), t);

                        request.extras.put("RESP_MAP_KEY_OBJECT", weeklyReport);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the details of one sign-in task; the int id becomes a string parameter by
     * concatenation, and the content object is parsed as CourseReward.
     */
    public void getSignTaskDetail(final GrowthPlanRequest request, int taskId) {

        request.setUrl(ApiEndpoints.tcarcUrl("signLearningActivity/signTaskDetail"));
        request.params.put("taskId", taskId + "");
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        CourseReward reward = new GsonHelper().create().fromJson(
                                json.get("content"), CourseReward.class);

                        request.extras.put("RESP_MAP_KEY_OBJECT", reward);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the sign-in task list; here the content element is itself the JSON array, not an
     * object that wraps it.
     */
    public void getSignTaskList(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("signLearningActivity/signTaskList"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<ArrayList<CheckInReward>>() {}.getType();
                        ArrayList<CheckInReward> list = new GsonHelper().create().fromJson(
                                json.get("content"), t);
                        nonNullList(list);

                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Reads whether a course arrangement exists and whether the user qualifies. When the user
     * qualifies, it rebuilds the ProgressReport and StudyPlan2 from the same keys that
     * createCourseArrange sends.
     */
    public void getCourseArrangeStatus(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("courseArrange/status"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject content = json.get("content").getAsJsonObject();

                        // Status fields are ints where only 1 counts as true; for example
                        // arrangementStatus 0 or 2 both yield false.
                        boolean isArrange = content.get("arrangementStatus").getAsInt() == 1;
                        boolean qualified = content.get("levelStatus").getAsInt() == 1;
                        // hasPayLock is a JSON boolean, unlike the int status fields around it.
                        boolean isLocked = content.get("hasPayLock").getAsBoolean();

                        request.extras.put("RESP_MAP_KEY_BOOLEAN", isArrange);
                        request.extras.put("RESP_MAP_KEY_QUALIFIED", qualified);
                        request.extras.put("is_locked", isLocked);

                        // When not qualified, no report or settings entries are stored, so callers
                        // must check RESP_MAP_KEY_QUALIFIED before reading RESP_MAP_KEY_OBJECT or
                        // RESP_MAP_KEY_SETTINGS.
                        if (qualified) {
                            ProgressReport report = new ProgressReport();
                            report.setStage(content.get("schoolAge").getAsInt());
                            report.setReviewFlag(content.get("letterStatus").getAsInt() == 1);
                            report.setPracticeFlag(content.get("phoneticStatus").getAsInt() == 1);
                            report.setRetryFlag(content.get("wordStatus").getAsInt() == 1);

                            // One record-list type is reused for all three lists, which share the
                            // same element type.
                            Type t = new TypeToken<ArrayList<ProgressReport.ProgressRecord>>(){}.getType();
                            Gson gson = new GsonHelper().create();
                            report.setSevenToEightRecords(gson.fromJson(content.get("listenInfo"), t));
                            report.setNineRecords(gson.fromJson(content.get("speakInfo"), t));
                            report.setTenToTwelveRecords(gson.fromJson(content.get("grammarInfo"), t));

                            // The report is stored before the plan is parsed; a failure in the
                            // plan fields still sets the error code, even though this entry is
                            // already in extras.
                            request.extras.put("RESP_MAP_KEY_OBJECT", report);

                            StudyPlan2 plan = new StudyPlan2();
                            plan.setEnabled(content.get("hasCustomize").getAsBoolean());

                            plan.setPlanType(content.get("speed").getAsInt());
                            // only speeds 1, 2 and 3 are valid; anything else falls back to 2
                            if (plan.getPlanType() != 1 && plan.getPlanType() != 2 && plan.getPlanType() != 3) {
                                plan.setPlanType(2);
                            }

                            // Weekly and daily counts are read only for a customized plan;
                            // otherwise StudyPlan2 keeps whatever it holds on construction.
                            if (plan.isEnabled()) {
                                plan.setDayCount(content.get("quantityPerWeek").getAsInt());
                                plan.setSessionCount(content.get("courseQuantityOneDay").getAsInt());
                            }

                            // Mirrors createCourseArrange, which sends hasReminder as true only
                            // when some day is selected, so the day text and time are read only in
                            // that case.
                            if (content.get("hasReminder").getAsBoolean()) {
                                plan.applyDaysText(content.get("weekArrangementDetail").getAsString());
                                plan.setStartTime(content.get("reminderTime").getAsString());
                            }
                            request.extras.put("RESP_MAP_KEY_SETTINGS", plan);
                        }
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the device's study ranks from a different base URL (tcrbUrl) using a BaseApiRequest.
     * It checks the status with handleStatusResponse and reads returnValue.myRanks instead of
     * content.
     */
    public void getStudyRank(final BaseApiRequest request, int paperType) {

        request.setUrl(ApiEndpoints.tcrbUrl("study_data/rank"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("deviceId", AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        request.params.put("paperType", String.valueOf(paperType));
        // signAndSetData is called only after deviceId and paperType are in params; new parameters
        // belong above this line.
        request.signAndSetData();

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleStatusResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        ArrayList<RankEntry> list = new GsonHelper().create().fromJson(json.get("returnValue").getAsJsonObject().get("myRanks"), new TypeToken<ArrayList<RankEntry>>() {}.getType());

                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches learning quantity and rate as a LearningProgress. A missing content field yields a
     * null object, whose isComplete call throws, so it fails the same way as incomplete data.
     */
    public void getQuantityAndRate(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("courseArrange/learning/quantityAndRate"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        LearningProgress progress = gson.fromJson(json.get("content"), LearningProgress.class);
                        // verify the server data.
                        if (!progress.isComplete()) {
                            throw new Exception("server data error.");
                        }
                        request.extras.put("RESP_MAP_KEY_OBJECT", progress);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches one lesson's detail, identified by both level id and lesson id, parsed as
     * LessonDetail.
     */
    public void getLessonDetail(final GrowthPlanRequest request, int levelId, int lessonId) {

        request.setUrl(ApiEndpoints.tcarcUrl("statistic/lessonDetail"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("levelId", String.valueOf(levelId));
        request.params.put("lessonId", String.valueOf(lessonId));

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        LessonDetail detail = gson.fromJson(json.get("content"), LessonDetail.class);
                        request.extras.put("RESP_MAP_KEY_OBJECT", detail);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches one paper answer record; the code argument is sent under the parameter name
     * "recordId".
     */
    public void getUserPaperRecord(final GrowthPlanRequest request, String userPaperRecordCode) {

        request.setUrl(ApiEndpoints.tcarcUrl("bookPaper/getUserPaperRecord"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("recordId", userPaperRecordCode);

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        AnswerRecord record = gson.fromJson(json.get("content"), AnswerRecord.class);
                        request.extras.put("RESP_MAP_KEY_OBJECT", record);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches papers for a book and paper type from content.paperInfoList.
     */
    public void getPaperList(final GrowthPlanRequest request, int bookId, int paperType) {

        request.setUrl(ApiEndpoints.tcarcUrl("bookPaper/getPaperList"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("bookId", String.valueOf(bookId));
        request.params.put("paperType", String.valueOf(paperType));

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<ArrayList<PaperRecord>>() {}.getType();
                        ArrayList<PaperRecord> records = new GsonHelper().create().fromJson(
                                json.get("content").getAsJsonObject().get("paperInfoList"), t);

                        request.extras.put("RESP_MAP_KEY_LIST", records);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Checks the course pay lock; the content element is itself the boolean, and a non-boolean
     * value makes the request fail as a data error.
     */
    public void hasCoursePayLock(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("payForUnlock/hasCoursePayLock"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        boolean isLocked = json.get("content").getAsBoolean();
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", isLocked);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches level-test questions; content is the array itself, and the parsed list passes
     * through nonNullList before it is stored.
     */
    public void getQuestionList(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("levelTest/getQuestionList"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<ArrayList<Question>>() {}.getType();
                        ArrayList<Question> list = nonNullList(new GsonHelper().create().fromJson(
                                json.get("content"), t));

                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Parses the whole content object as a single StudyPlan and stores it under
     * RESP_MAP_KEY_OBJECT.
     */
    public void getProgressList(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("statistic/progressList"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<StudyPlan>() {}.getType();
                        StudyPlan studyPlans = new GsonHelper().create().fromJson(
                                json.get("content"), t);

                        request.extras.put("RESP_MAP_KEY_OBJECT", studyPlans);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the books of one level from the progressInfo endpoint, reading content.bookList into
     * CourseBook items.
     */
    public void getBookDialogueProgress(final GrowthPlanRequest request, int levelId) {

        request.setUrl(ApiEndpoints.tcarcUrl("statistic/progressInfo"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("levelId", String.valueOf(levelId));

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        Type t = new TypeToken<ArrayList<CourseBook>>() {}.getType();
                        ArrayList<CourseBook> list = new GsonHelper().create().fromJson(
                                json.get("content").getAsJsonObject().get("bookList"), t);

                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches a message whose msgDetail is a JSON string inside the response and is parsed a
     * second time, as in getParentGuide. The list it yields may be null or empty and is stored as
     * is.
     */
    public void getMsgDetail(final GrowthPlanRequest request, long msgId) {

        request.setUrl(ApiEndpoints.tcarcUrl("report/getMsgDetail"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("msgId", String.valueOf(msgId));

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject content = json.get("content").getAsJsonObject();

                        String title = content.get("title").getAsString();
                        Gson gson = new GsonHelper().create();
                        JsonObject msgDetail = gson.fromJson(content.get("msgDetail").getAsString(), JsonObject.class);
                        ArrayList<MessageSection> list = gson.fromJson(msgDetail.get("detailList"), new TypeToken<ArrayList<MessageSection>>(){}.getType());

                        request.extras.put("RESP_MAP_KEY_STRING", title);
                        request.extras.put("RESP_MAP_KEY_LIST", list);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Claims the prize for a sign-in task with a GET; nothing is parsed, so only the result
     * handling applies.
     */
    public void receiveUserPrize(final GrowthPlanRequest request, int taskId) {

        request.setUrl(ApiEndpoints.tcarcUrl("signLearningActivity/recieveUserPrize"));
        request.params.put("taskId", taskId + "");
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the stored receiver details as a ReceiverInfo, the same type that addUserMessage
     * sends.
     */
    public void getUserMessage(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("signLearningActivity/userMassage"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");

                        ReceiverInfo info = new GsonHelper().create().fromJson(
                                json.get("content"), ReceiverInfo.class);

                        request.extras.put("RESP_MAP_KEY_OBJECT", info);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the receiver info as query parameters on a GET.
     */
    public void addUserMessage(final GrowthPlanRequest request, @NonNullElements ReceiverInfo userInfo) {

        request.setUrl(ApiEndpoints.tcarcUrl("signLearningActivity/addUserMassage"));
        // The region is sent under the parameter name userArea; the other three map directly to
        // name, phone and address.
        request.params.put("userName", userInfo.getName());
        request.params.put("userPhone", userInfo.getPhone());
        request.params.put("userArea", userInfo.getRegion());
        request.params.put("userAddress", userInfo.getAddress());
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches one book's role-play dialogues, parsed as BookDialogues.
     */
    public void getBookDialogue(final GrowthPlanRequest request, int bookId) {

        request.setUrl(ApiEndpoints.tcarcUrl("rolePlay/getBookDialogue"));
        request.method = OurRequest.ResRequestMethod.Get;
        request.params.put("bookId", String.valueOf(bookId));

        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        Gson gson = new GsonHelper().create();
                        BookDialogues dialogues = gson.fromJson(json.get("content"), BookDialogues.class);
                        request.extras.put("RESP_MAP_KEY_OBJECT", dialogues);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Fetches the current course arrangement: the day list, the plan summary and the purchase flag
     * go into extras, and the plan status updates this controller.
     */
    public void getCourseArrange(final GrowthPlanRequest request) {

        request.setUrl(ApiEndpoints.tcarcUrl("courseArrange/get"));
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);

                if (request.isFinished() && request.retryCount == 0) {
                    try {
                        JsonObject json = (JsonObject) request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                        JsonObject content = json.get("content").getAsJsonObject();

                        Gson gson = new GsonHelper().create();
                        ArrayList<DayReminder> list = gson.fromJson(content.get("arrangementList"), new TypeToken<ArrayList<DayReminder>>(){}.getType());

                        // Only planStatus 1 counts as started; any other value sets the flag to
                        // false.
                        int planStatus = content.get("planStatus").getAsInt();
                        // The flag is updated before the summary and purchase fields are parsed,
                        // so a later parsing failure still leaves planStarted changed while extras
                        // stay empty.
                        setPlanStarted(planStatus == 1);

                        EnglishCoursePlanSummary summary = gson.fromJson(content.get("planSummary"), EnglishCoursePlanSummary.class);

                        boolean hasPurchase = content.get("hasPurchase").getAsBoolean();

                        request.extras.put("RESP_MAP_KEY_LIST", list);
                        request.extras.put("RESP_MAP_KEY_OBJECT", summary);
                        request.extras.put("RESP_MAP_KEY_BOOLEAN", hasPurchase);
                    } catch (Exception e) {
                        request.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Sends the same JSON body as createCourseArrange to the modify endpoint; both parameter
     * blocks must stay in step with each other and with getCourseArrangeStatus.
     */
    public void modifyCourseArrange(final GrowthPlanRequest request, ProgressReport report, StudyPlan2 plan) {

        request.setUrl(ApiEndpoints.tcarcUrl("courseArrange/modify"));
        {
            Map<String, Object> params = new HashMap<>();
            params.put("schoolAge", report.getStage());
            params.put("letterStatus", report.isReviewFlag() ? 1 : 0);
            params.put("phoneticStatus", report.isPracticeFlag() ? 1 : 0);
            params.put("wordStatus", report.isRetryFlag() ? 1 : 0);
            params.put("listenInfo", report.getSevenToEightRecords());
            params.put("speakInfo", report.getNineRecords());
            params.put("grammarInfo", report.getTenToTwelveRecords());
            params.put("hasCustomize", plan.isEnabled());
            params.put("speed", plan.getPlanType());
            params.put("quantityPerWeek", plan.getDayCount());
            params.put("courseQuantityOneDay", plan.getSessionCount());
            params.put("hasReminder", plan.hasAnyDaySelected());
            params.put("weekArrangementDetail", plan.formatDays());
            params.put("reminderTime", plan.getStartTime());
            request.params.put("json_string", new GsonHelper().create().toJson(params));
        }
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Uploads only the level-test half of the arrangement body, under the same keys and 1/0
     * encoding used by createCourseArrange.
     */
    public void uploadLevelTestReport(final GrowthPlanRequest request, ProgressReport report) {

        request.setUrl(ApiEndpoints.tcarcUrl("levelTest/uploadReport"));
        {
            Map<String, Object> params = new HashMap<>();
            params.put("schoolAge", report.getStage());
            params.put("letterStatus", report.isReviewFlag() ? 1 : 0);
            params.put("phoneticStatus", report.isPracticeFlag() ? 1 : 0);
            params.put("wordStatus", report.isRetryFlag() ? 1 : 0);
            params.put("listenInfo", report.getSevenToEightRecords());
            params.put("speakInfo", report.getNineRecords());
            params.put("grammarInfo", report.getTenToTwelveRecords());
            request.params.put("json_string", new GsonHelper().create().toJson(params));
        }
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Records that a report was shared; -1 for level or bookId leaves that key out. For example,
     * level 3, bookId -1 and reportType 2 produce {"level":3,"reportType":2}.
     */
    public void addReportShareRecord(final GrowthPlanRequest request, int level, long bookId, int reportType) {
        request.setUrl(ApiEndpoints.tcarcUrl("record/addReportShareRecord"));
        {
            Map<String, Object> params = new HashMap<>();
            if (level != -1) {
                params.put("level", level);
            }
            if (bookId != -1) {
                params.put("bookId", bookId);
            }
            params.put("reportType", reportType);
            request.params.put("json_string", new GsonHelper().create().toJson(params));
        }
        request.method = OurRequest.ResRequestMethod.PostWithJson;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Redeems an unlock code with a GET; success is judged only from the result handling, as there
     * is no content to parse.
     */
    public void useAuthCode(final GrowthPlanRequest request, String code) {

        request.setUrl(ApiEndpoints.tcarcUrl("payForUnlock/useAuthCode"));
        request.params.put("code", code);
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Stores the new list and sends a local broadcast only when CommonUtils.isEqualSafe reports
     * the old and new lists differ, so a repeated identical response does not notify listeners
     * again. The reference is replaced even when the lists are equal.
     */
    public void setAbilityList(ArrayList<StudyProgress> abilityList) {
        boolean changed = !CommonUtils.isEqualSafe(this.abilityList, abilityList);
        this.abilityList = abilityList;

        if (changed) {
            // LocalBroadcastManager delivers only within this app process and is obtained with the
            // context held by AppManager.
            LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(
                    new Intent("BROADCAST_ACTION_ENGLISH_COURSE_ABILITY_STATISTICS_LIST_CHANGED"));
        }
    }

    public void setPlanStarted(boolean started) {
        this.planStarted = started;
    }

    /**
     * Returns the stored list itself, so callers share the instance that setAbilityList keeps.
     */
    public ArrayList<StudyProgress> getAbilityList() {
        return abilityList;
    }

    public boolean isPlanStarted() {
        return planStarted;
    }

    /**
     * Checks an unlock code against the checkAuthCode endpoint; the request shape is the same as
     * useAuthCode, but it has its own endpoint.
     */
    public void checkAuthCode(final GrowthPlanRequest request, String code) {

        request.setUrl(ApiEndpoints.tcarcUrl("payForUnlock/checkAuthCode"));
        request.params.put("code", code);
        request.method = OurRequest.ResRequestMethod.Get;

        request.addCallback(new PendingTask(true) {
            @Override
            public void doWork() {
                handleResultResponse(request);
            }
        });

        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * Maps a score to a letter grade using bands that fall in steps of 5 from 95 down to 60; the
     * first threshold met wins. For example, 95 gives A+, 89.9 gives B+, 60 gives D and 59.99
     * gives F. NaN fails every comparison and also gives F.
     */
    public static String scoreToGrade(float score) {
        if (score >= 95) return "A+";
        else if (score >= 90) return "A";
        else if (score >= 85) return "B+";
        else if (score >= 80) return "B";
        else if (score >= 75) return "C+";
        else if (score >= 70) return "C";
        else if (score >= 65) return "D+";
        else if (score >= 60) return "D";
        else return "F";
    }
}
