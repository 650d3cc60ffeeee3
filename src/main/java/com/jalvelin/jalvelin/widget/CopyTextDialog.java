/*
 * Shows a small dialog in the copyDialog style that holds a single 复制文本 text item, and reports a
 * tap on it through CopyTextListener.onCopy. The content view is built in code in onCreate, so it
 * exists only once the dialog is first created.
 */
package com.jalvelin.jalvelin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

/**
 * Custom dialog for copy-text
 */
public class CopyTextDialog extends Dialog implements View.OnClickListener {

    private Context context = null;

    private CopyTextListener listener = null;

    public CopyTextDialog(Context context, CopyTextListener listener) {
        super(context, R.style.copyDialog);
        this.context = context;
        this.listener = listener;
    }

    private View buildContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundResource(R.drawable.copy_dialog_bg);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        //设置复制文本
        TextView copyText = new TextView(context);
        // Pixel padding of 20 on the left and 200 on the right widens the tap target past the
        // text.
        copyText.setPadding(20, 0, 200, 0);
        copyText.setText("复制文本");
        copyText.setTextColor(context.getResources().getColor(R.color.black));
        copyText.setOnClickListener(this);
        layout.addView(copyText);

        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = buildContentView();
        setContentView(dialogView);
    }

    @Override
    public void onClick(View view) {
        // Only notifies the listener; the dialog does not dismiss itself here.
        listener.onCopy();
    }

}
