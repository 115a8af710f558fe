// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi;

import android.util.Log;

import com.jauokxiaomi.notifier.ExitNotifier;
import com.jauokxiaomi.notifier.InitNotifier;
import com.jauokxiaomi.notifier.LoginNotifier;
import com.jauokxiaomi.notifier.LogoutNotifier;
import com.jauokxiaomi.notifier.PayNotifier;
import com.jauokxiaomi.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean isLandScape) {
        Log.i("Sdk", "landscape " + isLandScape);
    }

    // This channel has no exit dialog of its own: the game shows one.
    public boolean isShowExitDialog() {
        return false;
    }

    public Platform setInitNotifier(InitNotifier notifier) { initNotifier = notifier; return this; }
    public Platform setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; return this; }
    public Platform setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; return this; }
    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) { switchAccountNotifier = notifier; return this; }
    public Platform setPayNotifier(PayNotifier notifier) { payNotifier = notifier; return this; }
    public Platform setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; return this; }
}
