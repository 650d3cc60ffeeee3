/*
 * Join screen for a paid activity, driven by the ActivityInfoModel passed as extra "info". It
 * shows the prices and loads the user's team account through PayInfoCallback. The plus and minus
 * buttons keep the head count between 1 and allow_agents + 1 and recompute the total. The balance
 * method can only be picked by team members whose balance or coupons cover the cost. The confirm
 * button sends the join request to JoinPayCallback. submitPayOrder needs payInfo to have been set
 * beforehand.
 */
package com.jalvelin.jalvelin.action.event;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.EventsAPI.PayMethod;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.PayInfoBean;

import java.util.HashMap;

public class PayEventsAction extends NoticeSettingActivity implements View.OnClickListener {
    private TextView vip_price;
    TextView yuPriceText;
    TextView countText;
    TextView allPriceText;
    private ImageView minusButton;
    private ImageView plusButton;
    private EditText numberEdit;
    private TextView priceText;
    private TextView nameText;
    private CheckBox gpsCheckBox;
    private TextView joinButton;
    private ImageView alipayImage;
    ImageView nameImage;

    /**
     * Alipay is the default, so it is sent if the user never taps a payment option.
     */
    PayMethod payMethod = PayMethod.alipay;
    public static boolean paymentFinished = false;
    public boolean isTeamMember = false;
    /**
     * isVip, couponCount and balance, like isTeamMember, are read by onClick. Their defaults mean
     * non-VIP, no coupons and a zero balance.
     */
    boolean isVip = false;
    int couponCount = 0;
    double balance = 0;
    ActivityInfoModel activityInfo;

    public PayInfoBean payInfo;

    /**
     * Works like a radio group: both icons are reset and then the given one is marked.
     */
    private void selectPayMethod(ImageView image) {
        alipayImage.setImageResource(R.drawable.ui_select_unselected);
        nameImage.setImageResource(R.drawable.ui_select_unselected);
        image.setImageResource(R.drawable.ui_select_choose);
    }

    private void initViews() {
        // The "info" extra is required. Without it activityInfo is null and the setText calls
        // below throw.
        activityInfo = (ActivityInfoModel) getIntent().getSerializableExtra("info");
        yuPriceText = (TextView) findViewById(R.id.joinactivity_yuprice);
        countText = (TextView) findViewById(R.id.joinactivity_cishu);
        allPriceText = (TextView) findViewById(R.id.joinactivity_allprice);
        priceText = (TextView) findViewById(R.id.joinactivity_price);
        nameText = (TextView) findViewById(R.id.joinactivity_name);
        alipayImage = (ImageView) findViewById(R.id.joinactivity_zhifuimage);
        vip_price = (TextView) findViewById(R.id.vip_price);
        nameImage = (ImageView) findViewById(R.id.joinactivity_nameimage);
        numberEdit = (EditText) findViewById(R.id.joinactivity_numberedit);
        // The count changes only through the plus and minus buttons.
        numberEdit.setKeyListener(null);
        minusButton = (ImageView) findViewById(R.id.joinactivity_numberjian);
        plusButton = (ImageView) findViewById(R.id.joinactivity_numberjia);
        gpsCheckBox = (CheckBox) findViewById(R.id.joinactivity_gps);
        joinButton = (TextView) findViewById(R.id.joinactivity_yesbtn);
        priceText.setText(activityInfo.price + "元");
        vip_price.setText("(会员价:" + activityInfo.vip_price + "元)");
        // The first total is one regular price even for VIP users. The VIP price is used only
        // after the count changes.
        allPriceText.setText("合计:" + activityInfo.price + "元");
        nameText.setText(activityInfo.team != null ? activityInfo.team.name + "圈子账户支付" : "圈子账户支付");
        alipayImage.setOnClickListener(this);
        nameImage.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        // The dialog is shown before the account load. This class never dismisses it.
        progressDialog.show();
        loadTeamInfo();
    }

    private void loadTeamInfo() {
        // Looks up the account for the activity's team and the current user.
        TeamAPI.getInstance().getMemberAccount(activityInfo.team_id,
                SportsApplication.getInstance().peopleInfo.id, new PayInfoCallback(this));
    }

    /**
     * Reads payInfo.order_string, so payInfo must already hold a valid order.
     */
    final void submitPayOrder() {
        EventsAPI.getInstance().requestPayment(activity,
                payInfo.order_string, new PayDoneCallback(this));
    }

    /**
     * Sends the join request. gps_enabled is sent as 1 or 0, and the head
     * count is sent as the text from the edit box.
     */
    public void sendJoinRequest() {
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activity_id", activityInfo.id);
        params.put("gps_enabled",
                gpsCheckBox.isChecked() ? 1 : 0);
        // Sends whichever method was last selected in onClick.
        params.put("pay_method", payMethod.getValue());
        params.put("users_count", numberEdit.getText()
                .toString());
        params.put("msg", "我请求加入这个活动嘛");
        EventsAPI.getInstance().joinActivity(params, new JoinPayCallback(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_joinevents);
        showActionBarTitle("参加活动", "");
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, then this switch handles the screen's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.joinactivity_yesbtn:
                sendJoinRequest();
                break;
            case R.id.joinactivity_zhifuimage:
                payMethod = PayMethod.alipay;
                selectPayMethod(alipayImage);
                break;
            case R.id.joinactivity_nameimage:
                if (isTeamMember) {
                    // The required balance is price times head count, e.g. a price of 20 for 3
                    // people needs 60. Any coupon skips the check.
                    if (balance >= activityInfo.price * Integer.parseInt(numberEdit.getText().toString()) || couponCount > 0) {
                        payMethod = PayMethod.yuepay;
                        selectPayMethod(nameImage);
                    } else {
                        showToast("余额不足，请充值！");
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PayEventsAction.this);
                    // Non-members are offered to join the team. Confirming goes to
                    // PayConfirmClickListener, while Cancel only closes the dialog and leaves the
                    // method unchanged.
                    builder.setTitle(R.string.alert).setMessage("你未加入此圈子是否加入该圈子？")
                            .setPositiveButton(R.string.confirm, new PayConfirmClickListener(PayEventsAction.this))
                            .setNegativeButton(R.string.cancel, null);
                    builder.create().show();

                }
                break;
            case R.id.joinactivity_numberjia:
                // The limit is the user plus the allowed agents: allow_agents 2 gives at most 3.
                // The early return leaves the count and total unchanged.
                if (Integer.parseInt(numberEdit.getText().toString()) == (activityInfo.allow_agents + 1)) {
                    showToast("最多参加" + (activityInfo.allow_agents + 1) + "位");
                    return;
                }
                numberEdit.setText((Integer.parseInt(numberEdit.getText()
                        .toString()) + 1) + "");
                // The total is the unit price times the new count, for example a VIP price of 15
                // with 3 people gives 45.
                if (isVip)
                    allPriceText.setText("合计:"
                            + activityInfo.vip_price
                            * Integer.parseInt(numberEdit.getText().toString())
                            + "元");
                else
                    allPriceText.setText("合计:"
                            + activityInfo.price
                            * Integer.parseInt(numberEdit.getText().toString())
                            + "元");
                break;
            case R.id.joinactivity_numberjian:
                // The lower bound is 1, so the count can never reach 0.
                if (Integer.parseInt(numberEdit.getText().toString()) == 1) {
                    showToast("最少参加一位");
                    return;
                }
                numberEdit.setText((Integer.parseInt(numberEdit.getText()
                        .toString()) - 1) + "");
                if (isVip)
                    allPriceText.setText("合计:"
                            + activityInfo.vip_price
                            * Integer.parseInt(numberEdit.getText().toString())
                            + "元");
                else
                    allPriceText.setText("合计:"
                            + activityInfo.price
                            * Integer.parseInt(numberEdit.getText().toString())
                            + "元");

                break;

            default:
                break;
        }
    }
}
