/*
 * Wraps a single byte value; readFrom and writeTo both pass it to the stream with field number 0.
 */
package unnamed;

public final class BytePacket extends JceStruct {
	public byte value;

	public BytePacket() {
		value = 0;
	}

	public BytePacket(byte byte0) {
		value = 0;
		value = byte0;
	}

	@Override
	public void readFrom(JceInputStream stream) {
		value = stream.a(value, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream os) {
		os.b(value, 0);
	}

}
