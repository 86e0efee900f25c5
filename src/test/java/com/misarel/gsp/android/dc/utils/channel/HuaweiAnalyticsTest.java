/*
 * Checks that HuaweiAnalytics.getReferrerEx stores the channelId from the app market's content
 * provider into GspMetaInfo. A test provider registered for the market's authority returns a
 * MatrixCursor that referrer builds, and app wraps the application to vary the package name. The
 * first test expects a stored id. The second expects none for a short row, for a referrer without
 * channelId, or for another package.
 */
package com.misarel.gsp.android.dc.utils.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.hei.TestSdk;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAnalyticsTest {
    private static final String FULL = "{\"channelId\":\"hw-7\",\"callback\":\"cb\",\"taskId\":\"t1\",\"campaignId\":\"c1\",\"corpId\":\"p1\"}";
    /**
     * Static because Robolectric creates the provider itself; query reads it on each call, so the
     * next referrer call changes the answer.
     */
    private static MatrixCursor row;

    /**
     * The market's provider, answering the row the test sets.
     */
    public static class MarketProvider extends TestSdk.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return row;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MarketProvider.class, "com.huawei.appmarket.commondata");
        // Reset so each test sees only its own writes.
        GspMetaInfo.getInstance().setHuaweiChannelId("");
    }

    private static Context app(final String packageName) {
        // Only getPackageName is overridden; everything else comes from the real application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    private static void referrer(String json, int columns) throws Exception {
        String[] names = new String[columns];
        Object[] values = new Object[columns];
        // Every column other than the sixth holds its own index as text.
        for (int i = 0; i < columns; i++) {
            names[i] = "c" + i;
            values[i] = String.valueOf(i);
        }
        if (columns > 5) {
            // Encoded twice, so the code under test must decode twice; a double quote becomes %22
            // and then %2522.
            values[5] = URLEncoder.encode(URLEncoder.encode(json, "UTF-8"), "UTF-8");
        }
        row = new MatrixCursor(names);
        row.addRow(values);
    }

    @Test
    public void theMarketsChannelIdIsStored() throws Exception {
        referrer(FULL, 6);
        HuaweiAnalytics.getReferrerEx(app("com.game.huawei"));
        assertEquals("hw-7", GspMetaInfo.getInstance().getHuaweiChannelId());
        // The other keys are only logged, and may be missing.
        referrer("{\"channelId\":\"hw-8\"}", 6);
        HuaweiAnalytics.getReferrerEx(app("com.game.huawei"));
        assertEquals("hw-8", GspMetaInfo.getInstance().getHuaweiChannelId());
    }

    @Test
    public void nothingIsStoredWithoutAFullReferrerOrAHuaweiPackage() throws Exception {
        referrer(FULL, 5);
        HuaweiAnalytics.getReferrerEx(app("com.game.huawei"));
        referrer(FULL.replace("\"channelId\":\"hw-7\",", ""), 6);
        HuaweiAnalytics.getReferrerEx(app("com.game.huawei"));
        referrer(FULL, 6);
        HuaweiAnalytics.getReferrerEx(app("com.game.google"));
        // One assertion after all three calls shows that none of them stored anything.
        assertEquals("", GspMetaInfo.getInstance().getHuaweiChannelId());
    }
}
