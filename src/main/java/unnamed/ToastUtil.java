/*
 * Another name for ToastUtil3 with no members of its own.
 */
package unnamed;

public class ToastUtil extends ToastUtil3 {
}
