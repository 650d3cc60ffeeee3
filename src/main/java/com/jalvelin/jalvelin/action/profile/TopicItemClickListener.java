/*
 * Opens the topic view for a tapped row of the user's own topics list, passing the topic id as the
 * "tid" extra.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.bean.Topic;

class TopicItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TopicListFragment fragment;

    TopicItemClickListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Topic mTopic = fragment.topics.get(i - 1); // Offset since List View Head added.
        Intent intent = new Intent();
        // TopicViewAction locates the topic only by this id.
        intent.putExtra("tid", mTopic.id);
        intent.setClass(fragment.getActivity(), TopicViewAction.class);
        fragment.startActivity(intent);
    }
}
