/*
 * Applies a team topics response to the TopicListFragment that asked for it, converting each
 * element of the "topics" array with BeanTools.json2TopicByCode. Page 1 replaces the list, later
 * pages append, and the listener runs after the adapter refresh.
 */
package com.jalvelin.jalvelin.ui;

import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopicsCallback implements ResultCallback{
    final TopicListFragment owner;

    TopicsCallback(TopicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject data) {
        try {
            if(owner.page == 1){
                owner.topics.removeAll(owner.topics);
            }
            JSONArray array = data.getJSONArray("topics");

            // The blank view shows only for an empty first page.
            if(owner.page == 1 && array.length() == 0){
                owner.rootView.findViewById(R.id.blank).setVisibility(View.VISIBLE);
            }else{
                owner.rootView.findViewById(R.id.blank).setVisibility(View.GONE);
            }

            // Elements are converted one at a time in array order, so topics keep the response's
            // order.
            for(int i = 0 ; i< array.length() ; i ++){
                owner.topics.add(BeanTools.json2TopicByCode(array.getJSONObject(i)));
            }
            owner.adapter.notifyDataSetChanged();

            owner.listener.onListLoaded(owner.listView, owner.position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError error) {

    }
}
