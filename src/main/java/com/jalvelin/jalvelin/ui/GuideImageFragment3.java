/*
 * Shows the last guide page, whose enter button ends the guide. A content string set through
 * newInstance is kept across recreation in the saved-state bundle under "TestFragment:Content".
 * The string plays no part in building the view.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.R;

public final class GuideImageFragment3 extends Fragment{
    private String content = "???";

    /**
     * Content is written straight to the field rather than into fragment arguments, so after
     * recreation only the saved-state copy restores it; a fresh instance holds "???".
     */
    public static GuideImageFragment3 newInstance(String content) {
        GuideImageFragment3 fragment3 = new GuideImageFragment3();
        fragment3.content = content;
        return fragment3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((savedInstanceState != null) && savedInstanceState.containsKey("TestFragment:Content")) {
            content = savedInstanceState.getString("TestFragment:Content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout3 = inflater.inflate(R.layout.ui_guide_image_item_layout3, null);

        // The enter button hands off to GuideButtonClickListener, which requires the host activity
        // to be a LoginAction.
        View enterBtn = layout3.findViewById(R.id.tips3_bottom_btn);
        enterBtn.setOnClickListener(new GuideButtonClickListener(this));

        return layout3;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TestFragment:Content", content);
    }

}
