/*
 * Checks how the error-log helper turns saved errors and crashes into report files and keeps each
 * report's parameters in shared preferences under the file name. Error messages and C# crashes
 * wait in memory until ten distinct entries build up or writeCache runs, while a Java crash is
 * written at once along with any pending errors. The helper is a singleton shared by every test,
 * so setUp flushes what earlier tests left and then empties the report directory. The last test
 * taps Robolectric's log stream to save from another thread halfway through a flush.
 */
package com.misarel.hei.android.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.misarel.hei.TestSdk;
import com.misarel.hei.android.kv.HeKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogHelperTest {
    /**
     * One instance serves every test, so anything left in its buffers carries over unless setUp
     * flushes it.
     */
    private final ErrorLogHelper helper = ErrorLogHelper.getInstance();
    private File reports;

    @Before
    public void setUp() {
        TestSdk.start();
        // The flush runs before the delete so that earlier tests' buffered entries reach disk and
        // are removed, instead of showing up as extra files here.
        helper.writeCache();
        reports = new File(CrashConfig.getReportPath());
        // listFiles returns null when the directory does not exist yet, and the empty array covers
        // that case.
        for (File file : reports.listFiles() == null ? new File[0] : reports.listFiles()) {
            file.delete();
        }
    }

    private String[] reportNames() {
        String[] names = reports.exists() ? reports.list() : new String[0];
        // Crash files first, then the error logs.
        Arrays.sort(names, (a, b) -> Boolean.compare(a.endsWith(".log"), b.endsWith(".log")));
        return names;
    }

    /**
     * Reads the JSON string that the helper kept under the report's file name. If nothing was
     * kept, getString returns null and the JSONObject constructor throws.
     */
    private static JSONObject keptParams(String fileName) throws Exception {
        SharedPreferences kv = RuntimeEnvironment.getApplication().getSharedPreferences(HeKV.PREFS_NAME, Context.MODE_PRIVATE);
        return new JSONObject(kv.getString(fileName, null));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(reports, name).toPath()), "UTF-8");
    }

    @Test
    public void tenDistinctErrorsWriteOneLogWithTheRepeatCounted() throws Exception {
        // Nine distinct messages with exceptions, and then a repeat of "error 0", still make only
        // nine distinct entries, so nothing has been written yet.
        for (int i = 0; i < 9; i++) {
            helper.saveErrorLog("error " + i, new IllegalStateException("boom " + i));
        }
        helper.saveErrorLog("error 0", null);
        assertEquals(0, reportNames().length);
        // The three-argument form passes a stack trace and the "lua" type, and this tenth distinct
        // entry triggers the write.
        helper.saveErrorLog("error 9", "trace 9", "lua");

        String[] names = reportNames();
        assertEquals(1, names.length);
        assertTrue(names[0].matches("\\d+_\\d+\\.log"));
        String log = read(names[0]);
        // Entries are separated by NUL, so ten pieces means the repeat was folded into "error 0"
        // and not stored a second time.
        assertEquals(10, log.split("\0").length);
        assertTrue(log.contains("[java|ERROR]:{\"content\":\"error 0\""));
        assertTrue(log.contains("\"count\":2"));
        assertTrue(log.contains("[lua|ERROR]:{\"content\":\"error 9\",\"stacktrace\":\"trace 9\",\"count\":1}"));
        // The kept parameters carry the configured appId, but the count appears only inside the
        // log entry.
        JSONObject params = keptParams(names[0]);
        assertEquals("10001", params.getString("appId"));
        assertFalse(params.has("count"));
    }

    @Test
    public void aJavaCrashIsWrittenAtOnceWithThePendingErrors() throws Exception {
        helper.saveErrorLog("pending", null);
        // A Java crash is written immediately and takes the pending error with it, which gives two
        // files.
        helper.saveCrashMsg("12:00:00", "NullPointerException", "JAVA");
        String[] names = reportNames();
        assertEquals(2, names.length);
        assertTrue(names[0].matches("ANDROID_JAVA_\\d+_\\d+\\.game\\.crash"));
        // The crash file is the time, then a "stack traceback:" line, then the message, joined by
        // newlines.
        assertEquals("12:00:00\nstack traceback:\nNullPointerException", read(names[0]));
        assertTrue(names[1].endsWith(".log"));
        assertFalse(keptParams(names[0]).has("count"));
    }

    @Test
    public void csharpCrashesAreBufferedAndCounted() throws Exception {
        // C# crashes are counted by message: nine distinct plus a repeat of "crash 0" stay in
        // memory, and the tenth distinct one writes all ten.
        for (int i = 0; i < 9; i++) {
            helper.saveCrashMsg("12:00:0" + i, "crash " + i, "CSHARP");
        }
        helper.saveCrashMsg("12:00:09", "crash 0", "CSHARP");
        assertEquals(0, reportNames().length);
        helper.saveCrashMsg("12:00:10", "crash 9", "CSHARP");

        // Crashes first seen in the same second still get a file each.
        String[] names = reportNames();
        assertEquals(10, names.length);
        for (String name : names) {
            assertTrue(name.matches("ANDROID_CSHARP_\\d+_\\d+\\.game\\.crash"));
            assertTrue(read(name).contains("\nstack traceback:\ncrash "));
            // Unlike the Java crash, each C# crash keeps a count in its stored parameters.
            assertTrue(keptParams(name).has("count"));
        }
    }

    @Test
    public void writeCacheFlushesWhatIsBuffered() throws Exception {
        helper.saveErrorLog("only one", null);
        helper.saveCrashMsg("12:00:00", "one crash", "CSHARP");
        // An explicit flush writes entries even below the ten-entry threshold.
        helper.writeCache();
        String[] names = reportNames();
        assertEquals(2, names.length);
        assertTrue(names[0].startsWith("ANDROID_CSHARP_"));
        Map<String, ?> kv = RuntimeEnvironment.getApplication().getSharedPreferences(HeKV.PREFS_NAME, Context.MODE_PRIVATE).getAll();
        assertTrue(kv.containsKey(names[0]));
        assertTrue(kv.containsKey(names[1]));
    }

    @Test
    public void whatAnotherThreadSavesDuringAFlushIsWrittenByTheNextFlush() throws Exception {
        helper.saveErrorLog("saved before", null);
        helper.saveCrashMsg("12:00:00", "saved before", "CSHARP");
        // While each flush writes "saved before", another thread saves "saved during", whose key
        // lies in a slot of the buffer that the flush has already passed.
        Map<String, Runnable> saves = new ConcurrentHashMap<>();
        saves.put("counterCacheMap key = saved before", () -> helper.saveErrorLog("saved during", null));
        saves.put("CrashMsg", () -> helper.saveCrashMsg("12:00:01", "saved during", "CSHARP"));
        PrintStream logStream = ShadowLog.stream;
        // Lines written by android.util.Log reach this stream, and println is overridden so that a
        // matching line runs a save on another thread. join makes that save finish before the
        // flush goes on.
        ShadowLog.stream = new PrintStream(new ByteArrayOutputStream()) {
            @Override
            public void println(String line) {
                for (String text : saves.keySet()) {
                    // Removing the entry makes each save run only once, however many later lines
                    // match. A ConcurrentHashMap lets the loop remove entries while it walks the
                    // key set.
                    Runnable save = line.contains(text) ? saves.remove(text) : null;
                    if (save != null) {
                        Thread other = new Thread(save);
                        other.start();
                        try {
                            other.join();
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
        };
        try {
            helper.writeCache();
        } finally {
            ShadowLog.stream = logStream;
        }
        // An empty map shows that the flush logged both trigger lines, so both concurrent saves
        // happened.
        assertTrue(saves.isEmpty());
        // The second flush has to write what was saved during the first one.
        helper.writeCache();

        StringBuilder written = new StringBuilder();
        for (String name : reportNames()) {
            written.append(read(name)).append('\n');
        }
        assertTrue(written.indexOf("\"content\":\"saved during\"") >= 0);
        assertTrue(written.indexOf("stack traceback:\nsaved during") >= 0);
    }
}
