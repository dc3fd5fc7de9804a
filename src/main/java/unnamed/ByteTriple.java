/*
 * Jce-serialized record of three bytes under tags 0, 1 and 2. readFrom and writeTo must keep the
 * same tag per field; on read each field is optional, with its current value passed as the
 * default.
 */
package unnamed;

public final class ByteTriple extends JceStruct {

	public byte first = 0;
	public byte second = 0;
	public byte third = 0;

	public ByteTriple() {
	}

	public ByteTriple(byte first, byte second, byte third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void readFrom(JceInputStream jceInputStream) {
		this.first = jceInputStream.read(this.first, 0, false);
		this.second = jceInputStream.read(this.second, 1, false);
		this.third = jceInputStream.read(this.third, 2, false);
	}

	@Override
	public void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.first, 0);
		jceOutputStream.write(this.second, 1);
		jceOutputStream.write(this.third, 2);
	}
}
