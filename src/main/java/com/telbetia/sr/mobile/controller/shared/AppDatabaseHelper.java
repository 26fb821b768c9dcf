/*
 * Defines the local SQLite schema as SQL string constants and applies it through the
 * SQLiteOpenHelper callbacks. A fresh database runs onCreate, which executes the current create
 * statement of each table. An older database runs onUpgrade instead: its switch enters at the
 * stored version and falls through every later case up to the version given in the constructor.
 * Tables created during an upgrade use the same current statements as onCreate, so later alter
 * steps are guarded to skip columns those statements already include. Two upgrade steps also read
 * music collection rows and fill in a derived resource ID.
 */
package com.telbetia.sr.mobile.controller.shared;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telbetia.sr.mobile.utility.CryptoUtil;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 创建消息聊天室未读数量表
     * 消息聊天室ID
     * 消息未读数量
     **/
    private static final String SQL_CREATE_MSG_GROUP_UNREAD_COUNT = "create table if not exists tb_msg_group_unread_count (column_group_id TEXT,column_unread_count INTEGER)";

    /**
     * 创建个人助手聊天列表
     * 聊天记录ID 自增ID
     * 聊天记录类型
     * 聊天问题类型
     * 问题内容
     * 问题图片url
     * 回答内容
     * 回答时间
     * 设备ID
     **/
    private static final String SQL_CREATE_ASSISTANT_CHAT = "create table if not exists tb_assistant_chat(column_chat_id INTEGER PRIMARY KEY AUTOINCREMENT,column_type INTEGER,column_question_type INTEGER,column_question_text TEXT,column_question_url TEXT,column_answer_string TEXT,column_time INTEGER,column_device_id TEXT default \"\")";
    /**
     * Used only during upgrades, for assistant chat tables that existed before this pass; adding a
     * column that a table already has makes SQLite fail with a duplicate column error.
     */
    private static final String SQL_ADD_ASSISTANT_CHAT_DEVICE_ID = "alter table tb_assistant_chat add column_device_id TEXT default \"\"";

    /**
     * 未读消息数量表
     **/
    private static final String SQL_CREATE_UNREAD_COUNT = "create table if not exists tb_unread_count (column_unread_type TEXT,column_unread_count INTEGER)";

    /**
     * 收藏的音乐列表
     **/
    private static final String SQL_CREATE_MUSIC_COLLECTION_BASIC = "create table if not exists tb_music_collection (column_music_name TEXT,column_music_url TEXT)";
    /**
     * Full form used by onCreate; upgrades from version 1 create the BASIC form instead and then
     * add the two resource columns in case 2, ending with the same columns.
     */
    private static final String SQL_CREATE_MUSIC_COLLECTION = "create table if not exists tb_music_collection (column_music_name TEXT,column_music_url TEXT,column_res_source INTEGER,column_res_id TEXT)";
    /**
     * Rows already in the collection get resource source 0 through the default.
     */
    private static final String SQL_ADD_MUSIC_COLLECTION_RES_SOURCE = "alter table tb_music_collection add column_res_source integer default 0";
    /**
     * Rows present when this runs start with an empty resource ID, which the version 3 and 4 steps
     * replace with a hash.
     */
    private static final String SQL_ADD_MUSIC_COLLECTION_RES_ID = "alter table tb_music_collection add column_res_id TEXT DEFAULT \"\"";

    /**
     * 与个人助手删除聊天设备表
     **/
    private static final String SQL_CREATE_DEVICE_CHAT_DELETE = "create table if not exists tb_device_chat_delete (column_device_id TEXT,column_chat_id INTEGER)";

    /**
     * Created in the version 3 step, dropped again in the version 9 step and absent from onCreate,
     * so a database at the current version has no such table.
     */
    private static final String SQL_CREATE_FEEDBACK_MSG_INFO = "create table if not exists tb_feedback_msg_info (msg_id BIGINT,user_type INTEGER,user_id TEXT,user_name TEXT,content_type INTEGER,content TEXT,time BIGINT )";

    /**
     * 自定义任务
     **/
    private static final String SQL_CREATE_TASK_CREATE_HISTORY = "create table if not exists tb_task_create_history (task_local_id INTEGER PRIMARY KEY AUTOINCREMENT,task_name TEXT,task_tts TEXT,task_last_create_time BIGINT )";
    /**
     * No create statement in this class defines tb_custom_task_history; the version 6 step drops
     * it and then makes sure tb_task_create_history exists.
     */
    private static final String SQL_DROP_CUSTOM_TASK_HISTORY = "drop table if exists tb_custom_task_history";

    /**
     * 任务确认状态表
     **/
    private static final String SQL_CREATE_TASK_ASK_STATE = "create table if not exists tb_task_ask_state (task_id INTEGER,task_ask_state INTEGER,task_start_date_time INTEGER )";

    // 照片信息表
    private static final String SQL_CREATE_PHOTO_INFO = "create table if not exists tb_photo_info (photo_info_id INTEGER PRIMARY KEY AUTOINCREMENT,edit_id INTEGER NOT NULL ,column_device_id TEXT,uploader_type TEXT,uploader_id TEXT,upload_time TEXT,oject_name TEXT,file_type TEXT,file_path TEXT,tip TEXT )";
    /**
     * Paired with SQL_DROP_RECORD_VIDEO_INFO in the version 8 step to rebuild both media tables,
     * so rows stored in them before that step are discarded.
     */
    private static final String SQL_DROP_PHOTO_INFO = "drop table if exists tb_photo_info";

    // 视频录制信息
    private static final String SQL_CREATE_RECORD_VIDEO_INFO = "create table if not exists tb_record_video_info (video_id INTEGER PRIMARY KEY AUTOINCREMENT,column_user_id TEXT,column_device_id TEXT,file_path TEXT,start_time INTEGER,file_name TEXT,video_length INTEGER NOT NULL)";
    private static final String SQL_DROP_RECORD_VIDEO_INFO = "drop table if exists tb_record_video_info";
    /**
     * Applied in the version 9 step, removing the table that the version 3 step created.
     */
    private static final String SQL_DROP_FEEDBACK_MSG_INFO = "drop table if exists tb_feedback_msg_info";

    /**
     * 创建设备是否有未读短信的表
     **/
    private static final String SQL_CREATE_DEVICE_SMS_UNREAD = "create table if not exists tb_device_sms_unread (column_device_id TEXT,column_has_unread_sms INTEGER)";

    /**
     * 推送的消息列表
     */
    private static final String SQL_CREATE_PUSHED_MSG = "create table if not exists tb_pushed_msg (column_id INTEGER PRIMARY KEY,column_need_popup INTEGER,column_title TEXT,column_descrption TEXT,column_img_url TEXT,column_push_time TEXT,column_acceptor_device_type TEXT,column_jump_url TEXT,column_jump_type INTEGER,column_msg_tips TEXT,column_out_effect_time TEXT,column_is_alert INTEGER,column_is_read INTEGER)";

    /**
     * 搜索历史记录
     */
    private static final String SQL_CREATE_SEARCH_HISTORY = "create table if not exists tb_search_history (search_history_id INTEGER PRIMARY KEY AUTOINCREMENT,search_history_word TEXT)";

    /**
     * 创建应用收听播放列表
     **/
    private static final String SQL_CREATE_APP_PLAYLIST = "create table if not exists tb_app_playlist (column_playlist_id INTEGER PRIMARY KEY AUTOINCREMENT,column_playlist_name TEXT,column_playlist_res_id TEXT,column_playlist_res_source INTEGER,column_playlist_url TEXT,column_playlist_source TEXT,column_playlist_album_id TEXT,column_playlist_author TEXT,column_playlist_content_has_rich INTEGER,column_playlist_icon_url TEXT,column_playlist_index INTEGER,column_playlist_duration INTEGER,column_playlist_listen_duration INTEGER,column_playlist_limit_listen_time INTEGER default 1,column_playlist_single_index INTEGER default 0)";
    /**
     * Guarded by oldVersion > 13 in onUpgrade, because a playlist table created in the version 13
     * step already has this column.
     */
    private static final String SQL_ADD_PLAYLIST_LIMIT_LISTEN_TIME = "alter table tb_app_playlist add column_playlist_limit_listen_time INTEGER default 1";
    /**
     * Applied in the version 17 step under the same oldVersion > 13 guard, for the same reason.
     */
    private static final String SQL_ADD_PLAYLIST_SINGLE_INDEX = "alter table tb_app_playlist add column_playlist_single_index INTEGER default 0";

    /**
     * 创建录制的故事表
     **/
    private static final String SQL_CREATE_RECORD_STORY = "create table if not exists tb_record_story (story_save_id INTEGER PRIMARY KEY AUTOINCREMENT,story_icon TEXT,story_name TEXT,story_role TEXT,story_type INTEGER,story_duration INTEGER,story_bg_sound_info TEXT,story_detail_list TEXT,model_story_res_info TEXT,last_update_time INTEGER DEFAULT 0)";
    /**
     * Run only when oldVersion > 12, because a story table created in the version 12 step already
     * includes last_update_time.
     */
    private static final String SQL_ADD_STORY_LAST_UPDATE_TIME = "alter table tb_record_story add last_update_time INTEGER DEFAULT 0";

    /**
     * 创建专栏搜索历史
     */
    private static final String SQL_CREATE_SEARCH_COLUMN_HISTORY = "create table if not exists tb_search_column_history (column_search_column_history_id INTEGER PRIMARY KEY AUTOINCREMENT,column_search_column_id TEXT,column_search_column_history_word TEXT)";

    /**
     * 创建学习计划搜索历史
     */
    private static final String SQL_CREATE_SEARCH_STUDY_PLAN_HISTORY = "create table if not exists tb_search_study_plan_history (search_history_id INTEGER PRIMARY KEY AUTOINCREMENT,search_history_word TEXT)";

    /**
     * 创建设备表（设备ID、昵称）
     **/
    private static final String SQL_CREATE_JIE_LI_DEVICE = "create table if not exists tb_jie_li_device (column_id INTEGER PRIMARY KEY AUTOINCREMENT,column_device_id TEXT,column_nickname TEXT)";

    /**
     * 创建蓝牙扫描记录表
     */
    private static final String SQL_CREATE_BLUETOOTH_SCAN_RECORD = "create table if not exists tb_bluetooth_scan_record (address TEXT PRIMARY KEY,name TEXT,scan_record BLOB)";

    // 绘本搜索历史
    private static final String SQL_CREATE_PICTURE_BOOK_SEARCH_HISTORY = "create table if not exists tb_picture_book_search_history (search_history_id INTEGER PRIMARY KEY AUTOINCREMENT,search_history_word TEXT)";
    // 绘本记录
    private static final String SQL_CREATE_PICTURE_BOOK = "create table if not exists tb_record_picture_book (book_id INTEGER PRIMARY KEY,book_bar_code TEXT,book_cover TEXT,book_create_time INTEGER,book_create_user_name TEXT,book_default_book_version TEXT,book_name TEXT,book_pack_book_url TEXT,book_pack_cover_url TEXT,book_pb_book_code TEXT,book_publisher TEXT,book_res_id INTEGER,book_type INTEGER,book_version TEXT,book_uploaded INTEGER,book_content TEXT)";
    // 绘本专栏历史
    private static final String SQL_CREATE_PICTURE_BOOK_SEARCH_COLUMN_HISTORY = "create table if not exists tb_picture_book_search_column_history (column_search_column_history_id INTEGER PRIMARY KEY AUTOINCREMENT,column_search_column_id TEXT,column_search_column_history_word TEXT)";
    // 语法搜索历史
    private static final String SQL_CREATE_GRAMMAR_SEARCH_HISTORY = "create table if not exists tb_grammar_explanation_search_history (search_history_id INTEGER PRIMARY KEY AUTOINCREMENT,search_history_word TEXT)";

    // CW机器人消息
    private static final String SQL_CREATE_CW_ROBOT_MESSAGE = "create table if not exists tb_cw_robot_message (column_cw_robot_message_id INTEGER PRIMARY KEY,column_cw_robot_device_id TEXT,column_cw_robot_message_data TEXT,column_cw_robot_message_is_read INTEGER)";

    /**
     * 构造方法
     */
    public AppDatabaseHelper(Context context, String name) {
        // Version 21 must stay one above the last case in onUpgrade, since an upgrade from 20 runs
        // only case 20. A schema change means raising this number, appending a new case at the end
        // of the switch, and adding the same table or column to onCreate so that fresh and
        // upgraded databases match.
        super(context, name, null, 21);
    }

    /**
     * Runs only for a database with no stored version. Its result must equal what the full upgrade
     * chain produces, since both paths end at version 21; the feedback table is left out here
     * because the upgrades drop it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建消息聊天室的未读消息表
        db.execSQL(SQL_CREATE_MSG_GROUP_UNREAD_COUNT);
        // 创建个人助手聊天列表
        db.execSQL(SQL_CREATE_ASSISTANT_CHAT);
        // 创建通用未读列表
        db.execSQL(SQL_CREATE_UNREAD_COUNT);
        // 创建收藏的音乐列表
        db.execSQL(SQL_CREATE_MUSIC_COLLECTION);
        // 创建与个人助手删除聊天设备表
        db.execSQL(SQL_CREATE_DEVICE_CHAT_DELETE);
        db.execSQL(SQL_CREATE_TASK_CREATE_HISTORY);
        db.execSQL(SQL_CREATE_TASK_ASK_STATE);
        db.execSQL(SQL_CREATE_PHOTO_INFO);
        db.execSQL(SQL_CREATE_RECORD_VIDEO_INFO);
        db.execSQL(SQL_CREATE_DEVICE_SMS_UNREAD);
        db.execSQL(SQL_CREATE_PUSHED_MSG);
        db.execSQL(SQL_CREATE_SEARCH_HISTORY);
        db.execSQL(SQL_CREATE_RECORD_STORY);
        db.execSQL(SQL_CREATE_APP_PLAYLIST);
        db.execSQL(SQL_CREATE_SEARCH_COLUMN_HISTORY);
        db.execSQL(SQL_CREATE_SEARCH_STUDY_PLAN_HISTORY);
        db.execSQL(SQL_CREATE_JIE_LI_DEVICE);
        db.execSQL(SQL_CREATE_BLUETOOTH_SCAN_RECORD);
        db.execSQL(SQL_CREATE_PICTURE_BOOK_SEARCH_HISTORY);
        db.execSQL(SQL_CREATE_PICTURE_BOOK);
        db.execSQL(SQL_CREATE_PICTURE_BOOK_SEARCH_COLUMN_HISTORY);
        db.execSQL(SQL_CREATE_GRAMMAR_SEARCH_HISTORY);
        db.execSQL(SQL_CREATE_CW_ROBOT_MESSAGE);
    }

    /**
     * The cases have no break, so a database at version 3 runs cases 3 through 20 in order. Each
     * case must leave the schema exactly as the next case expects, so existing cases should not be
     * reordered or edited.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 各版本升级依次贯穿执行
        switch (oldVersion) {
            // A version 1 database has only the group unread table. The music collection is
            // created in its basic form so that case 2 can add the resource columns without
            // hitting duplicates.
            case 1:
                // 创建个人助手聊天列表
                db.execSQL(SQL_CREATE_ASSISTANT_CHAT);
                // 创建通用未读列表
                db.execSQL(SQL_CREATE_UNREAD_COUNT);
                // 创建收藏的音乐列表
                db.execSQL(SQL_CREATE_MUSIC_COLLECTION_BASIC);
                // 创建与个人助手删除聊天设备表
                db.execSQL(SQL_CREATE_DEVICE_CHAT_DELETE);
            case 2:
                // 增加收藏的资源源信息
                db.execSQL(SQL_ADD_MUSIC_COLLECTION_RES_SOURCE);
                db.execSQL(SQL_ADD_MUSIC_COLLECTION_RES_ID);
            // Runs in its own transaction so the new table and all hash updates commit together.
            // Each row with an empty column_res_id gets the SHA-1 hex of its name followed by its
            // URL: for name "a" and URL "b" the input is "ab". Rows are written back by matching
            // name and URL, so rows sharing both values get the same ID.
            case 3:
                db.beginTransaction();
                db.execSQL(SQL_CREATE_FEEDBACK_MSG_INFO);
                // 更新旧数据
                String sqlQueryResIdNone = String.format(
                        "select * from %s where %s = \"\"",
                        "tb_music_collection", "column_res_id");
                Cursor cursor1 = db.rawQuery(sqlQueryResIdNone, null);
                while (cursor1.moveToNext()) {
                    String name = cursor1.getString(cursor1.getColumnIndex("column_music_name"));
                    String url = cursor1.getString(cursor1.getColumnIndex("column_music_url"));
                    String sha1 = CryptoUtil.sha1Hex(name + url);
                    ContentValues values1 = new ContentValues();
                    values1.put("column_res_id", sha1);
                    db.update("tb_music_collection",
                            values1,
                            "column_music_name= ? and column_music_url= ?",
                            new String[]{name, url});
                }
                cursor1.close();
                db.setTransactionSuccessful();
                db.endTransaction();
            // Repeats the backfill but also matches null IDs. A database entering at version 3
            // passes through both steps, and rows already filled in by case 3 no longer match
            // here.
            case 4:
                db.beginTransaction();
                // 更新资源ID为空的数据
                String sqlQueryResIdNull = String.format(
                        "select * from %s where %s is null or %s = \"\"",
                        "tb_music_collection",
                        "column_res_id",
                        "column_res_id");
                Cursor cursor2 = db.rawQuery(sqlQueryResIdNull, null);
                while (cursor2.moveToNext()) {
                    String name = cursor2.getString(cursor2.getColumnIndex("column_music_name"));
                    String url = cursor2.getString(cursor2.getColumnIndex("column_music_url"));
                    String sha1 = CryptoUtil.sha1Hex(name + url);
                    ContentValues values2 = new ContentValues();
                    values2.put("column_res_id", sha1);
                    db.update("tb_music_collection",
                            values2,
                            "column_music_name= ? and column_music_url= ?",
                            new String[]{name, url});
                }
                cursor2.close();
                db.setTransactionSuccessful();
                db.endTransaction();
            // Both creates use if not exists, so the create of tb_task_create_history in case 6
            // does nothing when this case has already run.
            case 5:
                // 创建自定义任务表
                db.execSQL(SQL_CREATE_TASK_CREATE_HISTORY);
                db.execSQL(SQL_CREATE_TASK_ASK_STATE);
            case 6:
                db.execSQL(SQL_DROP_CUSTOM_TASK_HISTORY);
                db.execSQL(SQL_CREATE_TASK_CREATE_HISTORY);
            case 7:
                db.execSQL(SQL_CREATE_PHOTO_INFO);
                db.execSQL(SQL_CREATE_RECORD_VIDEO_INFO);
            // Drops and recreates the photo and video tables, including any created by case 7 in
            // the same pass. Existing rows are lost, and the tables take their current
            // definitions, in which edit_id and video_length are NOT NULL.
            case 8:
                db.execSQL(SQL_DROP_PHOTO_INFO);
                db.execSQL(SQL_DROP_RECORD_VIDEO_INFO);
                db.execSQL(SQL_CREATE_PHOTO_INFO);
                db.execSQL(SQL_CREATE_RECORD_VIDEO_INFO);
            case 9:
                db.execSQL(SQL_DROP_FEEDBACK_MSG_INFO);
            case 10:
                db.execSQL(SQL_CREATE_DEVICE_SMS_UNREAD);
                db.execSQL(SQL_CREATE_PUSHED_MSG);
            case 11:
                db.execSQL(SQL_CREATE_SEARCH_HISTORY);
            case 12:
                db.execSQL(SQL_CREATE_RECORD_STORY);
            case 13:
                db.execSQL(SQL_CREATE_APP_PLAYLIST);
            case 14:
                db.execSQL(SQL_CREATE_SEARCH_COLUMN_HISTORY);
            case 15:
                db.execSQL(SQL_CREATE_SEARCH_STUDY_PLAN_HISTORY);
            // Each alter below runs only if its table existed before this pass, because a table
            // created earlier in the same pass already has the column. For example, from version
            // 1, case 1 creates assistant chat with column_device_id, so oldVersion > 1 skips the
            // alter; from version 5 the alter runs.
            case 16:
                // 录制故事表增加更新时间
                if (oldVersion > 12) {
                    db.execSQL(SQL_ADD_STORY_LAST_UPDATE_TIME);
                }
                db.execSQL(SQL_CREATE_JIE_LI_DEVICE);
                // 蓝牙扫描记录表
                db.execSQL(SQL_CREATE_BLUETOOTH_SCAN_RECORD);
                // 个人助手聊天记录关联设备ID
                if (oldVersion > 1) {
                    db.execSQL(SQL_ADD_ASSISTANT_CHAT_DEVICE_ID);
                }
                // 播放列表限时收听
                if (oldVersion > 13) {
                    db.execSQL(SQL_ADD_PLAYLIST_LIMIT_LISTEN_TIME);
                }
            // For oldVersion 14 through 17 the playlist table predates this pass and gets
            // column_playlist_single_index here; for 13 or lower, the create in case 13 already
            // included it.
            case 17:
                // 播放列表单曲序号
                if (oldVersion > 13) {
                    db.execSQL(SQL_ADD_PLAYLIST_SINGLE_INDEX);
                }
            // From here on each step only adds new tables with if not exists, so none of them
            // needs a guard.
            case 18:
                // 绘本搜索历史
                db.execSQL(SQL_CREATE_PICTURE_BOOK_SEARCH_HISTORY);
                // 绘本记录
                db.execSQL(SQL_CREATE_PICTURE_BOOK);
                // 绘本专栏历史
                db.execSQL(SQL_CREATE_PICTURE_BOOK_SEARCH_COLUMN_HISTORY);
            case 19:
                // 语法搜索历史
                db.execSQL(SQL_CREATE_GRAMMAR_SEARCH_HISTORY);
            case 20:
                // CW机器人消息
                db.execSQL(SQL_CREATE_CW_ROBOT_MESSAGE);
        }
    }

    /**
     * The base class throws on a downgrade; with this empty body, opening the file with a lower
     * version leaves the existing tables unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
