/*
 * A response handler that adds app-wide reactions on top of ResponseHandler. onSessionReady clears
 * the stored user and card and opens the login screen, and onError shows a server-error toast.
 * Each instance builds its own ApiClient for a fixed endpoint from the context it is given, and
 * setContext replaces that client along with the context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.gartenix.shakecard.ui.LoginActivity02;

/**
 * 全局的HttpHandler,用来处理一些可能全局性的事件(例如账户异常需要重新登陆)
 */
public class ShakeApiController extends ResponseHandler {
    private ApiClient apiClient;
    // 弹出登录界面时需要用到
    private Context context2;

    public ShakeApiController(Context context) {
        super(context);
        context2 = context;
        apiClient = new ApiClient(context2);
        apiClient.setUrl("https://api.service.example/v7/api");
    }

    /**
     * 设置事件发生时需要用到context
     */
    public void setContext(Context context) {
        context2 = context;
        apiClient = new ApiClient(context2);
        apiClient.setUrl("https://api.service.example/v7/api");
    }

    @Override
    public void onSessionReady() {
        AppConstants.currentUser = null;
        AppConstants.currentCard = null;
        // With a null context the user and card are still cleared, but no login screen opens.
        if (context2 != null) {
            Intent intent = new Intent(context2, LoginActivity02.class);
            context2.startActivity(intent);
        }
    }

    @Override
    public void onNoSession() {
        super.onNoSession();
    }

    @Override
    public void onFailure(String paramString) {
        super.onFailure(paramString);
    }

    @Override
    public void onError() {
        super.onError();
        if (context2 != null) {
            ToastUtil.show(context2, "服务器数据异常");
        }
    }
}
