/*
 * Renders chat messages in a list. Each row is inflated once and keeps a MessageViewHolder as its
 * view tag. Each BaseMessageItem draws itself into that holder through render, so the adapter only
 * binds views and sets the incoming avatar.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.List;

public final class ChatMessageAdapter extends ArrayAdapter<BaseMessageItem> {
    private final String tag = "ChatAdapter";
    /**
     * currentView and holder are reassigned on every getView call and carry nothing from one row
     * to the next.
     */
    private View currentView;
    private MessageViewHolder holder;
    private int layoutResId;
    private Object owner;

    /**
     * The resource argument is ignored, and rows are always inflated from im_item_message. owner
     * is passed to GlideUtils when avatars load.
     */
    public ChatMessageAdapter(Context context, int resource, List<BaseMessageItem> objects, Object owner) {
        super(context, R.layout.im_item_message, objects);
        layoutResId = R.layout.im_item_message;
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // only once per inflated view.
        if ((currentView = convertView) != null) {
            holder = (MessageViewHolder)currentView.getTag();
        } else {
            // Inflating with no parent means the XML root's layout params are not applied.
            currentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new MessageViewHolder(this);
            holder.leftMessage = (RelativeLayout)currentView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout)currentView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout)currentView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout)currentView.findViewById(R.id.rightPanel);
            holder.sendingBar = (ProgressBar)currentView.findViewById(R.id.sending);
            holder.sendErrorIcon = (ImageView)currentView.findViewById(R.id.sendError);
            holder.senderName = (TextView)currentView.findViewById(R.id.sender);
            holder.rightDesc = (TextView)currentView.findViewById(R.id.rightDesc);
            holder.systemMessageText = (TextView)currentView.findViewById(R.id.systemMessage);
            holder.leftAvatar = (ImageView)currentView.findViewById(R.id.leftAvatar);
            holder.rightAvatar = (ImageView)currentView.findViewById(R.id.rightAvatar);
            currentView.setTag(holder);
        }

        // A position past the end is returned unbound and keeps whatever it last showed.
        if (position < getCount()) {
            BaseMessageItem message = getItem(position);
            // Only messages not sent by this user get the placeholder avatar on the left;
            // everything else is left to render.
            if (!message.message.isSelf()) {
                GlideUtils.loadPlaceholderImage(holder.leftAvatar.getContext(), this.owner, holder.leftAvatar);
            }
            message.render(holder, getContext());
        }
        return currentView;
    }
}
