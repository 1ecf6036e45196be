/*
 * Supplies image cells for stickers, colours or backgrounds from one ColorItem list, with the type
 * string choosing which field of the item feeds the image. updateItems swaps the list and type
 * together before notifying, so every row rebinds under the new mode. Rows are recycled through a
 * holder kept in the view's tag.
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

public class TypedItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ColorItem> items;
    private String type;

    public TypedItemAdapter(List<ColorItem> items, Context context, String type) {
        this.items = items;
        this.context = context;
        this.type = type;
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
        TypedViewHolder typedHolder = new TypedViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_background, parent, false);
            typedHolder.image = (ImageView) convertView.findViewById(R.id.item_imgShape);
            convertView.setTag(typedHolder);
        } else {
            typedHolder = (TypedViewHolder) convertView.getTag();
        }
        // Types are compared ignoring case, so "TYPE_COLOR" matches too. Stickers decode a bitmap
        // from the asset path, while colours and backgrounds set a drawable resource id.
        if (type.equalsIgnoreCase("type_sticker")) {
            typedHolder.image.setImageBitmap(AppUtils.loadAssetBitmap(context, items.get(position).getAssetPath()));
        } else if (type.equalsIgnoreCase("type_color")) {
            typedHolder.image.setImageResource(items.get(position).getResourceId());
        } else if (type.equalsIgnoreCase("type_background")) {
            typedHolder.image.setImageResource(items.get(position).getBackgroundResId());
        }
        // With any other type no image is set, so a recycled row keeps the picture of the position
        // it showed before.
        return convertView;
    }

    public void updateItems(List<ColorItem> items, String type) {
        this.items = items;
        this.type = type;
        notifyDataSetChanged();
    }

    public class TypedViewHolder {
        ImageView image;
    }

}
