/*
 * Routes info-settings responses back to InfoSetActivity after the base callback has run. Types 1
 * to 4, 6 and 7 go to the switch-response dispatcher together with their type. Type 10 goes to the
 * user-details handler and type 11 to the card-details handler, and any other type is ignored.
 */
package unnamed;

import android.content.Context;

import com.gartenix.shakecard.ui.InfoSetActivity;

public class InfoSetCallback extends DefaultCallback {
final InfoSetActivity owner;public InfoSetCallback(InfoSetActivity owner,Context context){
    super(context);
    this.owner=owner;
}
        @Override
        public void onSuccess(String response, int type) {
            // The base handling runs first for every type, including the types this switch
            // ignores.
            super.onSuccess(response, type);
            switch (type) {
            case 1:
            	InfoSetActivity.dispatchSwitchResponse(owner,response, type);
                break;
            case 2:
            	InfoSetActivity.dispatchSwitchResponse(owner,response, type);
                break;
            case 3:
            	InfoSetActivity.dispatchSwitchResponse(owner,response, type);
                break;
            case 4:
            	InfoSetActivity.dispatchSwitchResponse(owner,response, type);
                break;
            case 6:
            	InfoSetActivity.dispatchSwitchResponse(owner,response, type);
                break;
            case 7:
            	InfoSetActivity.dispatchSwitchResponse(owner,response, type);
                break;
            case 10:
            	InfoSetActivity.dispatchUserDetailsResponse(owner,response);
                break;
            case 11:
            	InfoSetActivity.dispatchCardDetailsResponse(owner,response);
                break;
            }
        }

        @Override
        public void onFailure(RequestError error, String response, int type) {
            // After the base failure handling, a network-error toast is shown on the application
            // context, whatever the request type.
            super.onFailure(error, response, type);
            ToastUtil3.show(owner.getApplicationContext(), "网络不给力哦");
        }
    }
