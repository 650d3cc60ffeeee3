/*
 * A ProgressDialog styled with selectSportsDialogTheme whose content becomes the sp_progressdialog
 * layout.
 */
package com.jalvelin.jalvelin.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.jalvelin.jalvelin.R;

public class SelectSportsProgressDialog extends ProgressDialog{
    public SelectSportsProgressDialog(Context context) {
        super(context, R.style.selectSportsDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this layout replaces the one the superclass set up.
        setContentView(R.layout.sp_progressdialog);
    }

    @Override
    public void show() {
        super.show();
    }
}
