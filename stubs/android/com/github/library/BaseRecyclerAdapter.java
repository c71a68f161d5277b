/*
 * Stand-in for the BaseRecyclerAdapter library (com.github.library), which no registry here serves:
 * a RecyclerView adapter over a list of items that inflates one row layout and lets the subclass
 * fill each row in convert(holder, item). It reports row taps, shows an empty view while the list
 * is empty, can fade rows in, and pages with a load-more footer: once paging is opened and the
 * footer is bound, the RequestLoadMoreListener is asked for more, and the owner answers with
 * notifyDataChangeAfterLoadMore(whether more may follow). The list given to the constructor or
 * setData is used as is (not copied).
 */
package com.github.library;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.github.library.view.LoadType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 0x00000222;
    private static final int TYPE_EMPTY = 0x00000555;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private View emptyView;

    private RequestLoadMoreListener requestLoadMoreListener;
    private LoadType loadType = LoadType.SWAP;
    private boolean loadingMoreOpen;
    private boolean nextLoad = true;
    private boolean loading;

    private boolean loadAnimation;
    private int lastAnimatedPosition = -1;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        this.mContext = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return data;
    }

    /** Replaces the list (kept by reference) and redraws. */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    /** Shown in place of the rows while the list is empty. */
    public void addEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** With true, each row fades in the first time it is shown. */
    public void openLoadAnimation(boolean open) {
        this.loadAnimation = open;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.requestLoadMoreListener = listener;
    }

    public void setLoadMoreType(LoadType loadType) {
        this.loadType = loadType;
    }

    /** Turns the load-more footer on or off. */
    public void openLoadingMore(boolean open) {
        this.loadingMoreOpen = open;
        notifyDataSetChanged();
    }

    /** A page has arrived; isNextLoad tells whether another may follow. */
    public void notifyDataChangeAfterLoadMore(boolean isNextLoad) {
        this.loading = false;
        this.nextLoad = isNextLoad;
        notifyDataSetChanged();
    }

    private boolean isShowingEmptyView() {
        return emptyView != null && data.isEmpty();
    }

    private boolean hasFooter() {
        return loadingMoreOpen && requestLoadMoreListener != null && nextLoad && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isShowingEmptyView()) {
            return 1;
        }
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowingEmptyView()) {
            return TYPE_EMPTY;
        }
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (mContext == null) {
            mContext = context;
        }
        if (viewType == TYPE_EMPTY) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(frame);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(createFooterView(context));
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    private View createFooterView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        if (loadType == LoadType.SWAP) {
            ProgressBar progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            int size = (int) (20 * density);
            footer.addView(progress, new LinearLayout.LayoutParams(size, size));
        }
        TextView caption = new TextView(context);
        caption.setText("正在加载...");
        caption.setTextColor(0xFF999999);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (8 * density);
        footer.addView(caption, lp);
        return footer;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (emptyView.getParent() != frame) {
                if (emptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                frame.removeAllViews();
                frame.addView(emptyView);
            }
            return;
        }
        if (viewType == TYPE_FOOTER) {
            requestMore(holder.itemView);
            return;
        }
        if (onRecyclerItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && onRecyclerItemClickListener != null) {
                        onRecyclerItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        convert(holder, data.get(position));
        if (loadAnimation && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        } else if (loadAnimation) {
            holder.itemView.animate().cancel();
            holder.itemView.setAlpha(1f);
        }
    }

    private void requestMore(View footer) {
        if (loading || !hasFooter()) {
            return;
        }
        loading = true;
        // Asked after the current layout pass, since the answer changes the list.
        footer.post(new Runnable() {
            @Override
            public void run() {
                if (requestLoadMoreListener != null) {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }
}
