/*
 * Lets a team member's balance be topped up or charged, in money and in activity tickets, with a
 * required note. The caller must pass team_id, user_id, user_name and method. The method "pay"
 * selects top-up; any other value selects deduction, which changes only the labels and the sign of
 * the amounts sent. On submit the fields are checked and parsed into one argument map, which goes
 * to TeamAPI.changeBalance with a PayDeductCallback bound to this activity.
 */
package com.jalvelin.jalvelin.action.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.TeamAPI;

import java.util.HashMap;

public class PayOrDeductMoney extends NoticeSettingActivity {

    private EditText moneyInput;
    private EditText ticketInput;
    private EditText memoInput;

    private TextView moneyLabel;
    private TextView ticketLabel;
    private TextView memoLabel;

    /**
     * -1 and null mark a missing extra, and onCreate closes the screen if any of the four is
     * missing.
     */
    private int teamId = -1;
    private int userId = -1;
    private String userName = null;
    private String method = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getIntExtra("team_id", -1);
        userId = getIntent().getIntExtra("user_id", -1);
        userName = getIntent().getStringExtra("user_name");
        method = getIntent().getStringExtra("method");

        // The check runs before setContentView, and the return keeps initViews from running with a
        // null method.
        if (userId == -1 || userName == null || method == null
                || teamId == -1) {
            showToast("没有传入正确参数");
            finish();
            return;
        }

        setContentView(R.layout.ui_activity_circle_payordeduct);
        initViews();
    }

    /**
     * Binds the three labelled inputs. The title and labels depend on method, which onCreate has
     * already checked is non-null.
     */
    private void initViews() {
     moneyLabel = (TextView) findViewById(R.id.money_tv);
     moneyInput = (EditText) findViewById(R.id.money);
     ticketLabel = (TextView) findViewById(R.id.ticket_tv);
     ticketInput = (EditText) findViewById(R.id.ticket);
     memoLabel = (TextView) findViewById(R.id.memo_tv);
     memoInput = (EditText) findViewById(R.id.memo);

     // Only the exact string "pay" gives the top-up title and labels; anything else is treated as
     // a deduction.
     if (method.equals("pay")) {
         // 充值
         showActionBarTitle("为" + userName + "充值", "");
         moneyLabel.setText("充值金额");
         memoLabel.setText("充值说明");
         ticketLabel.setText("充活动券");
     } else {
         showActionBarTitle("为" + userName + "扣款", "");
         moneyLabel.setText("扣款金额");
         memoLabel.setText("扣款说明");
         ticketLabel.setText("扣活动券");
     }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.submit:
            // At least one of money or tickets must be filled in, and both may be.
            if (moneyInput.getText().length() == 0
                    && ticketInput.getText().length() == 0) {
                showToast("金额和活动券必填一项");
                return;
            }
            if (memoInput.getText().length() == 0) {
                showToast("请输入说明");
                return;
            }
            // The dialog is shown before parsing, so each parse failure below must dismiss it
            // before returning.
            progressDialog.show();
            TeamAPI teamApi = TeamAPI.getInstance();
            HashMap<String, Object> args = new HashMap<String, Object>();
            args.put("team_id", teamId);
            args.put("user_id", userId);
            if (method.equals("pay")) {
                if (moneyInput.getText().length() > 0) {
                    // The text must parse as a float, e.g. "12.5"; otherwise a toast asks for a
                    // valid amount and nothing is sent.
                    try {
                        args.put("money",
                                Float.parseFloat(moneyInput.getText().toString()));
                    } catch (NumberFormatException e) {
                        progressDialog.dismiss();
                        showToast("请输入正确的金额");
                        return;
                    }
                }else{
                    // An empty field is sent as 0, so the request always carries both money and
                    // free_times.
                    args.put("money", 0);
                }
                if (ticketInput.getText().length() > 0) {
                    try {
                        // Ticket counts must be whole numbers: "3" is sent as 3, while "2.5" fails
                        // to parse and shows a toast.
                        args.put("free_times", Integer.parseInt(ticketInput
                                .getText().toString()));
                    } catch (NumberFormatException e) {
                        progressDialog.dismiss();
                        showToast("请输入正确的活动券数量");
                        return;
                    }
                }else{
                    args.put("free_times", 0);
                }
            } else {
                // Deduction sends the same values negated, so "12.5" money and "3" tickets go out
                // as -12.5 and -3.
                if (moneyInput.getText().length() > 0) {
                    try {
                        args.put(
                                "money",
                                -Float.parseFloat(moneyInput.getText().toString()));
                    } catch (NumberFormatException e) {
                        progressDialog.dismiss();
                        showToast("请输入正确的金额");
                        return;
                    }
                } else {
                    args.put("money", 0);
                }
                if (ticketInput.getText().length() > 0) {
                    try {
                        args.put("free_times", -Integer.parseInt(ticketInput
                                .getText().toString()));
                    } catch (NumberFormatException e) {
                        progressDialog.dismiss();
                        showToast("请输入正确的活动券数量");
                        return;
                    }
                } else {
                    args.put("free_times", 0);
                }
            }
            // The check above has already required the note, so it is not empty here.
            args.put("memo", memoInput.getText().toString());
            teamApi.changeBalance(args, new PayDeductCallback(this));
            break;

        default:
            break;

        }

    }

}
