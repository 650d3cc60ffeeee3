/*
 * Background thread that, when the XMPP connection is up, fetches the messages the server stored
 * while the user was offline, using Smack's OfflineMessageManager. It posts each one to the given
 * Handler as the obj of an android Message, so the handler's thread receives them in the
 * iterator's order. If the connection is down it does nothing, and an XMPPException only prints
 * its stack trace.
 */
package com.jalvelin.jalvelin.service;

import android.os.Handler;

import java.util.Iterator;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.OfflineMessageManager;

class OfflineMessageThread extends Thread
{
	final XMPPConnection         connection;
	final Handler             handler;
	final MsgService service;

	OfflineMessageThread(MsgService service, XMPPConnection connection, 
			Handler handler)
	{
		super();
		this.service = service;
		this.connection = connection;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		try
		{
			if (connection.isConnected())
			{
				OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);
				Iterator<Message> it = offlineMessageManager.getMessages();
				Message message;
				while (it.hasNext())
				{
					message = it.next();
					
					android.os.Message msg1 = handler.obtainMessage();
					msg1.obj = message;
					msg1.sendToTarget();
				}
			}
		} catch (XMPPException e)
		{
			e.printStackTrace();
		}
	}
}
