// Stand-in for Tencent WNS's request base class (relocated here as AppUtil by the shrunk build); the bundled files that compile only name it.
package unnamed;

public abstract class AppUtil {
}
