/*
 * Runs nothing but startup and printing, with no assertions, so it fails only if building the
 * activity or the keyboard view throws.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.inputmethodservice.Keyboard;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric: the launcher activity and the input method's view, printing
 * what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Activity_keyboardpreview_keyboard activity = Robolectric.buildActivity(Activity_keyboardpreview_keyboard.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridThemes);
        System.out.println("Themes:");
        for (int i = 0; i < grid.getChildCount(); i++)
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText());
        // setupService runs onCreate, which sets the static context that onCreateInputView and
        // setKeyboardView need.
        KeyboardService service = Robolectric.setupService(KeyboardService.class);
        service.onCreateInputView();
        System.out.println("Keyboard:");
        StringBuilder row = new StringBuilder();
        // Keys are grouped into rows by y. The first row starts at y 0, and a row is printed each
        // time y changes.
        int y = 0;
        for (Keyboard.Key key : KeyboardService.kv.getKeyboard().getKeys()) {
            if (key.y != y) {
                System.out.println("  " + row);
                row.setLength(0);
                y = key.y;
            }
            row.append(key.label).append(' ');
        }
        // The loop never prints the last row, so it is printed here.
        System.out.println("  " + row);
    }
}
