package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 以输入流为内容的上传部分，写出时读到流结束并关闭它。
 */
public class StreamUploadPart extends FormPart {

	private final InputStream stream;

	/**
	 * @param length 调用方估计的长度（来自 available()），不作依据：写出时总是读到流结束
	 */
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
