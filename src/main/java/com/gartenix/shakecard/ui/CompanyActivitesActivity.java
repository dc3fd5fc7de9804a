/*
 * Shows a paged, pull-to-refresh list of activities for one company. onCreate reads the company,
 * or a bare "id", from the intent bundle. initViews binds the views, and initList builds the
 * adapter and sends the request for the current page. Replies come back through requestCallback
 * into the static onActivityListResponse bridge and parseActivityList, which replaces the list on
 * page 1 and appends on later pages. The static accessors expose page, total, views, adapter and
 * list to code outside the class, such as the handler and listeners created here, which can move
 * page and request again through requestActivityList.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Activity;
import com.gartenix.business.model.Company;
import com.gartenix.business.packet.ActivityListRequest;
import com.gartenix.business.packet.ActivityListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityAdapter2;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CompanyActivitiesCallback;
import unnamed.CompanyActivitiesHandler;
import unnamed.CompanyActivitiesRefreshListener;
import unnamed.CompanyActivityClickListener;
import unnamed.DefaultCallback;
import unnamed.btm;

/**
 * 公司活动列表 activity
 */
public class CompanyActivitesActivity extends BaseActivity {
    
    
    public static final String EXTRA_COMPANY = "company";
    public static final String EXTRA_SELF_COMPANY = "self_company";
    /**
     * 刷新模式：1-下拉刷新
     **/
    public static final int LOAD_MODE_REFRESH = 1;
    /**
     * 刷新模式：2-更多
     **/
    public static final int LOAD_MODE_MORE = 2;
    private final static int REQUEST_LIST = 1;
    RelativeLayout layout;
    /**
     * 是否是自己的企业
     **/
    private boolean selfCompany;
    private PullToRefreshListView listView;
    private View emptyView;
    private View emptyTitleView;
    private View emptySubtitleView;

    private ActivityAdapter2 adapter;
    /**
     * 当前页码
     **/
    private int page = 1;
    /**
     * 总数目
     **/
    private int total = 0;
    /**
     * 每页条目数
     **/
    private int pageCount;
    /**
     * 活动列表
     **/
    private List<Activity> activities = new ArrayList<Activity>();
    private Company company;
    private long companyId;
    private boolean owner;

 
    /**
     * Receives message 1 from the finally block of parseActivityList after every reply, whether it
     * succeeded or failed.
     */
    @SuppressLint("HandlerLeak") public Handler handler = new CompanyActivitiesHandler(this);

    public static boolean isSelfCompany(CompanyActivitesActivity instance) {
        return instance.selfCompany;
    }

    public static PullToRefreshListView getListView(CompanyActivitesActivity instance) {
        return instance.listView;
    }

    public static ActivityAdapter2 getAdapter(CompanyActivitesActivity instance) {
        return instance.adapter;
    }

    public static int getPageCount(CompanyActivitesActivity instance) {
        return instance.pageCount;
    }

    public static void setPage(CompanyActivitesActivity instance, int page) {
        instance.page = page;
    }

    public static int getPage(CompanyActivitesActivity instance) {
        return instance.page;
    }

    public static int getTotal(CompanyActivitesActivity instance) {
        return instance.total;
    }

    public static List getActivities(CompanyActivitesActivity instance) {
        return instance.activities;
    }
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_activites);
        onRetry();
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if(bundle != null){
            selfCompany = bundle.getBoolean(EXTRA_SELF_COMPANY);
            company = (Company) bundle.getSerializable(EXTRA_COMPANY);
            // A serialized Company takes precedence. Only without it is the id read from the "id"
            // key, which gives 0 when absent.
            if(company != null){
                companyId = company.getId();
            } else {
                companyId = bundle.getLong("id");
            }
        }
        initViews();
        initList();
    }
    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        emptyView = (LinearLayout) findViewById(R.id.empty_layout);
        emptyTitleView = (TextView) findViewById(R.id.empty_title);
        emptySubtitleView = (TextView) findViewById(R.id.empty_subtitle);
        TextView title = (TextView) findViewById(R.id.title_text_view);
        ImageButton imageButton = (ImageButton) findViewById(R.id.text_right_button);
        layout = (RelativeLayout) findViewById(R.id.title_layout);
        title.setText("\u66f4\u591a\u6d3b\u52a8");
        imageButton.setVisibility(View.GONE);
    }

    /**
     * Runs initList again, which builds a new adapter, rebinds the listeners and requests whatever
     * page is current.
     */
    public static void reloadList(CompanyActivitesActivity instance) {
        instance.initList();
    }

    /** Refreshes the list after a parsed response; unlike reloadList it sends no request (else every response would request again). */
    public static void reinitList(CompanyActivitesActivity instance) {
        instance.adapter.notifyDataSetChanged();
    }

    /**
     * 初始化活动列表
     **/
    private void initList() {
        // owner is only ever set to true, here, when the company's user id equals the logged-in
        // user's id. A null anywhere in the chain leaves its previous value.
        if(company != null && company.getUser() != null && AppConstants.currentUser != null && company.getUser().getId() == AppConstants.currentUser.getId()){
            owner= true;
        }
        adapter = new ActivityAdapter2(this, activities, R.layout.item_activity, owner);
        listView.setMode(btm.b.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new CompanyActivityClickListener(this));
        // companyId is narrowed to int for the request's where clause.
        sendActivityListRequest((int) companyId);
    }

    public static View getEmptyView(CompanyActivitesActivity instance) {
        return instance.emptyView;
    }

    public static View getEmptyTitleView(CompanyActivitesActivity instance) {
        return instance.emptyTitleView;
    }

    public static View getEmptySubtitleView(CompanyActivitesActivity instance) {
        return instance.emptySubtitleView;
    }

    public static void requestActivityList(CompanyActivitesActivity instance, int companyId) {
        instance.sendActivityListRequest(companyId);
    }
 
    
    /**
     * 获取活动列表
     * 
     * @param companyId
     *            公司Id
     */
    private void sendActivityListRequest(int companyId) {
        ActivityListRequest request = new ActivityListRequest();
        ListRequestQuery query = request.getQuery();
        // Every request asks for 20 rows of the current page, so what is fetched changes only
        // through the page field.
        query.getTable().setLimit(20);
        query.getTable().setPage(page);
        Where where = new Where();
        where.setCompanyId(companyId);
        query.getTable().setWhere(where);
        asyncApiClient.send(request, requestCallback, REQUEST_LIST);
    }
    
    /**
     * 获取活动列表回调
     * @param instance
     * @param json
     */
    public static void onActivityListResponse(CompanyActivitesActivity instance, String json){
        instance.parseActivityList(json);
    }
    
    /**
     * 解析响应列表
     * @param json
     */
	private void parseActivityList(String json) {
        try {
            ActivityListResponse response = new ActivityListResponse();
            response = response.valueFromDictionary(json, response);
            // A non-zero status returns without touching the list. The finally block still hides
            // loading and notifies the handler.
            if (response.getQuery().getStatus() != 0) {
                return;
            }
            total = response.getQuery().getTotal();
            // With total 0, the empty view and its title are shown, the subtitle is hidden and the
            // view is attached as the list's empty view. The adapter gets the current list
            // unchanged, so items loaded earlier stay.
            if (total == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyTitleView.setVisibility(View.VISIBLE);
                emptySubtitleView.setVisibility(View.GONE);
                listView.setEmptyView(emptyView);
                adapter.setData(activities);
                return;
            }
            ArrayList<Activity> datas = response.getQuery().getActivitys();
            // Page 1 clears the list first, so a refresh replaces it. On page 2 and later the new
            // rows are appended, for example 20 items growing to 40.
            if (page == 1) {
                activities.clear();
            }
            activities.addAll(datas);
            adapter.setData(activities);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
        } finally {
            hideLoading();
            // Runs on every path, including both early returns above.
            handler.sendEmptyMessage(1);
        }
        
    }

    /**
     * Returns this activity typed as android.app.Activity, because the imported model class
     * Activity has the same simple name.
     */
    public android.app.Activity getActivity() {
        return this;
    }

    /**
     * 上下拉刷新监听
     **/
    private btm.f<ListView> refreshListener = new CompanyActivitiesRefreshListener(this);
    
    /**
     * Like refreshListener above, this field is created during construction, so both exist before
     * initList first uses them.
     */
    private DefaultCallback requestCallback = new CompanyActivitiesCallback(this, this);

}
