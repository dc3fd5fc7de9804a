// Stand-in for Tencent WNS's log-upload push (a JCE struct, relocated here by the shrunk build); the bundled files that compile read none of its fields.
package unnamed;

public class LogUploadRequest extends JceStruct {

    @Override
    public void readFrom(JceInputStream in) {
    }

    @Override
    public void writeTo(JceOutputStream out) {
    }
}
