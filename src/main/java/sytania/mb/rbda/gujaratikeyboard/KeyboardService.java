/*
 * Serves as the input method. onCreate loads the stored language into KeyboardConstants,
 * onCreateInputView builds the view, setKeyboardView loads the layout for that language, and onKey
 * turns each key code into an edit on the bound field. The static fields hold the latest service
 * and view, so setKeyboardView works only after both onCreate and onCreateInputView have run.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

/**
 * The input method. Its view is a CustomKeyboardView holding the Gujarati or English keys, and
 * each key's code is committed to the focused field.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * These are null until the first onCreate and onCreateInputView; each later call overwrites
     * them.
     */
    static Context context;
    static CustomKeyboardView kv;
    static KeyboardHelper keyboard;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // The stored language is read before any view is built, so after a restart the keyboard
        // comes back in the last chosen language.
        KeyboardConstants.setStaticVariables(this);
    }

    @Override
    public View onCreateInputView() {
        kv = new CustomKeyboardView(this, null);
        kv.setOnKeyboardActionListener(this);
        setKeyboardView();
        return kv;
    }

    /**
     * Loads the keyboard of KeyboardConstants.CurrentLang, 0 for Gujarati and 1 for English.
     */
    public static void setKeyboardView() {
        // The height of 250 dp is converted to pixels, so a screen density of 2.0 gives 500 px.
        keyboard = new KeyboardHelper(context, KeyboardConstants.CurrentLang == 0 ? R.xml.gujarati : R.xml.english,
                KeyboardConstants.DpToPx(context, 250), 0);
        kv.setKeyboard(keyboard);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor.
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_DONE:
                // The done key sends a real Enter key press, which an EditText turns into "\n".
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // The mode-change key only opens the language list; the switch itself happens when
                // a row is chosen there.
                kv.setPopup();
                break;
            default:
                // Every other code is taken as a single UTF-16 character, which covers the
                // Gujarati block (for example ક is 0x0A95).
                ic.commitText(String.valueOf((char) primaryCode), 1);
        }
        // In Gujarati the first row shows the signs joined to the consonant just typed.
        if (KeyboardConstants.CurrentLang == 0) {
            // 0x0A95 to 0x0AB9 is the Unicode range of Gujarati consonants. Typing ક (0x0A95) puts
            // its joined forms on the first row. Any other key, including a sign, passes "" and
            // restores the plain signs.
            if (primaryCode >= 0x0A95 && primaryCode <= 0x0AB9)
                keyboard.setbaraksharikey(keyboard.getkeyfromcode(primaryCode));
            else
                keyboard.setbaraksharikey("");
            // The labels have changed, so every key is redrawn.
            kv.invalidateAllKeys();
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
