/*
 * Shared base for the app's screens: onCreate registers the activity with the AppManager
 * singleton, keeps the application as SportsApplication and builds a progress dialog that outside
 * touches do not cancel; onDestroy dismisses that dialog and unregisters the activity, so the two
 * steps pair up across the lifecycle. The action-bar helpers inflate R.layout.ui_actionbar as a
 * full-size custom view whose line1 text shows the title, and updateActionBarTitle only works
 * after one of them has stored actionBar. The keyboard helpers wrap InputMethodManager, and a
 * home-button click either finishes the screen or goes to a back listener when one is set.
 */
package com.jalvelin.jalvelin.action.base;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.jalvelin.widget.SelectSportsProgressDialog;

public class BaseActivity extends FragmentActivity implements OnClickListener{
	/**
	 * Set to this in onCreate; showToast uses it as the Toast context, so toasts need onCreate to
	 * have run.
	 */
	public BaseActivity activity = null;
	public SportsApplication app = null;
	/**
	 * Created once in onCreate; onDestroy dismisses it if it is still showing.
	 */
	public SelectSportsProgressDialog progressDialog = null;
	/**
	 * Null until setActionBarCustomView or showActionBarTitle runs; updateActionBarTitle does
	 * nothing while it is null.
	 */
	public ActionBar actionBar = null;	
	/**
	 * While this is null a home click finishes the activity; otherwise the click is handed to this
	 * listener.
	 */
	private BackListener backListener = null;
	
	/**
	 * The window animation comes from the selectSportsDialogAnimation style.
	 */
	private void initProgressDialog(){
		progressDialog = new SelectSportsProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setWindowAnimations(R.style.selectSportsDialogAnimation);
	}
		
	/**
	 * Returns the inflated bar view so callers can reach its children, or null when the window has
	 * no action bar.
	 */
	public View setActionBarCustomView(String titleText,int menuResId) {
		View v = null;
		actionBar = getActionBar();
		if (actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			v = getLayoutInflater().inflate(R.layout.ui_actionbar, null);
			TextView line1Text = (TextView)v.findViewById(R.id.line1);
			line1Text.setText(titleText);
			// Both -1 and 0 mean no menu; any other id is inflated as a layout and appended to the
			// actionbar_menu container.
			if (menuResId!=-1&&menuResId!=0){
				LinearLayout ll = (LinearLayout)v.findViewById(R.id.actionbar_menu);
				ll.addView(getLayoutInflater().inflate(menuResId, null));
			}
			// The custom view fills the whole width and height of the bar.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v,params);
		}
		return v;
	}
	
	/**
	 * Same as setActionBarCustomView but with no menu area and no returned view.
	 */
	public void showActionBarTitle(String titleText,String titleText2){	
		actionBar = getActionBar();	
		if (actionBar!=null){
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			View v = getLayoutInflater().inflate(R.layout.ui_actionbar, null);
			TextView line1Text = (TextView)v.findViewById(R.id.line1);
			line1Text.setText(titleText);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v,params);
		}
	}
	
	public void updateActionBarTitle(String titleText){	
		if (actionBar!=null){
			// Looks up line1 in the current custom view, so it relies on the bar still showing a
			// ui_actionbar layout.
			TextView line1Text = (TextView)actionBar.getCustomView().findViewById(R.id.line1);
			line1Text.setText(titleText);
		}
	}
	
	public void showToast(String text){
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Each registration here is matched by removeActivity in onDestroy.
        AppManager.getInstance().addActivity(activity);
    	app = (SportsApplication)getApplication();
        initProgressDialog();
    }
    
    @Override
    protected void onDestroy() {
		// Dismissing a still-showing dialog before the activity goes keeps its window from
		// outliving the activity.
		if (null!=progressDialog&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
        AppManager.getInstance().removeActivity(activity);
    	super.onDestroy();
    }
    
	/**
	 * 隐藏软键盘
	 */
	public void hiddenSoftInputmethod(View view) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token, else the window's current focus; with neither,
		// nothing is hidden.
		View focusView = view;
		if (focusView == null)
			focusView = getWindow().getCurrentFocus();
		if (null != focusView) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}
	
    /**
     * 关闭或打开屏幕键盘
     */
    public void toggleSoftInputMethod() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Toggles only when the input method reports itself active; SHOW_IMPLICIT and
    	// HIDE_NOT_ALWAYS choose the show and hide modes.
    	if (imm.isActive()){
    		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    
    
    public void hideSoftInput() {
    	try{
	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    	// getCurrentFocus returns null when no view has focus; the resulting
	    	// NullPointerException is caught and only printed.
	    	imm.hideSoftInputFromWindow(BaseActivity.this
	    			.getCurrentFocus().getWindowToken(),
	    			InputMethodManager.HIDE_NOT_ALWAYS);
    }catch(Exception e){
    	e.printStackTrace();
    }
    }
    
    /*******************************userinfo*********************************/
    public SharedPreferences getUserInfoPrefs(){
    	// NoticeSettingActivity opens the same private file name, so both screens read and write
    	// the same user data.
    	return getSharedPreferences("sports_user_info",Context.MODE_PRIVATE);
    }
	/*******************************userinfo*********************************/

	
	@Override
	public void onClick(View v) {
		// Only the home id is handled; clicks from other views fall through and do nothing.
		switch(v.getId()){
		case android.R.id.home:{
			if (null==backListener){
				finish();
			}else{
				backListener.onBack();
			}
			break;
		}
		}
		
	}
	
}
