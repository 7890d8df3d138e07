package com.project.onair.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.project.onair.alarm.OnairAlarm;
import com.project.onair.alarm.PlayerAlarm;
import com.project.onair.utils.LogUtil;

/**
 * Fired by PlayerAlarm's 10-minute clock (no action) and, registered at run time, by screen-off
 * and user-present. Screen-off ends the player; the others start it, and the clock also arms its
 * next slot.
 */
public class PlayerReceiver extends BroadcastReceiver {
    /**
     * True while PlayerAlarm has this receiver registered for the screen actions.
     */
    public static boolean isScreenReceiverRegistered = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i("PlayerReceiver : " + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            OnairAlarm.getInstance().alarmPlayerEnd(context);
        } else {
            OnairAlarm.getInstance().alarmPlayer(context);
            if (action == null) {
                // A receiver's own context cannot register receivers, so the clock is armed
                // with the application context.
                PlayerAlarm.getInstance().startAlarm(context.getApplicationContext());
            }
        }
    }
}
