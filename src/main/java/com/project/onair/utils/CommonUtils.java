/*
 * Static helpers for network and install checks, debug detection, time windows, running-service
 * lookup and idle values read from preferences. The date methods rebuild today's date on a
 * Calendar from formatted fields and then replace the hour and minutes. checkTime and isLimit log
 * their results through LogUtil. checkApp and getIdle read values stored under Constants keys
 * through PreferencesUtil.
 */
package com.project.onair.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.project.onair.PlayerService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {
    /**
     * Returns true only when there is an active network that reports itself connected. With no
     * active network, netInfo is null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * An empty name counts as installed. Otherwise the trimmed name is looked up through
     * getPackageInfo, and NameNotFoundException means it is not installed. A null name throws
     * NullPointerException at equals.
     */
    public static boolean getInstallPackage(Context context, String packageName) {
        if (packageName.equals("")) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the global ADB_ENABLED setting, treating an absent value as 0. Any nonzero value,
     * meaning USB debugging is on, gives true.
     */
    public static boolean isDebug(Context context) {
        return (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0);
    }

    /**
     * Returns a Calendar for today at stopTime:00:00, or null if building it throws. Calendar is
     * lenient by default, so an out-of-range hour rolls over: 25 gives 01:00 on the next day and
     * -1 gives 23:00 on the day before.
     */
    public static Calendar setCal(int stopTime) {

        try {
            Date myDate = new Date();
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

            int intYear = Integer.parseInt(yearFormat.format(myDate));
            int intMonth = Integer.parseInt(monthFormat.format(myDate));
            int intDay = Integer.parseInt(dayFormat.format(myDate));

            Calendar setCalendar;

            setCalendar = Calendar.getInstance();
            setCalendar.set(Calendar.YEAR, intYear);

            // Maps the 1-based month from the "MM" format onto Calendar's 0-based constants; "03"
            // parses to 3 and becomes MARCH, whose value is 2.
            switch (intMonth) {
                case 1:
                    setCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                    break;
                case 2:
                    setCalendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                    break;
                case 3:
                    setCalendar.set(Calendar.MONTH, Calendar.MARCH);
                    break;
                case 4:
                    setCalendar.set(Calendar.MONTH, Calendar.APRIL);
                    break;
                case 5:
                    setCalendar.set(Calendar.MONTH, Calendar.MAY);
                    break;
                case 6:
                    setCalendar.set(Calendar.MONTH, Calendar.JUNE);
                    break;
                case 7:
                    setCalendar.set(Calendar.MONTH, Calendar.JULY);
                    break;
                case 8:
                    setCalendar.set(Calendar.MONTH, Calendar.AUGUST);
                    break;
                case 9:
                    setCalendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                    break;
                case 10:
                    setCalendar.set(Calendar.MONTH, Calendar.OCTOBER);
                    break;
                case 11:
                    setCalendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                    break;
                case 12:
                    setCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    break;
            }

            setCalendar.set(Calendar.DAY_OF_MONTH, intDay);
            setCalendar.set(Calendar.HOUR_OF_DAY, stopTime);
            setCalendar.set(Calendar.MINUTE, 0);
            // MILLISECOND is not reset, so the result keeps the current millisecond and can be up
            // to 999 ms past the exact hour.
            setCalendar.set(Calendar.SECOND, 0);

            return setCalendar;

        } catch (Exception w) {
            w.printStackTrace();
            return null;
        }
    }

    // True in the first two minutes after each full and half hour; between 01:00 and 09:00 also true by chance most of the time.
    public static boolean checkTime() {

        // now is read before myDate is created, so the two can differ by a few milliseconds. Near
        // the end of an hour or day, this can make the formatted fields and now disagree.
        long now = System.currentTimeMillis();
        boolean boolTime = false;
        long adlong1 = 0, adlong2 = 0, adlong3 = 0;

        Date myDate = new Date();
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH");

        int intYear = Integer.parseInt(yearFormat.format(myDate));
        int intMonth = Integer.parseInt(monthFormat.format(myDate));
        int intDay = Integer.parseInt(dayFormat.format(myDate));
        int intTime = Integer.parseInt(timeFormat.format(myDate));

        Calendar adCalendar1;
        Calendar adCalendar2;
        Calendar nowCalendar;
        Calendar adCalendar3;

        adCalendar1 = Calendar.getInstance();
        adCalendar1.set(Calendar.YEAR, intYear);

        switch (intMonth) {
            case 1:
                adCalendar1.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case 2:
                adCalendar1.set(Calendar.MONTH, Calendar.FEBRUARY);
                break;
            case 3:
                adCalendar1.set(Calendar.MONTH, Calendar.MARCH);
                break;
            case 4:
                adCalendar1.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case 5:
                adCalendar1.set(Calendar.MONTH, Calendar.MAY);
                break;
            case 6:
                adCalendar1.set(Calendar.MONTH, Calendar.JUNE);
                break;
            case 7:
                adCalendar1.set(Calendar.MONTH, Calendar.JULY);
                break;
            case 8:
                adCalendar1.set(Calendar.MONTH, Calendar.AUGUST);
                break;
            case 9:
                adCalendar1.set(Calendar.MONTH, Calendar.SEPTEMBER);
                break;
            case 10:
                adCalendar1.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
            case 11:
                adCalendar1.set(Calendar.MONTH, Calendar.NOVEMBER);
                break;
            case 12:
                adCalendar1.set(Calendar.MONTH, Calendar.DECEMBER);
                break;
        }

        adCalendar1.set(Calendar.DAY_OF_MONTH, intDay);
        // adCalendar1 and adCalendar2 bound today's 01:00 to 09:00 window that is used for the
        // random branch below.
        adCalendar1.set(Calendar.HOUR_OF_DAY, 1);
        adCalendar1.set(Calendar.MINUTE, 0);
        adCalendar1.set(Calendar.SECOND, 0);

        adCalendar2 = Calendar.getInstance();
        adCalendar2.set(Calendar.YEAR, intYear);
        switch (intMonth) {
            case 1:
                adCalendar2.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case 2:
                adCalendar2.set(Calendar.MONTH, Calendar.FEBRUARY);
                break;
            case 3:
                adCalendar2.set(Calendar.MONTH, Calendar.MARCH);
                break;
            case 4:
                adCalendar2.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case 5:
                adCalendar2.set(Calendar.MONTH, Calendar.MAY);
                break;
            case 6:
                adCalendar2.set(Calendar.MONTH, Calendar.JUNE);
                break;
            case 7:
                adCalendar2.set(Calendar.MONTH, Calendar.JULY);
                break;
            case 8:
                adCalendar2.set(Calendar.MONTH, Calendar.AUGUST);
                break;
            case 9:
                adCalendar2.set(Calendar.MONTH, Calendar.SEPTEMBER);
                break;
            case 10:
                adCalendar2.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
            case 11:
                adCalendar2.set(Calendar.MONTH, Calendar.NOVEMBER);
                break;
            case 12:
                adCalendar2.set(Calendar.MONTH, Calendar.DECEMBER);
                break;
        }

        adCalendar2.set(Calendar.DAY_OF_MONTH, intDay);
        adCalendar2.set(Calendar.HOUR_OF_DAY, 9);
        adCalendar2.set(Calendar.MINUTE, 0);
        adCalendar2.set(Calendar.SECOND, 0);

        adlong1 = adCalendar1.getTimeInMillis();
        adlong2 = adCalendar2.getTimeInMillis();

        nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.YEAR, intYear);
        switch (intMonth) {
            case 1:
                nowCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case 2:
                nowCalendar.set(Calendar.MONTH, Calendar.FEBRUARY);
                break;
            case 3:
                nowCalendar.set(Calendar.MONTH, Calendar.MARCH);
                break;
            case 4:
                nowCalendar.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case 5:
                nowCalendar.set(Calendar.MONTH, Calendar.MAY);
                break;
            case 6:
                nowCalendar.set(Calendar.MONTH, Calendar.JUNE);
                break;
            case 7:
                nowCalendar.set(Calendar.MONTH, Calendar.JULY);
                break;
            case 8:
                nowCalendar.set(Calendar.MONTH, Calendar.AUGUST);
                break;
            case 9:
                nowCalendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
                break;
            case 10:
                nowCalendar.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
            case 11:
                nowCalendar.set(Calendar.MONTH, Calendar.NOVEMBER);
                break;
            case 12:
                nowCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                break;
        }

        nowCalendar.set(Calendar.DAY_OF_MONTH, intDay);
        // nowCalendar is the start of the current hour, give or take the milliseconds that were
        // not cleared.
        nowCalendar.set(Calendar.HOUR_OF_DAY, intTime);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);

        // The result is true while now is less than 2 × 60 × 1000 = 120000 ms past the hour:
        // 14:01:30 gives true and 14:05:00 gives false.
        boolTime = (now < (nowCalendar.getTimeInMillis() + (60 * 2 * 1000)));

        adCalendar3 = Calendar.getInstance();
        adCalendar3.set(Calendar.YEAR, intYear);
        switch (intMonth) {
            case 1:
                adCalendar3.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case 2:
                adCalendar3.set(Calendar.MONTH, Calendar.FEBRUARY);
                break;
            case 3:
                adCalendar3.set(Calendar.MONTH, Calendar.MARCH);
                break;
            case 4:
                adCalendar3.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case 5:
                adCalendar3.set(Calendar.MONTH, Calendar.MAY);
                break;
            case 6:
                adCalendar3.set(Calendar.MONTH, Calendar.JUNE);
                break;
            case 7:
                adCalendar3.set(Calendar.MONTH, Calendar.JULY);
                break;
            case 8:
                adCalendar3.set(Calendar.MONTH, Calendar.AUGUST);
                break;
            case 9:
                adCalendar3.set(Calendar.MONTH, Calendar.SEPTEMBER);
                break;
            case 10:
                adCalendar3.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
            case 11:
                adCalendar3.set(Calendar.MONTH, Calendar.NOVEMBER);
                break;
            case 12:
                adCalendar3.set(Calendar.MONTH, Calendar.DECEMBER);
                break;
        }

        adCalendar3.set(Calendar.DAY_OF_MONTH, intDay);
        adCalendar3.set(Calendar.HOUR_OF_DAY, intTime);
        adCalendar3.set(Calendar.MINUTE, 30);
        adCalendar3.set(Calendar.SECOND, 0);
        adlong3 = adCalendar3.getTimeInMillis();

        // Past half past the hour, this replaces the top-of-hour result. It is true only up to 2
        // minutes after the half hour: 14:31:00 gives true and 14:40:00 gives false.
        if (now > adlong3) {
            if (now < (adlong3 + (60 * 2 * 1000))) {
                boolTime = true;
            } else {
                boolTime = false;
            }
        }

        // Only reached when neither two-minute window matched. Both ends of the window are
        // exclusive.
        if (!boolTime) {
            if (adlong1 < now && now < adlong2) {
                // floor(random × 10 + 1) is an integer from 1 to 10, and only 1 fails the test, so
                // boolTime becomes true with probability 9 in 10.
                if (1 < (int) Math.floor((Math.random() * 10) + 1)) {
                    boolTime = true;
                }
            }
        }

        LogUtil.i("boolTime " + boolTime);

        return boolTime;
    }

    public static boolean checkApp(Context context) {
        String strApps = PreferencesUtil.getStringPrefs(context, Constants.PROJECT_APPS, null);
        if (strApps != null && !strApps.equals("")) {
            final PackageManager packageManager = context.getPackageManager();
            String[] projectApps = strApps.split("!@");
            for (String strAdApps : projectApps) {
                Intent appIntent = packageManager.getLaunchIntentForPackage(strAdApps);
                if (appIntent == null) return false;
            }
        }
        return true;
    }

    /**
     * Scans the running-service list, with the limit set to Integer.MAX_VALUE, for an entry whose
     * class name matches PlayerService.
     */
    public static boolean isRunningService(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlayerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses strDate as "yyyy-MM-dd HH:mm:ss" and compares the absolute gap to now, so past and
     * future dates are treated alike. For a date 10 minutes away and minute = 30, 600000 < 1800000
     * gives true. A null or unparsable date is caught and gives false.
     */
    public static boolean isLimit(String strDate, int minute) {
        try {
            Date dateA = new Date();
            SimpleDateFormat formatA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateB = formatA.parse(strDate);
            long diff = Math.abs(dateA.getTime() - dateB.getTime());
            // The 1000L makes the multiplication long once minute * 60 has been computed as an
            // int.
            boolean boolTest = minute * 60 * 1000L > diff;
            LogUtil.i("isLimit : " + minute + " / " + diff + " / " + boolTest);
            return boolTest;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A nonzero main idle always wins. Otherwise, the first idle is returned while the play count
     * is 0 and the second one after that. For example, main 0, numPlay 3 and second idle 5 return
     * 5. Every value defaults to 0.
     */
    public static int getIdle(Context context) {
        int intMainIdle = PreferencesUtil.getIntPrefs(context, Constants.PROJECT_MAIN_IDLE, 0);
        int intFirIdle = PreferencesUtil.getIntPrefs(context, Constants.PROJECT_FIR_IDLE, 0);
        int intSecIdle = PreferencesUtil.getIntPrefs(context, Constants.PROJECT_SEC_IDLE, 0);
        int numPlay = PreferencesUtil.getIntPrefs(context, Constants.PROJECT_NUM_PLAY, 0);
        int finalIdle = intMainIdle == 0 ? numPlay == 0 ? intFirIdle : intSecIdle : intMainIdle;
        LogUtil.i("numPlay : " + numPlay + " / finalIdle : " + finalIdle);
        return finalIdle;
    }
}
