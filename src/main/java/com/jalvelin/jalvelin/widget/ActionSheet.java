/*
 * Builds its three rows in code in onCreate, each a centred TextView whose clicks come back to
 * this dialog, and pins the window to the bottom edge at full width. onClick tells rows apart by
 * comparing view references with the two stored rows, so the unstored third row falls through to
 * cancel.
 */
package com.jalvelin.jalvelin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import java.io.File;

/**
 * Bottom sheet to pick a new picture: take a photo or choose one from the album. The result comes
 * back to the activity's onActivityResult: 20 when the camera wrote tempPhotoPath, 21 with the
 * picked image's Uri in the data.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    /**
     * These codes must match what the activity's onActivityResult checks; the camera and gallery
     * listeners in utils use the same 20 and 21.
     */
    private static final int REQUEST_CAMERA = 20;
    private static final int REQUEST_ALBUM = 21;

    private Activity activity;
    /**
     * File the camera writes to; the activity reads the photo from here when result 20 arrives,
     * not from the result data.
     */
    private String tempPhotoPath;
    private TextView cameraText;
    private TextView albumText;

    public ActionSheet(Activity activity, String tempPhotoPath) {
        super(activity, R.style.copyDialog);
        this.activity = activity;
        this.tempPhotoPath = tempPhotoPath;
    }

    private TextView buildItem(LinearLayout layout, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(activity.getResources().getColor(R.color.black));
        // 14dp converted to pixels: at density 2.0 each row gets 28px above and below its text.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        // Every row, cancel included, routes its click to this dialog's onClick.
        item.setOnClickListener(this);
        layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // Only the camera and album rows are kept, because onClick identifies rows by reference
        // and anything else counts as cancel.
        cameraText = buildItem(layout, "拍照");
        albumText = buildItem(layout, "从相册选择");
        buildItem(layout, "取消");
        setContentView(layout);
        // Full width with wrapped height and bottom gravity make the dialog sit as a sheet along
        // the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (view == cameraText) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the camera app to save the full image at tempPhotoPath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else if (view == albumText) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } else {
            // 取消
            dismiss();
        }
    }
}
