/*
 * Builds the cells of a filter picker grid, each with a preview image resource and a label from a
 * FilterLabelItem. Views are recycled through a holder kept in the tag. Each bind resizes the cell
 * to a square a third of the screen wide, then fills in its text and image.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.model.FilterLabelItem;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FilterLabelItem> items;

    public FilterAdapter(List<FilterLabelItem> items, Context context) {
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
        // The inflater is fetched from the system service on each call, replacing the one made in
        // the constructor.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FilterViewHolder holder;
        if (convertView == null) {
            holder = new FilterViewHolder();
            convertView = inflater.inflate(R.layout.item_gridview_filter, parent, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlt_itemFilter);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_itemFilter);
            holder.image = (ImageView) convertView.findViewById(R.id.item_surfaceView);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        // Integer division sizes the square, so a 1080 px wide screen gives 360 by 360 and a 1000
        // px one gives 333 by 333. Setting the params on every bind keeps recycled cells sized as
        // well.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        holder.container.getLayoutParams().width = screenWidth / 3;
        holder.container.getLayoutParams().height = screenWidth / 3;
        holder.nameView.setText(items.get(position).getName());
        holder.image.setImageResource(items.get(position).getImageResId());
        return convertView;
    }

    /**
     * Swaps the whole list and redraws; the caller's list object is held, not copied.
     */
    public void setItems(List<FilterLabelItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class FilterViewHolder {
        ImageView image;
        TextView nameView;
        RelativeLayout container;
    }

}
