/*
 * Builds a horizontal input row in code: an EditText that takes the remaining width, followed by a
 * show/hide text toggle and a "×" clear button, both hidden at first. The EditText's watcher shows
 * the clear button only while showClear is set and there is text, then forwards each change to the
 * listener. setInputType starts a plain password field masked, and setDisplay decides which extras
 * may appear. Setters return this for chaining.
 */
package com.ixbebex.recorder2021.corelink.page.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row: the edit text, then an optional show/hide toggle for passwords and an optional
 * clear button that appears while there is text. Setters return this so they can be chained.
 */
public class MultiFunctionEditText extends LinearLayout {

    /**
     * Called after the text of the given field changed.
     */
    public interface OnEditTextChangeListener {
        /**
         * Receives the field itself, so one listener can serve several rows.
         */
        void afterTextChanged(MultiFunctionEditText editText, Editable s);
    }

    private final EditText editText;
    private final TextView displayToggle;
    private final TextView clearButton;
    /**
     * Read by the watcher on every change, so the clear button follows the text once setDisplay
     * has turned it on.
     */
    private boolean showClear;
    /**
     * Current mask state; the toggle flips it on each click.
     */
    private boolean passwordVisible;
    private OnEditTextChangeListener listener;

    public MultiFunctionEditText(Context context) {
        this(context, null);
    }

    public MultiFunctionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        // Width 0 with weight 1 lets the EditText fill whatever the toggle and button leave over.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        displayToggle = new TextView(context);
        displayToggle.setText("显示");
        displayToggle.setPadding(16, 8, 16, 8);
        displayToggle.setVisibility(GONE);
        displayToggle.setOnClickListener(v -> setPasswordVisible(!passwordVisible));
        addView(displayToggle);
        clearButton = new TextView(context);
        clearButton.setText("×");
        clearButton.setPadding(16, 8, 16, 8);
        clearButton.setVisibility(GONE);
        // Clearing fires the watcher, which hides this button and notifies the listener with empty
        // text.
        clearButton.setOnClickListener(v -> editText.setText(""));
        addView(clearButton);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(showClear && s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.afterTextChanged(MultiFunctionEditText.this, s);
                }
            }
        });
    }

    /**
     * A password variation is shown hidden until the toggle is pressed.
     */
    public MultiFunctionEditText setInputType(int type) {
        // A type without class bits gets TYPE_CLASS_TEXT, e.g. TYPE_TEXT_VARIATION_PASSWORD alone
        // becomes TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
        if ((type & InputType.TYPE_MASK_CLASS) == 0) {
            type |= InputType.TYPE_CLASS_TEXT;
        }
        editText.setInputType(type);
        // Exact equality: only that plain combination starts masked, so adding any extra flag,
        // such as TYPE_TEXT_FLAG_NO_SUGGESTIONS, skips this step.
        if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            setPasswordVisible(false);
        }
        return this;
    }

    /**
     * showDisplayToggle: offer the show/hide toggle; showClear: offer the clear button.
     */
    public MultiFunctionEditText setDisplay(boolean showDisplayToggle, boolean showClear) {
        this.showClear = showClear;
        displayToggle.setVisibility(showDisplayToggle ? VISIBLE : GONE);
        // Evaluated now so a field that already holds text shows the button at once.
        clearButton.setVisibility(showClear && editText.length() > 0 ? VISIBLE : GONE);
        return this;
    }

    /**
     * Drawables (resource ids, 0 for none) around the text, and the gap between them and it.
     */
    public MultiFunctionEditText setEditTextDrawable(int left, int top, int right, int bottom, int padding) {
        // A resource id of 0 leaves that side without a drawable.
        editText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        editText.setCompoundDrawablePadding(padding);
        return this;
    }

    public MultiFunctionEditText setEditTextHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * Refuses spaces in the text.
     */
    public MultiFunctionEditText setEditTextInhibitInputSpace() {
        // The filter returns null, keeping the input as typed, when the inserted range has no
        // space; otherwise it returns that range with the spaces removed, so pasting "12 34"
        // inserts "1234". setFilters replaces any filters set before.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                TextUtils.indexOf(source, ' ', start, end) < 0 ? null : source.subSequence(start, end).toString().replace(" ", "")});
        return this;
    }

    public MultiFunctionEditText setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    private void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Puts the caret back at the end of the text after the display switch.
        editText.setSelection(editText.length());
        // The label names the action a click will take: "隐藏" while the text is shown, "显示" while
        // it is masked.
        displayToggle.setText(visible ? "隐藏" : "显示");
    }
}
