/*
 * Static helpers used by the upload flow and elsewhere. The bitmap helpers matter most:
 * PhotoUploader decodes a downscaled bitmap from a content Uri and re-encodes it to a JPEG small
 * enough to send. The other members are independent helpers for the soft keyboard, package
 * lookups, text highlighting, email checks and string formatting, and they share no state.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {
	/**
	 * Re-encodes as JPEG starting at quality 100, in steps of 10. It stops once length/1024 is at
	 * most 200, i.e. under 201*1024 = 205824 bytes, or after quality 0. With recycle set, the input bitmap is recycled
	 * and must not be used afterwards.
	 */
	public static synchronized byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		boolean failed;
		// On OutOfMemoryError the quality still drops and continue jumps to the loop test, where
		// failed forces another try while quality is at least 0. If the last try fails, the stream
		// was reset, so an empty array is returned.
		do {
			failed = false;
			try{
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}  catch (OutOfMemoryError e) {
				e.printStackTrace();
				baos.reset();
				failed = true;
				quality -= 10;
				continue;
			}
			quality -= 10;
			
			long length = baos.toByteArray().length;
			System.out.println("length: " + length);
		} while (quality >= 0 && (failed || baos.toByteArray().length/1024 > 200));
		byte[] bytes = baos.toByteArray();
		if (recycle) {
			bitmap.recycle();
		}
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Decodes at full size. A null context or uri, or any exception while opening or decoding,
	 * yields null.
	 */
	public static Bitmap decodeUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		if (context != null && uri != null) {

			InputStream is = null;
			try {
				is = context.getContentResolver().openInputStream(
						uri);
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(is);
			}
		}
		return bitmap;
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Makes two passes. The first reads only the dimensions; the second decodes with a sample size
	 * taken from the shorter side over the requested size. For a 4000x3000 image with 320x320,
	 * height 3000 > 320 gives (int)(3000/320) = 9. RGB_565 halves memory per pixel against
	 * ARGB_8888.
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		if (context != null && uri != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			ContentResolver resolver = context.getContentResolver();
			InputStream in = null;
			try {
				// first, decode bounds only
				options.inJustDecodeBounds = true;
				in = new BufferedInputStream(
						resolver.openInputStream(uri), 16384);
				BitmapFactory.decodeStream(in, null, options);
				// The first pass consumes the stream, so it is closed here and a fresh one is
				// opened for the real decode.
				closeQuietly(in);
				int sampleSize = 1;
				int width = options.outWidth;
				int height = options.outHeight;
				if (width > height && height > reqHeight) {
					sampleSize = (int) ((float) height / (float) reqHeight);
				} else if (width <= height && width > reqWidth) {
					sampleSize = (int) ((float) width / (float) reqWidth);
				}
				// set inSampleSize
				options.inSampleSize = sampleSize >= 1 ? sampleSize : 1;

				// decode bitmap
				options.inJustDecodeBounds = false;
				in = new BufferedInputStream(
						resolver.openInputStream(uri), 16384);
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(in);
			}
		}
		return bitmap;
	}

	/**
	 * Returns an empty string when the context, package manager or package info is missing.
	 */
	public static String getVersionName(Context context) {
		if (context != null) {
			PackageManager manager = context.getPackageManager();
			if (manager != null) {
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(context.getPackageName(), 0);
					if (info != null) {
						return info.versionName;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	public static SpannableStringBuilder highlightText(String text, String replText, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// replText is compiled as a regular expression, not literal text, so characters such as
		// '.' or '(' keep their regex meaning. Each match gets its own color span.
		Pattern pattern = Pattern.compile(replText);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
			builder.setSpan(colorSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * force show input method
	 */
	public static void showKeyboard(View view, Context context) {
		view.requestFocus();
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Hide the input method
	 */
	public static void hideKeyboard(Activity activity) {
		try {
			if (activity != null && activity.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * toggle input method
	 */
	public static void toggleKeyboard(Context context) {
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 判断邮箱地址是否有效
	 */
	public static boolean isValidEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		// matches() requires the whole string to fit the pattern, not just a substring.
		return m.matches();
	}

	public static String trimDecimal(String s) {
		if (s == null) {
			s = "";
		} else {
			try {
				// Numeric input is first reduced to at most two decimals, e.g. "12.00" becomes
				// "12" and "3.50" becomes "3.5". Input that does not parse is kept as is and only
				// goes through the trailing-zero trimming below. Null becomes "".
				s = new DecimalFormat("0.##").format(Double.parseDouble(s));
			} catch (Exception e) {
			}
			int pos = s.indexOf(".");
			if (pos != -1) {
				if (s.endsWith(".00")) {
					s = s.substring(0, pos);
				} else if (s.endsWith(".0")) {
					s = s.substring(0, s.length() - 2);
				} else if (s.endsWith("0")) {
					s = s.substring(0, s.length() - 1);
				}
			}
		}

		return s;

	}

	/**
	 * Maps 1, 2 and 3 to a bracketed edition label with a leading space; any other value gives "".
	 */
	public static String getEditionSuffix(int documentEdition) {
		String edition = "";
		switch (documentEdition) {
		case 1:
			edition = " (免费版)";
			break;
		case 2:
			edition = " (商务版)";
			break;
		case 3:
			edition = " (定制版)";
			break;
		default:
			break;
		}
		return edition;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		// Every installed package name is collected and then searched. A null list gives false.
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	/**
	 * Counts GB2312 bytes: decoding those bytes as ISO-8859-1 turns each byte into one char. "a中"
	 * therefore gives 1 + 2 = 3. If the encoding is unavailable, the char count is used.
	 */
	public static int getGbLength(String str) {
		int rtnVal = 0;
		if (TextUtils.isEmpty(str)) {
			rtnVal = 0;
		} else {
			try {
				String title = new String(str.getBytes("gb2312"), "iso-8859-1");
				rtnVal = title.length();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				rtnVal = str.length();
			}
		}
		return rtnVal;
	}

	/**
	 * 时间格式化处理
	 */
	public static String formatTime(String createTime) {
		String rnVal = "";
		if (createTime == null) {
			rnVal = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar now = Calendar.getInstance();
			Calendar temp = Calendar.getInstance();
			try {
				temp.setTime(sdf.parse(createTime));
				boolean sameYear = now.get(Calendar.YEAR) == temp.get(Calendar.YEAR);
				if (sameYear && now.get(Calendar.DAY_OF_YEAR) == temp.get(Calendar.DAY_OF_YEAR)) {
					rnVal = "今天 " + createTime.substring(11, 16);
				} else if (sameYear && now.get(Calendar.DAY_OF_YEAR) == temp.get(Calendar.DAY_OF_YEAR) + 1) {
					rnVal = "昨天 " + createTime.substring(11, 16);
				} else if (sameYear && now.get(Calendar.DAY_OF_YEAR) == temp.get(Calendar.DAY_OF_YEAR) + 2) {
					rnVal = "前天 " + createTime.substring(11, 16);
				} else {
					rnVal = createTime.substring(5, 16);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return rnVal;

	}
}
