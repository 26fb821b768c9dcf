/*
 * Creates, deletes and pages assistant chat records in the shared data store reached through
 * AppManager, wrapping stored records in AssistantResponse objects. Each short method forwards to
 * a variant that takes a store name, passing the empty string. That empty name also marks new dial
 * records as Dial rather than DialV2. Inserts and deletes report failure through a -1 from the
 * store, which is turned here into null or false.
 */
package com.telbetia.sr.mobile.controller.assistant;

import android.content.Context;

import com.telbetia.sr.mobile.framework.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssistantRecordManager {

    private static final String EMPTY = "";

    public AssistantRecordManager() {
    }

    /**
     * Uses the app-specific external directory when available, since getExternalFilesDir returns
     * null when shared storage is unavailable. The fallback builds an assistant folder under
     * internal storage and does not check whether mkdirs succeeded.
     */
    public File getAssistantDir(Context context) {
        File dir = context.getExternalFilesDir("assistant");
        if (dir == null) {
            dir = new File(context.getFilesDir().getPath() + File.separator + "assistant");
            dir.mkdirs();
        }
        return dir;
    }

    public AssistantResponse addDial(AssistantResType resType, String sourceText, String source, String json) {
        return addDialRecord(EMPTY, resType, sourceText, source, json);
    }

    public AssistantResponse addDialRecord(String sharePreferenceName, AssistantResType resType, String sourceText, String source, String json) {
        AssistantRecord record = new AssistantRecord();
        // Only the exact empty name gives Dial. Any other name, null included, gives DialV2.
        if (EMPTY.equals(sharePreferenceName)) {
            record.setType(AssistantType.Dial);
        } else {
            record.setType(AssistantType.DialV2);
        }
        record.setResType(resType);
        record.setRequestText(sourceText);
        record.setRequestSource(source);
        record.setResponseJson(json);
        record.setCreateTime(new Date());

        long id = AppManager.getInstance().getSharedDataController().insertAssistantChat(sharePreferenceName, record);
        // A -1 id means the insert failed and no response is built. Otherwise the new id is set
        // before wrapping, so the response carries it.
        if (id != -1) {
            record.setId(id);
            return AssistantResponseFactory.createResponse(record);
        }
        return null;
    }

    public AssistantTextTtsResponse addOperation(String json) {
        return addOperationRecord(EMPTY, json);
    }

    public AssistantTextTtsResponse addOperationRecord(String sharePreferenceName, String json) {
        AssistantRecord record = new AssistantRecord();
        record.setType(AssistantType.Operation_TEXT_TTS);
        record.setResType(AssistantResType.Text);
        record.setRequestText(EMPTY);
        record.setRequestSource(EMPTY);
        record.setResponseJson(json);
        record.setCreateTime(new Date());

        long id = AppManager.getInstance().getSharedDataController().insertAssistantChat(sharePreferenceName, record);
        if (id != -1) {
            record.setId(id);
            return new AssistantTextTtsResponse(record);
        }
        return null;
    }

    public boolean deleteRecord(long recordId) {
        return deleteRecordOf(EMPTY, recordId);
    }

    public boolean deleteRecordOf(String sharePreferenceName, long recordId) {
        // Returns true for any result from the store other than -1.
        return AppManager.getInstance().getSharedDataController().deleteAssistantChat(sharePreferenceName, recordId) != -1;
    }

    public long getLatestId() {
        return getLatestIdOf(EMPTY);
    }

    public long getLatestIdOf(String sharePreferenceName) {
        return AppManager.getInstance().getSharedDataController().getLatestAssistantChatId(sharePreferenceName);
    }

    public ArrayList<AssistantResponse> listLatestRecords(int maxSize) {
        return listLatestRecordsOf(EMPTY, maxSize);
    }

    public ArrayList<AssistantResponse> listLatestRecordsOf(String sharePreferenceName, int maxSize) {
        // Starts paging with Long.MAX_VALUE, the largest possible long, as the beforeId.
        return listRecordsBefore(sharePreferenceName, Long.MAX_VALUE, maxSize);
    }

    /**
     * Lists records before id in the default store; the negated count selects that direction.
     */
    public ArrayList<AssistantResponse> listRecordsBefore(long id, int maxSize) {
        return listRecordsBefore(EMPTY, id, maxSize);
    }

    public ArrayList<AssistantResponse> listRecordsBefore(String sharePreferenceName, long beforeId, int maxSize) {
        ArrayList<AssistantResponse> list = new ArrayList<>();
        // The count goes out negated: maxSize 20 is sent as -20, while listRecordsAfter sends the
        // same 20 unchanged. The sign is the only difference between the two calls.
        List<AssistantRecord> records = AppManager.getInstance().getSharedDataController().getAssistantChats(sharePreferenceName, beforeId, -maxSize);

        // Each record is turned into a response by the factory, in the order the store returns
        // them. When the store returns no records the result is an empty list.
        for (AssistantRecord record : records) {
            list.add(AssistantResponseFactory.createResponse(record));
        }
        return list;
    }

    public ArrayList<AssistantResponse> listRecordsAfter(String sharePreferenceName, long id, int maxSize) {
        ArrayList<AssistantResponse> list = new ArrayList<>();
        List<AssistantRecord> records = AppManager.getInstance().getSharedDataController().getAssistantChats(sharePreferenceName, id, maxSize);

        for (AssistantRecord record : records) {
            list.add(AssistantResponseFactory.createResponse(record));
        }
        return list;
    }

}
