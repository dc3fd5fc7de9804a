package com.gartenix.shakecard.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/** Chat emoji: replaces codes like [):] in messages with emoji characters for EmojiconTextView. */
public class SmileUtils {
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		emoticons.put("[):]", "\uD83D\uDE0A");   // smile
		emoticons.put("[:D]", "\uD83D\uDE03");   // laugh
		emoticons.put("[;)]", "\uD83D\uDE09");   // wink
		emoticons.put("[:-o]", "\uD83D\uDE2E");  // surprised
		emoticons.put("[:p]", "\uD83D\uDE1B");   // tongue out
		emoticons.put("[(H)]", "\uD83D\uDE0E");  // cool
		emoticons.put("[:@]", "\uD83D\uDE20");   // angry
		emoticons.put("[:s]", "\uD83D\uDE16");   // confused
		emoticons.put("[:$]", "\uD83D\uDE33");   // blush
		emoticons.put("[:(]", "\uD83D\uDE1E");   // sad
		emoticons.put("[:'(]", "\uD83D\uDE22");  // cry
		emoticons.put("[:|]", "\uD83D\uDE10");   // speechless
		emoticons.put("[(a)]", "\uD83D\uDE07");  // angel
		emoticons.put("[8o|]", "\uD83D\uDE2C");  // grimace
		emoticons.put("[|-)]", "\uD83D\uDE34");  // sleepy
		emoticons.put("[:-*]", "\uD83D\uDE18");  // kiss
		emoticons.put("[(u)]", "\uD83D\uDC94");  // broken heart
		emoticons.put("[(k)]", "\uD83D\uDC8B");  // kiss mark
		emoticons.put("[(F)]", "\uD83C\uDF39");  // rose
		emoticons.put("[(W)]", "\uD83E\uDD40");  // wilted rose
		emoticons.put("[(D)]", "\uD83C\uDF78");  // cheers
		emoticons.put("[(y)]", "\uD83D\uDC4D");  // thumbs up
	}

	/** All emoji codes, in the order the emoji panel lists them */
	public static String[] getCodes() {
		return emoticons.keySet().toArray(new String[0]);
	}

	/** The text with emoji replaced; "" for null */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			String code = entry.getKey();
			int start = builder.toString().indexOf(code);
			while (start >= 0) {
				builder.replace(start, start + code.length(), entry.getValue());
				start = builder.toString().indexOf(code, start + entry.getValue().length());
			}
		}
		return builder;
	}
}
