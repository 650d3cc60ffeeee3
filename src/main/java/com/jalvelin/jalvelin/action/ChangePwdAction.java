/*
 * Changes the user's password. The "has_password" extra decides whether the old-password row is
 * shown and whether an old password is sent. Menu item 1 runs its checks in order: a non-blank old
 * password when one is required, a new password accepted by Tools.isValidNickname, and a repeat
 * that matches exactly. Only when all three pass does submitPassword send the values to
 * UserApi.changePassword, whose reply goes to ChangePwdCallback.
 */
package com.jalvelin.jalvelin.action;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

public class ChangePwdAction extends NoticeSettingActivity
{
   
    private EditText oldPwdInput,repeatPwdInput;
    EditText newPwdInput;
    //用户是否已设置密码
    private boolean hasPassword=false;
    
    private void initViews()
    {
        showActionBarTitle("修改密码",null);
        
        //获取用户是否有设置密码
        hasPassword=getIntent().getBooleanExtra("has_password", false);
        
        
        oldPwdInput=(EditText) findViewById(R.id.etOldPwd);
        newPwdInput=(EditText) findViewById(R.id.etNewPwd);
        repeatPwdInput=(EditText) findViewById(R.id.etRepeatPwd);
        // With no password set there is nothing old to enter, so the row is hidden and its field
        // is neither checked nor sent.
        if(!hasPassword){
        	//隐藏旧密码输入
        	findViewById(R.id.old_pwd_layout).setVisibility(View.GONE);
        }
       
    }
  
    /**
     * 提交密码
     */
    private void submitPassword(){
    	final String oldPwd=oldPwdInput.getText().toString();
    	final String newPwd=newPwdInput.getText().toString();
    	HashMap<String, Object>params=new HashMap<String, Object>();
    	// The "oldpassword" key is added only when the user already has a password, which matches
    	// the hidden field.
    	if(hasPassword){
    		params.put("oldpassword",oldPwd);
    	}
    	params.put("newpassword", newPwd);
    	//发送请求
    	UserApi.getInstance().changePassword(params, new ChangePwdCallback(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_user_change_pwd);
        
        initViews();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, 1, 0, "修改").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                //保存数据
            	final String oldPwd=oldPwdInput.getText().toString();
            	final String newPwd=newPwdInput.getText().toString();
            	final String repeatPwd=repeatPwdInput.getText().toString();
            	// The first failing check shows one message and stops; a blank old password is
            	// also cleared so that stray spaces go away.
            	if(hasPassword&&"".equals(oldPwd.trim())){
            		oldPwdInput.setText("");
            		oldPwdInput.requestFocus();
            		showToast("请输入旧密码");
            	}else if(!Tools.isValidNickname(newPwd)){
            		showToast("请输入不含空格与中文，4～20位的密码");
            		newPwdInput.requestFocus();
            	}else if(!newPwd.equals(repeatPwd)){
            		showToast("两次密码输入不一致");
            	}else {
            		//开始提交
            		submitPassword();
            	}
                
                break;
            case android.R.id.home:
                
        	    finish();
        	    break;
        }
        return true;
    }
    
}
