package com.alvaza.camera.selfie.foriphone.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.listener.EmojiSelectionCallback;
import com.alvaza.camera.selfie.foriphone.model.AssetFileItem;

import java.util.List;

/**
 * Pager of emoji pages. Every page starts with the same emoji list in its own grid, setItems
 * changes the list of the page shown, and the page ids only supply the tab icons.
 */
public class EmojiPagerAdapter extends PagerAdapter implements ItemSource {

    private Context context;
    private Object[] emojiIds;
    private List<AssetFileItem> emojis;
    private EmojiGridAdapter gridAdapter;
    private final SparseArray<EmojiGridAdapter> gridAdapters = new SparseArray<EmojiGridAdapter>();
    private ViewPager pager;
    EmojiSelectionCallback listener;
    private boolean showTitles ;

    @Override
    public Object getItem(int position) {
        // The position wraps around the id count, so with 3 ids position 4 returns id 1. An empty
        // array throws ArithmeticException.
        return emojiIds[position % emojiIds.length];
    }

    public EmojiPagerAdapter(Context context, Object[] emojiIds, List<AssetFileItem> emojis, EmojiSelectionCallback listener, boolean showTitles) {
        this.context = context;
        this.emojiIds = emojiIds;
        this.emojis = emojis;
        this.listener = listener;
        this.showTitles = showTitles;
    }

    @Override
    public int getCount() {
        return emojiIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.layout_viewpager_emoji, container, false);

        // Each page gets its own grid adapter, kept by position, so setItems reaches the page
        // the pager has selected.
        pager = (ViewPager) container;
        gridAdapters.put(position, new EmojiGridAdapter(emojis, context));
        GridView grvEmoji = (GridView) layout.findViewById(R.id.grvEmoji);
        grvEmoji.setAdapter(gridAdapters.get(position));
        grvEmoji.setOnItemClickListener(new EmojiClickListener(this));
        // The layout itself is the page key, which isViewFromObject matches by identity.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        gridAdapters.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page id is a drawable resource shown as the tab icon
        Drawable image = ContextCompat.getDrawable(context, Integer.parseInt(emojiIds[position].toString()));
        // ImageSpan draws within the drawable's bounds, and without them the icon has zero size.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        // The single space is the character the image span covers.
        SpannableString sb = new SpannableString(" ");
        ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public void setItems(List<AssetFileItem> items) {
        // The pager selects a page (a drag included) before it settles on it; gridAdapter is null
        // until the selected page has been made.
        gridAdapter = gridAdapters.get(pager.getCurrentItem());
        gridAdapter.setItems(items);
    }

}
