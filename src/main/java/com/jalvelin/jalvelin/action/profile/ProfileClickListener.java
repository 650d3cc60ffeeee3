/*
 * Dispatches taps on the account settings rows of AccessAction by view id. Editing rows open an
 * editor screen, either for a result keyed by request code or as a plain start. The QQ, Sina and
 * WeChat rows bind or unbind an account depending on whether userInfo already holds that binding.
 * The bracelet row opens MyBracelet.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.BundleMobileAction;
import com.jalvelin.jalvelin.action.ChangePwdAction;
import com.jalvelin.jalvelin.action.EditInfoManagerAction;
import com.jalvelin.jalvelin.action.bracelet.MyBracelet;

class ProfileClickListener implements View.OnClickListener {
    final AccessAction owner;

    ProfileClickListener(AccessAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rlUserName: //用户名修改
                if (true) {
                    Intent intent = new Intent(owner, EditInfoManagerAction.class);
                    intent.putExtra("f_action", 4);
                    intent.putExtra("name", owner.userInfo.name);
                    intent.putExtra("input_type", 1);
                    // The edited name comes back to the owner's onActivityResult under request
                    // code 101. The mobile and QQ-number rows use 102 and 104 the same way.
                    owner.startActivityForResult(intent, 101);
                }
                break;
            case R.id.rlMobileNumber://手机号修改
                if (true) {
                    Intent intent = new Intent(owner, BundleMobileAction.class);
                    intent.putExtra("mobile", owner.userInfo.mobile);
                    owner.startActivityForResult(intent, 102);
                }
                break;
            case R.id.rlQQNumber:
                if (true) {
                    Intent intent = new Intent(owner, ActivityQQBind.class);
                    intent.putExtra("qq", owner.userInfo.qq_number);
                    owner.startActivityForResult(intent, 104);

                }
                break;
            case R.id.edit_user_info:
                // The editor opens only once userInfo has loaded. The whole user object travels as
                // a Serializable inside a Bundle under "data".
                if (owner.userInfo != null) {
                    Intent intent = new Intent(owner.activity, UserInformationEditAction.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", owner.userInfo);
                    intent.putExtra("data", bundle);
                    owner.startActivity(intent);
                }
                break;
            case R.id.rlUpdatePwd:
                if (owner.userInfo != null) {
                    Intent intent = new Intent(owner, ChangePwdAction.class);
                    // has_password is passed so the password screen knows whether a password
                    // already exists.
                    intent.putExtra("has_password", owner.userInfo.has_password);
                    owner.startActivity(intent);
                }
                break;
            case R.id.bundle_bracelet:

                // The bracelet screen needs no user data, so it opens without a userInfo check.
                Intent intent = new Intent(owner.activity, MyBracelet.class);
                owner.startActivity(intent);

                break;
            case R.id.rlQQ:
                // All three social rows work alike: a null binding field starts the bind flow;
                // otherwise unbindAccount gets a display name and a per-service code (116 QQ, 115
                // Sina, 117 WeChat).
                if (owner.userInfo.b_qq == null) {
                    owner.bindQq();
                } else {
                    owner.unbindAccount("QQ", 116, false);
                }
                break;
            case R.id.rlSina:
                if (owner.userInfo.b_sina == null) {
                    owner.bindSina();
                } else {
                    owner.unbindAccount("新浪微博", 115, false);
                }
                break;
            case R.id.rlWx:
                if (owner.userInfo.b_weixn == null) {
                    owner.bindWeixin();
                } else {
                    owner.unbindAccount("微信", 117, false);
                }
                break;
        }

    }
}
