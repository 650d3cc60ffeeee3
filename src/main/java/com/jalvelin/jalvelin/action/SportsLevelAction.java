/*
 * Lets the user pick one of three roles for a SportsModel and hands the edited model back. The
 * model arrives as "data" inside the "data" bundle extra, together with a list position. Each
 * selection change sets role from the checked radio button's tag. The save item returns the model
 * and position with result code 101, and the home button closes without a result.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.SportsModel;

/**
 * 编辑运动的角色权限
 * 
 */
public class SportsLevelAction extends NoticeSettingActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Indexed by role, so role must be 0, 1 or 2 when the screen opens.
     */
    private final static int roleIds[] = { R.id.sports_level_role_1, R.id.sports_level_role_2, R.id.sports_level_role_3 };

    private RadioGroup      radioGroup     = null;

    private int             role           = 0;

    private SportsModel     sportsModel    = null;

    private int             position       = 0;

    private void initViews() {
        sportsModel = (SportsModel) getIntent().getBundleExtra("data").getSerializable("data");
        role = sportsModel.role;
        position = getIntent().getIntExtra("position", 0);
        radioGroup = (RadioGroup) findViewById(R.id.sports_level_role_group);
        // The listener is set before the initial check, so checking the saved role's button fires
        // onCheckedChanged and role is then taken from that button's tag.
        radioGroup.setOnCheckedChangeListener(SportsLevelAction.this);
        ((RadioButton) findViewById(roleIds[role])).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 获取新选中的RadioButton的Id
        int CheckedRadioButtonId = group.getCheckedRadioButtonId();
        // 获取新选中的RadioButton的Tag
        String text = "" + ((RadioButton) activity.findViewById(CheckedRadioButtonId)).getTag();
        int type = 0;
        try {
            type = Integer.parseInt(text);
        } catch (NumberFormatException e) {

        }
        if (group == radioGroup) {
            role = type;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_sports_level_layout);
        setActionBarTitle("编辑权限");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 监听ActionBar里的菜单项点击和Home按钮点击
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", sportsModel);
            // The chosen role is written into the model only on save; leaving through home
            // discards it.
            sportsModel.role = role;
            intent.putExtra("data", bundle);
            intent.putExtra("position", position);
            setResult(101, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
