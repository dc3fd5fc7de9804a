// Stands in for the emojicon library's EmojiconTextView (com.rockerhieu.emojicon, renamed into
// com.gartenix.emojiicon by the app), which no registry serves. The library swapped emoji
// characters for its own pictures; the platform draws emoji itself, so plain text is enough.
package com.gartenix.emojiicon.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for text that may hold emoji.
 */
public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
