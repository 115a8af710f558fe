// Stand-in for the push service's message manager, a service that a server commands: its reports
// are only logged.
package com.tencent.android.tpush.service.c;

import android.content.Context;

public class a_2 {
    static void access$10200(a_2 manager, Context context, Object report) {
        com.tencent.android.tpush.a.a_2.h("SrvMessageManager", "report " + report);
    }

    static void access$11600(a_2 manager, Context context, long id) {
        com.tencent.android.tpush.a.a_2.h("SrvMessageManager", "report " + id);
    }
}
