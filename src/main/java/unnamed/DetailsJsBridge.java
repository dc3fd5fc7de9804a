/*
 * Connects JavaScript in the friend details web page to FriendsDetailsActivity. The common,
 * dynamic and location calls read the activity's current card and forward to CompanyWebBridge with
 * the card's user id or company name, doing nothing if that data is missing. save does not touch
 * the UI itself; it posts a message with what=1 to the activity's handler, where
 * DetailsMessageCallback passes the name and mobile to saveContact.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.gartenix.shakecard.ui.FriendsDetailsActivity;

public class DetailsJsBridge extends CompanyWebBridge {
    final FriendsDetailsActivity activity;

    public DetailsJsBridge(FriendsDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public void common() {
        // Both the card and its user must be present, since the web page can call this before the
        // card has loaded; otherwise the call is ignored.
        if (FriendsDetailsActivity.getCard(activity) != null && FriendsDetailsActivity.getCard(activity).getUser() != null) {
            super.common(FriendsDetailsActivity.getCard(activity).getUser().getId());
        }
    }

    @Override
    @JavascriptInterface
    public void dynamic() {
        if (FriendsDetailsActivity.getCard(activity) != null && FriendsDetailsActivity.getCard(activity).getUser() != null) {
            super.dynamic(FriendsDetailsActivity.getCard(activity).getUser().getId());
        }
    }

    @JavascriptInterface
    public void save(String name, String mobile) {
        System.out.println("mobile");
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("name", name);
        msg.setData(b);
        msg.what = 1;
        // JavascriptInterface methods do not run on the main thread, so the contact is handed to
        // the activity's handler rather than saved here.
        activity.handler.sendMessage(msg);
    }

    @Override
    @JavascriptInterface
    public void magnify(String img) {
        super.magnify(img);
    }

    @Override
    @JavascriptInterface
    public void getLocation(String locationStr) {
        if (FriendsDetailsActivity.getCard(activity) != null && FriendsDetailsActivity.getCard(activity).getCompany() != null) {
            // The inherited companyName is set before delegating; with no card or company, the
            // superclass uses whatever value it already held.
            companyName = FriendsDetailsActivity.getCard(activity).getCompany().getName();
        }
        super.getLocation(locationStr);
    }

    @Override
    @JavascriptInterface
    public void complete_company(int id, String companyName) {
        super.complete_company(id, companyName);
    }

}
