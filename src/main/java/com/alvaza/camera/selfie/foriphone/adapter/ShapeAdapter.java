/*
 * Supplies grid cells that show a shape thumbnail for each ColorItem, loaded by Glide from what
 * AppUtils.listAssetThumbItems returns for the item's asset path. It also writes a small JPEG copy
 * of a bitmap into app-private storage and returns a file Uri to it.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

public class ShapeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ColorItem> items;

    public ShapeAdapter(List<ColorItem> items, Context context) {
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
        ShapeViewHolder holder = new ShapeViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_shape, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_imgShape);
            convertView.setTag(holder);
        } else {
            holder = (ShapeViewHolder) convertView.getTag();
        }


        // Glide crops the image to fill the cell and shows the close icon until loading finishes.
        Glide.with(context).load(AppUtils.listAssetThumbItems(context, items.get(position).getAssetPath()))
                .centerCrop()
                .placeholder(R.drawable.icon_close)
                .into(holder.image);
        return convertView;
    }

    /**
     * Returns null when scaling, writing or closing fails, so callers must check the result before
     * using it.
     */
    public Uri saveTempImage(Bitmap bitmap) {
        Uri contentUri = null;
        try {
            // The bitmap is stretched to 100 by 100 pixels whatever its aspect ratio, so a 400 by
            // 200 input comes out squashed to a square.
            Bitmap scaledImage = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            // A random int names the file; if two calls draw the same number, the later write
            // replaces the earlier file.
            File file = new File(context.getFilesDir(), "Image" + new Random().nextInt() + ".jpeg");
            // openFileOutput writes into getFilesDir, the directory the File points at, so the
            // returned Uri names this image.
            FileOutputStream fOut = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);

            scaledImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            contentUri = Uri.fromFile(file);
        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return contentUri;
    }

    public class ShapeViewHolder {
        ImageView image;
        LinearLayout container;
    }
}
