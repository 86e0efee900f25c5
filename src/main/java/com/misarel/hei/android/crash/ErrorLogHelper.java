/*
 * Buffers error and crash messages in memory and writes them as files under the configured report
 * path. Repeats of the same message are merged into one entry that carries a count. Error entries
 * go into one ".log" file per flush, with one record per message. Crash messages either get their
 * own ".game.crash" file at once or, for the "CSHARP" type, are buffered and later written one
 * file per message. Each written file name is then stored in HeKV as the key for the upload
 * parameters, saved as JSON.
 */
package com.misarel.hei.android.crash;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.misarel.hei.android.kv.HeKV;
import com.misarel.hei.android.utils.FileUtils;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.JsonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ErrorLogHelper {

    private static final String TAG = "[ErrorLogHelper] ";

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialization makes it a single instance.
     */
    private static class ErrorLogHolder {
        private static ErrorLogHelper instance = new ErrorLogHelper();
    }

    public static ErrorLogHelper getInstance() {
        return ErrorLogHolder.instance;
    }

    private ErrorLogHelper() {
    }

    public void saveErrorLog(String msg, Throwable throwable) {
        // A null throwable is saved with an empty stack trace.
        String errorContent = throwable != null ? Log.getStackTraceString(throwable) : "";
        saveErrorLog(msg, errorContent, "java");
    }

    public void saveErrorLog(String msg, String errorContent, String type) {
        saveErrorLog(msg, errorContent, type, "ERROR");
    }

    /**
     * A repeated msg only raises its count and keeps the first stack trace, type and time. The
     * buffer is flushed once it holds 10 distinct messages and a report path is set.
     */
    public void saveErrorLog(String msg, String errorContent, String type, String logType) {
        putOrIncrement(errorCacheMap, msg, errorContent, type, logType);
        // While the report path is empty the buffer is never flushed here, so it can grow past ten
        // entries until a later save finds the path set.
        if (errorCacheMap.size() < 10 || TextUtils.isEmpty(CrashConfig.getReportPath())) {
            HeLog.d(TAG, "cache map size " + errorCacheMap.size());
            return;
        }
        flushErrorCacheMap();
    }

    private void flushErrorCacheMap() {
        if (errorCacheMap.isEmpty()) {
            HeLog.d(TAG + " 内存中暂无 errorLog");
            return;
        }
        HeLog.d(TAG, "flush error map " + errorCacheMap.size());
        // Seconds since the epoch joined to the sequence number; for example, 1700000000 with
        // sequence 4 gives "1700000000_4.log".
        String fileName = System.currentTimeMillis() / 1000 + "_" + fileSeq.incrementAndGet() + ".log";
        HeLog.d(TAG + " fileName：" + fileName);
        String cachePath = CrashConfig.getReportPath() + "/" + fileName;
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Pair<AtomicInteger, Map<String, String>>> entry : errorCacheMap.entrySet()) {
            // Only the entries read here leave the buffer; one saved meanwhile waits for the next flush.
            errorCacheMap.remove(entry.getKey(), entry.getValue());
            try {
                HeLog.d(TAG, "counterCacheMap key = " + entry.getKey() + " value = " + entry.getValue());
                JSONObject jsonObject = new JSONObject();
                String content = entry.getKey();
                Pair<AtomicInteger, Map<String, String>> pair = entry.getValue();
                Map<String, String> map = pair.second;
                jsonObject.put("content", content);
                jsonObject.put("stacktrace", map.get("value"));
                jsonObject.put("count", pair.first);
                StringBuffer record = new StringBuffer();
                record.append(map.get("time"));
                // Each record reads time, then "[type|LOGTYPE]:", then the JSON, e.g. "1700000000
                // [java|ERROR]:{...}". Locale.US keeps the upper-casing independent of the device
                // language.
                record.append(" [").append(map.get("type")).append("|").append(map.get("logType").toUpperCase(Locale.US)).append("]:");
                record.append(jsonObject);
                HeLog.d(TAG + " 当前body信息：" + record);
                // A NUL character ends each record so that several records can share one file.
                sb.append(record).append('\0');
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The whole batch is written first, then its file name is registered in HeKV with the
        // upload parameters.
        FileUtils.writeFilesToCache(sb.toString(), cachePath);
        writeLogTemp(fileName);
    }

    /**
     * Keyed by message text; each value pairs the occurrence count with the first stack trace
     * ("value"), type, logType and time in seconds.
     */
    private final ConcurrentHashMap<String, Pair<AtomicInteger, Map<String, String>>> errorCacheMap = new ConcurrentHashMap<>();

    /**
     * Buffer for "CSHARP" crashes, keyed by crash text. Its "value" slot holds the caller's time
     * string, not a stack trace.
     */
    private final ConcurrentHashMap<String, Pair<AtomicInteger, Map<String, String>>> crashCacheMap = new ConcurrentHashMap<>();

    /**
     * Put after the time in each file name, so files written in the same second keep apart.
     */
    private final AtomicInteger fileSeq = new AtomicInteger();

    /**
     * With no report path, both buffers are kept untouched; otherwise error logs are flushed
     * before crashes.
     */
    public synchronized void writeCache() {
        if (TextUtils.isEmpty(CrashConfig.getReportPath())) {
            return;
        }
        flushErrorCacheMap();
        flushCrashCacheMap();
    }

    private synchronized void writeLogTemp(String fileName, int count) {
        // Parameters come from CrashUpload. A count of 0 adds no "count" key, so .log files and
        // crash files written at once carry none.
        Map<String, String> params = CrashUpload.getInstance().getUpParams();
        if (count != 0) {
            params.put("count", String.valueOf(count));
        }
        HeLog.d(TAG + " writeLogTemp 将缓存 ： " + fileName + "  params : " + JsonUtils.toJson(params));
        // The file name is the HeKV key, which ties each written file to the parameters saved with
        // it.
        HeKV.getInstance().put(fileName, JsonUtils.toJson(params));
    }

    public synchronized void writeLogTemp(String fileName) {
        writeLogTemp(fileName, 0);
    }

    public void saveCrashMsg(String time, String crashMsg, String type) {
        HeLog.d(TAG + "saveCrashInfo msg : " + crashMsg);
        if (TextUtils.isEmpty(CrashConfig.getReportPath())) {
            return;
        }
        // "CSHARP" crashes are merged and counted like error logs and are written once ten
        // distinct ones are buffered. Any other type first flushes pending error logs, then gets
        // its own file with count 0.
        if ("CSHARP".equals(type)) {
            putOrIncrement(crashCacheMap, crashMsg, time, type, "");
            if (crashCacheMap.size() < 10) {
                HeLog.d(TAG, "crash cache map size " + crashCacheMap.size());
                return;
            }
            flushCrashCacheMap();
        } else {
            flushErrorCacheMap();
            writeCrashInfo(time, crashMsg, type, 0, System.currentTimeMillis() / 1000);
        }
    }

    private void flushCrashCacheMap() {
        if (crashCacheMap.isEmpty()) {
            HeLog.d(TAG + " 内存中暂无 crashLog");
            return;
        }
        HeLog.d(TAG, "flush crash map " + crashCacheMap.size());
        // Unlike error logs, each buffered crash becomes a separate file that carries its own
        // count.
        for (Map.Entry<String, Pair<AtomicInteger, Map<String, String>>> entry : crashCacheMap.entrySet()) {
            crashCacheMap.remove(entry.getKey(), entry.getValue());
            try {
                String crashMsg = entry.getKey();
                Pair<AtomicInteger, Map<String, String>> pair = entry.getValue();
                AtomicInteger counter = pair.first;
                Map<String, String> map = pair.second;
                // The "value" slot carries the time string given to saveCrashMsg, and "time" holds
                // the seconds when the message was first buffered, which go into the file name. A
                // parse failure is printed and that entry is lost.
                writeCrashInfo(map.get("value"), crashMsg, map.get("type"), counter.get(), Long.parseLong(map.get("time")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeCrashInfo(String time, String msg, String type, int count, long timeInSeconds) {
        // For example, ANDROID_CSHARP_1700000000_3.game.crash.
        String fileName = "ANDROID_" + type + "_" + timeInSeconds + "_" + fileSeq.incrementAndGet() + ".game.crash";
        String cachePath = CrashConfig.getReportPath() + "/" + fileName;
        HeLog.d(TAG + " CrashMsg 将缓存到 ： " + cachePath);
        // The file body is the time line, a "stack traceback:" header line, then the message.
        FileUtils.writeFilesToCache(time + "\n" + "stack traceback:\n" + msg, cachePath);
        writeLogTemp(fileName, count);
    }

    private void putOrIncrement(ConcurrentHashMap<String, Pair<AtomicInteger, Map<String, String>>> counterCacheMap, String key, String value, String type, String level) {
        // If another thread inserts the same key between get and putIfAbsent, putIfAbsent returns
        // that entry and it is incremented instead. No occurrence is lost, and the first caller's
        // details are kept.
        Pair<AtomicInteger, Map<String, String>> pair = counterCacheMap.get(key);
        if (pair != null) {
            pair.first.incrementAndGet();
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("value", value);
            map.put("type", type);
            map.put("logType", level);
            map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            pair = counterCacheMap.putIfAbsent(key, new Pair<>(new AtomicInteger(1), map));
            if (pair != null) {
                pair.first.incrementAndGet();
            }
        }
    }
}
