/*
 * Loads the topic's circle, shows its head image, and reveals the edit and delete menu items when
 * the signed-in user created the circle.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 圈子信息加载回调
 */
class TopicTeamInfoCallback implements ResultCallback {

	final TopicViewAction topicView;

    TopicTeamInfoCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.team = BeanTools.json2TeamInfo(data);
		topicView.teamHeadImage.displayRoundedImage(topicView.team.head_url, null,
				topicView.getResources().getDimensionPixelSize(R.dimen.avatar_medium_width));
		// 圈子创建者显示编辑和删除菜单
		if (!(topicView.app.peopleInfo == null)) {
			// A match of creator id and user id shows both items; nothing here hides them again.
			if (topicView.team.created_by.id == topicView.app.peopleInfo.id) {
				topicView.editMenuItem.setVisible(true);
				topicView.deleteMenuItem.setVisible(true);
			}
		}
	}

	@Override
	public void onError(SPError error) {
	}
}
