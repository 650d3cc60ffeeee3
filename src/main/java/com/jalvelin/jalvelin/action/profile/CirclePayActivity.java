package com.jalvelin.jalvelin.action.profile;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;

import java.util.HashMap;

/**
 * Recharges the user's account in one circle ("id" extra) through Alipay: the server returns a
 * signed order_string, AlipayPayRunnable pays it off the UI thread and PayResultHandler shows the
 * outcome.
 */
public class CirclePayActivity extends NoticeSettingActivity {

	Handler handler = new PayResultHandler(this);
	private int teamId;
	private EditText moneyInput;

	private void recharge() {
		String money = moneyInput.getText().toString().trim();
		float amount = 0f;
		try {
			amount = Float.parseFloat(money);
		} catch (NumberFormatException e) {
			amount = 0f;
		}
		if (amount <= 0f) {
			showToast("请输入充值金额");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("team_id", teamId);
		params.put("money", amount);
		params.put("pay_method", EventsAPI.PayMethod.alipay.getValue());
		TeamAPI.getInstance().recharge(params, new AlipayOrderCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.circle_pay_submit) {
			hiddenSoftInputmethod(moneyInput);
			recharge();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_circle_pay_layout);
		showActionBarTitle("充值", null);
		teamId = getIntent().getIntExtra("id", 0);
		moneyInput = (EditText) findViewById(R.id.circle_pay_money);
		findViewById(R.id.circle_pay_submit).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "圈子充值视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "圈子充值视图");
	}
}
