/*
 * Shows the current user's recommendation figures and a paged list of their recommend codes, each
 * of which can be copied or shared by SMS. onCreate looks up the views, then initAdapter fills
 * four statistic texts from AppConstants.currentUser and requests page currentPage.
 * requestRecommendList picks the action from the toggle and asks for 20 items per page. The reply
 * comes back through onRecommendList to handleRecommendList, which replaces the list on page 1,
 * appends on later pages, and always posts message 1 to handler. The static accessors expose
 * listView, currentPage and totalCount to helper classes.
 */
package com.gartenix.shakecard.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gartenix.business.model.Item;
import com.gartenix.business.packet.RecommendListRequest;
import com.gartenix.business.packet.RecommendListResponse;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.CodeCopyClickListener;
import unnamed.CodeCopyLongClickListener;
import unnamed.DialogBuilder;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.PullToRefreshBase;
import unnamed.RecommendCodeCheckListener;
import unnamed.RecommendCodeDialogCallback;
import unnamed.RecommendCodeMessageHandler;
import unnamed.RecommendCodeRefreshListener;
import unnamed.ShakeApiController;
import unnamed.ToastUtil3;
import unnamed.ViewHolder;

public class RecommendCodeActivity extends BaseActivity {

	/**
	 * Request codes given to apiClient.send: 1 when the toggle is off and 3 when it is on.
	 */
	private static final int REQUEST_LIST = 1;
	private static final int REQUEST_LIST_CHECKED = 3;
	private PullToRefreshListView listView;
	private CodeAdapter adapter;
	private List<Item> items;
	/**
	 * One-based page number. Page 1 makes handleRecommendList replace the list instead of
	 * appending to it.
	 */
	private int currentPage = 1;
	private int totalCount = 0;
	private TextView recommendCountText,bonusText,beyondText,rankingText;
	private ToggleButton checkToggle;
	private LinearLayout emptyView;
	private TextView emptyText,hintText;

	public static PullToRefreshListView getListView(RecommendCodeActivity activity) {
		return activity.listView;
	}

	public static void setCurrentPage(RecommendCodeActivity activity, int page) {
		activity.currentPage = page;
	}

	public static int getTotalCount(RecommendCodeActivity activity) {
		return activity.totalCount;
	}

	public static int getCurrentPage(RecommendCodeActivity activity) {
		return activity.currentPage;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_code);
		onRetry();
		
		initViews();
		initAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		DialogBuilder.clear();
	}
	
	private void initViews() {
		setTitleText(getResources().getString(R.string.recomend_code));
		findViewById(R.id.editView3).setVisibility(View.GONE);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		recommendCountText = (TextView) findViewById(R.id.text_recommend_count);
		bonusText = (TextView) findViewById(R.id.text_bonus);
		beyondText = (TextView) findViewById(R.id.text_beyond);
		rankingText = (TextView) findViewById(R.id.text_ranking);
		checkToggle = (ToggleButton) findViewById(R.id.toggle_check);
		emptyView = (LinearLayout)findViewById(R.id.firstLoading);
		hintText = (TextView) findViewById(R.id.hintText);
    	emptyText = (TextView) findViewById(R.id.emptyText);
	}
	
	private void initAdapter() {
		// Everything after this depends on a current user. When there is none, items and adapter
		// stay unset and no request is sent.
		if(AppConstants.currentUser != null) {
			// The pattern is a character class matching digits, '|' and '.', so the number inside
			// the sentence is drawn in yellow.
			recommendCountText.setText(ImageUtils.highlightText(formatRecommendCount(AppConstants.currentUser.getStatRecommend()), "[0-9|.]", getResources().getColor(R.color.yellow)));
			bonusText.setText(formatBonus(AppConstants.currentUser.getRecommendBonus()));
			beyondText.setText(formatBeyondCount(AppConstants.currentUser.getRecommendBeyond()));
			rankingText.setText(formatRankingText(AppConstants.currentUser.getRecommendRanking()));
			
			checkToggle.setOnCheckedChangeListener(new RecommendCodeCheckListener(this));
			items = new ArrayList<Item>();
			adapter = new CodeAdapter(this, items, R.layout.item_recommend_code);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(refreshListener);
			requestRecommendList();
		}
	}
	
	/**
	 * Negative counts are shown as 0.
	 */
	private String formatRecommendCount(int count) {
		if (count < 0) {
			count = 0;
		}
		
		return String.format("已成功推荐了%s位朋友", count);
	}
	
	private String formatBonus(double bonus) {
		if (bonus < 0) {
			bonus = 0;
		}
		
		// A negative bonus becomes 0. The double is first turned into its Java string form, for
		// example 12.5 gives "12.5", before trimDecimal.
		return String.format("共获得%s元奖励", ImageUtils.trimDecimal(bonus + ""));
	}
	
	private String formatBeyondCount(int count) {
		String result = "击败了%s位小朋友";
		
		if (count < 0) {
			count = 0;
		}
		
		// Large counts switch to the ten-thousands template with integer division. 25000 becomes 2
		// and 19999 becomes 1, so the remainder is dropped.
		if (count >= 10000) {
			count /= 10000;
			result = "击败了%s万位小朋友";
		}
		
		return String.format(result, count);
	}
	
	private String formatRankingText(int ranking) {
		if (ranking < 0) {
			ranking = 0;
		}
		
		// For example, ranking 5 gives "NO.5", and a negative ranking gives "NO.0".
		return "NO." + ranking;
	}
	
	public static void reloadRecommendList(RecommendCodeActivity main) {
		main.requestRecommendList();
	}
	
	private void requestRecommendList() {
		try {
			RecommendListRequest request = new RecommendListRequest();
			int action;
			// The toggle chooses both the query action (ZERO or TWO) and the request code (1 or 3)
			// that goes back with the response.
			if (!checkToggle.isChecked()) {
				action = REQUEST_LIST;
				request.getQuery().setAction(ActionType.ZERO);
			} else {
				action = REQUEST_LIST_CHECKED;
				request.getQuery().setAction(ActionType.TWO);
			}
			
			// Page size is fixed at 20 items.
			request.getQuery().getTable().setLimit(20);
			request.getQuery().getTable().setPage(currentPage);
			
			// The request is sent as one form parameter named json that holds the serialized
			// request.
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, responseCallback, action);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onRecommendList(RecommendCodeActivity main, String json) {
		main.handleRecommendList(json);
	}
	
	private void handleRecommendList(String json) {
		try {
			RecommendListResponse response = JsonUtil.fromJson(json, RecommendListResponse.class);
			if (response.getQuery().getStatus() == 0) {
				// Clearing on page 1 makes a refresh replace the rows instead of adding
				// duplicates.
				if (currentPage == 1) {
					items.clear();
				}
				totalCount = response.getQuery().getTotal();
				// A total of zero shows the empty view with its text, hides the hint, empties the
				// list and returns early. The finally block still runs.
				if(totalCount ==0){
					emptyView.setVisibility(View.VISIBLE);
		        	emptyText.setVisibility(View.VISIBLE);
		        	hintText.setVisibility(View.GONE);
		        	listView.setEmptyView(emptyView);
					items.clear();
					adapter.setData(items);
					return;
				}
				ArrayList<Item> list = response.getQuery().getItems();
				items.addAll(list);
				adapter.setData(items);    
            }else {
                ToastUtil3.show(this, response.getQuery().getDesc());
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after success, after an error status, after an exception and after the early
			// return, so handler always receives message 1.
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * Built at field initialization with this activity, and attached to the list in initAdapter.
	 */
	private PullToRefreshBase.f<ListView> refreshListener = new RecommendCodeRefreshListener(this);
	
	ShakeApiController responseCallback = new RecommendCodeDialogCallback(this, this);
	
    public Handler handler = new Handler(new RecommendCodeMessageHandler(this));
    
    /**
     * Declared as an inner class so it can call the enclosing activity's getSystemService,
     * startActivity and overridePendingTransition.
     */
    public class CodeAdapter extends BaseListAdapter<Item> {
		private Context context;
		private ClipboardManager clipboardManager;

		public static Context getContext(CodeAdapter adapter) {
			return adapter.context;
		}

		public CodeAdapter(Context context, List<Item> items, int resource) {
			super(context, items, resource);
			this.context = context;
			this.clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}

		@Override
		public void convert(ViewHolder holder, final Item item, int position) {
			TextView codeText = (TextView) holder.getView(R.id.text_code);
			TextView usedText = (TextView) holder.getView(R.id.text_used);
			Button shareByMessageButton = (Button) holder.getView(R.id.button_share_message);
			final String code = item.getCode() + "";
			codeText.setText(code);
			codeText.setOnLongClickListener(new CodeCopyLongClickListener(this, codeText));
			int status = item.getStatus();
			if (status == 1) {// 已使用
				usedText.setVisibility(View.VISIBLE);
				shareByMessageButton.setVisibility(View.GONE);
			} else if (status == 2) {// 未使用
				usedText.setVisibility(View.GONE);
				shareByMessageButton.setVisibility(View.VISIBLE);
				// A new listener is made on every bind with this row's code, so a recycled row
				// never keeps the previous row's code.
				shareByMessageButton.setOnClickListener(new CodeCopyClickListener(this, code));
			}
			
		}

		private String buildShareText(String code) {
			return "快摇名片，摇出新概念！我已加入到快摇名片了，你快来加入吧！推荐码：" + code+"，加入请关注“快摇名片”微信公众号或登录PC网站。";
		}

		public static void copyCode(CodeAdapter main, String text) {
			main.copyToClipboard(text);
		}
		
		private void copyToClipboard(String text) {
			// Puts the code on the clipboard as plain text labelled CODE, replacing the current
			// primary clip.
			ClipData clip = ClipData.newPlainText("CODE", text);
			clipboardManager.setPrimaryClip(clip);
		}

		public static void shareBySms(CodeAdapter main, String code) {
			main.sendSms(code);
		}
		
		private void sendSms(String code) {
			// smsto: with no number opens the SMS app with no recipient and the share text
			// prefilled as sms_body.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", buildShareText(code));
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}
}
