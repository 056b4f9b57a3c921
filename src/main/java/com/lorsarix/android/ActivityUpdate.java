/*
 * Lists purchasable packages in a two-column grid and runs the order flow that follows a store
 * purchase. GetDataTask fetches the packages, addInfo sorts them into three per-type lists, and
 * these are flattened into listInfo with a full-width header before each non-empty group. Message
 * 202 on m_Handler stores the tapped position and starts m_Main's Google purchase. PostOrder then
 * saves the choice and posts the order, and on success the profile is updated. SetMain must run
 * before message 202 or an order response arrives, since both dereference m_Main.
 */
package com.lorsarix.android;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.lorsarix.android.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUpdate extends ActivityBase {

	/**
	 * Flat list read by the adapter and the span lookup: header maps (isGroup 1), each followed by
	 * its group's item maps (isGroup 0); m_selIndex and message arg1 are positions in it.
	 */
	ArrayList<Map<String, Object>> listInfo = new ArrayList<Map<String, Object>>();
	/**
	 * Staging lists for package types 1, 2 and 3 (this and the next two), rebuilt on each fetch
	 * and kept sorted by addInfo.
	 */
	ArrayList<Map<String, Object>> listInfo0 = new ArrayList<Map<String, Object>>();
	ArrayList<Map<String, Object>> listInfo1 = new ArrayList<Map<String, Object>>();
	ArrayList<Map<String, Object>> listInfo2 = new ArrayList<Map<String, Object>>();
	RecycleAdapter_update mAdapter;
	RecyclerView mListview;
	/**
	 * -1 means nothing chosen, which makes PostOrder return at once.
	 */
	int m_selIndex = -1;
	MainActivity m_Main;

	public void SetMain(MainActivity main){
		m_Main = main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_update);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Screen width minus a 10dp margin, handed to the adapter in dp.
		int w = Func.px2dp(ActivityUpdate.this, outMetrics.widthPixels - Func.dp2px(this,10));

		mListview = (RecyclerView) findViewById(R.id.list_update);
		mListview.setHasFixedSize(true);
		mListview.setNestedScrollingEnabled(false);

		final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);

		// Headers span both columns so each group starts a new row; items take one column, two per
		// row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				Map<String, Object> aInfo = listInfo.get(position);
				int isGroup = (Integer)aInfo.get("isGroup");
				return (isGroup == 1) ? 2:1;
			}
		});

		mListview.setLayoutManager(layoutManager);

		mAdapter = new RecycleAdapter_update(this, listInfo, getResources(), m_Handler, w);
		mListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		showWaitDlg();
		String[] params = new String[2];
		params[0] = "http://203.0.113.10:8080/api/packageInfo/all";
		new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

		// Runs on every creation, independently of the package fetch, using only values stored by
		// SaveOrder and the order callback.
		PostOrder_Subscribe();
	}

	/**
	 * Inserts before the first entry whose months is at least as large, keeping ascending month
	 * order with a newcomer placed ahead of equal ones: months 3 into [1, 6, 12] lands at index 1.
	 * For subscriptions (type 3), equal months are ordered by amount, so amount 12 goes between
	 * month-1 entries priced 9 and 19. An empty list or no larger entry appends.
	 */
	private void addInfo(HashMap<String, Object> info, ArrayList<Map<String, Object>> data) {
		if (data.size() == 0) {
			data.add(info);
			return;
		}

		// months and amount arrive as strings from the JSON and are parsed for numeric comparison;
		// packageType must already be set by GetDataTask.
		int months = Integer.parseInt(info.get("months").toString());
		int packageType = (Integer)info.get("packageType");
		float amount = Float.parseFloat(info.get("amount").toString());

		for (int i=0; i<data.size(); i++) {
			Map<String, Object> aInfo = data.get(i);
			if (packageType != 3) {
				int im = Integer.parseInt(aInfo.get("months").toString());
				if (months <= im) { 
					data.add(i, info);
					return;
				}
			} else {
				int im = Integer.parseInt(aInfo.get("months").toString());
				if (months == im) {
					float am = Float.parseFloat(aInfo.get("amount").toString());
					if (amount <= am) {
						data.add(i, info);
						return;
					}
				} else if (months <= im) {
					data.add(i, info);
					return;
				}
			}
		}

		data.add(info);
	}

	/**
	 * GroupType is group + 1 so it matches the packageType of the items that follow; groups
	 * outside 0 to 2 get no GroupName.
	 */
	private void addGroupTitle(int group) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("isGroup", 1);
		info.put("GroupType", group + 1);
		if (group == 0) {
			info.put("GroupName", "初级会员");
		} else if (group == 1) {
			info.put("GroupName", "高级会员");
		} else if (group == 2) {
			info.put("GroupName", "订阅会员");
		}
		listInfo.add(info);
	}

	/**
	 * On 202, arg1 must be an item position, since a header map has no shopProductId.
	 */
	private Handler m_Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if ((msg.what == 202)) {
				int index = msg.arg1;
				m_selIndex = index;

				Map<String, Object> aInfo = listInfo.get(index);
				String shopProductId = aInfo.get("shopProductId").toString();
				m_Main.Purchase_google(shopProductId);
			}
		}
	};

	/**
	 * Today is stored as both purchase and last-use date; PostOrder_Subscribe counts renewal
	 * periods from the last-use date.
	 */
	private void SaveOrder() {
		Map<String, Object> aInfo = listInfo.get(m_selIndex);
		int packageType = (Integer)aInfo.get("packageType");
		String mon = aInfo.get("months").toString();
		Func.SaveLocalInt(this, "SAVE_PACKAGE_TYPE", packageType);
		Func.SaveLocalInt(this, "SAVE_BUY_MONTH", Integer.parseInt(mon));
		Func.SaveLocalString(this, "SAVE_BUY_DATE", Func.GetDateNowString2());
		Func.SaveLocalString(this, "SAVE_BUY_LASTUSE_DATE", Func.GetDateNowString2());
	}

	public void PostOrder() {
		if (m_selIndex == -1)
			return;

		SaveOrder();

		showWaitDlg();
		String[] params = new String[2];
		params[0] = "http://203.0.113.10:8080/api/order";

		Map<String, Object> aInfo = listInfo.get(m_selIndex);
		int packageType = (Integer)aInfo.get("packageType");
		int packageId = (Integer)aInfo.get("packageId");
		String mon = aInfo.get("months").toString();
		// Types 1 and 2 send only the month count; subscriptions also send start and end stamps
		// from Func.GetDateTimeStamp with offsets 0 and months.
		if (packageType <= 2) {
			params[1] = "{  "
					+"\"platform\":\"Android\","
					+"\"packageId\":"+packageId+","
					+"\"token\":\"111\","
					+"\"userId\":"+Func.GetLocalInt(this, "SAVE_USERID")+","
					+"\"months\":"+mon+""
					+"  }";

		} else {
			int months = Integer.parseInt(mon);	
			long start = Func.GetDateTimeStamp(0);
			long end = Func.GetDateTimeStamp((months));	

			params[1] = "{  "
					+"\"platform\":\"Android\","
					+"\"packageId\":"+packageId+","
					+"\"token\":\"111\","
					+"\"userId\":"+Func.GetLocalInt(this, "SAVE_USERID")+","
					+"\"months\":"+mon+","
					+"\"startDate\":"+start+","
					+"\"endDate\":"+end+""
					+"  }";
		}

		new GetDataTask_PostOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);	
	}

	private class GetDataTask_PostOrder extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return Func.GetHttpURLConnectData("POST", params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				closeWaitDlg();

				// An empty response counts as success; a non-empty one carrying code or errorId
				// shows a toast and stops before anything is saved.
				if (result.length() > 0) {
					JSONObject objAll = new JSONObject(result);
					if (objAll.has("code") || objAll.has("errorId")) {
						Func.showToast(ActivityUpdate.this, "提交订单操作发生错误, 请重试!");
						return;	
					}
				}

				// On success: stores the package id reused by renewal orders, updates the profile,
				// posts event 203 and calls m_Main.timerFunc.
				Map<String, Object> aInfo = listInfo.get(m_selIndex);
				int packageType = (Integer)aInfo.get("packageType");
				int packageId = (Integer)aInfo.get("packageId");
				Func.SaveLocalInt(ActivityUpdate.this, "SAVE_PACKAGE_ID", packageId);
				PostOrder_profile(packageType);

				EventBus.getDefault().post(new MessageEvent(203, 0, 0));
				m_Main.timerFunc();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void PostOrder_profile(int packageType) {
		// Sent as the JSON string "true" only for packages of type above 2.
		String subscribe = packageType <= 2 ? "false":"true";	

		showWaitDlg();
		String[] params = new String[2];
		params[0] = "http://203.0.113.10:8080/api/profile";
		params[1] = "{  "
				+"\"subscribe\":\""+subscribe+"\","
				+"\"userId\":"+Func.GetLocalInt(ActivityUpdate.this, "SAVE_USERID")+""
				+"  }";
		new GetDataTask_PostOrder_profile().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);	
	}

	/**
	 * Same error check as the order task; success has no follow-up.
	 */
	private class GetDataTask_PostOrder_profile extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return Func.GetHttpURLConnectData("PUT", params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				closeWaitDlg();

				if (result.length() > 0) {
					JSONObject objAll = new JSONObject(result);
					if (objAll.has("code") || objAll.has("errorId")) {
						Func.showToast(ActivityUpdate.this, "提交订单操作发生错误, 请重试!");
						return;	
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// Posts an order for every subscription period that has elapsed since the last recorded use
	private void PostOrder_Subscribe() {
		// Only a saved subscription (type 3) can need renewal orders.
		int packageType = Func.GetLocalInt(this, "SAVE_PACKAGE_TYPE");
		if (packageType != 3)
			return;
	
		Func.GetLocalString(this, "SAVE_BUY_DATE");
		String date2 = Func.GetLocalString(this, "SAVE_BUY_LASTUSE_DATE");
		int months = Func.GetLocalInt(this, "SAVE_BUY_MONTH");
		String end = Func.GetDateNowString2();

		// date3 is the last-use date plus one period, formatted with Calendar's zero-based month
		// shifted by one.
		Calendar c = Func.GetDateCalendar(date2);
		c.add(Calendar.MONTH, months);
		String date3 = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
		if (Func.GetDateCompare(end, date3) < 1) //end no more then date3
			return;//not need update

		c = Func.GetDateCalendar(date3);
		// Each pass advances c one period, posts an order whose start and end both come from c,
		// then advances c another period and stops once that date is after today; it runs at least
		// once when the earlier check passes.
		while (true) {
			String date4 = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));

			c.add(Calendar.MONTH, months);

			String[] params = new String[2];
			params[0] = "http://203.0.113.10:8080/api/order";

			int packageId = Func.GetLocalInt(this, "SAVE_PACKAGE_ID");
			long start = c.getTime().getTime();
			long end2 = c.getTime().getTime();
			params[1] = "{  "
					+"\"platform\":\"Android\","
					+"\"packageId\":"+packageId+","
					+"\"token\":\"111\","
					+"\"userId\":"+Func.GetLocalInt(this, "SAVE_USERID")+","
					+"\"months\":"+months+","
					+"\"startDate\":"+start+","
					+"\"endDate\":"+end2+""
					+"  }";
			new GetDataTask_PostOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

			c.add(Calendar.MONTH, months);
			String date5 = String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DATE));
			if (Func.GetDateCompare(date5, end) >= 1) //date5 more then end
				break;
		}
	}

	private class GetDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return Func.GetHttpURLConnectData("GET", params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				closeWaitDlg();

				// An empty response keeps the current grid and only shows a toast.
				if (result.length() == 0) {
					Func.showToast(ActivityUpdate.this, "操作发生错误, 请重试!");
					return;
				}

				// Cleared together so a repeated fetch doesn't duplicate entries.
				listInfo.clear();
				listInfo0.clear();
				listInfo1.clear();
				listInfo2.clear();

				JSONArray array = new JSONArray(result);
				for (int i=0; i<array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					int id = obj.getInt("id");
					String name = obj.getString("name");
					boolean found = false;
					// Only the two fixed package names and names containing the subscription
					// marker are kept.
					if (name.equals("初级套餐") ||
							name.equals("高级套餐") ||
							name.indexOf("订阅套餐") >= 0) {
						found = true;
					}

					if (!found)
						continue;

					// content is a JSON object stored as a string, keyed "1" to "12" by month
					// count; each value is itself a JSON string, and other keys are never read.
					JSONObject contObj = new JSONObject(obj.getString("content"));
					for (int j=1; j<=12; j++) {
						String sm = String.format("%d", j);
						if (contObj.has(sm)) {
							JSONObject aCont = new JSONObject(contObj.getString(sm));

							HashMap<String, Object> info = new HashMap<String, Object>();
							info.put("isGroup", 0);
							info.put("packageId", id);
							info.put("vipBandWidth", aCont.getLong("vipBandWidth"));
							info.put("vipBandWidth1", aCont.getLong("vipBandWidth1"));
							info.put("normalBandWidth", aCont.getLong("normalBandWidth"));

							info.put("amount", aCont.getString("amount"));
							info.put("months", aCont.getString("months"));
							info.put("shopProductId", aCont.getString("shopProductId"));
							info.put("key", aCont.getString("key"));

							if (name.equals("初级套餐")) {
								info.put("packageType", 1);
								addInfo(info, listInfo0);
							} else if (name.equals("高级套餐")) {
								info.put("packageType", 2);
								addInfo(info, listInfo1);
							} else if (name.indexOf("订阅套餐") >= 0) {
								info.put("packageType", 3);
								addInfo(info, listInfo2);
							}

						}
					}
				}

				// Groups are appended in fixed order 1, 2, 3, each after its header; empty groups
				// get neither.
				if (listInfo0.size() > 0) {
					addGroupTitle(0);
					listInfo.addAll(listInfo0);
				}

				if (listInfo1.size() > 0) {
					addGroupTitle(1);
					listInfo.addAll(listInfo1);
				}

				if (listInfo2.size() > 0) {
					addGroupTitle(2);
					listInfo.addAll(listInfo2);
				}

				mAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
