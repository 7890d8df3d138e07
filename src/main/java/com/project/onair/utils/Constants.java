/*
 * Holds asset paths, folder prefixes and string keys shared across the app. Several of the final
 * keys serve as preference keys in CommonUtils, for example PROJECT_APPS and the idle and
 * play-count keys. The non-final fields are public and mutable, so any code can reassign them, and
 * the two methods restore the asset paths to their defaults.
 */
package com.project.onair.utils;

public class Constants {
    public static String PROJECT_ADS = "ads/ads_code.json";

    /**
     * Resets the field to the default asset path and returns that same literal. The return value
     * is therefore the default even if the field had been changed earlier.
     */
    public static String PROJECT_ADS() {
        PROJECT_ADS = "ads/ads_code.json";
        return "ads/ads_code.json";
    }

    public static String PROJECT_BASIC = "ads/chan.json";

    /**
     * Works like PROJECT_ADS(): it restores PROJECT_BASIC and returns the default path whatever
     * the field held before.
     */
    public static String PROJECT_BASIC_FUNC() {
        PROJECT_BASIC = "ads/chan.json";
        return "ads/chan.json";
    }

    /**
     * These three channel keys are not final, unlike most keys below, so they can be reassigned at
     * run time.
     */
    public static String PROJECT_CHANNEL_IMG = "project-channel-img";

    public static String PROJECT_CHANNEL_NAME = "project-channel-name";

    public static String PROJECT_CHANNEL_TITLE = "project-channel-title";

    /**
     * Each final key's value is identical to its own name, so the stored key and the constant can
     * be matched by reading either one.
     */
    public static final String PROJECT_CONTENT = "PROJECT_CONTENT";

    public static final String PROJECT_FIRST_OPEN = "PROJECT_FIRST_OPEN";

    public static final String PROJECT_FIR_IDLE = "PROJECT_FIR_IDLE";

    /**
     * The folder prefixes each end in a slash, so appending a name to them gives a path directly.
     */
    public static String PROJECT_FOLDER = "101/A/";

    public static String PROJECT_FOLDER_DATE = "100/";

    public static String PROJECT_FOLDER_PACK = "101/B/";

    public static final String PROJECT_INSTALL_FOLDER_IDLE = "PROJECT_INSTALL_FOLDER_IDLE";

    public static final String PROJECT_MAIN_IDLE = "PROJECT_MAIN_IDLE";

    public static final String PROJECT_NEW_APP_BUTTON = "PROJECT_NEW_APP_BUTTON";

    public static final String PROJECT_NEW_APP_MSG = "PROJECT_NEW_APP_MSG";

    public static final String PROJECT_NEW_APP_TITLE = "PROJECT_NEW_APP_TITLE";

    public static final String PROJECT_NEW_APP_TYPE = "PROJECT_NEW_APP_TYPE";

    public static final String PROJECT_NEW_APP_URL = "PROJECT_NEW_APP_URL";

    public static final String PROJECT_NUM_PLAY = "PROJECT_NUM_PLAY";

    public static final String PROJECT_OPEN_TIME = "PROJECT_OPEN_TIME";

    public static final String PROJECT_PACKAGE = "PROJECT_PACKAGE";

    public static final String PROJECT_PER_ALARM_MSG = "PROJECT_PER_ALARM_MSG";

    public static final String PROJECT_PER_BATTERY = "PROJECT_PER_BATTERY";

    public static final String PROJECT_PER_OVER_MSG = "PROJECT_PER_OVER_MSG";

    public static final String PROJECT_REF = "PROJECT_REF";

    public static final String PROJECT_SEC_IDLE = "PROJECT_SEC_IDLE";

    public static final String PROJECT_SEMAIL = "PROJECT_SEMAIL";

    public static final String PROJECT_SERVICE_TYPE = "PROJECT_SERVICE_TYPE";

    public static final String PROJECT_SPACK = "PROJECT_SPACK";

    public static final String PROJECT_SSchedule = "PROJECT_SSchedule";

    public static final String PROJECT_STITLE = "PROJECT_STITLE";

    public static final String PROJECT_TICS = "PROJECT_TICS";

    public static final String PROJECT_TIMER = "PROJECT_TIMER";

    public static final String PROJECT_TOKEN = "PROJECT_TOKEN";

    public static final String PROJECT_TOPIC = "PROJECT_TOPIC";

    public static final String PROJECT_TYPE = "PROJECT_TYPE";

    public static final String PROJECT_UPDATE_MSG = "PROJECT_UPDATE_MSG";

    public static final String PROJECT_UPDATE_TYPE = "PROJECT_UPDATE_TYPE";

    public static final String PROJECT_UPDATE_URL = "PROJECT_UPDATE_URL";

    public static final String PROJECT_UPDATE_VER = "PROJECT_UPDATE_VER";

    public static final String PROJECT_ALARM_TIMER = "PROJECT_ALARM_TIMER";

    public static final String PROJECT_APPS = "PROJECT_APPS";
}
