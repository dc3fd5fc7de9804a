package unnamed;

/**
 * 调试日志，同 LogUtil。
 */
public class Logger extends LogUtil {
}
