package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.model.FilterEffect;
import com.alvaza.camera.selfie.foriphone.ultils.FilterFactory;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * List of filter previews. Each row draws the same source bitmap through one filter.
 */
public class GpuFilterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FilterEffect> items;

    private Bitmap source;
    private List<ColorItem> shapeItems;
    /**
     * The filter of the row bound last; each row gets a filter of its own.
     */
    private GPUImageFilter currentFilter;
    private FilterFactory.FilterListener filterListener;
    private FilterFactory.FilterHelper progressHandler;

    public GpuFilterAdapter(List<FilterEffect> items, Context context, Bitmap source, List<ColorItem> shapeItems) {
        this.items = items;
        this.context = context;
        this.source = source;
        this.shapeItems = shapeItems;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GpuViewHolder holder = new GpuViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_filter, parent, false);
            holder.image = (GPUImageView) convertView.findViewById(R.id.img_filter);
            convertView.setTag(holder);
        } else {
            holder = (GpuViewHolder) convertView.getTag();
        }

        holder.image.setImage(source);
        // A new filter is made for every row and set on the row's view.
        applyFilter(FilterFactory.createFilter(context, items.get(position).getFilterType()), holder.image);
        // Progress above 100 is skipped. The value goes to the helper of this row's filter.
        if (items.get(position).getLevel() <= 100 && progressHandler != null) {
            progressHandler.setFilterLevel(items.get(position).getLevel());
        }
        holder.image.requestRender();
        return convertView;
    }

    // Sets the row's filter on its view, even when the row before had one of the same class
    private void applyFilter(GPUImageFilter filter, GPUImageView gpuImageView) {
        // A null filter never replaces an existing one.
        if (filter != null) {
            currentFilter = filter;
            gpuImageView.setFilter(currentFilter);
            // The progress helper is rebuilt with each filter, so it always wraps currentFilter.
            progressHandler = new FilterFactory.FilterHelper(currentFilter);
        }
    }

    public class GpuViewHolder {
        GPUImageView image;
    }

}
