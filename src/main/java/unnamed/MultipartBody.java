package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单里的文件部分，按加入顺序发送；同名可以出现多次（如 file[]）。
 */
public class MultipartBody {

	private final List<Map.Entry<String, FormPart>> parts = new ArrayList<Map.Entry<String, FormPart>>();

	/** part 为 null 时忽略。 */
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
