/*
 * Jce struct with code at tag 0, required when reading, and name and desc at tags 1 and 2, both
 * optional. writeTo skips null strings, so a null field is absent from the output.
 */
package unnamed;

public final class StatusResponse extends JceStruct {
    public byte code = 0;
    public String name = "";
    public String desc = "";

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        code = jceinputstream.read(code, 0, true);
        name = jceinputstream.readString(1, false);
        desc = jceinputstream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        jceoutputstream.write(code, 0);
        if(name != null)
            jceoutputstream.write(name, 1);
        if(desc != null)
            jceoutputstream.write(desc, 2);
    }
}
