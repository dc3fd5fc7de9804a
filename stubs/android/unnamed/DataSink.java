// Stand-in for Tencent WNS's received-data buffer (relocated here by the shrunk build); the bundled files that compile only pass it along.
package unnamed;

public class DataSink {
}
