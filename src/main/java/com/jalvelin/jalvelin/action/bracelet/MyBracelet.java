/*
 * Lists the user's third-party bracelet accounts and shows each one as bound or unbound, based on
 * the shared peopleInfo. Tapping an unbound item opens BindingAction with that brand's auth URL,
 * and tapping a bound one opens UnBundingAction. Both screens report back an "action" code (111
 * Fitbit, 112 Jawbone, 113 Bong, 114 Codoon) plus an "is_band" flag. onActivityResult writes these
 * into peopleInfo before refreshing the labels. These codes must match the ones UnBundingAction
 * uses to pick its image.
 */
package com.jalvelin.jalvelin.action.bracelet;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.bean.BraceletDataBean;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.AppConfig;
import com.jalvelin.jalvelin.widget.SportItem;

public class MyBracelet extends BaseActivity implements View.OnClickListener {

    /**
     * The Moves and ledongli items are found and labelled but hidden in initViews, and neither has
     * a binding route here.
     */
    private SportItem fitbitItem, movesItem, ledongliItem, jawboneItem,
            bongItem, codoonItem;
    private PeopleInfo peopleInfo;

    /**
     * Uses request code 100. onActivityResult ignores request codes and relies only on the
     * returned "action" extra.
     */
    private void startBindingThirdPart(String urlPath, int bindAction, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, BindingAction.class);
        intent.putExtra("url", urlPath);
        intent.putExtra("title", title);
        intent.putExtra("action", bindAction);
        startActivityForResult(intent, 100);
    }

    /**
     * Uses request code 101. The bean must be non-null because its is_band is read here; onClick
     * only calls this after checking that.
     */
    private void startUnbinding(String name, int bindAction, BraceletDataBean braceletBean) {
        Intent intent = new Intent();
        intent.setClass(activity, UnBundingAction.class);
        intent.putExtra("name", name);
        intent.putExtra("action", bindAction);
        intent.putExtra("isBand", braceletBean.is_band);
        startActivityForResult(intent, 101);
    }

    /**
     * refreshBindingStatus runs right after the items are found and labelled, so every visible
     * item gets its status text before any click can happen.
     */
    private void initViews() {
        movesItem = (SportItem) findViewById(R.id.bracelet_moves);
        movesItem.setVisibility(View.GONE);
        ledongliItem = (SportItem) findViewById(R.id.bracelet_ledongli);
        ledongliItem.setVisibility(View.GONE);
        fitbitItem = (SportItem) findViewById(R.id.bracelet_fitbit);
        jawboneItem = (SportItem) findViewById(R.id.bracelet_jawbone);
        bongItem = (SportItem) findViewById(R.id.bracelet_bong);
        codoonItem = (SportItem) findViewById(R.id.bracelet_codoon);

        movesItem.setItem(R.drawable.moves48, "Moves");
        ledongliItem.setItem(R.drawable.ledongli48, "乐动力");
        fitbitItem.setItem(R.drawable.fitbit48, "Fitbit");
        jawboneItem.setItem(R.drawable.jawbone48, "UP by Jawbone");
        bongItem.setItem(R.drawable.bong48, "Bong");
        codoonItem.setItem(R.drawable.codoon48, "咕咚");

        refreshBindingStatus();

        movesItem.setOnClickListener(this);
        ledongliItem.setOnClickListener(this);
        fitbitItem.setOnClickListener(this);
        jawboneItem.setOnClickListener(this);
        bongItem.setOnClickListener(this);
        codoonItem.setOnClickListener(this);
    }

    /**
     * A bracelet counts as bound only if its bean exists and is_band is true. A null bean, as left
     * by onActivityResult after an unbind, shows 未绑定.
     */
    private void refreshBindingStatus() {
        if (peopleInfo.fitbit != null && peopleInfo.fitbit.is_band) {
            fitbitItem.setSportItemContent("已绑定");
        } else {
            fitbitItem.setSportItemContent("未绑定");
        }

        if (peopleInfo.moves != null && peopleInfo.moves.is_band) {
            movesItem.setSportItemContent("已绑定");
        } else {
            movesItem.setSportItemContent("未绑定");
        }

        if (peopleInfo.ledongli != null && peopleInfo.ledongli.is_band) {
            ledongliItem.setSportItemContent("已绑定");
        } else {
            ledongliItem.setSportItemContent("未绑定");
        }

        if (peopleInfo.jawbone != null && peopleInfo.jawbone.is_band) {
            jawboneItem.setSportItemContent("已绑定");
        } else {
            jawboneItem.setSportItemContent("未绑定");
        }

        if (peopleInfo.bong != null && peopleInfo.bong.is_band) {
            bongItem.setSportItemContent("已绑定");
        } else {
            bongItem.setSportItemContent("未绑定");
        }

        if (peopleInfo.codoon != null && peopleInfo.codoon.is_band) {
            codoonItem.setSportItemContent("已绑定");
        } else {
            codoonItem.setSportItemContent("未绑定");
        }
    }

    private void onLedongliClick() {
    }

    /**
     * Each bind URL is the secure API base plus "/1/auth/" and the brand name. The code passed
     * here comes back in BindingAction's result and selects the branch in onActivityResult.
     */
    private void startFitbitBinding() {
        startBindingThirdPart(AppConfig.apiUrlSecure + "/1/auth/fitbit", 111, "绑定Fitbit");
    }

    private void startJawboneBinding() {
        startBindingThirdPart(AppConfig.apiUrlSecure + "/1/auth/jawbone", 112, "绑定Jawbone");
    }

    private void startBongBinding() {
        startBindingThirdPart(AppConfig.apiUrlSecure + "/1/auth/bong", 113, "绑定Bong");
    }

    private void startCodoonBinding() {
        startBindingThirdPart(AppConfig.apiUrlSecure + "/1/auth/codoon", 114, "绑定咕咚");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && intent != null) {
            int action = intent.getIntExtra("action", 0);
            boolean isBand = intent.getBooleanExtra("is_band", false);
            if (action == 111) {
                // A missing bean is created first so the returned flags have somewhere to be
                // stored.
                if (peopleInfo.fitbit == null) {
                    peopleInfo.fitbit = new BraceletDataBean();
                }
                peopleInfo.fitbit.is_band = isBand;
                // Neither BindingAction nor UnBundingAction puts "auto_sync", so for their results
                // the existing value is kept.
                if (intent.hasExtra("auto_sync")) {
                    peopleInfo.fitbit.auto_sync = intent.getBooleanExtra("auto_sync", false);
                }
                // An unbound result drops the whole bean, including auto_sync. Later checks then
                // see null rather than a bean whose is_band is false.
                if (isBand == false) {
                    peopleInfo.fitbit = null;
                }
            } else if (action == 114) {
                if (peopleInfo.codoon == null) {
                    peopleInfo.codoon = new BraceletDataBean();
                }
                peopleInfo.codoon.is_band = isBand;
                if (intent.hasExtra("auto_sync")) {
                    peopleInfo.codoon.auto_sync = intent.getBooleanExtra("auto_sync", false);
                }
                if (isBand == false) {
                    peopleInfo.codoon = null;
                }
            } else if (action == 113) {
                if (peopleInfo.bong == null) {
                    peopleInfo.bong = new BraceletDataBean();
                }
                peopleInfo.bong.is_band = isBand;
                if (intent.hasExtra("auto_sync")) {
                    peopleInfo.bong.auto_sync = intent.getBooleanExtra("auto_sync", false);
                }
                if (isBand == false) {
                    peopleInfo.bong = null;
                }
            } else if (action == 112) {
                if (peopleInfo.jawbone == null) {
                    peopleInfo.jawbone = new BraceletDataBean();
                }
                peopleInfo.jawbone.is_band = isBand;
                if (intent.hasExtra("auto_sync")) {
                    peopleInfo.jawbone.auto_sync = intent.getBooleanExtra("auto_sync", false);
                }
                if (isBand == false) {
                    peopleInfo.jawbone = null;
                }
            }
            refreshBindingStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Clicks on the hidden Moves item have no case and
        // reach the default branch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bracelet_ledongli:
                onLedongliClick();
                break;
            // The choice between unbinding and binding uses the same null and is_band test as
            // refreshBindingStatus, so the label shown and the screen opened always agree.
            case R.id.bracelet_fitbit:
                // 手环解绑
                if (peopleInfo.fitbit != null && peopleInfo.fitbit.is_band)
                    startUnbinding("Fitbit", 111, peopleInfo.fitbit);
                    // 手环绑定
                else {
                    startFitbitBinding();
                }
                break;
            // The name passed here becomes UnBundingAction's action bar title, including its
            // leading space.
            case R.id.bracelet_jawbone:
                // 手环解绑
                if (peopleInfo.jawbone != null && peopleInfo.jawbone.is_band)
                    startUnbinding(" UP by Jawbone", 112, peopleInfo.jawbone);
                    // 手环绑定
                else {
                    startJawboneBinding();
                }
                break;
            case R.id.bracelet_bong:
                // 手环解绑
                if (peopleInfo.bong != null && peopleInfo.bong.is_band)
                    startUnbinding("Bong", 113, peopleInfo.bong);
                    // 手环绑定
                else {
                    startBongBinding();
                }
                break;
            case R.id.bracelet_codoon:
                // 手环解绑
                if (peopleInfo.codoon != null && peopleInfo.codoon.is_band)
                    startUnbinding("咕咚", 114, peopleInfo.codoon);
                    // 手环绑定
                else {
                    startCodoonBinding();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_my_bracelet_layout);
        showActionBarTitle("我的手环", null);
        // Assigned by reference, so the updates in onActivityResult also change
        // app.peopleInfo. It must be non-null before initViews runs
        // refreshBindingStatus.
        peopleInfo = app.peopleInfo;

        // peopleInfo must be assigned before this call, because refreshBindingStatus dereferences
        // it.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的手环视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的手环视图");
    }
}
