/*
 * Supplies list rows that each show one background image, loaded from the asset path of a
 * ColorItem. Rows are inflated once and then recycled. The first getView for a new row stores its
 * holder as the view's tag, and later calls read the holder back from that tag before binding the
 * image for the new position.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

import java.util.List;

public class BackgroundAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ColorItem> items;

    public BackgroundAdapter(List<ColorItem> items, Context context) {
        this.items = items;
        this.context = context;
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

    /**
     * The image is set on every bind, not only when the row is inflated, so a recycled row never
     * keeps the picture of its earlier position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackgroundViewHolder holder = new BackgroundViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_background, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_imgShape);
            convertView.setTag(holder);
        } else {
            holder = (BackgroundViewHolder) convertView.getTag();
        }
        holder.image.setImageBitmap(AppUtils.loadAssetBitmap(context, items.get(position).getAssetPath()));
        return convertView;
    }

    public class BackgroundViewHolder {
        ImageView image;
    }

}
