/*
 * Loads a circle's details into the management screen's editable fields, or closes the screen with
 * a toast if the load fails.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 加载圈子信息回调
 */
class CircleInfoCallback implements ResultCallback {
    final CircleManager manager;
    CircleInfoCallback(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(SPError error) {
        // The dialog is dismissed only if it is still showing, so one already closed elsewhere is
        // left alone.
        if (manager.progressDialog.isShowing()) {
            manager.progressDialog.dismiss();
        }
        manager.showToast("获取圈子信息异常");
        manager.finish();
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (manager.progressDialog.isShowing()) {
            manager.progressDialog.dismiss();
        }
        // The parsed circle replaces manager.circle, and every field below is filled from this new
        // object.
        manager.circle = BeanTools.json2TeamInfo(data);
        manager.headImage.displayRoundedImage(manager.circle.head_url, null,
                manager.getResources().getDimensionPixelSize(R.dimen.avatar_big_width));
       //填充圈子信息
       manager.nameEdit.setText(manager.circle.name);
       // Places the cursor after the last character of the name, for example at index 5 for a
       // five-character name.
       manager.nameEdit.setSelection(manager.circle.name.length());
       manager.descEdit.setText(manager.circle.description);
       // The public and approval switches are set through the manager rather than directly.
       manager.setPublicChecked(manager.circle.is_public);//设置公开或私密
       manager.setApproveChecked(manager.circle.need_approve);//是否需要验证
    }
}
