/*
 * Receives the vote, unvote, delete and resend taps from status rows, each with the row's
 * StatusBean and the tapped view.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.status.StatusBean;

public interface StatusActionCallback {
	public void vote(StatusBean bean, View view);
	public void unvote(StatusBean bean, View view);
	public void deleteStatus(StatusBean bean, View view);
	public void resendStatus(StatusBean bean, View view);
}
