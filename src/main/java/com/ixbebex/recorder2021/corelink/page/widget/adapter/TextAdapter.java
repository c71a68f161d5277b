package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;

import java.util.List;

/**
 * One line of text per row, for the choice lists in dialogs; taps are reported through
 * setOnRecyclerItemClickListener.
 */
public class TextAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Each row inflates hz_item_text. data holds the lines shown, one per row.
     */
    public TextAdapter(Context context, List<String> data) {
        super(context, data, R.layout.hz_item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The row's string goes into tv_text unchanged.
        helper.setText(R.id.tv_text, item);
    }
}
