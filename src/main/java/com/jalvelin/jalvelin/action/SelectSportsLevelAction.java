package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.BaseSportsModel;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择运动: up to six sports of the user, each with a role (爱好者/陪练/教练) set in SportsLevelAction,
 * or "select all". Saving sends the choice to the server.
 */
public class SelectSportsLevelAction extends NoticeSettingActivity {

	View selectAllView;
	ImageView checkIcon;
	List<SportsModel> sportsModels;
	SportsItemAdapter adapter;
	/** The sports being saved, kept until the server accepts them. */
	ArrayList<SportsModel> savedSports;

	/**
	 * Marks the user's current sports, with their role and level, in the cached sports list.
	 */
	private void loadSports() {
		sportsModels = Tools.getCachedSports(this);
		if (app.peopleInfo != null && app.peopleInfo.sports != null) {
			for (SportsModel own : app.peopleInfo.sports) {
				for (SportsModel model : sportsModels) {
					if (model.id == own.id) {
						model.isSelected = true;
						model.role = own.role;
						model.level = own.level;
					}
				}
			}
		}
	}

	private void saveSports() {
		savedSports = new ArrayList<SportsModel>();
		ArrayList<BaseSportsModel> sent = new ArrayList<BaseSportsModel>();
		// "Select all" stands for no particular sport, so nothing is sent.
		if (!Boolean.parseBoolean("" + selectAllView.getTag())) {
			for (SportsModel model : sportsModels) {
				if (model.isSelected) {
					savedSports.add(model);
					BaseSportsModel base = new BaseSportsModel();
					base.id = model.id;
					base.role = model.role;
					base.level = model.level;
					sent.add(base);
				}
			}
		}
		progressDialog.show();
		UserApi.getInstance().updateSports(new Gson().toJson(sent), new SelectSportsSaveCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_select_sports_level);
		setActionBarTitle("选择运动");
		selectAllView = findViewById(R.id.select_sports_all);
		checkIcon = (ImageView) findViewById(R.id.select_sports_all_check);
		selectAllView.setTag("false");
		checkIcon.setImageResource(R.drawable.icon_unchecked);
		selectAllView.setOnClickListener(new SelectAllClickListener(this));
		loadSports();
		ListView listView = (ListView) findViewById(R.id.select_sports_listview);
		adapter = new SportsItemAdapter(this, this, sportsModels);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			saveSports();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * SportsLevelAction answers request 100 with result 101: the edited sport and its row.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 101 && data != null) {
			SportsModel model = (SportsModel) data.getBundleExtra("data").getSerializable("data");
			int position = data.getIntExtra("position", 0);
			model.isSelected = true;
			sportsModels.set(position, model);
			adapter.notifyDataSetChanged();
		}
	}
}
