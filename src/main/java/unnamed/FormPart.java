package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

/** A file part of multipart/form-data. */
public abstract class FormPart {

	public abstract String getFilename();

	public abstract void writeTo(OutputStream out) throws IOException;

	/** Guessed from the file name, else application/octet-stream. */
	public String getContentType() {
		String filename = getFilename();
		String type = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
		return type == null ? "application/octet-stream" : type;
	}
}
