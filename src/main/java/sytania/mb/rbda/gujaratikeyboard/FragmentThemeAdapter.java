/*
 * A grid or list adapter that shows one row per theme model in the given list, with the name and a
 * screenshot. Rows are recycled: the first bind inflates the layout and caches its views in a
 * ViewHolder stored as the view's tag, and later binds read the holder back from the tag. Each
 * bind shortens the name, hides the second image, and starts an asynchronous Picasso load whose
 * success callback shows that image again.
 */
package sytania.mb.rbda.gujaratikeyboard;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FragmentThemeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<app_keypad_thememodel> data;
    /**
     * Static, so every adapter instance shares one inflater, and each constructor call replaces
     * it.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    ImageView image, ivMask;
    int w, h;
    TextView tv;
    FrameLayout.LayoutParams params;
    LinearLayout.LayoutParams param;
    String selectedTheme;

    public FragmentThemeAdapter(Activity a, ArrayList<app_keypad_thememodel> d) {
        activity = a;
        data = d;
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics metrics = a.getResources().getDisplayMetrics();
        w = metrics.widthPixels;
        h = metrics.heightPixels;
        // A 172 by 168 dp size, turned into pixels by KeyboardConstants.DpToPx.
        param = new LinearLayout.LayoutParams(KeyboardConstants.DpToPx(activity.getApplicationContext(), 172),
                KeyboardConstants.DpToPx(activity.getApplicationContext(), 168));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the theme model at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The name must have at least one character, because the text below always takes
        // substring(0,1) to upper-case it.
        final app_keypad_thememodel m = data.get(position);


        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.customtheme, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.imageView1);
            holder.image2 = convertView.findViewById(R.id.imageView2);
            holder.name = convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Setting all values in listview
        if(m.name.length()>12)
            holder.name.setText(m.name.substring(0,1).toUpperCase() +m.name.substring(1,12)+"...");
        else
            holder.name.setText(m.name.substring(0,1).toUpperCase() +m.name.substring(1,m.name.length()));
        // The second image becomes visible only after the screenshot loads; a failed load leaves
        // it hidden.
        holder.image2.setVisibility(View.INVISIBLE);
        // The callback reaches the holder of the view being bound, so a row reused while a load is
        // pending can have its second image made visible by an earlier row's load.
        Picasso.with(activity).load(m.screenshot).into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                holder.image2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });

        return convertView;
    }

    public static class ViewHolder {


        ImageView image,image2;
        TextView name;

    }

    public void setSelectedItem(String s){
        selectedTheme=s;
    }
}
