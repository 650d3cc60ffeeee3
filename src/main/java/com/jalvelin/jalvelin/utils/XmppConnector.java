/*
 * Builds a Smack ConnectionConfiguration for one host and port, opens the socket and returns the
 * connection; logging in is the caller's next step.
 */
package com.jalvelin.jalvelin.utils;

import android.app.Activity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 连接 IM（XMPP）服务器，返回已连接、尚未登录的连接。
 * 登录时不自动发送上线状态：MsgService 先取离线消息，再自己发送 Presence。
 */
public class XmppConnector {

	public static XMPPConnection connect(Activity activity, String host, int port)
			throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port);
		// No TLS negotiation is attempted, while SASL authentication stays enabled for login.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(true);
		config.setSendPresence(false);
		config.setReconnectionAllowed(true);
		XMPPConnection connection = new XMPPConnection(config);
		// connect throws XMPPException when the server cannot be reached, so the log line is
		// written only on success.
		connection.connect();
		LogUtils.log("xmpp", "connected to " + host + ":" + port);
		return connection;
	}
}
