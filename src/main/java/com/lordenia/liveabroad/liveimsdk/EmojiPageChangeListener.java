/*
 * Keeps the emoji pager off its padding pages and tracks the real page index in ChatInput.flag,
 * which is one less than the pager position.
 */
package com.lordenia.liveabroad.liveimsdk;

import androidx.viewpager.widget.ViewPager;

final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private ChatInput input;
	
	EmojiPageChangeListener(ChatInput input) {
		this.input = input;
	}
	
	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
		input.flag = position - 1;
		// The first and last pages are padding; bounce back to the nearest real page
		if( position == input.emojiPages.size() - 1 || position == 0) {
			if( position == 0 ) {
				// Example with five pages: selecting 0 jumps to 1, and selecting 4 jumps to 3.
				// Each jump fires this method again, which sets flag to 0 or 2.
				input.emojiPager.setCurrentItem(position + 1);
			} else {
				input.emojiPager.setCurrentItem(input.flag);
			}
		}
	}
}
