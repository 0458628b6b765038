// Replacement for the com.flashsdk SDK (not served here): list of named colour swatches.
package com.flashsdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.util.DPIUtils;

public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final int[] colors;

    public MenuAdapter(Context context, String[] names, int[] colors) {
        this.context = context;
        this.names = names;
        this.colors = colors;
    }

    public int getColor(int position) {
        return colors[position];
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A row: colour swatch followed by the colour's name, in the theme's text colour. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pad = DPIUtils.dpToPx(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        View swatch = new View(context);
        swatch.setBackgroundColor(colors[position]);
        int size = DPIUtils.dpToPx(context, 24);
        row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        TextView tv = new TextView(context);
        tv.setText(names[position]);
        tv.setPadding(pad, 0, 0, 0);
        ThemeHelper.setTextViewBlack(context, tv);
        row.addView(tv);
        return row;
    }
}
