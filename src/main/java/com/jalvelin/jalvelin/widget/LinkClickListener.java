/*
 * Handles clicks on a BannerAdView. The image follows the banner's redirect_url, and the close
 * button removes the banner.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.ActicleInfoAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.utils.Tools;

import java.net.MalformedURLException;
import java.net.URL;

class LinkClickListener implements View.OnClickListener {
    final BannerAdView holder;

    LinkClickListener(BannerAdView view) {
        holder = view;
    }

    @Override
    public void onClick(View v) {
    	
        if (v == holder.mImage) {
            try {
                // Used only as a check. An address that java.net.URL accepts opens
                // ActicleInfoAction with that address in the url extra. Anything else throws
                // MalformedURLException and is handled below.
                new URL(holder.mBanner.redirect_url);
                Intent intent  = new Intent();
                intent.putExtra("url",holder.mBanner.redirect_url);
                intent.setClass(holder.mContext, ActicleInfoAction.class);
                holder.mContext.startActivity(intent);
                
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                String tmpdata = holder.mBanner.redirect_url;
                String[] datas = tmpdata.split("/");
                try{
                	String tpString = datas[3].contains("?")?datas[3].split("\\?")[0]:datas[3];
                	Tools.openTargetPage(holder.mContext, datas[2], tpString);
                }
                catch(Exception e2){
                	e2.printStackTrace();
                	 ((NoticeSettingActivity)holder.mContext).showToast("url异常"+holder.mBanner.redirect_url);
                }
            }

        } else if (v == holder.mCloseButton) {
            holder.removeSelf();
        }
    }
}
