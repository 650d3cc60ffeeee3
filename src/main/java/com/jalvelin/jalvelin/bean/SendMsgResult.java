/*
 * Result holder with a status string and a registration flag.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class SendMsgResult implements Serializable {
    public String status;// opened-已开通 unopened-未开通
    public boolean is_registered;// true:已经注册，false:未注册
}
