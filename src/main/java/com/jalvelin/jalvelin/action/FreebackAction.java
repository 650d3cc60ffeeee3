/*
 * Collects feedback text and sends it to the server. Menu item 1 checks that the text is not blank
 * and then calls submitFeedback, which sends the content and, when a user is logged in, that
 * user's id to CommonAPI.sendFeedback with FreebackCallback. onResume and onPause report the page
 * to StatService.
 */
package com.jalvelin.jalvelin.action;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.CommonAPI;

import java.util.HashMap;

public class FreebackAction extends NoticeSettingActivity
{
   
    private EditText feedbackInput;
   
    
    private void initViews()
    {
        super.setActionBarTitle("意见反馈");
        feedbackInput=(EditText) findViewById(R.id.etFreeBack);
    }
    
    private boolean validateFeedback(){
    	final String feedback=feedbackInput.getText().toString();
    	// Text made only of spaces is rejected with a message, but text that passes is sent
    	// untrimmed.
    	if("".equals(feedback.trim())){
    		showToast("请输入反馈内容");
    		return false;
    	}else {
			return true;
		}
    }
    /**
     * 提交反馈
     */
    private void submitFeedback(){
    	final String feedback=feedbackInput.getText().toString();
    	
    	HashMap<String, Object>params=new HashMap<String, Object>();
    	params.put("content", feedback);
    	// Feedback from someone who is not logged in is sent without "user_id".
    	if(app.loginInfo!=null&&app.loginInfo.user!=null){
    		params.put("user_id", app.loginInfo.user.id);
    	}
    	
    	CommonAPI.getInstance().sendFeedback(params, new FreebackCallback(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_freeback);
        
        // initViews sets the title again through setActionBarTitle.
        showActionBarTitle("意见反馈", "");
        
        initViews();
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
            		// Nothing is sent when validation fails; validateFeedback has already shown
            		// the message.
            		if(validateFeedback()){
            			//提交反馈
                		submitFeedback();
            		}
            	
                break;
            case android.R.id.home:
                
        	    finish();
        	    break;
        }
        return true;
    }
    @Override
    protected void onPause() {
    		super.onPause();
    		// Paired with onPageStart in onResume under the same label.
    		StatService.onPageEnd(this, getString(R.string.feedback_label)); 
    }
    @Override
    protected void onResume() {
    		super.onResume();
    		StatService.onPageStart(this, getString(R.string.feedback_label)); 
    }
    
}
