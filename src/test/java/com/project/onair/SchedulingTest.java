/*
 * Robolectric tests for OnairAlarm, PlayerAlarm, the two receivers and CommonUtils' time, idle and
 * package checks. They check which receiver an alarm targets and when it fires (to within 2
 * seconds), which service is started or stopped, and how stored preferences steer these choices.
 * setUp resets the static screen-receiver flag and allows overlays, since both carry over between
 * tests; time-based tests take System.currentTimeMillis() just before the call and compare against
 * it.
 */
package com.project.onair;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.project.onair.alarm.OnairAlarm;
import com.project.onair.alarm.PlayerAlarm;
import com.project.onair.receiver.OnairReceiver;
import com.project.onair.receiver.PlayerReceiver;
import com.project.onair.utils.CommonUtils;
import com.project.onair.utils.Constants;
import com.project.onair.utils.PreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    /**
     * One hour in milliseconds, 3,600,000; the L suffix keeps the arithmetic in long.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Static flag; resetting it lets each startAlarm register the screen receiver afresh.
        PlayerReceiver.isScreenReceiverRegistered = false;
        // Overlays are allowed by default; tests that need them denied switch this off.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * The next scheduled alarm, or null when none is scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    /**
     * The receiver class is read from the Intent saved inside the alarm's PendingIntent.
     */
    private static String receiverOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /**
     * getNextStartedService consumes its entry, so successive calls see successive starts and null
     * means nothing new was started.
     */
    private String startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Marks the app as opened millis ago: service type "o", the open time in "yyyy-MM-dd HH:mm:ss"
     * local format, and a main idle value of 10 written straight into "onair_prefs". apply()
     * updates the in-memory preferences at once, so reads right after see it.
     */
    private void openedAgo(long millis) {
        PreferencesUtil.setStringPrefs(app, Constants.PROJECT_SERVICE_TYPE, "o");
        PreferencesUtil.setStringPrefs(app, Constants.PROJECT_OPEN_TIME,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis)));
        app.getSharedPreferences("onair_prefs", 0).edit().putInt(Constants.PROJECT_MAIN_IDLE, 10).apply();
    }

    @Test
    public void alarmPlayerDefersARecentOpenToTheReceiverAtThePickedTime() {
        // Opened one minute ago, within the idle value of 10, so no service starts; an
        // OnairReceiver alarm is set an hour ahead.
        openedAgo(60 * 1000);
        long now = System.currentTimeMillis();
        OnairAlarm.getInstance().alarmPlayer(app);
        assertEquals(OnairReceiver.class.getName(), receiverOf(alarm()));
        assertEquals(now + HOUR, alarm().triggerAtTime, 2000);
        assertNull(startedService());

        // A timer stored 5 minutes in the past gives a trigger 5 minutes from now, while one 20
        // minutes in the past falls back to an hour ahead.
        PreferencesUtil.setLongPrefs(app, Constants.PROJECT_ALARM_TIMER, now - 5 * 60 * 1000);
        OnairAlarm.getInstance().alarmPlayer(app);
        assertEquals(now + 5 * 60 * 1000, alarm().triggerAtTime, 2000);

        PreferencesUtil.setLongPrefs(app, Constants.PROJECT_ALARM_TIMER, now - 20 * 60 * 1000);
        OnairAlarm.getInstance().alarmPlayer(app);
        assertEquals(now + HOUR, alarm().triggerAtTime, 2000);
        // After three calls only one alarm is scheduled, so each call replaces the previous one.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void alarmPlayerStartsTheServiceOnlyWhenOverlaysAreAllowed() {
        // With no open time stored the service starts at once, and it also starts when the open is
        // an hour old, with no alarm left scheduled.
        OnairAlarm.getInstance().alarmPlayer(app);
        assertEquals(PlayerService.class.getName(), startedService());
        openedAgo(HOUR);
        OnairAlarm.getInstance().alarmPlayer(app);
        assertEquals(PlayerService.class.getName(), startedService());
        assertNull(alarm());

        // With overlays denied no service is started.
        ShadowSettings.setCanDrawOverlays(false);
        OnairAlarm.getInstance().alarmPlayer(app);
        assertNull(startedService());
    }

    @Test
    public void alarmPlayerEndStopsTheServiceAndEndStartSchedulesAnHourAhead() {
        // Registers PlayerService as running in the shadow ActivityManager so isRunningService
        // reports true.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(CommonUtils.isRunningService(app));

        long now = System.currentTimeMillis();
        // alarmPlayerEndStart should schedule an hour ahead and store that same trigger time in
        // PROJECT_ALARM_TIMER.
        OnairAlarm.getInstance().alarmPlayerEndStart(app);
        assertEquals(now + HOUR, alarm().triggerAtTime, 2000);
        assertEquals(alarm().triggerAtTime, PreferencesUtil.getLongPrefs(app, Constants.PROJECT_ALARM_TIMER));

        // alarmPlayerEnd should stop PlayerService and cancel the alarm.
        OnairAlarm.getInstance().alarmPlayerEnd(app);
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(alarm());
    }

    @Test
    public void startAlarmArmsTheNextTenMinuteSlotAndRegistersOnce() {
        long now = System.currentTimeMillis();
        // Expected slot: step 10 minutes from 08:00 today until past now; past 23:00 (base + 15 h)
        // it moves to 08:00 next day. E.g. at 09:03 it is 09:10, at 22:55 it is 23:00, and at
        // 23:01 the next step, 23:10, exceeds 23:00, so 08:00 next day.
        long base = CommonUtils.setCal(8).getTimeInMillis();
        long expected = base;
        while (expected <= now) {
            expected += 10 * 60 * 1000;
        }
        if (expected > base + 15 * HOUR) {
            expected = base + 24 * HOUR;
        }
        PlayerAlarm.getInstance().startAlarm(app);
        assertEquals(PlayerReceiver.class.getName(), receiverOf(alarm()));
        assertEquals(expected, alarm().triggerAtTime, 2000);
        assertTrue(PlayerReceiver.isScreenReceiverRegistered);
        // Exactly one receiver for SCREEN_OFF; after endAlarm there are none, and starting again
        // registers one, not two.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)).count());

        PlayerAlarm.getInstance().endAlarm(app);
        assertNull(alarm());
        assertEquals(0, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)).count());
        PlayerAlarm.getInstance().startAlarm(app);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)).count());
    }

    @Test
    public void onairReceiverStartsTheServiceWhenOverlaysAreAllowed() {
        // Called directly with an empty Intent; the result depends only on the overlay setting.
        new OnairReceiver().onReceive(app, new Intent());
        assertEquals(PlayerService.class.getName(), startedService());
        ShadowSettings.setCanDrawOverlays(false);
        new OnairReceiver().onReceive(app, new Intent());
        assertNull(startedService());
    }

    @Test
    public void playerReceiverStartsOnPresentAndClockAndEndsOnScreenOff() {
        // Service type "n"; firing the PlayerAlarm alarm should start the service and schedule the
        // next PlayerReceiver alarm.
        PreferencesUtil.setStringPrefs(app, Constants.PROJECT_SERVICE_TYPE, "n");
        PlayerAlarm.getInstance().startAlarm(app);
        shadowOf(alarms).fireAlarm(alarm());
        // Idling the main looper delivers the work queued by the alarm or broadcast before the
        // assertions run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(PlayerService.class.getName(), startedService());
        assertEquals(PlayerReceiver.class.getName(), receiverOf(alarm()));

        // USER_PRESENT should start the service again.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(PlayerService.class.getName(), startedService());

        // An OnairReceiver alarm is scheduled first, and SCREEN_OFF must remove it.
        OnairAlarm.getInstance().alarmPlayerEndStart(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().stream().filter(a -> receiverOf(a).equals(OnairReceiver.class.getName())).count());
    }

    @Test
    public void setCalIsTodayAtTheHour() {
        // setCal(8) is expected to be today at 08:00:00.
        Calendar cal = CommonUtils.setCal(8);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_YEAR), cal.get(Calendar.DAY_OF_YEAR));
        assertEquals(8, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, cal.get(Calendar.MINUTE));
        assertEquals(0, cal.get(Calendar.SECOND));
    }

    @Test
    public void isLimitComparesTheDistanceWithTheLimitInMinutes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One minute ago is within a 2-minute limit; three minutes is not, and an unparseable time
        // string gives false without an exception.
        assertTrue(CommonUtils.isLimit(format.format(new Date(System.currentTimeMillis() - 60 * 1000)), 2));
        assertFalse(CommonUtils.isLimit(format.format(new Date(System.currentTimeMillis() - 180 * 1000)), 2));
        assertFalse(CommonUtils.isLimit("yesterday", 2));
    }

    @Test
    public void getIdlePrefersMainThenFirstBeforeAnyPlayThenSecond() {
        android.content.SharedPreferences prefs = app.getSharedPreferences("onair_prefs", 0);
        // With only the first and second idle values set and no plays counted, the first (10) is
        // used; once a play is counted the second (20) is used, and a main idle value (30)
        // overrides both.
        prefs.edit().putInt(Constants.PROJECT_FIR_IDLE, 10).putInt(Constants.PROJECT_SEC_IDLE, 20).apply();
        assertEquals(10, CommonUtils.getIdle(app));
        prefs.edit().putInt(Constants.PROJECT_NUM_PLAY, 1).apply();
        assertEquals(20, CommonUtils.getIdle(app));
        prefs.edit().putInt(Constants.PROJECT_MAIN_IDLE, 30).apply();
        assertEquals(30, CommonUtils.getIdle(app));
    }

    @Test
    public void checkAppAndGetInstallPackageNeedTheAppsInstalled() {
        // Installs a package with a launcher activity so it counts as installed.
        PackageInfo radio = new PackageInfo();
        radio.packageName = "com.example.radio";
        shadowOf(app.getPackageManager()).installPackage(radio);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.radio");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.radio";
        info.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);

        // checkApp is true with no PROJECT_APPS list and with the installed package, false once a
        // list of two names joined by "!@" includes one that is not installed.
        assertTrue(CommonUtils.checkApp(app));
        PreferencesUtil.setStringPrefs(app, Constants.PROJECT_APPS, "com.example.radio");
        assertTrue(CommonUtils.checkApp(app));
        PreferencesUtil.setStringPrefs(app, Constants.PROJECT_APPS, "com.example.radio!@com.example.missing");
        assertFalse(CommonUtils.checkApp(app));

        // getInstallPackage gives true for an empty name, ignores surrounding spaces, and gives
        // false for a missing package.
        assertTrue(CommonUtils.getInstallPackage(app, ""));
        assertTrue(CommonUtils.getInstallPackage(app, " com.example.radio "));
        assertFalse(CommonUtils.getInstallPackage(app, "com.example.missing"));
    }
}
