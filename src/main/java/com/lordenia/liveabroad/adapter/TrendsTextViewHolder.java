/*
 * Holds the text view of a plain-text item in the trends details list, together with the adapter
 * and the item view's context.
 */
package com.lordenia.liveabroad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;

final class TrendsTextViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    private Context context;
    private TrendsDetailsAdapter adapter;

    public TrendsTextViewHolder(TrendsDetailsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.context = itemView.getContext();
        textView = itemView.findViewById(R.id.txt);
    }
}
