/*
 * Intercepts every link the binding page follows and always returns true, so the WebView never
 * navigates on its own. Callback URLs consumed by handleCallbackUrl replace the page with a blank
 * document. URLs on the same scheme and host as the starting "url" extra are reloaded with the
 * auth headers, and all other URLs load without them.
 */
package com.jalvelin.jalvelin.action.bracelet;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvelin.jalvelin.utils.LogUtils;

class BindingWebViewClient extends WebViewClient {
    final BindingAction activity;

    BindingWebViewClient(BindingAction activity){
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load instead of proceeding.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(activity.handleCallbackUrl(url)){
            String dataSting = new StringBuffer().append("<html>").append("<body>").append("</html>").append("</body>").toString();
            view.loadData(dataSting, "text/html", "UTF-8");
        }else if (isBindingHost(url)) {
            view.loadUrl(url, activity.headers);
        }else {
            view.loadUrl(url);
        }

        LogUtils.log("url", url);
        return true;
    }

    private boolean isBindingHost(String url) {
        String base = activity.getIntent().getStringExtra("url");
        if (base == null || url == null) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        Uri target = Uri.parse(url);
        return baseUri.getHost() != null && baseUri.getScheme() != null
                && baseUri.getHost().equalsIgnoreCase(target.getHost())
                && baseUri.getScheme().equalsIgnoreCase(target.getScheme());
    }

}
