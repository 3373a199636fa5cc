// A plain stand-in for the analytics SDK, which is not rebuilt for this project. It only keeps
// the channel the app reports.
package com.umeng.analytics;

public class AnalyticsConfig {

    private static String sChannel;

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * The channel last given to setChannel, or null.
     */
    public static String getChannel() {
        return sChannel;
    }
}
