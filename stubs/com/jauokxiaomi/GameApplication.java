// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
