/*
 * Forwards page load progress from the article WebView to ActicleInfoAction.
 */
package com.jalvelin.jalvelin.action;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ArticleWebChromeClient extends WebChromeClient {
    final ActicleInfoAction articleAction;

    ArticleWebChromeClient(final ActicleInfoAction articleAction) {
        this.articleAction = articleAction;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // WebView reports 0 to 100, so scaling by 1000 gives 0 to 100000; for example, 45 becomes
        // 45000.
        articleAction.setProgress(progress * 1000);
    }
}
