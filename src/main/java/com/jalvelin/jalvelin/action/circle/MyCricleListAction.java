/*
 * Hosts the user's team lists as three tabs, the fragments created with modes 0, 1 and 2, in a
 * pager that cannot be swiped. Tabs change only through the three buttons or the starting "tab"
 * extra. Each tab switch passes through onPageSelected, which recolours the buttons. A broadcast
 * receiver, registered in initViews and unregistered in onDestroy, forwards team join, quit and
 * update events to onTeamInfoReceived, which applies them to the first tab's fragment only. All
 * three fragments share the bottom layout, and only the third also gets the alert dot image.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.ActivityPagerAdapter;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.ui.CircleListFragment;
import com.jalvelin.jalvelin.receiver.TeamInfoListener;
import com.jalvelin.jalvelin.receiver.TeamInfoReceiver;
import com.jalvelin.jalvelin.widget.SportsViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCricleListAction extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, TeamInfoListener {

    private SportsViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Kept in pager order, so a button's index equals its page index. onPageSelected and the
     * initial colouring both rely on this.
     */
    private List<Button> tabButtons;

    private CircleListFragment teamListFragment;
    private ImageView involvedAlterImage;

    private LinearLayout bottomLayout;

    /**
     * Registered in initViews and unregistered in onDestroy. The null check there covers
     * destruction before registration.
     */
    TeamInfoReceiver teamReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBarTitle("圈子", "");
        setContentView(R.layout.ui_activity_my_cricle_list_layout);
        
        // Sets up the tab buttons, the pager and the broadcast receiver.
        initViews();
    }

    private Button mineButton, popularButton, involvedButton;

    private void initViews() {
        tabButtons = new ArrayList<Button>();
        mineButton = (Button) findViewById(R.id.circlelist_mine);
        popularButton = (Button) findViewById(R.id.circlelist_popular);
        involvedButton = (Button) findViewById(R.id.circlelist_involved);
        involvedAlterImage = (ImageView) findViewById(R.id.circlelist_involved_alter);
        bottomLayout = (LinearLayout) findViewById(R.id.my_cricle_bottom_layout);
        tabButtons.add(mineButton);
        tabButtons.add(popularButton);
        tabButtons.add(involvedButton);
        viewPager = (SportsViewPager) findViewById(R.id.pager);
        viewPager.setCanScroll(false);
        fragments = new ArrayList<Fragment>();
        initFragments();

        mineButton.setOnClickListener(this);
        popularButton.setOnClickListener(this);
        involvedButton.setOnClickListener(this);
        
        IntentFilter intentFilter = new IntentFilter();
        // These three action strings are the only ones onTeamInfoReceived dispatches on, so a new
        // action must be added both here and there.
        intentFilter.addAction("receiver_action_circle_join");
        intentFilter.addAction("receiver_action_circle_quit");
        intentFilter.addAction("receiver_action_circle_update");
        teamReceiver = new TeamInfoReceiver(this);
        registerReceiver(teamReceiver, intentFilter);
    }

    private void initFragments() {

        // The argument picks which list the fragment shows. Its position in fragments must match
        // the button order: mine, popular, involved.
        teamListFragment = CircleListFragment.newInstance(0);
        teamListFragment.setHeaderLayout(bottomLayout);
        CircleListFragment popularFragment = CircleListFragment.newInstance(1);
        popularFragment.setHeaderLayout(bottomLayout);
        CircleListFragment involvedFragment = CircleListFragment.newInstance(2);
        involvedFragment.setHeaderLayout(bottomLayout);
        // Only the involved tab gets the alert dot, which onClick hides when that tab is opened.
        involvedFragment.setNoticeDot(involvedAlterImage);
        fragments.add(teamListFragment);
        fragments.add(popularFragment);
        fragments.add(involvedFragment);

        ActivityPagerAdapter adapter = new ActivityPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps all the fragments alive, so each list keeps its
        // state across tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        // The starting tab comes from the "tab" extra and defaults to the first tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
        // With the default tab 0 the current item does not change, so no onPageSelected fires. The
        // current tab's text is coloured here instead.
        tabButtons.get(viewPager.getCurrentItem()).setTextColor(getResources().getColor(R.color.yellow));

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    /**
     * Puts the given team at the top of the first tab's list.
     */
    public void joinCircle(TeamInfoModel info) {
        teamListFragment.moveTeamToTop(info);
    }

    @Override
    public void onTeamInfoReceived(TeamInfoModel info, String action) {
        // Only the first tab's fragment is updated; the other two tabs are not told of the change.
        // An action other than these three is ignored.
        if (action.equals("receiver_action_circle_update")) {
            teamListFragment.updateTeam(info);
        } else if (action.equals("receiver_action_circle_join")) {
            joinCircle(info);
        }else if(action.equals("receiver_action_circle_quit")){
            teamListFragment.refreshAfterChange(info);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Example: selecting position 2 makes the third button yellow with the pressed line, and
        // the first two gray with the normal line.
        for (int i = 0; i < tabButtons.size(); i++) {
            if (i == position) {
                tabButtons.get(i)
                        .setTextColor(getResources().getColor(R.color.yellow));
                tabButtons.get(i).setBackgroundResource(
                        R.drawable.ui_tabline_pressed);
            } else {
                tabButtons.get(i)
                        .setTextColor(getResources().getColor(R.color.gray));
                tabButtons.get(i).setBackgroundResource(
                        R.drawable.ui_tabline_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The base class's handler runs first, and then the tab ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.circlelist_mine:
            viewPager.setCurrentItem(0);
            break;

        case R.id.circlelist_involved:
            viewPager.setCurrentItem(2);
            // Opening the involved tab hides its alert dot.
            involvedAlterImage.setVisibility(View.GONE);
            break;

        case R.id.circlelist_popular:
            viewPager.setCurrentItem(1);
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ui_menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.search:
            // The search screen starts without extras, and the item still falls through to the
            // base handler.
            startActivity(new Intent(this, SearchCircleAction.class));
            break;

        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onDestroy() {
        if (teamReceiver != null) {
            unregisterReceiver(teamReceiver);
        }
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same label.
        StatService.onPageEnd(this, "我的圈子列表视图");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的圈子列表视图");
    }
}
