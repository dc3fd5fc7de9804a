// Stand-in for Tencent WNS's received push packet (relocated here by the shrunk build): the receiving user and the packet's bytes.
package unnamed;

public class PushMessage {

    public long userId;
    public byte[] data;
}
