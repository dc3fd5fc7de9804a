/*
 * Serializable bean holding id, name and timestamp with plain accessors; only toString has logic.
 */
package unnamed;

import java.io.Serializable;

/** Base model with id, name, timestamp; toString() gives JSON that JsonUtil.fromJson reads back. */
public class BaseModel implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		try {
			return JsonUtil.toJson(this);
		} catch (Exception e) {
			// Any encoding failure falls back to Object.toString, the class name and hash, so
			// toString does not throw from encoding.
			return super.toString();
		}
	}
}
