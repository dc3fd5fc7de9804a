package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Request form: text fields plus optional file parts; sent as multipart/form-data with files, else as application/x-www-form-urlencoded. */
public class FormBuilder {

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();
	private MultipartBody multipart;

	public FormBuilder add(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
		return this;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setMultipart(MultipartBody multipart) {
		this.multipart = multipart;
	}

	public MultipartBody getMultipart() {
		return multipart;
	}

	public boolean isMultipart() {
		return multipart != null && !multipart.isEmpty();
	}
}
