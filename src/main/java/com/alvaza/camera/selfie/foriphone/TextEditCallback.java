/*
 * Runs when a text view is tapped in ActivityShowPhoto and makes it the current text. It shows the
 * back button, color panel and font text layout, and hides the color layout, background panel,
 * filter list, font panel and text edit layout. Finally it highlights the close tab.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.touchscreen.MultiTouchListener.Callback;

class TextEditCallback implements Callback {
    final ActivityShowPhoto activity;
    final TextView textView;

    TextEditCallback(ActivityShowPhoto activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick() {
        this.activity.colorLayout.setVisibility(View.GONE);
        // Setting currentText lets the setColorText mode of the item click handler recolor this
        // view.
        this.activity.currentText = this.textView;
        this.activity.backBgButton.setVisibility(View.VISIBLE);
        this.activity.colorPanel.setVisibility(View.VISIBLE);
        this.activity.bgPanel.setVisibility(View.GONE);
        this.activity.filterList.setVisibility(View.GONE);
        this.activity.fontTextLayout.setVisibility(View.VISIBLE);
        this.activity.fontPanel.setVisibility(View.GONE);
        this.activity.textEditLayout.setVisibility(View.GONE);
        this.activity.highlightCloseTab();
    }
}
