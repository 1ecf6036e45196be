/*
 * Lists font choices, drawing each name row in the typeface loaded from its file under the assets
 * fonts folder. A FontClickListener is attached to the row's text on every bind and reports the
 * chosen file name through the FontChangeListener passed in. That listener reads the callback and
 * items fields, which is why they are package-visible.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.listener.FontChangeListener;
import com.alvaza.camera.selfie.foriphone.model.FontItem;

import java.util.List;

public class FontAdapter extends BaseAdapter {

    FontChangeListener callback;
    private Context context;
    private LayoutInflater inflater;
    List<FontItem> items;

    public FontAdapter(List<FontItem> items, Context context, FontChangeListener callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontViewHolder holder = new FontViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_font, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_nameLeft);
            convertView.setTag(holder);
        } else {
            holder = (FontViewHolder) convertView.getTag();
        }
        // A fresh listener with the current position replaces the old one, so a recycled row
        // reports the item it now shows, not the one it was inflated for.
        holder.nameView.setOnClickListener(new FontClickListener(this, position));

        // The typeface is created from the asset on each bind, so the file name must match a file
        // in the fonts folder.
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + items.get(position).getFileName());
        Log.d("jdoe", "font: " + items.get(position).getFileName());
        holder.nameView.setTypeface(font);
        return convertView;
    }

    public static class FontViewHolder {
        TextView nameView;
    }

}
