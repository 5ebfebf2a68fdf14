/*
 * Stand-in for the Baidu navigation SDK, which no registry serves: the navigator's display and
 * voice settings, which the stand-in has no navigator to apply to.
 */
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {

    public static void setDayNightMode(int mode) {
    }

    public static void setShowTotalRoadConditionBar(int mode) {
    }

    public static void setVoiceMode(int mode) {
    }

    public static void setPowerSaveMode(int mode) {
    }

    public static void setRealRoadCondition(int mode) {
    }
}
