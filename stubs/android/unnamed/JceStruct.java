// Stand-in for the JCE (Tencent TAF) codec's JceStruct, the base of the bundled WNS packets: a struct reads and writes its fields by tag.
package unnamed;

public abstract class JceStruct {

    public abstract void readFrom(JceInputStream in);

    public abstract void writeTo(JceOutputStream out);
}
