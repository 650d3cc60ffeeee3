/*
 * Shows a list of ActivityBean events, one reused row each, with a holder cached in the view tag.
 * getView fills in the name, the start time and a status label worked out from the start and end
 * times. It also sets the paid marker, sport names, image, verified and canceled markers, address,
 * distance, price and member and comment counts. The filter code stored by setFilterType decides
 * whether the title line and the role icon are updated. updateMemberIcon picks the role icon from
 * the member's role.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.DateUtils;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({ "SimpleDateFormat", "ResourceAsColor" })
public class EventListAdapter extends BaseAdapter {
	private List<ActivityBean> activities;
	private LayoutInflater inflater;
	private Activity activity;
	// dateFormat parses the local time string from UtcTimeUtils.formatUtcToLocal. shortDateFormat
	// shows it as year/month/day hour:minute, without seconds.
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat shortDateFormat = new SimpleDateFormat(
			"yyy/MM/dd HH:mm");
	// 0 matches none of the filter codes checked in getView, so until setFilterType is called the
	// title and role updates are skipped.
	private int filterType = 0;

	public EventListAdapter(Activity activity, List<ActivityBean> list) {
		inflater = LayoutInflater.from(activity);
		activities = list;
		this.activity = activity;
	}

	public void setFilterType(int type) {
		filterType = type;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Entries with id -1 report view type 0 and all others type 1, so the list recycles rows
		// only between entries of the same kind.
		if (activities.get(position).id == -1) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ActivityViewHolder holder;
		// New rows inflate ui_events_list_item and look up every child view once; recycled rows
		// take the holder from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.ui_events_list_item, null);
			holder = new ActivityViewHolder(this);
			holder.headImage = (SYNCImageView) view.findViewById(R.id.head);
			holder.cancelText = (TextView) view.findViewById(R.id.listview_canle_text);
			holder.cancelLayout = (RelativeLayout) view.findViewById(R.id.canle_layout);
			holder.verifiedImage = (ImageView) view.findViewById(R.id.renz_imageview);
			holder.roleImage = (ImageView) view
					.findViewById(R.id.events_list_item_imageview);
			holder.nameText = (TextView) view.findViewById(R.id.name);
			holder.timeText = (TextView) view.findViewById(R.id.time);
			holder.addressText = (TextView) view.findViewById(R.id.address);
			holder.distanceText = (TextView) view.findViewById(R.id.distance);
			holder.priceText = (TextView) view.findViewById(R.id.price);
			holder.statusText = (TextView) view.findViewById(R.id.rport_time);
			holder.commentCountText = (TextView) view.findViewById(R.id.activity_discuss_count);
			holder.joinCountText = (TextView) view.findViewById(R.id.activity_join_count);
			holder.sportTypeText = (TextView) view.findViewById(R.id.activity_item_sport_type);
			holder.titleText = (TextView) view.findViewById(R.id.events_list_item_title);
			holder.payStateText = (TextView) view.findViewById(R.id.activity_discuss_apliy);
			view.setTag(holder);
		} else {
			holder = (ActivityViewHolder) view.getTag();
		}

		Locationbean location = activities.get(position).location;
		ActivityBean activity = activities.get(position);
		// The head image is reset to ui_event_icon before the image from head_url is requested
		// further down.
		holder.headImage.setImageResource(R.drawable.ui_event_icon);
		holder.nameText.setText(activity.name);
		// Times arrive as UTC and are turned into local strings, then parsed again with dateFormat
		// and shown with shortDateFormat. A parse failure shows the state string in place of the
		// time.
		try {
			String start_utcTime = UtcTimeUtils
					.formatUtcToLocal(activity.start_time);
			Date d2 = dateFormat.parse(start_utcTime);
			String time = shortDateFormat.format(d2);
			String end_utcTime = UtcTimeUtils.formatUtcToLocal(activity.end_time);
			System.out.println(activity.name + ":"
					+ DateUtils.isNotAfterNow(end_utcTime));
			// Status is checked in order. A start not yet reached is 即将开始 (upcoming), a current
			// time between start and end is 进行中 (ongoing), and an end already passed is 已结束
			// (ended). Anything else gets an empty label.
			if (!DateUtils.isNotAfterNow(start_utcTime)) { // 即将开始
				holder.statusText.setText("即将开始");
			} else if (DateUtils.isBetweenNow(start_utcTime, end_utcTime)) { // 进行中
				holder.statusText.setText("进行中");
			} else if (DateUtils.isNotAfterNow(end_utcTime)) {// 已结束
				holder.statusText.setText("已结束");
			} else {
				holder.statusText.setText("");
			}
			holder.timeText.setText(time);
		} catch (ParseException e) { // 时间有问题 显示固定字符串
			holder.timeText.setText(activity.state);
		}
		// The paid marker shows only when a member record exists with pay_state 1; INVISIBLE keeps
		// its space in the row.
		if(activity.activity_member != null && activity.activity_member.pay_state == 1){
			holder.payStateText.setVisibility(View.VISIBLE);
		}else{
			holder.payStateText.setVisibility(View.INVISIBLE); 
		}
		
		String sportsName = "";
		// A null or empty sports array clears the sport label and skips the icon fallback below.
		if ("".equals(activity.sports) || activity.sports == null || activity.sports.length <=0){
			holder.sportTypeText.setText("");
		}else{
			List<SportsModel> sportsModels = Tools.getSportsByIds(this.activity,activity.sports);
			if(sportsModels.size() > 0){
				// Names are joined as "name ," and the last character is then dropped, so running
				// and tennis give "running ,tennis " with a trailing space.
				StringBuffer names = new StringBuffer();
				for (SportsModel sportsModel : sportsModels) {
					names.append(sportsModel.name).append(" ,");
				}
				sportsName = names.substring(0, names.length() - 1);
				
			}
			if (!sportsName.equals("")) {
				holder.sportTypeText.setText(sportsName);
			} else {
				holder.sportTypeText.setText("");
			}
			//如果head_url为空，则用运动的ICON来替代
			if(activity.head_url.equals("")){
				// With no head_url, the cached sport whose name equals the first resolved sport
				// supplies its icon_url. The value is written into the bean, so later binds of
				// this entry keep it.
				List<SportsModel> modelsCache = Tools.getCachedSports(this.activity);
				for(SportsModel model : modelsCache){
					System.out.println("sportsModels:" + sportsModels);
					if(sportsModels.size() > 0){
						if(model.name.equals(sportsModels.get(0).name)){
							activity.head_url = model.icon_url;
						}
					}
				}
			}
		}
		
		if (!activity.head_url.equals("")) {
			holder.headImage.displayImage(activity.head_url, null, (int) this.activity
					.getResources().getDimension(R.dimen.activity_item_pic_w));
		} else {
			holder.headImage.displayImage(activity.head_url, null, (int) this.activity
					.getResources().getDimension(R.dimen.activity_item_pic_w));
		}

		if (activity.verified) { // 活动认证标识
			holder.verifiedImage.setVisibility(View.VISIBLE);
		} else {
			holder.verifiedImage.setVisibility(View.GONE);
		}
		// A non-empty canceled_at shows the cancel text and tints the row with a translucent dark
		// colour; otherwise the row gets an opaque light grey.
		if (activity.canceled_at != null && !activity.canceled_at.equals("")) { // 查询是否已经取消
			holder.cancelText.setVisibility(View.VISIBLE);
			holder.cancelLayout.setBackgroundColor(0x30000000);
		} else {
			holder.cancelText.setVisibility(View.GONE);
			holder.cancelLayout.setBackgroundColor(0xfff2f2f2);
		}

		// Code 10025 updates the role icon. Code 10010 shows show_name as the title when is_show
		// is true, and the role icon only when show_name is 加入的. Code 10022 shows the title when
		// is_show is false.
		if (filterType == 10025) {
			updateMemberIcon(activity, holder);
		} else if (filterType == 10010) {
			if (activity.is_show) {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(activity.show_name);
			} else {
				holder.titleText.setVisibility(View.GONE);
				holder.titleText.setText(activity.show_name);
			}
			if(activity.show_name.length() == 0 || !activity.show_name.equals("加入的") ){
				holder.roleImage.setVisibility(View.GONE);
			}else{
				updateMemberIcon(activity, holder);
			}
		} else if (filterType == 10022) {
			if (!activity.is_show) {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(activity.show_name);
			} else {
				holder.titleText.setVisibility(View.GONE);
			}
		}

		holder.addressText.setText(location.name);
		// The distance comes from Tools.getDistanceKm on the event's longitude and latitude, with
		// km appended.
		holder.distanceText.setText(Tools.getDistanceKm(location.lng, location.lat) + "km");
		// A price of 0.0 shows 免费. Otherwise two decimals are shown, so 12.5 gives ￥12.50元.
		holder.priceText.setText(activity.price == 0.0 ? "免费" : String.format(Locale.US, "￥%.2f元",
				activity.price));
		holder.joinCountText.setText(activity.members_count + " 加入");
		holder.commentCountText.setText(activity.comments_count + " 评论");
		return view;
	}

	// Role 5, roles 50 or 100, and role 200 each map to their own icon, and other roles hide it.
	// With no member record the icon stays as the recycled row had it.
	private void updateMemberIcon(ActivityBean activity,
			ActivityViewHolder holder) {
		if (activity.activity_member != null) {
			if (activity.activity_member.role == 5) {
				holder.roleImage.setVisibility(View.VISIBLE);
				holder.roleImage.setImageResource(R.drawable.ui_my_events_z);
			} else if (activity.activity_member.role == 50
					|| activity.activity_member.role == 100) {
				holder.roleImage.setVisibility(View.VISIBLE);
				holder.roleImage.setImageResource(R.drawable.ui_my_events_c);
			} else if (activity.activity_member.role == 200) {
				holder.roleImage.setVisibility(View.VISIBLE);
				holder.roleImage.setImageResource(R.drawable.ui_my_eventsch);
			} else {

				holder.roleImage.setVisibility(View.GONE);

			}
		}
	}

}
