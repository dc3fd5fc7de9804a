/*
 * Shows a paged list of notification messages that loads further pages when the user pulls up from
 * the bottom. onCreate builds the views and calls requestPage, which sends a
 * NotificationListRequest for pageIndex through apiClient with an InfoCallback. The JSON reply
 * comes back through the static handleResponse into parseResponse. That method replaces or extends
 * the message list, or shows the empty view. In every case it then posts message 1 to the
 * InfoHandler and closes the loading dialog. pageIndex, totalCount and several views are exposed
 * through static accessors for those helper classes.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Message;
import com.gartenix.business.packet.NotificationListRequest;
import com.gartenix.business.packet.NotificationListResponse;
import com.gartenix.openapi.model.Table;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.DialogBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InfoCallback;
import unnamed.InfoHandler;
import unnamed.InfoRefreshListener;
import unnamed.JsonUtil;
import unnamed.PullToRefreshBase;
import unnamed.ShakeApiController;
import unnamed.ToastUtil3;
import unnamed.ViewHolder;

public class InfoActivity extends BaseActivity {
	private LinearLayout emptyView;
	private TextView emptyText, hintText;
	private PullToRefreshListView listView;
	private Button actionButton;
	private List<Message> messages;
	private MessageAdapter messageAdapter;
	private int totalCount = 0;
	/**
	 * Pages start at 1, and parseResponse treats page 1 as a fresh load that discards earlier
	 * rows.
	 */
	private int pageIndex = 1;

	@SuppressLint("HandlerLeak")
	public Handler handler = new InfoHandler(this);
	private PullToRefreshBase.f<ListView> refreshListener = new InfoRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoactivity);
		onRetry();
		initViews();
		requestPage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears DialogBuilder state when the screen is destroyed.
		DialogBuilder.clear();
	}

	private void initViews() {
		setTitleText(getResources().getString(R.string.message));
		actionButton = (Button) findViewById(R.id.btn_left);
		actionButton.setVisibility(View.GONE);
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		hintText = (TextView) findViewById(R.id.tv_hint);
		messages = new ArrayList<Message>();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Refresh fires only when the user pulls from the end of the list, which makes it a
		// load-more gesture.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		messageAdapter = new MessageAdapter(this, messages, R.layout.infocell);
		listView.setAdapter(messageAdapter);
	}

	private void requestPage() {
		// The dialog is closed in parseResponse's finally block. An exception while building or
		// sending the request is only printed here.
		loadingDialog.show();
		try {
			NotificationListRequest request = new NotificationListRequest();
			request.getQuery().setAction(ActionType.TWO);
			Table table = new Table();
			table.setPage(pageIndex);
			request.getQuery().setTable(table);
			// The whole request goes out as a single "json" parameter holding its serialised form.
			String req = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> apiParams = new LinkedHashMap<String, Object>();
			apiParams.put("json", req);
			apiClient.send(apiParams, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ShakeApiController requestCallback = new InfoCallback(this, this);

	private void parseResponse(String resp) {
		try {
			NotificationListResponse response = JsonUtil.fromJson(resp, NotificationListResponse.class);
			int status = response.getQuery().getStatus();
			// A status of 0 is handled as success. Any other status shows the response's desc text
			// as a toast.
			if (status == 0) {
				if (pageIndex == 1) {
					messages.clear();
				}
				totalCount = response.getQuery().getTotal();
				// A total of 0 shows the empty view and returns early, but the finally block still
				// runs.
				if (totalCount == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.GONE);
					listView.setEmptyView(emptyView);
					return;
				}
				ArrayList<Message> nextMessages = response.getQuery().getMessages();
				// Appends the new page, so 10 rows from page 1 plus 10 from page 2 make 20.
				messages.addAll(nextMessages);
				messageAdapter.setData(messages);
			} else {
				ToastUtil3.show(InfoActivity.this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler.sendEmptyMessage(1);
			if ((loadingDialog != null) && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	class MessageAdapter extends BaseListAdapter<Message> {
		private Context context;
		private DisplayImageOptions imageOptions;

		public MessageAdapter(Context context, List<Message> list, int layoutId) {
			super(context, list, layoutId);
			this.context = context;
			// Images are cached in memory and on disk, and EXIF orientation is honoured. RGB_565
			// takes 2 bytes per pixel instead of 4.
			imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public void bindView(ViewHolder holder, Message model, int position) {
			ImageView imageView = holder.getView(R.id.iv_image);
			// Reset to visible because a recycled row may have been hidden by loadImage for an
			// earlier message.
			imageView.setVisibility(View.VISIBLE);
			TextView create_time = holder.getView(R.id.tv_time);
			TextView title = holder.getView(R.id.tv_info_title);
			TextView content = holder.getView(R.id.tv_info_content);
			create_time.setText(model.getTimestamp());
			content.setText(model.getContent());
			String image_url = model.getImagePath();
			loadImage(imageView, image_url);
			setTextOrDefault(title, model.getTitle());
		}

		private void loadImage(ImageView imageView, String image_url) {
			if (TextUtils.isEmpty(image_url)) {
				imageView.setVisibility(View.GONE);
			} else {
				// The message stores a relative path, which is appended to a fixed upload base
				// address.
				ImageLoader.getInstance().displayImage("http://api.example/uploadfiles/" + image_url, imageView, imageOptions);
			}
		}

		private void setTextOrDefault(TextView title, String titletext) {
			if (TextUtils.isEmpty(titletext)) {
				// Messages with an empty title show the R.string.intellone text instead.
				title.setText(context.getResources().getString(R.string.intellone));
			} else {
				title.setText(titletext);
			}
		}
	}

	/**
	 * Static bridges that let the handler, callback and refresh listener call private methods and
	 * read or update paging state and views.
	 */
	public static void requestPage(InfoActivity infoActivity) {
		infoActivity.requestPage();
	}

	public static TextView getEmptyText(InfoActivity infoActivity) {
		return infoActivity.emptyText;
	}

	public static TextView getHintText(InfoActivity infoActivity) {
		return infoActivity.hintText;
	}

	public static void handleResponse(InfoActivity infoActivity, String json) {
		infoActivity.parseResponse(json);
	}

	public static LinearLayout getEmptyView(InfoActivity infoActivity) {
		return infoActivity.emptyView;
	}

	public static PullToRefreshListView getListView(InfoActivity infoActivity) {
		return infoActivity.listView;
	}

	public static int getPageIndex(InfoActivity infoActivity) {
		return infoActivity.pageIndex;
	}

	public static void setPageIndex(InfoActivity infoActivity, int pageIndex) {
		infoActivity.pageIndex = pageIndex;
	}

	public static int getTotalCount(InfoActivity infoActivity) {
		return infoActivity.totalCount;
	}
}
