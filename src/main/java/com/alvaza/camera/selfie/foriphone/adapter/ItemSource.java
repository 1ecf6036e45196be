/*
 * Read-only positional access; EmojiPagerAdapter implements it over its page ids.
 */
package com.alvaza.camera.selfie.foriphone.adapter;

public interface ItemSource {
    Object getItem(int position);

    int getCount();
}
