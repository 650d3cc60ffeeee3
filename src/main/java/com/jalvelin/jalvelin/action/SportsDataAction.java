/*
 * Shows the signed-in user's sports figures on three swipeable pages: a week ranking, a month
 * ranking and a one-day score card that can step back through recent days. onCreate inflates the
 * main layout and calls initViews, which builds all three pages at once. Each page builder starts
 * its own network request through UserApi, passing a callback object. Those callback classes sit
 * in this package, so they can reach the view fields and package-level helpers such as
 * parseRankings, clearViews and updateTomorrowVisibility. startCal and endCal are shared state
 * that the day buttons move together, one day at a time, and the share menu turns the current page
 * into an image file for four share targets.
 */
package com.jalvelin.jalvelin.action;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.bracelet.MyBracelet;
import com.jalvelin.jalvelin.adapter.SportsDataAdapter;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人运动数据页
 *
 */
@SuppressLint("SimpleDateFormat")
public class SportsDataAction extends NoticeSettingActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, IWXAPIEventHandler{
	private View weekView;
	private View monthView;
	View shareView;
	private View mainView = null;
	private View noBindingView;
	private LinearLayout braceletLayout;
	private View braceletContainer; //"我的手环"布局
	
	private Button weekButton;
	private Button monthButton;
	private Button scoreButton;
	private ViewPager viewPager;
	private Menu menu;
	
	/**
	 * The three page views in pager order: week ranking, month ranking, day score; index 2 is
	 * treated specially by onPageSelected and getCurrentShareBitmap.
	 */
	List<View> pages;
	private LayoutInflater inflater;
	PeopleInfo peopleInfo;
	/**
	 * Backing lists handed to the adapters; parseRankings empties and refills them in place, so
	 * each adapter keeps the same list object.
	 */
	ArrayList<CommonUserInfo> weekList;
	ArrayList<CommonUserInfo> monthList;
	SportsDataAdapter weekAdapter;
	SportsDataAdapter monthAdapter;
	/**
	 * Text placed after the time label in the message built by showShareDialog.
	 */
	String  recordTime;
	/**
	 * Created on the first WeChat share and reused afterwards.
	 */
	IWXAPI  wxApi;
	SYNCImageView  avatarImage;
	ImageView genderImage;
	ImageView gradeImage;
	ImageView levelImage;
	TextView durationText;
	TextView distanceText;
	TextView kaText;
	TextView speedText;
	TextView usernameText;
	TextView timeText;
	/**
	 * Start and end of the range sent by loadDailyData; every navigation step moves both by the
	 * same day, so they stay on one calendar day.
	 */
	Calendar startCal;
	private Calendar endCal;
	/**
	 * Formats the range ends as year-month-day strings, dropping the time of day.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Builds and returns the view's drawing cache, so pages 0 and 1 are shared as currently drawn
	 * inside mainView's visible area.
	 */
	private Bitmap captureView(View v) {  
	    v.buildDrawingCache();  
	    return v.getDrawingCache();  
	} 
	
	/**
	 * Must run after inflater and peopleInfo are set, as onCreate does: the page builders inflate
	 * with inflater and each starts its own data load, and the avatar choice reads
	 * peopleInfo.gender.
	 */
	private void initViews(){
		weekButton = (Button) findViewById(R.id.this_week_data);
        monthButton = (Button) findViewById(R.id.this_month_data);
        scoreButton = (Button) findViewById(R.id.score_data);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        noBindingView = (View) findViewById(R.id.no_binding);
        braceletLayout =(LinearLayout)findViewById(R.id.my_bracelet);
        braceletContainer = (View)findViewById(R.id.my_bracelet_layout);
        pages = new ArrayList<View>();
        pages.add(createWeekPage());
        pages.add(createMonthPage());
        pages.add(createScorePage());
        
        // The pager serves the views already in pages; page 0, the week ranking, is selected
        // first.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // 设置头像
        if (peopleInfo != null && peopleInfo.gender != null &&
        		"f".equals(peopleInfo.gender)) {
        	ImageView avatarImage = (ImageView) findViewById(R.id.share_sports_data_person_logo);
        	avatarImage.setImageResource(R.drawable.cartoon_girl);
        }
        
        noBindingView.setOnClickListener(this);
        braceletLayout.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        scoreButton.setOnClickListener(this);
	}
	
	/**
     * 设置button选中状态
     * 
     * @param button
     * @param bool
     */
    private void setTabSelected(Button button, boolean bool) {
        if (bool) {
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackgroundColor(getResources().getColor(R.color.orange));
        } else {
            button.setTextColor(getResources().getColor(R.color.watermark));
            button.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    
    /**
     * Serves the views already built in pages instead of creating new ones: instantiateItem
     * attaches the stored view and returns that view as the page key, which is why
     * isViewFromObject can compare by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // A position past the end of pages removes nothing.
            if (pages != null && pages.size() >position) {
            	((ViewPager) container).removeView(pages.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    };

    /**
     * Appends one square icon to layout, sized by the sportsdata_bracelet_wAndH dimension on both
     * sides and set 10 pixels from the previous icon.
     */
    private void addBraceletIcon(LinearLayout layout, int drawableId) {
    	Resources resouce = getResources();
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    			resouce.getDimensionPixelSize(R.dimen.sportsdata_bracelet_wAndH),
    			getResources().getDimensionPixelSize(R.dimen.sportsdata_bracelet_wAndH));
    	lp.setMargins(10, 0, 0, 0);
		ImageView bitmap = new ImageView(SportsDataAction.this);
		bitmap.setLayoutParams(lp);
		bitmap.setImageResource(drawableId);
		layout.addView(bitmap);
    }
    
    /**
     * Creates and registers the WeChat API only once and hands it the launching intent with this
     * activity as event handler. It then starts a WeChatImageShareThread with path and st, so the
     * image work runs on its own thread.
     */
    final void shareToWeChat(final String st, final String st1, final String path) {
        if (wxApi == null) {
        	wxApi = WXAPIFactory.createWXAPI(SportsDataAction.this, "YOUR_WECHAT_APP_ID", false);
    		wxApi.registerApp("YOUR_WECHAT_APP_ID");
    		wxApi.handleIntent(getIntent(), this);
        }
		new WeChatImageShareThread(this, path, st).start();
    }
    
    /**
     * 过滤出显示的列表
     * @param list
     * @param resultJson
     */
    final void parseRankings(ArrayList<CommonUserInfo> list, JSONObject resultJson) {
    	try {
    		// Removing every element of the list from itself empties it, so a reload replaces the
    		// old entries instead of appending to them.
    		list.removeAll(list);
			JSONArray rankings = resultJson.getJSONArray("rankings");
			for(int i=0; i<rankings.length(); i++) {
				JSONObject node = rankings.getJSONObject(i);
				int id = node.getInt("user_id");
				if (id == app.peopleInfo.id) {
					CommonUserInfo info = new CommonUserInfo();
					info.id = app.peopleInfo.id ;
					info.head_url = app.peopleInfo.head_url;
					info.gender = app.peopleInfo.gender;
					info.calories = node.getInt("calories");
					info.trend = node.getInt("trend");
					info.name = app.peopleInfo.name;
					list.add(info);
				} else {
					// Other users are matched against the shared SportsApplication.userList; each
					// list gets its own copy, so the week and month figures stay apart. A ranking
					// whose user is not in userList is dropped. An id that appears twice in
					// userList is added twice.
					for(CommonUserInfo friend: SportsApplication.userList) {
						if(friend.id == id) {
							CommonUserInfo info = new CommonUserInfo();
							info.id = friend.id;
							info.head_url = friend.head_url;
							info.gender = friend.gender;
							info.calories = node.getInt("calories");
							info.trend = node.getInt("trend");
							info.name = friend.name;
							list.add(info);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 本周列表
     * @return
     */
    private View createWeekPage() {
    	weekView = inflater.inflate(R.layout.sp_activity_sportsdata_page1, null);
    	ListView listView = (ListView) weekView.findViewById(R.id.listview);
    	weekList = new ArrayList<CommonUserInfo>();
    	weekAdapter = new SportsDataAdapter(SportsDataAction.this, weekList);
    	listView.setAdapter(weekAdapter);
    	loadWeekData();
        return weekView;
    }
    
    /**
     * Publishes content through StatusAPI with the access token held in b_sina of the
     * application's peopleInfo; an image path is added only when one is given. Prepending "" turns
     * a null content into the text "null" rather than a missing value.
     */
    final void shareToWeibo(String content, String imagePath) {
		Bundle bundle = new Bundle();
		if (imagePath != null) {
			bundle.putString("image_local_path", imagePath);
		}
		bundle.putString("access_token", SportsApplication.getInstance().peopleInfo.b_sina.access_token);
		bundle.putString("share_text", ""+content);
		StatusAPI.getInstance().publishStatus(bundle, new SportsDataWeiboCallback(this), activity);
	}
    
    /**
     * Builds QQ share parameters for a local image and passes them to the Tencent SDK, with a
     * SportsDataQqListener for the result. The summary is cut to its first 50 characters: a
     * 72-character content is sent as characters 0 to 49.
     */
    final void shareToQq(String content, String title, String path) {
    	Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    	// 设置分享到QQ的参数
    	Bundle params = new Bundle(); 
    	params.putInt("req_type", 5); 
    	params.putInt("cflag", 0); 
    	params.putString("title", "分享自FitApp"); 
    	params.putString("imageLocalUrl", path);
    	params.putString("summary", content.length() > 50 ? content.substring(0, 50) : content); 
    	params.putString("appName", this.getResources().getString(R.string.app_name));
    	mTencent.shareToQQ(this, params, new SportsDataQqListener(this));
    }
    
    /**
     * 月排名列表
     * @return
     */
    private View createMonthPage() {
    	monthView = inflater.inflate(R.layout.sp_activity_sportsdata_page1, null);
    	ListView listView = (ListView) monthView.findViewById(R.id.listview);
    	monthList = new ArrayList<CommonUserInfo>();
    	monthAdapter = new SportsDataAdapter(SportsDataAction.this, monthList);
    	listView.setAdapter(monthAdapter);
    	loadMonthData();
        return monthView;
    }
    
    /**
     * 当日战绩页
     * @return
     */
    private View createScorePage() {
    	shareView = inflater.inflate(R.layout.share_sports_data_layout, null);
    	durationText = (TextView) shareView.findViewById(R.id.share_sports_data_duration_text);
    	distanceText = (TextView) shareView.findViewById(R.id.share_sports_data_distance);
    	speedText = (TextView) shareView.findViewById(R.id.share_sports_data_speed_text);
    	kaText = (TextView) shareView.findViewById(R.id.share_sports_data_ka_text);
    	timeText = (TextView) shareView.findViewById(R.id.share_sports_data_time);
    	usernameText = (TextView) shareView.findViewById(R.id.share_sports_data_username);
    	avatarImage = (SYNCImageView) shareView.findViewById(R.id.share_sports_data_user_avatar_image);
    	genderImage = (ImageView) shareView.findViewById(R.id.share_sports_data_user_gender_image);
    	gradeImage = (ImageView) shareView.findViewById(R.id.share_sports_data_grade_image);
    	levelImage = (ImageView) shareView.findViewById(R.id.share_sports_data_level_image);
    	shareView.findViewById(R.id.sportsdata_yesterday).setOnClickListener(this);
    	shareView.findViewById(R.id.sportsdata_tomorrow).setOnClickListener(this);
    	startCal = Calendar.getInstance();
    	endCal = Calendar.getInstance();
    	startCal.setTime(new Date());
    	endCal.setTime(new Date());
    	loadDailyData();
    	return shareView;
    }
    
    /**
     * Empties the score page before a new day's figures are filled in.
     */
    final void clearViews() {
    	durationText.setText("");
    	distanceText.setText("");
    	speedText.setText("");
    	kaText.setText("");
    	timeText.setText("");
    	usernameText.setText("");
    	// The grade and level images are cleared too, so no badge from the previously shown day
    	// remains.
    	gradeImage.setImageDrawable(null);
    	levelImage.setImageDrawable(null);
    }
    
    /**设置页切换导致tab状态改变
     * @param position
     */
    private void updateTabs(final int position) {
        switch (position) {
            case 0:
                setTabSelected(weekButton, true);
                setTabSelected(monthButton, false);
                setTabSelected(scoreButton, false);
                break;

            case 1:
                setTabSelected(weekButton, false);
                setTabSelected(monthButton, true);
                setTabSelected(scoreButton, false);
                break;

            case 2:
                setTabSelected(weekButton, false);
                setTabSelected(monthButton, false);
                setTabSelected(scoreButton, true);
                break;
            default:
            	break;
        }
    }
    
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int arg0) {
		updateTabs(arg0);
		if(arg0 == 2){
			braceletContainer.setVisibility(View.GONE);
			findViewById(R.id.no_binding).setVisibility(View.GONE);
		}else{
			checkBind();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	/**
	 * 更新本周数据列表 
	 */
	private void loadWeekData() {
		// Called when the page is built and again on each week-tab click, so every click sends a
		// fresh request.
		com.jalvelin.jalvelin.api.UserApi.getInstance().getSportLogRankings(
				"this_week", new WeekRankingCallback(this));
	}
	
	private void loadMonthData() {
		com.jalvelin.jalvelin.api.UserApi.getInstance().getSportLogRankings(
				"this_month", new MonthRankingCallback(this));
	}
	
	/**
	 * Sends the single day held in startCal and endCal as matching "start" and "end" date strings,
	 * so moving both calendars by a day moves the requested range by exactly one day.
	 */
	private void loadDailyData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("start", dateFormat.format(startCal.getTime()));
		params.put("end", dateFormat.format(endCal.getTime()));
		com.jalvelin.jalvelin.api.UserApi.getInstance().getDailySportLog(params, new SportsDailyDataCallback(this));
	}
	
	/**
	 * 检查当前用户绑定了哪些手环服务, 显示其图标
	 */
	private void checkBind(){
		System.out.println("checkBind");
		// Without user info the page cannot show anything, so it shows a toast and closes.
		if(peopleInfo == null){
			showToast("用户参数错误");
			finish();
		}else{
			// None of the six services is bound: show the prompt that leads to the bracelet screen
			// instead of the icon bar.
			if(peopleInfo.fitbit == null&& peopleInfo.bong==null&&peopleInfo.jawbone==null&&peopleInfo.codoon==null&& peopleInfo.ledongli == null && peopleInfo.moves == null){
				noBindingView.setVisibility(View.VISIBLE);
				braceletContainer.setVisibility(View.GONE);
			}else{
				braceletContainer.setVisibility(View.VISIBLE);
				noBindingView.setVisibility(View.GONE);
				// Clearing first keeps icons from piling up, since checkBind runs again on every
				// switch to a ranking page; icons are then added in a fixed order.
				braceletLayout.removeAllViews();
				if(peopleInfo.fitbit != null){
					addBraceletIcon(braceletLayout, R.drawable.icon_bracelet_fitbit);
				}
				if(peopleInfo.bong != null){
					addBraceletIcon(braceletLayout, R.drawable.icon_bracelet_bong);
				}
				if(peopleInfo.jawbone != null){
					addBraceletIcon(braceletLayout, R.drawable.icon_bracelet_jawbone);
				}
				if(peopleInfo.codoon != null){
					addBraceletIcon(braceletLayout, R.drawable.icon_bracelet_codoon);
				}
				if(peopleInfo.ledongli != null) {
					addBraceletIcon(braceletLayout, R.drawable.icon_bracelet_ledongli);
				}
				if(peopleInfo.moves != null) {
					addBraceletIcon(braceletLayout, R.drawable.icon_bracelet_moves);
				}
			}
		}
	}
	
	/**
	 * The day page is drawn in full from its scroll view, so content below the fold is included;
	 * the ranking pages use the visible drawing of mainView. Any other page index returns null,
	 * and showShareDialog then does nothing.
	 */
	private Bitmap getCurrentShareBitmap() {
		Bitmap result = null;
		if (viewPager.getCurrentItem() == 2) {
			result = captureScrollView();
		} else if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
			result = captureView(mainView);
		}
		return result;
	}
	
	/**
	 * Draws the whole scroll content, not just the visible part. The bitmap has the scroll view's
	 * width and the summed height of its children, and view.draw paints into it from the top; a
	 * 2400-pixel child in a 1080-wide view gives a 1080 by 2400 bitmap.
	 */
	private Bitmap captureScrollView() {
        int height = 0;
        Bitmap bitmap = null;
        ScrollView view = (ScrollView) shareView.findViewById(R.id.share_root);

        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();
        }

        bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        view.draw(cas);
        return bitmap;
    }
	
	/**
	 * Saves the current page image and offers four share targets in a dialog anchored at the
	 * bottom of the screen. SportsShareDialogListener receives the chosen item along with the
	 * title, image path and share link.
	 */
	private void showShareDialog() {
		Bitmap bitmap = getCurrentShareBitmap();
		if (bitmap != null) {
			String path = saveBitmapToFile(bitmap);
			// saveBitmapToFile returns its path even when writing failed and the file was removed,
			// so checking that the file exists is the failure test.
			if (!new File(path).exists()) {
				showToast("图片保存失败");
				return;
			}
			final String content = "我的运动数据~\n时间：" + recordTime;
			final String title = content;
			final String imagePath = path;
			final String shareUrl = "http://m.fitapp.example/#user/"+peopleInfo.id;
			String[] items = {
	                "新浪微博", 
	                "微信朋友圈",
	                "QQ好友",
	                "分享到动态"};
	           AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("分享到：").setItems(items,
	                   new SportsShareDialogListener(this, title, imagePath, shareUrl));
	           AlertDialog alertDialog = builder.create();
			Window dialogWindow = alertDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.share_dialog_style);
			alertDialog.show();
		}
	}
	
	/**
	 * Hides the next-day button while the shown day is today or later. Whole days between now and
	 * startCal are counted by truncating the millisecond difference: 30 hours back gives 1 and
	 * shows the button, while today's calendar gives 0 and hides it.
	 */
	final void updateTomorrowVisibility() {
		Date today = new Date();
		Date theDay = startCal.getTime();
		long diff = today.getTime()- theDay.getTime();
        long days = diff /86400000;
        if (days <= 0) {
        	shareView.findViewById(R.id.sportsdata_tomorrow).setVisibility(View.GONE);
        } else {
        	shareView.findViewById(R.id.sportsdata_tomorrow).setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Moves both calendars one day back first and then tests the new start day, so calling it also
	 * steps back; onClick steps forward again when it returns false. Counting truncated whole days
	 * from now, the first six steps back give 1 to 6 and pass, while the seventh gives 7 and
	 * fails, so six days before today is the earliest day shown.
	 */
	private boolean isWithinLastWeek() {
		startCal.set(Calendar.DAY_OF_YEAR, startCal.get(Calendar.DAY_OF_YEAR) - 1);
		endCal.set(Calendar.DAY_OF_YEAR, endCal.get(Calendar.DAY_OF_YEAR) - 1);

		Date today = new Date();
		Date theDay = startCal.getTime();
		long diff = today.getTime()- theDay.getTime();
        long days = (diff/1000/60/60/24);
        if (days < 7) {
        	return true;
        }
		return false;
	}
	
	public String saveBitmapToFile(Bitmap bitmap) {
		// The timestamp in the name gives each share its own file. If writing fails the file is
		// removed, but the path is still returned.
		File f = new File(app.cacheDir + "/"+ "share"+ System.currentTimeMillis()+".jpg");
		if(f.exists()){
			f.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(f);
			try {
				// Full-quality JPEG; the stream is closed in finally even when compress or flush
				// throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e1) {
		    e1.printStackTrace();
		    f.delete();
		} catch (IOException e) {
		    e.printStackTrace();
		    f.delete();
		} 
		return f.getAbsolutePath();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.sportsdata_yesterday:
			// 只能回溯最近一周的每日成绩
			if (!isWithinLastWeek()) {
				// isWithinLastWeek already stepped back, so this undoes that step and the shown
				// day and range stay as they were.
				startCal.set(Calendar.DAY_OF_YEAR, startCal.get(Calendar.DAY_OF_YEAR) + 1);
				endCal.set(Calendar.DAY_OF_YEAR, endCal.get(Calendar.DAY_OF_YEAR) + 1);
				showToast("只能查看最近7天成绩");
			} else {
				// The progress dialog is shown before the request; loadDailyData uses the
				// calendars as they were just moved.
				progressDialog.show();
				loadDailyData();
			}
			break;
		case R.id.sportsdata_tomorrow: 
			progressDialog.show();
			// This case checks no bound; the only limit is whether the button is visible, which
			// updateTomorrowVisibility sets.
			startCal.set(Calendar.DAY_OF_YEAR, startCal.get(Calendar.DAY_OF_YEAR) + 1);
			endCal.set(Calendar.DAY_OF_YEAR, endCal.get(Calendar.DAY_OF_YEAR) + 1);
			loadDailyData();
			break;
		case R.id.this_week_data:
			updateTabs(0);
			viewPager.setCurrentItem(0);
			// Ranking tab clicks reload their data as well as switching page; the day tab only
			// switches.
			loadWeekData();
			break;
		case R.id.this_month_data:
			updateTabs(1);
			viewPager.setCurrentItem(1);
			loadMonthData();
			break;
		case R.id.score_data:
			updateTabs(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.no_binding:
		case R.id.my_bracelet:
			// Both the no-binding prompt and the icon bar open the bracelet screen and close this
			// one.
			Intent intent = new Intent(SportsDataAction.this, MyBracelet.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * WeChat callbacks are accepted but ignored; no share result is acted on here.
	 */
	@Override
	public void onResp(BaseResp resp) {
		
	}

	@Override
	public void onReq(BaseReq req) {
		
	}
	
	@Override  
    protected  void  onActivityResult(int  requestCode, int  resultCode, Intent  data) {  
        super .onActivityResult(requestCode, resultCode, data);  
        if (requestCode == 10023) {
        	if (data != null) {
	        	Bundle retData = data.getBundleExtra("data");
	            if (retData != null) {
	            	StatusBean postData = (StatusBean) retData.getSerializable("data");
		            if (postData != null) {
		            	try {
							Tools.postStatus(postData, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
		            }
	            }
        	}
        }
    }  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: inflater and peopleInfo are set before initViews reads them, and
		// checkBind runs last to fill the bracelet bar for the first page.
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		mainView = inflater.inflate(R.layout.sp_activity_sportsdata, null);
		setContentView(mainView);
		peopleInfo = app.peopleInfo;
		setActionBarTitle("运动数据");
		initViews();
		checkBind();
	}
	
	@Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
		//加载ActionBar菜单 
		getMenuInflater().inflate(R.menu.sp_share_view, menu);
		this.menu = menu;
		// The inflated menu's first item starts hidden; the share item is handled in
		// onOptionsItemSelected.
		this.menu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);  
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {    
			// Share returns false until the pager exists, which happens only after initViews.
			if (viewPager == null) {
				return false;
			}
			showShareDialog();
        }
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		// Statistics page timing ends here and starts again in onResume; both use the same page
		// name and must keep matching.
		super.onPause();
		StatService.onPageEnd(this, "运动数据");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "运动数据");
	}
}
