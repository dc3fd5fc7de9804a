// Stand-in for the JCE codec's JceInputStream (its reading is in cdb, the same class's shrunk-build name).
package unnamed;

public class JceInputStream extends cdb {

    public JceInputStream(byte[] data) {
        super(data);
    }
}
