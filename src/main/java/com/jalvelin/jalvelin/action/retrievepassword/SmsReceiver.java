/*
 * Broadcast receiver registered by RetrievePasswordWithMobile for incoming SMS. onReceive rebuilds
 * the messages from the intent's "pdus" extra through extractMessages, joins their bodies, strips
 * every non-digit and writes the first four remaining digits into the owner's code field. Any
 * exception, including a text with fewer than four digits, is caught and printed, and the field is
 * left unchanged.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsMessage;

import com.jalvelin.jalvelin.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
	final RetrievePasswordWithMobile owner;
	
	public SmsReceiver(RetrievePasswordWithMobile owner) {
		this.owner = owner;
	}

	public final SmsMessage[] extractMessages(Intent intent) {
		// Get the message PDUs
		Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
	
		// Each PDU arrives as an Object and is cast back to its byte array.
		byte[][] pduObjs = new byte[messages.length][];

		for (int i = 0; i < messages.length; i++) {
			pduObjs[i] = (byte[]) messages[i];
		}
		byte[][] pdus = new byte[pduObjs.length][];
		final int pduCount = pdus.length;
		SmsMessage[] msgs = new SmsMessage[pduCount];

		for (int i = 0; i < pduCount; i++) {
			pdus[i] = pduObjs[i];
			msgs[i] = SmsMessage.createFromPdu(pdus[i]);
		}

		return msgs;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
			try{
				SmsMessage[] messages = extractMessages(intent);

				// The parts are joined first, so the code is taken from the whole text.
				StringBuilder body = new StringBuilder();
				for (SmsMessage message : messages) {
					body.append(message.getDisplayMessageBody());
				}
				String content = body.toString();

				// Use the first four digits of the message as the verification code
				Pattern p = Pattern.compile("[^0-9]");
				Matcher m = p.matcher(content.toString());
				content = m.replaceAll("").trim();
				// Example: "code 4821, valid 5 minutes" becomes "48215", so "4821" is kept; with
				// fewer than four digits substring throws and the catch below handles it.
				content = content.toString().substring(0, 4);

				LogUtils.log("sms", content);

				if (content != null) {
					owner.codeEdit.setText(content);
					owner.codeEdit.setSelection(content.length());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
