package com.jalvelin.jalvelin.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.status.StatusCreatAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

/**
 * Handles the share dialog choice. which is the item index: 0 Weibo, 1 WeChat timeline, 2 QQ,
 * 3 a new status post.
 */
class SportsShareDialogListener implements DialogInterface.OnClickListener {
    final String text;
    final String path;
    final String content;
    final SportsDataAction sportsDataAction;

    SportsShareDialogListener(final SportsDataAction sportsDataAction, final String text, final String path, final String content) {
        this.sportsDataAction = sportsDataAction;
        this.text = text;
        this.path = path;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:// 新浪微博分享
                // Asks for a Sina binding when none exists or when isExpiringSoon is true for its
                // expires_in. Only otherwise does it share directly.
                if (sportsDataAction.peopleInfo.b_sina == null
                        || Tools.isExpiringSoon(sportsDataAction.peopleInfo.b_sina.expires_in)) {
                    Tools.showConfirmDialog(sportsDataAction, sportsDataAction.getString(R.string.bundle_alert_sina),
                            R.id.status_share_sina);
                } else {
                    sportsDataAction.shareToWeibo(text, path);
                }
                break;
            case 1:
                // Null is passed as the third argument.
                sportsDataAction.shareToWeChat(text, null, path);
                break;
            case 2:// QQ分享
                // Unlike the other options, QQ also receives content.
                sportsDataAction.shareToQq(text, content, path);
                break;
            case 3:
                // Opens status creation with the image path, type "user" and the current user's
                // id. The result returns under request code 10023.
                Intent intent = new Intent();
                intent.setClass(sportsDataAction.activity, StatusCreatAction.class);
                intent.putExtra("path", path);
                intent.putExtra("type", "user");
                intent.putExtra("target_id", SportsApplication.getInstance().peopleInfo.id);
                sportsDataAction.startActivityForResult(intent, 10023);
                break;
            // Any other index does nothing.
            default:
                break;
        }
    }

}
