/*
 * Binds a list of AccountLog entries to ListView rows, one row per entry, and reuses inflated rows
 * through an AccountLogHolder stored as the row's tag. Each row shows the memo, the signed money
 * change in yuan, and the creation time converted from UTC to local time. The pay-method field is
 * hidden on every row. The list given to the constructor is kept by reference and read again on
 * each getCount and getView call.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.AccountLog;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class AccountLogAdapter extends BaseAdapter {
    private ArrayList<AccountLog> logs;
    private Activity activity = null;
    private LayoutInflater inflater = null;

    public AccountLogAdapter(ArrayList<AccountLog> logs, Activity activity) {
        this.logs = logs;
        this.activity = activity;
        // The inflater is taken from the activity once, so a null activity fails here rather than
        // later in getView.
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountLogHolder holder = null;
        if (convertView == null) {
            holder = new AccountLogHolder(this);
            // The holder is filled from the freshly inflated row and saved as its tag, so a
            // recycled row skips these findViewById lookups.
            convertView = inflater.inflate(R.layout.ui_my_circle_bill_list_item_layout, null);
            holder.name
                    = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_name);
            holder.money
                    = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_money);
            holder.time
                    = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_time);
            holder.payMethod
                    = (TextView) convertView.findViewById(R.id.my_circle_bill_list_item_pay_method);
            convertView.setTag(holder);
        } else {
            holder = (AccountLogHolder)convertView.getTag();
        }

        AccountLog log = logs.get(position);
        // Joining with an empty string turns the memo into text, so a null memo shows as the word
        // null.
        holder.name.setText(log.memo + "");

        // Only strictly positive changes get an explicit plus sign: 5 shows as "+5元", while 0
        // shows as "0元" and -3 as "-3元".
        if (log.money_change > 0) {
            holder.money.setText("+" + log.money_change + "元");
        } else {
            holder.money.setText(log.money_change + "元");
        }

        String payTime = UtcTimeUtils.convertUtcToLocal(log.created_at, "yyyy-MM-dd HH:mm:ss");
        holder.time.setText(payTime);

        holder.payMethod.setVisibility(View.GONE);

        return convertView;
    }
}
