/*
 * Keeps the session id in a public static field that any code can read or replace. Derives the
 * chat password by MD5-hashing a fixed prefix followed by the user id. The four password methods
 * all return that same value.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Session id shared by both request paths; chat password is md5 hex of "shakecard:" + userId (aliases are equal). */
public class SessionHolder {

	/**
	 * It is neither volatile nor synchronized, so a write on one thread is not guaranteed to be
	 * seen on another.
	 */
	public static String sessionId;

	private static final String CHAT_SALT = "shakecard:";

	public static String getChatPassword(String userId) throws UnsupportedEncodingException {
		return md5(CHAT_SALT + userId);
	}

	public static String encrypt(String userId) throws UnsupportedEncodingException {
		return getChatPassword(userId);
	}

	public static String encode(String userId) throws UnsupportedEncodingException {
		return getChatPassword(userId);
	}

	public static String hashPassword(String userId) throws UnsupportedEncodingException {
		return getChatPassword(userId);
	}

	public static String md5(String text) throws UnsupportedEncodingException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The UTF-8 bytes are hashed. MD5 always gives 16 bytes, so the result is 32 lowercase
			// hex characters.
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Each byte gives two hex digits, high nibble first. Masking with 0xF drops the
				// sign extension, so byte -1 becomes "ff".
				builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}
}
