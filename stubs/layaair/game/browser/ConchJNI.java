// Stand-in for the LayaAir engine's JS bridge: there is no JS engine here, so it logs each script
// the app hands to the game.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS " + script);
    }
}
