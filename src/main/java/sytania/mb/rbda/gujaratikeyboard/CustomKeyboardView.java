/*
 * Extends the framework keyboard view with a language-choice list shown in a popup as wide as the
 * keyboard and centred over it.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keyboard view that also shows the language popup over the keys.
 */
public class CustomKeyboardView extends KeyboardView {
    PopupWindow langPopup;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopup() {
        // A popup that is already showing is kept, so pressing the mode-change key again never
        // stacks a second one.
        if (langPopup != null && langPopup.isShowing())
            return;
        ListView list = new ListView(getContext());
        // The row order follows KeyboardConstants.CurrentLang: row 0 is Gujarati and row 1 is
        // English.
        list.setAdapter(new KeyPopup(getContext(), new ArrayList<String>(Arrays.asList("Gujarati", "English")), this));
        langPopup = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        langPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
    }

    public void dismissLangPopup() {
        // langPopup stays null until setPopup first runs, so dismissing before then does nothing.
        if (langPopup != null)
            langPopup.dismiss();
    }
}
