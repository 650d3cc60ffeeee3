/*
 * Shows the second static guide page from a fixed layout. A content string set through newInstance
 * is kept across recreation in the saved-state bundle under "TestFragment:Content". The string
 * plays no part in building the view.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.R;

public final class GuideImageFragment2 extends Fragment {
    private String content = "???";

    /**
     * Content is written straight to the field rather than into fragment arguments, so after the
     * system recreates the fragment only the copy saved in onSaveInstanceState brings it back; a
     * fresh instance holds "???".
     */
    public static GuideImageFragment2 newInstance(String content) {
        GuideImageFragment2 fragment2 = new GuideImageFragment2();
        fragment2.content = content;
        return fragment2;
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
        View layout2 = inflater.inflate(R.layout.ui_guide_image_item_layout2, null);

        return layout2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TestFragment:Content", content);
    }

}
