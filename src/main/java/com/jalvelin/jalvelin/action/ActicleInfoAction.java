package com.jalvelin.jalvelin.action;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.utils.AppConfig;

import java.util.HashMap;

/**
 * Shows an article or any web page from the "url" extra. Pages of the app's own sites are loaded
 * with the session token. Articles ("content_type" "article", "article_id") can be added to or
 * removed from the bookmarks; "isFavorites" tells whether it is already bookmarked.
 */
public class ActicleInfoAction extends NoticeSettingActivity {

	private WebView webView;
	private String url;
	private String contentType;
	private int articleId;
	boolean isFavorite;

	/**
	 * A URL is authorized when it points to the API host or to the session's public site.
	 */
	final boolean isAuthorizedUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		if (host.equals(Uri.parse(AppConfig.apiUrl).getHost())) {
			return true;
		}
		return app.loginInfo != null && app.loginInfo.session != null
				&& app.loginInfo.session.public_url != null
				&& host.equals(Uri.parse(app.loginInfo.session.public_url).getHost());
	}

	private void addFavorite() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("content_type", contentType);
		params.put("content_id", articleId);
		params.put("url", url);
		UserApi.getInstance().addBookmark(params, new FavoriteCallback(this));
	}

	private void removeFavorite() {
		progressDialog.show();
		UserApi.getInstance().deleteBookmark(articleId, new UnfavoriteCallback(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window progress bar is driven by ArticleWebChromeClient.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setActionBarTitle("");
		url = getIntent().getStringExtra("url");
		contentType = getIntent().getStringExtra("content_type");
		articleId = getIntent().getIntExtra("article_id", 0);
		isFavorite = getIntent().getBooleanExtra("isFavorites", false);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		ArticleWebViewClient client = new ArticleWebViewClient(this);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(new ArticleWebChromeClient(this));
		if (url != null) {
			// Loaded through the client so the first page gets the same headers as the links.
			client.shouldOverrideUrlLoading(webView, url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only articles can be bookmarked.
		if ("article".equals(contentType)) {
			menu.add(0, 1, 0, isFavorite ? "取消收藏" : "收藏").setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			if (isFavorite) {
				removeFavorite();
			} else {
				addFavorite();
			}
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
