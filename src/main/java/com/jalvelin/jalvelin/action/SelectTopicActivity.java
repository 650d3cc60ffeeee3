/*
 * Lets the user pick a topic by tapping a list row or by typing a name and pressing save, and
 * hands it back to the caller as the "topic" extra with RESULT_OK before finishing. Typed text is
 * watched by a TopicTextWatcher, and topic searches go through StatusAPI with a callback built on
 * this activity.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.bean.Topic;

import java.util.ArrayList;

public class SelectTopicActivity extends NoticeSettingActivity implements AdapterView.OnItemClickListener{

	private ListView lvTopic;
	private EditText etTopic;
	
	TopicAdapter adapter;
	
	/**
	 * onItemClick reads the topic at the clicked position here, so this list must hold the rows
	 * the adapter currently shows.
	 */
	ArrayList<Topic> topic_list;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sp_activity_select_topic);
		initViews();
		createLimitBundle();
	}

	private void initViews() {
		setActionBarTitle("插入话题");

		lvTopic = (ListView) findViewById(R.id.topic_listview);
		adapter = new TopicAdapter(this);
		lvTopic.setAdapter(adapter);
		lvTopic.setOnItemClickListener(this);

		etTopic = (EditText) findViewById(R.id.topic_edit);
		etTopic.addTextChangedListener(new TopicTextWatcher(this));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sp_search_topic, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.

		int id = item.getItemId();

		switch (id) {
		case R.id.action_save:
			saveTopic();
			break;
		case android.R.id.home:
			this.finish();
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Package-private so helpers in this package can call it; the query goes to StatusAPI and the
	 * reply is handled by a SelectTopicLoadCallback built on this activity.
	 */
	void searchTopics(String search){
		StatusAPI.getInstance().searchTopics(search, new SelectTopicLoadCallback(this));
	}

	private void saveTopic(){
		String topic_text = etTopic.getText().toString();
		// Empty text shows a hint toast and keeps the screen open; otherwise the typed name is
		// returned under the same "topic" key that onItemClick uses.
		if(topic_text==null || topic_text.length()==0)
			showToast("请选择话题或则输入话题名称!");
		else{
			Intent i = new Intent();
			i.putExtra("topic", topic_text);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		i.putExtra("topic", topic_list.get(position).topic);
		setResult(RESULT_OK, i);
		finish();
	}

	private void createLimitBundle() {
		new Bundle().putInt("limit", 50);
	}
	
	

}
