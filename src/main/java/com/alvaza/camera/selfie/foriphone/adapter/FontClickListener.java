/*
 * Holds a row position and, on click, sends that row's font file name to the adapter's callback;
 * string concatenation turns a null name into "null".
 */
package com.alvaza.camera.selfie.foriphone.adapter;

import android.view.View;

class FontClickListener implements View.OnClickListener {
    final FontAdapter adapter;
    final int position;

    FontClickListener(FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.callback.onFontSelected("" + this.adapter.items.get(this.position).getFileName());
    }
}
