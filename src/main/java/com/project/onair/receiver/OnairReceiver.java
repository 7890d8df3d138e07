package com.project.onair.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.project.onair.PlayerService;
import com.project.onair.utils.LogUtil;

/**
 * The deferred start that OnairAlarm schedules: starts PlayerService when overlay drawing is
 * allowed.
 */
public class OnairReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("OnairReceiver");
        if (Settings.canDrawOverlays(context)) {
            context.startForegroundService(new Intent(context, PlayerService.class));
        }
    }
}
