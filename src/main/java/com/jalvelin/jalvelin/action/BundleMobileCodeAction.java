/*
 * Lets the user confirm a new mobile number by typing the SMS code sent to it. onCreate reads the
 * number from the "mobile" extra, shows it in the message and sends message 1 to timerHandler to
 * start the countdown. The send button's listener and updateMobile ask the server for a fresh
 * code. Menu item 1 checks that the code is not blank and then passes the number and code to
 * UserApi.updateMobile, whose reply goes to BundleMobileResultCallback.
 */
package com.jalvelin.jalvelin.action;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;

import java.util.HashMap;

public class BundleMobileCodeAction extends NoticeSettingActivity
{
		/**
		 * Read from the intent in onCreate before initViews runs; if the extra is missing this
		 * stays null and the message shows "null" in place of the number.
		 */
		String mobile;
    private TextView mobileText;
    private EditText codeInput;
    Button sendButton;
    /**
     * The single %s is filled with mobile in initViews.
     */
    private String messageFormat="验证码已发送到 +86 %s";
    //总的倒数时间
    private final int totalSeconds=180;
    //当前的倒数时间
    int countdown=180;
    
    /**
     * Created when the activity object is built, so it already exists when initViews attaches it
     * to the send button.
     */
    private View.OnClickListener sendClickListener=new CodeButtonClickListener(this);

    private void initViews()
    {
        super.setActionBarTitle("绑定手机号");
        //获取页面控件
        mobileText=(TextView)findViewById(R.id.tvMobile);
        // These lookups work only after setContentView in onCreate; initViews must not be called
        // earlier.
        codeInput=(EditText) findViewById(R.id.etCode);
        sendButton=(Button) findViewById(R.id.btnSend);
        
        mobileText.setText(String.format(messageFormat, mobile));
        sendButton.setOnClickListener(sendClickListener);
    }
    /**
     * 请求发送验证码
     */
    final void updateMobile(){
    	// Sends the current number with action "update_mobile"; the progress dialog is shown first
    	// and the reply goes to BundleMobileCodeCallback.
    	HashMap<String,Object>params=new HashMap<String, Object>();
    	params.put("mobile", mobile);
    	params.put("action", "update_mobile");
    	progressDialog.show();
    	UserApi.getInstance().sendSmsVerifyCode(params, new BundleMobileCodeCallback(this));
    }
    /**
     * 检查验证码是否已填写
     */
    private boolean isCodeFilled(){
    	String code=codeInput.getText().toString();
    	// Trimming makes a code made only of spaces count as empty; focus moves back to the field
    	// and no message is shown.
    	if("".equals(code.trim())){
    		codeInput.requestFocus();
    		return false;
    	}else{
    		return true;
    	}
    }
    private void verifyCode(){
    	// The code is sent as typed, without trimming, even though isCodeFilled trimmed it for its
    	// check.
    	final String code=codeInput.getText().toString();
    	HashMap<String, Object>params=new HashMap<String, Object>();
    	params.put("mobile", mobile);
    	params.put("verify_code", code);
    	UserApi.getInstance().updateMobile(params, new BundleMobileResultCallback(this));
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_register_phone_code);
       
        // Must run before initViews, which formats this value into the message.
        mobile=getIntent().getStringExtra("mobile");
        
        initViews();
        
        //启动时发送一个消息，开始计时
        timerHandler.sendEmptyMessage(1);
        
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
            		// A blank code stops here, so no request is made.
            		if(isCodeFilled()){
            			verifyCode();
            		}
                
                break;
            case android.R.id.home:
                
        	    finish();
        	    break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }
    
    @SuppressLint("HandlerLeak")
	Handler timerHandler=new CodeCountdownHandler(this);
    
}
