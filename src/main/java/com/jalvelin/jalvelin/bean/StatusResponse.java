/*
 * Holds one page of StatusBean entries together with its offset.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.bean.status.StatusBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *精彩 用户
 */
public class StatusResponse implements Serializable {
    public int offset;

    public ArrayList<StatusBean> statuses;
}
