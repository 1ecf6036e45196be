package com.alvaza.camera.selfie.foriphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * A text sticker: it moves and scales like an image sticker and shows its image resource until
 * it has text. A tap opens the text editor through the listener.
 */
public class TextStickerView extends ImageStickerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextStickerListener textListener;
    private String mStr = "";

    /** color is the text colour; id is not used. The font is loaded from assets/fonts. */
    public TextStickerView(Context context, int color, long id, String fontFile) {
        super(context);
        textPaint.setColor(color);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile));
    }

    public void setOperationListener(TextStickerListener listener) {
        textListener = listener;
    }

    public String getmStr() {
        return mStr;
    }

    public void setmStr(String str) {
        mStr = str;
        invalidate();
    }

    /** An empty fontName or a colour of 0 keeps the current font or colour. */
    public void applyInput(String text, String fontName, int color) {
        if (!fontName.isEmpty()) {
            textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        }
        if (color != 0) {
            textPaint.setColor(color);
        }
        setmStr(text);
    }

    @Override
    float contentWidth() {
        if (mStr.isEmpty()) {
            return super.contentWidth();
        }
        float w = 0;
        for (String line : mStr.split("\n")) {
            w = Math.max(w, textPaint.measureText(line));
        }
        return w;
    }

    @Override
    float contentHeight() {
        return mStr.isEmpty() ? super.contentHeight() : mStr.split("\n").length * textPaint.getFontSpacing();
    }

    @Override
    void drawContent(Canvas canvas) {
        if (mStr.isEmpty()) {
            super.drawContent(canvas);
            return;
        }
        String[] lines = mStr.split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * textPaint.getFontSpacing() - textPaint.ascent(), textPaint);
        }
    }

    @Override
    void onDelete() {
        textListener.onDeleteClick();
    }

    @Override
    void onSelect() {
        textListener.onTop(this);
        textListener.onEdit(this);
    }

    @Override
    void onTap() {
        textListener.onTextClick(this);
    }

    public interface TextStickerListener {
        void onDeleteClick();

        void onEdit(TextStickerView sticker);

        void onTextClick(TextStickerView sticker);

        void onTop(TextStickerView sticker);
    }
}
