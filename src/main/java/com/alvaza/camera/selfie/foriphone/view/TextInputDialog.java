package com.alvaza.camera.selfie.foriphone.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.adapter.FontAdapter;
import com.alvaza.camera.selfie.foriphone.adapter.TypedItemAdapter;
import com.alvaza.camera.selfie.foriphone.listener.FontChangeListener;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * Translucent full-screen dialog for editing a text sticker's string, font and colour. The result
 * is reported through Callback when the user confirms.
 */
public class TextInputDialog extends Dialog {
    private final static int DEFAULT_SIZE = 33;

    // Input field
    EditText inputField;

    // Input result listener
    private Callback callback;

    // Buttons
    LinearLayout keyboardButton;
    private LinearLayout colorButton;
    private LinearLayout fontButton;
    private LinearLayout doneButton;

    // List of font
    ListView fontList;
    private FontAdapter fontAdapter;

    // List of color
    HListView colorList;
    private List<ColorItem> colors;
    private TypedItemAdapter colorAdapter;

    // Default hint text
    private final String hintText;

    // Current text item
    private TextStickerView item;

    /**
     * These stay "" and 0 until the user picks a font or colour, and are passed to the callback as
     * they are.
     */
    String fontName = "";
    int textColor = 0;
    /**
     * Field initialisers run before the constructor body, so this exists when initViews hands it
     * to FontAdapter.
     */
    FontChangeListener fontCallback = new FontCallback(this);
    Context context;
    /**
     * Constructor.
     *
     * @param context context
     */
    public TextInputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // The hint also serves as the sticker's placeholder text whenever the input is empty.
        hintText = context.getString(R.string.double_click_input_text);
        initViews();
    }

    /**
     * Constructor.
     *
     * @param context context
     * @param item    current text item
     */
    public TextInputDialog(Context context, TextStickerView item) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        hintText = context.getString(R.string.double_click_input_text);
        this.item = item;
        initViews();
    }



    /**
     * Set current text item.
     *
     * @param item text item
     */
    public void setItem(TextStickerView item) {
        this.item = item;
        if (hintText.equals(item.getmStr())) {
            inputField.setText("");
        } else {
            inputField.setText(item.getmStr());
            inputField.setSelection(item.getmStr().length());
        }
    }

    private void initViews() {
        setContentView(R.layout.view_input_dialog);

        // Text field and keyboard
        inputField = (EditText) findViewById(R.id.et_bubble_input);
        keyboardButton = (LinearLayout) findViewById(R.id.lnl_keyboard);

        // Other controls

        colorButton = (LinearLayout) findViewById(R.id.lnl_color);
        fontButton = (LinearLayout) findViewById(R.id.lnl_fonttext);
        doneButton = (LinearLayout) findViewById(R.id.lnl_done);

        // Font and color list views
        fontList = (ListView) findViewById(R.id.lv_font);
        colorList = (HListView) findViewById(R.id.hlist_color_text);
        // Get the colors and font names
        colors = AppUtils.getColorOptions();
        // Font names are file names under assets/fonts; FontCallback adds the "fonts/" prefix back
        // when loading.
        fontAdapter = new FontAdapter(AppUtils.listAssetNames(context, "fonts"), context, fontCallback);
        colorAdapter = new TypedItemAdapter(colors, context, "type_color");
        // Set adapter
        fontList.setAdapter(fontAdapter);
        colorList.setAdapter(colorAdapter);
        colorList.setVisibility(View.GONE);
        // Bind the listener
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is mirrored to the sticker live, and empty input shows the
                // placeholder so the sticker is never blank. With no item, as after the first
                // constructor, edits are not mirrored.
                if (item != null) {
                    if (!s.toString().isEmpty()) {
                        item.setmStr(s.toString());
                    } else {
                        item.setmStr(hintText);
                    }
                }
            }
        });

        inputField.setOnEditorActionListener(new EditorActionListener(this));

        doneButton.setOnClickListener(new ConfirmClickListener(this));

        keyboardButton.setOnClickListener(new KeyboardClickListener(this));

        fontButton.setOnClickListener(new FontButtonClickListener(this));

        colorButton.setOnClickListener(new ColorButtonClickListener(this));

        colorList.setOnItemClickListener(new ColorItemClickListener(this));

    }

    @Override
    public void show() {
        super.show();

        // Show the keyboard shortly after the dialog appears
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog closes, while the input field's window token
        // still exists.
        InputMethodManager imm = (InputMethodManager) inputField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

        super.dismiss();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Confirm the input.
     */
    final void confirm() {
        dismiss();
        if (callback != null) {
            String input = TextUtils.isEmpty(inputField.getText()) ? ""
                    : inputField.getText().toString();
            callback.onInputConfirmed(item, input, "" + fontName, textColor);
        }
    }

    /**
     * Show soft keyboard.
     */
    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // up hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hide soft keyboard.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * Text input confirmed listener.
     */
    public interface Callback {
        /**
         * item is the sticker given to the dialog and may be null. text is the raw input, "" when
         * empty. fontName is "" and color is 0 if none was chosen.
         */
        void onInputConfirmed(View item, String text, String fontName, int color);
    }

}
