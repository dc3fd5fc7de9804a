/*
 * A form part whose body is a fixed byte array, written whole to the stream, and which reports the
 * filename it was given.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayPart extends FormPart {

	private final byte[] bytes;
	private final String filename;

	public ByteArrayPart(byte[] bytes, String filename) {
		this.bytes = bytes;
		this.filename = filename;
	}

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(bytes);
	}
}
