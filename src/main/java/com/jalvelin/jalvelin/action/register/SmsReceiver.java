/*
 * Listens for incoming SMS for RegisterMobileAction and fills its code field. It rebuilds messages
 * from the intent's "pdus" extra and joins their bodies. It strips every non-digit and keeps the
 * first four digits. Any exception is caught and printed, leaving the field unchanged.
 */
package com.jalvelin.jalvelin.action.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsMessage;

import com.jalvelin.jalvelin.utils.LogUtils;

import java.util.regex.Pattern;

/**
 * 收到短信时自动填入验证码
 */
public class SmsReceiver extends BroadcastReceiver {
	
	final RegisterMobileAction registerAction;
	public SmsReceiver(RegisterMobileAction action) {
		this.registerAction = action;
	}
	
	/**
	 * Each element of "pdus" is cast to byte[] and parsed with the gsm SmsMessage.createFromPdu,
	 * keeping the original order.
	 */
	public final SmsMessage[] getSmsMessages(Intent intent) {
		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
		byte[][] pduObjs = new byte[messages.length][];
		for (int i = 0; i < messages.length; i++) {
			pduObjs[i] = (byte[]) messages[i];
		}
		byte[][] pdus = new byte[pduObjs.length][];
		int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];
		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}
		return msgs;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared explicitly because onReceive can be reached by any broadcast that
		// matches the receiver's filter.
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			try {
				SmsMessage[] messages = this.getSmsMessages(intent);
				// The parts are joined first, so the code is taken from the whole text.
				StringBuilder body = new StringBuilder();
				for (int i = 0; i < messages.length; i++) {
					SmsMessage message = messages[i];
					body.append(message.getDisplayMessageBody());
				}
				// 取短信中前4位数字作为验证码
				String code = Pattern.compile("[^0-9]").matcher(body.toString()).replaceAll("").trim()
						.toString().substring(0, 4);
				LogUtils.a("sms", code);
				if(code != null) {
					this.registerAction.codeInput.setText(code);
					// The cursor is placed at the end of the filled-in code.
					this.registerAction.codeInput.setSelection(code.length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
