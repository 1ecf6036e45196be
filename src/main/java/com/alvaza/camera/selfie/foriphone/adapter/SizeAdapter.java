/*
 * Lists the photo size labels from a string array and marks the one whose position equals the
 * index saved in PrefUtils. getItem and getItemId return no data, so callers read the chosen size
 * from their own array by position.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

public class SizeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] sizes;

    public SizeAdapter(Context context, String[] sizes) {
        this.context = context;
        this.sizes = sizes;
    }

    @Override
    public int getCount() {
        return sizes.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The constructor never sets the inflater, so it is obtained here before the first
        // inflate.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SizeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_size, parent, false);
            holder = SizeViewHolder.fromLayout((LinearLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (SizeViewHolder) convertView.getTag();
        }
        // The saved index is read on each bind, so after it changes the list needs
        // notifyDataSetChanged to move the highlight. Both branches set both colours, so a
        // recycled row never keeps the other state.
        if (PrefUtils.getPhotoSizeIndex(context) == position) {
            holder.indicator.setBackgroundColor(Color.parseColor("#dd4250"));
            holder.label.setTextColor(Color.parseColor("#dd4250"));
        } else {
            holder.indicator.setBackgroundColor(Color.parseColor("#447e7e7e"));
            holder.label.setTextColor(Color.parseColor("#303030"));
        }
        holder.label.setText(sizes[position]);
        // root is the view that was inflated or recycled, so this equals convertView.
        return holder.root;
    }

    private static class SizeViewHolder {

        public final LinearLayout root;
        public final View indicator;
        public final TextView label;

        private SizeViewHolder(LinearLayout root, View indicator, TextView label) {
            this.root = root;
            this.indicator = indicator;
            this.label = label;
        }

        /**
         * Looks the indicator and label up once per inflated row, so later binds skip
         * findViewById.
         */
        public static SizeViewHolder fromLayout(LinearLayout root) {
            View indicator = root.findViewById(R.id.view);
            TextView label = (TextView) root.findViewById(R.id.item_tv_size);
            return new SizeViewHolder(root, indicator, label);
        }
    }
}
