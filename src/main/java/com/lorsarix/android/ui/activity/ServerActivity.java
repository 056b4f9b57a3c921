/*
 * Shows the servers in AppGlobals.mServerDataList as collapsible country groups and saves the
 * user's choice. showData rebuilds mDataList, a flat list of header rows and server rows, from the
 * global list and the expanded country names in opened_country, and ListAdapter draws it. Tapping
 * a header toggles its country in opened_country and rebuilds the list. Tapping a server stores
 * its fields in AppPreference, rebuilds so the check mark moves, and passes it to ConnectFragment
 * if one exists.
 */
package com.lorsarix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorsarix.android.AppGlobals;
import com.lorsarix.android.AppPreference;
import com.lorsarix.android.R;
import com.lorsarix.android.model.server.ServerResult;
import com.lorsarix.android.ui.fragment.ConnectFragment;
import com.lorsarix.android.utils.CommonUtil;
import com.lorsarix.android.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServerActivity extends BaseActionBarActivity implements View.OnClickListener{
	public static ServerActivity instance;
	
	ListView list_server;
	ListAdapter adapter;
	List<ShowModel> mDataList = new ArrayList<>();
	
	/**
	 * Expanded countries, held by display name rather than by code; starts with the country of the
	 * saved server so its group opens first.
	 */
	ArrayList<String> opened_country = new ArrayList<>();
	View layout_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		SetTitle(R.string.server_selection, 0);
		ShowActionBarIcons(true, R.id.action_back);
		
		setContentView(R.layout.activity_server);
		
		list_server = (ListView) findViewById(R.id.listView);
		adapter = new ListAdapter();
		list_server.setAdapter(adapter);
		
		layout_nodata = findViewById(R.id.layout_nodata);
		layout_nodata.setOnClickListener(this);
		
		String current_country = CommonUtil.getCountryName(AppPreference.getStr(AppPreference.KEY.SERVER_COUNTRY_CODE, ""));
		opened_country.add(current_country);
		showData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_nodata:
			showData();
			break;
		}
	}
	
	private void showData(){
		mDataList.clear();
		
		String current_server_id = AppPreference.getStr(AppPreference.KEY.SERVER_ID, "");
		// A header row is added whenever a server's country code differs from the one before it,
		// so groups form from adjacent entries. Example: codes US, US, DE with US expanded give
		// header US, server, server, header DE, and DE's servers stay out while it is collapsed.
		String last_country = "";
		for (int i = 0; i < AppGlobals.mServerDataList.size(); i++) {
			if (!last_country.equals(AppGlobals.mServerDataList.get(i).country_code)) {
				last_country = AppGlobals.mServerDataList.get(i).country_code;
				
				ShowModel row = new ShowModel();
				row.country_name = CommonUtil.getCountryName(AppGlobals.mServerDataList.get(i).country_code);
				row.drawableName = "flag_"+last_country.toLowerCase(Locale.ENGLISH);
				row.isOpen = checkOpen(CommonUtil.getCountryName(AppGlobals.mServerDataList.get(i).country_code));
				mDataList.add(row);
			}
			
			if (checkOpen(CommonUtil.getCountryName(AppGlobals.mServerDataList.get(i).country_code))) {
				ShowModel row = new ShowModel();
				row.result = AppGlobals.mServerDataList.get(i);
				row.isChecked = false;
				// The row matching the saved SERVER_ID is checked, so the mark follows each
				// selectServer on the next rebuild.
				if (AppGlobals.mServerDataList.get(i).id.equals(current_server_id)) {
					row.isChecked = true;
				}
				mDataList.add(row);
			}
		}
		
		// An empty result shows the no-data layout, and its click calls showData again to retry.
		if (mDataList.size() > 0) {
			layout_nodata.setVisibility(View.GONE);
			list_server.setVisibility(View.VISIBLE);
			
			adapter.notifyDataSetChanged();	
		} else {
			layout_nodata.setVisibility(View.VISIBLE);
			list_server.setVisibility(View.GONE);
		}
	}
	
	private boolean checkOpen(String country_name){
		for (int i = 0; i < opened_country.size(); i++) {
			if (opened_country.get(i).equals(country_name)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes every copy of the name, then appends it once if isAdded, so a header tap toggles the
	 * group and the list never holds duplicates.
	 */
	private void setCountryName(String country_name,boolean isAdded){
		ArrayList<String> countryname_data = new ArrayList<>();
		
		for (int i = 0; i < opened_country.size(); i++) {
			if (!opened_country.get(i).equals(country_name)) {
				countryname_data.add(opened_country.get(i));
			}
		}
		
		if (isAdded) {
			countryname_data.add(country_name);
		}
		
		opened_country.clear();
		opened_country.addAll(countryname_data);
	}
	
	/**
	 * One list row: a header when result is null, drawn from drawableName, country_name and
	 * isOpen; otherwise a server row drawn from result and isChecked.
	 */
	class ShowModel{
		String drawableName = "";
		String country_name = "";
		ServerResult result;
		boolean isOpen = false;
		boolean isChecked = false;
	}
	
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView == null) {
				convertView = View.inflate(instance, R.layout.item_server, null);
				holder = new ViewHolder();
				holder.layout_container = convertView.findViewById(R.id.layout_container);
				
				holder.img_flag = (ImageView) convertView.findViewById(R.id.img_flag);
				holder.txt_country = (TextView) convertView.findViewById(R.id.txt_country);
				
				holder.btn_next = (ImageView) convertView.findViewById(R.id.btn_next);
				holder.btn_drop = (ImageView) convertView.findViewById(R.id.btn_drop);
				holder.rb_check = (RadioButton) convertView.findViewById(R.id.rb_check);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Recycled views keep the previous row's state, so every optional view is hidden and
			// the flag reset before this row's type is applied.
			holder.btn_next.setVisibility(View.GONE);
			holder.btn_drop.setVisibility(View.GONE);
			holder.rb_check.setVisibility(View.GONE);
			holder.img_flag.setBackgroundResource(R.drawable.default_image_bg);
			
			final ShowModel model = mDataList.get(position);
			if (model.result == null) {
				holder.img_flag.setBackgroundResource(ResourceUtil.GetFlagDrawableResouceId(model.drawableName));
				holder.txt_country.setText(model.country_name);
				holder.layout_container.setBackgroundColor(getResources().getColor(R.color.transparent));
				
				if (model.isOpen) {
					holder.btn_drop.setVisibility(View.VISIBLE);
				} else {
					holder.btn_next.setVisibility(View.VISIBLE);
				}
			} else {
				holder.rb_check.setVisibility(View.VISIBLE);
				holder.txt_country.setText(model.result.name);
				holder.rb_check.setChecked(model.isChecked);
				holder.layout_container.setBackgroundColor(getResources().getColor(R.color.white));
			}
			
			
			// Listeners are set on every bind so each captures this position's model, not the one
			// the recycled view showed before.
			holder.layout_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.result == null) {
						if (model.isOpen) {
							setCountryName(model.country_name, false);
						} else {
							setCountryName(model.country_name, true);
						}
						showData();
					} else {
						selectServer(model.result);
					}
				}
			});
			
			// The radio button is visible only on server rows, so model.result is set whenever
			// this can be tapped.
			holder.rb_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectServer(model.result);
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			View layout_container;
			ImageView img_flag;
			TextView txt_country;
			
			ImageView btn_next;
			ImageView btn_drop;
			RadioButton rb_check;
		}
	}
	
	private void selectServer(ServerResult result){
		// The SERVER_IP written here is what MainActivity.startVPN later puts on every connection
		// as its server name.
		AppPreference.setStr(AppPreference.KEY.SERVER_ID, result.id);
		AppPreference.setStr(AppPreference.KEY.SERVER_IP, result.ip);
		AppPreference.setStr(AppPreference.KEY.SERVER_NAME, result.name);
		AppPreference.setStr(AppPreference.KEY.SERVER_HOST_NAME, result.hostname);
		AppPreference.setStr(AppPreference.KEY.SERVER_COUNTRY_CODE, result.country_code);
		
		showData();
		// The fragment update is skipped when no ConnectFragment instance exists; the saved
		// preferences still take effect on the next start.
		if (ConnectFragment.instance != null) {
			ConnectFragment.instance.setServer(result);
		}
	}
}
