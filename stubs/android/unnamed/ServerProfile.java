// Stand-in for Tencent WNS's server address record (relocated here by the shrunk build); RecentServerRecord only stores and prints it.
package unnamed;

import java.io.Serializable;

public class ServerProfile implements Serializable {
}
