/*
 * Notification settings screen that repeats BaseActivity's lifecycle, action-bar and keyboard
 * helpers on a plain Activity and adds settings kept in the private preferences file
 * sport_system_seting. The friend, team, activity, detail and do-not-disturb setters show the
 * progress dialog, send a single 0/1 field to the server through UserApi.updateUser with a
 * callback that dismisses the dialog, and store the boolean locally at once. The sound, vibration
 * and IM-state setters only write locally. Getters read those keys back, defaulting to true, or to
 * 0 for the IM state, and onCreate must run first because it creates the dialog the server-bound
 * setters show.
 */
package com.jalvelin.jalvelin.action.base;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.jalvelin.widget.SelectSportsProgressDialog;

import java.util.HashMap;

public class NoticeSettingActivity extends Activity implements OnClickListener{
	/**
	 * Assigned in onCreate and used as the Toast context by showToast.
	 */
	public NoticeSettingActivity activity = null;
	public SportsApplication app = null;
	public SelectSportsProgressDialog progressDialog = null;
	public ActionBar actionBar = null;
	public AlertDialog alertDialog = null;
	
	/**
	 * While this is null a home click finishes the activity; otherwise the click goes to the
	 * listener.
	 */
	private BackListener backListener = null;
	
	private void initProgressDialog(){
		progressDialog = new SelectSportsProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.getWindow().setWindowAnimations(R.style.selectSportsDialogAnimation);
	}
	
	
	/**
	 * Returns the inflated custom view, or null if there is no action bar; a menuResId of -1 or 0
	 * adds no menu layout.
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
			if (menuResId!=-1&&menuResId!=0){
				LinearLayout ll = (LinearLayout)v.findViewById(R.id.actionbar_menu);
				ll.addView(getLayoutInflater().inflate(menuResId, null));
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(v,params);
		}
		return v;
	}
	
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

	/**
	 * Changes only the line1 text of the current custom view, and does nothing until one of the
	 * methods above has stored actionBar.
	 */
	public void updateActionBarTitle(String titleText){	
		if (actionBar!=null){
			TextView line1Text = (TextView)actionBar.getCustomView().findViewById(R.id.line1);
			line1Text.setText(titleText);
		}
	}
	
	public void showToast(String text){
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void setContentView(int id){		
        super.setContentView(id);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppManager.getInstance().addActivity(activity);
    	app = (SportsApplication)getApplication();
        initProgressDialog();
    }
    
    @Override
    protected void onDestroy() {
		// Dismissing a showing dialog here keeps its window from outliving the activity.
		if (null!=progressDialog&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
        AppManager.getInstance().removeActivity(activity);
    	super.onDestroy();
    }
	/**
	 * The home item finishes the screen and is still passed on to super, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:{
				finish();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hiddenSoftInputmethod(View view) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Given view first, then the window's current focus; if both are null the keyboard is left
		// alone.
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
    	if (imm.isActive()){
    		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    /**
     * Unlike BaseActivity's version, a missing focus view is checked for rather than caught, so
     * nothing happens when no view has focus.
     */
    public void hideSoftInput() {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	View focusView = NoticeSettingActivity.this.getCurrentFocus();
    	if (null != focusView) {
    		imm.hideSoftInputFromWindow(focusView.getWindowToken(),
    			InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    
    
    
    
    /*******************************setting*********************************/

    public SharedPreferences getSettingPrefs(){
    	// Every setting key below lives in this one private file.
    	return getSharedPreferences("sport_system_seting",Context.MODE_PRIVATE);
    }
    

    
    
    //好友相关通知
	public void setFriendNoticeEnabled(boolean enabled){
		// Needs onCreate to have built the dialog; PushFriendsCallback dismisses it on either
		// outcome.
		progressDialog.show();
		HashMap<String,Object> map = new HashMap<String,Object>();
		int flag = enabled?1:0;
		map.put("push_friends_message",flag);
		UserApi.getInstance().updateUser(map, new PushFriendsCallback(NoticeSettingActivity.this));
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_friend", enabled);
		// commit writes synchronously, so a read straight after this sees the new value.
		editor.commit();
    }
	
	public boolean isFriendNoticeEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		// Defaults to true when the key has never been written.
		return prefs.getBoolean("notice_friend", true);
    }
	
	
	//社区相关通知
	public void setTeamNoticeEnabled(boolean enabled){
		progressDialog.show();
		HashMap<String,Object> map = new HashMap<String,Object>();
		int flag = enabled?1:0;
		map.put("push_group_message",flag);
		UserApi.getInstance().updateUser(map, new PushTeamCallback(NoticeSettingActivity.this));
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_team", enabled);
		editor.commit();
    }
	
	public boolean isTeamNoticeEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		return prefs.getBoolean("notice_team", true);
    }
	
	
	//动态相关通知
	public void setActivityNoticeEnabled(boolean enabled){
		progressDialog.show();
		HashMap<String,Object> map = new HashMap<String,Object>();
		int flag = enabled?1:0;
		map.put("push_status_message",flag);
		UserApi.getInstance().updateUser(map, new PushStatusCallback(NoticeSettingActivity.this));
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_activity", enabled);
		editor.commit();
    }
	
	public boolean isActivityNoticeEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		return prefs.getBoolean("notice_activity", true);
    }
	
	
	//显示通知详细信息
	public void setVisibleNoticeEnabled(boolean enabled){
		progressDialog.show();
		HashMap<String,Object> map = new HashMap<String,Object>();
		int flag = enabled?1:0;
		map.put("push_showdetail",flag);
		UserApi.getInstance().updateUser(map, new PushDetailCallback(NoticeSettingActivity.this));
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_visible", enabled);
		editor.commit();
    }
	
	public boolean isVisibleNoticeEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		return prefs.getBoolean("notice_visible", true);
    }
	
	
	//声音通知
	public void setSoundNoticeEnabled(boolean enabled){
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_sound", enabled);
		editor.commit();
    }
	
	public boolean isSoundNoticeEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		return prefs.getBoolean("notice_sound", true);
    }
	
	
	//震动通知
	public void setVibrationNoticeEnabled(boolean enabled){
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_vibration", enabled);
		editor.commit();
    }
	
	public boolean isVibrationNoticeEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		return prefs.getBoolean("notice_vibration", true);
    }
	
	
	//勿扰模式
	public void setDndEnabled(boolean enabled){
		progressDialog.show();
		HashMap<String,Object> map = new HashMap<String,Object>();
		int flag = enabled?1:0;
		map.put("dnd_enabled",flag);
		UserApi.getInstance().updateUser(map, new DndCallback(NoticeSettingActivity.this));
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("notice_not_disturb", enabled);
		editor.commit();
    }
	
	public boolean isDndEnabled(){
		SharedPreferences prefs = getSettingPrefs();
		// An unset do-not-disturb value reads as true, like the other toggles.
		return prefs.getBoolean("notice_not_disturb", true);
    }
	
	
	//IM相关设置
	public void setImState(int state){
		SharedPreferences prefs = getSettingPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("im_state", state);
		editor.commit();
    }
	
	public int getImState(){
		SharedPreferences prefs = getSettingPrefs();
		// Returns 0 when no state has been saved.
		return prefs.getInt("im_state", 0);
    }
	
	
	/*******************************setting*********************************/
    
    /*******************************userinfo*********************************/
    public SharedPreferences getUserInfoPrefs(){
    	// Same file name as BaseActivity.getUserInfoPrefs, so both screens share the stored user
    	// info.
    	return getSharedPreferences("sports_user_info",Context.MODE_PRIVATE);
    }
	/*******************************userinfo*********************************/

	public void setActionBarTitleRes(int id_){
		// Resolves the string resource first; an unknown id makes getString throw before the bar
		// changes.
		String cs = getResources().getString(id_);
		showActionBarTitle(cs,null);
	}
	
	public void setActionBarTitle(String title_){
		// Passes null for the second title argument.
		showActionBarTitle(title_,null);
	}

	@Override
	public void onClick(View v) {
		// Only the home id is handled; clicks from other views do nothing.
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
