package com.jalvelin.jalvelin.action;

/**
 * Web page opened from a push ("webpage" event, "url" extra). It is the article screen without an
 * article, so no bookmark menu is shown.
 */
public class MWebView extends ActicleInfoAction {
}
