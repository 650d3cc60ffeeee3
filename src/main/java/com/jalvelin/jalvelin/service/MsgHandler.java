/*
 * Handler that takes the Smack Message in msg.obj and passes its body and the packet to
 * MsgService.dispatchMessage, printing any exception instead of throwing it.
 */
package com.jalvelin.jalvelin.service;

import android.os.Handler;
import android.os.Message;

class MsgHandler extends Handler {

MsgHandler(MsgService service)
{
    super();
  this.service = service;
}

@Override
public void handleMessage(Message msg)
{
    try
    {
        org.jivesoftware.smack.packet.Message m = (org.jivesoftware.smack.packet.Message)msg.obj;
        service.dispatchMessage(m.getBody(), m);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}

final MsgService service;
}
