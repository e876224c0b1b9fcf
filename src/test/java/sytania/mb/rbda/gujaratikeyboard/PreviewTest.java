/*
 * Starts the launcher activity with its real assets. It checks that each theme cell shows its
 * label and ends up with a loaded screenshot, that a click selects the theme by name, and that the
 * notice service starts unless the activity was opened with NotificationFlg set to true.
 */
package sytania.mb.rbda.gujaratikeyboard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Test
    public void showsThemesLoadsScreenshotsAndStartsNotice() throws InterruptedException {
        Activity_keyboardpreview_keyboard activity = Robolectric.buildActivity(Activity_keyboardpreview_keyboard.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridThemes);
        // These are the labels as shown in the cells. The third is cut short with dots, while the
        // name passed to setSelectedItem, checked below, is the full lowercase name.
        String[] names = {"Forest", "Ocean", "Sunsetorange..."};
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.textView1)).getText().toString());
            View loaded = cell.findViewById(R.id.imageView2);
            // Screenshots load asynchronously, so each pass advances the looper by 250 ms and
            // sleeps 50 ms, for at most 40 passes. imageView2 becoming visible is taken as the
            // signal that loading finished.
            for (int wait = 0; wait < 40 && loaded.getVisibility() != View.VISIBLE; wait++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
            }
            assertEquals(View.VISIBLE, loaded.getVisibility());
            assertNotNull(((ImageView) cell.findViewById(R.id.imageView1)).getDrawable());
        }
        // This goes through the grid's item-click listener with position 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("sunsetorangeglow", activity.adapter.selectedTheme);
        // A plain launch, without the flag, starts NotificationUtils.
        assertEquals(NotificationUtils.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void openedFromNoticeStartsNoService() {
        // With the flag set to true, the activity starts no service.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_keyboardpreview_keyboard.class)
                .putExtra("NotificationFlg", true);
        assertNull(shadowOf(Robolectric.buildActivity(Activity_keyboardpreview_keyboard.class, intent).setup().get())
                .getNextStartedService());
    }
}
