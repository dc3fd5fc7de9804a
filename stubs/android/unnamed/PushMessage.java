// Stand-in for Tencent WNS's received packet (relocated here by the shrunk build); the bundled files that compile only pass it along.
package unnamed;

public class PushMessage {
}
