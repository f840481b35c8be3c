/*
 * Buffers analytics log records in a local SQLite table and sends them to a configured server in
 * batches. Records come in through saveRecord. upload first checks shouldSkipUpload and marks
 * uploadState busy; then, on a TaskExecutor thread, it reads a batch, deletes those rows, wraps
 * the parsed records in a report object and posts it compressed. A failed post gets one more
 * attempt through uploadBatch, and whatever still fails is written back through saveRecords. A
 * successful reply goes to saveConfig, and initDb must run before records can be saved or
 * uploaded.
 */
package app.db;

import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.ServerClock;
import app.config.codec.StringConstants;
import http.client.HttpClientManager;
import http.client.HttpResponse;
import device.info.DeviceInfo;
import app.analytics.config.ConfigStore;
import app.task.TaskExecutor;
import app.analytics.report.ReportBuilder;
import app.analytics.report.ReportManager;
import app.session.SessionTimer;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;



import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created lazily as a singleton, so uploadState and dbHelper live on one shared instance and every
 * caller sees the same busy flag and database.
 */
public class LogUploader {
    public static LogUploader instance;

    public static LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    public DatabaseHelper dbHelper;

    /**
     * Creates the helper only on the first call; later calls keep the first database, even when
     * given a different Context.
     */
    public void initDb(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, StringDecoder2.decode(new byte[]{}, 35), null, 1);
        }
    }

    // 当前上传状态 0未上传 1正在上传
    public int uploadState = 0;


    // 保存单条日志记录
    public void saveRecord(String recordType, String jsonData) {
        // When initDb has not run yet, the record is logged and dropped.
        Logger.logTrace(StringDecoder.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 103) + recordType);
        if (dbHelper == null) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 136));
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The decoded statement takes two bind arguments, filled with the record type and then
            // the JSON text.
            String insertSql = StringDecoder2.decode(new byte[]{}, 18);
            db.execSQL(insertSql, new String[]{recordType, jsonData});
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 90), e.getMessage());
        }
    }

    /**
     * 判断是否不符合上传条件，返回true时不上传
     */
    public boolean shouldSkipUpload() {
        //如果当前正在发送请求，则停止此次发送
        if (uploadState == 1) {
            // The checks run in this order and the first one that fails decides, so a busy upload
            // is reported before any network or identity problem.
            Logger.logNote(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 31));
            return true;
        }

        //上传功能不可用时不上传数据
        if (!ConfigStore.getInstance().isNetworkAvailable(ReportManager.getInstance().context)) {
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 74));
            return true;
        }

        //网络时间未同步完成时不上传数据
        if (!ServerClock.getInstance().synced) {
            // Requesting a sync here lets a later call pass once the clock has synced, but this
            // call still skips.
            ServerClock.getInstance().syncTime();
            Logger.logNote(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 96));
            return true;
        }


        // Wall-clock milliseconds are compared with the recorded session start.
        long now = System.currentTimeMillis();
        long startTime = SessionTimer.getInstance().startTime;
        //启动时间未记录时，如果本地没有deviceId,userId,则不上传数据
        if (startTime == 0 && (TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()) || TextUtils.isEmpty(DeviceInfo.getInstance().getUserId()))) {
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 77) + startTime + StringDecoder.decode(new byte[]{}, 239));
            return true;
        }

        //如果app在启动60s内没有获取到userId，deviceId时，不上传数据
        if ((now - startTime) <= 60000 && (TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceId()) || TextUtils.isEmpty(DeviceInfo.getInstance().getUserId()))) {
            // With startTime 1000, a missing userId blocks uploads up to now 61000 (difference
            // 60000). At now 62000 the difference is 61000 and the upload goes ahead without ids.
            // When startTime is 0 and both ids are present, now minus 0 is far above 60000, so
            // this check passes.
            Logger.logNote(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 18));
            return true;
        }
        //dbHelper 还没有初始化
        if (dbHelper == null) {
            // Checked last, so an uninitialised database is only reported once every other
            // condition holds.
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 156));
            return true;
        }
        return false;
    }

    /**
     * 上传批量日志记录
     */
    public void uploadBatch(byte[] requestContent, JSONArray datas) {
        try {
            // Unlike upload, there is no fallback when the URL is empty; the configured upload URL
            // is used as is.
            String url = ConfigStore.getInstance().getUploadUrl();
            HttpResponse response = HttpClientManager.getInstance().postBytes(url, requestContent);
            int httpCode = response.getStatusCode();
            // Only the HTTP status is checked here; the body is not parsed and saveConfig is not
            // called. Both failure paths clear the busy flag and write the batch back, so the
            // records wait for a later upload instead of being tried a third time.
            if (httpCode == 200) {
                uploadState = 0;
                Logger.logNote(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 150));
            } else {
                Logger.logNote(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 98) + httpCode + StringDecoder.decode(new byte[]{}, 13) + response.getMessage());
                uploadState = 0;
                saveRecords(datas);
            }
        } catch (Throwable e) {
            uploadState = 0;
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 179) + e);
            saveRecords(datas);
        }
    }

    /**
     * 保存上传失败的日志数据
     */
    public void saveRecords(JSONArray datas) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 7));
        try {
            // Each record is re-inserted as a new row under one fixed type, so it gets a new id.
            // What gets stored is the form produced by parseRecord, not the original text.
            for (int i = 0; i < datas.length(); i++) {
                JSONObject data = datas.getJSONObject(i);
                saveRecord(StringDecoder.decode(new byte[]{}, 218), data.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logNote(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 213) + e);
        }
    }

    /**
     * 上传保存在sqlite 的待发送log记录
     */
    public synchronized void upload() {
        // Being synchronized keeps the check and the flag change together for concurrent callers
        // of upload. The flag, not the lock, keeps a second batch from starting while the task
        // runs.
        if (shouldSkipUpload()) return;
        uploadState = 1;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuffer idSb = new StringBuffer();
                JSONArray deleted = null;
                // The configured flush count is appended to the decoded query text; dataCount is
                // the number of rows the cursor actually returned.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String sql = StringDecoder2.decode(new byte[]{}, 139) + ConfigStore.getInstance().getFlushLogCount();
                Cursor cursor = db.rawQuery(sql, null);
                int dataCount = cursor.getCount();
                // An empty table clears the busy flag here, since no request will be made.
                if (dataCount == 0) {
                    cursor.close();
                    uploadState = 0;
                    Logger.logNote(StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 167));
                    return;
                }
                try {
                    //数据库查出来的是一批批JSON 格式的日志记录，需要转换为JSONObject
                    JSONObject root = ReportBuilder.getInstance().buildReport();
                    root.put(StringDecoder.decode(new byte[]{}, 19), DeviceInfo.getInstance().getUserId());
                    root.put(StringDecoder.decode(new byte[]{}, 185), DeviceInfo.getInstance().getDeviceId());

                    root.put(StringDecoder.decode(new byte[]{}, 62), ServerClock.getInstance().getNow().getTime());
                    root.put(StringDecoder.decode(new byte[]{}, 50), dataCount);
                    // The array is fetched from root, so records put into it become part of the
                    // payload without being set back.
                    JSONArray datas = root.getJSONArray(StringDecoder2.decode(new byte[]{}, 17));
                    //把数据库的记录，一条条解析出来，然后批量发送到服务器
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 33)));
                        String recordJSONString = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 203)));

                        JSONObject bufferItem = parseRecord(recordJSONString);
                        datas.put(bufferItem);
                        // Each id is followed by the separator. For ids 3, 4 and 5 the list ends
                        // with a separator after 5, and the step below drops it.
                        idSb.append(id + StringDecoder.decode(new byte[]{}, 62));
                    }
                    cursor.close();
                    //删除id列表最后一个分隔符
                    if (idSb.length() > 0) {
                        idSb.deleteCharAt(idSb.length() - 1);
                    }
                    //发送前先删除已读取的记录，发送失败时会重新保存
                    deleteRecords(idSb.toString());
                    // deleted is set only after deleteRecords has been called. An exception before
                    // this point leaves the rows in the table and the catch block re-saves
                    // nothing.
                    deleted = datas;


                    String recordsData = root.toString();
                    Logger.logNote(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 211) + recordsData);
                    // uploadBatch reuses these compressed bytes, so the second attempt sends an
                    // identical payload.
                    byte[] compressBuffer = ConfigStore.getInstance().compress(recordsData);
                    String url = ConfigStore.getInstance().getUploadUrl();
                    // An empty upload URL makes the app key value the target of the post.
                    if (TextUtils.isEmpty(url)) {
                        url = ConfigStore.getInstance().getAppKey();
                    }
                    HttpResponse response = HttpClientManager.getInstance().postBytes(url, compressBuffer);
                    String result = response.getBody();
                    Logger.logNote(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 41) + url + StringDecoder2.decode(new byte[]{}, 103) + result);
                    //请求成功时才解析返回的内容
                    if (StringDecoder2.decode(new byte[]{}, 195).equals(response.getStatusCode() + "")) {
                        JSONObject res = new JSONObject(result);
                        int statusCode = res.optInt(StringDecoder.decode(new byte[]{}, 93));
                        String msg = res.optString(StringDecoder.decode(new byte[]{}, 7));
                        if (statusCode == 200) {
                            // saveConfig runs before the flag is cleared. An exception inside it
                            // reaches the catch below, which clears the flag and writes the batch
                            // back.
                            saveConfig(res);
                            uploadState = 0;
                            Logger.logTrace(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 210) + statusCode + StringDecoder2.decode(new byte[]{}, 140) + msg);
                        } else {
                            //如果返回的状态码不为200，重新发送
                            uploadBatch(compressBuffer, datas);
                        }
                    } else {
                        //请求未成功时，重新发送
                        uploadBatch(compressBuffer, datas);
                    }
                } catch (Throwable e) {
                    // Errors from parsing, building the report or posting land here. The flag is
                    // cleared so later uploads can run, and the batch is re-saved when its rows
                    // were already deleted.
                    e.printStackTrace();
                    uploadState = 0;
                    if (cursor != null) {
                        cursor.close();
                    }
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 158) + e);
                    if (deleted != null) {
                        saveRecords(deleted);
                    }
                }
            }
        });

    }

    /**
     * 获取当前数据库中日志记录数
     */
    public synchronized int getRecordCount() {
        // Returns -1 when the query or the read fails, so callers can tell a failure from an empty
        // table, which gives 0.
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = StringDecoder2.decode(new byte[]{}, 160);
            cursor = db.rawQuery(sql, null);
            // The count is taken from the first column of the first row the decoded query returns.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Throwable e) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 93) + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }


    /**
     * 从数据库中解析一条日志记录
     * 解析失败时返回null或已解析的部分
     * 记录时间为开机时长且早于当前开机时长时，换算为校准后的时间
     */
    public JSONObject parseRecord(String jsonData) {
        JSONObject res = null;
        try {
            res = new JSONObject(jsonData);
            // A time type of 0 marks a time measured in device uptime milliseconds. optInt yields
            // 0 when the field is missing, so such records are treated the same way.
            int timeType = res.optInt(StringDecoder.decode(new byte[]{}, 14));
            if (timeType == 0) {
                long logTime = res.optLong(StringDecoder.decode(new byte[]{}, 3));
                long now = SystemClock.elapsedRealtime();
                // Non-positive times, and times not earlier than the current uptime, are left
                // unchanged.
                if (logTime<=0 || logTime >= now) {
                } else {
                    // Example: uptime now 500000, logTime 440000 and server time T give T - 60000,
                    // which is the record's age subtracted from the synced server time.
                    long realLogTime = ServerClock.getInstance().getNow().getTime() - (now - logTime);
                    res.put(StringDecoder.decode(new byte[]{}, 43), realLogTime);
                }
            }
            //批量上传时去掉单条记录中的两个字段
            res.remove(StringDecoder2.decode(new byte[]{}, 63));
            res.remove(StringDecoder.decode(new byte[]{}, 255));
        } catch (Throwable e) {
            // A parse failure leaves res null and returns null; a failure after that returns the
            // partly changed object.
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 147) + e);
        }
        return res;
    }

    /**
     * 删除已经读取的日志记录
     */
    public void deleteRecords(String ids) {
        if (dbHelper == null) {
            Logger.logNote(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 120));
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The id list is concatenated between two decoded parts of the statement; upload
            // builds it only from integer column values.
            String deleteSql = StringDecoder.decode(new byte[]{}, 68) + ids + StringDecoder2.decode(new byte[]{}, 17);
            db.execSQL(deleteSql);
            Logger.logNote(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 239) + ids + StringDecoder.decode(new byte[]{}, 114));
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 19), e.getMessage());
        }
    }

    /**
     * 保存服务器返回的配置
     */
    public void saveConfig(JSONObject response) {
        Logger.logTrace(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 5));
        //本地未保存时写入上传地址
        if (TextUtils.isEmpty(KeyValueStore.getString(StringConstants.KEY_UPLOAD_URL, ""))) {
            String uploadUrl = response.optString(StringDecoder2.decode(new byte[]{}, 249));
            if (!TextUtils.isEmpty(uploadUrl)) {
                KeyValueStore.putString(StringConstants.KEY_UPLOAD_URL, uploadUrl);
                Logger.logTrace(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 15) + uploadUrl);
            }
        }
        //本地未保存时写入发送间隔
        if (TextUtils.isEmpty(KeyValueStore.getString(StringConstants.KEY_TIME_INTERVAL, ""))) {
            String timeInterval = response.optString(StringDecoder2.decode(new byte[]{}, 158));
            if (!TextUtils.isEmpty(timeInterval)) {
                KeyValueStore.putString(StringConstants.KEY_TIME_INTERVAL, timeInterval);
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 205) + timeInterval);
            }
        }
        //本地未保存时写入发送触发量
        if (TextUtils.isEmpty(KeyValueStore.getString(StringConstants.KEY_FLUSH_LOG_COUNT, ""))) {
            String flushLogCount = response.optString(StringDecoder2.decode(new byte[]{}, 35));
            if (!TextUtils.isEmpty(flushLogCount)) {
                KeyValueStore.putString(StringConstants.KEY_FLUSH_LOG_COUNT, flushLogCount);
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 28) + flushLogCount);
            }
        }
        //尚未上报时，保存reportId和channelId并上报
        if (!ConfigStore.getInstance().getStoredFlag()) {
            String reportId = response.optString(StringDecoder2.decode(new byte[]{}, 237));
            String channelId = response.optString(StringDecoder.decode(new byte[]{}, 230));

            // Both ids must be non-empty. Otherwise nothing is stored, and the same check repeats
            // after the next successful upload.
            if (!TextUtils.isEmpty(reportId) && !TextUtils.isEmpty(channelId)) {
                // An int flag is written before the report call and a boolean flag after it; the
                // report is made with a fixed 0 as its third argument.
                KeyValueStore.putInt(StringDecoder2.decode(new byte[]{}, 72), 1);
                AdSdkManager.getInstance().report(reportId, channelId, 0);


                KeyValueStore.putBoolean(StringDecoder.decode(new byte[]{}, 116), true);
                Logger.logTrace(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 140) + channelId + StringDecoder.decode(new byte[]{}, 11) + reportId);
            }
        }
    }

}
