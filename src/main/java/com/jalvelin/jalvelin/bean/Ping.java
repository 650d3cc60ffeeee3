package com.jalvelin.jalvelin.bean;

import org.jivesoftware.smack.packet.IQ;

/**
 * XMPP 心跳包 (XEP-0199): an IQ get carrying <ping xmlns="urn:xmpp:ping"/>, sent to the server to
 * keep the connection alive. IQ's type is GET by default.
 */
public class Ping extends IQ {

	@Override
	public String getChildElementXML() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
