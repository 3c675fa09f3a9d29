package com.torraro.retail.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.AudioModel;
import com.torraro.retail.database.bean.CheckOutModel;
import com.torraro.retail.database.bean.ImageErrorModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.database.bean.TaskListModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.MenuModel;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.UserInfoModel;
import com.torraro.retail.models.question.TaskListQuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDBHelper {

    private static final String DATABASE_NAME = "retail";
    /**
     * Schema version numbers. onUpgrade compares the version stored on the device against these to
     * decide which migration blocks run.
     */
    private static final int DATABASE_VERSION_4_3_6 = 41;
    private static final int DATABASE_VERSION_4_3_7 = 42;
    /**
     * Version handed to SQLiteOpenHelper. Raising it above the stored version is what makes the
     * next getWritableDatabase call run onUpgrade.
     */
    private static final int DATABASE_VERSION = DATABASE_VERSION_4_3_7;
    private static final String TABLE_USER = "tb_user";
    private static final String TABLE_IMAGE = "tb_image";
    private static final String TABLE_AUDIO = "tb_audio";
    private static final String TABLE_KPI = "tb_kpi";
    private static final String TABLE_STORE = "tb_store";
    private static final String TABLE_MENU = "tb_menu";
    private static final String TABLE_QUESTION = "tb_question";
    private static final String TABLE_TBL_RECORD = "tbl_record";
    private static final String TABLE_CHECK_OUT = "checkout";
    private static final String TABLE_TBL_TASK_RECORD = "tbl_task_record";
    private static final String TABLE_TBL_TASK_RECORD_OFFLINE = "tbl_task_record_offline";
    private static final String TABLE_TBL_SURVEY_ID_RECORD_OFFLINE = "tbl_survey_id_record_offline";
    private static final String TABLE_TASK_LIST = "tb_tasklist";
    private static final String TABLE_TASK_LIST_QUESTION = "tb_tasklist_question";
    /**
     * Column names shared by the create statements, the inserts and the cursor reads on
     * tbl_record. COMMENT maps to the column named content, not comment.
     */
    private static final String LISTIMG = "listImg";
    private static final String UPDATE_STATUS = "update_status";
    private static final String STORE_LOCATION_ID = "storelocationid";
    private static final String MEMO = "memo";
    private static final String COMMENT = "content";
    private static final String TAG = "DataDBHelper";
    /**
     * Shared handle that open() hands back and each method stores here, so all methods on one
     * DataDBHelper use the same connection until the open count falls back to zero.
     */
    private SQLiteDatabase mDB;

    private DatabaseHelper mDbHelper;

    /**
     * Number of open() calls not yet matched by closeDatabase(). The connection is opened when the
     * count goes from 0 to 1 and closed when it returns to 0.
     */
    private int mOpenCounter;

    /**
     * Each instance builds its own SQLiteOpenHelper for the database named retail. The open
     * counter and handle are per instance, so two instances count their opens independently.
     */
    public DataDBHelper(Context context) {
        if (mDbHelper == null) {
            mDbHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
    }

    // Table Create Statements
    // CheckLog table create statement
    private static final String CREATE_TABLE_SYNC_RECORD = "CREATE TABLE IF NOT EXISTS " + TABLE_TBL_RECORD + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "uuid TEXT, "
            + "panelistid TEXT , "
            + STORE_LOCATION_ID + " TEXT , "
            + "latitude TEXT , "
            + "longitude TEXT , "
            + "checkin_time TEXT , "
            + "checkout_time TEXT, "
            + "avatar TEXT, "
            + "listImg TEXT, "
            + COMMENT + " TEXT, "
            + UPDATE_STATUS + " TEXT, "
            + "store_address TEXT, "
            + "store_name TEXT, "
            + MEMO + " TEXT , "
            + "client_time TEXT, "
            + "duration TEXT, "
            + "is_route_setting_store INTEGER, "
            + "audioFilePath TEXT, "
            + "surveyid TEXT, "
            + "checkout_type TEXT, "
            + "record_id TEXT)";

    // task answer table create statement
    private static final String CREATE_TABLE_TASK_RECORD = "CREATE TABLE IF NOT EXISTS " + TABLE_TBL_TASK_RECORD + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "record_id TEXT , "
            + "list_image TEXT , "
            + "answer_data TEXT, "
            + "survey_title TEXT, "
            + "surveyid TEXT)";
    // check out table create statement
    private static final String CREATE_TABLE_CHECK_OUT = "CREATE TABLE IF NOT EXISTS " + TABLE_CHECK_OUT + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "panelistid TEXT , "
            + STORE_LOCATION_ID + " TEXT , "
            + "checkout_time TEXT, "
            + "record_id TEXT, "
            + "params TEXT)";
    // question table create statement
    private static final String CREATE_TABLE_QUESTION = "CREATE TABLE IF NOT EXISTS " + TABLE_QUESTION + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "surveyid TEXT, "
            + "panelistid TEXT, "
            + "questionid TEXT, "
            + "pubdate TEXT, "
            + "useranswer TEXT, "
            + "finalCheck TEXT)";
    // tasklist table create statement
    private static final String CREATE_TABLE_TASK_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_TASK_LIST + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "panelistid TEXT, "
            + "taskname TEXT, "
            + "taskdescription TEXT, "
            + "taskimage TEXT, "
            + "taskcompleted TEXT, "
            + "surveyid TEXT, "
            + "verificationtype TEXT, "
            + "created_date TEXT, "
            + "questions TEXT, "
            + "brief TEXT, "
            + "repeat TEXT, "
            + "delivery_type TEXT)";
    // Task List Question table create statement
    private static final String CREATE_TABLE_TASK_LIST_QUESTION = "CREATE TABLE IF NOT EXISTS "
            + TABLE_TASK_LIST_QUESTION + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "panelistid TEXT, "
            + "surveyid TEXT, "
            + "questions TEXT, "
            + "updated_date TEXT)";
    // task record offline table create statement
    private static final String CREATE_TABLE_TASK_RECORD_OFFLINE = "CREATE TABLE IF NOT EXISTS " + TABLE_TBL_TASK_RECORD_OFFLINE + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "record_id TEXT, "
            + "questionid TEXT , "
            + "list_image TEXT , "
            + "answer_data TEXT , "
            + "saved_task_name TEXT, "
            + "finished_task TEXT)";

    // survey id record offline table create statement
    private static final String CREATE_TABLE_SURVEY_ID_RECORD_OFFLINE = "CREATE TABLE IF NOT EXISTS " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "uuid TEXT, "
            + "surveyid TEXT, "
            + "record_id TEXT, "
            + "created_date TEXT, "
            + "latitude TEXT , "
            + "longitude TEXT, "
            + "server_record_id TEXT, "
            + "client_time TEXT, "
            + "duration TEXT, "
            + "rd_id TEXT, "
            + "tracking_no TEXT, "
            + "request_id TEXT, "
            + "panelistid TEXT, "
            + "audioFilePath TEXT, "
            + "checkout_type TEXT, "
            + "real_task_id TEXT, "
            + "saved_task_name TEXT, "
            + "finished_task TEXT)";

    // kpi table create statement
    private static final String CREATE_TABLE_KPI = "CREATE TABLE IF NOT EXISTS " + TABLE_KPI + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "panelistid TEXT, "
            + "kpi_name TEXT, "
            + "type TEXT, "
            + "listitems TEXT, "
            + "duration Text)";

    // tb_store table create statement
    private static final String CREATE_TABLE_STORE = "CREATE TABLE IF NOT EXISTS " + TABLE_STORE + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "store_name TEXT, "
            + "address TEXT, "
            + "latitude TEXT, "
            + "longitude TEXT, "
            + "email TEXT, "
            + "telephone TEXT, "
            + "contact_person TEXT, "
            + "panelistid TEXT, "
            + "created_date TEXT, "
            + "updated_date TEXT, "
            + "name TEXT, "
            + "store_group_id TEXT, "
            + "store_group_name TEXT, "
            + "start_date TEXT, "
            + "end_date TEXT, "
            + "pastdate_limit TEXT, "
            + "storelocationid TEXT)";

    // tb_menu table create statement
    private static final String CREATE_TABLE_MENU = "CREATE TABLE IF NOT EXISTS " + TABLE_MENU + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "panelistid TEXT , "
            + "icon TEXT, "
            + "title TEXT, "
            + "url TEXT, "
            + "createdate TEXT, "
            + "type Text, "
            + "childItem TEXT)";

    /**
     * Audio retry rows written by insertAudioRetry and read back by getAudioRetry. They are
     * matched by surveyid and businesspanelist_id, and date holds the part of the file name before
     * its first underscore.
     */
    private static final String CREATE_TABLE_AUDIO = "CREATE TABLE IF NOT EXISTS " + TABLE_AUDIO + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "surveyid TEXT , "
            + "businesspanelist_id TEXT, "
            + "audioFilePath TEXT,"
            + "date TEXT)";

    /**
     * Image retry rows written by insertImageRetry. urlimage holds the toString text of the
     * model's path collection, and imageonly is stored exactly as given.
     */
    private static final String CREATE_TABLE_IMAGE = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGE + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "surveyid TEXT , "
            + "questionid TEXT , "
            + "businesspanelist_id TEXT, "
            + "imageonly TEXT, "
            + "urlimage TEXT,"
            + "date TEXT)";

    // tb_user table create statement
    private static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + TABLE_USER + " (" +
            "id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
            + "email TEXT , "
            + "password TEXT , "
            + "key_device_id TEXT , "
            + "panelistid TEXT , "
            + "accessKey TEXT , "
            + "data TEXT)";

    /**
     * SQLiteOpenHelper that owns schema creation and migration. It opens the file lazily, on the
     * first getWritableDatabase call made from open().
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs only when the database file has no version yet. Every statement uses IF NOT EXISTS,
         * so onUpgrade can call this again to add tables missing from an older schema without
         * touching the tables that already exist.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SYNC_RECORD);
            db.execSQL(CREATE_TABLE_TASK_RECORD);
            db.execSQL(CREATE_TABLE_CHECK_OUT);
            db.execSQL(CREATE_TABLE_QUESTION);
            db.execSQL(CREATE_TABLE_TASK_LIST);
            db.execSQL(CREATE_TABLE_KPI);
            db.execSQL(CREATE_TABLE_TASK_LIST_QUESTION);
            db.execSQL(CREATE_TABLE_TASK_RECORD_OFFLINE);
            db.execSQL(CREATE_TABLE_SURVEY_ID_RECORD_OFFLINE);
            db.execSQL(CREATE_TABLE_STORE);
            db.execSQL(CREATE_TABLE_MENU);
            db.execSQL(CREATE_TABLE_AUDIO);
            db.execSQL(CREATE_TABLE_IMAGE);
            db.execSQL(CREATE_TABLE_USER);
        }

        /**
         * Called by SQLiteOpenHelper only when the stored version is below DATABASE_VERSION (42),
         * which means oldVersion is at most 41. Both blocks below therefore run on every upgrade,
         * in this order: table creation and the tbl_record and tb_tasklist columns first, then the
         * chat table drops and the finished_task migration.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "oldVersion: " + oldVersion + "," + "newVersion: " + newVersion);
            // onCreate leaves existing tables with their old columns. The columns that appear in
            // the current create statements are therefore appended to those tables here with ALTER
            // TABLE.
            if (oldVersion <= DATABASE_VERSION_4_3_6) {
                onCreate(db);
                // Each ALTER has its own try because SQLite rejects adding a column that already
                // exists, which happens whenever onCreate has just built the table with the full
                // column list. Separate blocks mean one rejected column does not skip the ones
                // after it.
                try {
                    db.execSQL("ALTER TABLE " + TABLE_TBL_RECORD + " ADD COLUMN " + MEMO + " TEXT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_TBL_RECORD + " ADD COLUMN store_address TEXT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_TBL_RECORD + " ADD COLUMN store_name TEXT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_TASK_LIST + " ADD COLUMN delivery_type TEXT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (oldVersion <= DATABASE_VERSION_4_3_7) {
                Log.w(TAG, "Add COLUMN upgrade");
                // Drops two tables that no create statement here defines. IF EXISTS makes these
                // statements do nothing on databases that never had the tables.
                db.execSQL("DROP TABLE IF EXISTS " + "tb_chat");
                db.execSQL("DROP TABLE IF EXISTS " + "tb_listchat");
                // Failures are logged instead of rethrown, so a column that is already present
                // cannot abort the upgrade before updateOfflineTaskFinished runs.
                try {
                    db.execSQL("ALTER TABLE " + TABLE_TBL_TASK_RECORD_OFFLINE + " ADD COLUMN saved_task_name TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Add COLUMN upgrade tbl_task_record_offline saved_task_name: " + e);
                }
                try {
                    db.execSQL("ALTER TABLE " + TABLE_TBL_TASK_RECORD_OFFLINE + " ADD COLUMN finished_task TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Add COLUMN upgrade tbl_task_record_offline finished_task: " + e);
                }
                try{
                    db.execSQL("ALTER TABLE " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE+ " ADD COLUMN saved_task_name TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Add COLUMN upgrade tbl_survey_id_record_offline saved_task_name: " + e);
                }
                try{
                    db.execSQL("ALTER TABLE " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE+ " ADD COLUMN finished_task TEXT");
                } catch (Exception e) {
                    Log.e(TAG, "Add COLUMN upgrade tbl_survey_id_record_offline finished_task: " + e);
                }
                // Runs after both finished_task columns exist. On tables that onCreate has just
                // created there are no rows, so nothing changes.
                updateOfflineTaskFinished(db);
            }
        }

        // marks every existing offline record as finished
        private void updateOfflineTaskFinished(SQLiteDatabase db) {
            // The subquery counts the whole table and the CASE is evaluated for each updated row.
            // An UPDATE only visits existing rows, so the count is at least 1 whenever it applies
            // and each row gets 1. Example: with 3 rows, Count is 3, which is not below 1, so all
            // three rows become 1. An empty table has nothing to update.
            String SQL_UPDATE_FINISHED_TASK_TBL_SURVEY_ID_RECORD_OFFLINE = "UPDATE " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE
                    + " SET finished_task  = CASE   WHEN       (SELECT Count( * ) FROM " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE
                    + ") < 1  \tTHEN \t\t0  \tELSE        1 END ";

            Log.d(TAG, "updateOfflineTaskFinished sql: " + SQL_UPDATE_FINISHED_TASK_TBL_SURVEY_ID_RECORD_OFFLINE);
            db.execSQL(SQL_UPDATE_FINISHED_TASK_TBL_SURVEY_ID_RECORD_OFFLINE);

            // Applies the same rule to tbl_task_record_offline, so answers saved before the
            // migration also read as finished.
            String SQL_UPDATE_FINISHED_TASK_TBL_TASK_RECORD_OFFLINE = "UPDATE " + TABLE_TBL_TASK_RECORD_OFFLINE
                    + " SET finished_task  = CASE   WHEN       (SELECT Count( * ) FROM " + TABLE_TBL_TASK_RECORD_OFFLINE
                    + ") < 1  \tTHEN \t\t0  \tELSE        1 END ";
            Log.d(TAG, "tbl_task_record_offline sql: " + SQL_UPDATE_FINISHED_TASK_TBL_SURVEY_ID_RECORD_OFFLINE);
            db.execSQL(SQL_UPDATE_FINISHED_TASK_TBL_TASK_RECORD_OFFLINE);
        }
    }

    /**
     * Increments the count and calls getWritableDatabase only on the first open, so nested calls
     * share one connection. enableWriteAheadLogging is applied again on every call. An exception
     * is only logged, and the current mDB, which may be null, is still returned. The method is
     * synchronized on this instance so that the count and the handle change together.
     */
    private synchronized SQLiteDatabase open() {

        try {
            mOpenCounter++;
            if (mOpenCounter == 1) {
                // Opening new database
                mDB = mDbHelper.getWritableDatabase();
            }
            mDB.enableWriteAheadLogging();
        } catch (Exception e) {
            Log.i(TAG, "closeDatabase Exception: " + e);
        }

        return mDB;
    }

    /**
     * Decrements the count, and tears the handle down only when the count reaches zero. It first
     * ends any transaction still open, which rolls it back unless it was marked successful, and
     * then closes the handle. Calling it more often than open() closes the connection under other
     * users; calling it less often keeps the connection open.
     */
    private synchronized void closeDatabase() {
        int mOpenCounter = this.mOpenCounter;
        this.mOpenCounter--;
        if (this.mOpenCounter == 0) {
            if (mDB != null) {
                if (mDB.inTransaction()) {
                    mDB.endTransaction();
                }
                if (mDB.isOpen()) {
                    mDB.close();
                }
            }
        }
    }

    /**
     * checkout : Table Check Out
     */

    /*
     * Create CheckOut
     */
    public long createCheckOutRecord(CheckOutModel checkOutModel) {
        // Returns -1 without writing when the model or its panelistid is empty, or when a row with
        // the same panelist, store location id and record id already exists. Otherwise it returns
        // the new row id, which is -1 if SQLite rejects the insert.
        if (checkOutModel == null || TextUtils.isEmpty(checkOutModel.panelistid)) return -1;
        // The duplicate check does its own open and close before this method's open(), so the
        // counter is back at its earlier value when the insert starts.
        if (isCheckOutModelExist(checkOutModel)) return -1;
        mDB = open();
        ContentValues values = new ContentValues();
        // The row stores the model's own storeLocationId and record_id fields, but the duplicate
        // check reads those keys from the params JSON. Duplicates are only caught when both carry
        // the same values.
        values.put(STORE_LOCATION_ID, checkOutModel.storeLocationId);
        values.put("record_id", checkOutModel.record_id);
        values.put("checkout_time", checkOutModel.checkout_time);
        values.put("panelistid", checkOutModel.panelistid);
        values.put("params", checkOutModel.params);

        // insert row
        long id = mDB.insert(TABLE_CHECK_OUT, null, values);
        Log.d("DbTrace", "createCheckOutRecord id: " + id);
        closeDatabase();
        return id;
    }

    /**
     * Looks for a checkout row with the model's panelistid and with the storelocationid and
     * record_id read from its params JSON. If params cannot be parsed or lacks either key, the
     * JSONException is swallowed and the method returns false. Example: params
     * {"storelocationid":"S1","record_id":"9"} for panelist P matches a row holding P, S1 and 9.
     */
    private boolean isCheckOutModelExist(CheckOutModel checkOutModel) {
        mDB = open();
        long count = 0;
        try {
            JSONObject jsonObject = new JSONObject(checkOutModel.params);
            String selectQuery = "SELECT " +
                    "* FROM " + TABLE_CHECK_OUT + " WHERE " +
                    "panelistid = ?" +
                    " AND " + STORE_LOCATION_ID + " = ?" +
                    " AND record_id = ?";
            Cursor c = mDB.rawQuery(selectQuery, new String[]{checkOutModel.panelistid,
                    jsonObject.getString(STORE_LOCATION_ID), jsonObject.getString("record_id")});
            if (c != null) {
                count = c.getCount();
                Log.d("DbTrace", "isCheckOutModelExist count: " + count);
                c.close();
                closeDatabase();
                return count > 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        closeDatabase();
        return false;
    }

    // delete all checkout by userid
    public void deleteCheckOut() {
        // The current user is the "userid" entry of AppHelper.sp. With no user stored nothing is
        // deleted, and other panelists' rows are never matched.
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return;
        mDB = open();
        // A non-exclusive transaction lets readers continue under write-ahead logging.
        // endTransaction in the finally block commits only because setTransactionSuccessful ran;
        // if delete throws, the transaction is rolled back.
        mDB.beginTransactionNonExclusive();
        try {
            mDB.delete(TABLE_CHECK_OUT, "panelistid = ?"
                    , new String[]{panelistid});
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
        closeDatabase();
    }

    // delete checkout by store id
    public void deleteCheckOut(String storelocationId) {
        // Removes only the current user's checkout rows for one store location. Both the user id
        // and the store id must be non-empty, otherwise nothing happens.
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return;
        if (TextUtils.isEmpty(storelocationId)) return;
        mDB = open();
        mDB.beginTransactionNonExclusive();
        try {
            mDB.delete(TABLE_CHECK_OUT, "panelistid = ? AND storelocationid = ?"
                    , new String[]{panelistid, storelocationId});
            mDB.setTransactionSuccessful();
        } finally {
            mDB.endTransaction();
        }
        closeDatabase();
    }

    // get all checkout record
    public List<CheckOutModel> getAllCheckOut() {
        // Returns an empty list, never null, when no user is stored or no rows match. Each model
        // is rebuilt from storelocationid and params, with panelistid set afterwards. record_id
        // and checkout_time are not read back.
        List<CheckOutModel> checkOutRecords = new ArrayList<>();
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return checkOutRecords;
        String selectQuery = "SELECT  * FROM " + TABLE_CHECK_OUT + " WHERE panelistid = ?";
        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, new String[]{panelistid});

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    CheckOutModel checkOutRecord = new CheckOutModel(
                            c.getString(c.getColumnIndex(STORE_LOCATION_ID)),
                            c.getString(c.getColumnIndex("params"))
                    );
                    checkOutRecord.panelistid = c.getString(c.getColumnIndex("panelistid"));
                    // adding to CheckOut list
                    checkOutRecords.add(checkOutRecord);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return checkOutRecords;
    }


    /**
     * Clears the current user's rows in tb_store, the table that createRouteSettingStore fills.
     * Other users' stores stay.
     */
    public void deleteRouteSettingStoreList() {
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return;
        mDB = open();
        mDB.delete(TABLE_STORE, "panelistid = ?",
                new String[]{panelistid});
        closeDatabase();
    }

    /**
     * Inserts one tb_tasklist row per call with no duplicate check, so repeated calls for the same
     * survey add separate rows. deleteTaskList removes all rows of a panelist. The model's
     * createdate field goes to the created_date column.
     */
    public void createTaskListRecord(TaskListModel taskListModel) {
        mDB = open();
        ContentValues values = new ContentValues();
        if (taskListModel != null) {
            values.put("panelistid", taskListModel.panelistid);
            values.put("surveyid", taskListModel.surveyid);
            values.put("taskname", taskListModel.taskname);
            values.put("taskdescription", taskListModel.taskdescription);
            values.put("taskimage", taskListModel.taskimage);
            values.put("taskcompleted", taskListModel.taskcompleted);
            values.put("verificationtype", taskListModel.verificationtype);
            values.put("created_date", taskListModel.createdate);
            values.put("questions", taskListModel.questions);
            values.put("brief", taskListModel.brief);
            values.put("repeat", taskListModel.repeat);
            values.put("delivery_type", taskListModel.delivery_type);
        }

        // insert row
        mDB.insert(TABLE_TASK_LIST, null, values);
        closeDatabase();
    }

    /**
     * new survey task list
     */
    public List<TaskListModel> getTaskList(String panelistId) {
        // Returns an empty list for an empty panelist id. It returns null when no rows match, when
        // the cursor is null or when any exception occurs, so callers have to handle both results.
        if (TextUtils.isEmpty(panelistId)) return new ArrayList<>();
        try {
            ArrayList<TaskListModel> taskLists = new ArrayList<>();
            String selectQuery = "SELECT * FROM " + TABLE_TASK_LIST
                    + " WHERE panelistid = ?";
            mDB = open();
            Cursor c = mDB.rawQuery(selectQuery, new String[]{panelistId});

            TaskListModel taskListModel;
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        taskListModel = new TaskListModel();
                        taskListModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                        taskListModel.panelistid = c.getString(c.getColumnIndex("panelistid"));
                        taskListModel.taskname = c.getString(c.getColumnIndex("taskname"));
                        taskListModel.taskdescription = c.getString(c.getColumnIndex("taskdescription"));
                        taskListModel.taskimage = c.getString(c.getColumnIndex("taskimage"));
                        taskListModel.taskcompleted = c.getString(c.getColumnIndex("taskcompleted"));
                        taskListModel.verificationtype = c.getString(c.getColumnIndex("verificationtype"));
                        taskListModel.createdate = c.getString(c.getColumnIndex("created_date"));
                        taskListModel.questions = c.getString(c.getColumnIndex("questions"));
                        taskListModel.brief = c.getString(c.getColumnIndex("brief"));
                        taskListModel.repeat = c.getString(c.getColumnIndex("repeat"));
                        taskListModel.delivery_type = c.getString(c.getColumnIndex("delivery_type"));
                        // adding to model list
                        taskLists.add(taskListModel);
                    } while (c.moveToNext());
                    // This return path closes the cursor and the database itself. The path for an
                    // empty cursor below closes them separately and then falls through to null.
                    c.close();
                    closeDatabase();
                    return taskLists;
                }
                c.close();
                closeDatabase();
            }
            return null;
        } catch (Exception e) {
            closeDatabase();
            return null;
        }
    }

    /**
     * Deletes every tb_tasklist row of the given panelist. An exception is swallowed after the
     * open count is released.
     */
    public void deleteTaskList(String panelistId) {
        if (TextUtils.isEmpty(panelistId)) {
            return;
        }
        try {
            mDB = open();
            mDB.delete(TABLE_TASK_LIST, "panelistid = ?",
                    new String[]{panelistId});
            closeDatabase();
        } catch (Exception e) {
            closeDatabase();
        }
    }

    /**
     * Empties tb_menu for all users; getMenu also reads without a user filter. An exception here
     * is swallowed.
     */
    public void deleteMenu() {
        try {
            mDB = open();
            mDB.delete(TABLE_MENU, null, null);
            closeDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * tb_question : Table Question
     */

    /**
     * Creating Question
     */
    public long createQuestionRecord(QuestionDataModel questionDataModel) {
        // Stores one answer row per call and does not replace earlier answers to the same
        // question, so a survey can hold several rows for one questionid. The readers pick one of
        // them by grouping or by overwriting. finalCheck stays null when the model has none.
        // Returns the new row id or -1.
        mDB = open();
        ContentValues values = new ContentValues();
        if (questionDataModel != null) {
            values.put("surveyid", questionDataModel.surveyid);
            values.put("panelistid", questionDataModel.panelistid);
            values.put("pubdate", questionDataModel.pubdate);
            values.put("useranswer", questionDataModel.useranswer);
            values.put("questionid", questionDataModel.questionid);
            if (questionDataModel.finalcheck != null) {
                values.put("finalCheck", questionDataModel.finalcheck);
            }
        }

        // insert row
        long question_id = mDB.insert(TABLE_QUESTION, null, values);
        closeDatabase();
        return question_id;
    }

    /**
     * Returns null unless both ids contain non-blank text and a matching row exists. GROUP BY
     * questionid folds all stored answers to the question into one row. SQLite takes the other
     * columns from one row of that group, and this query does not decide which one. finalCheck is
     * not copied into the model.
     */
    public QuestionDataModel getQuestionAnswer(String surveyId, String questionId) {
        if (surveyId != null && surveyId.trim().length() > 0 &&
                questionId != null && questionId.trim().length() > 0) {
            QuestionDataModel questionModel = new QuestionDataModel();
            String selectQuery = "SELECT * FROM " + TABLE_QUESTION + " WHERE " +
                    "surveyid = ? AND " +
                    "questionid = ?" +
                    " group by " + " questionid ";
            Log.d("DbTrace", "getQuestionAnswer selectQuery: " + selectQuery);
            mDB = open();
            // If open() failed and returned null, no query runs. The method still releases its
            // open count and then returns null.
            if (mDB != null) {
                Cursor c = mDB.rawQuery(selectQuery, new String[]{surveyId, questionId});

                if (c.moveToFirst()) {
                    do {
                        questionModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                        questionModel.questionid = c.getString(c.getColumnIndex("questionid"));
                        questionModel.pubdate = c.getString(c.getColumnIndex("pubdate"));
                        questionModel.useranswer = c.getString(c.getColumnIndex("useranswer"));
                        questionModel.panelistid = c.getString(c.getColumnIndex("panelistid"));
                    } while (c.moveToNext());
                    c.close();
                    closeDatabase();
                    return questionModel;
                }
                c.close();
            }
            closeDatabase();
        }
        return null;
    }

    /*
     * for matrix survey piping to get all result
     * */
    public List<QuestionDataModel> getQuestionAnswerForMatrixPiping(String surveyId, String questionId1, String questionId2) {
        // Always returns a list, which is empty when surveyId is empty or both question ids are
        // empty.
        List<QuestionDataModel> questions = new ArrayList<>();
        QuestionDataModel questionModel;
        if (TextUtils.isEmpty(surveyId) || (TextUtils.isEmpty(questionId1) && TextUtils.isEmpty(questionId2))) {
            return questions;
        }

        // With both ids given, IN plus GROUP BY returns at most one row per question, so at most
        // two models. With only one id there is no grouping, and every stored answer to that
        // question is returned. Example: questionId1 "" and questionId2 "q7" give the arguments
        // {surveyId, "q7"}.
        boolean hasBothQuestions = !TextUtils.isEmpty(questionId1) && !TextUtils.isEmpty(questionId2);
        String selectQuery = "SELECT * FROM " + TABLE_QUESTION + " WHERE " +
                "surveyid = ? AND " +
                (hasBothQuestions ? "questionid IN (?, ?)group by questionid" : "questionid = ?");
        String[] selectionArgs = hasBothQuestions ? new String[]{surveyId, questionId1, questionId2}
                : new String[]{surveyId, !TextUtils.isEmpty(questionId1) ? questionId1 : questionId2};
        mDB = open();
        if (mDB != null) {
            Cursor c = mDB.rawQuery(selectQuery, selectionArgs);

            if (c.moveToFirst()) {
                do {
                    questionModel = new QuestionDataModel();
                    questionModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                    questionModel.questionid = c.getString(c.getColumnIndex("questionid"));
                    questionModel.pubdate = c.getString(c.getColumnIndex("pubdate"));
                    questionModel.useranswer = c.getString(c.getColumnIndex("useranswer"));
                    questionModel.panelistid = c.getString(c.getColumnIndex("panelistid"));
                    // adding to model list
                    questions.add(questionModel);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return questions;
    }

    /**
     * Works like the two-argument version, but also requires finalCheck to equal the given text
     * and does no grouping. The loop overwrites one model, so the last row the cursor yields wins.
     * Returns null when any argument is blank or nothing matches.
     */
    public QuestionDataModel getQuestionAnswer(String surveyId, String questionId, String finalcheck) {
        QuestionDataModel questionModel = null;
        if (surveyId != null && surveyId.trim().length() > 0
                && questionId != null && questionId.trim().length() > 0
                && finalcheck != null && finalcheck.trim().length() > 0) {
            questionModel = new QuestionDataModel();
            String selectQuery = "SELECT * FROM " + TABLE_QUESTION + " WHERE " +
                    "surveyid = ? AND " +
                    "questionid = ? AND " +
                    "finalCheck = ?";
            mDB = open();
            Cursor c = mDB.rawQuery(selectQuery, new String[]{surveyId, questionId, finalcheck});

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        questionModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                        questionModel.questionid = c.getString(c.getColumnIndex("questionid"));
                        questionModel.pubdate = c.getString(c.getColumnIndex("pubdate"));
                        questionModel.useranswer = c.getString(c.getColumnIndex("useranswer"));
                        questionModel.panelistid = c.getString(c.getColumnIndex("panelistid"));
                    } while (c.moveToNext());
                    c.close();
                } else {
                    c.close();
                    closeDatabase();
                    return null;
                }
            } else {
                closeDatabase();
                return null;
            }
            closeDatabase();
            return questionModel;
        }
        return null;
    }

    // delete question by survey id
    public void deleteQuestion(String surveyId) {
        // Removes every stored answer of the survey for all panelists, because the filter is
        // surveyid alone.
        if (TextUtils.isEmpty(surveyId)) return;
        mDB = open();
        mDB.delete(TABLE_QUESTION, "surveyid = ?",
                new String[]{surveyId});
        closeDatabase();
    }

    /**
     * Returns true when tb_question holds at least one row for the survey id, counted with
     * DatabaseUtils.queryNumEntries. A null id returns false without querying; an empty string is
     * queried as it is.
     */
    public boolean isSurveyExist(String surveyId) {
        if (surveyId == null) return false;
        mDB = open();
        final long result = DatabaseUtils.queryNumEntries(mDB, TABLE_QUESTION, "surveyid=?", new String[]{surveyId});
        closeDatabase();
        return result > 0;
    }

    /**
     * panelistid is taken from the current "userid" preference, not from the model. Stores are
     * therefore filed under the signed-in user, and getRouteSettingStores must be given that id to
     * return them.
     */
    public void createRouteSettingStore(StoreModel storeModel) {
        mDB = open();
        ContentValues values = new ContentValues();
        if (storeModel != null) {
            values.put("latitude", storeModel.latitude);
            values.put("longitude", storeModel.longitude);
            values.put("email", storeModel.email);
            values.put("telephone", storeModel.telephone);
            values.put("contact_person", storeModel.contact_person);
            values.put("panelistid", AppHelper.sp.getString("userid", ""));
            values.put("created_date", storeModel.created_date);
            values.put("updated_date", storeModel.updated_date);
            values.put("storelocationid", storeModel.storelocationid);
            values.put("store_name", storeModel.store_name);
            values.put("address", storeModel.address);
            values.put("name", storeModel.name);
            values.put("store_group_id", storeModel.store_group_id);
            values.put("store_group_name", storeModel.store_group_name);
            values.put("pastdate_limit", storeModel.pastdate_limit);
            values.put("start_date", storeModel.start_date);
            values.put("end_date", storeModel.end_date);
        }

        // insert row
        mDB.insert(TABLE_STORE, null, values);
        closeDatabase();
    }

    /**
     * get all route setting stores of the panelist
     */
    public ArrayList<StoreModel> getRouteSettingStores(String panelistId) {
        // Returns an empty list when AppUtils.isValidString rejects the id, when nothing matches
        // or when the cursor is null. The integer id column is copied into StoreModel.id as text.
        ArrayList<StoreModel> stores = new ArrayList<>();
        if (!AppUtils.isValidString(panelistId)) {
            return stores;
        }

        String usersSelectQuery = "SELECT * FROM " + TABLE_STORE + " WHERE panelistid = ?";
        mDB = open();
        Cursor c = mDB.rawQuery(usersSelectQuery, new String[]{panelistId});

        StoreModel storeModel;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    storeModel = new StoreModel();
                    storeModel.latitude = c.getString(c.getColumnIndex("latitude"));
                    storeModel.longitude = c.getString(c.getColumnIndex("longitude"));
                    storeModel.email = c.getString(c.getColumnIndex("email"));
                    storeModel.telephone = c.getString(c.getColumnIndex("telephone"));
                    storeModel.contact_person = c.getString(c.getColumnIndex("contact_person"));
                    storeModel.created_date = c.getString(c.getColumnIndex("created_date"));
                    storeModel.updated_date = c.getString(c.getColumnIndex("updated_date"));
                    storeModel.storelocationid = c.getString(c.getColumnIndex("storelocationid"));
                    storeModel.store_name = c.getString(c.getColumnIndex("store_name"));
                    storeModel.address = c.getString(c.getColumnIndex("address"));
                    storeModel.name = c.getString(c.getColumnIndex("name"));
                    storeModel.store_group_id = c.getString(c.getColumnIndex("store_group_id"));
                    storeModel.store_group_name = c.getString(c.getColumnIndex("store_group_name"));
                    storeModel.start_date = c.getString(c.getColumnIndex("start_date"));
                    storeModel.end_date = c.getString(c.getColumnIndex("end_date"));
                    storeModel.pastdate_limit = c.getString(c.getColumnIndex("pastdate_limit"));
                    storeModel.id = c.getString(c.getColumnIndex("id"));

                    // adding to model list
                    stores.add(storeModel);
                } while (c.moveToNext());
            }
            c.close();
        } else {
            closeDatabase();
            return stores;
        }
        closeDatabase();
        return stores;
    }

    /**
     * The child menu list is serialized to JSON with Gson into childItem. getMenu parses it back
     * as a List of MenuModel, so child entries must stay MenuModel objects that Gson can
     * serialize.
     */
    public void createMenu(MenuModel menuModel) {
        mDB = open();
        ContentValues values = new ContentValues();
        if (menuModel != null) {
            values.put("icon", menuModel.icon);
            values.put("url", menuModel.url);
            values.put("title", menuModel.title);
            values.put("createdate", menuModel.createdate);
            values.put("panelistid", AppHelper.sp.getString("userid", ""));
            values.put("type", menuModel.type);
            Gson gson = new Gson();
            values.put("childItem", gson.toJson(menuModel.child));
        }

        // insert row
        mDB.insert(TABLE_MENU, null, values);
        closeDatabase();
    }

    /**
     * Reads every tb_menu row regardless of panelist, in table order, and rebuilds each model's
     * children from the childItem JSON. Returns an empty list when the table is empty.
     */
    public ArrayList<MenuModel> getMenu() {
        ArrayList<MenuModel> menuModels = new ArrayList<>();

        String selectQuery = "SELECT * FROM " + TABLE_MENU;
        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, null);
        MenuModel menuModel;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    menuModel = new MenuModel();
                    menuModel.icon = c.getString(c.getColumnIndex("icon"));
                    menuModel.url = c.getString(c.getColumnIndex("url"));
                    menuModel.title = c.getString(c.getColumnIndex("title"));
                    menuModel.panelistid = c.getString(c.getColumnIndex("panelistid"));
                    menuModel.createdate = c.getString(c.getColumnIndex("createdate"));
                    menuModel.type = c.getString(c.getColumnIndex("type"));
                    // A childItem that is null, or that holds the JSON literal null, leaves child
                    // as null.
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MenuModel>>() {
                    }.getType();
                    menuModel.child = gson.fromJson(c.getString(c.getColumnIndex("childItem")), listType);
                    menuModels.add(menuModel);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return menuModels;
    }

    /*
     * ==============================================================================================
     *  TABLE TASK LIST QUESTION
     * ==============================================================================================
     */
    public void createTaskListQuestionRecord(TaskListQuestionModel question) {
        // Appends a row with no duplicate check. The file name depends only on the two ids, so all
        // rows for one pair name the same file, and readers use the last row they get.
        mDB = open();
        ContentValues values = new ContentValues();
        if (question != null) {
            values.put("panelistid", question.panelistid);
            values.put("surveyid", question.surveyid);
            values.put("updated_date", question.updated_date);
            // questions are stored in a file, the column keeps the file name
            String fileName = question.panelistid + "_" + question.surveyid;
            // Example: panelist "12" and survey "34" give the file name "12_34". A null id becomes
            // the text "null" inside the name.
            AppUtils.writeToFile(AppHelper.getAppContext(), fileName, question.questions);
            values.put("questions", fileName);
        }
        // insert row
        mDB.insert(TABLE_TASK_LIST_QUESTION, null, values);
        closeDatabase();
    }

    /**
     * get the Task List Question of a survey
     */
    public String getTaskListQuestionJson(String surveyId) {
        // Returns "" when no user or survey id is set. Otherwise it takes the file name from the
        // last matching row and returns what AppUtils.readFromFile gives for it. If no row
        // matches, the name passed on is null. If reading throws, the result is null.
        Cursor c = null;
        String questions = "";

        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid) || TextUtils.isEmpty(surveyId)) return questions;

        String usersSelectQuery = "SELECT questions FROM " +
                TABLE_TASK_LIST_QUESTION + " WHERE " +
                "panelistid = ? AND " +
                "surveyid = ?";
        mDB = open();
        questions = null;
        c = mDB.rawQuery(usersSelectQuery, new String[]{panelistid, surveyId});
        String fileName = null;
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        fileName = c.getString(c.getColumnIndex("questions"));
                    } while (c.moveToNext());
                }
                c.close();
            }
            questions = AppUtils.readFromFile(AppHelper.getAppContext(), fileName);
        } catch (Exception e) {
            Log.d("DbTrace", "getTaskListQuestionJson Exception: " + e);
        }
        closeDatabase();
        return questions;
    }

    /**
     * Returns a new, empty TaskListQuestionModel instead of null when an id is missing or nothing
     * matches. Otherwise the fields come from the last matching row, with questions replaced by
     * the file contents read through AppUtils.readFromFile.
     */
    public TaskListQuestionModel getTaskListQuestion_v2(String surveyid) {
        Cursor c = null;
        TaskListQuestionModel taskListQuestionModel = new TaskListQuestionModel();

        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid) || TextUtils.isEmpty(surveyid)) return taskListQuestionModel;

        String usersSelectQuery = "SELECT " +
                "panelistid," +
                "surveyid," +
                "questions," +
                "updated_date" +
                " FROM " +
                TABLE_TASK_LIST_QUESTION + " WHERE " +
                "panelistid = ? AND " +
                "surveyid = ?";
        mDB = open();
        c = mDB.rawQuery(usersSelectQuery, new String[]{panelistid, surveyid});
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        taskListQuestionModel.panelistid = c.getString(c.getColumnIndex("panelistid"));
                        taskListQuestionModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                        String fileName = c.getString(c.getColumnIndex("questions"));
                        taskListQuestionModel.questions = AppUtils.readFromFile(AppHelper.getAppContext(), fileName);
                        taskListQuestionModel.updated_date = c.getString(c.getColumnIndex("updated_date"));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.e(TAG, "640 Exception : " + e);
                c.close();
            }
            c.close();
        }
        closeDatabase();
        return taskListQuestionModel;
    }

    /**
     * delete all task question list
     */
    public void deleteAllTaskListQuestionRecord() {
        // Deletes the current user's tb_tasklist_question rows; nothing is deleted when no user is
        // stored.
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return;
        mDB = open();
        mDB.delete(TABLE_TASK_LIST_QUESTION, "panelistid = ?",
                new String[]{panelistid});
        File cacheDir = new File(AppHelper.getAppContext().getFilesDir(), "/surveys/");
        if (!cacheDir.exists() && cacheDir.delete()) {
            Log.i(TAG, "file.delete()");
        }
        closeDatabase();
    }

    /**
     * TBL RECORD
     */

    public long createRecord(OfflineModel record) {
        // A fresh random UUID is stored with every row, so two inserts of identical data stay
        // distinguishable.
        String uuid = UUID.randomUUID().toString();
        mDB = open();
        ContentValues values = new ContentValues();
        values.put("panelistid", record.panelistid);
        values.put("latitude", record.latitude);
        values.put("longitude", record.longitude);
        values.put("checkin_time", record.checkin_time);
        values.put("checkout_time", record.checkout_time);
        values.put("avatar", record.avatar);
        values.put(LISTIMG, record.listImg);
        values.put(UPDATE_STATUS, record.update_status);
        values.put(COMMENT, record.comment);
        values.put(MEMO, record.memo);
        values.put("uuid", uuid);
        values.put("client_time", record.client_time);
        values.put("checkout_type", record.checkout_type);

        // checkin offline store
        if (AppUtils.isValideId(record.storelocationid)) {
            // Only a store location id that AppUtils.isValideId accepts brings store_name,
            // store_address and is_route_setting_store = 1 with it. For other records these
            // columns stay null, and getAllCheckInRecordOffline only sets isRouteSetting when the
            // column holds 1.
            values.put(STORE_LOCATION_ID, record.storelocationid);
            values.put("store_name", record.store_name);
            values.put("store_address", record.store_address);
            // mark this record is from route setting store -> not added by offline add store
            values.put("is_route_setting_store", 1);
        }
        // Returns the new row id. updateStoreLocationId and updateCheckoutStoreLocationId later
        // treat the row at this id + 1 as the matching checkout row.
        long checkin_id = mDB.insert(TABLE_TBL_RECORD, null, values);
        closeDatabase();
        return checkin_id;
    }

    /*
     * getting record by id
     * */
    public OfflineModel getRecordByRecordId(long id) {
        // select query
        try {
            // Never returns null. A missing row or any exception gives an empty OfflineModel, so
            // callers must check fields such as id. This constructor form leaves out store_name
            // and store_address, and surveyid and audioFilePath are not read.
            String selectQuery = "SELECT  * FROM " + TABLE_TBL_RECORD + " WHERE id = " + id;
            mDB = open();
            Cursor c = mDB.rawQuery(selectQuery, null);

            OfflineModel checkinRecord;
            if (c != null && c.moveToFirst()) {
                checkinRecord = new OfflineModel(
                        c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("panelistid")),
                        c.getString(c.getColumnIndex("latitude")),
                        c.getString(c.getColumnIndex("longitude")),
                        c.getString(c.getColumnIndex("checkin_time")),
                        c.getString(c.getColumnIndex("checkout_time")),
                        c.getString(c.getColumnIndex("avatar")),
                        c.getString(c.getColumnIndex(LISTIMG)),
                        c.getString(c.getColumnIndex(COMMENT)),
                        c.getString(c.getColumnIndex(UPDATE_STATUS)),
                        c.getString(c.getColumnIndex(STORE_LOCATION_ID)),
                        c.getString(c.getColumnIndex(MEMO))
                );

                checkinRecord.client_time = c.getString(c.getColumnIndex("client_time"));
                checkinRecord.duration = c.getString(c.getColumnIndex("duration"));
                checkinRecord.uuid = c.getString(c.getColumnIndex("uuid"));
                checkinRecord.record_id = c.getString(c.getColumnIndex("record_id"));
                checkinRecord.checkout_type = c.getString(c.getColumnIndex("checkout_type"));

                c.close();
            } else {
                checkinRecord = new OfflineModel();
            }
            closeDatabase();
            return checkinRecord;
        } catch (Exception e) {
            closeDatabase();
            return new OfflineModel();
        }
    }

    /*
     * get all user offline checkin record
     * */
    public List<OfflineModel> getAllRecordOffline() {
        // Returns all of the current user's tbl_record rows in ascending id order, or an empty
        // list when no user is stored or no rows exist.
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return new ArrayList<>();
        List<OfflineModel> checkinRecords = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_TBL_RECORD + " WHERE panelistid = ? ORDER BY id ASC";

        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, new String[]{panelistid});
        if (c != null && c.moveToFirst()) {
            do {
                // This constructor form takes store_name and store_address before memo. The
                // surveyid column is exposed as task_surveyid.
                OfflineModel checkinRecord = new OfflineModel(
                        c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("panelistid")),
                        c.getString(c.getColumnIndex("latitude")),
                        c.getString(c.getColumnIndex("longitude")),
                        c.getString(c.getColumnIndex("checkin_time")),
                        c.getString(c.getColumnIndex("checkout_time")),
                        c.getString(c.getColumnIndex("avatar")),
                        c.getString(c.getColumnIndex(LISTIMG)),
                        c.getString(c.getColumnIndex(COMMENT)),
                        c.getString(c.getColumnIndex(UPDATE_STATUS)),
                        c.getString(c.getColumnIndex(STORE_LOCATION_ID)),
                        c.getString(c.getColumnIndex("store_name")),
                        c.getString(c.getColumnIndex("store_address")),
                        c.getString(c.getColumnIndex(MEMO))
                );

                checkinRecord.client_time = c.getString(c.getColumnIndex("client_time"));
                checkinRecord.duration = c.getString(c.getColumnIndex("duration"));
                checkinRecord.uuid = c.getString(c.getColumnIndex("uuid"));
                checkinRecord.task_surveyid = c.getString(c.getColumnIndex("surveyid"));
                checkinRecord.checkout_type = c.getString(c.getColumnIndex("checkout_type"));
                checkinRecord.record_id = c.getString(c.getColumnIndex("record_id"));
                // audioFilePath and surveyid are the values written by updateRecordAudioPath.
                checkinRecord.setAudioFilePath(c.getString(c.getColumnIndex("audioFilePath")));

                // adding to Checkin list
                checkinRecords.add(checkinRecord);
            } while (c.moveToNext());
            c.close();
        }
        closeDatabase();
        return checkinRecords;
    }

    /*
     * update Checkin offline record
     * */
    public void updateRecord(OfflineModel checkinRecord) {

        // Overwrites the listed columns of the row whose id is checkinRecord.id. Store location,
        // store name, address, content, uuid, duration and surveyid are left unchanged; the
        // dedicated update methods handle those.
        mDB = open();

        // updating row
        ContentValues values = new ContentValues();
        values.put("panelistid", checkinRecord.panelistid);
        values.put("latitude", checkinRecord.latitude);
        values.put("longitude", checkinRecord.longitude);
        values.put("checkin_time", checkinRecord.checkin_time);
        values.put("checkout_time", checkinRecord.checkout_time);
        values.put("checkout_type", checkinRecord.checkout_type);
        values.put("avatar", checkinRecord.avatar);
        values.put(LISTIMG, checkinRecord.listImg);
        values.put(UPDATE_STATUS, checkinRecord.update_status);
        values.put(MEMO, checkinRecord.memo);
        values.put("client_time", checkinRecord.client_time);


        // updating or replacing row
        mDB.update(TABLE_TBL_RECORD, values, "id = ?",
                new String[]{String.valueOf(checkinRecord.id)});
        closeDatabase();
    }


    /*
     * update Checkin offline record duration
     * */
    public void updateRecordDuration(long id, long duration) {
        // Duration is stored as decimal text, so 95000 is saved as "95000".
        mDB = open();
        // updating row
        ContentValues values = new ContentValues();
        values.put("duration", String.valueOf(duration));
        // updating or replacing row
        mDB.update(TABLE_TBL_RECORD, values, "id = ?",
                new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /**
     * Sets the audio path and the survey id on one tbl_record row. getAllRecordOffline reads them
     * back as audioFilePath and task_surveyid.
     */
    public void updateRecordAudioPath(long id, String audioFilePath, String surveyId) {
        mDB = open();
        // updating row
        ContentValues values = new ContentValues();
        values.put("audioFilePath", audioFilePath);
        values.put("surveyid", surveyId);
        // updating or replacing row
        mDB.update(TABLE_TBL_RECORD, values, "id = ?",
                new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /*
     * update Checkin offline store with new address and store name
     * */
    public void updateStoreWithNew(String id, OfflineModel checkinRecord) {
        // Delegates with the route-setting flag left unchanged. A null checkinRecord returns early
        // inside the delegate.
        if (TextUtils.isEmpty(id)) return;
        updateStoreLocationId(id, checkinRecord, false);
    }

    /*
     * update Checkin offline store location
     * */
    public void updateStoreLocationId(String id, OfflineModel checkinRecord, boolean isUpdateIsRouteSettingStore) {
        // Acts only when the record belongs to the current user. checkinRecord.panelistid must be
        // non-null because equals is called on it.
        if (checkinRecord == null || id == null) return;
        if (!checkinRecord.panelistid.equals(AppHelper.sp.getString("userid", ""))) return;

        // Scans every row of the user and tests each one against id and id + 1, so the result does
        // not depend on row order.
        String selectQuery = "SELECT  * FROM " + TABLE_TBL_RECORD + " WHERE panelistid = ? ORDER BY id ASC";
        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, new String[]{checkinRecord.panelistid});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    if (TextUtils.isEmpty(c.getString(c.getColumnIndex("panelistid"))))
                        continue;

                    // updating row
                    ContentValues values = new ContentValues();
                    // An empty store location id keeps the stored one. store_name and
                    // store_address are always overwritten, even with null.
                    if (!TextUtils.isEmpty(checkinRecord.storelocationid))
                        values.put(STORE_LOCATION_ID, checkinRecord.storelocationid);
                    values.put("store_name", checkinRecord.store_name);
                    values.put("store_address", checkinRecord.store_address);
                    // is_route_setting_store is cleared to 0 only when the caller asks for it;
                    // updateStoreWithNew passes false.
                    if (isUpdateIsRouteSettingStore) {
                        values.put("is_route_setting_store", 0);
                    }


                    // The check-in row is the one whose id equals the argument and whose
                    // checkin_time is set and not "0". Example: id "7" updates row 7 when its
                    // checkin_time is "1500".
                    String rowId = c.getString(c.getColumnIndex("id"));
                    Log.d("DbTrace", "moveToFirst tmpId: " + rowId);
                    // updating code sync by checkin id
                    if (id.equals(rowId) && !TextUtils.isEmpty(c.getString(c.getColumnIndex("checkin_time")))
                            && !"0".equals(c.getString(c.getColumnIndex("checkin_time")))) {
                        mDB.update(TABLE_TBL_RECORD, values, "id = ?"
                                , new String[]{id});
                        Log.d("DbTrace", "updating check in ");
                    }


                    // updating code sync by checkout id = checkin id + 1
                    int checkOutId = Integer.parseInt(id) + 1;
                    // The matching checkout row is at id + 1 and must have a non-empty
                    // checkout_time other than "0"; example: id "7" also updates row 8. id must
                    // parse as an int, or Integer.parseInt throws NumberFormatException.
                    if (!TextUtils.isEmpty(rowId) && rowId.equals(String.valueOf(checkOutId))
                            && !TextUtils.isEmpty(c.getString(c.getColumnIndex("checkout_time")))
                            && !"0".equals(c.getString(c.getColumnIndex("checkout_time")))) {
                        Log.d("DbTrace", "CHECKOUT_TIME: " + c.getString(c.getColumnIndex("panelistid")));
                        try {
                            mDB.update(TABLE_TBL_RECORD, values, "id = ?"
                                    , new String[]{String.valueOf(checkOutId)});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        Log.d("DbTrace", "moveToFirst ok: ");
    }

    /*
     * update store location of the checkout record following the checkin record
     * */
    public void updateCheckoutStoreLocationId(String checkInId, String storeLocationId) {
        Log.d("DbTrace", "updateCheckoutStoreLocationId storeLocationId: " + storeLocationId);
        String panelistid = AppHelper.sp.getString("userid", "");
        // Does nothing without a user or with a null id or store location id. checkInId must parse
        // as an int.
        if (storeLocationId == null || checkInId == null || TextUtils.isEmpty(panelistid)) return;
        mDB = open();
        // The checkout row is expected at check-in id + 1 with a checkout_time that compares
        // greater than 0. Example: checkInId "12" queries row 13 for the current user.
        String selectQuery = "SELECT  * FROM " + TABLE_TBL_RECORD + " WHERE " +
                "panelistid = ?" +
                " AND id = " +
                (Integer.parseInt(checkInId) + 1) +
                " AND checkout_time > 0" +
                " ORDER BY id ASC";
        Cursor c = mDB.rawQuery(selectQuery, new String[]{panelistid});
        if (c != null) {
            int total = 0;
            if (c.moveToFirst()) {
                do {
                    if (TextUtils.isEmpty(c.getString(c.getColumnIndex("panelistid"))))
                        continue;
                    total++;
                    Log.d("DbTrace", "moveToFirst: " + c.getString(c.getColumnIndex("panelistid")));

                }
                while (c.moveToNext());
            }
            c.close();
            // If no qualifying row is found, nothing is updated; rows with an empty panelistid are
            // not counted. If the cursor is null, the update below still runs.
            if (total == 0) {
                closeDatabase();
                return;
            }
        }

        Log.d("DbTrace", "updateCheckoutStoreLocationId ok: ");


        // updating row
        ContentValues values = new ContentValues();
        values.put(STORE_LOCATION_ID, storeLocationId);


        try {
            // The update matches on id alone. The panelist filter was applied only by the check
            // above.
            mDB.update(TABLE_TBL_RECORD, values, "id = ?"
                    , new String[]{String.valueOf(Integer.parseInt(checkInId) + 1)});
        } catch (Exception nfe) {
            nfe.printStackTrace();
        }


        closeDatabase();
    }

    /*
     * update Checkin offline record selfie
     * */
    public void updateRecordSelfie(String id, String avatar) {

        // Replaces only the avatar column of the row whose id matches. No user check is made.
        mDB = open();

        // updating row
        ContentValues values = new ContentValues();
        values.put("avatar", avatar);

        // updating or replacing row
        mDB.update(TABLE_TBL_RECORD, values, "id = ?"
                , new String[]{id});

        closeDatabase();
    }

    /*
     * update Checkin offline record image url
     * */
    public void updateRecordImageUrl(String id, String listImg) {

        // Replaces only the listImg column of one row, matched by id.
        mDB = open();

        // updating row
        ContentValues values = new ContentValues();
        values.put(LISTIMG, listImg);

        // updating or replacing row
        mDB.update(TABLE_TBL_RECORD, values, "id = ?",
                new String[]{id});

        closeDatabase();
    }

    /*
     * delete one offline record by id
     * */
    public void deleteRecord(String id) {
        // Deletes only the row with this id. A checkout row at id + 1, if there is one, stays.
        mDB = open();
        mDB.delete(TABLE_TBL_RECORD, "id = ?",
                new String[]{String.valueOf(id)});
        closeDatabase();
    }

    /**
     * Returns the current user's rows whose checkout_time equals 0, in ascending id order, each
     * marked isCheckInOffline. isRouteSetting is set only when is_route_setting_store holds 1, the
     * value createRecord writes for route-setting stores.
     */
    public List<OfflineModel> getAllCheckInRecordOffline() {
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return new ArrayList<>();
        List<OfflineModel> checkinRecords = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_TBL_RECORD + " WHERE " +
                "checkout_time = 0 " +
                " AND panelistid = ?" +
                " ORDER BY id ASC";

        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, new String[]{panelistid});
        if (c != null && c.moveToFirst()) {
            do {
                Log.w("DbTrace", "c.getString(c.getColumnIndex(AppConstant.ID)) 1445: " + c.getString(c.getColumnIndex("id")));
                OfflineModel checkinRecord = new OfflineModel(
                        c.getString(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("panelistid")),
                        c.getString(c.getColumnIndex("latitude")),
                        c.getString(c.getColumnIndex("longitude")),
                        c.getString(c.getColumnIndex("checkin_time")),
                        c.getString(c.getColumnIndex("checkout_time")),
                        c.getString(c.getColumnIndex("avatar")),
                        c.getString(c.getColumnIndex(LISTIMG)),
                        c.getString(c.getColumnIndex(COMMENT)),
                        c.getString(c.getColumnIndex(UPDATE_STATUS)),
                        c.getString(c.getColumnIndex(STORE_LOCATION_ID)),
                        c.getString(c.getColumnIndex(MEMO))
                );

                checkinRecord.client_time = c.getString(c.getColumnIndex("client_time"));
                checkinRecord.isCheckInOffline = true;
                checkinRecord.store_name = c.getString(c.getColumnIndex("store_name"));
                checkinRecord.store_address = c.getString(c.getColumnIndex("store_address"));
                int isUserRouteSettingStore = c.getInt(c.getColumnIndex("is_route_setting_store"));
                if (isUserRouteSettingStore == 1) {
                    checkinRecord.isRouteSetting = true;
                }
                checkinRecord.record_id = c.getString(c.getColumnIndex("record_id"));
                checkinRecord.checkout_type = c.getString(c.getColumnIndex("checkout_type"));             // adding to Checkin list
                checkinRecords.add(checkinRecord);
            } while (c.moveToNext());
            c.close();
        }
        closeDatabase();
        return checkinRecords;
    }

    /*
     * delete task record by record id
     * */
    public void deleteTask(String record) {
        // Removes every tbl_task_record answer saved under this record id.
        mDB = open();
        mDB.delete(TABLE_TBL_TASK_RECORD, "record_id = ?",
                new String[]{String.valueOf(record)});
        closeDatabase();
    }

    /*
     * tbl_task_record
     * */
    // save task answer
    public void createTaskAnswer(AnswerOfflineModel record) {
        // Appends one answer row per call with no deduplication. The method returns nothing; the
        // new row id only goes to the log.
        Log.d("DbTrace", "model.record_id: " + record.record_id);
        mDB = open();
        ContentValues values = new ContentValues();
        values.put("record_id", record.record_id);
        values.put("list_image", record.image);
        values.put("answer_data", record.answer_data);
        values.put("survey_title", record.survey_title);
        values.put("surveyid", record.surveyid);

        long id = mDB.insert(TABLE_TBL_TASK_RECORD, null, values);
        closeDatabase();
        Log.e("DbTrace", "createTaskAnswer: " + id);
    }

    /**
     * Returns all answers stored for the record in table order. Returns an empty list for an empty
     * id or when no rows exist.
     */
    public ArrayList<AnswerOfflineModel> getTaskByRecordId(String recordId) {
        if (TextUtils.isEmpty(recordId)) return new ArrayList<>();
        String query = "SELECT  * FROM " + TABLE_TBL_TASK_RECORD + " WHERE record_id = ?";
        Cursor c = null;
        ArrayList<AnswerOfflineModel> answers = new ArrayList<>();
        mDB = open();
        c = mDB.rawQuery(query, new String[]{recordId});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AnswerOfflineModel answerModel = new AnswerOfflineModel(
                            c.getString(c.getColumnIndex("record_id")),
                            c.getString(c.getColumnIndex("list_image")),
                            c.getString(c.getColumnIndex("answer_data"))
                    );
                    answerModel.survey_title = c.getString(c.getColumnIndex("survey_title"));
                    answerModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                    // adding to answer list
                    answers.add(answerModel);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return answers;
    }

    /*
     * ==============================================================================================
     *  TABLE TASK RECORD OFFLINE
     *
     *
     * tbl_task_record_offline
     * */
    // save task answer
    public void createTaskRecordOffline(AnswerOfflineModel record, String savedTaskName, String finishedTask) {
        // update the answer if the question already exists for this record, otherwise insert it
        String query = "SELECT  * FROM " + TABLE_TBL_TASK_RECORD_OFFLINE + " WHERE record_id = ? and questionid = ?";
        Cursor c = null;
        mDB = open();
        // String.valueOf turns a null record_id or questionid into the text "null", but only for
        // this lookup; the update and insert below use the raw values.
        c = mDB.rawQuery(query, new String[]{String.valueOf(record.record_id), String.valueOf(record.questionid)});
        if (c != null) {
            if (c.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("record_id", record.record_id);
                values.put("list_image", record.image);
                values.put("answer_data", record.answer_data);
                values.put("questionid", record.questionid);
                // An empty savedTaskName leaves the stored name unchanged on update. finishedTask
                // is always written, even when it is null.
                if (!TextUtils.isEmpty(savedTaskName)) {
                    values.put("saved_task_name", savedTaskName);
                }
                values.put("finished_task", finishedTask);
                // update returns the number of rows it changed, and that number is what id holds
                // here.
                long id = mDB.update(TABLE_TBL_TASK_RECORD_OFFLINE, values, "record_id = ? AND questionid = ?",
                        new String[]{record.record_id, record.questionid});
                Log.e("DbTrace", "createTaskRecordOffline delete: " + id);
                c.close();
                closeDatabase();
                return;
            }
            c.close();
        }
        Log.d("DbTrace", "createTaskRecordOffline: " + savedTaskName + ", finished_task: " + finishedTask);
        // Insert path when no row matched. It writes the same columns as the update, and an empty
        // savedTaskName leaves the column null.
        ContentValues values = new ContentValues();
        values.put("record_id", record.record_id);
        values.put("list_image", record.image);
        values.put("answer_data", record.answer_data);
        values.put("questionid", record.questionid);
        if (!TextUtils.isEmpty(savedTaskName)) {
            values.put("saved_task_name", savedTaskName);
        }
        values.put("finished_task", finishedTask);

        long id = mDB.insert(TABLE_TBL_TASK_RECORD_OFFLINE, null, values);
        Log.e("DbTrace", "TABLE_TBL_TASK_RECORD_OFFLINE: " + id);
        closeDatabase();
    }

    /*
     * insert a task offline record with finished task = 0
     */
    public void updateTaskRecordOffline(String recordId) {
        // The new row has no questionid, list_image or answer_data. getTaskRecordOfflineExist for
        // this record therefore returns a null entry for it, and getTaskListOfflineByRecordId
        // groups it under a null question id.
        mDB = open();
        ContentValues values = new ContentValues();
        values.put("record_id", recordId);
        values.put("finished_task", "0");

        long id = mDB.insert(TABLE_TBL_TASK_RECORD_OFFLINE, null, values);
        Log.e("DbTrace", "TABLE_TBL_TASK_RECORD_OFFLINE: " + id);
        closeDatabase();
    }

    /**
     * Lists the questionid of every offline answer row for the record in table order, duplicates
     * and nulls included. Returns an empty list when there are none.
     */
    public List<String> getTaskRecordOfflineExist(String record) {
        String query = "SELECT questionid FROM " + TABLE_TBL_TASK_RECORD_OFFLINE + " WHERE record_id = ?";
        Cursor c = null;
        List<String> answers = new ArrayList<>();
        mDB = open();
        c = mDB.rawQuery(query, new String[]{String.valueOf(record)});
        if (c != null) {
            if (c.moveToFirst()) {
                if (c.getCount() > 0) {
                    do {
                        answers.add(c.getString(c.getColumnIndex("questionid")));
                    } while (c.moveToNext());
                }
            }
            c.close();
        }
        closeDatabase();
        return answers;
    }

    /**
     * Returns one model per distinct questionid of the record. When several rows share a question,
     * SQLite takes the columns from one of them, and saved_task_name comes from that same row.
     */
    public List<AnswerOfflineModel> getTaskListOfflineByRecordId(String record) {
        String query = "SELECT  * FROM " + TABLE_TBL_TASK_RECORD_OFFLINE + " WHERE record_id = ?"
                + " group by " + " questionid ";
        Cursor c = null;
        ArrayList<AnswerOfflineModel> answers = new ArrayList<>();
        mDB = open();
        c = mDB.rawQuery(query, new String[]{String.valueOf(record)});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AnswerOfflineModel answerModel = new AnswerOfflineModel(
                            c.getString(c.getColumnIndex("record_id")),
                            c.getString(c.getColumnIndex("list_image")),
                            c.getString(c.getColumnIndex("answer_data"))
                    );
                    answerModel.saved_task_name = c.getString(c.getColumnIndex("saved_task_name"));
                    answerModel.questionid = c.getString(c.getColumnIndex("questionid"));
                    // adding to answer list
                    answers.add(answerModel);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return answers;
    }

    /**
     * Returns every row for the exact record and question pair, with no grouping. An empty
     * argument gives an empty list, and saved_task_name is not read.
     */
    public List<AnswerOfflineModel> getTaskListOfflineByRecordId(String record, String questionid) {
        List<AnswerOfflineModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(record) || TextUtils.isEmpty(questionid)) return list;
        String query = "SELECT  * FROM " + TABLE_TBL_TASK_RECORD_OFFLINE + " WHERE record_id = ? AND questionid = ?";
        Cursor c = null;

        mDB = open();
        c = mDB.rawQuery(query, new String[]{record, questionid});
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AnswerOfflineModel answerModel = new AnswerOfflineModel(
                            c.getString(c.getColumnIndex("record_id")),
                            c.getString(c.getColumnIndex("list_image")),
                            c.getString(c.getColumnIndex("answer_data"))
                    );
                    answerModel.questionid = c.getString(c.getColumnIndex("questionid"));
                    list.add(answerModel);
                } while (c.moveToNext());
            }
            c.close();
        }

        closeDatabase();
        return list;
    }

    /*
     * delete offline task records by record id
     * */
    public void deleteTaskOffline(String record) {
        // Drops all offline answers of the record, across all of its questions.
        mDB = open();
        mDB.delete(TABLE_TBL_TASK_RECORD_OFFLINE, "record_id = ?",
                new String[]{record});
        closeDatabase();
    }

    /*
     * delete offline task record by record id and question id
     * */
    public void deleteTaskOffline(String record, String newQuestion) {
        Log.e("DbTrace", "deleteTaskOffline newQuestion: " + newQuestion);
        // Removes only the answers to one question of the record and leaves its other questions in
        // place.
        mDB = open();
        mDB.delete(TABLE_TBL_TASK_RECORD_OFFLINE, "record_id = ? AND questionid  = ?",
                new String[]{record, newQuestion});
        closeDatabase();
    }

    /*
     * END TABLE TSK RECORD OFFLINE
     * ==============================================================================================
     */
    /*
     * ==============================================================================================
     *  TABLE TSK SURVEY ID RECORD OFFLINE
     */
    // save survey id and record id
    public long createSurveyIdRecord(SurveyIdRecordModel record) {
        // Returns -1 without writing when no user is stored. The row is always filed under the
        // current "userid".
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) {
            return -1;
        }
        // The passed model is changed in place: it gets the new uuid and the duration from
        // AppUtils.getTaskDoneDuration, so the caller sees the stored values after the call.
        String uuid = UUID.randomUUID().toString();
        record.uuid = uuid;
        record.duration = AppUtils.getTaskDoneDuration();
        mDB = open();
        ContentValues values = new ContentValues();
        values.put("surveyid", record.surveyid);
        values.put("record_id", record.record_id);
        values.put("created_date", AppUtils.getCurrentTime());
        values.put("latitude", record.latitude);
        values.put("longitude", record.longitude);
        values.put("server_record_id", record.server_record_id);
        values.put("request_id", record.request_id);
        // Duration is stored as decimal text and parsed back with Long.valueOf. rd_id and
        // tracking_no go through String.valueOf, so a null value is stored as the text "null".
        values.put("duration", String.valueOf(record.duration));
        values.put("rd_id", String.valueOf(record.rd_id));
        values.put("tracking_no", String.valueOf(record.tracking_no));
        values.put("panelistid", panelistid);
        values.put("uuid", uuid);
        values.put("checkout_type", record.getCheckout_type());
        values.put("audioFilePath", record.audioFilePath);
        values.put("real_task_id", record.real_task_id);
        values.put("saved_task_name", record.saved_task_name);
        values.put("finished_task", record.finished_task);

        // client_time is set only when it is non-empty; otherwise the column stays null.
        if (record.client_time != null && !record.client_time.equals("")) {
            values.put("client_time", record.client_time);
        }
        long id = mDB.insert(TABLE_TBL_SURVEY_ID_RECORD_OFFLINE, null, values);
        closeDatabase();
        return id;
    }

    /**
     * Updates finished_task and audioFilePath of one saved survey record. The row must match the
     * id, the survey id and the current user all at once, otherwise nothing changes.
     */
    public void updatedSurveyIdRecordForFinishedTask(String id, String surveyId, String finished_task, String audioFilePath) {
        mDB = open();
        String panelistid = AppHelper.sp.getString("userid", "");
        ContentValues values = new ContentValues();
        values.put("finished_task", finished_task);
        values.put("audioFilePath", audioFilePath);
        mDB.update(TABLE_TBL_SURVEY_ID_RECORD_OFFLINE, values, "id = ? AND surveyid = ? AND panelistid = ?",
                new String[]{id, surveyId, panelistid});
        closeDatabase();
    }

    /**
     * tmpSurveyId is matched against the surveyid column and surveyId against the row id. Returns
     * "" when no row matches, or null when the row's saved_task_name is null. Because id is the
     * primary key, at most one row can match.
     */
    public String getNameOfSavedTask(String surveyId, String tmpSurveyId) {
        String panelistid = AppHelper.sp.getString("userid", "");
        String name = "";
        String historyQuery = "SELECT saved_task_name FROM " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE +
                " WHERE surveyid = ?" +
                " AND id = ?" +
                " AND panelistid = ?";
        mDB = open();
        if (mDB != null) {
            Cursor c = mDB.rawQuery(historyQuery,
                    new String[]{String.valueOf(tmpSurveyId), String.valueOf(surveyId), panelistid});
            if (c != null && c.moveToFirst()) {
                do {
                    name = c.getString(c.getColumnIndex("saved_task_name"));
                } while (c.moveToNext());
                c.close();
                closeDatabase();
                return name;
            }
        }
        closeDatabase();
        return name;
    }

    /**
     * Same lookup as getNameOfSavedTask, with the same mapping of arguments to columns, but it
     * returns audioFilePath.
     */
    public String getAudioPathOfSavedTask(String surveyId, String tmpSurveyId) {
        String panelistid = AppHelper.sp.getString("userid", "");
        String name = "";
        String historyQuery = "SELECT audioFilePath FROM " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE +
                " WHERE surveyid = ?" +
                " AND id = ?" +
                " AND panelistid = ?";
        mDB = open();
        if (mDB != null) {
            Cursor c = mDB.rawQuery(historyQuery,
                    new String[]{String.valueOf(tmpSurveyId), String.valueOf(surveyId), panelistid});
            if (c != null && c.moveToFirst()) {
                do {
                    name = c.getString(c.getColumnIndex("audioFilePath"));
                } while (c.moveToNext());
                c.close();
                closeDatabase();
                return name;
            }
        }
        closeDatabase();
        return name;
    }

    // update record id and server record id
    public void updateSurveyIdRecord(String recordId, String newRecordId, String serverRecordId) {
        // Changes record_id from recordId to newRecordId and sets server_record_id on every row of
        // the current user that carries the old record id.
        mDB = open();
        String panelistid = AppHelper.sp.getString("userid", "");
        ContentValues values = new ContentValues();
        values.put("record_id", newRecordId);
        values.put("server_record_id", serverRecordId);
        mDB.update(TABLE_TBL_SURVEY_ID_RECORD_OFFLINE, values, "record_id = ? AND panelistid = ?", new String[]{recordId, panelistid});
        closeDatabase();
    }

    // getting saved survey id records of the user
    public List<SurveyIdRecordModel> getAllSurveyIdRecord() {
        // Returns an empty list when no user is stored but null when the user has no rows, so
        // callers have to handle both.
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) {
            return new ArrayList<>();
        }
        Cursor c = null;
        List<SurveyIdRecordModel> list = new ArrayList<>();
        String historyQuery = "SELECT " + "*" + " FROM " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE +
                " WHERE panelistid = ?";
        mDB = open();
        c = mDB.rawQuery(historyQuery, new String[]{panelistid});
        if (c != null && c.moveToFirst()) {
            do {
                SurveyIdRecordModel surveyIdRecordModel = new SurveyIdRecordModel();
                surveyIdRecordModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                surveyIdRecordModel.id = c.getString(c.getColumnIndex("id"));
                surveyIdRecordModel.record_id = c.getString(c.getColumnIndex("record_id"));
                surveyIdRecordModel.created_date = c.getString(c.getColumnIndex("created_date"));
                surveyIdRecordModel.latitude = c.getString(c.getColumnIndex("latitude"));
                surveyIdRecordModel.longitude = c.getString(c.getColumnIndex("longitude"));
                surveyIdRecordModel.server_record_id = c.getString(c.getColumnIndex("server_record_id"));
                surveyIdRecordModel.request_id = c.getString(c.getColumnIndex("request_id"));
                surveyIdRecordModel.client_time = c.getString(c.getColumnIndex("client_time"));
                surveyIdRecordModel.rd_id = c.getString(c.getColumnIndex("rd_id"));
                surveyIdRecordModel.tracking_no = c.getString(c.getColumnIndex("tracking_no"));
                surveyIdRecordModel.real_task_id = c.getString(c.getColumnIndex("real_task_id"));
                surveyIdRecordModel.uuid = c.getString(c.getColumnIndex("uuid"));
                surveyIdRecordModel.setCheckout_type(c.getString(c.getColumnIndex("checkout_type")));
                surveyIdRecordModel.audioFilePath = c.getString(c.getColumnIndex("audioFilePath"));
                surveyIdRecordModel.saved_task_name = c.getString(c.getColumnIndex("saved_task_name"));
                surveyIdRecordModel.finished_task = c.getString(c.getColumnIndex("finished_task"));

                // duration is parsed only when present. Text that is not a valid long makes
                // Long.valueOf throw NumberFormatException.
                if (c.getString(c.getColumnIndex("duration")) != null
                        && !c.getString(c.getColumnIndex("duration")).equals("")) {
                    surveyIdRecordModel.duration = Long.valueOf(c.getString(c.getColumnIndex("duration")));
                }
                list.add(surveyIdRecordModel);
            } while (c.moveToNext());
            c.close();
            closeDatabase();
            return list;
        }
        closeDatabase();
        return null;
    }

    /**
     * Despite the name, saved_task_name is still copied; the filter keeps only rows whose
     * finished_task is exactly "1". Example: rows with finished_task "1", "0" and null give one
     * model. Returns null when the user has no rows at all, and an empty list when rows exist but
     * none is finished.
     */
    public List<SurveyIdRecordModel> getAllSurveyIdRecordWithoutSavedTaskName() {
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) {
            return new ArrayList<>();
        }
        Cursor c = null;
        List<SurveyIdRecordModel> list = new ArrayList<>();
        String historyQuery = "SELECT " + "*" + " FROM " + TABLE_TBL_SURVEY_ID_RECORD_OFFLINE +
                " WHERE panelistid = ?";
        mDB = open();
        c = mDB.rawQuery(historyQuery, new String[]{panelistid});
        if (c != null && c.moveToFirst()) {
            do {
                // only finished tasks
                if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("finished_task"))))
                    if (String.valueOf(c.getString(c.getColumnIndex("finished_task"))).equals("1")) {
                        SurveyIdRecordModel surveyIdRecordModel = new SurveyIdRecordModel();
                        surveyIdRecordModel.surveyid = c.getString(c.getColumnIndex("surveyid"));
                        surveyIdRecordModel.id = c.getString(c.getColumnIndex("id"));
                        surveyIdRecordModel.record_id = c.getString(c.getColumnIndex("record_id"));
                        surveyIdRecordModel.created_date = c.getString(c.getColumnIndex("created_date"));
                        surveyIdRecordModel.latitude = c.getString(c.getColumnIndex("latitude"));
                        surveyIdRecordModel.longitude = c.getString(c.getColumnIndex("longitude"));
                        surveyIdRecordModel.server_record_id = c.getString(c.getColumnIndex("server_record_id"));
                        surveyIdRecordModel.request_id = c.getString(c.getColumnIndex("request_id"));
                        surveyIdRecordModel.client_time = c.getString(c.getColumnIndex("client_time"));
                        surveyIdRecordModel.rd_id = c.getString(c.getColumnIndex("rd_id"));
                        surveyIdRecordModel.tracking_no = c.getString(c.getColumnIndex("tracking_no"));
                        surveyIdRecordModel.real_task_id = c.getString(c.getColumnIndex("real_task_id"));
                        surveyIdRecordModel.uuid = c.getString(c.getColumnIndex("uuid"));
                        surveyIdRecordModel.setCheckout_type(c.getString(c.getColumnIndex("checkout_type")));
                        surveyIdRecordModel.audioFilePath = c.getString(c.getColumnIndex("audioFilePath"));
                        surveyIdRecordModel.finished_task = String.valueOf(c.getString(c.getColumnIndex("finished_task")));
                        surveyIdRecordModel.saved_task_name = c.getString(c.getColumnIndex("saved_task_name"));

                        if (c.getString(c.getColumnIndex("duration")) != null
                                && !c.getString(c.getColumnIndex("duration")).equals("")) {
                            surveyIdRecordModel.duration = Long.valueOf(c.getString(c.getColumnIndex("duration")));
                        }
                        list.add(surveyIdRecordModel);
                    }
            } while (c.moveToNext());
            c.close();
            closeDatabase();
            return list;
        }
        if (c != null) c.close();
        closeDatabase();
        return null;
    }

    /*
     * delete survey id record by id
     * */
    public void deleteSurveyIdRecord(String recordId) {
        // recordId is compared with the id column, not with record_id. Both it and the current
        // user must be non-empty, otherwise nothing is deleted.
        String panelistid = AppHelper.sp.getString("userid", "");
        if (TextUtils.isEmpty(panelistid)) return;
        if (TextUtils.isEmpty(recordId)) return;
        mDB = open();
        mDB.delete(TABLE_TBL_SURVEY_ID_RECORD_OFFLINE, "id = ? AND panelistid = ?",
                new String[]{recordId, panelistid});
        closeDatabase();
    }

    /*
     * END TABLE TSK SURVEY ID RECORD OFFLINE
     * ==============================================================================================
     */
    // ---------------------  AUDIO RETRY ----------------------------------------------------

    public void insertAudioRetry(AudioModel audioModel) {

        // Adds one row per call. CONFLICT_REPLACE could only act on the id primary key, which is
        // never supplied, so repeated calls for the same file add more rows.
        mDB = open();
        ContentValues values = new ContentValues();
        values.put("surveyid", audioModel.getSurveyId());
        values.put("businesspanelist_id", audioModel.getBusinessPaneListId());
        values.put("audioFilePath", audioModel.getStringAudioFilePath());
        // the file name's time (before "_<question id>.m4a") is used as the date
        String[] array = audioModel.getStringAudioFilePath().split("/");
        // Example: "/files/audio/12345_q7.m4a" gives the name "12345_q7.m4a" and the date "12345".
        // The path must be non-null, and a name without "_" makes indexOf return -1, so
        // subSequence throws.
        String name = array[array.length - 1];
        String date = name.subSequence(0, name.indexOf("_")).toString();
        values.put("date", date);
        mDB.insertWithOnConflict(TABLE_AUDIO, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        closeDatabase();
    }

    /**
     * Returns every queued audio row for all users, or an empty list when there are none. The date
     * column is exposed through setTime.
     */
    public List<AudioModel> getAudioRetry() {
        List<AudioModel> audioModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIO;
        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    AudioModel audioModel = new AudioModel();
                    audioModel.setStringAudioFilePath(c.getString(c.getColumnIndex("audioFilePath")));
                    audioModel.setSurveyId(c.getString(c.getColumnIndex("surveyid")));
                    audioModel.setBusinessPaneListId(c.getString(c.getColumnIndex("businesspanelist_id")));
                    audioModel.setTime(c.getString(c.getColumnIndex("date")));

                    // adding to audio list
                    audioModels.add(audioModel);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return audioModels;
    }

    /**
     * Updates the path on every row that matches the survey and business panelist pair.
     */
    public void updateAudioRetryEachFilePath(String surveyId, String businessPaneListId, String audioFilePathString) {

        mDB = open();

        // updating row
        ContentValues values = new ContentValues();
        values.put("audioFilePath", audioFilePathString);
        mDB.update(TABLE_AUDIO, values, "surveyid = ? AND businesspanelist_id = ?",
                new String[]{surveyId, businessPaneListId});
        closeDatabase();
    }

    /*
     * delete audio retry by survey id and business panelist id
     * */
    public void deleteAudioRetry(String surveyId, String businessPanelListId) {
        // Deletes every audio retry row for the survey and business panelist pair.
        mDB = open();
        mDB.delete(TABLE_AUDIO, "surveyid = ? AND businesspanelist_id = ?",
                new String[]{String.valueOf(surveyId), businessPanelListId});
        closeDatabase();
    }

    /*
     * delete all audio retry
     * */
    public void deleteAllAudioRetry() {
        // Empties the audio retry table for all users.
        mDB = open();
        mDB.delete(TABLE_AUDIO, null,
                null);
        closeDatabase();
    }


    /*
     * ==============================================================================================
     *  TABLE IMAGE
     *
     * */

    public void deleteAllImagesRetry() {
        // Empties the image retry table for all users.
        mDB = open();
        mDB.delete(TABLE_IMAGE, null, null);
        closeDatabase();
    }

    /**
     * Removes image retry rows for one question and business panelist. The survey id is not part
     * of the match.
     */
    public void deleteImageRetry(String questionId, String businessPanelistId) {
        mDB = open();
        mDB.delete(TABLE_IMAGE, "questionid = ? AND businesspanelist_id = ?", new String[]{questionId, businessPanelistId});
        closeDatabase();
    }

    /**
     * Works as a toggle on the pair of questionId and businessPanelistId. If rows exist for the
     * pair, all of them are deleted and the method returns without inserting; otherwise a new row
     * is inserted. Example: two calls with the same pair leave no row. The lookup uses the
     * businessPanelistId argument, but the inserted row takes imageModel.getBusinessPaneListId().
     */
    public void insertImageRetry(ImageErrorModel imageModel, String businessPanelistId) {
        Log.d("DbTrace", "insertImageRetry business_panel_list_id: " + businessPanelistId +
                ", audioModel.getQuestionId(): " + imageModel.getQuestionId() + " getPaths: " + imageModel.getPaths());
        Cursor c = null;
        mDB = open();
        // With an empty businessPanelistId the lookup is skipped, so the method always inserts.
        if (!TextUtils.isEmpty(businessPanelistId)) {
            String query = "SELECT  * FROM " + TABLE_IMAGE + " WHERE questionid = ?"
                    + " AND businesspanelist_id = ?";
            c = mDB.rawQuery(query, new String[]{String.valueOf(imageModel.getQuestionId()), businessPanelistId});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        // The first delete removes all matching rows, so later passes of the loop
                        // delete nothing.
                        long id = mDB.delete(TABLE_IMAGE, "questionid = ? AND " +
                                        "businesspanelist_id = ?",
                                new String[]{imageModel.getQuestionId(), businessPanelistId});
                        Log.e("DbTrace", "insertImageRetry: " + imageModel.getQuestionId() + " id: " + id);
                    } while (c.moveToNext());
                    c.close();
                    closeDatabase();
                    return;
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put("surveyid", imageModel.getSurveyId());
        values.put("businesspanelist_id", imageModel.getBusinessPaneListId());
        // urlimage holds the toString text of getPaths(). getImageRetry turns it back into paths
        // with AppUtils.getTakenStoreImages.
        values.put("urlimage", imageModel.getPaths().toString());
        values.put("imageonly", imageModel.getImageOnly());
        values.put("questionid", imageModel.getQuestionId());

        mDB.insertWithOnConflict(TABLE_IMAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        closeDatabase();
    }

    /**
     * Returns all image retry rows for all users. Each model keeps the raw urlimage text in
     * pathsString as well as the parsed paths.
     */
    public List<ImageErrorModel> getImageRetry() {
        List<ImageErrorModel> imageModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_IMAGE;

        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, null);
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    ImageErrorModel imageModel = new ImageErrorModel();
                    imageModel.pathsString = c.getString(c.getColumnIndex("urlimage"));
                    imageModel.setPaths(AppUtils.getTakenStoreImages(imageModel.pathsString));
                    imageModel.setImageOnly(c.getString(c.getColumnIndex("imageonly")));
                    imageModel.setSurveyId(c.getString(c.getColumnIndex("surveyid")));
                    imageModel.setQuestionId(c.getString(c.getColumnIndex("questionid")));
                    imageModel.setBusinessPaneListId(c.getString(c.getColumnIndex("businesspanelist_id")));
                    // adding to image list
                    imageModels.add(imageModel);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return imageModels;
    }

    // ------------------------ tb_user table ----------------------------------------------

    public List<UserInfoModel> getUserInfoList() {
        // Returns every stored user row, with no filter by panelist. The model constructor takes
        // data before accessKey.
        List<UserInfoModel> users = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;
        mDB = open();
        Cursor c = mDB.rawQuery(selectQuery, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    UserInfoModel user = new UserInfoModel(
                            c.getString(c.getColumnIndex("email")),
                            c.getString(c.getColumnIndex("password")),
                            c.getString(c.getColumnIndex("key_device_id")),
                            c.getString(c.getColumnIndex("panelistid")),
                            c.getString(c.getColumnIndex("data")),
                            c.getString(c.getColumnIndex("accessKey"))
                    );
                    // adding to user list
                    users.add(user);
                } while (c.moveToNext());
            }
            c.close();
        }
        closeDatabase();
        return users;
    }

    /**
     * Null userInfo is ignored. For a non-empty panelist id, that panelist's existing rows are
     * deleted before the insert, so exactly one row holds the id afterwards. Rows with an empty
     * panelist id are always added.
     */
    public void insertUserInfo(UserInfoModel userInfo) {
        if (userInfo == null) return;
        mDB = open();
        if (!TextUtils.isEmpty(userInfo.getPanelistId())) {
            String selectQuery = "SELECT  * FROM " + TABLE_USER + " WHERE panelistid = ?";
            Cursor c = mDB.rawQuery(selectQuery, new String[]{userInfo.getPanelistId()});
            if (c != null && c.getCount() > 0) {
                Log.d("DbTrace", "c.getCount(): " + c.getCount());
                mDB.delete(TABLE_USER, "panelistid = ?", new String[]{userInfo.getPanelistId()});
                c.close();
            }
        }

        Log.d("DbTrace", "insertUserInfo: " + userInfo.getData());
        ContentValues values = new ContentValues();
        values.put("email", userInfo.getEmail());
        values.put("password", userInfo.getPassword());
        values.put("key_device_id", userInfo.getDeviceId());
        values.put("panelistid", userInfo.getPanelistId());
        values.put("accessKey", userInfo.getAccessKey());
        values.put("data", userInfo.getData());
        // CONFLICT_REPLACE has only the id primary key to conflict on, so this acts as a plain
        // insert; the delete above is what removes the old rows.
        mDB.insertWithOnConflict(TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        closeDatabase();
    }
}
