/*
 * Counters for a sequence of chunks: accumulated length, the last per-chunk length, an index
 * starting at 1, and a timer. getKey joins the tag and index, so tag "up" at index 3 gives
 * "up_tlvIndex3", and an unset tag prints as "null".
 */
package unnamed;

public class TlvTracker {
	public int tlvIndex = 1;
	public long startTime = System.currentTimeMillis();
	protected int length = 0;
	protected int perLength = 0;
	String tag = null;

	public long getElapsed() {
		return System.currentTimeMillis() - startTime;
	}

	public void addLength(int length) {
		this.length += length;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void nextIndex() {
		tlvIndex++;
	}

	public void setPerLength(int perLength) {
		this.perLength = perLength;
	}

	public void restartTimer() {
		this.startTime = System.currentTimeMillis();
	}

	public String getKey() {
		return String.format("%s_tlvIndex%d", tag, tlvIndex);
	}

	public int getLength() {
		return length;
	}

	public int getPerLength() {
		return perLength;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getKey()).append(" ").append("TLV PER LENGTH = " )
				.append(perLength);
		return sb.toString();
	}
}
