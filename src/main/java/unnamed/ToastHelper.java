package unnamed;

/**
 * 短时提示，同 ToastUtil3。
 */
public class ToastHelper extends ToastUtil3 {
}
