/*
 * Hosts a WebView that walks the user through linking a third-party bracelet account. It starts at
 * the "url" extra and sends the login token as request headers. BindingWebViewClient routes every
 * navigation back here. When the page redirects to a sportscool-scheme callback, handleCallbackUrl
 * turns its query string into a map and posts it, with the "action" code, through AuthAPI.
 * BindingResultCallback then either closes the screen on error or returns the action and bound
 * flag to the caller through finishWithResult.
 */
package com.jalvelin.jalvelin.action.bracelet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.AuthAPI;
import com.jalvelin.jalvelin.bean.BraceletDataBean;
import com.jalvelin.jalvelin.utils.LogUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手环的网页页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class BindingAction extends NoticeSettingActivity {
    private WebView webView = null;

    /**
     * Bracelet code taken from the "action" extra (111 to 114 when started from MyBracelet). It is
     * sent with the bind request and echoed back in the result.
     */
    int bindAction;
    /**
     * Built once in initViews and reused by BindingWebViewClient for same-host loads. It stays
     * empty when there is no non-blank session token, so pages then load without auth headers.
     */
    HashMap<String, String> headers = null;

    /**
     * 初始化Web View
     */
    private void initViews() {
        headers = new HashMap<String, String>();
        if (app.loginInfo != null && app.loginInfo.session != null) {
            String accessToken = app.loginInfo.session.token_key;
            if (accessToken != null && !(accessToken.trim()).equals("")) {
                headers.put("Authorization", "Bearer " + accessToken);
                headers.put("access-token", accessToken);
                headers.put("X-Callback", "jalvelin");
            }
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new BindingWebViewClient(this));

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        bindAction = getIntent().getIntExtra("action", 0);

        showActionBarTitle(title, null);

        // The first page gets the same headers that later same-host navigations receive from
        // BindingWebViewClient.
        webView.loadUrl(url, headers);
    }

    /**
     * Only a non-null bean ends the screen with RESULT_OK. A null bean leaves the screen open,
     * with the progress dialog already dismissed by the callback.
     */
    void finishWithResult(BraceletDataBean braceletBean, int action) {
        if (braceletBean != null) {
            final Intent result = new Intent();
            result.putExtra("action", action);
            result.putExtra("is_band", braceletBean.is_band);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    boolean handleCallbackUrl(String url) {
        String[] urlSplit = url.split(":");
        String proto = urlSplit[0];
        boolean handled = false;
        if ("sportscoolhttp".equals(proto) || "sportscoolhttps".equals(proto)) {
            // The escape matches a literal '?'. Only the text between the first and second '?' is
            // parsed, and a URL with no '?' gives an empty map.
            String[] urlParts = url.split("\\u003F");
            String[] urlStrings = urlParts.length > 1 ? urlParts[1].split("&") : new String[0];
            HashMap<String, Object> queryDataMap = new HashMap<String, Object>();
            for (int i = 0, len = urlStrings.length; i < len; i++) {
                Pattern pattern = Pattern.compile("^(\\w+)=(.+)$");
                Matcher matcher = pattern.matcher((urlStrings[i]));
                // Pairs with a non-word key, or with an empty value such as "a=", are skipped. A
                // repeated key keeps its last value.
                if (matcher.find()) {
                    String keyString = matcher.group(1);
                    queryDataMap.put(keyString, urlStrings[i].substring(keyString.length()+1, urlStrings[i].length()));
                }
            }
            // The dialog stays up until BindingResultCallback dismisses it on either outcome.
            progressDialog.show();
            AuthAPI.getInstance().bindThirdParty(bindAction, queryDataMap, new BindingResultCallback(this));
            handled = true;
        }
        LogUtils.log("url", urlSplit[0]);
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "手环绑定视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "手环绑定视图");
    }
}
