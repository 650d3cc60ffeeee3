/*
 * Shows one bound account with its logo and an unbind button in the action bar. It reads the
 * "isBand", "action" and "name" extras sent by MyBracelet. Unbinding posts the action code through
 * AuthAPI, and UnbindResultCallback closes the screen with is_band false. Leaving with the back
 * key instead returns the received bound flag unchanged, so the caller rewrites its state to what
 * it already was.
 */
package com.jalvelin.jalvelin.action.bracelet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.AuthAPI;

/**
 * 解除绑定手环的页面
 */
public class UnBundingAction extends NoticeSettingActivity {

    private ImageView braceletImage;
    /**
     * Holds the flag as received. Nothing in this class changes it, so the back-key result simply
     * repeats it.
     */
    private boolean isBand = false;
    /**
     * Package-private so that UnbindResultCallback can echo it in the result.
     */
    int action;
    private String bandName;

    /**
     * 初始化界面
     */
    private void initViews() {
        braceletImage = (ImageView) findViewById(R.id.bracelet_unbunding_image);
        isBand = getIntent().getBooleanExtra("isBand", false);
        action = getIntent().getIntExtra("action", 0);
        bandName = getIntent().getStringExtra("name");

        // 显示actionBar Title
        setActionBarTitle(bandName);

        // Codes 111 to 114 show bracelet logos and 115 to 117 show share-platform icons. Any other
        // code leaves the image unset.
        if(action == 113) {
            braceletImage.setImageResource(R.drawable.bong120);
        } else if(action == 111) {
            braceletImage.setImageResource(R.drawable.fitbit120);
        } else if(action == 112) {
            braceletImage.setImageResource(R.drawable.jawbone120);
        } else if(action == 114) {
            braceletImage.setImageResource(R.drawable.codoon120);
        } else if(action == 116) {
            braceletImage.setImageResource(R.drawable.ui_share_qq);
        } else if(action == 115) {
            braceletImage.setImageResource(R.drawable.ui_share_weibo);
        } else if(action == 117) {
            braceletImage.setImageResource(R.drawable.ui_share_wexin);
        }
    }

    /**
     * 发送解除绑定手环的请求
     */
    private void unbind() {
        // The dialog is dismissed by UnbindResultCallback whether the request succeeds or fails.
        progressDialog.show();
        AuthAPI.getInstance().unbindThirdParty(action, new UnbindResultCallback(this));
    }

    /**
     * 覆写返回键的处理
     */
    @Override
    public void onBackPressed() {
        // Returns RESULT_OK with the received flag even when no unbind happened. The home button
        // calls finish with no result instead, which MyBracelet ignores.
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("is_band", isBand);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_bracelet_unbunding_layout);

        initViews();
    }

    // 创建解绑按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu.FIRST is the id that onOptionsItemSelected matches to start the unbind.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "解绑").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == Menu.FIRST) {
            unbind();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "解绑视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "解绑视图");
    }
}
