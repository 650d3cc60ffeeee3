package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edits the signed-in user's profile fields. The user arrives in the "data" bundle under "user";
 * each row opens an editor (InfoItemClickListener) and its result is posted to /user/update (or
 * /user/update_sports for the hobbies); the returned profile refills the form.
 */
public class UserInformationEditAction extends NoticeSettingActivity {

	PeopleInfo userInfo;
	PeopleInfo peopleInfo;
	ArrayList<String> sportIds = new ArrayList<String>();

	private TextView nameText;
	private TextView sexText;
	private TextView ageText;
	private TextView heightText;
	private TextView weightText;
	private TextView signText;
	private TextView hobbyText;

	static void refreshUserInfo(UserInformationEditAction action, PeopleInfo info) {
		action.userInfo = info;
		action.initData(info);
	}

	void initData(PeopleInfo info) {
		if (info == null) {
			return;
		}
		nameText.setText(info.name);
		if ("m".equals(info.gender)) {
			sexText.setText("男");
		} else if ("f".equals(info.gender)) {
			sexText.setText("女");
		} else {
			sexText.setText("");
		}
		ageText.setText(info.dob);
		heightText.setText(info.height);
		weightText.setText(info.weight);
		signText.setText(info.slogan);
		sportIds.clear();
		StringBuilder names = new StringBuilder();
		if (info.sports != null) {
			for (SportsModel sport : info.sports) {
				sportIds.add(String.valueOf(sport.id));
				if (sport.name != null) {
					if (names.length() > 0) {
						names.append(" ");
					}
					names.append(sport.name);
				}
			}
		}
		hobbyText.setText(names.toString());
	}

	private void updateField(String key, Object value, ResultCallback callback) {
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		UserApi.getInstance().updateUser(params, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case 101:
				updateField("name", data.getStringExtra("name"), new ProfileSaveHandler(this));
				break;
			case 102:
				updateField("gender", data.getStringExtra("s_data"), new ProfileSaveHandler(this));
				break;
			case 103:
				updateField("dob", data.getStringExtra("a_result"), new ProfileSaveHandler(this));
				break;
			case 104:
				updateField("slogan", data.getStringExtra("content"), new ProfileSaveHandler(this));
				break;
			case 111:
				updateField("height", String.valueOf(data.getIntExtra("num", 0)), new ProfileSaveHandler(this));
				break;
			case 112:
				updateField("weight", String.valueOf(data.getIntExtra("num", 0)), new ProfileSaveHandler(this));
				break;
			case 1000: {
				ArrayList<String> ids = data.getStringArrayListExtra("ids");
				if (ids != null) {
					StringBuilder sports = new StringBuilder();
					for (String id : ids) {
						if (sports.length() > 0) {
							sports.append(",");
						}
						sports.append(id);
					}
					progressDialog.show();
					UserApi.getInstance().updateSports(sports.toString(), new SportsSaveHandler(this));
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_user_info_edit_layout);
		showActionBarTitle("编辑个人资料", null);
		nameText = (TextView) findViewById(R.id.info_edit_name);
		sexText = (TextView) findViewById(R.id.info_edit_sex);
		ageText = (TextView) findViewById(R.id.info_edit_age);
		heightText = (TextView) findViewById(R.id.info_edit_height);
		weightText = (TextView) findViewById(R.id.info_edit_weight);
		signText = (TextView) findViewById(R.id.info_edit_sign);
		hobbyText = (TextView) findViewById(R.id.info_edit_hobby);

		InfoItemClickListener clickListener = new InfoItemClickListener(this);
		int[] rows = { R.id.item_name, R.id.item_sex, R.id.item_age, R.id.item_height,
				R.id.item_weight, R.id.item_sign, R.id.item_hobby };
		for (int id : rows) {
			findViewById(id).setOnClickListener(clickListener);
		}

		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			userInfo = (PeopleInfo) bundle.getSerializable("user");
			initData(userInfo);
		}
		// The passed copy is shown at once; the server's copy replaces it when it arrives.
		progressDialog.show();
		UserApi.getInstance().getUserInfo(new UserInfoRefreshCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "编辑资料视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "编辑资料视图");
	}
}
