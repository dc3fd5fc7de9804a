package com.gartenix.shakecard.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天表情：把消息里的表情代码（如 [):]）换成对应的 emoji 字符，交给 EmojiconTextView 显示。
 */
public class SmileUtils {
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		emoticons.put("[):]", "\uD83D\uDE0A");   // 微笑
		emoticons.put("[:D]", "\uD83D\uDE03");   // 大笑
		emoticons.put("[;)]", "\uD83D\uDE09");   // 眨眼
		emoticons.put("[:-o]", "\uD83D\uDE2E");  // 惊讶
		emoticons.put("[:p]", "\uD83D\uDE1B");   // 吐舌
		emoticons.put("[(H)]", "\uD83D\uDE0E");  // 酷
		emoticons.put("[:@]", "\uD83D\uDE20");   // 生气
		emoticons.put("[:s]", "\uD83D\uDE16");   // 困惑
		emoticons.put("[:$]", "\uD83D\uDE33");   // 脸红
		emoticons.put("[:(]", "\uD83D\uDE1E");   // 难过
		emoticons.put("[:'(]", "\uD83D\uDE22");  // 哭
		emoticons.put("[:|]", "\uD83D\uDE10");   // 无语
		emoticons.put("[(a)]", "\uD83D\uDE07");  // 天使
		emoticons.put("[8o|]", "\uD83D\uDE2C");  // 咬牙
		emoticons.put("[|-)]", "\uD83D\uDE34");  // 困
		emoticons.put("[:-*]", "\uD83D\uDE18");  // 亲亲
		emoticons.put("[(u)]", "\uD83D\uDC94");  // 心碎
		emoticons.put("[(k)]", "\uD83D\uDC8B");  // 吻
		emoticons.put("[(F)]", "\uD83C\uDF39");  // 玫瑰
		emoticons.put("[(W)]", "\uD83E\uDD40");  // 凋谢
		emoticons.put("[(D)]", "\uD83C\uDF78");  // 干杯
		emoticons.put("[(y)]", "\uD83D\uDC4D");  // 赞
	}

	/**
	 * 全部表情代码，表情面板按这个顺序列出
	 */
	public static String[] getCodes() {
		return emoticons.keySet().toArray(new String[0]);
	}

	/**
	 * 换好表情的文字；text 为 null 时返回空串
	 */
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
