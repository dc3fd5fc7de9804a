/*
 * Handles responses for the leave-message list screen after the base callback has run. Type 1
 * passes the list response and type 2 the delete response to LeaveMessageListActivity. Any failure
 * shows a network-error message on the page root.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.LeaveMessageListActivity;

public class LeaveMessageCallback extends DefaultCallback {
final LeaveMessageListActivity owner;public LeaveMessageCallback(LeaveMessageListActivity owner,Context context){
    super(context);
    this.owner=owner;
}
    @Override
    public void onSuccess(String response, int type) {
        super.onSuccess(response, type);
        switch (type) {
        case 1:
        	LeaveMessageListActivity.dispatchMessageListResponse(owner,response);
            break;
        case 2:
        	LeaveMessageListActivity.dispatchDeleteResponse(owner,response);
            break;
        }
    }

    @Override
    public void onFailure(RequestError error, String response, int type) {
        super.onFailure(error, response, type);
        MessageUtil.show(owner, "网络出错了，请检查网络",
                R.id.layout_page_root);
    }

    /**
     * The empty body means the base class's onFinish is not called when a request finishes.
     */
    @Override
    public void onFinish() {

    }
    
}
