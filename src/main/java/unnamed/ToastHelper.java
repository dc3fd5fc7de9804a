/*
 * Another name for ToastUtil3 that adds no members.
 */
package unnamed;

public class ToastHelper extends ToastUtil3 {
}
