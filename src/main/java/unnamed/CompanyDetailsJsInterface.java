/*
 * Bridge methods that JavaScript in the company details page calls. Each reads the company held by
 * CompanyDetailsActivity and either forwards to the CompanyWebBridge base or opens a native page.
 * Staff management and the character card are started for a result, so the activity hears when
 * they return. Statistics is started without one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.gartenix.shakecard.ui.CompanyCharacterCardActivity;
import com.gartenix.shakecard.ui.CompanyDetailsActivity;
import com.gartenix.shakecard.ui.CompanyStaffActivity;
import com.gartenix.shakecard.ui.StatisticsActivity;

/**
 * 公司相关网页请求
 */
public class CompanyDetailsJsInterface extends CompanyWebBridge {
    final CompanyDetailsActivity activity;

    public CompanyDetailsJsInterface(final CompanyDetailsActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }


    @JavascriptInterface
    @Override
    public void getLocation(final String address, final String longitude, final String latitude, final String companyName) {
        // companyName here is the base bridge's field, filled from the loaded company when there
        // is one. The parameter of the same name is what goes to super, so the page's own value is
        // passed through unchanged.
        if (CompanyDetailsActivity.getCompany(this.activity) != null) {
            this.companyName = CompanyDetailsActivity.getCompany(this.activity).getName();
        }
        super.getLocation(address, longitude, latitude, companyName);
    }

    //放大图片的方法。
    @JavascriptInterface
    @Override
    public void magnify(final String imgUrl) {
        super.magnify(imgUrl);
    }

    @JavascriptInterface
    @Override
    public void managerDetail(final int id) {
        super.managerDetail(id);
    }


    //员工管理
    @JavascriptInterface
    @Override
    public void companyStaff(final long id) {
        // Unlike getLocation, this method reads the company without a null check, so the company
        // must already be loaded when the page calls it. The id argument from JavaScript is not
        // used.
        final Bundle bundle = new Bundle();
        bundle.putLong("company_id", CompanyDetailsActivity.getCompany(this.activity).getId());
        // Besides the company id, the staff page receives the audit status and the getStatAudit
        // value under the key new_staff.
        bundle.putLong("auditStatus", CompanyDetailsActivity.getCompany(this.activity).getAuditStatus());
        bundle.putLong("new_staff", CompanyDetailsActivity.getCompany(this.activity).getStatAudit());
        this.activity.startPageForResult(this.activity, CompanyStaffActivity.class, bundle, CompanyDetailsActivity.EXTRA_REQUEST_STAFF);
    }


    //访问统计
    @JavascriptInterface
    @Override
    public void visitorStatistics(final long id) {
        final Bundle bundle = new Bundle();
        // The statistics URL is built from the activity's company id through %d. The JavaScript id
        // argument is ignored.
        bundle.putString("url", String.format("http://www.host.example/company/pageYear.html?companyId=%d", CompanyDetailsActivity.getCompanyId(this.activity)));
        this.activity.startPageWithBundle(this.activity, StatisticsActivity.class, bundle);
    }

    //个性名片
    @JavascriptInterface
    @Override
    public void company_style(final String id) {
        final Bundle bundle = new Bundle();
        if (CompanyDetailsActivity.getCompany(this.activity) != null) {
            bundle.putSerializable("company", CompanyDetailsActivity.getCompany(this.activity));
        }
        // The activity uses request code 14 to recognise the character-card result. The company is
        // put in the bundle only when one is loaded, otherwise the bundle goes out empty.
        this.activity.startPageForResult(this.activity, CompanyCharacterCardActivity.class, bundle, 14);
    }

}
