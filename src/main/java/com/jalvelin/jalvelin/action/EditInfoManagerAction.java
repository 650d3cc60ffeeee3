/*
 * Hosts one fragment for editing a single profile value, chosen by the "f_action" extra, with the
 * screen title taken from "f_title". createFragment maps codes 1 to 8 to fragments, and
 * showFragment puts the chosen one into ll_fragment and keeps it as currentFragment. The Save item
 * (id 1) calls currentFragment.onConfirm, so saving is done by the fragment itself. An unknown or
 * missing code, which defaults to -1, shows no fragment, and Save then does nothing.
 */
package com.jalvelin.jalvelin.action;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.ui.AgeEditFragment;
import com.jalvelin.jalvelin.ui.ContentEditFragment;
import com.jalvelin.jalvelin.ui.EditUserSexAction;
import com.jalvelin.jalvelin.ui.JobEditFragment;
import com.jalvelin.jalvelin.ui.NameEditFragment;
import com.jalvelin.jalvelin.ui.NumberEditFragment;
import com.jalvelin.jalvelin.ui.PrivacyStateFragment;

/**
 * 修改信息的管理
 */
public class EditInfoManagerAction extends NoticeSettingActivity {
	/** 传递过来的action */
	private int actionType;
	/** 需要传递过来的title */
	private String title;
	/** 当前的Fragment */
	private EditInfoBaseFragment currentFragment;

	/**
	 * 点击事件
	 */
	private View.OnClickListener firstClickListener = new EditInfoFinishClickListener(
			this);
	private View.OnClickListener secondClickListener = new EditInfoBackClickListener(
			this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 初始化传递过来需要的参数
		createFragment(actionType);
		showActionBarTitle(title, null);
	}

	/**
	 * 添加需要显示的Fragment
	 * 
	 * @param action
	 *            编辑类型
	 */
	private void createFragment(int action) {
		EditInfoBaseFragment fragment = null;
		// Codes 7 and 8 both build a NumberEditFragment from the "birth" extra; any other code
		// leaves fragment null.
		switch (action) {
		case 1:
			fragment = new ContentEditFragment();
			break;
		case 2:
			fragment = new AgeEditFragment();
			break;
		case 3:
			fragment = new JobEditFragment();
			break;
		case 4:
			fragment = new NameEditFragment();
			break;
		case 5:
			fragment = new EditUserSexAction();
			break;
		case 6:
			fragment = new PrivacyStateFragment();
			break;
		case 7:
			fragment = new NumberEditFragment(getIntent().getStringExtra("birth"));
			break;
		case 8:
			fragment = new NumberEditFragment(getIntent().getStringExtra("birth"));
			break;
		}
		// A null fragment is passed on and ignored by showFragment, so currentFragment keeps its
		// previous value, here null.
		showFragment(fragment);
	}

	/**
	 * 显示Fragment
	 */
	private void showFragment(EditInfoBaseFragment fragment) {
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.ll_fragment, fragment);
			// Stored together with the replace so that saveFragment always reaches the fragment
			// now on screen.
			currentFragment = fragment;
			fragmentTransaction.commit();
		}
	}

	/**
	 * 通知当前Fragment保存
	 */
	final void saveFragment() {
		// Null when no fragment was created, so Save is silently ignored.
		if (currentFragment != null) {
			currentFragment.onConfirm();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_user_info_edit_manager);
		// 得到输出参数
		actionType = getIntent().getIntExtra("f_action", -1);
		title = getIntent().getStringExtra("f_title");
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "保存").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			saveFragment();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}
