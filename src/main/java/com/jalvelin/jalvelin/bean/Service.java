/*
 * Minimal serializable account record with only an id, a name and avatar fields.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

//仅用来给服务号账含好友使用的bean
public class Service implements Serializable{
    private static final long serialVersionUID = 7240917628713120655L;
    public int id;
    public String name;
    public String head_url;
    public int head_at;

}
