/*
 * Tests the NotificationUtils service, which checks the keyboard's state on a timer. It posts
 * nothing until this keyboard is both enabled and the default. It then posts one notice, vibrates,
 * schedules a daily wake-up alarm a day ahead, stores that time, and stops itself. A second test
 * checks that NetworkChecker reports online only for a connected active network.
 */
package sytania.mb.rbda.gujaratikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noticeWaitsForEnabledDefaultKeyboardThenSetsDailyAlarm() throws InterruptedException {
        // The service's checks run on their own timer, so the test waits in real time with sleeps.
        NotificationUtils service = Robolectric.setupService(NotificationUtils.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(manager);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Another keyboard is the default, as on a phone.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Ime");
        Thread.sleep(2500);
        assertEquals(0, notices.size());
        String pkg = app.getPackageName();
        // This keyboard is now enabled but still not the default, and the notice still waits, so
        // both conditions are needed.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(pkg, KeyboardService.class.getName(), "Gujarati", null)));
        Thread.sleep(2500);
        assertEquals(0, notices.size());

        // The time taken before the switch is the lower bound for the alarm's trigger time below.
        long before = System.currentTimeMillis();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, pkg + "/.KeyboardService");
        Intent stopped = null;
        // Polls every 100 ms for up to 5 s until the service stops itself.
        for (int wait = 0; wait < 50 && stopped == null; wait++) {
            Thread.sleep(100);
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertEquals(NotificationUtils.class.getName(), stopped.getComponent().getClassName());
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notice).getContentTitle());
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(notice).getContentText());
        assertEquals(R.drawable.icon, notice.getSmallIcon().getResId());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Activity_keyboardpreview_keyboard.class.getName(), open.getComponent().getClassName());
        // The notice opens the launcher with NotificationFlg set to true, which keeps the activity
        // from starting this service again.
        assertTrue(open.getBooleanExtra("NotificationFlg", false));
        assertEquals(400, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger falls one day after some moment between the switch and now.
        assertTrue(alarm.getTriggerAtMs() >= before + KeyboardConstants.oneDayMilliSecond);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + KeyboardConstants.oneDayMilliSecond);
        assertEquals(NotificationUtils.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences(KeyboardConstants.THEME_PREFS, Context.MODE_PRIVATE);
        // The stored next-notice time matches the alarm within 100 ms, and the fiveMinNoti flag is
        // set.
        assertEquals(alarm.getTriggerAtMs(), prefs.getLong("tomorrowMili", 0), 100);
        assertTrue(prefs.getBoolean("fiveMinNoti", false));

        // The timer is stopped too: nothing is posted again.
        manager.cancelAll();
        Thread.sleep(2500);
        assertEquals(0, notices.size());

        // unsetAlarm cancels the daily alarm.
        service.unsetAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void onlineOnlyWithConnectedActiveNetwork() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkChecker checker = NetworkChecker.getInstance(app);
        // Online requires an active network whose state is CONNECTED. Both a disconnected network
        // and no active network give false.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(checker.isOnline(app));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(checker.isOnline(app));
        connectivity.setActiveNetworkInfo(null);
        assertFalse(checker.isOnline(app));
    }
}
