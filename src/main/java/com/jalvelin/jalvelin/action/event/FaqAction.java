/*
 * Shows the frequently asked questions screen as a web page in a WebView with JavaScript and
 * single-column layout enabled, and reports page start and end to StatService.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

public class FaqAction extends NoticeSettingActivity{

	private WebView webView;//申明WebView

	private void initViews() {
		// Needs the layout set in onCreate before this runs, or the WebView lookup finds nothing.
		webView = (WebView) findViewById(R.id.faq_webview);;//对应布局界面的WebView空间
		loadUrl("http://www.baidu.com");
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl(String url){
		webView.getSettings().setJavaScriptEnabled(true);  //设置容许JS脚本
		webView.requestFocus();
		webView.loadUrl(url);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //设置显示自适应
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_sp_action_faq);
		showActionBarTitle("常见问题", "");
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, so the screen's visible time is recorded per
		// resume-pause period.
		StatService.onPageEnd(this, "常见问题视图");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "常见问题视图");
	}
}
