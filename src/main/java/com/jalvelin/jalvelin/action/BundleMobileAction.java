/*
 * Takes a mobile number, checks its format when 下一步 is tapped, and asks UserApi for an SMS code
 * with action "update_mobile"; BundleMobileCallback takes the reply. A RESULT_OK arriving under
 * request code 101 is passed on to this screen's caller and the screen closes.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

/**
 * 绑定手机号: first step. The number (prefilled from the "mobile" extra) gets an SMS code, then
 * BundleMobileCodeAction checks it; its RESULT_OK {mobile} is passed back to the caller.
 */
public class BundleMobileAction extends NoticeSettingActivity
{
    EditText mobileEdit;
    EditText pwdEdit;

    /**
     * 请求发送验证码
     */
    private void sendCode(){
    	HashMap<String,Object>params=new HashMap<String, Object>();
    	// The number is read and trimmed again here, giving the same value that passed the format
    	// check in onOptionsItemSelected.
    	params.put("mobile", mobileEdit.getText().toString().trim());
    	params.put("action", "update_mobile");
    	progressDialog.show();
    	UserApi.getInstance().sendSmsVerifyCode(params, new BundleMobileCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_bundle_mobile);
        setActionBarTitle("绑定手机号");
        mobileEdit=(EditText) findViewById(R.id.etMobile);
        pwdEdit=(EditText) findViewById(R.id.etPwd);
        // The prefill is optional. Without the extra, the field stays empty.
        String mobile=getIntent().getStringExtra("mobile");
        if(mobile!=null){
        	mobileEdit.setText(mobile);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, 1, 0, "下一步").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
            	// Only a number that passes Tools.isPhoneNumber reaches sendCode. Otherwise a
            	// toast shows and the field gets focus back for correction.
            	if(!Tools.isPhoneNumber(mobileEdit.getText().toString().trim())){
            		showToast("请输入正确的手机号");
            		mobileEdit.requestFocus();
            	}else{
            		sendCode();
            	}
                break;
            case android.R.id.home:
        	    finish();
        	    break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The code step returns RESULT_OK with the bound "mobile"; it goes back unchanged.
        if(requestCode==101&&resultCode==RESULT_OK){
        	setResult(RESULT_OK, data);
        	finish();
        }
    }
}
