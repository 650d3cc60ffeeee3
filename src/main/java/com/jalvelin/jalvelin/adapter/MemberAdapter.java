/*
 * Fills a member list in which entries with role -1 act as section headers. Those rows show only
 * the header layout with the entry's name. Other rows show the member's name and avatar. Join
 * method, phone and payment status are filled only when the viewer is an admin, which the
 * constructor decides once from mode via Tools.isAdminRole. Views are cached in a
 * MemberManagerViewHolder kept as the row's tag. Each avatar first gets a gender default and then
 * loads through MemberAvatarLoadingListener.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.MemberBean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

public class MemberAdapter extends BaseAdapter {

	public NoticeSettingActivity activity = null;
	public ArrayList<MemberBean> members = null;
	/**
	 * Fixed at construction, so a change of the viewer's role needs a new adapter.
	 */
	private boolean viewerIsAdmin = false;
	public MemberAdapter(NoticeSettingActivity activity, ArrayList<MemberBean> members, int mode) {
		this.activity = activity;
		this.members = members;
		viewerIsAdmin = Tools.isAdminRole(mode);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers reach members through the public members list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MemberManagerViewHolder vh;

		if (convertView == null) {
			vh = new MemberManagerViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.member_adapter_item, null);
			// The holder is tagged before its fields are set; this works because the tag refers to
			// the same object that is filled in below.
			convertView.setTag(vh);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.avatar = (SYNCImageView) convertView.findViewById(R.id.image);
			vh.joinInfo = (TextView) convertView.findViewById(R.id.fangs);
			vh.payStatus = (TextView) convertView.findViewById(R.id.fengshu);
			vh.phone = (TextView)convertView.findViewById(R.id.phone);
			vh.headerTitle = (TextView)convertView.findViewById(R.id.top_title_textview);
			vh.headerLayout = (LinearLayout)convertView.findViewById(R.id.top_title_layout);
			vh.contentLayout = (RelativeLayout)convertView.findViewById(R.id.contentlayout);
		} else {
			vh = (MemberManagerViewHolder) convertView.getTag();
		}
		// A role of -1 marks a header entry. Its name becomes the section title and the content
		// layout is hidden, so none of the member fields are written for it.
		if(members.get(position).role==-1){
			vh.headerLayout.setVisibility(View.VISIBLE);
			vh.contentLayout.setVisibility(View.GONE);
			vh.headerTitle.setText(members.get(position).name);
		}else{
			vh.headerLayout.setVisibility(View.GONE);
			vh.contentLayout.setVisibility(View.VISIBLE);
			vh.name.setText(""+members.get(position).name);
			// viewerIsAdmin is the same for every row, so for a non-admin viewer these three
			// fields are never written and keep the layout's initial text.
			if (viewerIsAdmin) {
				// For join_type "qq" and users_count 2, toDisplayName gives "QQ", and the text
				// becomes "QQ报名(2人)".
				if(members.get(position).activity_member!=null&&members.get(position).activity_member.join_type!=null)
				vh.joinInfo.setText(toDisplayName(members.get(position).activity_member.join_type)
						+ "报名("
						+ members.get(position).activity_member.users_count
						+ "人)");
				else
				vh.joinInfo.setText("");
				// The phone is shown only when the member has an activity_member entry, but the
				// number itself comes from the member's mobile.
				if(members.get(position).activity_member!=null)
				vh.phone.setText(members.get(position).mobile);
				else
				vh.phone.setText("");
				// A null pay_method hides the status. The values "alipay", "balance" and "weixin"
				// get their own labels, and any other non-null value shows the unpaid label.
				if(members.get(position).activity_member!=null&&members.get(position).activity_member.pay_method!=null){
					if(members.get(position).activity_member.pay_method!=null&&members.get(position).activity_member.pay_method.equals("alipay")){
						vh.payStatus.setVisibility(View.VISIBLE);
						vh.payStatus.setText("支付宝支付");
					}else if(members.get(position).activity_member.pay_method!=null&&members.get(position).activity_member.pay_method.equals("balance")){
						vh.payStatus.setVisibility(View.VISIBLE);
						vh.payStatus.setText("余额支付");
					}else if(members.get(position).activity_member.pay_method!=null&&members.get(position).activity_member.pay_method.equals("weixin")){
						vh.payStatus.setVisibility(View.VISIBLE);
						vh.payStatus.setText("微信支付");
					}else{
						vh.payStatus.setVisibility(View.VISIBLE);
						vh.payStatus.setText("未支付");
					}
				}else{
					vh.payStatus.setText("");
					vh.payStatus.setVisibility(View.GONE);
				}
			}
			// 设置默认图片
			Tools.setDefaultPhoto(vh.avatar, members.get(position).gender);
			// 设置头像
			loadAvatar(vh.avatar, members.get(position).head_url,
					members.get(position).gender);
		}
		
		
		return convertView;
	}

	/**
	 * Maps join_type codes to display text: "weixin" and "wx_mp" get fixed labels, and "app" and
	 * "qq" are upper-cased, e.g. "app" becomes "APP". Any other value is returned unchanged. The
	 * argument must be non-null, which getView checks before calling.
	 */
	private String toDisplayName(String s) {
		if (s.equals("weixin")) {
			s = "微信";
		} else if (s.equals("wx_mp")) {
			s = "公众号";
		} else if (s.equals("app") || s.equals("qq")) {
			s = s.toUpperCase();
		}
		return s;
	}

	/**
	 * The URL is stored as the view's tag before loading. The listener also gets the view and
	 * gender so that a failed load can restore the gender default.
	 */
	private void loadAvatar(SYNCImageView view, String url, String gender) {
		view.setTag(url);
		int side = Tools.dpToPx(activity, activity.getResources()
				.getDimensionPixelSize(R.dimen.item_avatar));
		view.displayImage(url, new MemberAvatarLoadingListener(this, view, gender, url), side);
	}

}
