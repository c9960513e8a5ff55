/*
 * Grid adapter for one emoji page. Each cell shows the drawable mapped to its name in
 * EmojiManager, a delete icon for the marker entry, or nothing for padding; views are recycled
 * through a FaceViewHolder stored as the view's tag.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hktbay.myshow.R;

import java.util.List;

public final class FaceAdapter extends BaseAdapter {

    private int count = 0;
    private LayoutInflater inflater;
    private List<String> faces;

    public FaceAdapter(Context context, List<String> faces) {
        this.inflater = LayoutInflater.from(context);
        this.faces = faces;
        // The count is fixed here, so later changes to the list do not change getCount.
        this.count = faces.size();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String f = faces.get(position);
        FaceViewHolder holder;
        if (convertView == null) {
            holder = new FaceViewHolder(this);
            convertView = inflater.inflate(R.layout.im_item_face, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (FaceViewHolder) convertView.getTag();
        }
        // Every branch sets the image, so a recycled cell never keeps an earlier picture.
        if (f.equals("EMOJI_DELETE_NAME")) {
            holder.imageView.setImageResource(R.drawable.im_qb_tenpay_del);
        } else if (TextUtils.isEmpty(f)) {
            holder.imageView.setImageDrawable(null);
        } else {
            // Only real emoji cells get their name as the tag; marker and blank cells keep
            // whatever tag a recycled view held.
            holder.imageView.setTag(f);
            holder.imageView.setImageResource(EmojiManager.getInstance().emojiMap.get(f));
        }
        return convertView;
    }
}
