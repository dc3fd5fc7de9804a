package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream-backed upload part; writing reads it to the end and closes it. */
public class StreamUploadPart extends FormPart {

	private final InputStream stream;

	/** @param length caller's estimate (from available()), ignored: the stream is read to the end */
	public StreamUploadPart(InputStream stream, long length) {
		this.stream = stream;
	}

	@Override
	public String getFilename() {
		return "file";
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		try {
			copy(stream, out);
		} finally {
			stream.close();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
