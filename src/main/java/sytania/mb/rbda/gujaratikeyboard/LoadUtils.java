/*
 * A callback interface for a loaded theme list, a loaded string array, and whether the internet is
 * available.
 */
package sytania.mb.rbda.gujaratikeyboard;

import java.util.ArrayList;

public interface LoadUtils {
    public abstract void onlistLoaded(ArrayList<app_keypad_thememodel> list);

    public abstract void onlistLoaded(String[] list);
    public abstract void isInternetAvailable(boolean isAvailable);

}
