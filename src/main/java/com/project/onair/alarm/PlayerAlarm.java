/*
 * Schedules exact wake-up alarms for PlayerReceiver in 10-minute slots counted from a base time
 * from CommonUtils.setCal(8), and keeps a PlayerReceiver registered at runtime for screen-off and
 * user-present broadcasts. startAlarm cancels and reschedules, then registers the screen receiver.
 * endAlarm cancels and unregisters it. The static flag PlayerReceiver.isScreenReceiverRegistered
 * and the screen field together track the registration, so both calls must be made through the
 * same singleton, and endAlarm swallows any unregister failure.
 */
package com.project.onair.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.project.onair.receiver.PlayerReceiver;
import com.project.onair.utils.CommonUtils;
import com.project.onair.utils.LogUtil;

import java.util.Calendar;

public class PlayerAlarm {
    private static PlayerAlarm _instance;
    /**
     * Receiver registered by registerScreenReceiver; endAlarm unregisters this same instance.
     */
    private PlayerReceiver screen;
    public static PlayerAlarm getInstance(){
        if(_instance==null){
            _instance = new PlayerAlarm();
        }
        return _instance;
    }
    public void startAlarm(Context act){ //스케줄러 가동
        LogUtil.i("startAlarm : ");
        PendingIntent pender = PendingIntent.getBroadcast(act, 0, new Intent(act, PlayerReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(Build.VERSION_CODES.O<=Build.VERSION.SDK_INT) alarmType(act, pender);
    }

    private void alarmType(Context act, PendingIntent pender) { //SDK버전에 따른 처리
        try {
            Calendar calendar = CommonUtils.setCal(8); // 최초 앱시작시간 셋팅
            long longNow=System.currentTimeMillis();
            long alarmTime = calendar.getTimeInMillis();
            // Keeps the unadvanced base time, because alarmTime is moved forward inside the loop.
            long nTime = calendar.getTimeInMillis();
            AlarmManager am = (AlarmManager)  act.getSystemService(Context.ALARM_SERVICE);
            if(pender!=null) am.cancel(pender);
            // A base time still ahead is scheduled once, and control falls through to the receiver
            // registration after the try block.
            if(longNow < alarmTime){
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pender);
            }else{ // 실행시간이 지났으므로 다음시간 알람시간을 가지고 온다.
                // Checks base + i×10 min for i from 0 to 90. With base B and now B+85 min, slots B
                // through B+80 are past, so i=9 schedules B+90 min, registers the receiver and
                // returns.
                for (int i = 0; i <= 90; i++) {
                    if (longNow < alarmTime) { //호출하고 남은시간이 있다면 타이머 가동
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pender);
                        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                            if (!PlayerReceiver.isScreenReceiverRegistered) { // 등록되지 않았을 경우 화면 켜짐/꺼짐 리시버를 등록한다.
                                registerScreenReceiver(act);
                            }
                        }
                        // Returning here skips the registration check at the end, which has
                        // already been done.
                        return;
                    }
                    // All slots have passed, so fire at the same base time tomorrow.
                    if(90 == i && longNow > alarmTime){ // 최대 10분 클락이므로 모든 타이머가 돌았을경우는 다음날로 점프시킨다.
                        // Reached only when now is later than B+900 min, the last slot; the alarm
                        // then goes to B plus one day, and the loop ends without returning.
                        alarmTime=nTime+AlarmManager.INTERVAL_DAY;
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pender);
                    }
                    alarmTime+=600000; //10분마다 알람실행
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("isScreenReceiverRegistered : "+PlayerReceiver.isScreenReceiverRegistered);
        if (!PlayerReceiver.isScreenReceiverRegistered) { // 등록되지 않았을 경우 화면 켜짐/꺼짐 리시버를 등록한다.
            registerScreenReceiver(act);
        }
    }

    public void endAlarm(Context act){
        LogUtil.i("endAlarm : ");
        PendingIntent pender = PendingIntent.getBroadcast(act, 0, new Intent(act, PlayerReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager)  act.getSystemService(Context.ALARM_SERVICE);
        if(pender!=null) am.cancel(pender);
        try {
            LogUtil.i("endAlarm : "+PlayerReceiver.isScreenReceiverRegistered);
        // If unregisterReceiver throws, for example when given a different Context, the flag stays
        // true and the error is ignored.
        if(PlayerReceiver.isScreenReceiverRegistered) {
            act.unregisterReceiver(screen);
            PlayerReceiver.isScreenReceiverRegistered = false;
        }
    } catch (Throwable ignored) {}
    }
    private void registerScreenReceiver(Context act) { //백그라운드 및 화면이 닫힌 상태에서 핸들러가 동작할수있게 브로드 캐스트 실행
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            return;
        }
        // Drops the old registration first, so at most one receiver held in screen is active.
        if(PlayerReceiver.isScreenReceiverRegistered){
            act.unregisterReceiver(screen);
        }
        screen = new PlayerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime, so this
        // registration is required to get it.
        act.registerReceiver(screen,filter);
        PlayerReceiver.isScreenReceiverRegistered=true;
    }
}
