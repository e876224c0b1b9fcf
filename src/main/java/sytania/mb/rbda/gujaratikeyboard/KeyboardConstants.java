package sytania.mb.rbda.gujaratikeyboard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Values shared by the keyboard, the language popup and the notice service.
 */
public class KeyboardConstants {
    // 0 is Gujarati, 1 is English, as the rows of the language popup.
    public static int CurrentLang = 0;
    public static int flg_lang_change = 0;
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final int Noti_ID = 1;
    public static final String THEME_PREFS = "THEME_PREFS";
    public static final long oneDayMilliSecond = AlarmManager.INTERVAL_DAY;
    public static long nextNotificationMilliSecond;

    public static int DpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads the stored language choice and the next notice time back into the static fields.
     */
    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        flg_lang_change = prefs.getInt("flg_lang_change", 0);
        CurrentLang = flg_lang_change;
        KeyboardHelper.isenglang = context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE)
                .getString("isenglang", "false").equalsIgnoreCase("true");
        nextNotificationMilliSecond = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE)
                .getLong("tomorrowMili", 0);
    }
}
