package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * multipart/form-data 里的一个文件部分。
 */
public abstract class FormPart {

	public abstract String getFilename();

	public abstract void writeTo(OutputStream out) throws IOException;

	/** 按文件名猜测，猜不出时为 application/octet-stream。 */
	public String getContentType() {
		String filename = getFilename();
		String type = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
		return type == null ? "application/octet-stream" : type;
	}
}
