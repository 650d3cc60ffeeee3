/*
 * Reacts to a tap on a member row. Rows with role -1, or taps when nobody is logged in, do
 * nothing. The user's own row, and taps by viewers with neither isAdmin nor isManager, go to
 * toView(null). Otherwise the bottom action bar slides up, and unless type is activity,
 * setManagerView is labelled for promoting or demoting the member.
 */
package com.jalvelin.jalvelin.action.event;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.R;

class MemberItemClickListener implements AdapterView.OnItemClickListener
{
	final MemberManagerAction action;
	
	MemberItemClickListener(MemberManagerAction action)
	{
		this.action = action;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows are offset by one from members. selectedMember is assigned before the checks, so it
		// changes even on taps that are then ignored.
		action.selectedMember = action.members.get(position - 1);
		if (action.selectedMember.role == -1 || action.app.loginInfo == null)
		{
			return;
		}
		action.selectedPosition = position - 1;
		if (action.selectedMember.id == action.app.loginInfo.user.id)
		{
			action.toView(null);
			return;
		}
		else if (action.isAdmin || action.isManager)
		{
			//显示底部操作栏
			Animation animation = AnimationUtils.loadAnimation(action.activity, R.anim.sp_register_choose_up);
			action.bottomLayout.startAnimation(animation);
			action.bottomLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			action.toView(null);
			return;
		}
		if ((!"activity".equals(action.type)))
		{
			// isAdmin is tested first. An admin tapping role 100 gets the cancel label and role 50
			// gets the set label, while a manager gets only the set label, for role 50.
			if (action.isAdmin && action.selectedMember.role == 100)
			{
				action.setManagerView.setText("取消管理员");
				action.setManagerView.setVisibility(View.VISIBLE);
			}
			else if (action.isAdmin && action.selectedMember.role == 50)
			{
				action.setManagerView.setText("设为管理员");
				action.setManagerView.setVisibility(View.VISIBLE);
			}
			else if (action.isManager)
			{
				if (action.selectedMember.role == 100 || action.selectedMember.role == 200)
				{
					action.toView(null);
				}
				else if (action.selectedMember.role == 50)
				{
					action.setManagerView.setText("设为管理员");
					action.setManagerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
