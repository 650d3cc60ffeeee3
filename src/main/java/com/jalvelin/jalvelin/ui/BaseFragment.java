/*
 * Base fragment that gives subclasses a shared Context, a ready-made progress dialog and a toast
 * helper, and keeps a string tag across state saves. onCreate captures the activity as context and
 * restores tag from the saved bundle, and onSaveInstanceState writes it back under the same key.
 * The default onCreateView shows the tag in a full-screen TextView; subclasses such as
 * HomeMiddleFragment replace that view.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvelin.jalvelin.widget.SelectSportsProgressDialog;

public class BaseFragment extends Fragment {

    public String tag = null;
    
    public Context context = null;
    public SelectSportsProgressDialog loadingDialog;
    
    public void showToast(String msg){
    	Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // context and loadingDialog stay null until this runs, so subclasses must not use them any
	    // earlier.
	    this.context = getActivity();
        this.loadingDialog = new SelectSportsProgressDialog(context);
		if(null!=savedInstanceState){
			tag = savedInstanceState.getString("tag");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        TextView l = new TextView(context);
        l.setText(tag);
        rl.addView(l, new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
		return rl;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the same "tag" key that onCreate reads, so the tag survives recreation.
		outState.putString("tag", tag);
		super.onSaveInstanceState(outState);
	}

   
}
