/*
 * WebView client for article pages. It takes over every navigation, so URLs that
 * ActicleInfoAction's isAuthorizedUrl accepts are loaded with a bearer token and a custom
 * User-Agent. On a load error it stops loading and steps back in history.
 */
package com.jalvelin.jalvelin.action;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvelin.jalvelin.application.SportsApplication;

import java.util.HashMap;
import java.util.Map;

class ArticleWebViewClient extends WebViewClient {
    final ActicleInfoAction articleAction;

    ArticleWebViewClient(final ActicleInfoAction articleAction) {
        this.articleAction = articleAction;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Stopping before goBack halts the failed load, so the view returns to the previous page
        // instead of staying on the failing one.
        view.stopLoading();
        view.goBack();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Any exception here, such as a missing login session, is only logged; the URL is still
        // loaded with whatever headers were added before it.
        try {
            if (articleAction.isAuthorizedUrl(url)) {
                String accessToken = SportsApplication.getInstance().loginInfo.session.token_key;
                // Headers are added only when a non-blank token exists; otherwise the page loads
                // with an empty header map.
                if (accessToken != null && !accessToken.trim().equals("")) {
                    extraHeaders.put("Authorization", "Bearer " + accessToken);
                    // Format: "JalveLin/<deviceId> (<deviceModel>; <platform> <osVersion>;
                    // <language>)".
                    String ua = "JalveLin/" + SportsApplication.deviceId + " (" + SportsApplication.deviceModel + "; "
                            + SportsApplication.platform + " " + SportsApplication.osVersion + "; "
                            + SportsApplication.language + ")";
                    extraHeaders.put("User-Agent", ua);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.loadUrl(url, extraHeaders);
        // Returning true tells WebView that this client handled the navigation itself, since
        // loadUrl was already called with the headers.
        return true;
    }
}
