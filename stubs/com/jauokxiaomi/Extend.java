// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi;

public class Extend {
    private static final Extend INSTANCE = new Extend();
    // The stand-in channel's type number.
    private static final int CHANNEL_TYPE = 0;

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
