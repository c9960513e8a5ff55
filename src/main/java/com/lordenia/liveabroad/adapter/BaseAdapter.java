package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items with an optional load-more footer. The list handed
 * in is kept (not copied), so a caller's own list and the adapter's stay the same object.
 *
 * Load-more (when opened in the constructor and a footer view is set): when the footer comes
 * into view while loading, the OnAutoRefreshListener is asked for the next page with
 * isAll = false. loadFailed shows the failed view (a tap asks again), loadEnd the end view.
 * showLock stops loading and shows the end view; hideLock resumes and asks for the next page
 * with isAll = true, meaning the lock has been served for the current items.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

    private static final int TYPE_FOOTER = 100001;
    private static final int STATE_LOADING = 0;
    private static final int STATE_FAILED = 1;
    private static final int STATE_END = 2;
    private static final int STATE_LOCK = 3;

    protected Context mContext;
    protected List<T> mDatas;
    private final boolean openLoadMore;
    private int loadState = STATE_LOADING;
    private boolean requested;
    private View loadingView;
    private View loadFailedView;
    private View loadEndView;
    private FrameLayout footerLayout;
    private OnItemClickListener<T> itemClickListener;
    private OnAutoRefreshListener autoRefreshListener;
    private RecyclerView recyclerView;

    public BaseAdapter(Context context, List<T> datas, boolean openLoadMore) {
        this.mContext = context;
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.openLoadMore = openLoadMore;
    }

    protected abstract int getViewType(int position, T item);

    protected abstract void bindData(ViewHolder holder, T item, int position);

    protected abstract int getLayoutId(int viewType);

    // ---- data ----

    public final List<T> getData() {
        return mDatas;
    }

    public final T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    public final int getItemSize() {
        return mDatas.size();
    }

    public final void setData(List<T> datas) {
        setNewData(datas);
    }

    public final void setDatas(List<T> datas) {
        setNewData(datas);
    }

    /** Replaces the list (kept as given) and starts load-more afresh. */
    public final void setNewData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        loadState = STATE_LOADING;
        requested = false;
        notifyDataSetChanged();
    }

    public final void addData(List<T> datas) {
        if (datas == null || datas.isEmpty()) return;
        int start = mDatas.size();
        mDatas.addAll(datas);
        requested = false;
        notifyItemRangeInserted(start, datas.size());
        notifyFooter();
    }

    public final void addData(T item) {
        mDatas.add(item);
        requested = false;
        notifyItemInserted(mDatas.size() - 1);
    }

    public final void remove(int position) {
        if (position < 0 || position >= mDatas.size()) return;
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /** Redraws the rows from the current list. */
    public final void refreshData() {
        notifyDataSetChanged();
    }

    // ---- listeners ----

    public final void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public final void setOnUserClickListener(OnItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public final void setConversationClickListener(OnItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public final void setOnConversationClickListener(OnItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    public final void setOnLoadMoreListener(OnAutoRefreshListener listener) {
        this.autoRefreshListener = listener;
    }

    // ---- load-more footer ----

    public final void setLoadingView(int layoutId) {
        setLoadingView(inflate(layoutId));
    }

    public final void setLoadingView(View view) {
        loadingView = view;
        notifyFooter();
    }

    public final void setLoadFailedView(int layoutId) {
        setLoadFailedView(inflate(layoutId));
    }

    public final void setLoadFailedView(View view) {
        loadFailedView = view;
        view.setOnClickListener(v -> {
            loadState = STATE_LOADING;
            notifyFooter();
            requestMore(true);
        });
        notifyFooter();
    }

    public final void setLoadEndView(int layoutId) {
        setLoadEndView(inflate(layoutId));
    }

    public final void setLoadEndView(View view) {
        loadEndView = view;
        notifyFooter();
    }

    public final void loadFailed() {
        loadState = STATE_FAILED;
        requested = false;
        notifyFooter();
    }

    public final void loadEnd() {
        loadState = STATE_END;
        notifyFooter();
    }

    public final void showLock() {
        loadState = STATE_LOCK;
        requested = false;
        notifyFooter();
    }

    public final void hideLock() {
        if (loadState != STATE_LOCK) return;
        loadState = STATE_LOADING;
        notifyFooter();
        requestMore(true);
    }

    private boolean hasFooter() {
        return openLoadMore && (loadingView != null || loadFailedView != null || loadEndView != null);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null, false);
    }

    private void notifyFooter() {
        if (footerLayout != null) {
            showFooterState();
        }
    }

    private void showFooterState() {
        View view;
        switch (loadState) {
            case STATE_FAILED:
                view = loadFailedView;
                break;
            case STATE_END:
            case STATE_LOCK:
                view = loadEndView;
                break;
            default:
                view = loadingView;
                break;
        }
        if (footerLayout.getChildCount() == 1 && footerLayout.getChildAt(0) == view) return;
        footerLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            footerLayout.addView(view);
        }
    }

    private void requestMore(final boolean isAll) {
        if (autoRefreshListener == null || requested) return;
        requested = true;
        Runnable ask = () -> {
            if (autoRefreshListener != null) autoRefreshListener.onAutoRefresh(isAll);
        };
        // Posted so the listener may change the list outside a layout pass.
        if (recyclerView != null) {
            recyclerView.post(ask);
        } else {
            ask.run();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return mDatas.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == mDatas.size()) return TYPE_FOOTER;
        return getViewType(position, mDatas.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            footerLayout = new FrameLayout(parent.getContext());
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(mContext, footerLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            showFooterState();
            if (loadState == STATE_LOADING && !mDatas.isEmpty()) {
                requestMore(false);
            }
            return;
        }
        final T item = mDatas.get(position);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (itemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                itemClickListener.onItemClick(holder, mDatas.get(pos), pos);
            }
        });
        bindData(holder, item, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Adapter with one row layout for every item; subclasses give the layout and fill a row.
     */
    public abstract static class CommonBaseAdapter<T> extends BaseAdapter<T> {

        public CommonBaseAdapter(Context context, List<T> datas, boolean openLoadMore) {
            super(context, datas, openLoadMore);
        }

        protected abstract int getLayoutId();

        protected abstract void convert(ViewHolder holder, Object item, int position);

        @Override
        protected final int getViewType(int position, T item) {
            return 0;
        }

        @Override
        protected final int getLayoutId(int viewType) {
            return getLayoutId();
        }

        @Override
        protected final void bindData(ViewHolder holder, T item, int position) {
            convert(holder, item, position);
        }
    }

    /**
     * Row holder that caches child views by id; the setters work on the child with that id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final Context context;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public final <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (V) view;
        }

        public final ViewHolder setText(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public final ViewHolder setTextColorRes(int viewId, int colorRes) {
            TextView view = getView(viewId);
            view.setTextColor(context.getResources().getColor(colorRes));
            return this;
        }

        public final ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        public final ViewHolder setBackgroundRes(int viewId, int resId) {
            getView(viewId).setBackgroundResource(resId);
            return this;
        }

        public final ViewHolder setSelected(int viewId, boolean selected) {
            getView(viewId).setSelected(selected);
            return this;
        }

        public final ViewHolder setImageResource(int viewId, int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
            return this;
        }

        public final ViewHolder setImageUrl(Context context, int viewId, String url) {
            ImageView view = getView(viewId);
            PicassoUtils.loadUrl(context, view, url);
            return this;
        }
    }

    /** Row tap: the holder, the item at that position and the position. */
    public interface OnItemClickListener<T> {
        void onItemClick(ViewHolder holder, T item, int position);
    }

    public interface BaseAdapterItemClickListener<T> extends OnItemClickListener<T> {
    }

    /**
     * Asked for the next page. isAll is true when the request follows a served lock (hideLock)
     * or a retry after a failed load, false when the footer simply came into view.
     */
    public interface OnAutoRefreshListener {
        void onAutoRefresh(boolean isAll);
    }
}
