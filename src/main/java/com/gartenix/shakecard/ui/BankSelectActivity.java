/*
 * Lists banks and returns the tapped one's name and id to the caller. onCreate starts an AsyncTask
 * that reads cached banks of type 2 from the local database, and at the same time sends a request
 * for the server's list. onBanksResponse passes the reply to parseBanks, which replaces the
 * adapter's contents and starts a thread to store the list. The cached list fills the adapter only
 * if it is still empty when the task finishes, so a server list that arrived first is kept.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.ReferenceItem;
import com.gartenix.business.packet.ReferenceItemListRequest;
import com.gartenix.business.packet.ReferenceItemListResponse;
import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ActionType;
import unnamed.BankItemsSaveTask;
import unnamed.BankSelectCallback;
import unnamed.BaseActivity;
import unnamed.DbHelper;
import unnamed.JsonUtil;
import unnamed.ShakeApiController;

public class BankSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private DbHelper dbManager;
	/**
	 * Result code returned with "name" and "id" extras.
	 */
	public static final int RESULT_BANK_SELECTED = 8;
	private BankAdapter bankAdapter;
    /**
     * Created during field initialisation with this activity; requestBanks passes it as the reply
     * handler.
     */
    ShakeApiController responseListener = new BankSelectCallback(this, this);
    
    private static final int REQUEST_CODE = 1;

	public static DbHelper getDbManager(BankSelectActivity activity) {
		return activity.dbManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_select);
		setTitleText("银行选择");
		
		listView = (ListView) findViewById(R.id.lv_select_bank);
		dbManager = DbHelper.getInstance(getApplicationContext());
		bankAdapter = new BankAdapter(this);
		listView.setAdapter(bankAdapter);
		listView.setOnItemClickListener(this);
		// Both loads run at once; showBanks decides which list ends up on screen.
		new LoadBanksTask().execute();// 从数据库中查询银行信息
		requestBanks();// 从服务器端获取银行数据信息
	}

	/** 请求银行列表 **/
	private void requestBanks() {
		try {
			ReferenceItemListRequest request = new ReferenceItemListRequest();
			request.getQuery().setAction(ActionType.TWO);
			// The request is serialised here and sent as a single parameter named "json".
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
			paramsMap.put("json", json);
			apiClient.send(paramsMap, responseListener, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onBanksResponse(BankSelectActivity activity, String json) {
		activity.parseBanks(json);
	}

	/**
	 * 在主线程中处理View更新<br>
	 * 在子线程中完成数据库的保存操作
	 * @param resultJsonObj
	 */
	private void parseBanks(String resultJsonObj) {
		try {
			ReferenceItemListResponse response = JsonUtil.fromJson(resultJsonObj, ReferenceItemListResponse.class);
			if (response.getQuery().getStatus() == 0) {
				List<ReferenceItem> globalBanks = response.getQuery().getReferenceItems();
				// The adapter is replaced only by a non-empty server list, so an empty reply keeps
				// whatever the cache showed.
				if (globalBanks != null && globalBanks.size() > 0) {
					bankAdapter.clear();
					bankAdapter.addAll(globalBanks);
					bankAdapter.refresh();
				}
				// 启动子线程完成数据库保存操作
				new Thread(new BankItemsSaveTask(this, globalBanks)).start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent data = new Intent();
		// The ReferenceItem at the tapped position in the adapter.
		ReferenceItem bank = (ReferenceItem) bankAdapter.getItem(pos);
		data.putExtra("name", bank.getName());
		data.putExtra("id", bank.getId());
		// The result is set before onBackPressed so the caller receives it when this screen
		// closes.
		setResult(RESULT_BANK_SELECTED, data);
		onBackPressed();
	}

	/**
	 * 异步获取数据库中的银行数据
	 * **/
	class LoadBanksTask extends AsyncTask<Void, Void, List<ReferenceItem>> {
		@SuppressWarnings("unchecked")
		@Override
		protected List<ReferenceItem> doInBackground(Void... params) {
			// Runs on a worker thread; the adapter is touched only later, in onPostExecute on the
			// main thread.
			return queryBanks(params);
		}

		@Override
		protected void onPostExecute(List<ReferenceItem> result) {
			showBanks(result);
		}

		protected List<ReferenceItem> queryBanks(Void... params) {
			List<ReferenceItem> globalBanks = new ArrayList<ReferenceItem>();
			try {
				// Selects rows with type 2; any exception leaves the empty list created above.
				globalBanks = dbManager.query(ReferenceItem.class, "type=2", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return globalBanks;
		}

		protected void showBanks(List<ReferenceItem> globalBanks) {
			// AsyncTask's own onPostExecute does nothing by default.
			super.onPostExecute(globalBanks);
			// onCreate asks the server as well; its list replaces these.
			if (globalBanks != null && globalBanks.size() > 0 && bankAdapter.getCount() == 0) {
				bankAdapter.addAll(globalBanks);
				bankAdapter.refresh();
			}
		}
	}
	
	/**
	 * 银行信息适配器，负责listview的显示。<br>
	 * 存入数据表的银行编号默认为type:2
	 * */
	class BankAdapter extends ArrayAdapter<ReferenceItem> {
		public BankAdapter(Context context) {
			// Resource id 0 because getView inflates its rows itself.
			super(context, 0);
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {;
			BankViewHolder holder;
			if (convertView == null) {
				holder = new BankViewHolder();
				// The platform's simple_list_item_1 layout has a TextView as its root, which is
				// why the view itself is cast to TextView.
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
				holder.label = (TextView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (BankViewHolder) convertView.getTag();
			}
			// Recycled rows only get new text; the holder avoids a view lookup each time.
			holder.label.setText(getItem(position).getName());
			return convertView;
		}

		public void refresh() {
			notifyDataSetChanged();
		}
	}

	class BankViewHolder {
		TextView label;
	}
}
