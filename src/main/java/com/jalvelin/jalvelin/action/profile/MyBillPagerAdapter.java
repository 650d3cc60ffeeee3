/*
 * Supplies the two pages of MyBillDetailAction. Index 0 builds a ProfileFragment for the circle
 * account and any other index an OrderListFragment for event bills, both with the action's teamId
 * and userId.
 */
package com.jalvelin.jalvelin.action.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class MyBillPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public MyBillPagerAdapter(MyBillDetailAction mybilldetailaction, FragmentManager fragmentManager) {
        super(fragmentManager);
        action = mybilldetailaction;
    }

    @Override
    public int getCount() {
        // The fixed count of 2 matches the two branches in getItem.
        return 2;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0)
            return new ProfileFragment("圈子账户", action.teamId, action.userId);
        else
            return new OrderListFragment("活动账单", action.teamId, action.userId);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The modulo keeps any index inside the titles array, and the title is shown in upper
        // case.
        return MyBillDetailAction.titles[i % MyBillDetailAction.titles.length].toUpperCase();
    }

    final MyBillDetailAction action;
}
