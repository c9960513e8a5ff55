/*
 * Returns the text of the primary clip's first item, read through the application context. It
 * returns an empty string when there is no clipboard service, no clip, or the item has no text.
 */
package com.lordenia.liveabroad.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lordenia.liveabroad.application.AppStatus;

public final class ClipboardUtils {

    public static String getClipboardText(){
        ClipboardManager cm = (ClipboardManager) AppStatus.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if(cm!=null&&cm.hasPrimaryClip()){
            if(cm.getPrimaryClip()!=null) {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                if(item!= null && item.getText() != null) {
                    String text = item.getText().toString();
                    return text;
                }
            }
        }
        return "";
    }
}
