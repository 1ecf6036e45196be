/*
 * Shows emoji images from the app's assets in a grid, one per AssetFileItem, loading each with
 * Glide. EmojiPagerAdapter creates one of these per page and calls setItems on the page in view to
 * swap its list.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.model.AssetFileItem;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AssetFileItem> items;

    public EmojiGridAdapter(List<AssetFileItem> items, Context context) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiGridViewHolder holder = new EmojiGridViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_emoji, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.imgGridEmoji);
            convertView.setTag(holder);
        } else {
            holder = (EmojiGridViewHolder) convertView.getTag();
        }
        // Item paths are relative to the assets root. Prefixing the android_asset file URL lets
        // Glide read them from the packaged assets and load them into the recycled ImageView.
        Glide.with(context).load("file:///android_asset/" + items.get(position).getPath()).into(holder.image);
        return convertView;
    }

    class EmojiGridViewHolder {
        ImageView image;
    }

    /**
     * Replacing the list and notifying makes the grid rebind every visible cell against the new
     * items.
     */
    public void setItems(List<AssetFileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
