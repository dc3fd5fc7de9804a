/*
 * Builds sort keys one character at a time through pinyin4j. The shared output format is
 * configured once in the static block.
 */
package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Pinyin for sorting contacts/cities: first reading, lowercase, no tones (ü as v), other chars kept as is. */
public class PinyinUtil {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** Full pinyin; null for null text (callers group it under "#"). */
	public static String toPinyin(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// The text is trimmed first, so leading spaces don't change order. Each character takes
		// its first reading, and other characters are lower-cased, so "Li 李" gives "li li".
		for (char c : text.trim().toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A format error is only logged. The character then falls through to lower-casing.
				LogUtil.log("PinyinUtil", e.getMessage());
			}
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}

	/**
	 * Turns null into "" for callers that can't take null.
	 */
	public static String getPinyin(String text) {
		String pinyin = toPinyin(text);
		return pinyin == null ? "" : pinyin;
	}
}
