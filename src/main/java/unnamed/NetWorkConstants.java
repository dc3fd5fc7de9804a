package unnamed;

/**
 * 页面之间约定的结果码
 */
public class NetWorkConstants {
	/**
	 * 名片已删除、对应的人不在了：上一页（名片详情）收到后随之关闭，与 DEFAULT_REGION_TYPE 相同
	 */
	public static final int CODE_USER_NULL = AppConstants.DEFAULT_REGION_TYPE;
}
