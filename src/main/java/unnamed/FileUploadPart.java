/*
 * Multipart file part that takes its filename from a local file and streams the file's bytes into
 * the request body when written.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Upload part from a local file, named after the file. */
public class FileUploadPart extends FormPart {

	private final File file;

	public FileUploadPart(File file) {
		this.file = file;
	}

	@Override
	public String getFilename() {
		return file.getName();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// The file is opened anew on each write, so the part can be written more than once, and
		// the stream is closed even if copying fails.
		InputStream in = new FileInputStream(file);
		try {
			StreamUploadPart.copy(in, out);
		} finally {
			in.close();
		}
	}
}
