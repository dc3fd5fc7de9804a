// Stand-in for Tencent WNS's JCE codec helper (relocated here by the shrunk build): decodes bytes into a JCE struct of the given class, or null when they don't decode.
package unnamed;

public class JceCodec {

    public static Object decode(Class<?> type, byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            JceStruct struct = (JceStruct) type.getDeclaredConstructor().newInstance();
            struct.readFrom(new JceInputStream(data));
            return struct;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
