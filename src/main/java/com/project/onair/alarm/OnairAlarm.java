/*
 * Decides whether to start PlayerService in the foreground now or to schedule an OnairReceiver
 * wake-up alarm instead. alarmPlayer makes the choice from stored preferences, alarmPlayerStart
 * schedules from a saved timer, alarmPlayerEndStart stores a fresh timer one hour ahead and
 * schedules it, and alarmPlayerEnd stops the service and cancels the alarm. Every method builds
 * the same broadcast PendingIntent (request code 0, OnairReceiver), so each cancel or set acts on
 * that one alarm. The PROJECT_ALARM_TIMER preference is the state shared between
 * alarmPlayerEndStart, which writes it, and alarmPlayerStart, which reads it.
 */
package com.project.onair.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.project.onair.PlayerService;
import com.project.onair.receiver.OnairReceiver;
import com.project.onair.utils.CommonUtils;
import com.project.onair.utils.Constants;
import com.project.onair.utils.LogUtil;
import com.project.onair.utils.PreferencesUtil;

import java.text.SimpleDateFormat;

public class OnairAlarm {
    private static OnairAlarm _instance;

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static OnairAlarm getInstance(){
        if(_instance==null){
            _instance = new OnairAlarm();
}
return _instance;
}

    public void alarmPlayer(Context act) { //플레이어를 가동시킨다.
        // Does nothing below API 26 or while isRunningService reports true; startForegroundService
        // used below also needs API 26.
        if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && !CommonUtils.isRunningService(act)){
        try {
            String strOpenTime = PreferencesUtil.getStringPrefs(act, Constants.PROJECT_OPEN_TIME, null);
            String serviceType = PreferencesUtil.getStringPrefs(act, Constants.PROJECT_SERVICE_TYPE, null);
            LogUtil.i("serviceType : "+serviceType);
            // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent and makes a new one,
            // so every method in this class ends up with an equal broadcast for the alarm manager
            // to match.
            PendingIntent pender = PendingIntent.getBroadcast(act, 0, new Intent(act, OnairReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int nHour = CommonUtils.getIdle(act);
            // Only when the stored type equals "o" and an open time is stored does isLimit decide
            // between scheduling and starting; a null or any other type starts the service
            // directly, and "o".equals keeps a null type from throwing.
            if("o".equals(serviceType)){
            if(strOpenTime==null){
                // The service is started only when overlay permission is granted; without it this
                // call does nothing and nothing is scheduled.
                if (Settings.canDrawOverlays(act)) {
                    act.startForegroundService(new Intent(act, PlayerService.class));
                }
            }else {
                if(CommonUtils.isLimit(strOpenTime, nHour)){
                    alarmPlayerStart(act, pender, strOpenTime, nHour);
                }else{
                    if (Settings.canDrawOverlays(act)) {
                        act.startForegroundService(new Intent(act, PlayerService.class));
                    }
                }
            }
            }else{
                if (Settings.canDrawOverlays(act)) {
                    act.startForegroundService(new Intent(act, PlayerService.class));
                }
            }
        } catch (Exception e) {
            // Any failure, including one from startForegroundService, is printed and swallowed, so
            // the caller is never told.
            e.printStackTrace();
        }
}
    }

    public void alarmPlayerEnd(Context act){
        LogUtil.i("alarmPlayerEnd : ");
        if(CommonUtils.isRunningService(act)){
            act.stopService(new Intent(act, PlayerService.class));
        }

        // Built from the same receiver and request code as the scheduling methods, so cancelling
        // it removes the alarm they set.
        PendingIntent pender = PendingIntent.getBroadcast(act, 0, new Intent(act, OnairReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)  act.getSystemService(Context.ALARM_SERVICE);
        if(pender!=null) am.cancel(pender);
    }

    private void alarmPlayerStart(Context act, PendingIntent pender, String strOpenTime, int nHour) {
        LogUtil.i("alarmPlayerStart BasicAlarm : ");
        try {
            SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long longNow=System.currentTimeMillis();
            // A stored value below 1 counts as unset. A past time gets one 10-minute retry, and if
            // that is still past the alarm moves to an hour from now: at 12:00 a saved 11:55
            // becomes 12:05, while 11:40 becomes 11:50, still past, so 13:00. The adjusted time is
            // not written back.
            long savedTime = PreferencesUtil.getLongPrefs(act, Constants.PROJECT_ALARM_TIMER);
            if(savedTime<1) {
                savedTime = longNow + AlarmManager.INTERVAL_HOUR;
            }else{
                if(longNow > savedTime){
                    savedTime+=(1000*60*10);
                    if(longNow > savedTime){
                        savedTime = longNow+AlarmManager.INTERVAL_HOUR;
                    }
                }
            }
            LogUtil.i("alarmPlayerStart : " + longNow + " / alarmTime : " + sdfd.format(savedTime));
            AlarmManager am = (AlarmManager)  act.getSystemService(Context.ALARM_SERVICE);
            if(pender!=null){
                am.cancel(pender);
            }
            // setAndAllowWhileIdle is inexact: the alarm may fire later than savedTime, but it
            // still fires during Doze.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, savedTime, pender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always schedules one hour from now and persists that time first, so a later alarmPlayerStart
     * reads it back as the pending alarm time.
     */
    public void alarmPlayerEndStart(Context act){
        try {
            PendingIntent pender = PendingIntent.getBroadcast(act, 0, new Intent(act, OnairReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            SimpleDateFormat sdfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long longNow=System.currentTimeMillis();
            long savedTime = longNow + AlarmManager.INTERVAL_HOUR;
            PreferencesUtil.setLongPrefs(act, Constants.PROJECT_ALARM_TIMER, savedTime);
            LogUtil.i("alarmPlayerEndStart : " + longNow + " / alarmTime : " + sdfd.format(savedTime));
            AlarmManager am = (AlarmManager)  act.getSystemService(Context.ALARM_SERVICE);
            if(pender!=null){
                am.cancel(pender);
            }
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, savedTime, pender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
