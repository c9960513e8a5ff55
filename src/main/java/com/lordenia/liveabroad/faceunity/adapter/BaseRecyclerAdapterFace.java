/*
 * Drives a single-choice RecyclerView. Rows are inflated from one layout and bound by subclass
 * hooks, and a click moves the selection, redraws the affected rows and then calls the listener.
 * The selection is a SparseArray keyed by position that holds the item at that position.
 * Construction and setItems reset it to row 0, or to nothing when the list is empty. Several
 * methods are aliases that forward to one implementation. BaseViewHolder caches the views it finds
 * by id, so repeated binds do not search the row again.
 */
package com.lordenia.liveabroad.faceunity.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list adapter of the beauty and makeup panels. Each row is inflated from one
 * layout; a click selects the row and then tells the listener. The first row starts selected, so
 * getSelectedItems() holds an entry whenever the list is not empty. Subclasses bind a row in
 * convert (or bindViewHolder) and its selected look in convertSelected (or bindSelectedState).
 */
public abstract class BaseRecyclerAdapterFace<T> extends RecyclerView.Adapter<BaseRecyclerAdapterFace.BaseViewHolder> {

    /**
     * This is the caller's own list. Whoever changes it must call a notify method, and such
     * changes do not update the item stored with the selection.
     */
    protected List<T> dataList;
    private final int layoutId;
    /** Selected items by position; holds at most one entry. */
    private final SparseArray<T> selectedItems = new SparseArray<>(1);
    private ItemClickCallback listener;

    public BaseRecyclerAdapterFace(@NonNull List<T> data, @LayoutRes int layoutId) {
        // A null list becomes an empty one, so getItemCount and select never see null; the
        // annotation alone does not stop a null.
        this.dataList = data != null ? data : new ArrayList<T>();
        this.layoutId = layoutId;
        // Empty data leaves nothing selected, and getSelectedPosition then returns -1.
        select(0);
    }

    /**
     * Forwards to bindViewHolder, so a subclass may override either hook. Overriding convert
     * without calling super skips bindViewHolder.
     */
    protected void convert(BaseViewHolder holder, T item) {
        bindViewHolder(holder, item);
    }

    protected void bindViewHolder(BaseViewHolder holder, T item) {
    }

    /**
     * Forwards to bindSelectedState in the same way, for the selected look.
     */
    protected void convertSelected(BaseViewHolder holder, T item, boolean isSelected) {
        bindSelectedState(holder, item, isSelected);
    }

    protected void bindSelectedState(BaseViewHolder holder, T item, boolean isSelected) {
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached to it, so the RecyclerView's layout params
        // apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // The click listener is set once per holder and reads the position at click time, so it
        // still points to the right row after the holder is rebound.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Clicks that arrive while the row has no adapter position are dropped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClicked(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T item = dataList.get(position);
        convert(holder, item);
        // The check is by position key, so if the list changes without setItems, the selected look
        // stays on the position rather than following the item.
        convertSelected(holder, item, selectedItems.get(position) != null);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void onItemClicked(int position) {
        // The selection changes before the listener runs, so the listener already sees the new
        // getSelectedPosition.
        setSelectedPosition(position);
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }

    /** Selects the row at position without telling the listener; out of range clears the choice. */
    public void setSelectedPosition(int position) {
        // Read before select, because select clears the array.
        int old = getSelectedPosition();
        select(position);
        // Redraws the old row to drop its selected look; moving from row 2 to row 5 redraws rows 2
        // and 5.
        if (old >= 0 && old < dataList.size()) {
            notifyItemChanged(old);
        }
        // Skipped when the selected row is clicked again, since it was just redrawn. An
        // out-of-range position redraws only the old row and leaves nothing selected.
        if (position != old && position >= 0 && position < dataList.size()) {
            notifyItemChanged(position);
        }
    }

    private void select(int position) {
        // Clearing first keeps at most one entry, which getSelectedPosition relies on.
        selectedItems.clear();
        if (position >= 0 && position < dataList.size()) {
            selectedItems.put(position, dataList.get(position));
        }
    }

    /** Position of the selected row, or -1 when none is selected. */
    public int getSelectedPosition() {
        // keyAt(0) is the only key, so it is the selected position.
        return selectedItems.size() > 0 ? selectedItems.keyAt(0) : -1;
    }

    /**
     * Returns the adapter's own array; changing it changes the selection without redrawing any
     * row.
     */
    public SparseArray<T> getSelectedItems() {
        return selectedItems;
    }

    public SparseArray<T> getSelectedMakeups() {
        return getSelectedItems();
    }

    /** The item at position, or null when position is outside the list. */
    public T getItem(int position) {
        // Bounds-checked, so getItem(-1) or getItem(size) gives null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    public int getPosition(@NonNull T item) {
        // Matches with T's equals, so among equal items the first position is returned, and -1
        // when none matches.
        return dataList.indexOf(item);
    }

    public int indexOf(@NonNull T item) {
        return getPosition(item);
    }

    /** Shows another list (the list itself is kept, not copied); the first row becomes selected. */
    public void setItems(List<T> items) {
        // The adapter keeps this very list, so later changes to it need a notify call. null
        // becomes an empty list with nothing selected.
        dataList = items != null ? items : new ArrayList<T>();
        select(0);
        // A full redraw is needed, since every position may now hold another item and the
        // selection has moved to row 0.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickCallback listener) {
        // Only one listener is held, and each alias below replaces it, so the last one set wins.
        this.listener = listener;
    }

    public void setOnItemSelectListener(ItemClickCallback listener) {
        setOnItemClickListener(listener);
    }

    public void setOnMakeupSelectListener(ItemClickCallback listener) {
        setOnItemClickListener(listener);
    }

    public void setOnTitleSelectListener(ItemClickCallback listener) {
        setOnItemClickListener(listener);
    }

    /** Row views, found once by id and kept. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches views per holder; an id that finds no view is not cached and is searched again on
         * each call.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                // Only views that were found are stored, because SparseArray.get returns null both
                // for an absent key and for a stored null.
                if (view != null) {
                    views.put(id, view);
                }
            }
            return view;
        }

        public View getView(int id) {
            return getViewById(id);
        }

        public BaseViewHolder setText(int id, String text) {
            // The id must name a TextView, or the cast throws ClassCastException; an id that finds
            // no view is skipped.
            TextView view = (TextView) getViewById(id);
            if (view != null) {
                view.setText(text);
            }
            // Returns the holder so that calls can be chained.
            return this;
        }

        public BaseViewHolder setImageResource(int id, int resId) {
            ImageView view = (ImageView) getViewById(id);
            if (view != null) {
                view.setImageResource(resId);
            }
            return this;
        }

        public BaseViewHolder setBackgroundResource(int id, int resId) {
            View view = getViewById(id);
            if (view != null) {
                view.setBackgroundResource(resId);
            }
            return this;
        }

        public BaseViewHolder setBackground(int id, int resId) {
            return setBackgroundResource(id, resId);
        }
    }
}
