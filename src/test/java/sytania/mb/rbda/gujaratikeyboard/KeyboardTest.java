/*
 * Drives the input method under Robolectric the way a user would, with taps at the centre of each
 * key. Setup puts an EditText and the service's keyboard view in one activity and binds the
 * field's connection to the service, so typed text lands in field. The tests cover typing, delete
 * and Enter, consonant-joined signs, the language popup and its stored choice, the rules for row
 * height, and getkeyfromcode. Helpers read the static KeyboardService.kv, so they always act on
 * the most recently created view.
 */
package sytania.mb.rbda.gujaratikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * This is the same application the service uses, so the preferences read here are the ones the
     * service writes.
     */
    Context context = RuntimeEnvironment.getApplication();
    EditText field;

    @Before
    public void showKeyboard() {
        // Builds an activity that is created, resumed and given window focus before the views are
        // attached.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(field);
        startService(activity, layout);
    }

    // Creates the service as Android does and puts its input view under the field.
    void startService(Activity activity, LinearLayout layout) {
        // setupService runs onCreate, which sets the static context and reloads the stored
        // language.
        KeyboardService service = Robolectric.setupService(KeyboardService.class);
        // On a simulated restart, the previous keyboard view at index 1 is removed, so the field
        // keeps only one keyboard below it.
        if (layout.getChildCount() > 1)
            layout.removeViewAt(1);
        layout.addView(service.onCreateInputView());
        activity.setContentView(layout);
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        // Runs any work queued on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each code taps the first key whose primary code matches it; a code with no such key is
     * skipped without a tap.
     */
    static void type(int... codes) {
        CustomKeyboardView kv = KeyboardService.kv;
        for (int code : codes)
            for (Keyboard.Key key : kv.getKeyboard().getKeys())
                if (key.codes[0] == code) {
                    // Taps at the key's centre inside the padding. For example, a key at x 0 with
                    // width 100 is tapped at paddingLeft + 50.
                    touch(kv, kv.getPaddingLeft() + key.x + key.width / 2, kv.getPaddingTop() + key.y + key.height / 2);
                    break;
                }
    }

    /**
     * Keys are expected to have the integer share of the total height. With a height of 1000 and 5
     * rows, every key is 200 high and the last key sits at y 800.
     */
    static void assertRows(int rows) {
        Keyboard keyboard = KeyboardService.kv.getKeyboard();
        for (Keyboard.Key key : keyboard.getKeys())
            assertEquals(keyboard.getHeight() / rows, key.height);
        Keyboard.Key last = keyboard.getKeys().get(keyboard.getKeys().size() - 1);
        assertEquals((rows - 1) * (keyboard.getHeight() / rows), last.y);
    }

    @Test
    public void typesGujaratiDeletesAndSendsEnter() {
        // The Gujarati layout has 5 rows.
        assertRows(5);
        // Char literals widen to int for the varargs parameter.
        type('ક', ' ', 'ખ');
        assertEquals("ક ખ", field.getText().toString());
        // Delete removes only the ખ just typed, leaving the space.
        type(Keyboard.KEYCODE_DELETE);
        assertEquals("ક ", field.getText().toString());
        type(Keyboard.KEYCODE_DONE);
        assertEquals("ક \n", field.getText().toString());
    }

    @Test
    public void consonantJoinsTheSignsUntilAnotherKey() {
        // These are the 12 signs the first 12 keys show; after a consonant, each label becomes
        // that consonant followed by its sign.
        String signs = "ાિીુૂેૈોૌંઃ્";
        type('ક');
        for (int i = 0; i < 12; i++)
            assertEquals("ક" + signs.charAt(i), KeyboardService.kv.getKeyboard().getKeys().get(i).label);
        // The sign key's code is still the bare sign, so committing it after ક gives કા. Because
        // the sign lies outside the consonant range, the labels then revert.
        type(signs.charAt(0));
        assertEquals("કા", field.getText().toString());
        for (int i = 0; i < 12; i++)
            assertEquals("" + signs.charAt(i), KeyboardService.kv.getKeyboard().getKeys().get(i).label);
    }

    // Touches a row of the open language popup: the row itself, or its radio button.
    static void chooseLanguage(int row, boolean radio) {
        // The mode-change key opens the popup through onKey.
        type(Keyboard.KEYCODE_MODE_CHANGE);
        ListView list = (ListView) KeyboardService.kv.langPopup.getContentView();
        assertTrue(KeyboardService.kv.langPopup.isShowing());
        assertEquals("Gujarati", ((TextView) list.getChildAt(0).findViewById(R.id.LangName)).getText());
        assertEquals("English", ((TextView) list.getChildAt(1).findViewById(R.id.LangName)).getText());
        // Only the row of the current language shows the active radio image.
        for (int i = 0; i < 2; i++)
            assertEquals(i == KeyboardConstants.CurrentLang ? R.drawable.option_active : R.drawable.option_deactive,
                    shadowOf(list.getChildAt(i).findViewById(R.id.rdo_lang).getBackground()).getCreatedFromResId());
        View target = list.getChildAt(row);
        if (radio)
            target = target.findViewById(R.id.rdo_lang);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1, 1) inside the target is expected to choose the language and
        // close the popup.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KeyboardService.kv.langPopup.isShowing());
    }

    @Test
    public void languageChoiceSwitchesKeyboardAndLasts() {
        // Choosing English by its row stores the choice in three places, all checked below.
        chooseLanguage(1, false);
        assertEquals("true", context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).getString("isenglang", null));
        assertEquals("English", PreferenceManager.getDefaultSharedPreferences(context).getString("SelectedLangName", null));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("flg_lang_change", 0));
        // The English layout starts with q and has 4 rows.
        assertEquals('q', KeyboardService.kv.getKeyboard().getKeys().get(0).codes[0]);
        assertRows(4);
        type('h', 'i');
        assertEquals("hi", field.getText().toString());

        // A restart reads the choice back.
        KeyboardConstants.CurrentLang = 0;
        KeyboardHelper.isenglang = false;
        startService((Activity) field.getContext(), (LinearLayout) field.getParent());
        assertEquals('q', KeyboardService.kv.getKeyboard().getKeys().get(0).codes[0]);
        assertRows(4);

        // Choosing Gujarati through its radio button writes the stored values back and restores
        // the 5-row layout.
        chooseLanguage(0, true);
        assertEquals("false", context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).getString("isenglang", null));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("flg_lang_change", 1));
        assertRows(5);
        type('ગ');
        assertEquals("hiગ", field.getText().toString());
    }

    // Row heights for a keyboard of 1000 px with the given language and stored choice.
    int rowHeight(int lang, String stored, boolean flag) {
        // Sets both statics and the stored string that the KeyboardHelper constructor reads, then
        // returns the first key's height for a total height of 1000 px.
        KeyboardConstants.CurrentLang = lang;
        KeyboardHelper.isenglang = flag;
        context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).edit().putString("isenglang", stored).commit();
        return new KeyboardHelper(context, R.xml.english, 1000, 0).getKeys().get(0).height;
    }

    @Test
    public void rowHeightRules() {
        // Only CurrentLang 1 with both flags true gives 250, that is 1000 / 4. Every other case
        // checked gives 200, that is 1000 / 5.
        assertEquals(250, rowHeight(1, "true", true));
        assertEquals(200, rowHeight(1, "false", true));
        assertEquals(200, rowHeight(1, "true", false));
        for (int lang : new int[]{21, 37, 44})
            assertEquals(200, rowHeight(lang, "true", true));

        // A new total height moves the rows to the new multiples, not past the old ones.
        KeyboardHelper resized = new KeyboardHelper(context, R.xml.gujarati, 1000, 0);
        // Resizing the 5-row layout to 500 gives 100-high rows, so the last row moves from y 800
        // to y 400.
        resized.setkeyBoardHeight(500);
        assertEquals(400, resized.getKeys().get(resized.getKeys().size() - 1).y);
        // Without a total height the rows keep the layout's own height.
        KeyboardHelper plain = new KeyboardHelper(context, R.xml.english);
        int keyHeight = plain.getKeys().get(0).height;
        assertTrue(keyHeight > 0);
        // Four rows of the layout's own height place the last row at 3 × keyHeight and the total
        // at 4 × keyHeight.
        assertEquals(3 * keyHeight, plain.getKeys().get(plain.getKeys().size() - 1).y);
        assertEquals(4 * keyHeight, plain.getHeight());
    }

    @Test
    public void noKeyHasCode() {
        // getkeyfromcode returns null for a code it does not map.
        assertNull(((KeyboardHelper) KeyboardService.kv.getKeyboard()).getkeyfromcode('q'));
    }
}
