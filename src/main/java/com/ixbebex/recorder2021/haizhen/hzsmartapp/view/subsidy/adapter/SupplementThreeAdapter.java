package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ThirdEntity;

import java.util.List;

/**
 * Rows of third parties (name, ID number, phone). While editable, typing writes straight into the
 * row's ThirdEntity and the delete button reports an item child click; in read mode the fields
 * only show the values.
 */
public class SupplementThreeAdapter extends BaseQuickAdapter<ThirdEntity, BaseViewHolder> {

    /**
     * False by default, so rows start editable.
     */
    private boolean isRead;

    public SupplementThreeAdapter(@Nullable List<ThirdEntity> data) {
        super(R.layout.item_supplement_three, data);
    }

    /**
     * True shows the rows read-only, without the delete button.
     */
    public void isRead(boolean isRead) {
        this.isRead = isRead;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdEntity item) {
        // Titles count from 1: position 0 shows "第三者1".
        helper.setText(R.id.tvThreeTitle, "第三者" + (helper.getAdapterPosition() + 1));
        // Delete is visible only while editable.
        helper.setGone(R.id.tvDelete, !isRead);
        if (!isRead) {
            helper.addOnClickListener(R.id.tvDelete);
        }
        // Each setter writes into this row's own item, so edits land in the list passed to the
        // adapter.
        bindField(helper.getView(R.id.edThreeName), item.getName(), value -> item.setName(value));
        bindField(helper.getView(R.id.edThreeIdCard), item.getIdCard(), value -> item.setIdCard(value));
        bindField(helper.getView(R.id.edThreePhone), item.getPhone(), value -> item.setPhone(value));
    }

    /**
     * Shows the value and, when editable, keeps the entity in step with the text. The watcher of
     * the row the view showed before is removed first, so a recycled view never writes into
     * another entity.
     */
    private void bindField(EditText editText, String value, FieldSetter setter) {
        // All three fields keep their watcher under the key R.id.edThreeName. Each EditText has
        // its own tag, so the shared key does not clash.
        Object old = editText.getTag(R.id.edThreeName);
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        // The text is set after the old watcher is removed and before the new one is added.
        // Showing a value therefore never writes it back into any entity.
        editText.setText(value);
        editText.setEnabled(!isRead);
        if (isRead) {
            // The tag is cleared so a later bind finds no watcher to remove.
            editText.setTag(R.id.edThreeName, null);
            return;
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values are stored trimmed: typing " abc " stores "abc" while the field still
                // shows the spaces.
                setter.set(s.toString().trim());
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edThreeName, watcher);
    }

    private interface FieldSetter {
        void set(String value);
    }
}
