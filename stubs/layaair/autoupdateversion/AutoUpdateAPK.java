// Stand-in for LayaAir's APK updater: the update server it asks can't be had here, so it finds
// nothing to update and answers 1 (go on).
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "no update server: nothing to update");
        callback.onReceiveValue(1);
    }
}
