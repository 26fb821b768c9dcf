/*
 * Keeps the signed-in user's local data in one SQLite database and converts rows to and from the
 * app's model objects. It covers group messages, stories, music and playlists, photos and videos,
 * picture books, search histories, SMS copies, push notices, robot messages, assistant chats and
 * unread counters. The constructor calls openDatabase, which picks the file from the user's parent
 * id, and every later method works through the one shared database field and closes its own cursor
 * before returning. Group messages and SMS copies use one table per group or device, named as a
 * prefix plus the id, and createMsgTable, createUnsentMsgTable or createSmsTable must run before
 * that id's readers and writers. Nested objects such as story pages, book content and robot
 * messages are stored as JSON text through GsonHelper and parsed back on read, and batch writers
 * wrap a loop of single-row writers in one transaction.
 */
package com.telbetia.sr.mobile.controller.shared;

import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.assistant.AssistantRecord;
import com.telbetia.sr.mobile.controller.assistant.AssistantResType;
import com.telbetia.sr.mobile.controller.assistant.AssistantType;
import com.telbetia.sr.mobile.controller.call.RecordFile;
import com.telbetia.sr.mobile.controller.childwatch.MessageItem;
import com.telbetia.sr.mobile.controller.device.DeviceChatInfo;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.SmsRecord;
import com.telbetia.sr.mobile.controller.group.MsgInfo;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.controller.player.PlayerTrack;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.task.LeveledNotificationTask;
import com.telbetia.sr.mobile.controller.task.NotificationTask;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.controller.voice.StoryContent;
import com.telbetia.sr.mobile.controller.voice.StoryPage;
import com.telbetia.sr.mobile.controller.voice.VoiceCategory;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.FlavorUtils;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;

import json2.GsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LocalDataStore {
    /**
     * The one handle every query and write in the class uses. openDatabase reassigns it each time
     * it runs, so a reference taken before clear points at a closed database afterwards.
     */
    private SQLiteDatabase database;
    /**
     * Integer forms of the 0/1 flags written to and compared against the read, deleted and unread
     * columns. zeroValue also marks the single-row case in getAssistantChats, and oneValue
     * supplies the LIMIT in getLatestPhotoEditId.
     */
    private static final int zeroValue = 0;
    private static final int oneValue = 1;
    /**
     * File name picked by openDatabase: the parent id plus ".db", or the fixed fallback name when
     * there is no parent id.
     */
    private String databaseName;

    /**
     * The database opens at once, so AppManager and its user controller must already be reachable
     * when a store is built; the constructor reads the user's ids through them.
     */
    public LocalDataStore() {
        openDatabase();
    }

    /**
     * Picks and opens the database file for the current user. The legacy file is deleted before
     * the new one is opened, and this only happens when FlavorUtils asks for it. Because the name
     * comes from the parent id at call time, a later call after sign-in or sign-out opens a
     * different file, and clear depends on that to switch users.
     */
    public void openDatabase()
    {
        if (FlavorUtils.shouldClearOldDatabase()) {
            String oldName = AppManager.getInstance().getUserController().getUserInfoCopy().getLegacyId();
            // An empty legacy id becomes the literal text "null", so the file removed is "null.db"
            // and never ".db"; a legacy id of 17 removes "17.db".
            String oldDatabase = (TextUtils.isEmpty(oldName) ? "null" : oldName) + ".db";
            AppManager.getInstance().getContext().deleteDatabase(oldDatabase);
        }
        // The parent id is read fresh from a copy of the user info on every call, which is what
        // lets clear land on a different file after the user changes.
        String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        if (TextUtils.isEmpty(userId)) {
            databaseName = "hipanda.db";
        } else {
            // The %1$s specifier refers to the first argument, so a parent id of 42 gives the file
            // name "42.db".
            databaseName = String.format("%1$s.db", userId);
        }
        // The handle is opened writable because the same handle serves both the queries and the
        // inserts, updates and deletes in this class.
        database = new AppDatabaseHelper(AppManager.getInstance().getContext(), databaseName).getWritableDatabase();
    }

    /**
     * Closes the signed-in user's database and opens the signed-out one (screens still showing
     * read it); openDatabase opens the user's again at the next sign-in.
     */
    public void clear()
    {
        // The old handle is closed before openDatabase overwrites the field; after the
        // reassignment nothing refers to it any more and it could not be closed later.
        database.close();
        openDatabase();
    }

    /**
     * Stored in shared preferences, not in the database, so the value is not tied to which user
     * file is open and survives clear; 0 is returned when nothing has been saved under the key.
     */
    public int getPlayerPageIndex()
    {
        return PreferenceUtils.getInt("APP_SP_KEY_PLAYER_PAGE_INDEX", 0);
    }

    /**
     * Writes under the same key getPlayerPageIndex reads; the two must keep the key text
     * identical.
     */
    public void setPlayerPageIndex(int index)
    {
        PreferenceUtils.putInt("APP_SP_KEY_PLAYER_PAGE_INDEX", index);
    }

    /**
     * Also a preference, false until something stores true under this key; the class only reads it
     * and never writes it.
     */
    public boolean isCwEnabled()
    {
        return PreferenceUtils.getBoolean("APP_SP_KEY_CW_ENABLED", false);
    }

    /**
     * Rewrites every column of an already stored message row, found by message id in the group's
     * sent table, except the deleted flag, which keeps whatever it held. updateSendMsg writes the
     * same values and additionally sets the deleted flag to 1. No row is inserted when the id is
     * not present.
     */
    public boolean updateSendMsgKeepDeleted(MsgInfo msg)
    {
        ContentValues values = new ContentValues();
        values.put(msgIdColumn, msg.getMsgId());
        values.put(userIdColumn, msg.getParentOrChildId());
        values.put(sendTimeColumn, msg.getMsgTime().getTime());
        values.put(msgTypeColumn, msg.getMsgTypeCode());
        values.put(contentColumn, msg.getMsgContent());
        values.put(contentCacheColumn, msg.getLocalPath());
        values.put(sizeColumn, msg.getMsgSize());
        // Visibility is kept in the read column as 1 or 0; every reader turns it back with a test
        // for "1", so any other stored value reads as not visible.
        values.put(isReadColumn, msg.isVisible() ? oneValue : zeroValue);
        values.put(subUserIdColumn, msg.getSubUserId());
        // The message's extra info is stored in the column named for a temporary image address,
        // and readers return it through setExtraInfo.
        values.put(imgTempUrlColumn, msg.getExtraInfo());

        // The message id is bound as text through String.valueOf and the match covers every row
        // with that id, since the column has no unique constraint in createMsgTable.
        int ret = database.update(msgTable(msg.getMsgGroupId()), values, String.format("%s=?", msgIdColumn), new String[]{String.valueOf(msg.getMsgId())});
        return ret != -1;
    }


    /**
     * One unsent table per group, named prefix plus group id: group "g7" uses "tb_unsend_msg_g7".
     * The id is pasted into the SQL text as part of a table name, which cannot be bound as a
     * parameter.
     */
    private String unsentMsgTable(String groupId)
    {
        return unsentMsgTablePrefix + groupId;
    }

    /**
     * One sent-message table per group, named prefix plus group id: group "g7" uses "tb_msg_g7".
     */
    private String msgTable(String groupId)
    {
        return msgTablePrefix + groupId;
    }

    /**
     * Must run before any other method touches this group's sent table; "if not exists" leaves an
     * existing table as it is, so repeat calls do nothing. The message id column carries no key or
     * unique constraint, which is why saveSendMsg looks a row up before inserting.
     */
    public void createMsgTable(String groupId)
    {
        String createTable = "create table if not exists " + msgTable(groupId)
                + " (column_msg_id BIGINT,column_user_id TEXT,column_send_time BIGINT,column_msg_type TEXT,column_content TEXT,column_size TEXT,column_content_cache TEXT,column_is_read INTEGER,column_is_deleted INTEGER,column_sub_user_id TEXT,column_img_temp_url TEXT)";
        database.execSQL(createTable);
    }

    /**
     * Creates the group's unsent table. Its autoincrement key is the local id handed out by
     * insertFakeMsg, and it has no deleted, sub-user or extra-info columns, so those fields are
     * never kept for unsent messages.
     */
    public void createUnsentMsgTable(String groupId)
    {
        String createTable = "create table if not exists " + unsentMsgTable(groupId)
                + " (column_fake_msg_id INTEGER PRIMARY KEY AUTOINCREMENT,column_user_id TEXT,column_send_time BIGINT,column_msg_type TEXT,column_content TEXT,column_size TEXT,column_content_cache TEXT,column_is_read INTEGER)";
        database.execSQL(createTable);
    }

    /**
     * Highest message id in the group's sent table, rows flagged deleted included. The aggregate
     * yields one row whose column is named by the expression text, which is why the same field
     * string is passed to getColumnIndex.
     */
    public long getMaxMsgId(String groupId)
    {
        String field = String.format("max(%s)", msgIdColumn);
        String sql = String.format("select %s from %s order by %s desc limit %s", field, msgTable(groupId), msgIdColumn, 1);
        Cursor cursor = database.rawQuery(sql, null);
        long ret = 0L;
        if (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex(field));
        }
        cursor.close();
        return ret;
    }


    /**
     * Rewrites an unsent row found by its local key. The in-memory message carries that key
     * negated, so a message with id -7 is looked up as key 7; a positive server id would be turned
     * into a negative key and match nothing.
     */
    public boolean updateFakeMsg(MsgInfo msg)
    {
        ContentValues values = new ContentValues();
        values.put(userIdColumn, msg.getParentOrChildId());
        values.put(sendTimeColumn, msg.getMsgTime().getTime());
        values.put(msgTypeColumn, msg.getMsgTypeCode());
        values.put(contentColumn, msg.getMsgContent());
        values.put(contentCacheColumn, msg.getLocalPath());
        values.put(sizeColumn, msg.getMsgSize());
        values.put(isReadColumn, msg.isVisible() ? oneValue : zeroValue);

        int ret = database.update(unsentMsgTable(msg.getMsgGroupId()), values, fakeMsgIdColumn + "=?", new String[]{String.valueOf(-msg.getMsgId())});//使用负值，将跟table一同建立的自增键与未发送的消息id明显区分
        return ret != -1;
    }

    /**
     * Writes the message's current fields back and also sets the deleted flag to 1. getSendMsgs,
     * getSendMsgsFrom and getSendMsgsPage all filter on deleted = 0, so the row vanishes from
     * them, while findSendMsg and getMaxMsgId still see it.
     */
    public boolean updateSendMsg(MsgInfo msg)
    {
        ContentValues values = new ContentValues();
        values.put(msgIdColumn, msg.getMsgId());
        values.put(userIdColumn, msg.getParentOrChildId());
        values.put(sendTimeColumn, msg.getMsgTime().getTime());
        values.put(msgTypeColumn, msg.getMsgTypeCode());
        values.put(contentColumn, msg.getMsgContent());
        values.put(contentCacheColumn, msg.getLocalPath());
        values.put(sizeColumn, msg.getMsgSize());
        values.put(isReadColumn, msg.isVisible() ? oneValue : zeroValue);
        // This flag is what hides the row; the log text below calls the operation a delete for
        // that reason.
        values.put(isDeletedColumn, oneValue);
        values.put(subUserIdColumn, msg.getSubUserId());
        values.put(imgTempUrlColumn, msg.getExtraInfo());

        int ret = database.update(msgTable(msg.getMsgGroupId()), values, msgIdColumn + "=?", new String[]{String.valueOf(msg.getMsgId())});
        AppLog.debug("DataBase", "delete in send msg table" + ret);
        return ret != -1;
    }

    /**
     * Removes an unsent row for good, turning the negative message id back into the positive table
     * key exactly as updateFakeMsg does.
     */
    public boolean deleteFakeMsg(MsgInfo msg)
    {
        int ret = database.delete(unsentMsgTable(msg.getMsgGroupId()), fakeMsgIdColumn + "= ?", new String[]{String.valueOf(-msg.getMsgId())});
        return ret != -1;
    }

    /**
     * Stores a message unless its id is already in the group's sent table. New ids are inserted
     * with deleted = 0 and the call returns whether the insert worked. An existing row is only
     * changed when its content equals auditingPlaceholderText and the new content differs. Any
     * other duplicate returns false without touching the stored row.
     */
    public boolean saveSendMsg(MsgInfo msg)
    {
        // The lookup also finds rows flagged deleted, so a message hidden by updateSendMsg is not
        // inserted again when it arrives a second time.
        MsgInfo tmp = findSendMsg(msg.getMsgId(), msg.getMsgGroupId());
        if (tmp == null)
        {
            ContentValues values = new ContentValues();
            values.put(msgIdColumn, msg.getMsgId());
            values.put(userIdColumn, msg.getParentOrChildId());
            values.put(sendTimeColumn, msg.getMsgTime().getTime());
            values.put(msgTypeColumn, msg.getMsgTypeCode());
            values.put(contentColumn, msg.getMsgContent());
            values.put(sizeColumn, msg.getMsgSize());
            values.put(contentCacheColumn, msg.getLocalPath());
            values.put(isReadColumn, msg.isVisible() ? oneValue : zeroValue);
            values.put(isDeletedColumn, zeroValue);
            values.put(subUserIdColumn, msg.getSubUserId());
            values.put(imgTempUrlColumn, msg.getExtraInfo());

            long ret = database.insert(msgTable(msg.getMsgGroupId()), null, values);
            AppLog.debug("DataBase", "add in send msg table" + ret);
            return ret != -1;
        }
        else if (TextUtils.equals(tmp.getMsgContent(), auditingPlaceholderText)
                && !TextUtils.equals(msg.getMsgContent(), tmp.getMsgContent()))
        {
            // Only content, type, size, cache path, sub-user and extra info are replaced; send
            // time, read flag and deleted flag keep their stored values.
            ContentValues values = new ContentValues();
            values.put(msgIdColumn, tmp.getMsgId());
            values.put(msgTypeColumn, String.valueOf(msg.getMsgType().value()));
            values.put(contentColumn, msg.getMsgContent());
            values.put(sizeColumn, msg.getMsgSize());
            values.put(contentCacheColumn, msg.getLocalPath());
            values.put(subUserIdColumn, msg.getSubUserId());
            values.put(imgTempUrlColumn, msg.getExtraInfo());

            // 没有新增，只是做更新
            int ret = database.update(msgTable(tmp.getMsgGroupId()), values, msgIdColumn + "=?", new String[]{String.valueOf(tmp.getMsgId())});
            AppLog.debug("DataBase", "update audited msg in send msg table" + ret);
            return ret != -1;
        }
        // Reached when the id exists and the stored content is not the placeholder, or when the
        // new content is the same; false tells the caller nothing was written.
        return false;
    }

    /**
     * Adds a message that has not reached the server yet and returns the new autoincrement key, or
     * -1 when the insert fails. getUnsentMsgs later hands this key back negated, and updateFakeMsg
     * and deleteFakeMsg negate it again.
     */
    public long insertFakeMsg(MsgInfo msg)
    {
        ContentValues values = new ContentValues();
        values.put(userIdColumn, msg.getParentOrChildId());
        values.put(sendTimeColumn, msg.getMsgTime().getTime());
        values.put(msgTypeColumn, msg.getMsgTypeCode());
        values.put(contentColumn, msg.getMsgContent());
        values.put(sizeColumn, msg.getMsgSize());
        values.put(contentCacheColumn, msg.getLocalPath());
        values.put(isReadColumn, msg.isVisible() ? oneValue : zeroValue);

        long ret = database.insert(unsentMsgTable(msg.getMsgGroupId()), null, values);
        return ret;
    }

    /**
     * Returns up to |counts| unsent messages sent before the current moment, oldest first. counts
     * arrives as decimal text; its sign is dropped, so "-20" and "20" both mean 20, and text that
     * is not a number throws NumberFormatException.
     */
    public ArrayList<MsgInfo> getUnsentMsgs(String groupId, String counts) {
        // Integer.valueOf rejects non-numeric text before the value reaches the SQL, and Math.abs
        // turns a backward page request such as "-5" into LIMIT 5.
        counts = String.valueOf(Math.abs(Integer.valueOf(counts)));

        // Only rows stamped strictly before now are returned, so a message given a future send
        // time stays hidden until that moment passes.
        String currentTime = String.valueOf(System.currentTimeMillis());
        ArrayList<MsgInfo> msgs = new ArrayList<>();
        String sql = String.format("select * from %s where %s < %s order by %s desc limit %s",
                unsentMsgTable(groupId),sendTimeColumn,currentTime,sendTimeColumn,counts);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst())
        {
            do
            {
                MsgInfo item = new MsgInfo();
                // The table key is negated into the message id, so key 7 becomes -7 and never
                // collides with the positive server ids in the sent table.
                item.setMsgId(-cursor.getLong(cursor.getColumnIndex(fakeMsgIdColumn)));
                item.setParentOrChildId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
                item.setMsgTime(new Date(cursor.getLong(cursor.getColumnIndex(sendTimeColumn))));

                // A NULL type column falls back to "0" before parsing; Integer.parseInt still
                // throws on stored text that is not a number.
                String tmp = cursor.getString(cursor.getColumnIndex(msgTypeColumn));
                if (tmp == null)
                    tmp = "0";
                item.setMsgType(MsgInfo.MsgType.valueOf(Integer.parseInt(tmp)));

                item.setMsgContent(cursor.getString(cursor.getColumnIndex(contentColumn)));
                item.setMsgSize(cursor.getString(cursor.getColumnIndex(sizeColumn)));
                item.setLocalPath(cursor.getString(cursor.getColumnIndex(contentCacheColumn)));
                // getInt on the read column becomes "1" or "0" text; only "1" counts as visible.
                tmp = String.valueOf(cursor.getInt(cursor.getColumnIndex(isReadColumn)));
                item.setVisible(tmp.equals("1"));
                item.setMsgGroupId(groupId);
                item.setSendState(MsgInfo.SendState.Unsent);
                // The query returns newest first and each row is inserted at index 0, so send
                // times 30, 20, 10 end up as [10, 20, 30].
                msgs.add(0, item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * Same mapping as getUnsentMsgs, but bounded by the two dates instead of by the current time,
     * and the result is again oldest first with negated keys as ids.
     */
    public ArrayList<MsgInfo> getUnsentMsgsBetween(String groupId,
                                                   String counts,
                                                   Date beginDate,
                                                   Date endDate)
    {
        counts = String.valueOf(Math.abs(Integer.valueOf(counts)));

        ArrayList<MsgInfo> msgs = new ArrayList<>();

        // SQL between includes both ends, so messages stamped exactly at beginDate or endDate are
        // returned; the millisecond values are formatted into the text with %d.
        String sql = String.format("select * from %s where %s between %d and %d order by %s desc limit %s",
                unsentMsgTable(groupId),
                sendTimeColumn,
                beginDate.getTime(),
                endDate.getTime(),
                sendTimeColumn,
                counts);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst()) {
            do
            {
                MsgInfo item = new MsgInfo();
                item.setMsgId(-cursor.getLong(cursor.getColumnIndex(fakeMsgIdColumn)));
                item.setParentOrChildId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
                item.setMsgTime(new Date(cursor.getLong(cursor.getColumnIndex(sendTimeColumn))));

                String tmp = cursor.getString(cursor.getColumnIndex(msgTypeColumn));
                if (tmp == null)
                    tmp = "0";
                item.setMsgType(MsgInfo.MsgType.valueOf(Integer.parseInt(tmp)));

                item.setMsgContent(cursor.getString(cursor.getColumnIndex(contentColumn)));
                item.setMsgSize(cursor.getString(cursor.getColumnIndex(sizeColumn)));
                item.setLocalPath(cursor.getString(cursor.getColumnIndex(contentCacheColumn)));
                tmp = String.valueOf(cursor.getInt(cursor.getColumnIndex(isReadColumn)));
                item.setVisible(tmp.equals("1"));
                item.setMsgGroupId(groupId);
                item.setSendState(MsgInfo.SendState.Unsent);
                msgs.add(0, item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * All non-deleted sent messages with an id of at least msgId, with no row limit, returned in
     * ascending id order because the descending rows are each inserted at index 0. For ids 5, 6
     * and 7 with msgId 6 the result is [6, 7].
     */
    public ArrayList<MsgInfo> getSendMsgsFrom(String groupId, long msgId)
    {
        ArrayList<MsgInfo> msgs = new ArrayList<>();

        String sql = String.format("select * from %s where %s >= %d and %s = 0 order by %s desc",
                msgTable(groupId),msgIdColumn,msgId, isDeletedColumn,msgIdColumn);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst()) {
            do
            {
                MsgInfo item = new MsgInfo();
                item.setMsgId(cursor.getLong(cursor.getColumnIndex(msgIdColumn)));
                item.setParentOrChildId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
                item.setMsgTime(new Date(cursor.getLong(cursor.getColumnIndex(sendTimeColumn))));

                String tmp = cursor.getString(cursor.getColumnIndex(msgTypeColumn));
                if (tmp == null)
                    tmp = "0";
                item.setMsgType(MsgInfo.MsgType.valueOf(Integer.parseInt(tmp)));

                item.setMsgContent(cursor.getString(cursor.getColumnIndex(contentColumn)));
                item.setMsgSize(cursor.getString(cursor.getColumnIndex(sizeColumn)));
                item.setLocalPath(cursor.getString(cursor.getColumnIndex(contentCacheColumn)));
                tmp = String.valueOf(cursor.getInt(cursor.getColumnIndex(isReadColumn)));
                item.setVisible(tmp.equals("1"));
                item.setSubUserId(cursor.getString(cursor.getColumnIndex(subUserIdColumn)));
                item.setExtraInfo(cursor.getString(cursor.getColumnIndex(imgTempUrlColumn)));
                item.setMsgGroupId(groupId);
                item.setSendState(MsgInfo.SendState.Sent);
                msgs.add(0, item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * Latest counts non-deleted messages of the group, oldest first. Unlike the other pagers the
     * sign of counts is kept, and SQLite treats a negative LIMIT as no limit, so "-1" returns
     * every row.
     */
    public ArrayList<MsgInfo> getSendMsgs(String groupId, String counts)
    {
        // The round trip through Integer.valueOf only checks that counts parses; "007" becomes "7"
        // and "abc" throws NumberFormatException.
        counts = String.valueOf(Integer.valueOf(counts));
        ArrayList<MsgInfo> msgs = new ArrayList<>();

        String sql = String.format("select * from %s where %s = 0 order by %s desc limit %s",
                msgTable(groupId), isDeletedColumn,msgIdColumn,counts);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst()) {
            do
            {
                MsgInfo item = new MsgInfo();
                item.setMsgId(cursor.getLong(cursor.getColumnIndex(msgIdColumn)));
                item.setParentOrChildId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
                item.setMsgTime(new Date(cursor.getLong(cursor.getColumnIndex(sendTimeColumn))));

                String tmp = cursor.getString(cursor.getColumnIndex(msgTypeColumn));
                if (tmp == null)
                    tmp = "0";
                item.setMsgType(MsgInfo.MsgType.valueOf(Integer.parseInt(tmp)));

                item.setMsgContent(cursor.getString(cursor.getColumnIndex(contentColumn)));
                item.setMsgSize(cursor.getString(cursor.getColumnIndex(sizeColumn)));
                item.setLocalPath(cursor.getString(cursor.getColumnIndex(contentCacheColumn)));
                tmp = String.valueOf(cursor.getInt(cursor.getColumnIndex(isReadColumn)));
                item.setVisible(tmp.equals("1"));
                item.setSubUserId(cursor.getString(cursor.getColumnIndex(subUserIdColumn)));
                item.setExtraInfo(cursor.getString(cursor.getColumnIndex(imgTempUrlColumn)));
                item.setMsgGroupId(groupId);
                item.setSendState(MsgInfo.SendState.Sent);
                msgs.add(0, item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * Pages through non-deleted messages on either side of msgId and always returns them in
     * ascending id order. A negative counts takes ids below msgId, nearest first: ids 1 to 10 with
     * msgId 6 and counts "-2" give [4, 5]. A positive counts takes ids above msgId, but the query
     * also sorts descending before the limit, so ids 1 to 10 with msgId 3 and counts "2" give [9,
     * 10].
     */
    public ArrayList<MsgInfo> getSendMsgsPage(String groupId, String counts, long msgId) {
        ArrayList<MsgInfo> msgs = new ArrayList<>();

        String sql;
        // The sign of counts picks the direction; "0" goes to the else branch and LIMIT 0 returns
        // no rows.
        if (Integer.valueOf(counts) < 0)
        {
            counts = String.valueOf(Math.abs(Integer.valueOf(counts)));
            // msgId is formatted with %d straight into the SQL, and only the group name and column
            // names come from constants.
            sql = String.format("select * from %s where %s < %d and %s = 0 order by %s desc limit %s", msgTable(groupId),msgIdColumn,msgId,isDeletedColumn,msgIdColumn,counts);
        }
        else
        {
            sql = String.format("select * from %s where %s > %d and %s = 0 order by %s desc limit %s", msgTable(groupId),msgIdColumn,msgId,isDeletedColumn,msgIdColumn,counts);
        }
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst()) {
            do
            {
                MsgInfo item = new MsgInfo();
                item.setMsgId(cursor.getLong(cursor.getColumnIndex(msgIdColumn)));
                item.setParentOrChildId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
                item.setMsgTime(new Date(cursor.getLong(cursor.getColumnIndex(sendTimeColumn))));

                String tmp = cursor.getString(cursor.getColumnIndex(msgTypeColumn));
                if (tmp == null)
                    tmp = "0";
                item.setMsgType(MsgInfo.MsgType.valueOf(Integer.parseInt(tmp)));

                item.setMsgContent(cursor.getString(cursor.getColumnIndex(contentColumn)));
                item.setMsgSize(cursor.getString(cursor.getColumnIndex(sizeColumn)));
                item.setLocalPath(cursor.getString(cursor.getColumnIndex(contentCacheColumn)));
                tmp = String.valueOf(cursor.getInt(cursor.getColumnIndex(isReadColumn)));
                item.setVisible(tmp.equals("1"));
                item.setSubUserId(cursor.getString(cursor.getColumnIndex(subUserIdColumn)));
                item.setExtraInfo(cursor.getString(cursor.getColumnIndex(imgTempUrlColumn)));
                item.setMsgGroupId(groupId);
                item.setSendState(MsgInfo.SendState.Sent);
                msgs.add(0, item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return msgs;
    }

    /**
     * Loads one row by message id from the group's sent table whatever its deleted flag, or
     * returns null when the id is absent. If several rows share the id, only the first one the
     * query yields is used.
     */
    private MsgInfo findSendMsg(long msgId, String groupId)
    {
        MsgInfo item = null;
        Cursor cursor = database.query(msgTable(groupId), null, msgIdColumn + "=?", new String[]{String.valueOf(msgId)}, null, null, null);
        if(cursor.moveToFirst()) {
            item = new MsgInfo();
            item.setMsgId(cursor.getLong(cursor.getColumnIndex(msgIdColumn)));
            item.setParentOrChildId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
            item.setMsgTime(new Date(cursor.getLong(cursor.getColumnIndex(sendTimeColumn))));

            String tmp = cursor.getString(cursor.getColumnIndex(msgTypeColumn));
            if (tmp == null)
                tmp = "0";
            item.setMsgType(MsgInfo.MsgType.valueOf(Integer.parseInt(tmp)));

            item.setMsgContent(cursor.getString(cursor.getColumnIndex(contentColumn)));
            item.setMsgSize(cursor.getString(cursor.getColumnIndex(sizeColumn)));
            item.setLocalPath(cursor.getString(cursor.getColumnIndex(contentCacheColumn)));
            tmp = String.valueOf(cursor.getInt(cursor.getColumnIndex(isReadColumn)));
            item.setVisible(tmp.equals("1"));
            item.setMsgGroupId(groupId);
            item.setSendState(MsgInfo.SendState.Sent);
            item.setSubUserId(cursor.getString(cursor.getColumnIndex(subUserIdColumn)));
            item.setExtraInfo(cursor.getString(cursor.getColumnIndex(imgTempUrlColumn)));
        }
        cursor.close();

        return item;
    }

    /* 旧表缺少该字段时补上 */
    public void ensureSendMsgSubUserColumn(String groupId)
    {
        // The check reads the table's stored CREATE text. Writers such as saveSendMsg and
        // updateSendMsg always put this column, so this must have run on a table that lacks it
        // before they are called, or their statements fail on the unknown column.
        if (!this.columnExists(msgTable(groupId), subUserIdColumn)) {
            String ensureSQL = "alter table "+ msgTable(groupId) +" add "+ subUserIdColumn +" text";
            database.execSQL(ensureSQL);
        }
    }

    /**
     * Same check and ALTER as the sub-user column, for the extra-info column; the two are
     * independent, so either can be missing on its own and each needs its own call.
     */
    public void ensureSendMsgTempUrlColumn(String groupId)
    {
        if (!this.columnExists(msgTable(groupId), imgTempUrlColumn)) {
            String ensureSQL = "alter table "+ msgTable(groupId) +" add "+ imgTempUrlColumn +" text";
            database.execSQL(ensureSQL);
        }
    }

    //数据库中表或者字段是否存在
    private boolean columnExists(String tableName, String columnName){
        boolean isExisted = false;
        Cursor cursor = null;
        try{
            // The table name and the pattern are bound as parameters, so the CREATE text is
            // matched as data and neither value is spliced into the SQL.
            String checkTableSql = "select * from sqlite_master where name = ? and sql like ?";
            cursor = database.rawQuery(checkTableSql, new String[]{tableName, "%" + columnName + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                isExisted = true;
            }
        }catch (Exception e){
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return isExisted;
    }

    /**
     * Upsert keyed on the serial number: a number with no stored row goes to insertStory, which
     * assigns a new number and writes it back into the object; a known number is overwritten by
     * updateStory.
     */
    public void saveStory(VoiceWork story)
    {
        if (!hasStory(story.getSerialNo()))
        {
            insertStory(story);
        } else
        {
            updateStory(story);
        }
    }

    /**
     * Overwrites every stored field of the row with this serial number and stamps last_update_time
     * with the current milliseconds. Category, pages and story content are serialized to JSON, and
     * getStories parses them back with matching types.
     */
    public boolean updateStory(VoiceWork story)
    {
        ContentValues values = new ContentValues();
        values.put(storyIconColumn, story.getIcon());
        values.put(storyNameColumn, story.getName());
        values.put(storyRoleColumn, story.getRole());
        values.put(storyTypeColumn, story.getType());
        values.put(storyDurationColumn, story.getDuration());
        // Each JSON column gets its own GsonHelper instance; the output is the same as with one
        // shared Gson, only created more often.
        values.put(storyBgSoundInfoColumn, new GsonHelper().create().toJson(story.getCategory()));
        values.put(storyDetailListColumn, new GsonHelper().create().toJson(story.getSegments()));
        values.put(modelStoryResInfoColumn, new GsonHelper().create().toJson(story.getStory()));

        values.put(lastUpdateTimeColumn, System.currentTimeMillis());
        int ret = database.update(tbRecordStory, values, storySaveIdColumn + "=?", new String[]{String.valueOf(story.getSerialNo())});
        return ret != -1;
    }

    /**
     * Inserts a new row, then reads back the largest story_save_id to learn the key just assigned
     * and stores it with setSerialNo. That read gives the new row's key only while the new row
     * holds the largest id in the table and no other insert has run on this handle in between.
     */
    public void insertStory(VoiceWork story)
    {
        ContentValues values = new ContentValues();
        values.put(storyIconColumn, story.getIcon());
        values.put(storyNameColumn, story.getName());
        values.put(storyRoleColumn, story.getRole());
        values.put(storyTypeColumn, story.getType());
        values.put(storyDurationColumn, story.getDuration());
        values.put(storyBgSoundInfoColumn, new GsonHelper().create().toJson(story.getCategory()));
        values.put(storyDetailListColumn, new GsonHelper().create().toJson(story.getSegments()));
        values.put(modelStoryResInfoColumn, new GsonHelper().create().toJson(story.getStory()));
        values.put(lastUpdateTimeColumn, System.currentTimeMillis());
        // The return of insert is not used; the id is learned from the query that follows instead.
        database.insert(tbRecordStory, null, values);

        // 取回刚插入记录的自增编号
        String sql = String.format("select %s from %s order by %s desc limit 1",
                storySaveIdColumn,tbRecordStory,storySaveIdColumn);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()){
            story.setSerialNo(cursor.getInt(cursor.getColumnIndex(storySaveIdColumn)));
        }
        cursor.close();
    }

    /**
     * Deletes the row with the story's serial number, the only thing that identifies a story in
     * this table; the return is true whenever delete does not report -1.
     */
    public boolean deleteStory(VoiceWork story)
    {
        int ret = database.delete(tbRecordStory, storySaveIdColumn + "= ?", new String[]{String.valueOf(story.getSerialNo())});
        return ret != -1;
    }

    /**
     * Existence test by serial number; the first row found is enough and the cursor is closed on
     * both paths.
     */
    private boolean hasStory(int storySaveId)
    {
        Cursor cursor = database.query(tbRecordStory, null, storySaveIdColumn+"=?", new String[]{String.valueOf(storySaveId)}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns every saved story in table order and never null; an empty table yields an empty
     * list. Scalar columns are read directly, and category, pages and story content are rebuilt
     * from their JSON text.
     */
    @NonNull
    public ArrayList<VoiceWork> getStories()
    {
        ArrayList<VoiceWork> stories = new ArrayList<>();
        String sql = String.format("select * from %s ", tbRecordStory);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            VoiceWork story = new VoiceWork();
            story.setSerialNo(cursor.getInt(cursor.getColumnIndex(storySaveIdColumn)));
            story.setIcon(cursor.getString(cursor.getColumnIndex(storyIconColumn)));
            story.setName(cursor.getString(cursor.getColumnIndex(storyNameColumn)));
            story.setRole(cursor.getString(cursor.getColumnIndex(storyRoleColumn)));
            story.setType(cursor.getInt(cursor.getColumnIndex(storyTypeColumn)));
            story.setDuration(cursor.getInt(cursor.getColumnIndex(storyDurationColumn)));

            String bgSoundJson = cursor.getString(cursor.getColumnIndex(storyBgSoundInfoColumn));
            VoiceCategory category = new GsonHelper().create().fromJson(bgSoundJson, VoiceCategory.class);
            story.setCategory(category);

            String detailListJson = cursor.getString(cursor.getColumnIndex(storyDetailListColumn));
            // The TypeToken keeps the StoryPage element type; parsing with a bare List class would
            // give Gson no element type and produce maps instead of pages.
            List<StoryPage> segments = new GsonHelper().create().fromJson(detailListJson, new TypeToken<List<StoryPage>>(){}.getType());
            story.setSegments(segments);

            String modelStoryJson = cursor.getString(cursor.getColumnIndex(modelStoryResInfoColumn));
            StoryContent storyContent = new GsonHelper().create().fromJson(modelStoryJson, StoryContent.class);
            story.setStory(storyContent);

            story.setUpdateTime(cursor.getLong(cursor.getColumnIndex(lastUpdateTimeColumn)));

            stories.add(story);
        }
        cursor.close();
        return stories;
    }

    /**
     * Reads every row of the music collection table in table order and rebuilds items from name,
     * url, source and resource id; the table's own key column is not read.
     */
    public ArrayList<MediaItem2> getMusicCollection()
    {
        ArrayList<MediaItem2> musics = new ArrayList<>();
        String sql = String.format("select * from %s", tbMusicCollection);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst())
        {
            do
            {
                MediaItem2 item = new MediaItem2();
                item.setName(cursor.getString(cursor.getColumnIndex(musicNameColumn)));
                item.setUrl(cursor.getString(cursor.getColumnIndex(musicUrlColumn)));
                item.setResSource(cursor.getInt(cursor.getColumnIndex(resSourceColumn)));
                item.setResId(cursor.getString(cursor.getColumnIndex(resIdColumn)));
                musics.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return musics;
    }

    /**
     * Empties the collection and then inserts the given list inside one transaction. A null or
     * empty list leaves the table empty.
     */
    public void replaceMusicCollection(ArrayList<MediaItem2> musics)
    {
        // The delete runs on its own, before the insert transaction begins, so the table is
        // already empty while the new rows are being written.
        database.delete(tbMusicCollection, null, null);
        if (musics != null && !musics.isEmpty())
            this.insertMusicItems(musics);
    }

    /**
     * Runs deleteMusic for every item inside one transaction so the rows are removed together and
     * the commit happens once at the end; an empty list commits an empty transaction.
     */
    public void deleteMusicItems(ArrayList<MediaItem2> musics)
    {
        database.beginTransaction();
        for (MediaItem2 item: musics) {
            this.deleteMusic(item);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Runs insertMusic for every item inside one transaction, so many rows cost one commit instead
     * of one per row.
     */
    public void insertMusicItems(ArrayList<MediaItem2> musics)
    {
        database.beginTransaction();
        for (MediaItem2 item: musics)
        {
            this.insertMusic(item);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure, which it does
     * without throwing.
     */
    public long insertMusic(MediaItem2 music)
    {
        ContentValues values = new ContentValues();
        values.put(musicNameColumn, music.getName());
        values.put(musicUrlColumn, music.getUrl());
        values.put(resSourceColumn, music.getResSource());
        values.put(resIdColumn, music.getResId());

        return database.insert(tbMusicCollection, null, values);
    }

    /**
     * Items are matched on source plus resource id, and the count of rows removed is returned. A
     * null id needs its own IS NULL query because the "= ?" form never matches NULL in SQL.
     */
    public int deleteMusic(MediaItem2 music)
    {
        if (music.getResId() == null)
            return database.delete(tbMusicCollection, resSourceColumn + "= ? and " + resIdColumn + " is null", new String[]{String.valueOf(music.getResSource())});
        return database.delete(tbMusicCollection, resSourceColumn + "= ? and " + resIdColumn + "= ?", new String[]{String.valueOf(music.getResSource()), music.getResId()});
    }

    /**
     * Existence test on source plus resource id. A null item returns false without a query.
     */
    public boolean hasMusic(MediaItem2 music)
    {
        if (music != null) {
            String resSource = String.valueOf(music.getResSource());
            String resId = music.getResId();
            // A null resource id is looked up as the empty string, so it matches rows stored with
            // "" but not rows stored as NULL, which deleteMusic handles differently.
            if (resId == null)
                resId = "";
            Cursor cursor = database.query(tbMusicCollection, new String[]{resSourceColumn, resIdColumn}, resSourceColumn + "= ? and " + resIdColumn + "= ?", new String[]{resSource, resId}, null, null, null);
            boolean ret = cursor.moveToFirst();
            cursor.close();
            return ret;
        }else{
            return false;
        }
    }


    /**
     * Returns the raw scan record bytes saved for this Bluetooth address, or null when none are
     * saved.
     */
    public byte[] getScanRecord(String mac){
        byte[] scanRecord = null;
        Cursor cursor = database.query(tbBluetoothScanRecord, null, addressColumn+"=?", new String[]{mac}, null, null, null);
        if (cursor.moveToFirst()) {
            scanRecord = cursor.getBlob(cursor.getColumnIndex(scanRecordColumn));
        }
        cursor.close();
        return scanRecord;
    }

    /**
     * Upsert keyed on the device address. An existing row gets the current name and the new bytes;
     * otherwise a row with address, name and bytes is inserted. Both paths report true unless the
     * database call returns -1.
     */
    public boolean saveScanRecord(BluetoothDevice device, byte[] scanRecord)
    {
        boolean ret = hasBluetoothScanRecord(device.getAddress());
        if (ret)
        {
            ContentValues values = new ContentValues();
            // BluetoothDevice.getName may return null, and the null is stored in the name column
            // as is.
            values.put(nameColumn, device.getName());
            values.put(scanRecordColumn, scanRecord);
            int affectedRow = database.update(tbBluetoothScanRecord, values, addressColumn + "= ?", new String[]{device.getAddress()});
            return affectedRow != -1;
        }else{
            ContentValues values = new ContentValues();
            values.put(addressColumn, device.getAddress());
            values.put(nameColumn, device.getName());
            values.put(scanRecordColumn, scanRecord);
            long rowId = database.insert(tbBluetoothScanRecord, null, values);
            return rowId != -1;
        }
    }

    /**
     * Existence test by address; bound through a parameter so the address text is compared
     * exactly.
     */
    private boolean hasBluetoothScanRecord(String mac)
    {
        Cursor cursor = database.query(tbBluetoothScanRecord, null, addressColumn+"= ?", new String[]{mac}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Stores the ask state for a task after checking whether a row for its id is present; both
     * helpers write the task id, state 1 and the start time.
     */
    public void saveTaskAskState(Task task)
    {
        boolean needUpdate = taskAskStateExists(task.getTaskId());
        if (needUpdate)
        {
            this.insertTaskAskState(task);
        } else
        {
            this.insertTaskAskStateRow(task);
        }
    }

    private long insertTaskAskStateRow(Task task)
    {
        ContentValues values = new ContentValues();
        values.put(taskIdColumn, task.getTaskId());
        values.put(taskAskStateColumn, 1);
        // The start time is stored in whole seconds, dropping milliseconds: 12,345 ms becomes 12.
        values.put(taskStartDateTimeColumn, task.getStartTime().getTime() / 1000);

        return database.insert(tbTaskAskState, null, values);
    }

    private long insertTaskAskState(Task task)
    {
        ContentValues values = new ContentValues();
        values.put(taskIdColumn, task.getTaskId());
        values.put(taskAskStateColumn, 1);
        values.put(taskStartDateTimeColumn, task.getStartTime().getTime() / 1000);
        return database.insert(tbTaskAskState, null, values);
    }

    /**
     * The long task id is formatted into the SQL as a number, so no parameter binding is needed
     * for it.
     */
    private boolean taskAskStateExists(final long taskId)
    {
        String sql = String.format("select * from %s where %s = %s", tbTaskAskState, taskIdColumn, taskId);
        Cursor cursor = database.rawQuery(sql, null);
        boolean ret = cursor.moveToFirst();
        cursor.close();
        return ret;
    }
    /**
     * True only when a row exists for the task and its ask state is exactly 1; with several rows
     * for one id the first the query yields decides.
     */
    public boolean isTaskAskStateConfirmed(final long taskId)
    {
        String sql = String.format("select * from %s where %s = %s", tbTaskAskState, taskIdColumn, taskId);
        Cursor cursor = database.rawQuery(sql, null);
        boolean ret = cursor.moveToFirst() && (cursor.getInt(cursor.getColumnIndex(taskAskStateColumn)) == 1);
        cursor.close();
        return ret;
    }

    /**
     * Stores a photo record keyed on its object name and reports whether it wrote anything. An
     * existing row with a non-empty local path is kept and false is returned. An existing row
     * without a path is deleted and replaced by the new values, and a new name is simply inserted;
     * both writing cases return true.
     */
    public boolean saveUniquePhoto(PhotoInfo info)
    {
        String sql = String.format("select * from %s where %s = ?",
                tbPhotoInfo, objectNameColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(info.getObjectName())});
        PhotoInfo readPhotoInfo = null;
        if(cursor.moveToFirst())
        {
            readPhotoInfo = new PhotoInfo();
            readPhotoInfo.setId(cursor.getLong(cursor.getColumnIndex(photoInfoIdColumn)));
            readPhotoInfo.setServerId(cursor.getLong(cursor.getColumnIndex(editIdColumn)));
            readPhotoInfo.setDeviceId(cursor.getString(cursor.getColumnIndex(deviceIdColumn)));
            readPhotoInfo.setOperatorType(cursor.getString(cursor.getColumnIndex(uploaderTypeColumn)));
            readPhotoInfo.setOperatorId(cursor.getString(cursor.getColumnIndex(uploaderIdColumn)));
            readPhotoInfo.setTime(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
            readPhotoInfo.setObjectName(cursor.getString(cursor.getColumnIndex(objectNameColumn)));
            readPhotoInfo.setFileType(cursor.getString(cursor.getColumnIndex(fileTypeColumn)));
            readPhotoInfo.setLocalPath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
            readPhotoInfo.setTip(cursor.getString(cursor.getColumnIndex(tipColumn)));

            // The stored path decides, not the incoming one: a row that already points at a local
            // file is never replaced, whatever path the new info carries.
            boolean localPathNotEmpty = !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(filePathColumn)));
            if (localPathNotEmpty)
            {
                cursor.close();
                return false;
            }

            // Removing the old row first means the insert below never leaves two rows with the
            // same object name.
            this.deletePhotoRecordByName(cursor.getString(cursor.getColumnIndex(objectNameColumn)));
        }
        cursor.close();

        ContentValues values = new ContentValues();
        values.put(editIdColumn, info.getServerId());
        values.put(deviceIdColumn, info.getDeviceId());
        values.put(uploaderTypeColumn, info.getOperatorType());
        values.put(uploaderIdColumn, info.getOperatorId());
        values.put(uploadTimeColumn, info.getTime());
        values.put(objectNameColumn, info.getObjectName());
        values.put(fileTypeColumn, info.getFileType());
        values.put(filePathColumn, info.getLocalPath());
        values.put(tipColumn, info.getTip());

        database.insert(tbPhotoInfo, null, values);
        return true;
    }

    /**
     * Returns the device's photo rows whose local file path is NULL, sorted by edit id as a
     * number, highest first. Rows whose path is an empty string are not included, because only IS
     * NULL is tested.
     */
    public List<PhotoInfo> getPhotosNotEdited(String deviceId)
    {
        List<PhotoInfo> photoInfos = new ArrayList<>();
        // In SQLite a type name like LONG that contains none of INT, CHAR, CLOB, TEXT, BLOB, REAL,
        // FLOA or DOUB gives NUMERIC affinity, so ids compare as numbers and "10" sorts above "9".
        String sql = String.format("select * from %s where %s = ? and %s is null order by cast(%s as LONG) desc",
                tbPhotoInfo, deviceIdColumn, filePathColumn, editIdColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(deviceId)});
        if(cursor.moveToFirst())
        {
            do
            {
                PhotoInfo info = new PhotoInfo();
                info.setId(cursor.getLong(cursor.getColumnIndex(photoInfoIdColumn)));
                info.setServerId(cursor.getLong(cursor.getColumnIndex(editIdColumn)));
                info.setDeviceId(cursor.getString(cursor.getColumnIndex(deviceIdColumn)));
                info.setOperatorType(cursor.getString(cursor.getColumnIndex(uploaderTypeColumn)));
                info.setOperatorId(cursor.getString(cursor.getColumnIndex(uploaderIdColumn)));
                info.setTime(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
                info.setObjectName(cursor.getString(cursor.getColumnIndex(objectNameColumn)));
                info.setFileType(cursor.getString(cursor.getColumnIndex(fileTypeColumn)));
                info.setLocalPath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                info.setTip(cursor.getString(cursor.getColumnIndex(tipColumn)));

                photoInfos.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return photoInfos;
    }

    /**
     * Returns the device's photo rows, dropping and deleting any whose local path is set but whose
     * file no longer exists on disk. Rows with no path are kept, since there is nothing on disk to
     * check for them.
     */
    public List<PhotoInfo> getPhotos(String deviceId)
    {
        List<PhotoInfo> photoInfos = new ArrayList<>();
        String sql = String.format("select * from %s where %s = ? order by cast(%s as LONG) desc",
                tbPhotoInfo, deviceIdColumn, editIdColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(deviceId)});
        if(cursor.moveToFirst())
        {
            do
            {
                PhotoInfo info = new PhotoInfo();
                info.setId(cursor.getLong(cursor.getColumnIndex(photoInfoIdColumn)));
                info.setServerId(cursor.getLong(cursor.getColumnIndex(editIdColumn)));
                info.setDeviceId(cursor.getString(cursor.getColumnIndex(deviceIdColumn)));
                info.setOperatorType(cursor.getString(cursor.getColumnIndex(uploaderTypeColumn)));
                info.setOperatorId(cursor.getString(cursor.getColumnIndex(uploaderIdColumn)));
                info.setTime(cursor.getString(cursor.getColumnIndex(uploadTimeColumn)));
                info.setObjectName(cursor.getString(cursor.getColumnIndex(objectNameColumn)));
                info.setFileType(cursor.getString(cursor.getColumnIndex(fileTypeColumn)));
                info.setLocalPath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                info.setTip(cursor.getString(cursor.getColumnIndex(tipColumn)));

                // The existence check only applies to non-empty paths; new File on an empty string
                // is never built.
                if (!TextUtils.isEmpty(info.getLocalPath()))
                {
                    // A stale row is deleted while the loop continues, so calling getPhotos also
                    // cleans the table as a side effect.
                    if (new File(info.getLocalPath()).exists())
                        photoInfos.add(info);
                    else
                        this.deletePhotoRecord(info);
                } else
                {
                    photoInfos.add(info);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Collections.sort uses PhotoInfo's own ordering, which replaces the SQL ORDER BY for the
        // returned list.
        Collections.sort(photoInfos);

        return photoInfos;
    }

    /**
     * Photos are identified by object name only, so this removes every row with that name,
     * whatever the device.
     */
    public void deletePhotoRecord(PhotoInfo info)
    {
        this.deletePhotoRecordByName(info.getObjectName());
    }
    /**
     * Deletes all rows with this object name; saveUniquePhoto keeps at most one row per name when
     * it is the only writer.
     */
    public void deletePhotoRecordByName(String objectName)
    {
        database.delete(tbPhotoInfo, objectNameColumn + "= ?", new String[]{objectName});
    }

    /**
     * SQL replace swaps every occurrence of the first argument anywhere inside each non-null path,
     * not only a prefix: with "/old" and "/new", "/old/a.jpg" becomes "/new/a.jpg" and
     * "/x/old/b.jpg" becomes "/x/new/b.jpg".
     */
    public void replacePhotoFilePath(String orignalPath, String newPath)
    {
        String sql = String.format("update %s set %s = replace(%s, ?, ?) where %s is not null",
                tbPhotoInfo, filePathColumn, filePathColumn, filePathColumn);
        database.execSQL(sql, new String[]{orignalPath, newPath});
    }

    /**
     * Highest edit id among the device's photos, compared as numbers, or 0 when the device has no
     * photo rows.
     */
    public long getLatestPhotoEditId(String deviceId)
    {
        long lastEditId = 0;
        // oneValue fills the LIMIT, so only the top row by numeric edit id is read.
        String sql = String.format("select * from %s where %s = ? order by cast(%s as LONG) desc limit %s",
                tbPhotoInfo, deviceIdColumn, editIdColumn, oneValue);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(deviceId)});
        if(cursor.moveToFirst())
        {
            lastEditId = cursor.getLong(cursor.getColumnIndex(editIdColumn));
            cursor.close();
        }
        else
            cursor.close();
        return lastEditId;
    }

    /**
     * True when any video row has exactly this path; the ORDER BY has no effect on the answer,
     * only the first row's presence matters.
     */
    public boolean hasVideoRecord(String filePath)
    {
        String sql = String.format("select * from %s where %s = ? order by cast(%s as LONG) desc",
                tbRecordVideoInfo, filePathColumn, videoIdColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(filePath)});
        boolean ret = cursor.moveToFirst();
        cursor.close();
        return ret;
    }

    /**
     * Paths are the uniqueness key: a path already stored makes this return false without writing;
     * otherwise the row is inserted and true is returned.
     */
    public boolean saveVideoRecord(RecordFile file)
    {
        if (hasVideoRecord(file.getFilePath()))
            return false;
        ContentValues values = new ContentValues();
        values.put(userIdColumn, file.getUserId());
        values.put(deviceIdColumn, file.getDeviceId());
        values.put(filePathColumn, file.getFilePath());
        values.put(startTimeColumn, file.getCreateTime());
        values.put(fileNameColumn, file.getFileName());
        values.put(videoLengthColumn, file.getDuration());
        database.insert(tbRecordVideoInfo, null, values);
        return true;
    }

    /**
     * Removes every video row with this path.
     */
    public void deleteVideoRecord(RecordFile file)
    {
        database.delete(tbRecordVideoInfo, filePathColumn + "= ?", new String[]{file.getFilePath()});
    }

    /**
     * For each path, looks up the first matching row and deletes it by its video id, so each path
     * removes one row per call. A null or empty list does nothing.
     */
    public void deleteVideoRecordsByPaths(List<String> filePaths)
    {
        if (filePaths != null && !filePaths.isEmpty())
        {
            Iterator<String> iterator = filePaths.iterator();
            while (iterator.hasNext())
            {
                String sql = String.format("select * from %s where %s = ?", tbRecordVideoInfo, filePathColumn);
                Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(iterator.next())});
                if (cursor.moveToFirst()) {
                    // Deleting by video id instead of by path limits the removal to the single row
                    // the lookup found.
                    database.delete(tbRecordVideoInfo, videoIdColumn + "= ?",
                            new String[]{String.valueOf(cursor.getLong(cursor.getColumnIndex(videoIdColumn)))});
                }
                cursor.close();
            }
        }
    }

    /**
     * Same substring replace as replacePhotoFilePath, applied to the video table; every non-null
     * path containing orignalPath is rewritten.
     */
    public void replaceVideoFilePath(String orignalPath, String newPath)
    {
        String sql = String.format("update %s set %s = replace(%s, ?, ?) where %s is not null",
                tbRecordVideoInfo, filePathColumn, filePathColumn, filePathColumn);
        database.execSQL(sql, new String[]{orignalPath, newPath});
    }

    /**
     * Reads the device's video rows that have a path, newest start time first compared as numbers,
     * then drops those whose file is gone.
     */
    public List<RecordFile> getVideoRecords(String deviceId)
    {
        List<RecordFile> files = new ArrayList<>();
        // The start time is cast to a number for ordering, so values stored as text still sort
        // numerically.
        String sql = String.format("select * from %s where %s = ? and %s is not null order by cast(%s as LONG) desc",
                tbRecordVideoInfo, deviceIdColumn, filePathColumn, startTimeColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(deviceId)});
        if (cursor.moveToFirst())
        {
            do
            {
                RecordFile file = new RecordFile();
                file.setId(cursor.getLong(cursor.getColumnIndex(videoIdColumn)));
                file.setUserId(cursor.getString(cursor.getColumnIndex(userIdColumn)));
                file.setDeviceId(cursor.getString(cursor.getColumnIndex(deviceIdColumn)));
                file.setFilePath(cursor.getString(cursor.getColumnIndex(filePathColumn)));
                file.setCreateTime(cursor.getLong(cursor.getColumnIndex(startTimeColumn)));
                file.setFileName(cursor.getString(cursor.getColumnIndex(fileNameColumn)));
                file.setDuration(cursor.getLong(cursor.getColumnIndex(videoLengthColumn)));
                files.add(file);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // 本地文件已不存在的记录一并删除
        if (files.size() > 0)
        {
            Iterator<RecordFile> iterator = files.iterator();
            while (iterator.hasNext())
            {
                RecordFile file = iterator.next();
                // Each stale row is deleted from the table by path and removed from the list
                // through the iterator.
                if (!new File(file.getFilePath()).exists())
                {
                    deleteVideoRecord(file);
                    // Removing through the iterator lets the list shrink during the loop without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        return files;
    }

    /**
     * Distinct words searched in one column, at most count of them; GROUP BY collapses repeated
     * words to one entry.
     */
    public ArrayList<String> getSearchColumnHistory(String columnId, int count)
    {
        ArrayList<String> historyList = new ArrayList<>();
        String sql = String.format("select %s from %s where %s = ? group by %s order by %s desc limit %d",
                searchColumnHistoryWordColumn, tbSearchColumnHistory, searchColumnIdColumn,
                searchColumnHistoryWordColumn, searchColumnHistoryIdColumn, count);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(columnId)});
        while(cursor.moveToNext())
        {
            historyList.add(cursor.getString(cursor.getColumnIndex(searchColumnHistoryWordColumn)));
        }
        cursor.close();
        return historyList;
    }

    /**
     * Every search adds a new row, even for a repeated word; the readers collapse repeats with
     * GROUP BY.
     */
    public void insertSearchColumnHistory(String columnId, String word)
    {
        ContentValues values = new ContentValues();
        values.put(searchColumnIdColumn, columnId);
        values.put(searchColumnHistoryWordColumn, word);
        database.insert(tbSearchColumnHistory, null, values);
    }

    /**
     * Removes every stored word for this column id at once.
     */
    public void deleteSearchColumnHistory(String columnId)
    {
        database.delete(tbSearchColumnHistory, searchColumnIdColumn+"=?", new String[]{columnId});
    }

    /**
     * Loads the book row with this id or returns null. The create time is stored in milliseconds
     * and turned into text with the pattern yyyy-MM-dd HH:mm:ss through DateUtils.format.
     */
    public ReadingRecord getPictureBookById(long bookId)
    {
        String sql = String.format("select * from %s where %s = %d", "tb_record_picture_book", "book_id", bookId);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext())
        {
            ReadingRecord record = new ReadingRecord();
            record.setBarCode(cursor.getString(cursor.getColumnIndex("book_bar_code")));
            record.setCover(cursor.getString(cursor.getColumnIndex("book_cover")));
            record.setCreateTime(DateUtils.format(new Date(cursor.getLong(cursor.getColumnIndex("book_create_time"))), "yyyy-MM-dd HH:mm:ss"));
            record.setCreateUserId(cursor.getString(cursor.getColumnIndex("book_create_user_name")));
            // The column holds the text "true" or "false"; Boolean.valueOf gives false for
            // anything else, NULL included.
            record.setDefaultBookVersion(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("book_default_book_version"))));
            record.setId(cursor.getLong(cursor.getColumnIndex("book_id")));
            record.setName(cursor.getString(cursor.getColumnIndex("book_name")));
            record.setPackBookUrl(cursor.getString(cursor.getColumnIndex("book_pack_book_url")));
            record.setPackCoverUrl(cursor.getString(cursor.getColumnIndex("book_pack_cover_url")));
            record.setPbBookCode(cursor.getString(cursor.getColumnIndex("book_pb_book_code")));
            record.setPublisher(cursor.getString(cursor.getColumnIndex("book_publisher")));
            record.setResPictureBookId(cursor.getLong(cursor.getColumnIndex("book_res_id")));
            record.setType(cursor.getInt(cursor.getColumnIndex("book_type")));
            record.setVersion(cursor.getString(cursor.getColumnIndex("book_version")));
            // Any positive value in the uploaded column marks the book finished; 0 or NULL reads
            // as not finished.
            record.setFinished(cursor.getInt(cursor.getColumnIndex("book_uploaded")) > 0);
            cursor.close();
            return record;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Every book row in table order, with the same field mapping as getPictureBookById; the JSON
     * content column is left out and read separately by getPictureBookContent.
     */
    public ArrayList<ReadingRecord> getPictureBooks()
    {
        ArrayList<ReadingRecord> records = new ArrayList<>();
        String sql = String.format("select * from %s ", "tb_record_picture_book");
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            ReadingRecord record = new ReadingRecord();
            record.setBarCode(cursor.getString(cursor.getColumnIndex("book_bar_code")));
            record.setCover(cursor.getString(cursor.getColumnIndex("book_cover")));
            record.setDefaultBookVersion(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("book_default_book_version"))));
            record.setCreateTime(DateUtils.format(new Date(cursor.getLong(cursor.getColumnIndex("book_create_time"))), "yyyy-MM-dd HH:mm:ss"));
            record.setCreateUserId(cursor.getString(cursor.getColumnIndex("book_create_user_name")));
            record.setId(cursor.getLong(cursor.getColumnIndex("book_id")));
            record.setName(cursor.getString(cursor.getColumnIndex("book_name")));
            record.setPackBookUrl(cursor.getString(cursor.getColumnIndex("book_pack_book_url")));
            record.setPackCoverUrl(cursor.getString(cursor.getColumnIndex("book_pack_cover_url")));
            record.setPbBookCode(cursor.getString(cursor.getColumnIndex("book_pb_book_code")));
            record.setPublisher(cursor.getString(cursor.getColumnIndex("book_publisher")));
            record.setResPictureBookId(cursor.getLong(cursor.getColumnIndex("book_res_id")));
            record.setType(cursor.getInt(cursor.getColumnIndex("book_type")));
            record.setVersion(cursor.getString(cursor.getColumnIndex("book_version")));
            record.setFinished(cursor.getInt(cursor.getColumnIndex("book_uploaded")) > 0);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * Existence test by book id; savePictureBook uses it to choose between insert and update.
     */
    private boolean hasPictureBook(long bookId)
    {
        Cursor cursor = database.query(tbRecordPictureBook, null, bookIdColumn + "=?", new String[]{String.valueOf(bookId)}, null, null, null);
        if (cursor.moveToFirst())
        {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Sets the uploaded flag to 1, which drops the book from queryUnuploadedPictureBooks and makes
     * isFinished read true.
     */
    public void markBookUploaded(long bookId)
    {
        ContentValues values = new ContentValues();
        values.put(bookUploadedColumn, 1);
        database.update("tb_record_picture_book", values, "book_id=?", new String[]{String.valueOf(bookId)});
    }

    /**
     * Returns one book's content list parsed from JSON, or an empty list when the id has no row.
     */
    public ArrayList<BookContentPayload> getPictureBookContent(long bookId)
    {
        ArrayList<BookContentPayload> contentList = new ArrayList<>();
        String sql = String.format("select * from %s where %s = %d", "tb_record_picture_book", "book_id", bookId);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext())
        {
            String json = cursor.getString(cursor.getColumnIndex("book_content"));
            cursor.close();
            // The TypeToken keeps the BookContentPayload element type for Gson, so the list holds
            // payload objects and not maps.
            contentList = new GsonHelper().create().fromJson(json, new TypeToken<ArrayList<BookContentPayload>>(){}.getType());
            return contentList;
        } else {
            cursor.close();
            return contentList;
        }
    }

    /**
     * Upsert keyed on the book id: insert when the id has no row, otherwise update.
     */
    public void savePictureBook(ReadingRecord record, ArrayList<BookContentPayload> contentList)
    {
        if (!this.hasPictureBook(record.getId()))
        {
            this.insertPictureBook(record, contentList);
        } else
        {
            this.updatePictureBook(record, contentList);
        }
    }

    /**
     * Rewrites every field of the stored book. A null contentList leaves the stored content as it
     * was rather than clearing it.
     */
    private void updatePictureBook(ReadingRecord record, ArrayList<BookContentPayload> contentList)
    {
        ContentValues values = new ContentValues();
        values.put(bookBarCodeColumn, record.getBarCode());
        values.put(bookCoverColumn, record.getCover());
        values.put(bookDefaultVersionColumn, Boolean.toString(record.isDefaultBookVersion()));
        // The create time is reset to now, so saving again moves the book to the front of the
        // newest-first order in queryUnuploadedPictureBooks.
        values.put(bookCreateTimeColumn, new Date().getTime());
        values.put(bookCreateUserNameColumn, record.getCreateUserId());
        values.put(bookIdColumn, record.getId());
        values.put(bookNameColumn, record.getName());
        values.put(bookPackBookUrlColumn, record.getPackBookUrl());
        values.put(bookPackCoverUrlColumn, record.getPackCoverUrl());
        values.put(bookPbBookCodeColumn, record.getPbBookCode());
        values.put(bookPublisherColumn, record.getPublisher());
        values.put(bookResIdColumn, record.getResPictureBookId());
        values.put(bookTypeColumn, record.getType());
        values.put(bookVersionColumn, record.getVersion());
        if (contentList != null)
            values.put(bookContentColumn, new GsonHelper().create().toJson(contentList, new TypeToken<ArrayList<BookContentPayload>>(){}.getType()));
        values.put(bookUploadedColumn, record.isFinished() ? 1 : 0);
        database.update(tbRecordPictureBook, values, bookIdColumn + "=?", new String[]{String.valueOf(record.getId())});
    }

    /**
     * Inserts a full book row; unlike the update path, the content column is always written.
     */
    private void insertPictureBook(ReadingRecord record, ArrayList<BookContentPayload> contentList)
    {
        ContentValues values = new ContentValues();
        values.put(bookBarCodeColumn, record.getBarCode());
        values.put(bookCoverColumn, record.getCover());
        values.put(bookDefaultVersionColumn, Boolean.toString(record.isDefaultBookVersion()));
        values.put(bookCreateTimeColumn, new Date().getTime());
        values.put(bookCreateUserNameColumn, record.getCreateUserId());
        values.put(bookIdColumn, record.getId());
        values.put(bookNameColumn, record.getName());
        values.put(bookPackBookUrlColumn, record.getPackBookUrl());
        values.put(bookPackCoverUrlColumn, record.getPackCoverUrl());
        values.put(bookPbBookCodeColumn, record.getPbBookCode());
        values.put(bookPublisherColumn, record.getPublisher());
        values.put(bookResIdColumn, record.getResPictureBookId());
        values.put(bookTypeColumn, record.getType());
        values.put(bookVersionColumn, record.getVersion());
        // A null contentList is serialized by Gson as the text "null".
        values.put(bookContentColumn, new GsonHelper().create().toJson(contentList, new TypeToken<ArrayList<BookContentPayload>>(){}.getType()));
        values.put(bookUploadedColumn, record.isFinished() ? 1 : 0);

        database.insert(tbRecordPictureBook, null, values);
    }

    /**
     * Shortcut for books of type 3 whose uploaded flag is still 0.
     */
    public ArrayList<ReadingRecord> getUnuploadedBooksType3()
    {
        return queryUnuploadedPictureBooks(3);
    }

    /**
     * Returns books of the given type whose uploaded flag is 0, newest create time first.
     */
    private ArrayList<ReadingRecord> queryUnuploadedPictureBooks(int bookType)
    {
        ArrayList<ReadingRecord> records = new ArrayList<>();
        String bookTable = "tb_record_picture_book";
        // SQLite accepts "==" as equality, the same as "="; a NULL uploaded flag matches neither,
        // so such rows are left out.
        String sql = String.format("select * from %s where %s = %d and %s == 0 order by %s desc",
                bookTable,
                bookTypeColumn,
                bookType,
                bookUploadedColumn,
                bookCreateTimeColumn);
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            ReadingRecord record = new ReadingRecord();
            record.setBarCode(cursor.getString(cursor.getColumnIndex(bookBarCodeColumn)));
            record.setCover(cursor.getString(cursor.getColumnIndex(bookCoverColumn)));
            record.setCreateTime(DateUtils.format(new Date(cursor.getLong(cursor.getColumnIndex(bookCreateTimeColumn))), "yyyy-MM-dd HH:mm:ss"));
            record.setCreateUserId(cursor.getString(cursor.getColumnIndex(bookCreateUserNameColumn)));
            record.setDefaultBookVersion(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(bookDefaultVersionColumn))));
            record.setId(cursor.getLong(cursor.getColumnIndex(bookIdColumn)));
            record.setName(cursor.getString(cursor.getColumnIndex(bookNameColumn)));
            record.setPackBookUrl(cursor.getString(cursor.getColumnIndex("book_pack_book_url")));
            record.setPackCoverUrl(cursor.getString(cursor.getColumnIndex("book_pack_cover_url")));
            record.setPbBookCode(cursor.getString(cursor.getColumnIndex("book_pb_book_code")));
            record.setPublisher(cursor.getString(cursor.getColumnIndex("book_publisher")));
            record.setResPictureBookId(cursor.getLong(cursor.getColumnIndex("book_res_id")));
            record.setType(cursor.getInt(cursor.getColumnIndex("book_type")));
            record.setVersion(cursor.getString(cursor.getColumnIndex("book_version")));
            record.setFinished(cursor.getInt(cursor.getColumnIndex(bookUploadedColumn)) > 0);
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * Shortcut for books of type 2 whose uploaded flag is still 0.
     */
    public ArrayList<ReadingRecord> getUnuploadedBooksType2()
    {
        return queryUnuploadedPictureBooks(2);
    }

    /**
     * Deletes by book id through the constant column name; deletePictureBookRecord does the same
     * using the literal name.
     */
    public void deletePictureBook(long bookId)
    {
        database.delete("tb_record_picture_book", bookIdColumn + "= ?", new String[]{String.valueOf(bookId)});
    }

    /**
     * Same delete as deletePictureBook, taking the id from a record.
     */
    public void deletePictureBookRecord(ReadingRecord bookRecord)
    {
        database.delete("tb_record_picture_book", "book_id= ?", new String[]{String.valueOf(bookRecord.getId())});
    }

    /**
     * Adds a row for every search, duplicates included; getSearchHistory collapses them when
     * reading.
     */
    public void insertSearchHistory(String word)
    {
        ContentValues values = new ContentValues();
        values.put(searchHistoryWordColumn, word);
        database.insert(tbSearchHistory, null, values);
    }

    /**
     * Empties the general search history table.
     */
    public void clearSearchHistory()
    {
        database.delete(tbSearchHistory, null, null);
    }

    /**
     * Collapses repeated words to one entry each, ranked by the highest history id any of their
     * rows has, newest first, and returns at most counts words.
     */
    public ArrayList<String> getSearchHistory(int counts)
    {
        ArrayList<String> historyList = new ArrayList<>();
        // For inserts "cat" with id 1, "dog" with id 2 and "cat" with id 3, the inner query gives
        // cat 3 and dog 2, so the result is [cat, dog].
        String sql = String.format(Locale.getDefault(), "select %s from (select %s, max(%s) as max_id from %s group by %s) order by max_id desc limit %d",
                searchHistoryWordColumn, searchHistoryWordColumn, searchHistoryIdColumn, tbSearchHistory, searchHistoryWordColumn, counts);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            historyList.add(cursor.getString(cursor.getColumnIndex(searchHistoryWordColumn)));
        }
        cursor.close();
        return historyList;
    }

    /**
     * Same row shape as insertSearchHistory, written to the grammar explanation history table.
     */
    public void insertGrammarSearchHistory(String word)
    {
        ContentValues values = new ContentValues();
        values.put(searchHistoryWordColumn, word);
        database.insert(grammarExplanationSearchHistoryTable, null, values);
    }

    public void clearGrammarSearchHistory()
    {
        database.delete(grammarExplanationSearchHistoryTable, null, null);
    }

    /**
     * Same newest-first, one-entry-per-word ranking as getSearchHistory, read from the grammar
     * explanation table.
     */
    public ArrayList<String> getGrammarSearchHistory(int counts)
    {
        ArrayList<String> historyList = new ArrayList<>();
        String sql = String.format(Locale.getDefault(), "select %s from (select %s, max(%s) as max_id from %s group by %s) order by max_id desc limit %d",
                searchHistoryWordColumn, searchHistoryWordColumn, searchHistoryIdColumn, grammarExplanationSearchHistoryTable, searchHistoryWordColumn, counts);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            historyList.add(cursor.getString(cursor.getColumnIndex(searchHistoryWordColumn)));
        }
        cursor.close();
        return historyList;
    }

    /**
     * Same row shape as insertSearchHistory, written to the study plan history table.
     */
    public void insertStudyPlanHistory(String word)
    {
        ContentValues values = new ContentValues();
        values.put(searchHistoryWordColumn, word);
        database.insert(studyPlanSearchHistoryTable, null, values);
    }

    public void clearStudyPlanHistory()
    {
        database.delete(studyPlanSearchHistoryTable, null, null);
    }

    /**
     * Same newest-first, one-entry-per-word ranking as getSearchHistory, read from the study plan
     * table.
     */
    public ArrayList<String> getStudyPlanSearchHistory(int counts)
    {
        ArrayList<String> historyList = new ArrayList<>();

        String sql = String.format(Locale.getDefault(),"select %s from (select %s, max(%s) as max_id from %s group by %s) order by max_id desc limit %d", searchHistoryWordColumn, searchHistoryWordColumn, searchHistoryIdColumn, studyPlanSearchHistoryTable, searchHistoryWordColumn, counts);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            historyList.add(cursor.getString(cursor.getColumnIndex(searchHistoryWordColumn)));
        }
        cursor.close();
        return historyList;
    }

    /**
     * Adds a template row with name, spoken text and the current time and returns its new key;
     * getRecentTasks exposes that key as the task level.
     */
    public long insertTaskCreateHistory(NotificationTask task)
    {
        ContentValues values = new ContentValues();
        values.put(taskNameColumn, task.getTaskName());
        values.put(taskTtsColumn, task.getNotificationText());
        values.put(taskLastCreateTimeColumn, System.currentTimeMillis());
        return database.insert(tbTaskCreateHistory, null, values);
    }

    /**
     * The task's level carries the row's local id, as getRecentTasks sets it, so the delete
     * matches on taskLocalIdColumn.
     */
    public boolean deleteTaskCreateHistory(final LeveledNotificationTask task)
    {
        final int ret = database.delete(tbTaskCreateHistory, taskLocalIdColumn + "= ?", new String[]{String.valueOf(task.getLevel())});
        return ret != -1;
    }

    /**
     * Only refreshes an existing row; a level that matches no local id is not inserted, so new
     * templates go through insertTaskCreateHistory.
     */
    public void saveTaskCreateHistory(LeveledNotificationTask task)
    {
        boolean needUpdate = hasTaskCreateHistory(task);
        if (needUpdate)
            this.updateTaskCreateHistory(task);
    }

    /**
     * Up to 20 templates, most recently created or refreshed first, because
     * updateTaskCreateHistory also rewrites the last create time.
     */
    public ArrayList<LeveledNotificationTask> getRecentTasks()
    {
        ArrayList<LeveledNotificationTask> tasks = new ArrayList<>();
        // The 20 is a fixed cap formatted into the SQL; callers have no parameter to change it.
        String sql = String.format("select * from %s order by %s desc limit %s",
                tbTaskCreateHistory, taskLastCreateTimeColumn, 20);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToFirst())
        {
            do
            {
                LeveledNotificationTask task = new LeveledNotificationTask();
                task.setLevel(cursor.getInt(cursor.getColumnIndex(taskLocalIdColumn)));
                task.setTaskName(cursor.getString(cursor.getColumnIndex(taskNameColumn)));
                task.setNotificationText(cursor.getString(cursor.getColumnIndex(taskTtsColumn)));
                tasks.add(task);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tasks;
    }

    /**
     * Existence test by local id, using the task's level as that id.
     */
    private boolean hasTaskCreateHistory(LeveledNotificationTask task)
    {
        Cursor cursor = database.query(tbTaskCreateHistory, new String[]{taskNameColumn, taskTtsColumn}, taskLocalIdColumn + "= ?", new String[]{String.valueOf(task.getLevel())}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    /**
     * Rewrites name and spoken text and stamps the current time, which moves the template to the
     * top of getRecentTasks.
     */
    private boolean updateTaskCreateHistory(LeveledNotificationTask task)
    {
        ContentValues values = new ContentValues();
        values.put(taskNameColumn, task.getTaskName());
        values.put(taskTtsColumn, task.getNotificationText());
        values.put(taskLastCreateTimeColumn, System.currentTimeMillis());
        final int ret = database.update(tbTaskCreateHistory, values, taskLocalIdColumn + "= ?", new String[]{String.valueOf(task.getLevel())});
        return ret != -1;
    }

    /**
     * Same row shape as insertSearchHistory, written to the picture book history table.
     */
    public void insertPictureBookSearchHistory(String word)
    {
        ContentValues values = new ContentValues();
        values.put(searchHistoryWordColumn, word);
        database.insert(pictureBookSearchHistoryTable, null, values);
    }

    public void clearPictureBookSearchHistory()
    {
        database.delete(pictureBookSearchHistoryTable, null, null);
    }

    /**
     * Same newest-first, one-entry-per-word ranking as getSearchHistory, read from the picture
     * book table.
     */
    public ArrayList<String> getPictureBookSearchHistory(int counts)
    {
        ArrayList<String> historyList = new ArrayList<>();
        String sql = String.format(Locale.getDefault(),"select %s from (select %s, max(%s) as max_id from %s group by %s) order by max_id desc limit %d", searchHistoryWordColumn, searchHistoryWordColumn, searchHistoryIdColumn, pictureBookSearchHistoryTable, searchHistoryWordColumn, counts);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            historyList.add(cursor.getString(cursor.getColumnIndex(searchHistoryWordColumn)));
        }
        cursor.close();
        return historyList;
    }

    /**
     * Same row shape as insertSearchColumnHistory, written to the picture book column history
     * table.
     */
    public void insertPictureBookSearchColumn(String columnId, String word)
    {
        ContentValues values = new ContentValues();
        values.put(searchColumnIdColumn, columnId);
        values.put(searchColumnHistoryWordColumn, word);
        database.insert(pictureBookSearchColumnHistoryTable, null, values);
    }

    public void deletePictureBookSearchColumn(String columnId)
    {
        database.delete(pictureBookSearchColumnHistoryTable, searchColumnIdColumn+"=?", new String[]{columnId});
    }

    /**
     * Distinct words for one column id in the picture book column table, at most count, grouped so
     * repeats appear once.
     */
    public ArrayList<String> getPictureBookSearchColumnHistory(String columnId, int count)
    {
        ArrayList<String> historyList = new ArrayList<>();
        String sql = String.format("select %s from %s where %s = ? group by %s order by %s desc limit %d",
                searchColumnHistoryWordColumn, pictureBookSearchColumnHistoryTable, searchColumnIdColumn,
                searchColumnHistoryWordColumn, searchColumnHistoryIdColumn, count);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(columnId)});
        while(cursor.moveToNext())
        {
            historyList.add(cursor.getString(cursor.getColumnIndex(searchColumnHistoryWordColumn)));
        }
        cursor.close();
        return historyList;
    }

    /**
     * Counts sqlite_master entries of type table with exactly this name; the aggregate always
     * returns one row, so the answer is whether that count is above 0.
     */
    private boolean tableExists(String table)
    {
        String sql = String.format("select %s from sqlite_master where type = 'table' and name = ?", "count(*)");
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(table)});
        boolean ret = false;
        if (cursor.moveToNext()) {
            ret = cursor.getInt(cursor.getColumnIndex("count(*)")) > 0;
        }
        cursor.close();
        return ret;
    }

    /**
     * Writes one SMS into the device's table. The SMS id goes into the INTEGER PRIMARY KEY column
     * made by createSmsTable, so it is the row id.
     */
    private void insertSmsRow(String deviceId, SmsRecord sms)
    {
        ContentValues values = new ContentValues();
        // Inserting an id already stored fails, and SQLiteDatabase.insert reports that as -1
        // instead of throwing, so the stored copy stays unchanged.
        values.put(smsIdColumn, sms.getId());
        values.put(keyColumn, sms.getKey());
        values.put(phoneColumn, sms.getPhone());
        values.put(timeColumn, sms.getTime());
        values.put(smsContentColumn, sms.getContent());
        values.put(isReadColumn, sms.getRead());
        database.insert(smsTable(deviceId), null, values);
    }

    /**
     * Inserts the batch in one transaction so the rows commit together; a duplicate id only skips
     * that row and the rest still go in.
     */
    public void insertSmsRows(String deviceId, ArrayList<SmsRecord> smsList)
    {
        database.beginTransaction();
        for (SmsRecord sms: smsList)
        {
            this.insertSmsRow(deviceId, sms);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes each id inside one transaction; ids with no stored row simply remove nothing.
     */
    public void deleteSmsRows(String deviceId, String[] ids)
    {
        database.beginTransaction();
        for (String id: ids)
        {
            database.delete(smsTable(deviceId), "column_sms_id = ?", new String[]{id});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Sets the read flag to 1 on every row of the device's table.
     */
    public void markAllSmsRead(String deviceId)
    {
        ContentValues values = new ContentValues();
        values.put(isReadColumn, oneValue);
        database.update(smsTable(deviceId), values, null, null);
    }

    /**
     * Sets the read flag to 1 on the row with this SMS id.
     */
    public void markSmsRead(String deviceId, String id)
    {
        ContentValues values = new ContentValues();
        values.put(isReadColumn, oneValue);
        database.update(smsTable(deviceId), values, "column_sms_id = ?", new String[]{id});
    }

    /**
     * Counts rows whose read flag is exactly 0; the aggregate is read by its expression text.
     */
    public int countUnreadSms(String deviceId)
    {
        String sql = String.format("select %s from %s where %s = 0", "count(*)", smsTable(deviceId), isReadColumn);
        Cursor cursor = database.rawQuery(sql, null);
        int ret = 0;
        if (cursor.moveToNext()) {
            ret = cursor.getInt(cursor.getColumnIndex("count(*)"));
        }
        cursor.close();
        return ret;
    }

    /**
     * Newest time for one phone number in the device's table, or 0 when that number has no
     * messages.
     */
    public long getLatestSmsTime(String deviceId, String phone)
    {
        String sql = String.format("select %s from %s where %s = ? order by %s desc",
                timeColumn, smsTable(deviceId), phoneColumn, timeColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(phone)});
        long ret = 0;
        if (cursor.moveToNext()) {
            ret = cursor.getLong(cursor.getColumnIndex(timeColumn));
        }
        cursor.close();
        return ret;
    }

    /**
     * Messages of the device for the given phone numbers, newest first. A null or empty list
     * leaves the condition blank and returns every message.
     */
    public ArrayList<SmsRecord> getSmsList(String deviceId, ArrayList<String> phones)
    {
        ArrayList<SmsRecord> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (phones != null && phones.size() != 0)
        {
            sb.append("where ");
            for (String phone : phones)
            {
                sb.append(String.format("%s = ? or ", "column_phone"));
                args.add(String.valueOf(phone));
            }
        }

        String phoneCondition = "";
        if (!"".equals(sb.toString())) {
            // The clause is built as "where column_phone = ? or " per number and the trailing " or
            // ", four characters, is cut off: two numbers give "where column_phone = ? or
            // column_phone = ?".
            phoneCondition = sb.substring(0, sb.length() - 4);
        }

        // The phone numbers travel as bound parameters in args, one per placeholder and in the
        // same order.
        String sql = String.format("select * from %s %s order by %s desc", smsTable(deviceId), phoneCondition, "column_time");
        Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));
        while(cursor.moveToNext())
        {
            SmsRecord sms = new SmsRecord();
            sms.setId(cursor.getLong(cursor.getColumnIndex("column_sms_id")));
            sms.setKey(cursor.getString(cursor.getColumnIndex("column_key")));
            sms.setPhone(cursor.getString(cursor.getColumnIndex("column_phone")));
            sms.setTime(cursor.getLong(cursor.getColumnIndex("column_time")));
            sms.setContent(cursor.getString(cursor.getColumnIndex("column_sms_content")));
            sms.setRead(cursor.getInt(cursor.getColumnIndex("column_is_read")));
            list.add(sms);
        }
        cursor.close();
        return list;
    }

    /**
     * Every message of the device, newest first, with the same field mapping as getSmsList.
     */
    public ArrayList<SmsRecord> getAllSmsList(String deviceId)
    {
        ArrayList<SmsRecord> list = new ArrayList<>();
        String sql = String.format("select * from %s order by %s desc", smsTable(deviceId), "column_time");
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            SmsRecord sms = new SmsRecord();
            sms.setId(cursor.getLong(cursor.getColumnIndex("column_sms_id")));
            sms.setKey(cursor.getString(cursor.getColumnIndex("column_key")));
            sms.setPhone(cursor.getString(cursor.getColumnIndex("column_phone")));
            sms.setTime(cursor.getLong(cursor.getColumnIndex("column_time")));
            sms.setContent(cursor.getString(cursor.getColumnIndex("column_sms_content")));
            sms.setRead(cursor.getInt(cursor.getColumnIndex("column_is_read")));
            list.add(sms);
        }
        cursor.close();
        return list;
    }

    /**
     * Messages newer than time, oldest first, optionally limited to the given phone numbers.
     */
    public ArrayList<SmsRecord> getSmsListAfter(String deviceId, ArrayList<String> phones, long time)
    {
        ArrayList<SmsRecord> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        ArrayList<String> args = new ArrayList<>();
        if (phones != null && phones.size() != 0)
        {
            sb.append("and (");

            for (String phone : phones)
            {
                sb.append(String.format("%s = ? or ", "column_phone"));
                args.add(String.valueOf(phone));
            }
        }

        String phoneCondition = "";
        if (!"".equals(sb.toString())) {
            // The phone clause opens with "and (" and is closed here after trimming, so two
            // numbers give "and (column_phone = ? or column_phone = ?)" and the OR cannot escape
            // the time condition.
            phoneCondition = sb.substring(0, sb.length() - 4) + ")";
        }

        // The time is formatted into the SQL; only the phone numbers are bound through args.
        String sql = String.format("select * from %s where %s > %s %s order by %s asc",
                smsTable(deviceId), "column_time", time, phoneCondition, "column_time");
        Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));
        while(cursor.moveToNext())
        {
            SmsRecord sms = new SmsRecord();
            sms.setId(cursor.getLong(cursor.getColumnIndex("column_sms_id")));
            sms.setKey(cursor.getString(cursor.getColumnIndex("column_key")));
            sms.setPhone(cursor.getString(cursor.getColumnIndex("column_phone")));
            sms.setTime(cursor.getLong(cursor.getColumnIndex("column_time")));
            sms.setContent(cursor.getString(cursor.getColumnIndex("column_sms_content")));
            sms.setRead(cursor.getInt(cursor.getColumnIndex("column_is_read")));
            list.add(sms);
        }
        cursor.close();
        return list;
    }

    /**
     * Must run before any other SMS method for this device; "if not exists" leaves an existing
     * table as it is. The SMS id column is the INTEGER PRIMARY KEY, so ids are unique per device.
     */
    public void createSmsTable(String deviceId)
    {
        String table = smsTable(deviceId);
        String columnSmsId = "column_sms_id";
        String columnKey = "column_key";
        String columnPhone = "column_phone";
        String columnTime = "column_time";
        String columnSmsContent = "column_sms_content";
        String columnIsRead = "column_is_read";
        String createTable = "create table if not exists " + table + " (" + columnSmsId + " INTEGER PRIMARY KEY,"+ columnKey +" TEXT,"+ columnPhone +" TEXT," + columnTime +" BIGINT,"+ columnSmsContent +" TEXT,"+ columnIsRead +" INTEGER)";
        database.execSQL(createTable);
    }

    /**
     * One SMS table per device: device "d9" uses "tb_sms_info_d9"; the id is pasted into the table
     * name.
     */
    private String smsTable(String deviceId)
    {
        return smsTablePrefix + deviceId;
    }

    /**
     * Lets callers test for the device's table first, since a query on a table that does not exist
     * throws SQLiteException.
     */
    public boolean hasSmsTable(String deviceId)
    {
        return tableExists(smsTable(deviceId));
    }

    /**
     * Adds a flag row without checking for an existing one; hasDeviceSmsUnread tells whether
     * updateDeviceSmsUnread should be used instead.
     */
    public void insertDeviceSmsUnread(String deviceId, int hasUnread)
    {
        ContentValues values = new ContentValues();
        values.put(deviceIdColumn, deviceId);
        values.put(hasUnreadSmsColumn, hasUnread);
        database.insert(tbDeviceSmsUnread, null, values);
    }

    /**
     * True when any flag row exists for the device, whatever value it holds.
     */
    public boolean hasDeviceSmsUnread(String deviceId)
    {
        Cursor cursor = database.query(tbDeviceSmsUnread, new String[]{deviceIdColumn, hasUnreadSmsColumn}, deviceIdColumn + "= ?", new String[]{deviceId}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * True only when the first flag row for the device holds exactly 1; a missing row or any other
     * value gives false.
     */
    public boolean hasUnreadSms(String deviceId)
    {
        Cursor cursor = database.query(tbDeviceSmsUnread, new String[]{deviceIdColumn, hasUnreadSmsColumn}, deviceIdColumn + "= ?", new String[]{deviceId}, null, null, null);
        int hasUnreadSms = 0;
        if (cursor.moveToFirst()) {
             hasUnreadSms = cursor.getInt(cursor.getColumnIndex(hasUnreadSmsColumn));
        }
        cursor.close();
        return hasUnreadSms == oneValue;
    }

    /**
     * Rewrites the flag on every row for the device; no row is added when none exists.
     */
    public void updateDeviceSmsUnread(String deviceId, int hasUnread)
    {
        ContentValues values = new ContentValues();
        values.put(deviceIdColumn, deviceId);
        values.put(hasUnreadSmsColumn, hasUnread);
        database.update(tbDeviceSmsUnread, values, deviceIdColumn + "= ?", new String[]{deviceId});
    }

    /**
     * Records that a chat was deleted for a device and returns the new row id, or -1 on failure.
     */
    public long insertDeviceChatDelete(String deviceId, DeviceChatInfo chat)
    {
        ContentValues values = new ContentValues();
        values.put(deviceIdColumn, deviceId);
        values.put(chatIdColumn, chat.getChatId());
        long ret = database.insert(tbDeviceChatDelete, null, values);
        return ret;
    }

    /**
     * True when this chat id has been recorded as deleted for this device.
     */
    public boolean hasDeviceChatDelete(String deviceId, DeviceChatInfo chat)
    {
        Cursor cursor = database.query(tbDeviceChatDelete, new String[]{deviceIdColumn, chatIdColumn}, deviceIdColumn + "= ? and " + chatIdColumn + "= ?", new String[]{deviceId, String.valueOf(chat.getChatId())}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    /**
     * Ids of pushed messages that have not expired and whose read flag is 1.
     */
    public ArrayList<String> getValidPushedMsgIds()
    {
        ArrayList<String> validPushedMsgIds = new ArrayList<>();
        // strftime('%s', ...) turns both the stored out-effect time and the local current time
        // into epoch seconds, so both sides are compared as local wall-clock times; the doubled %%
        // survives String.format as one %. A stored time SQLite cannot parse gives NULL and the
        // row fails the test.
        String sql = String.format("select %s from %s where strftime('%%s',%s) > strftime('%%s','now','localtime') and %s = %d",
                pushedIdColumn, tbPushedMsg, pushedOutEffectTimeColumn,pushedIsReadColumn,1);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            String msgId =  cursor.getString(cursor.getColumnIndex(pushedIdColumn));
            validPushedMsgIds.add(msgId);
        }
        cursor.close();
        return validPushedMsgIds;
    }

    /**
     * All pushed messages whose acceptor type text contains acceptorType anywhere, expired or not.
     */
    public ArrayList<PushMessage> getPushedMsgsByAcceptorLike(String acceptorType)
    {
        ArrayList<PushMessage> messages = new ArrayList<>();
        String like = String.format("%s like ?", pushedAcceptorTypeColumn);
        String sql = String.format("select * from %s where %s", tbPushedMsg, like);
        // The argument is wrapped in % wildcards and bound, so "%" or "_" inside acceptorType also
        // act as wildcards.
        Cursor cursor = database.rawQuery(sql, new String[]{"%" + acceptorType + "%"});
        while(cursor.moveToNext())
        {
            PushMessage readMsg = new PushMessage();
            readMsg.setId(cursor.getInt(cursor.getColumnIndex(pushedIdColumn)));
            readMsg.setNeedPopup( cursor.getInt(cursor.getColumnIndex(needPopupColumn)));
            readMsg.setTitle(cursor.getString(cursor.getColumnIndex(pushedTitleColumn)));
            readMsg.setDescription(cursor.getString(cursor.getColumnIndex(pushedDescriptionColumn)));
            readMsg.setImgUrl(cursor.getString(cursor.getColumnIndex(pushedImageUrlColumn)));
            readMsg.setPushTime(cursor.getString(cursor.getColumnIndex(pushedSendTimeColumn)));
            readMsg.setAcceptorDeviceType(cursor.getString(cursor.getColumnIndex(pushedAcceptorTypeColumn)));
            readMsg.setJumpType( cursor.getInt(cursor.getColumnIndex(pushedJumpTypeColumn)));
            readMsg.setJumpUrl(cursor.getString(cursor.getColumnIndex(pushedJumpUrlColumn)));
            readMsg.setMsgTips(cursor.getString(cursor.getColumnIndex(pushedTipsColumn)));
            readMsg.setOutEffectTime(cursor.getString(cursor.getColumnIndex(pushedOutEffectTimeColumn)));
            readMsg.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(pushedIsAlertColumn)));
            readMsg.setReadStatus(cursor.getInt(cursor.getColumnIndex(pushedIsReadColumn)));

            messages.add(readMsg);
        }
        cursor.close();
        return messages;
    }

    /**
     * Pushed messages that have not expired, newest push time first, using the same epoch-second
     * comparison as getValidPushedMsgIds.
     */
    public ArrayList<PushMessage> getValidPushedMsgs()
    {
        ArrayList<PushMessage> messages = new ArrayList<>();

        String sql = String.format("select * from %s where strftime('%%s',%s) > strftime('%%s','now','localtime') order by strftime('%%s', %s) desc",
                tbPushedMsg, pushedOutEffectTimeColumn,pushedSendTimeColumn);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            PushMessage readMsg = new PushMessage();
            readMsg.setId(cursor.getInt(cursor.getColumnIndex(pushedIdColumn)));
            readMsg.setNeedPopup(cursor.getInt(cursor.getColumnIndex(needPopupColumn)));
            readMsg.setTitle(cursor.getString(cursor.getColumnIndex(pushedTitleColumn)));
            readMsg.setDescription(cursor.getString(cursor.getColumnIndex(pushedDescriptionColumn)));
            readMsg.setImgUrl(cursor.getString(cursor.getColumnIndex(pushedImageUrlColumn)));
            readMsg.setPushTime(cursor.getString(cursor.getColumnIndex(pushedSendTimeColumn)));
            readMsg.setAcceptorDeviceType(cursor.getString(cursor.getColumnIndex(pushedAcceptorTypeColumn)));
            readMsg.setJumpType( cursor.getInt(cursor.getColumnIndex(pushedJumpTypeColumn)));
            readMsg.setJumpUrl(cursor.getString(cursor.getColumnIndex(pushedJumpUrlColumn)));
            readMsg.setMsgTips(cursor.getString(cursor.getColumnIndex(pushedTipsColumn)));
            readMsg.setOutEffectTime(cursor.getString(cursor.getColumnIndex(pushedOutEffectTimeColumn)));
            readMsg.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(pushedIsAlertColumn)));
            readMsg.setReadStatus(cursor.getInt(cursor.getColumnIndex(pushedIsReadColumn)));
            messages.add(readMsg);
        }
        cursor.close();
        return messages;
    }

    /**
     * Every pushed message row, expired ones included, in table order.
     */
    public ArrayList<PushMessage> getAllPushedMsgs()
    {
        ArrayList<PushMessage> msgs = new ArrayList<>();
        String sql = String.format("select * from %s", tbPushedMsg);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            PushMessage msg = new PushMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex(pushedIdColumn)));
            msg.setNeedPopup(cursor.getInt(cursor.getColumnIndex(needPopupColumn)));
            msg.setTitle(cursor.getString(cursor.getColumnIndex(pushedTitleColumn)));
            msg.setDescription(cursor.getString(cursor.getColumnIndex(pushedDescriptionColumn)));
            msg.setImgUrl(cursor.getString(cursor.getColumnIndex(pushedImageUrlColumn)));
            msg.setPushTime(cursor.getString(cursor.getColumnIndex(pushedSendTimeColumn)));
            msg.setAcceptorDeviceType(cursor.getString(cursor.getColumnIndex(pushedAcceptorTypeColumn)));
            msg.setJumpType( cursor.getInt(cursor.getColumnIndex(pushedJumpTypeColumn)));
            msg.setJumpUrl(cursor.getString(cursor.getColumnIndex(pushedJumpUrlColumn)));
            msg.setMsgTips(cursor.getString(cursor.getColumnIndex(pushedTipsColumn)));
            msg.setOutEffectTime(cursor.getString(cursor.getColumnIndex(pushedOutEffectTimeColumn)));
            msg.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(pushedIsAlertColumn)));
            msg.setReadStatus(cursor.getInt(cursor.getColumnIndex(pushedIsReadColumn)));
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    /**
     * The message with this id, or null when there is none.
     */
    public PushMessage getPushedMsgById(int id)
    {
        PushMessage msg = null;
        String sql = String.format("select * from %s where %s = %d", tbPushedMsg, pushedIdColumn,id);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToNext())
        {
            msg = new PushMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex(pushedIdColumn)));
            msg.setNeedPopup(cursor.getInt(cursor.getColumnIndex(needPopupColumn)));
            msg.setTitle(cursor.getString(cursor.getColumnIndex(pushedTitleColumn)));
            msg.setDescription(cursor.getString(cursor.getColumnIndex(pushedDescriptionColumn)));
            msg.setImgUrl(cursor.getString(cursor.getColumnIndex(pushedImageUrlColumn)));
            msg.setPushTime(cursor.getString(cursor.getColumnIndex(pushedSendTimeColumn)));
            msg.setAcceptorDeviceType(cursor.getString(cursor.getColumnIndex(pushedAcceptorTypeColumn)));
            msg.setJumpType( cursor.getInt(cursor.getColumnIndex(pushedJumpTypeColumn)));
            msg.setJumpUrl(cursor.getString(cursor.getColumnIndex(pushedJumpUrlColumn)));
            msg.setMsgTips(cursor.getString(cursor.getColumnIndex(pushedTipsColumn)));
            msg.setOutEffectTime(cursor.getString(cursor.getColumnIndex(pushedOutEffectTimeColumn)));
            msg.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(pushedIsAlertColumn)));
            msg.setReadStatus(cursor.getInt(cursor.getColumnIndex(pushedIsReadColumn)));
        }
        cursor.close();
        return msg;
    }

    /**
     * The single message to pop up for this acceptor type: not expired, popup flag 1, alert flag
     * still 0, newest push time first; null when none qualify. markPushedAlertOnly or
     * markPushedAlertAndRead set the alert flag so the same message is not picked again.
     */
    public PushMessage getPopupPushedMsg(String acceptorType)
    {
        String sql = String.format("select * from %s where strftime('%%s',%s) > strftime('%%s','now', 'localtime') and %s = %d and %s = %d and %s like ? order by strftime('%%s',%s) desc",
                tbPushedMsg, pushedOutEffectTimeColumn, needPopupColumn, 1, pushedIsAlertColumn, 0,
                pushedAcceptorTypeColumn, pushedSendTimeColumn);
        PushMessage msg = null;
        Cursor cursor = database.rawQuery(sql, new String[]{"%" + acceptorType + "%"});
        if(cursor.moveToNext())
        {
            msg = new PushMessage();
            msg.setId(cursor.getInt(cursor.getColumnIndex(pushedIdColumn)));
            msg.setNeedPopup(cursor.getInt(cursor.getColumnIndex(needPopupColumn)));
            msg.setTitle(cursor.getString(cursor.getColumnIndex(pushedTitleColumn)));
            msg.setDescription(cursor.getString(cursor.getColumnIndex(pushedDescriptionColumn)));
            msg.setImgUrl(cursor.getString(cursor.getColumnIndex(pushedImageUrlColumn)));
            msg.setPushTime(cursor.getString(cursor.getColumnIndex(pushedSendTimeColumn)));
            msg.setAcceptorDeviceType(cursor.getString(cursor.getColumnIndex(pushedAcceptorTypeColumn)));
            msg.setJumpType(cursor.getInt(cursor.getColumnIndex(pushedJumpTypeColumn)));
            msg.setJumpUrl(cursor.getString(cursor.getColumnIndex(pushedJumpUrlColumn)));
            msg.setMsgTips(cursor.getString(cursor.getColumnIndex(pushedTipsColumn)));
            msg.setOutEffectTime(cursor.getString(cursor.getColumnIndex(pushedOutEffectTimeColumn)));
            msg.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(pushedIsAlertColumn)));
            msg.setReadStatus(cursor.getInt(cursor.getColumnIndex(pushedIsReadColumn)));
        }
        cursor.close();
        return msg;
    }

    /**
     * Like getPopupPushedMsg but returns every match and does not test the out-effect time, so
     * expired messages are included.
     */
    public ArrayList<PushMessage> getPopupPushedMsgs(String acceptorType)
    {
        ArrayList<PushMessage> messages = new ArrayList<>();
        String like = String.format("%s like ?", pushedAcceptorTypeColumn);

        // The two integer flags are formatted into the text, while the acceptor pattern stays a
        // bound parameter.
        String cond = String.format("%s = %d and %s = %d and %s",
                needPopupColumn, 1, pushedIsAlertColumn,0,like);

        String sql = String.format("select * from %s where %s", tbPushedMsg, cond);

        Cursor cursor = database.rawQuery(sql, new String[]{"%" + acceptorType + "%"});
        while(cursor.moveToNext())
        {
            PushMessage readMsg = new PushMessage();
            readMsg.setId(cursor.getInt(cursor.getColumnIndex(pushedIdColumn)));
            readMsg.setNeedPopup(cursor.getInt(cursor.getColumnIndex(needPopupColumn)));
            readMsg.setTitle(cursor.getString(cursor.getColumnIndex(pushedTitleColumn)));
            readMsg.setDescription(cursor.getString(cursor.getColumnIndex(pushedDescriptionColumn)));
            readMsg.setImgUrl(cursor.getString(cursor.getColumnIndex(pushedImageUrlColumn)));
            readMsg.setPushTime(cursor.getString(cursor.getColumnIndex(pushedSendTimeColumn)));
            readMsg.setAcceptorDeviceType(cursor.getString(cursor.getColumnIndex(pushedAcceptorTypeColumn)));
            readMsg.setJumpType(cursor.getInt(cursor.getColumnIndex(pushedJumpTypeColumn)));
            readMsg.setJumpUrl(cursor.getString(cursor.getColumnIndex(pushedJumpUrlColumn)));
            readMsg.setMsgTips(cursor.getString(cursor.getColumnIndex(pushedTipsColumn)));
            readMsg.setOutEffectTime(cursor.getString(cursor.getColumnIndex(pushedOutEffectTimeColumn)));
            readMsg.setReceiveStatus(cursor.getInt(cursor.getColumnIndex(pushedIsAlertColumn)));
            readMsg.setReadStatus(cursor.getInt(cursor.getColumnIndex(pushedIsReadColumn)));

            messages.add(readMsg);
        }
        cursor.close();
        return messages;
    }

    /**
     * Removes one pushed message, except that the row with the largest id is only expired. For
     * stored ids 3, 5 and 8, deleting 5 removes that row, while deleting 8 keeps the row so
     * getMaxPushedId still returns 8.
     */
    public void deletePushedMsgOrExpire(int id)
    {
        int latestId = getMaxPushedId();
        // 最新一条只置为过期，保留其编号
        if(id == latestId)
        {
            ContentValues values = new ContentValues();
            // The epoch start lies before any current time, so every expiry comparison is false
            // for this row and the expiry-filtered readers skip it.
            String expiredTime = "1970-01-01T00:00:00";
            String s = String.format("%s=?",pushedIdColumn);
            values.put(pushedOutEffectTimeColumn, expiredTime);

            database.update(tbPushedMsg, values, s, new String[]{String.valueOf(id)});
        }else
        {
            database.delete(tbPushedMsg, pushedIdColumn + "=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Expires the row with the largest id and deletes all others, leaving one row so
     * getMaxPushedId keeps its value. On an empty table both statements match nothing.
     */
    public void clearPushedMsgsExceptLatest()
    {
        int latestId = getMaxPushedId();
        ContentValues values = new ContentValues();
        String expiredTime = "1970-01-01T00:00:00";
        values.put(pushedOutEffectTimeColumn, expiredTime);

        String s = String.format("%s=?",pushedIdColumn);
        database.update(tbPushedMsg, values, s, new String[]{String.valueOf(latestId)});
        // The literal "column_id" is the same text as pushedIdColumn.
        database.delete(tbPushedMsg, "column_id!=?", new String[]{String.valueOf(latestId)});
    }

    /**
     * 是否有未过期的未读推送消息
     */
    public boolean countUnreadPushedMsg()
    {
        // count minus the sum of read flags is the number of unread rows when the flags are 0 or
        // 1: 5 unexpired messages with 3 read give 5 - 3 = 2, so the method returns true. The
        // value is read back by the expression text in countField.
        String countField = String.format("count(%s) - sum(%s)", pushedIdColumn, pushedIsReadColumn);
        String sql = String.format("select %s from %s where strftime('%%s',%s) > strftime('%%s','now','localtime')",
                countField, tbPushedMsg, pushedOutEffectTimeColumn);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToNext())
        {
            int count = cursor.getInt(cursor.getColumnIndex(countField));
            cursor.close();
            return count > 0 ? true : false;
        }
        cursor.close();
        return false;
    }

    /**
     * Sets the alert flag so the popup readers stop returning the message, leaving the read flag
     * as it was.
     */
    public void markPushedAlertOnly(int id)
    {
        ContentValues values = new ContentValues();

        // The id is written back with its own value; only the alert flag actually changes.
        values.put(pushedIdColumn, id);
        values.put(pushedIsAlertColumn, 1);

        String s = String.format("%s=?",pushedIdColumn);
        database.update(tbPushedMsg, values, s, new String[]{String.valueOf(id)});
    }

    /**
     * Rewrites the nickname of the stored device with this id, the id being written back
     * unchanged; no row is added when the id is absent.
     */
    public boolean updateJieLiDevice(Device device)
    {
        ContentValues values = new ContentValues();
        values.put(deviceIdColumn, device.getDeviceId());
        values.put(nicknameColumn, device.getBindNickname());

        String s = String.format("%s=?",deviceIdColumn);
        int ret = database.update(tbJieLiDevice, values, s, new String[]{String.valueOf(device.getDeviceId())});
        return ret != -1;
    }

    /**
     * Sets both the alert and read flags, which hides the message from the popup readers and
     * counts it as read for countUnreadPushedMsg.
     */
    public void markPushedAlertAndRead(int id)
    {
        ContentValues values = new ContentValues();

        values.put(pushedIdColumn, id);
        values.put(pushedIsAlertColumn, 1);
        values.put(pushedIsReadColumn, 1);

        String s = String.format("%s=?",pushedIdColumn);
        database.update(tbPushedMsg, values, s, new String[]{String.valueOf(id)});
    }

    /**
     * Sets the alert and read flags on every pushed message, expired ones included.
     */
    public void markAllPushedAlertAndRead()
    {
        ContentValues values = new ContentValues();
        values.put(pushedIsAlertColumn, 1);
        values.put(pushedIsReadColumn, 1);

        database.update(tbPushedMsg, values, null, null);
    }

    /**
     * Largest pushed message id, read back by the expression name in field. The aggregate returns
     * a row even for an empty table, holding NULL.
     */
    public int getMaxPushedId()
    {
        String field = String.format("max(%s)", pushedIdColumn);
        String sql = String.format("select max(%s) from %s", pushedIdColumn, tbPushedMsg);
        Cursor cursor = database.rawQuery(sql, null);
        if(cursor.moveToNext())
        {
            int id = cursor.getInt(cursor.getColumnIndex(field));
            cursor.close();
            return id;
        }
        cursor.close();
        return 0;
    }

    /**
     * Existence test by device id for the JieLi device table.
     */
    public boolean hasJieLiDevice(Device device)
    {
        Cursor cursor = database.query(tbJieLiDevice, null, deviceIdColumn + "= ?", new String[]{String.valueOf(device.getDeviceId())}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    /**
     * Stored devices ordered by column_id, each marked through setBindTypeOne; only id and
     * nickname come from the table.
     */
    public ArrayList<Device> getJieLiDevices()
    {
        ArrayList<Device> devices = new ArrayList<>();
        String sql = String.format("select * from %s order by %s", tbJieLiDevice, jieLiRowIdColumn);
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            Device device = new Device();
            device.setDeviceId(cursor.getString(cursor.getColumnIndex(deviceIdColumn)));
            device.setBindNickname(cursor.getString(cursor.getColumnIndex(nicknameColumn)));
            // The bind type is not stored in this table, so every device read from it gets the
            // same type.
            device.setBindTypeOne();
            devices.add(device);
        }
        cursor.close();
        return devices;
    }

    /**
     * Deletes by device id and returns true unless delete reports -1.
     */
    public boolean deleteJieLiDevice(String deviceId)
    {
        int ret = database.delete(tbJieLiDevice, deviceIdColumn + "= ?", new String[]{String.valueOf(deviceId)});
        return ret != -1;
    }

    /**
     * Writes the batch in one transaction; each message keeps its own id in column_id, which
     * getMaxPushedId and the id lookups rely on.
     */
    public void insertPushedMsgs(ArrayList<PushMessage> msgs)
    {
        database.beginTransaction();
        for (PushMessage msg: msgs)
        {
            this.insertPushedMsg(msg);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Copies every field of the message, its server id included, into one row.
     */
    private void insertPushedMsg(PushMessage msg)
    {
        ContentValues values = new ContentValues();
        values.put(pushedIdColumn, msg.getId());
        values.put(needPopupColumn, msg.getNeedPopup());
        values.put(pushedTitleColumn, msg.getTitle());
        values.put(pushedDescriptionColumn, msg.getDescription());
        values.put(pushedImageUrlColumn, msg.getImgUrl());
        values.put(pushedSendTimeColumn, msg.getPushTime());
        values.put(pushedAcceptorTypeColumn, msg.getAcceptorDeviceType());
        values.put(pushedJumpTypeColumn, msg.getJumpType());
        values.put(pushedJumpUrlColumn, msg.getJumpUrl());
        values.put(pushedTipsColumn, msg.getMsgTips());
        values.put(pushedOutEffectTimeColumn, msg.getOutEffectTime());
        values.put(pushedIsAlertColumn, msg.getReceiveStatus());
        values.put(pushedIsReadColumn, msg.getReadStatus());

        database.insert(tbPushedMsg, null, values);
    }

    /**
     * Stores the whole message as JSON next to its id and device id, always marked unread.
     */
    private void insertRobotMessage(MessageItem message, String deviceId)
    {
        ContentValues values = new ContentValues();
        values.put(cwRobotMessageIdColumn, message.getMessageId());
        values.put(cwRobotDeviceIdColumn, deviceId);
        values.put(cwRobotMessageDataColumn, new GsonHelper().create().toJson(message, MessageItem.class));
        values.put(cwRobotMessageIsReadColumn, 0);
        // When the new row clashes with a stored one on a key or unique constraint,
        // CONFLICT_REPLACE removes the old row first, so the read flag goes back to 0.
        database.insertWithOnConflict(cwRobotMessageTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores all messages for one device in a single transaction.
     */
    public void insertRobotMessages(ArrayList<MessageItem> messages, String deviceId)
    {
        database.beginTransaction();
        for (MessageItem message: messages)
        {
            this.insertRobotMessage(message, deviceId);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * The device's messages in id order, rebuilt from JSON.
     */
    public ArrayList<MessageItem> getRobotMessages(String deviceId)
    {
        ArrayList<MessageItem> messages = new ArrayList<>();
        String sql = String.format("select * from %s where %s=? order by %s", cwRobotMessageTable,
                cwRobotDeviceIdColumn, cwRobotMessageIdColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{deviceId});
        while (cursor.moveToNext())
        {
            MessageItem message = new GsonHelper().create()
                    .fromJson(cursor.getString(cursor.getColumnIndex(cwRobotMessageDataColumn)), MessageItem.class);
            // The read flag and device id come from the row's columns and override whatever the
            // JSON held.
            message.setRead(cursor.getInt(cursor.getColumnIndex(cwRobotMessageIsReadColumn)) == 1);
            message.setDeviceId(deviceId);
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    /**
     * Messages of every device in id order, each tagged with the device id from its row.
     */
    public ArrayList<MessageItem> getAllRobotMessages()
    {
        ArrayList<MessageItem> messages = new ArrayList<>();
        String sql = String.format("select * from %s order by %s", cwRobotMessageTable, cwRobotMessageIdColumn);
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            MessageItem message = new GsonHelper().create()
                    .fromJson(cursor.getString(cursor.getColumnIndex(cwRobotMessageDataColumn)), MessageItem.class);
            message.setRead(cursor.getInt(cursor.getColumnIndex(cwRobotMessageIsReadColumn)) == 1);
            message.setDeviceId(cursor.getString(cursor.getColumnIndex(cwRobotDeviceIdColumn)));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    /**
     * Marks every message of the device with an id up to and including messageId as read: ids 4, 7
     * and 9 with messageId 7 mark 4 and 7.
     */
    public void markRobotMessagesReadUpTo(long messageId, String deviceId)
    {
        ContentValues values = new ContentValues();
        values.put(cwRobotMessageIsReadColumn, 1);
        database.update(cwRobotMessageTable, values, cwRobotMessageIdColumn + "<=? and " + cwRobotDeviceIdColumn + "=?",
                new String[]{String.valueOf(messageId), deviceId});
    }

    /**
     * Marks one message of the device as read, matched on both message id and device id.
     */
    public void markRobotMessageRead(long messageId, String deviceId)
    {
        ContentValues values = new ContentValues();
        values.put(cwRobotMessageIsReadColumn, 1);
        database.update(cwRobotMessageTable, values, cwRobotMessageIdColumn + "=? and " + cwRobotDeviceIdColumn + "=?",
                new String[]{String.valueOf(messageId), deviceId});
    }

    /**
     * Deletes one message of the device, matched on both ids.
     */
    public void deleteRobotMessage(long messageId, String deviceId)
    {
        database.delete(cwRobotMessageTable, cwRobotMessageIdColumn + "=? and " + cwRobotDeviceIdColumn + "=?",
                new String[]{String.valueOf(messageId), deviceId});
    }

    /**
     * Deletes every message of the device with an id up to and including messageId.
     */
    public void deleteRobotMessagesUpTo(long messageId, String deviceId)
    {
        database.delete(cwRobotMessageTable, cwRobotMessageIdColumn + "<=? and " + cwRobotDeviceIdColumn + "=?",
                new String[]{String.valueOf(messageId), deviceId});
    }

    /**
     * The message type lives only inside the JSON, so the device's unread rows are loaded and
     * parsed in Java, the ids of type 3 are collected, and one UPDATE marks them read.
     */
    public void markUnreadType3RobotMessagesRead(String deviceId)
    {
        String sql = String.format("select * from %s where %s=? and %s=?", cwRobotMessageTable,
                cwRobotDeviceIdColumn, cwRobotMessageIsReadColumn);
        // The "0" is bound as text for the read flag, the same as in the other unread queries.
        Cursor cursor = database.rawQuery(sql, new String[]{deviceId, "0"});
        ArrayList<String> messageIds = new ArrayList<>();
        Gson gson = new GsonHelper().create();
        while (cursor.moveToNext())
        {
            MessageItem message = gson.fromJson(cursor.getString(cursor.getColumnIndex(cwRobotMessageDataColumn)), MessageItem.class);
            // Only messages whose parsed type equals 3 are collected; others stay unread.
            if (message.getMessageType() == 3)
                messageIds.add(String.valueOf(message.getMessageId()));
        }
        cursor.close();
        if (!messageIds.isEmpty())
        {
            ContentValues values = new ContentValues();
            values.put(cwRobotMessageIsReadColumn, 1);
            String[] ids = messageIds.toArray(new String[0]);
            // 消息编号在前，设备编号作为最后一个参数
            String[] args = new String[ids.length + 1];
            System.arraycopy(ids, 0, args, 0, ids.length);
            args[ids.length] = deviceId;
            // For two ids the clause reads "in (?,?) and" the device test, with args [id1, id2,
            // deviceId], so placeholder count and argument order line up.
            database.update(cwRobotMessageTable, values,
                    cwRobotMessageIdColumn + " in (" + TextUtils.join(",", Collections.nCopies(ids.length, "?"))
                    + ") and " + cwRobotDeviceIdColumn + "=?", args);
        }
    }

    /**
     * True when the device has at least one unread message of any type.
     */
    public boolean hasUnreadRobotMessage(String deviceId)
    {
        String sql = String.format("select * from %s where %s=? and %s=?", cwRobotMessageTable,
                cwRobotDeviceIdColumn, cwRobotMessageIsReadColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{deviceId, "0"});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Parses unread rows one by one and stops at the first of type 3, closing the cursor before
     * the early return.
     */
    public boolean hasUnreadType3RobotMessage(String deviceId)
    {
        String sql = String.format("select * from %s where %s=? and %s=?", cwRobotMessageTable,
                cwRobotDeviceIdColumn, cwRobotMessageIsReadColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{deviceId, "0"});
        while (cursor.moveToNext())
        {
            if (new GsonHelper().create()
                    .fromJson(cursor.getString(cursor.getColumnIndex(cwRobotMessageDataColumn)), MessageItem.class).getMessageType()
                    == 3) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Checks for unread robot messages across the devices the device controller returns for type
     * "1196".
     */
    public boolean hasUnreadRobotMessages()
    {
        ArrayList<String> deviceIds = new ArrayList<>();
        for (Device device : AppManager.getInstance().getDeviceController().getDevicesByType("1196")) {
            deviceIds.add(device.getDeviceId());
        }
        // With no such devices the method returns false without a query, which also keeps an empty
        // "in ()" list out of the SQL.
        if (deviceIds.isEmpty())
            return false;
        // One placeholder per device, joined by commas: three devices give "?,?,?".
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < deviceIds.size(); i++) {
            if (i > 0)
                placeholders.append(",");
            placeholders.append("?");
        }
        String sql = String.format("select 1 from %s where %s=? and %s in (%s) limit 1", cwRobotMessageTable,
                cwRobotMessageIsReadColumn, cwRobotDeviceIdColumn, placeholders);
        // 第一个参数为未读标记，其后为各设备编号
        String[] args = new String[deviceIds.size() + 1];
        args[0] = "0";
        for (int i = 0; i < deviceIds.size(); i++) {
            args[i + 1] = deviceIds.get(i);
        }
        // args holds the unread flag "0" first, then the device ids in list order, matching the
        // placeholders as they appear in the SQL.
        Cursor cursor = database.rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Rebuilds tracks in table order from every playlist column.
     */
    public ArrayList<PlayerTrack> getPlaylists()
    {
        ArrayList<PlayerTrack> playerTracks = new ArrayList<>();
        String sql = String.format("select * from %s", tbAppPlaylist);
        Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext())
        {
            PlayerTrack track = new PlayerTrack();
            track.setName(cursor.getString(cursor.getColumnIndex(playlistNameColumn)));
            track.setResId(cursor.getString(cursor.getColumnIndex(playlistResIdColumn)));
            track.setResSource(cursor.getInt(cursor.getColumnIndex(playlistResSourceColumn)));
            track.setUrl(cursor.getString(cursor.getColumnIndex(playlistUrlColumn)));
            track.setSource(cursor.getString(cursor.getColumnIndex(playlistSourceColumn)));
            track.setAlbumId(cursor.getString(cursor.getColumnIndex(playlistAlbumIdColumn)));
            track.setAuthor(cursor.getString(cursor.getColumnIndex(playlistAuthorColumn)));
            // Any positive has-rich value reads as true, while the limit flag below must be
            // exactly 1.
            track.setContentHasRich(cursor.getInt(cursor.getColumnIndex(playlistHasRichColumn)) > 0);
            track.setIcoUrl(cursor.getString(cursor.getColumnIndex(playlistIconUrlColumn)));
            track.setIndex(cursor.getInt(cursor.getColumnIndex(playlistIndexColumn)));
            track.setDuration(cursor.getInt(cursor.getColumnIndex(playlistDurationColumn)));
            track.setListenDuration(cursor.getInt(cursor.getColumnIndex(playlistListenDurationColumn)));
            track.setListenTimeEnabled(cursor.getInt(cursor.getColumnIndex(playlistLimitListenTimeColumn)) == 1);
            track.setProgress(cursor.getInt(cursor.getColumnIndex(playlistSingleIndexColumn)));

            playerTracks.add(track);
        }
        cursor.close();
        return playerTracks;
    }

    /**
     * Clears the table, then inserts the new list; the clear is its own statement and runs before
     * the insert transaction starts.
     */
    public void replacePlaylist(ArrayList<PlayerTrack> tracks)
    {
        this.clearAppPlaylist();
        this.insertPlaylists(tracks);
    }

    /**
     * Inserts all tracks inside one transaction so they commit together.
     */
    public void insertPlaylists(ArrayList<PlayerTrack> tracks)
    {
        database.beginTransaction();
        for (PlayerTrack track: tracks) {
            this.insertPlaylist(track);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Writes one track and returns the new row id, or -1 on failure.
     */
    public long insertPlaylist(PlayerTrack track)
    {
        ContentValues values = new ContentValues();
        values.put(playlistNameColumn, track.getName());
        values.put(playlistResIdColumn, track.getResId());
        values.put(playlistResSourceColumn, track.getResSource());
        values.put(playlistUrlColumn, track.getUrl());
        values.put(playlistSourceColumn, track.getSource());
        values.put(playlistAlbumIdColumn, track.getAlbumId());
        values.put(playlistAuthorColumn, track.getAuthor());
        // The boolean is put directly and stored as 1 or 0, which getPlaylists reads back with a
        // test for greater than 0.
        values.put(playlistHasRichColumn, track.isContentHasRich());
        values.put(playlistIconUrlColumn, track.getIcoUrl());
        values.put(playlistIndexColumn, track.getIndex());
        values.put(playlistDurationColumn, track.getDuration());
        values.put(playlistListenDurationColumn, track.getListenDuration());
        values.put(playlistLimitListenTimeColumn, track.isListenTimeEnabled() ? 1 : 0);
        values.put(playlistSingleIndexColumn, track.getProgress());

        return database.insert(tbAppPlaylist, null, values);
    }

    /**
     * Rewrites all fields of the stored track matched by the rule in the inline comment below.
     * Since the match uses the track's current url or ids, a track whose key fields changed finds
     * no stored row and nothing is written.
     */
    public void updatePlaylistItem(PlayerTrack track)
    {
        ContentValues values = new ContentValues();
        values.put(playlistNameColumn, track.getName());
        values.put(playlistResIdColumn, track.getResId());
        values.put(playlistResSourceColumn, track.getResSource());
        values.put(playlistUrlColumn, track.getUrl());
        values.put(playlistSourceColumn, track.getSource());
        values.put(playlistAlbumIdColumn, track.getAlbumId());
        values.put(playlistAuthorColumn, track.getAuthor());
        values.put(playlistHasRichColumn, track.isContentHasRich());
        values.put(playlistIconUrlColumn, track.getIcoUrl());
        values.put(playlistIndexColumn, track.getIndex());
        values.put(playlistDurationColumn, track.getDuration());
        values.put(playlistListenDurationColumn, track.getListenDuration());
        values.put(playlistLimitListenTimeColumn, track.isListenTimeEnabled() ? 1 : 0);
        values.put(playlistSingleIndexColumn, track.getProgress());
        // 无资源编号的条目按地址匹配
        if (track.getResSource() == 0 && TextUtils.isEmpty(track.getResId())) {
            database.update(tbAppPlaylist, values, playlistUrlColumn+"= ?", new String[]{track.getUrl()});
        } else {
            database.update(tbAppPlaylist, values, playlistResSourceColumn + "= ? and " + playlistResIdColumn + "= ?", new String[]{String.valueOf(track.getResSource()), track.getResId()});
        }
    }

    /**
     * Same two-way match as updatePlaylistItem, returning the number of rows removed: a track with
     * source 0 and an empty id is matched by url, so url "a.mp3" removes every row with that url;
     * anything else is matched by source and id.
     */
    public long deletePlaylistItem(PlayerTrack track)
    {
        if (track.getResSource() == 0 && TextUtils.isEmpty(track.getResId())) {
            return database.delete(tbAppPlaylist, playlistUrlColumn + "= ?", new String[]{track.getUrl()});
        } else {
            return database.delete(tbAppPlaylist, playlistResSourceColumn + "= ? and " + playlistResIdColumn + "= ?", new String[]{String.valueOf(track.getResSource()), track.getResId()});
        }
    }

    /**
     * Deletes all given tracks inside one transaction so they go together.
     */
    public void deletePlaylistItems(ArrayList<PlayerTrack> tracks)
    {
        database.beginTransaction();
        for (PlayerTrack track: tracks) {
            this.deletePlaylistItem(track);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Empties the playlist table and returns how many rows were removed.
     */
    public long clearAppPlaylist()
    {
        return database.delete(tbAppPlaylist, null, null);
    }

    /**
     * Inserts without checking for an existing id; hasJieLiDevice tells whether updateJieLiDevice
     * should be used instead. Returns true unless insert reports -1.
     */
    public boolean insertJieLiDevice(Device device)
    {
        ContentValues values = new ContentValues();
        values.put(deviceIdColumn, device.getDeviceId());
        values.put(nicknameColumn, device.getBindNickname());

        long ret = database.insert(tbJieLiDevice, null, values);
        return ret != -1;
    }

    /**
     * Stores the numeric values of both enums, the request text and source, the raw response JSON
     * and the creation time in milliseconds; returns the new key, which getAssistantChats exposes
     * as the record id.
     */
    public long insertAssistantChat(String deviceId, AssistantRecord assistant)
    {
        ContentValues values = new ContentValues();
        values.put(typeColumn, assistant.getType().getValue());
        values.put(questionTypeColumn, assistant.getResType().getValue());
        values.put(questionTextColumn, assistant.getRequestText());
        values.put(questionUrlColumn, assistant.getRequestSource());
        values.put(answerStringColumn, assistant.getResponseJson());
        values.put(timeColumn, assistant.getCreateTime().getTime());
        values.put(deviceIdColumn, deviceId);

        long ret = database.insert(tbAssistantChat, null, values);
        return ret;
    }

    /**
     * Whatever the direction, the list comes back in ascending id order. With ids 1 to 10 and
     * messageId 5, counts -2 gives [3, 4], counts 2 gives [6, 7], and counts 0 gives [5] when that
     * chat belongs to deviceId.
     */
    public ArrayList<AssistantRecord> getAssistantChats(String deviceId, long messageId, int counts)
    {
        String sql;

        // counts 为 0 取单条，负数向前翻页，正数向后翻页
        if (counts == zeroValue)
            sql = String.format("select * from %1$s where %2$s = %3$d and %4$s = ?",
                    tbAssistantChat, chatIdColumn, messageId, deviceIdColumn);
        else if (counts < 0)
            sql = String.format("select * from %1$s where %2$s < %3$d and %4$s = ? order by %5$s desc limit %6$d",
                    tbAssistantChat, chatIdColumn, messageId, deviceIdColumn, chatIdColumn, -counts);
        else
            sql = String.format("select * from %1$s where %2$s > %3$d and %4$s = ? order by %5$s asc limit %6$d",
                    tbAssistantChat, chatIdColumn, messageId, deviceIdColumn, chatIdColumn, counts);

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(deviceId)});
        ArrayList<AssistantRecord> assistants = new ArrayList<>();
        if (cursor.moveToFirst())
        {
            do
            {
                AssistantRecord chat = new AssistantRecord();
                chat.setId(cursor.getLong(cursor.getColumnIndex(chatIdColumn)));
                chat.setType(AssistantType.valueOf(cursor.getInt(cursor.getColumnIndex(typeColumn))));
                chat.setResType(AssistantResType.valueOf(cursor.getInt(cursor.getColumnIndex(questionTypeColumn))));
                chat.setRequestText(cursor.getString(cursor.getColumnIndex(questionTextColumn)));
                chat.setRequestSource(cursor.getString(cursor.getColumnIndex(questionUrlColumn)));
                chat.setResponseJson(cursor.getString(cursor.getColumnIndex(answerStringColumn)));
                chat.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex(timeColumn))));
                // Older pages come from a descending query and are inserted at index 0, newer ones
                // from an ascending query and are appended, which is what keeps both in ascending
                // order.
                if (counts > 0)
                    assistants.add(chat);
                else
                    assistants.add(0, chat);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return assistants;
    }

    public int deleteAssistantChat(String deviceId, long chatId)
    {
        int ret = database.delete(tbAssistantChat, chatIdColumn + "= ? and " + deviceIdColumn + "= ?", new String[]{String.valueOf(chatId), deviceId});
        return ret;
    }

    public int deleteAssistantChats(String deviceId)
    {
        int ret = database.delete(tbAssistantChat, deviceIdColumn + "= ?", new String[]{deviceId});
        return ret;
    }

    /**
     * Largest chat id of the device, or -1 only when the cursor returns no row at all.
     */
    public long getLatestAssistantChatId(String deviceId)
    {
        // The aggregate is aliased "test" so the column can be found by that name; with no chats
        // for the device the one row holds NULL.
        String sql = String.format("select max(%1$s) as %2$s from %3$s where %4$s = ? ",
                chatIdColumn, "test", tbAssistantChat, deviceIdColumn);
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(deviceId)});
        long ret = -1;
        if (cursor.moveToFirst()) {
            ret = cursor.getLong(cursor.getColumnIndex("test"));
        }
        cursor.close();
        return ret;
    }

    /**
     * deviceCategory 2 selects the inviteApplyPetValue row, any other value the inviteApplyValue
     * row; 0 when that row is missing.
     */
    public int getInviteUnreadCount(int deviceCategory)
    {
        Cursor cursor = database.query(tbUnreadCount,
                new String[]{unreadTypeColumn, unreadCountColumn},
                unreadTypeColumn + "=?",
                new String[]{(deviceCategory == 2) ? inviteApplyPetValue : inviteApplyValue},
                null, null, null);
        int count = 0;
        if (cursor.moveToFirst())
        {
            count = cursor.getInt(cursor.getColumnIndex(unreadCountColumn));
        }
        cursor.close();
        return count;
    }

    /**
     * Sums the counts of both invite rows: 3 and 2 give 5, and a missing row adds nothing.
     */
    public int getInviteUnreadTotal()
    {
        Cursor cursor = database.query(tbUnreadCount, new String[]{unreadCountColumn}, unreadTypeColumn + " in (?,?)",
                new String[]{inviteApplyValue, inviteApplyPetValue}, null, null, null);
        int totalCount = 0;
        if (cursor.moveToFirst())
        {
            do
            {
                int columnIndex = cursor.getColumnIndex(unreadCountColumn);
                // The column index is checked before reading; only columns present in the
                // projection are added.
                if (columnIndex >= 0)
                    totalCount += cursor.getInt(columnIndex);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return totalCount;
    }

    /**
     * Inserts without checking for an existing row; hasInviteUnread decides between this and
     * updateInviteUnread.
     */
    public long insertInviteUnread(int count, int deviceCategory)
    {
        ContentValues values = new ContentValues();
        values.put(unreadTypeColumn, (deviceCategory == 2) ? inviteApplyPetValue : inviteApplyValue);
        values.put(unreadCountColumn, count);
        return database.insert(tbUnreadCount, null, values);
    }

    /**
     * Rewrites the count of the row chosen by deviceCategory, with the same mapping of 2 to the
     * pet key; no row is added when none exists.
     */
    public void updateInviteUnread(int count, int deviceCategory)
    {
        ContentValues values = new ContentValues();
        values.put(unreadTypeColumn, (deviceCategory == 2) ? inviteApplyPetValue : inviteApplyValue);
        values.put(unreadCountColumn, count);
        database.update(tbUnreadCount, values, unreadTypeColumn + "=?", new String[]{(deviceCategory == 2) ? inviteApplyPetValue : inviteApplyValue});
    }

    /**
     * True when a count row exists for the kind chosen by deviceCategory, whatever its value.
     */
    public boolean hasInviteUnread(int deviceCategory)
    {
        Cursor cursor = database.query(tbUnreadCount,
                new String[]{unreadTypeColumn, unreadCountColumn},
                unreadTypeColumn + "=?",
                new String[]{(deviceCategory == 2) ? inviteApplyPetValue : inviteApplyValue},
                null, null, null);
        boolean ret = cursor.moveToFirst();
        cursor.close();
        return ret;
    }

    /**
     * Deletes the group's count row and returns how many rows were removed.
     */
    public int deleteGroupUnreadCount(String groupId)
    {
        int ret = database.delete(tbMsgGroupUnreadCount, groupIdColumn + "= ?", new String[]{groupId});
        return ret;
    }

    /**
     * The group's stored unread count, or 0 when the group has no row.
     */
    public int getGroupUnreadCount(String groupId)
    {
        Cursor cursor = database.query(tbMsgGroupUnreadCount, new String[]{groupIdColumn, unreadCountColumn}, groupIdColumn+"=?", new String[]{groupId}, null, null, null);
        int ret = 0;
        if (cursor.moveToFirst()) {
            ret = cursor.getInt(cursor.getColumnIndex(unreadCountColumn));
        }
        cursor.close();
        return ret;
    }

    /**
     * Inserts without checking; hasGroupUnreadCount decides between this and
     * updateGroupUnreadCount.
     */
    public long insertGroupUnreadCount(String groupId, int count)
    {
        ContentValues values = new ContentValues();
        values.put(groupIdColumn, groupId);
        values.put(unreadCountColumn, count);
        return database.insert(tbMsgGroupUnreadCount, null, values);
    }

    /**
     * Rewrites the count of an existing group row; no row is added when none exists.
     */
    public void updateGroupUnreadCount(String groupId, int count)
    {
        ContentValues values = new ContentValues();
        values.put(groupIdColumn, groupId);
        values.put(unreadCountColumn, count);
        database.update(tbMsgGroupUnreadCount, values, groupIdColumn+"=?", new String[]{groupId});
    }

    /**
     * True when a count row exists for the group.
     */
    public boolean hasGroupUnreadCount(String groupId)
    {
        Cursor cursor = database.query(tbMsgGroupUnreadCount, new String[]{groupIdColumn, unreadCountColumn}, groupIdColumn+"=?", new String[]{groupId}, null, null, null);
        boolean ret = cursor.moveToFirst();
        cursor.close();
        return ret;
    }

    /**
     * Table names are package-private constants so other classes in this package can refer to the
     * same names.
     */
    static final String tbBluetoothScanRecord = "tb_bluetooth_scan_record";
    static final String pictureBookSearchColumnHistoryTable = "tb_picture_book_search_column_history";
    static final String grammarExplanationSearchHistoryTable = "tb_grammar_explanation_search_history";
    static final String cwRobotMessageTable = "tb_cw_robot_message";
    static final String tbMsgGroupUnreadCount = "tb_msg_group_unread_count";
    static final String tbAssistantChat = "tb_assistant_chat";
    static final String tbDeviceChatDelete = "tb_device_chat_delete";
    static final String tbUnreadCount = "tb_unread_count";
    static final String tbMusicCollection = "tb_music_collection";
    static final String tbFeedbackMsgInfo = "tb_feedback_msg_info";
    static final String tbCustomTaskHistory = "tb_custom_task_history";
    static final String tbTaskCreateHistory = "tb_task_create_history";
    static final String tbTaskAskState = "tb_task_ask_state";
    static final String tbPhotoInfo = "tb_photo_info";
    static final String tbRecordVideoInfo = "tb_record_video_info";
    /**
     * Prefix of the per-device SMS tables; smsTable appends the device id.
     */
    static final String smsTablePrefix = "tb_sms_info_";
    static final String tbDeviceSmsUnread = "tb_device_sms_unread";
    static final String tbPushedMsg = "tb_pushed_msg";
    static final String tbSearchHistory = "tb_search_history";
    static final String tbAppPlaylist = "tb_app_playlist";
    static final String tbRecordStory = "tb_record_story";
    static final String tbSearchColumnHistory = "tb_search_column_history";
    static final String studyPlanSearchHistoryTable = "tb_search_study_plan_history";
    static final String pictureBookSearchHistoryTable = "tb_picture_book_search_history";
    static final String tbRecordPictureBook = "tb_record_picture_book";
    static final String tbJieLiDevice = "tb_jie_li_device";
    /**
     * Prefix of the per-group sent tables; msgTable appends the group id.
     */
    private static final String msgTablePrefix = "tb_msg_";
    /**
     * Prefix of the per-group unsent tables; unsentMsgTable appends the group id.
     */
    private static final String unsentMsgTablePrefix = "tb_unsend_msg_";

    static final String needPopupColumn = "column_need_popup";
    /**
     * Shared name: the SMS tables store message time in it and the assistant chat table stores
     * creation time in it.
     */
    static final String timeColumn = "column_time";
    /**
     * Photo edit id; readers cast it to a number before sorting.
     */
    static final String editIdColumn = "edit_id";
    static final String deviceIdColumn = "column_device_id";
    static final String uploaderTypeColumn = "uploader_type";
    static final String uploaderIdColumn = "uploader_id";
    static final String uploadTimeColumn = "upload_time";
    static final String objectNameColumn = "oject_name";
    static final String fileTypeColumn = "file_type";
    static final String filePathColumn = "file_path";
    static final String tipColumn = "tip";
    static final String photoInfoIdColumn = "photo_info_id";

    static final String videoIdColumn = "video_id";
    static final String startTimeColumn = "start_time";
    static final String fileNameColumn = "file_name";
    static final String videoLengthColumn = "video_length";

    static final String bookBarCodeColumn = "book_bar_code";
    static final String bookCoverColumn = "book_cover";
    static final String bookDefaultVersionColumn = "book_default_book_version";
    static final String bookCreateTimeColumn = "book_create_time";
    static final String bookCreateUserNameColumn = "book_create_user_name";
    static final String bookNameColumn = "book_name";
    static final String bookPackBookUrlColumn = "book_pack_book_url";
    static final String bookPackCoverUrlColumn = "book_pack_cover_url";
    static final String bookPbBookCodeColumn = "book_pb_book_code";
    static final String bookPublisherColumn = "book_publisher";
    static final String bookResIdColumn = "book_res_id";
    static final String bookTypeColumn = "book_type";
    static final String bookVersionColumn = "book_version";
    static final String bookContentColumn = "book_content";
    static final String bookUploadedColumn = "book_uploaded";

    static final String plainMsgIdColumn = "msg_id";
    static final String plainUserTypeColumn = "user_type";
    static final String plainUserIdColumn = "user_id";
    static final String plainUserNameColumn = "user_name";
    static final String plainContentTypeColumn = "content_type";
    static final String plainContentColumn = "content";
    static final String plainTimeColumn = "time";
    /*图书的bookId*/
    static final String bookIdColumn = "book_id";

    /**
     * The message type is stored as text and parsed with Integer.parseInt by every reader.
     */
    private static final String msgTypeColumn = "column_msg_type";
    private static final String msgIdColumn = "column_msg_id";
    static final String userIdColumn = "column_user_id";
    private static final String sendTimeColumn = "column_send_time";
    private static final String contentCacheColumn = "column_content_cache";
    private static final String contentColumn = "column_content";
    private static final String sizeColumn = "column_size";
    /**
     * Same text as pushedIsReadColumn, and also the read column of the SMS tables, so one name
     * serves several tables.
     */
    private static final String isReadColumn = "column_is_read";
    private static final String isDeletedColumn = "column_is_deleted";
    /**
     * Autoincrement key of the unsent tables; the app side carries it negated as the message id.
     */
    private static final String fakeMsgIdColumn = "column_fake_msg_id";
    /**
     * Added to older sent tables by ensureSendMsgSubUserColumn when missing.
     */
    private static final String subUserIdColumn = "column_sub_user_id";
    private static final String imgTempUrlColumn = "column_img_temp_url";
    /**
     * Content text that saveSendMsg treats as replaceable: a stored message holding exactly this
     * text may be overwritten by a later copy with different content.
     */
    private static final String auditingPlaceholderText = "\u5386\u53f2\u6d88\u606f\u5ba1\u6838\u7ef4\u62a4\u4e2d";

    static final String playlistIdColumn = "column_playlist_id";
    static final String playlistNameColumn = "column_playlist_name";
    static final String playlistResIdColumn = "column_playlist_res_id";
    static final String playlistResSourceColumn = "column_playlist_res_source";
    static final String playlistUrlColumn = "column_playlist_url";
    static final String playlistSourceColumn = "column_playlist_source";
    static final String playlistAlbumIdColumn = "column_playlist_album_id";
    static final String playlistAuthorColumn = "column_playlist_author";
    static final String playlistHasRichColumn = "column_playlist_content_has_rich";
    static final String playlistIconUrlColumn = "column_playlist_icon_url";
    static final String playlistIndexColumn = "column_playlist_index";
    static final String playlistDurationColumn = "column_playlist_duration";
    static final String playlistListenDurationColumn = "column_playlist_listen_duration";
    static final String playlistLimitListenTimeColumn = "column_playlist_limit_listen_time";
    static final String playlistSingleIndexColumn = "column_playlist_single_index";

    /**
     * Holds the server's message id; getMaxPushedId, the delete and expire methods and the id
     * lookups all key on it.
     */
    static final String pushedIdColumn = "column_id";
    static final String pushedTitleColumn = "column_title";
    static final String pushedDescriptionColumn = "column_descrption";
    static final String pushedImageUrlColumn = "column_img_url";
    static final String pushedSendTimeColumn = "column_push_time";
    static final String pushedAcceptorTypeColumn = "column_acceptor_device_type";
    static final String pushedJumpTypeColumn = "column_jump_type";
    static final String pushedJumpUrlColumn = "column_jump_url";
    static final String pushedTipsColumn = "column_msg_tips";
    /**
     * Text date that the expiry queries parse with strftime; the delete and clear methods set it
     * to the epoch start to expire a row.
     */
    static final String pushedOutEffectTimeColumn = "column_out_effect_time";
    static final String pushedIsAlertColumn = "column_is_alert";
    static final String pushedIsReadColumn = "column_is_read";

    /**
     * Story key read back by insertStory after an insert and used by every story lookup.
     */
    static final String storySaveIdColumn = "story_save_id";
    static final String storyIconColumn = "story_icon";
    static final String storyNameColumn = "story_name";
    static final String storyRoleColumn = "story_role";
    static final String storyTypeColumn = "story_type";
    static final String storyDurationColumn = "story_duration";
    static final String storyBgSoundInfoColumn = "story_bg_sound_info";
    static final String storyDetailListColumn = "story_detail_list";
    static final String modelStoryResInfoColumn = "model_story_res_info";
    static final String lastUpdateTimeColumn = "last_update_time";

    static final String musicNameColumn = "column_music_name";
    static final String musicUrlColumn = "column_music_url";
    /**
     * Source and resource id together identify a music item in deleteMusic and hasMusic.
     */
    static final String resSourceColumn = "column_res_source";
    static final String resIdColumn = "column_res_id";

    /**
     * Task id in the ask-state table; taskAskStateExists formats it into the SQL as a number.
     */
    static final String taskIdColumn = "task_id";
    static final String taskAskStateColumn = "task_ask_state";
    static final String taskLocalIdColumn = "task_local_id";
    static final String taskNameColumn = "task_name";
    static final String taskTtsColumn = "task_tts";
    static final String taskStartDateTimeColumn = "task_start_date_time";
    static final String taskLastCreateTimeColumn = "task_last_create_time";

    /**
     * History row id; the search history readers rank words by the largest one per word.
     */
    static final String searchHistoryIdColumn = "search_history_id";
    static final String searchHistoryWordColumn = "search_history_word";

    /**
     * Blob column holding the raw Bluetooth scan record bytes.
     */
    static final String scanRecordColumn = "scan_record";

    static final String nameColumn = "name";
    /**
     * Bluetooth address, the key of the scan record table.
     */
    static final String addressColumn = "address";

    /**
     * Per-device flag where 1 means unread SMS exist; any other value reads as none.
     */
    static final String hasUnreadSmsColumn = "column_has_unread_sms";

    /**
     * Row id of the column search histories, used for ordering.
     */
    static final String searchColumnHistoryIdColumn = "column_search_column_history_id";
    static final String searchColumnHistoryWordColumn = "column_search_column_history_word";
    static final String searchColumnIdColumn = "column_search_column_id";

    /**
     * Robot message id; range updates and deletes compare it with <= per device.
     */
    static final String cwRobotMessageIdColumn = "column_cw_robot_message_id";
    static final String cwRobotDeviceIdColumn = "column_cw_robot_device_id";
    static final String cwRobotMessageDataColumn = "column_cw_robot_message_data";
    static final String cwRobotMessageIsReadColumn = "column_cw_robot_message_is_read";

    /**
     * Stores the numeric value of AssistantType.
     */
    static final String typeColumn = "column_type";
    static final String questionTypeColumn = "column_question_type";
    static final String questionTextColumn = "column_question_text";
    static final String questionUrlColumn = "column_question_url";
    static final String answerStringColumn = "column_answer_string";
    /**
     * Key of assistant chats; also the column the chat pager compares against messageId.
     */
    static final String chatIdColumn = "column_chat_id";

    /**
     * Kind of counter in tb_unread_count; only the two invite keys below are used in this class.
     */
    static final String unreadTypeColumn = "column_unread_type";
    static final String unreadCountColumn = "column_unread_count";
    /**
     * The two kinds stored in tb_unread_count; deviceCategory 2 maps to the pet key and every
     * other category to the plain one.
     */
    private static final String inviteApplyValue = "invite_apply";
    private static final String inviteApplyPetValue = "invite_apply_pet";

    /**
     * Primary key of the per-device SMS tables.
     */
    static final String smsIdColumn = "column_sms_id";
    static final String keyColumn = "column_key";
    static final String phoneColumn = "column_phone";
    static final String smsContentColumn = "column_sms_content";

    /**
     * Same text as pushedIdColumn, used here on the JieLi device table to order its rows.
     */
    static final String jieLiRowIdColumn = "column_id";
    static final String nicknameColumn = "column_nickname";

    /**
     * Key of the per-group unread count table.
     */
    static final String groupIdColumn = "column_group_id";
}
