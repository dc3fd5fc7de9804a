// Stand-in for the JCE codec's JceStruct under its shrunk-build name cdd, whose fields take the streams as cdb and cdc.
package unnamed;

public abstract class cdd extends JceStruct {

    public abstract void readFrom(cdb in);

    public abstract void writeTo(cdc out);

    @Override
    public final void readFrom(JceInputStream in) {
        readFrom((cdb) in);
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        writeTo((cdc) out);
    }
}
