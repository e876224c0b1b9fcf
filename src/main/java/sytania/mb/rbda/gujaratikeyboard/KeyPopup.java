/*
 * A list adapter for the language-choice popup, with one row per entry in the given list. Row 0 is
 * labelled Gujarati and every other row English, whatever the list holds; the list entry is only
 * saved as the selected name. Releasing a touch on a row or on its radio button runs the same
 * steps. It sets the static language flags, saves the English choice in "custmlangpref" and the
 * flag and name in default preferences, then rebuilds the keyboard view and refreshes and closes
 * the popup through the keyboard view.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class KeyPopup extends BaseAdapter {
    Context c;
    ArrayList<String> list;
    Typeface fontstyle;
    private LayoutInflater inflater;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    CustomKeyboardView kv;

    public KeyPopup(Context c, ArrayList<String> list, CustomKeyboardView kv) {
        this.c = c;
        this.list = list;
        this.kv = kv;
        // The custom font is loaded from assets once per adapter and applied to every row label.
        fontstyle = Typeface.createFromAsset(c.getAssets(), "langfont.ttf");
        prefs = PreferenceManager.getDefaultSharedPreferences(this.c);
        // One editor is kept for the adapter's lifetime and reused by every selection.
        edit = prefs.edit();
        this.inflater = (LayoutInflater) this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View retval = convertView;
        // A recycled row already carries its ViewHolder in its tag, so the views are looked up
        // only when a new row is inflated.
        if (retval == null) {
            retval = inflater.inflate(R.layout.language_custom_popup, null);
            ViewHolder holder = new ViewHolder();
            holder.langName = retval.findViewById(R.id.LangName);
            holder.rdolang = retval.findViewById(R.id.rdo_lang);
            holder.popup_lay = retval.findViewById(R.id.popup_item_lay);

            retval.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) retval.getTag();
        // The label comes from the position, not from the list entry. Position 0 reads Gujarati
        // and any other position reads English.
        if (position == 0)
            holder.langName.setText("Gujarati");
        else
            holder.langName.setText("English");
        holder.langName.setTypeface(fontstyle);
        // The row whose position equals KeyboardConstants.CurrentLang gets the active radio
        // background. The text colour is the same in both branches, so only the background marks
        // the selection.
        if (KeyboardConstants.CurrentLang == position) {
            holder.langName.setTextColor(Color.parseColor("#B80E5F"));
            holder.rdolang.setBackgroundResource(R.drawable.option_active);
        } else {
            holder.langName.setTextColor(Color.parseColor("#B80E5F"));
            holder.rdolang.setBackgroundResource(R.drawable.option_deactive);
        }

        // Listeners are set again on every bind so that they capture this row's position, not that
        // of the row the view was first inflated for.
        holder.rdolang.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // The selection takes effect only when the finger lifts. Touch-down only sets
                    // the label colour.
                    case MotionEvent.ACTION_UP: {
                        KeyboardConstants.flg_lang_change = position;
                        KeyboardConstants.CurrentLang = position;
                        if (position == 0) {
                            // Row 0 saves "false" and any other row saves "true" under "isenglang"
                            // in "custmlangpref". It also sets the static
                            // KeyboardHelper.isenglang, and KeyboardHelper needs both to be true
                            // before it uses English key heights.
                            SharedPreferences.Editor edt = c.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).edit();
                            edt.putString("isenglang", "false");
                            KeyboardHelper.isenglang = false;
                            edt.commit();
                        } else {
                            SharedPreferences.Editor edt = c.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).edit();
                            edt.putString("isenglang", "true");
                            KeyboardHelper.isenglang = true;
                            edt.commit();
                        }
                        // The chosen position and the list entry at that position go into default
                        // preferences through the shared editor.
                        edit.putInt("flg_lang_change", KeyboardConstants.flg_lang_change);
                        edit.putString("SelectedLangName", list.get(position));

                        // Writes with commit when KeyboardConstants.isUpHoneycomb is false, and
                        // with apply when it is true.
                        if (!KeyboardConstants.isUpHoneycomb)
                            edit.commit();
                        else
                            edit.apply();
                        // The keyboard view is rebuilt only after the flags and preferences are
                        // updated, so the new view picks up the chosen language. The popup is then
                        // refreshed and dismissed.
                        KeyboardService.setKeyboardView();
                        kv.setPopup();
                        kv.dismissLangPopup();
                        break;

                    }
                    case MotionEvent.ACTION_DOWN: {
                        holder.langName.setTextColor(Color.parseColor("#B80E5F"));
                        break;
                    }
                }

                // Returning true consumes every touch event, so no click handling runs on these
                // views.
                return true;
            }
        });

        // Repeats the radio button's steps for a touch anywhere on the row, so either target
        // selects the language.
        holder.popup_lay.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP: {
                        KeyboardConstants.flg_lang_change = position;
                        KeyboardConstants.CurrentLang = position;
                        if (position == 0) {
                            SharedPreferences.Editor edt = c.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).edit();
                            edt.putString("isenglang", "false");
                            edt.commit();
                            KeyboardHelper.isenglang = false;
                        } else {
                            SharedPreferences.Editor edt = c.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE).edit();
                            edt.putString("isenglang", "true");
                            edt.commit();
                            KeyboardHelper.isenglang = true;
                        }
                        edit.putInt("flg_lang_change", KeyboardConstants.flg_lang_change);
                        edit.putString("SelectedLangName", list.get(position));

                        if (!KeyboardConstants.isUpHoneycomb)
                            edit.commit();
                        else
                            edit.apply();
                        KeyboardService.setKeyboardView();
                        kv.setPopup();
                        kv.dismissLangPopup();
                        break;

                    }
                    case MotionEvent.ACTION_DOWN: {


                        holder.langName.setTextColor(Color.parseColor("#B80E5F"));

                        break;
                    }
                }

                return true;
            }
        });

        return retval;
    }

    /**
     * Caches the three views of a row so rebinding skips the lookups.
     */
    static class ViewHolder {
        protected TextView langName;
        protected RadioButton rdolang;
        protected LinearLayout popup_lay;
    }
}
