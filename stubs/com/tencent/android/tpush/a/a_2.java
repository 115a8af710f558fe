// Stand-in for the push service's log (outside code that no registry serves under these names).
package com.tencent.android.tpush.a;

import android.util.Log;

public class a_2 {
    public static void h(String tag, String msg) {
        Log.i(tag, msg);
    }
}
