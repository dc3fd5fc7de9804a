package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Form file parts, sent in insertion order; a name may repeat (e.g. file[]). */
public class MultipartBody {

	private final List<Map.Entry<String, FormPart>> parts = new ArrayList<Map.Entry<String, FormPart>>();

	public void add(String name, FormPart part) {
		if (part != null) {
			parts.add(new AbstractMap.SimpleImmutableEntry<String, FormPart>(name, part));
		}
	}

	public List<Map.Entry<String, FormPart>> getParts() {
		return parts;
	}

	public boolean isEmpty() {
		return parts.isEmpty();
	}
}
