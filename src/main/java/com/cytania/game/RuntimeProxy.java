/*
 * Stores the activity it is built with as its only state, for the engine's proxy interface.
 */
package com.cytania.game;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

//交给引擎的运行时代理
public class RuntimeProxy implements IPluginRuntimeProxy {
    private Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
