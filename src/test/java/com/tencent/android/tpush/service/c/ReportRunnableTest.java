/*
 * Runs ReportRunnable once for each type from 1 to 3 with a new a_2 and the application context.
 * Each run must add one SrvMessageManager line: "report null", then "report -1", then "unknown
 * report type".
 */
package com.tencent.android.tpush.service.c;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The test plays the message manager's part: it makes the report task and runs it.
@RunWith(RobolectricTestRunner.class)
public class ReportRunnableTest {
    @Test
    public void eachTypeReachesItsReport() {
        for (int type = 1; type <= 3; type++) {
            new ReportRunnable(new a_2(), RuntimeEnvironment.getApplication(), type).run();
        }
        // The exact list fixes both the count and the order, one line per run in call order.
        assertEquals(List.of("report null", "report -1", "unknown report type"),
                ShadowLog.getLogsForTag("SrvMessageManager").stream().map(item -> item.msg).collect(Collectors.toList()));
    }
}
