// Stand-in for the JCE codec's JceOutputStream (its writing is in cdc, the same class's shrunk-build name).
package unnamed;

public class JceOutputStream extends cdc {
}
