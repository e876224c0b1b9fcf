/*
 * A started service that checks every two seconds whether this app's keyboard is enabled and set
 * as the default input method. When it is, the service posts a notification that opens the
 * keyboard preview and vibrates. It then sets a daily repeating alarm that restarts the service a
 * day later, records that time in theme preferences, and stops itself and its timer. The timer is
 * created in onCreate and cancelled in onDestroy.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationUtils extends Service {

    private Timer mTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        mTimer = new Timer();
        // The first check runs after 2000 ms and then every 2000 ms on the timer's own background
        // thread.
        mTimer.schedule(timerTask, 2000, 2000);
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is only started, whether directly or by the
        // alarm.
        return null;
    }

    /**
     * Runs on the Timer thread, not the main thread, each time the schedule fires.
     */
    TimerTask timerTask = new TimerTask() {

        @Override

        public void run() {
            notifyKeyboardReady();
            Log.e("Log", "Running");

        }
    };

    /**
     * Once the keyboard is enabled and selected, posts a notification opening the keyboard preview
     * and schedules this service again a day later.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void notifyKeyboardReady() {
        // Nothing happens until the keyboard is both enabled and the current default, so the
        // two-second checks go on until both hold.
        if (KeyboardIsEnabled() && KeyboardIsSet()) {

            Intent previewIntent = new Intent(this, Activity_keyboardpreview_keyboard.class);
            // The extra marks the preview launch as coming from this notification.
            previewIntent.putExtra("NotificationFlg", true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder n = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(
                            PendingIntent.getActivity(this, 0, previewIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.photosetNotificationText))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(
                            getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    ;
            // A fixed id means each new post replaces the earlier notification, not adding
            // another.
            notificationManager.notify(KeyboardConstants.Noti_ID, n.build());

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(400);

            Intent alarmIntent = new Intent(getApplicationContext(), NotificationUtils.class);

            // The alarm is identified by this component and request code 0, which are the same
            // values that cancel and unsetAlarm use.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            SharedPreferences.Editor ed = getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE).edit();
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // The first alarm fires one day from now, then every INTERVAL_DAY after that. For
            // example, a post at time T restarts the service at T plus one day.
            KeyboardConstants.nextNotificationMilliSecond = System.currentTimeMillis() + KeyboardConstants.oneDayMilliSecond;

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, KeyboardConstants.nextNotificationMilliSecond, AlarmManager.INTERVAL_DAY, pendingIntent);
            // Records the next-notification time and sets "fiveMinNoti" in theme preferences.
            ed.putLong("tomorrowMili", System.currentTimeMillis() + KeyboardConstants.oneDayMilliSecond);
            Log.d("main", "millisecond" + System.currentTimeMillis() + KeyboardConstants.oneDayMilliSecond);
            ed.putBoolean("fiveMinNoti", true);
            if (KeyboardConstants.isUpHoneycomb)
                ed.apply();
            ed.commit();
            KeyboardConstants.setStaticVariables(getApplicationContext());
            // The service stops, and onDestroy cancels the timer, only after this task returns,
            // so the timer is cancelled here at once.
            stopService(new Intent(
                    getApplicationContext(),
                    NotificationUtils.class));
            mTimer.cancel();
        }
    }

    /**
     * Builds a PendingIntent for the same service with request code 0, so it matches the alarm set
     * above and cancels it.
     */
    public void unsetAlarm() {
        Intent alarmIntent = new Intent(getApplicationContext(), NotificationUtils.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    private boolean KeyboardIsEnabled() {

        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledImes = imeManager.getEnabledInputMethodList();
        // A substring test on the string form of the enabled list, so any entry whose text
        // contains this package name counts.
        if (enabledImes.toString().contains(getApplicationContext().getPackageName()))
            return true;
        else
            return false;
    }

    private boolean KeyboardIsSet() {
        // The setting stores the default input method as a flattened component name. It is parsed
        // and compared with this app's KeyboardService component.
        String activeInputMethod = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName cn = new ComponentName(getApplicationContext(), KeyboardService.class);
        if (cn.equals(ComponentName.unflattenFromString(activeInputMethod))) {
            return true;
        } else
            return false;
    }

}
