/*
 * Settings-style row with a logo, a name, an optional right-aligned value text and a trailing
 * arrow image that can be hidden.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

public class SportItem extends RelativeLayout {

    private View rootView = null;
    private TextView nameText = null;
    private ImageView logoImage = null;
    private ImageView gotoImage = null;
    private TextView contentText = null;

    public SportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.sp_sport_item_layout, this);
        initViews();
    }

    private void initViews() {
        nameText = (TextView) rootView.findViewById(R.id.sport_item_name);
        logoImage = (ImageView) rootView.findViewById(R.id.sport_item_img_logo);
        gotoImage = (ImageView) rootView.findViewById(R.id.sport_item_img_goto);
        contentText = (TextView) rootView.findViewById(R.id.sport_item_content);
    }

    /**
     * The text goes to the name view and the tag, not to the value view read by getContent.
     */
    public void setItem(int logoId, String content) {
        nameText.setText(content);
        logoImage.setImageResource(logoId);
        setTag(content);
    }

    /**
     * Returns the value text, which only setSportItemContent sets.
     */
    public String getContent() {
        return contentText.getText().toString();
    }

    public void setGotoImageVisible(boolean visible) {
        if (visible) {
            gotoImage.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the image from layout, not just from view.
            gotoImage.setVisibility(View.GONE);
        }
    }

    public void setSportItemContent(String content) {
        // Right-aligned and vertically centred each time content is set.
        contentText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        contentText.setText(content);
    }
}
