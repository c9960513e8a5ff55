/*
 * Handles taps in the emoji grid for the page chosen by ChatInput.flag. The delete entry erases
 * backwards from the cursor, removing a whole bracketed token when one ends there. Any other entry
 * appends its name to the input, drawn as its image.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {

	private ChatInput input;
	
	EmojiItemClickListener(ChatInput input) {
		this.input = input;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String emoji = (String) ( (FaceAdapter) input.emojiAdapters.get(input.flag)).getItem(position);
        if (emoji.equals("EMOJI_DELETE_NAME")) {// 如果点击了最后一个回退按钮,则调用删除键事件
            if (!TextUtils.isEmpty(input.inputField.getText())) {
                int selection = input.inputField.getSelectionStart();
                String text = input.inputField.getText().toString();
                // With the cursor at 0 there is nothing behind it, so nothing is deleted.
                if (selection > 0) {
                    String text2 = text.substring(selection - 1, selection);
                    if ("]".equals(text2)) {
                        // Example: for "hi[smile]" with the cursor at 9, the character at 8 is
                        // "]", so the code finds "[" at 2 and deletes 2 to 9, leaving "hi". If
                        // there is no "[", only the lone "]" is deleted.
                        int start = text.lastIndexOf("[", selection - 1);
                        if (start >= 0) {
                            int end = selection;
                            input.inputField.getText().delete(start, end);
                            return;
                        }
                    }
                    input.inputField.getText().delete(selection - 1, selection);
                }
            }
            return;
        }
        EmojiManager faceManager = EmojiManager.getInstance();
        Context context = input.getContext();
        SpannableString spanEmojiString;
        if (TextUtils.isEmpty(emoji)) {
            spanEmojiString = null;
        } else {
            // Every non-empty name must be a key in emojiMap; a missing key leaves a null to
            // unbox.
            int resId = faceManager.emojiMap.get(emoji).intValue();
            Drawable drawable = context.getResources().getDrawable(resId);
            // ImageSpan sizes the image from these fixed 45 by 45 pixel bounds.
            drawable.setBounds(0, 0, 45, 45);
            ImageSpan span = new ImageSpan(drawable);
            spanEmojiString = new SpannableString(emoji);
            // The span covers the whole name, so the field's text keeps the name while showing the
            // image.
            spanEmojiString.setSpan(span, 0, emoji.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (spanEmojiString == null) {
            return;
        }
        // The emoji goes at the end of the field, not at the cursor.
        input.inputField.append(spanEmojiString);
	}
}
