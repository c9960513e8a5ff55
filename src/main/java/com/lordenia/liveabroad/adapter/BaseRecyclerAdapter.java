/*
 * Generic RecyclerView adapter that inflates one layout for every row, keeps the rows in a List,
 * and lets subclasses fill each row through bindItem or convert. onCreateViewHolder wraps each
 * inflated view in a BaseRecyclerHolder. onBindViewHolder attaches click and long-click handlers
 * that receive this adapter, then hands the row's item to bindItem. The list is changed by
 * setData, addData, addItem, setItem and clearData; the first three always notify RecyclerView,
 * setItem notifies only for an in-range position, and clearData never does. The context comes from
 * the constructor or, if null, from the RecyclerView on attach, and is cleared on detach.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are cast to
 * BaseRecyclerHolder in onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends
    RecyclerView.Adapter {

    private int layoutId;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list given to the constructor is the one later cleared and refilled by setData, so it is
     * shared with the caller.
     */
    List<T> data;
    /**
     * Set while attached, null after detach.
     */
    RecyclerView recyclerView;

    // Subclasses fill a row under either name: bindItem, or convert (which bindItem hands on to).
    public void bindItem(BaseRecyclerHolder holder,T item,int position,boolean isSelected) {
        convert(holder, item, position, isSelected);
    }

    /**
     * Empty by default. onBindViewHolder always passes false as the last argument, so subclasses
     * see false here unless they call bindItem themselves.
     */
    public void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling) {
    }

    public BaseRecyclerAdapter(Context context, List<T> data,int layoutId){
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Assigned through setClickListener or setOnItemClickListener, which do the same thing.
     */
    OnItemClickListener clickListener;

    public final void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setOnItemClickListener(OnItemClickListener clickListener) {
        setClickListener(clickListener);
    }

    // Called by RecyclerItemLongClickListener with the pressed row; a set listener consumes long presses.
    OnItemClickListener longClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return BaseRecyclerHolder.create(context,view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerHolder baseHolder = (BaseRecyclerHolder) holder;
        // New listener objects are attached on every bind, each holding this adapter rather than a
        // fixed position.
        baseHolder.itemView.setOnClickListener(new RecyclerItemClickListener(this));
        baseHolder.itemView.setOnLongClickListener(new RecyclerItemLongClickListener(this));
        bindItem(baseHolder, data.get(position), position, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A context given at construction is kept; only a null one is replaced by the
        // RecyclerView's.
        if (this.context == null) {
            this.context = recyclerView.getContext();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        this.context = null;
    }

    public final void setData(List<T> data){
        // The current list object is cleared and refilled rather than replaced, so a list passed
        // to the constructor is changed in place; a null argument throws at addAll.
        if (this.data == null) {
            this.data = new ArrayList<T>();
        } else {
            this.data.clear();
        }

        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public final List<T> getData(){
        return data;
    }

    public final void addData(List<T> data){
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
        // Start is the count before adding: with 5 rows and 3 new items, positions 5 to 7 are
        // reported as inserted.
        int start = getItemCount();
        this.data.addAll(data);
        notifyItemRangeInserted(start , data.size());
    }

    public final void addItem(T item){
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
        this.data.add(item);
        // After the add, the new item is last: a list that now holds 5 items reports position 4.
        notifyItemRangeInserted(getItemCount() - 1 , 1);
    }

    public final void clearData(){
        // Does not notify RecyclerView and needs a non-null list, so the caller must refresh the
        // view itself.
        data.clear();
    }

    public final void setItem(T t, int position){
        // Positions past the last index are ignored: with 3 items, only 0 to 2 are replaced.
        if (data != null && data.size()-1 >= position ){
            data.set(position,t);
            notifyDataSetChanged();
        }
    }

}
