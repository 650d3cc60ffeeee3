/*
 * Lists conversation sources for the signed-in user. onCreate finds the list view, registers
 * MsgListReceiver for "com.jalvelin.chat" broadcasts and binds a MsgSourceAdapter to msgList.
 * onResume refills msgList from MessageDao each time the screen returns. A tap opens
 * SystemInfoAction or ChatAction for the source. A long press asks to delete it through
 * DeleteMsgListener, which calls reloadMsgSources afterwards.
 */
package com.jalvelin.jalvelin.action.msg;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.SystemInfoAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.profile.MyFriendAction;
import com.jalvelin.jalvelin.adapter.MsgSourceAdapter;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MsgListAction extends NoticeSettingActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private XListView listView;
    private MsgSourceAdapter adapter;
    /**
     * Package-visible so DeleteMsgListener can index it. The adapter holds this same list, so it
     * is changed in place and never reassigned.
     */
    List<MsgSourceInfo> msgList;
    private MsgListReceiver receiver;

    private void initView() {
        listView = (XListView) findViewById(R.id.msg_listview);

        // 接收消息的广播
        receiver = new MsgListReceiver(
                this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalvelin.chat");
        registerReceiver(receiver, filter);
    }

    private void initListView() {
        msgList = new ArrayList<MsgSourceInfo>();
        adapter = new MsgSourceAdapter(this, msgList);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Refills msgList in place and notifies the adapter. With no login the list is left empty.
     */
    public void reloadMsgSources() {
        msgList.removeAll(msgList);
        if(SportsApplication.getInstance().loginInfo!=null){  
       	 MessageDao msgDao = new MessageDao(this);
         List<MsgSourceInfo> msgSources = msgDao.getMsgSources(this,
                 SportsApplication.getInstance().peopleInfo.id);
         
         // Drops source_type 3 entries. The i-- keeps the element that shifted into slot i from
         // being skipped. For types [3,3,0]: i=0 removes one, i-- brings i back to 0, the second 3
         // is removed, and [0] is left.
         for(int i = 0;i<msgSources.size();i++){
        	 if (msgSources.get(i).source_type == 3) {
        		 msgSources.remove(i);
        		 i--;
             }
         }
         msgList.addAll(msgSources);
         adapter.notifyDataSetChanged();
       }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_msglist);
        setActionBarCustomView("消息", -1);
        // initView must run before initListView, which uses the listView that initView finds.
        initView();
        initListView();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sp_friends, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Only source_type -1 is marked read here and opened in SystemInfoAction. Every other type
        // goes to ChatAction, which receives the source as its extra.
        MsgSourceInfo msgInfo = msgList.get((int) id);
        if (msgInfo.source_type == -1) {
            MessageDao msgDao = new MessageDao(this);
            msgDao.markMsgSourceRead(this, msgInfo);
            Intent intent = new Intent(this, SystemInfoAction.class);
            intent.putExtra("msgsourceinfo", msgInfo);
            startActivity(intent);
            
        } else {
            Intent intent = new Intent(this, ChatAction.class);
            intent.putExtra("msgsourceinfo", msgInfo);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                                   int position, final long id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert);
        builder.setMessage("是否删除该记录？");
        builder.setPositiveButton(R.string.confirm, new DeleteMsgListener(this, id));
        builder.setNegativeButton(R.string.cancel, new MsgListCancelListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        // Returning true consumes the long press, so onItemClick is not fired as well.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.friends) {
            Intent friends = new Intent(this, MyFriendAction.class);
            friends.putExtra("chat", true);
            startActivity(friends);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page label as onPageStart, so the two calls pair up for this screen.
        StatService.onPageEnd(this, "消息列表视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up reads, deletions and new sources made on other
        // screens.
        reloadMsgSources();
        StatService.onPageStart(this, "消息列表视图");
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initView, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
