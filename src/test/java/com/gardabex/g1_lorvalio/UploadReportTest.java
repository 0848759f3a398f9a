/*
 * Checks that the game's upload-report call forwards events numbered 1 to 12 to AppsFlyer, one log
 * line per accepted event.
 */
package com.gardabex.g1_lorvalio;

import static org.junit.Assert.assertEquals;

import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.bean.AFEventEnum;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

public class UploadReportTest extends SdkTest {

    private static void report(GameMainActivity game, String event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", event);
        game.CallSdkUploadReport(params);
    }

    @Test
    public void eventsOneToTwelveGoToAppsFlyerUnderTheirKeys() throws Exception {
        GameMainActivity game = startGame();
        // Clears the log lines written during init so that only the reports are counted.
        ShadowLog.clear();
        // 0, 13 and "vip" fall outside 1 to 12 and log nothing, which leaves twelve lines.
        for (int event = 0; event <= 13; event++) {
            report(game, String.valueOf(event));
        }
        report(game, "vip");
        AFEventEnum[] events = AFEventEnum.values();
        assertEquals(12, ShadowLog.getLogsForTag("AppsFlyer").size());
        for (int i = 0; i < 12; i++) {
            // Event n logs the key of enum constant n-1 with empty parameters; for example, event
            // 1 logs values()[0].key.
            assertEquals(events[i].key + " {}", ShadowLog.getLogsForTag("AppsFlyer").get(i).msg);
        }
    }
}
