package unnamed;

import android.content.Context;

/**
 * ApiClient 请求的应答处理基类：全局事件（登录失效等）由 ShakeApiController 处理，子类只覆盖
 * onSuccess/onFailure。
 */
public class ActionResultHandler extends ShakeApiController {

	public ActionResultHandler(Context context) {
		super(context);
	}
}
