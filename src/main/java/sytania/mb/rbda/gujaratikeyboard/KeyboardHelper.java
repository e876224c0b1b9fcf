/*
 * A keyboard layout that stretches its keys to fill a requested height, not the height worked out
 * from the XML. Key height depends on the height, the set value, the current language code and the
 * English flags. setKeyHeight then rewrites each key's y so the rows stack with no gap. It can
 * also look up a key label by code, and relabel the first twelve keys with a base letter plus each
 * dependent sign. Touch lookup returns only the key under the point.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

public class KeyboardHelper extends Keyboard {
    int lastHeight, margin;
    int set = 0;
    Context c;
    /**
     * Static and shared with KeyPopup, which sets it when a language is chosen.
     */
    public static boolean isenglang = false;
    SharedPreferences prefs;
    int keyboardHeight;
    int mKeyHeight, mVerticalGap;

    /**
     * Keeps the key height and gap from the XML and lays the rows out with them.
     */
    public KeyboardHelper(Context context, int layoutTemplateResId) {
        super(context, layoutTemplateResId);
        keyboardHeight = super.getHeight();
        mKeyHeight = getKeyHeight();
        mVerticalGap = getVerticalGap();
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
        this.c = context;
        prefs = c.getSharedPreferences("custmlangpref",
                Context.MODE_PRIVATE);
    }

    /**
     * Sizes keys from the given height. With set 0 the height is divided into 5 rows, unless
     * English is on in both the saved "isenglang" string and the static flag, which gives 4. Any
     * other set gives 4. Language codes 21, 37 and 44 always give 5. For example, 1000 px gives
     * 200 px keys for Gujarati and 250 px keys for English.
     */
    public KeyboardHelper(Context context, int layoutTemplateResId,
                          int keyboardHeight, int set) {
        super(context, layoutTemplateResId);
        this.set = set;
        c = context;
        prefs = c.getSharedPreferences("custmlangpref",
                Context.MODE_PRIVATE);
        String iseng = prefs.getString("isenglang", "false");
        this.keyboardHeight = keyboardHeight;
        if (this.set == 0) {

            if ((KeyboardConstants.CurrentLang == 21
                    | KeyboardConstants.CurrentLang == 37 | KeyboardConstants.CurrentLang == 44)) {

                mKeyHeight = this.keyboardHeight / 5;
            } else if (iseng.equalsIgnoreCase("true") && isenglang) {
                mKeyHeight = this.keyboardHeight / 4;
            } else {
                mKeyHeight = this.keyboardHeight / 5;
            }
        } else {
            mKeyHeight = this.keyboardHeight / 4;
        }
        // A zero gap makes each row start exactly one key height below the row above.
        mVerticalGap = 0;
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);

        getNearestKeys(0, 0);
    }

    /**
     * Runs the constructor's sizing again for a new height. It reads "isenglang" again, so a
     * language change since construction is taken into account.
     */
    void setkeyBoardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        prefs = c.getSharedPreferences("custmlangpref",
                Context.MODE_PRIVATE);
        String iseng = prefs.getString("isenglang", "false");
        if (set == 0) {

            if ((KeyboardConstants.CurrentLang == 21
                    | KeyboardConstants.CurrentLang == 37 | KeyboardConstants.CurrentLang == 44)) {
                mKeyHeight = this.keyboardHeight / 5;
            } else if (iseng.equalsIgnoreCase("true") && isenglang) {
                mKeyHeight = this.keyboardHeight / 4;
            } else {
                mKeyHeight = this.keyboardHeight / 5;
            }

        } else {

            mKeyHeight = this.keyboardHeight / 4;

        }
        mVerticalGap = 0;
        lastHeight = getKeyHeight() + getVerticalGap();
        setKeyHeight(mKeyHeight);
        getNearestKeys(0, 0);
    }

    /**
     * Reports the requested height, not the total the superclass worked out from the XML rows.
     */
    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    @Override
    protected void setKeyHeight(int height) {
        // Walks the keys in list order and assumes they come row by row. Each time a key's
        // original y is greater than the last row's original y, margin grows by mKeyHeight plus
        // mVerticalGap and that key starts a new row. With 200 px keys and no gap, rows land at 0,
        // 200 and 400. Keys at y 0 stay in the first row.
        int prevKeyRowY = 0;
        margin = 0;
        for (Key iKey : getKeys()) {
            iKey.height = height;
            if (iKey.y != 0) {
                if ((iKey.y - prevKeyRowY) > 0) {
                    margin += mKeyHeight + mVerticalGap;
                    // Stores the original y before it is overwritten, so later keys in the same
                    // row compare equal and do not add another row.
                    prevKeyRowY = iKey.y;
                }
                iKey.y = margin;
            }
        }
        super.setKeyHeight(height);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
                                   XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    /**
     * Returns the label of the first key whose primary code matches, or null when none does. A key
     * with a null label gives the string "null".
     */
    public String getkeyfromcode(int currentcode) {
        String currentcharacter = null;
        List<Key> list = getKeys();
        for (int i = 0; i < list.size(); i++) {
            if (currentcode == list.get(i).codes[0]) {
                currentcharacter = "" + list.get(i).label;
                break;

            }
        }
        return currentcharacter;
    }

    /**
     * Needs at least twelve keys. Keys 0 to 11 are relabelled as the given letter followed by a
     * different sign each.
     */
    public void setbaraksharikey(String combinstr) {
        List<Key> list = getKeys();
        list.get(0).label = combinstr + "ા";
        list.get(1).label = combinstr + "િ";
        list.get(2).label = combinstr + "ી";
        list.get(3).label = combinstr + "ુ";
        list.get(4).label = combinstr + "ૂ";
        list.get(5).label = combinstr + "ે";
        list.get(6).label = combinstr + "ૈ";
        list.get(7).label = combinstr + "ો";
        list.get(8).label = combinstr + "ૌ";
        list.get(9).label = combinstr + "ં";
        list.get(10).label = combinstr + "ઃ";
        list.get(11).label = combinstr + "્";
    }

    /**
     * Returns the index of the first key that contains the point, or an empty array. There is no
     * nearby-key search, so a touch between keys matches nothing.
     */
    @Override
    public int[] getNearestKeys(int x, int y) {
        List<Key> keys = getKeys();
        int i = 0;
        for (Key key : keys) {
            if (key.isInside(x, y))
                return new int[]{i};
            i++;
        }
        return new int[]{};

    }

}
