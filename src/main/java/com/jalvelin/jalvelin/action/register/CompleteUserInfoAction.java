/*
 * Collects a nickname, and a new password when the account has none, right after a first login.
 * onCreate sets up the views and fetches the user info through CompleteInfoCallback. The "完成" menu
 * item validates the input (only when the password fields are shown) and submits it with
 * updateUser. CompleteRegisterCallback then opens the home screen. submitInfo needs app.peopleInfo
 * to be loaded; until it is, a tap only fetches the info again. Pressing back clears the session
 * instead of going back.
 */
package com.jalvelin.jalvelin.action.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

public class CompleteUserInfoAction extends NoticeSettingActivity  {


    private EditText nicknameInput;
    private EditText passwordInput;
    private EditText confirmInput;
    private String type = "mobile";
    private Boolean hasPassword;

    private void initViews() {
        showActionBarTitle("完善信息", null);
        // The action bar's home view is made unclickable and invisible, so the only way out is to
        // complete the form or press back.
        View view = actionBar.getCustomView().findViewById(android.R.id.home);
        if (view != null) {
            view.setClickable(false);
            view.setVisibility(View.INVISIBLE);
        }
        nicknameInput = (EditText) findViewById(R.id.nickname);
        passwordInput = (EditText) findViewById(R.id.etPwd);
        confirmInput = (EditText) findViewById(R.id.confirm_password);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // A missing "has_password" extra counts as false, so the password and confirm fields stay
        // visible and are validated.
        hasPassword = intent.getBooleanExtra("has_password",false);
        if(hasPassword) {
            passwordInput.setVisibility(View.GONE);
            confirmInput.setVisibility(View.GONE);
        }
    }

    private void fetchUserInfo() {
        progressDialog.show();
        UserApi.getInstance().getUserInfo(new CompleteInfoCallback(this));
    }

    /**
     * Both checks always run, so invalid input can produce two toasts in a row. The password is
     * checked with Tools.isValidNickname.
     */
    private boolean validateInput() {
        boolean match = true;
        String password = passwordInput.getText().toString();
        if (!Tools.isValidNickname(password)) {
            match = false;
            showToast("密码不正确，不含空格与中文4至20位字符");
        }
        // This comparison trims both fields, but the password sent at submit time is not trimmed.
        if (!passwordInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())) {
            match = false;
            showToast("两次密码不相同");
        }
        return match;
    }

    private void submitInfo() {
        // With no user info loaded, nothing is submitted; the info is fetched again and the user
        // is asked to wait and tap again.
        if (null == app.peopleInfo) {
            fetchUserInfo();
            showToast("获取用户信息中，请稍后...");
        } else {
            progressDialog.show();
            String nickname = nicknameInput.getText().toString();
            HashMap<String, Object> params = new HashMap<>();
            params.put("name", nickname);
            // "newpassword" is only sent when the account had no password, which matches the
            // hidden fields.
            if(!hasPassword) {
                params.put("newpassword", passwordInput.getText().toString());
            }

            UserApi.getInstance().updateUser(params, new CompleteRegisterCallback(this));
        }
    }
    
    @Override
	public void onBackPressed() {
		// Back clears the app session before closing the screen.
		app.clearSession();
		this.finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_first_login);
        initViews();
        fetchUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the id that onOptionsItemSelected checks for.
        MenuItem next = menu.add(Menu.NONE, Menu.FIRST, 0, "完成");
        next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // When the account already has a password, validation is skipped because the password
            // fields are hidden.
            if(hasPassword) {
                hideSoftInput();
                submitInfo();
            } else if (validateInput()) {
                hideSoftInput();
                submitInfo();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with onPageStart in onResume under the same page name.
        StatService.onPageEnd(this, "完善信息视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "完善信息视图");
    }
}
