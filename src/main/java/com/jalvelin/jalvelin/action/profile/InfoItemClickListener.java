/*
 * Routes taps on UserInformationEditAction's edit rows to editor screens. Each text field opens
 * EditInfoManagerAction with an f_action mode, an f_title caption, the current value and its own
 * request code, so results can be told apart. The hobby row opens SelectSportsAction with the
 * chosen sport ids instead.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoManagerAction;
import com.jalvelin.jalvelin.action.SelectSportsAction;

class InfoItemClickListener implements View.OnClickListener {

    final UserInformationEditAction action;

    InfoItemClickListener(UserInformationEditAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the profile has loaded, because the text-field branches read
        // current values from userInfo.
        if (action.userInfo != null) {
            switch (v.getId()) {
                // Mode and request code per field: name 4/101, gender 5/102, dob 2/103, height
                // 7/111, weight 8/112, slogan 1/104.
                case R.id.item_name:
                    Intent intent1 = new Intent(action, EditInfoManagerAction.class);
                    intent1.putExtra("f_action", 4);
                    intent1.putExtra("f_title", "姓名");
                    intent1.putExtra("name", action.userInfo.name);
                    action.startActivityForResult(intent1, 101);
                    break;
                case R.id.item_sex:
                    Intent intent = new Intent(action, EditInfoManagerAction.class);
                    intent.putExtra("f_action", 5);
                    intent.putExtra("f_title", "性别");
                    intent.putExtra("sex", action.userInfo.gender);
                    action.startActivityForResult(intent, 102);
                    break;
                case R.id.item_age:
                    Intent intent2 = new Intent(action, EditInfoManagerAction.class);
                    intent2.putExtra("f_action", 2);
                    intent2.putExtra("f_title", "年龄");
                    intent2.putExtra("birth", action.userInfo.dob);
                    action.startActivityForResult(intent2, 103);
                    break;
                case R.id.item_height:
                    Intent intent6 = new Intent(action, EditInfoManagerAction.class);
                    intent6.putExtra("f_action", 7);
                    intent6.putExtra("f_title", "身高");
                    // Height is passed under the 'birth' extra, the same key the age row uses, so
                    // only f_action and the request code differ from that case.
                    intent6.putExtra("birth", action.userInfo.height);
                    action.startActivityForResult(intent6, 111);
                    break;
                case R.id.item_weight:
                    Intent intent7 = new Intent(action, EditInfoManagerAction.class);
                    intent7.putExtra("f_action", 8);
                    intent7.putExtra("f_title", "体重");
                    // Weight is also sent under 'birth', with f_action 8 and request code 112.
                    intent7.putExtra("birth", action.userInfo.weight);
                    action.startActivityForResult(intent7, 112);
                    break;
                case R.id.item_sign:
                    Intent intent3 = new Intent(action, EditInfoManagerAction.class);
                    intent3.putExtra("f_action", 1);
                    intent3.putExtra("f_title", "签名");
                    intent3.putExtra("content", action.userInfo.slogan);
                    action.startActivityForResult(intent3, 104);
                    break;
                case R.id.item_hobby:
                    Intent intent4 = new Intent(action, SelectSportsAction.class);
                    // The hobby row passes the currently selected sport ids with is_radio false.
                    // It uses request code 1000 rather than the 1xx codes of the text fields.
                    intent4.putExtra("ids", action.sportIds);
                    intent4.putExtra("is_radio", false);
                    action.startActivityForResult(intent4, 1000);
                    break;
            }
        }
    }
}
