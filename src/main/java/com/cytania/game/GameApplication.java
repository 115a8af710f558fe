/*
 * Application subclass that adds nothing and only runs the base platform application's onCreate.
 */
package com.cytania.game;

public class GameApplication extends com.jauokxiaomi.GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
