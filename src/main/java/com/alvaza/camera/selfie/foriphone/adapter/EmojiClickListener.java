/*
 * Forwards a tap on an emoji grid cell to the callback held by EmojiPagerAdapter, passing an empty
 * first argument and the tapped item's asset path.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.alvaza.camera.selfie.foriphone.model.AssetFileItem;

class EmojiClickListener implements AdapterView.OnItemClickListener {
    final EmojiPagerAdapter owner;

    EmojiClickListener(EmojiPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.listener.onEmojiSelected("", ((AssetFileItem) adapterView.getItemAtPosition(position)).getPath());
    }
}
