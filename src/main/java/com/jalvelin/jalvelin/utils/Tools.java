/*
 * Static Android helpers that turn cached preferences, JSON payloads and location data into
 * values, screens and URLs for the rest of the app. Several methods share the preferences file
 * "sport_system_seting", where saveLastRefreshTime writes and getLastRefreshTime reads the same
 * keys. The "sports" preference holds a JSON object whose "sports" array is decoded element by
 * element with Gson by every sport lookup here. Other helpers read or change shared state on
 * SportsApplication (userList, teamList, location, loginInfo, peopleInfo), so their results depend
 * on what the app has loaded there. The rest build Intents, dialogs, thumbnail URLs, bitmaps and
 * formatted strings.
 */
package com.jalvelin.jalvelin.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.MWebView;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.circle.MyCricleListAction;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.action.status.StatusDetailAction;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressLint("SimpleDateFormat")
public class Tools {
	static double PI = 3.14159265359;
	static double TWO_PI =6.28318530712;
	static double DEG_TO_RAD =0.01745329252;
	static double EARTH_RADIUS = 6370693.5;
	/**
	 * Shared by every caller and reassigned with a fresh formatter by getLastRefreshTime and
	 * saveSportsOutTime, so no call relies on an older instance.
	 */
	static SimpleDateFormat dateFormat = null;
	/**
	 * Default pattern, also used by formatRelativeTime when the caller passes a null pattern.
	 */
	static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Reads the time a list was last refreshed, returning the current time when none is stored so
	 * callers always get a usable Date.
	 */
	public static Date getLastRefreshTime(Context context, int user_id, LastRefreshTimeType type) {
		dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
		Date lastRefreshTime;
		try {
			Long lastRefreshTimeLong = 0L;
			
			// A positive user id selects a per-user key made of the enum constant's name plus the
			// id (for example "Events12"). Otherwise the enum's shared key such as
			// "last_activity_time" is used, matching how saveLastRefreshTime writes.
			if(user_id > 0) {
			 lastRefreshTimeLong = context.getSharedPreferences("sport_system_seting", Activity.MODE_PRIVATE).getLong(type.toString() + user_id, 0L);
			}
			else {
			 lastRefreshTimeLong = context.getSharedPreferences("sport_system_seting", Activity.MODE_PRIVATE).getLong(type.getKey(), 0L);
			}
			
			// A missing entry comes back as 0, so "never refreshed" and a stored 0 are both
			// reported as now.
			if(lastRefreshTimeLong == 0L){
				lastRefreshTime = new Date();
			}
			else {
				lastRefreshTime = new Date(lastRefreshTimeLong);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
			// On any failure the current time is written under the shared (non-user) key before
			// the current time is returned.
			saveLastRefreshTime(context, -1, System.currentTimeMillis(), type);
			lastRefreshTime = new Date();
		}
		
		return lastRefreshTime;
	}
	
	/**
	 * Decodes the whole cached sports list. An empty preference gives an empty list, and a JSON
	 * error returns the sports parsed before the error.
	 */
	public static  List<SportsModel> getCachedSports(Context context){
		Gson gson =new Gson();
		List<SportsModel> sports = new ArrayList<SportsModel>();

		SharedPreferences preferences = context.getSharedPreferences("sports", Activity.MODE_PRIVATE);
		String sportsJson = preferences.getString("sports", "");
		
		if(sportsJson.equals(""))
			return sports;

		try {
			JSONObject jsonObject = new JSONObject(sportsJson);
			// The cached value must be an object with a "sports" array. Each element is read as a
			// string and handed to Gson, so the elements are JSON objects in text form.
			JSONArray sportsJsonArray = jsonObject.getJSONArray("sports");
			
			for(int i =0;i< sportsJsonArray.length();i++){
				sports.add(gson.fromJson(sportsJsonArray.getString(i), SportsModel.class));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sports;
	}
	
	/**
	 * Returns the cached sports whose id appears in ids, in cache order, not in the order of ids.
	 * A repeated id adds the same sport again, blank ids are skipped, and a non-numeric id throws
	 * NumberFormatException, which the JSONException handler does not catch.
	 */
	public static List<SportsModel> getSportsByIds(Context context, ArrayList<String> ids){
		Gson gson =new Gson();
		List<SportsModel> sports = new ArrayList<SportsModel>();
		SportsModel sport;
		
		if(ids == null)
			return sports;

		SharedPreferences preferences = context.getSharedPreferences("sports", Activity.MODE_PRIVATE);
		String sportsJson = preferences.getString("sports", "");
		
		if(sportsJson.equals(""))
			return sports;

		try {
			JSONObject jsonObject = new JSONObject(sportsJson);
			JSONArray sportsJsonArray = jsonObject.getJSONArray("sports");
			
			for(int i =0;i< sportsJsonArray.length();i++){
				sport = gson.fromJson(sportsJsonArray.getString(i), SportsModel.class);
				for(String id : ids){
					// Blank entries are skipped so a split of an empty or trailing-comma string
					// does not reach Integer.parseInt.
					if(!id.equals("")){
						if(Integer.parseInt(id) == sport.id)
							sports.add(sport);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sports;
	}
	
	/**
	 * Array form of the lookup above with one difference: it stops and returns what it has found
	 * at the first cache element that Gson decodes to null.
	 */
	public static List<SportsModel> getSportsByIds(Context context, String[] ids){
		Gson gson =new Gson();
		List<SportsModel> sports = new ArrayList<SportsModel>();
		SportsModel sport;
		
		if(ids == null)
			return sports;

		SharedPreferences preferences = context.getSharedPreferences("sports", Activity.MODE_PRIVATE);
		String sportsJson = preferences.getString("sports", "");
		
		if(sportsJson.equals(""))
			return sports;

		try {
			JSONObject jsonObject = new JSONObject(sportsJson);
			JSONArray sportsJsonArray = jsonObject.getJSONArray("sports");
			
			for(int i =0;i< sportsJsonArray.length();i++){
				sport = gson.fromJson(sportsJsonArray.getString(i), SportsModel.class);
				// Gson yields null for a JSON null element. Returning here avoids reading sport.id
				// on it, but any matches later in the cache are not reached.
				if(sport == null) {
					return sports;
				}
				for(String id : ids){
					if(!id.equals("")){
						if(Integer.parseInt(id) == sport.id)
							sports.add(sport);
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sports;
	}
	
	/**
	 * Renames only the first cached user with this id. A null list or an unknown id changes
	 * nothing.
	 */
	public static void updateCommonUserNick(int user_id, String nick){
		ArrayList<CommonUserInfo> commonUser = SportsApplication.userList;
		
		if(commonUser != null){
			for(CommonUserInfo user : commonUser){
				if(user.id == user_id) {
					user.nick = nick;
					break;
				}
			}
		}
	}
	
	public static void startImageCrop(Activity activity, Uri uri, int photoRequestCut) {
	    // Asks an external crop activity for a 1:1 crop scaled to 280x280 with the image returned
	    // in the result Intent. The activity's onActivityResult sees it under photoRequestCut.
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("outputX", 280);
	    intent.putExtra("outputY", 280);
	    intent.putExtra("return-data", true);
	    activity.startActivityForResult(intent, photoRequestCut);
	}
	
	public static void showImagePickerDialog(Activity view, String tempPhotoPath) {
		// The positive button hands the temporary photo path to the camera listener; the negative
		// button opens the gallery listener. Both receive the activity so they can start their own
		// requests.
		new AlertDialog.Builder(view)
		.setIcon(R.drawable.icon)
		.setTitle("选择图片来源")
		.setPositiveButton("相机", new CameraClickListener(tempPhotoPath, view))
		.setNegativeButton("图库", new GalleryClickListener(view)).create().show();
	}
	
	public static void saveLastRefreshTime(Context context, int user_id, Long time, LastRefreshTimeType type){
		
		// Writes the key that getLastRefreshTime reads: the enum name plus the id for a positive
		// user, otherwise the enum's shared key.
		if(user_id > 0) {
			context.getSharedPreferences("sport_system_seting", Activity.MODE_PRIVATE).edit().putLong(type.toString() + user_id, time * 1000).commit();
		}
		else {
			context.getSharedPreferences("sport_system_seting", Activity.MODE_PRIVATE).edit().putLong(type.getKey(), time).commit();
		}
	}
	
	/**
	 * Maps a link type to its detail screen. An unknown type shows a toast; a non-numeric id
	 * throws inside the try and is swallowed, so nothing opens.
	 */
	public static void openTargetPage(Context context, String typeStr, String idStr){
		Intent intent;
		
		// Each branch passes the id under the extra name its screen reads: uid, tid, aid or gid.
		try {
			if("u".equals(typeStr)){
				intent =new Intent(context, HeInfoAction.class);
				intent.putExtra("uid", Integer.parseInt(idStr));
			}
			else if("team".equals(typeStr)){
				intent = new Intent(context, CircleViewAction.class);
				intent.putExtra("tid", Integer.parseInt(idStr));
			}
			else if("activity".equals(typeStr)){
				intent = new Intent(context, EventsInfoAction.class);
				intent.putExtra("aid", Integer.parseInt(idStr));
			}
			else if("gym".equals(typeStr)){
				intent = new Intent(context, GymViewAction.class);
				intent.putExtra("gid", Integer.parseInt(idStr));
			}
			else {
				Toast.makeText(context, "类型异常", Toast.LENGTH_LONG).show();
				return;
			}
			
			context.startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int dpToPx(Context context, float valueInDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (valueInDp * metrics.density + 0.5f);
	}
	
	public static void setDefaultPhoto(ImageView avatar, String gender){
		if("f".equals(gender))
			avatar.setImageResource(R.drawable.ui_default_f_photo);
		else
			avatar.setImageResource(R.drawable.ui_default_m_photo);
	}
	
	public static void linkifyText(TextView textView, Context context){
		// Clearing the auto-link mask keeps setText from re-linkifying the text on its own and
		// dropping the custom spans added below.
		textView.setAutoLinkMask(0);
		
		// Three passes add URLSpans: web addresses, then '@' followed by word characters, then
		// text between two '#' marks. With a null scheme, a span's URL is the matched text itself,
		// so a mention's URL starts with "@".
		Linkify.addLinks(textView, Linkify.WEB_URLS);
		Pattern pattern = Pattern.compile("@(\\w+?)(?=\\W|$)(.)");
		Linkify.addLinks(textView, pattern, null);
		Pattern pattern_topic = Pattern.compile("#(\\w+?)#");
		Linkify.addLinks(textView, pattern_topic, null);
		textView.setMovementMethod(LinkMovementMethod.getInstance());	
		
		CharSequence text = textView.getText();

		// Replace the default URL spans with the app's own clickable spans
		if(text instanceof Spannable){
		    int end = text.length();
		    Spannable sp = (Spannable) textView.getText();
		    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
		    // The spans are read from sp before the copy's spans are cleared. The copy then gets
		    // one LinkClickableSpan for each URLSpan over the same range, with the same URL.
		    SpannableStringBuilder style = new SpannableStringBuilder(text);
		    style.clearSpans();

		    for(URLSpan urlSpan : urlSpans){
		        LinkClickableSpan mLinkClickableSpan = new LinkClickableSpan(urlSpan.getURL(), context);
		        style.setSpan(mLinkClickableSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    }
		    textView.setText(style);
		}

	}
	
	public static void postStatus(StatusBean statusBean, ResultCallback resultCallback){
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		// Builds the form fields for one status post. Optional fields are added only when set, so
		// the server receives no empty location, sport or gym values.
		params.put("systemtime", statusBean.systemtime);
		
		params.put("target_id", statusBean.target_id);
		params.put("target_type", statusBean.target_type);
		if(statusBean.location != null){
			params.put("lat", statusBean.location.lat);
			params.put("lng", statusBean.location.lng);
		}
		if(!"".equals(statusBean.address))
			params.put("address", statusBean.address);
		if(!statusBean.mentions_string.equals(""))
			params.put("mentions", statusBean.mentions_string);
		if(!"".equals(statusBean.text) && statusBean.text != null)
			params.put("text", statusBean.text);
		// Duration and distance are sent only together with a positive sport id.
		if(statusBean.sport_id > 0){
			params.put("sport_id", statusBean.sport_id);
			params.put("sport_duration", statusBean.sport_duration);
			params.put("sport_distance", statusBean.sport_distance);
		}
		if(statusBean.gym_id > 0)
			params.put("gym_id", statusBean.gym_id);
		
		// Sent as a string, unlike the other numeric fields.
		params.put("visible", statusBean.visible + "");
		
		// Photos become numbered fields photo0, photo1, … in list order; for example, three photos
		// give photo0 to photo2.
		int photo_count = statusBean.photos.size();
		for(int i = 0; i < photo_count; i++){
			params.put("photo" + i, statusBean.photos.get(i).url);
		}
		
		StatusAPI.getInstance().postWithTimestamp(params, resultCallback);
	}
	
    /**
     * Rotates the image at filePath by degree and writes it back to the same path as a JPEG at
     * quality 100, replacing the original. getImageRotation supplies a matching degree.
     */
    public static void rotateAndCompressImage(String filePath,int degree) {  
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills options with the size without allocating pixels. That size is
        // not used afterwards, because the sample size is fixed.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
		// A sample size of 10 shrinks each dimension about tenfold, so the rewritten file is much
		// smaller than the source.
		int samplesize = 10;
		options.inSampleSize = samplesize;
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
 
        Bitmap bmSrc = BitmapFactory.decodeFile(filePath, options);
        
        int src_w = bmSrc.getWidth();
        int src_h = bmSrc.getHeight();
        
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);  
        Bitmap bmDest = Bitmap.createBitmap(bmSrc,0,0,src_w,src_h,matrix,true);  
        
        FileOutputStream out= null;
        try {
			// Opening the stream truncates the file, so the decode above must finish first.
			out = new FileOutputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        bmDest.compress(Bitmap.CompressFormat.JPEG, 100, out); 
        try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		bmDest.recycle();
    }
	
	public static void showConfirmDialog(Context context, String msg, int status_id) {
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		// Confirming hands the status id to ShareChoiceListener; cancelling only dismisses.
		builder.setTitle(R.string.alert).setMessage(msg).setPositiveButton(R.string.bundle_comfirm, new ShareChoiceListener(status_id, context)).
			setNegativeButton(R.string.bundle_cancel, new DismissClickListener());
		builder.create().show();
	}
	
	/**
	 * Returns the cached nick for user_id when it is non-empty; otherwise it returns the nickname
	 * passed in. Only the first cached user with that id is checked.
	 */
	public static String getUserNick(int user_id, String nickname) {
		ArrayList<CommonUserInfo> commonUser = SportsApplication.userList;
		
		for(CommonUserInfo user : commonUser){
			if(user.id == user_id){
				if(!"".equals(user.nick))
					nickname = user.nick;
				break;
			}
		}
		
		return nickname;
	}
	
	public static void showLoginRequiredDialog(final Context context){
        // Confirming runs VisitorLoginListener with the same context; cancelling runs
        // CancelClickListener.
        AlertDialog.Builder builder =new AlertDialog.Builder(context, R.style.selectSportsDialogTheme);
        builder.setTitle(R.string.alert).setMessage("必须登录才能使用，是否立即登录 ？").setPositiveButton(R.string.confirm, new VisitorLoginListener(context))
        .setNegativeButton(R.string.cancel, new CancelClickListener());
        builder.create().show();
 	}
    
    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
        
        try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        return versionCode;
    }
    
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        
        // Stays "unknown" when the package lookup fails.
        String versionName = "unknown";
        
        try {
			packInfo = packageManager.getPackageInfo(
			        context.getPackageName(),0
			);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        return versionName;
    }
    
    public static void saveSportsOutTime(Context context) {
		// Stores the current time as a formatted string, not epoch millis, under
		// "sports_out_time".
		dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
		String curTime = dateFormat.format(new Date());
		context.getSharedPreferences("sports_out_time", Activity.MODE_PRIVATE).edit().putString("sports_out_time", curTime).commit();
	}
    
    /**
     * Joins the names of the matching cached sports with commas, in cache order. No match or an
     * empty cache gives "".
     */
    public static String getSportsNames(Context context, String[] sport_id){
    	StringBuffer buffer = new StringBuffer(); 
    	List<SportsModel> sports = getSportsByIds(context, sport_id);
		Iterator<SportsModel> it = sports.iterator(); 
		while(it.hasNext()){ 
			SportsModel each = it.next();
			buffer.append(each.name + ","); 
		}
		String sports_id = buffer.toString();
		
		// Drops the trailing comma left by the loop, so sports 1 and 3 named A and B give "A,B".
		if(sports_id.length() > 0)
			sports_id = sports_id.substring(0, sports_id.length() -1);
		
		return sports_id;
    }
    
    /**
     * Like getSportsNames, but reads the cache itself and returns a fixed placeholder label when
     * nothing matches. An empty cache still returns "", and a JSON error returns the names built
     * so far, trailing comma included.
     */
    public static String getSportsNamesOrDefault(Context context, String[] sport_id){
    	String sports_id = "";
		String sportsJson = context.getSharedPreferences("sports", Activity.MODE_PRIVATE).getString("sports", "");
		if(sportsJson.equals(""))
			return sports_id;
		
		SportsModel sport;
		try {
			Gson gson =new Gson();
			JSONObject jsonObject = new JSONObject(sportsJson);
			JSONArray sportsJsonArray = jsonObject.getJSONArray("sports");
			
			for(int i =0;i< sportsJsonArray.length();i++){
				sport = gson.fromJson(sportsJsonArray.getString(i), SportsModel.class);
				for(String id : sport_id){
					if(!id.equals("")){
						if(Integer.parseInt(id) == sport.id)
							sports_id = sports_id + sport.name + ","; 
					}
				}
			}
			
			// The trailing comma is cut only when at least one name was added. Otherwise the
			// placeholder replaces the empty result.
			if(sports_id.length() > 0)
				sports_id = sports_id.substring(0, sports_id.length() -1);
			else
				sports_id = "不限";
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return sports_id;
    }
    
	public static boolean isPhoneNumber(String phoneNumber){  
		
		// matches() must cover the whole input, so only exactly eleven digits pass: "13800000000"
		// is true, "1380000000" and "+8613800000000" are false.
		String mobilePatterns = "\\d{11}$";  
	    Pattern p = Pattern.compile(mobilePatterns);    
	    Matcher m = p.matcher(phoneNumber);    
	    return m.matches();   
	} 
	
	public static boolean isValidNickname(String nickname){  
	    // The class rejects whitespace, '|', '^' and the CJK range U+4E00 to U+9FA5, and the
	    // length must be 4 to 20. So "ab12" passes while "ab c" and "abc" fail.
	    String mobilePatterns = "^[^\\s|^\u4E00-\u9FA5]{4,20}$";  
	    Pattern p = Pattern.compile(mobilePatterns);    
	    Matcher m = p.matcher(nickname);    
	    return m.matches();   
	}
    
	/**
	 * Maps a push payload with an "event" name and an "event_data" object to the Intent for its
	 * screen. It returns null for null or empty content, an unknown event, or any missing or
	 * mistyped field.
	 */
	public static Intent buildIntentFromPush(Context context, String pushContent){
		Intent intent = null;
		
		// The "".equals test comes first and is null-safe. The null check is what keeps new
		// JSONObject from receiving null.
		if(!"".equals(pushContent) && pushContent != null){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(pushContent);
				JSONObject event_data;
				
				// getString also returns a nested object as text, so event_data may arrive either
				// as an object or as a JSON string.
				event_data = new JSONObject(jsonObject.getString("event_data"));
				
				String event = jsonObject.getString("event");
				
				if(event.equals("post_replyed")) {
					intent =new Intent(context, MyCricleListAction.class);
					intent.putExtra("tab", 2);
				}
				else if(event.equals("topic_replyed")) {
					intent =new Intent(context, MyCricleListAction.class);
					intent.putExtra("tab", 2);
				}
				else if(event.equals("topic")) {
					int topic_id = event_data.getInt("topic_id");
					intent =new Intent(context, TopicViewAction.class);
					intent.putExtra("tid", topic_id);
				}
				else if(event.equals("activity")) {
					int activity_id = event_data.getInt("activity_id");
					intent =new Intent(context, EventsInfoAction.class);
					intent.putExtra("aid", activity_id);
				}
				else if(event.equals("status")) {
					int status_id = event_data.getInt("status_id");
					intent =new Intent(context, StatusDetailAction.class);
					intent.putExtra("id", status_id);
				}
				else if(event.equals("team")) {
					int team_id = event_data.getInt("team_id");
					intent =new Intent(context, CircleViewAction.class);
					intent.putExtra("tid", team_id);
				}
				else if(event.equals("gym")) {
					int gym_id = event_data.getInt("gym_id");
					intent =new Intent(context, GymViewAction.class);
					intent.putExtra("gid", gym_id);
				}
				else if(event.equals("user")) {
					int user_id = event_data.getInt("user_id");
					intent =new Intent(context, UserInfoAction.class);
					intent.putExtra("uid", user_id);
				}
				else if(event.equals("webpage")) {
					String url = event_data.getString("url");
					intent =new Intent(context, MWebView.class);
					intent.putExtra("url", url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return intent;
	}
	
	public static String getJoinResultMessage(JSONObject result){
		String message = "";
		
		try {
			 // Any "result" other than "success" is read as a pending request. A missing key
			 // leaves the message empty.
			 message = "success".equals(result.getString("result")) ? "加入成功。" : "申请已发出，请等待审核。";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return message;
	}
	
	public static String getTeamUrl(int circle_id) {
		// Builds the team link from the session's public base URL, so loginInfo.session must be
		// loaded before this or the other URL builders are called.
		return SportsApplication.getInstance().loginInfo.session.public_url + "/team/" + circle_id;
	}
	
	public static ArrayList<Map<String, Object>> getGenderOptions(){
		ArrayList<Map<String, Object>> genderOptions = new ArrayList<Map<String, Object>>();
		Map<String, Object> option;
		
		// Each option map has display text, an is_sel flag and the filter value sent on. The first
		// entry ("") is selected by default, and "m" and "f" follow.
		option = new HashMap<String, Object>();
		option.put("text", "性别不限");
		option.put("is_sel", true);
		option.put("result", "");
		
		genderOptions.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "只看男♂");
		option.put("is_sel", false);
		option.put("result", "m");
		
		genderOptions.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "只看女♀");
		option.put("is_sel", false);
		option.put("result", "f");
		
		genderOptions.add(option);
		
		return genderOptions;
	}
	
	public static ArrayList<Map<String, Object>> getTimeOptions() {
		ArrayList<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
		Map<String, Object> option;
		
		option = new HashMap<String, Object>();
		option.put("text", "时间不限");
		option.put("is_sel", true);
		// Unlike the other entries, this "no limit" value is the Integer 0, not a String, so
		// readers of "result" must not cast it blindly to String.
		option.put("result", 0);
		
		options.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "最近30分钟");
		option.put("is_sel", false);
		option.put("result", "1800s");
		
		options.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "最近一天");
		option.put("is_sel", false);
		option.put("result", "1d");
		
		options.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "最近一周");
		option.put("is_sel", false);
		option.put("result", "7d");
		
		options.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "最近一月");
		option.put("is_sel", false);
		option.put("result", "30d");
		
		options.add(option);
		
		option = new HashMap<String, Object>();
		option.put("text", "最近三月");
		option.put("is_sel", false);
		option.put("result", "90d");
		
		options.add(option);
		
		return options;
	}
	
	// Haversine distance in km from the current location to the given point
	public static String getDistanceKm(String lng, String lat){
		String distance = "0";
		 
		// Returns "0" when the app's own position is unset or either argument is null. Non-numeric
		// coordinates throw NumberFormatException from parseDouble.
		if("".equals(SportsApplication.getInstance().location.lat) || "".equals(SportsApplication.getInstance().location.lng) || lat == null || lng == null)
			return distance;
		
		double radLat1 = 0;
		double radLng1 = 0;
		double radLat2 = 0;
		double radLng2 = 0;
		
		radLat1 = Double.parseDouble(lat) * Math.PI / 180.0;
		radLng1 = Double.parseDouble(lng) * Math.PI / 180.0;
		radLat2 = Double.parseDouble(SportsApplication.getInstance().location.lat) * Math.PI / 180.0;
		radLng2 = Double.parseDouble(SportsApplication.getInstance().location.lng) * Math.PI / 180.0;
	    
	    double a = radLat1 - radLat2;
	    double b = radLng1 - radLng2;
	    
	    // Haversine on a 6371 km sphere: a and b are the latitude and longitude differences in
	    // radians. Two points one degree of latitude apart give 2·asin(sin 0.0087266)·6371 ≈
	    // 111.19.
	    double c = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b/2),2))) * 6371;
	    
		// Rounds to one decimal, so 111.19 becomes "111.2".
		DecimalFormat df = new DecimalFormat("0.0");
		
		return df.format(c);
	}
	
	public static String getTopicUrl(int id) {
		return SportsApplication.getInstance().loginInfo.session.public_url + "/topic/" + id;
	}
	
	public static String getActivityUrl(int id) {
		return SportsApplication.getInstance().loginInfo.session.public_url + "/activity/" + id;
	}
	
	public static String getStatusUrl(int id) {
		return SportsApplication.getInstance().loginInfo.session.public_url + "/status/" + id;
	}
	
	public static String getHeadUrl(int id, int head_version) {
		String url = "";

		// A head version of 0 means no avatar, and the result is "".
		if(head_version == 0)
			return url;
		
		url = SportsApplication.getInstance().loginInfo.session.head_url + "/";
		// Avatars are grouped by id/1000. For example, id 12345 with version 3 gives head_url +
		// "/u/12/12345/3.jpg!c120x120.jpg".
		url += "u/" + id/1000 + "/" + id + "/" + head_version + ".jpg";
		
		url = url + "!c120x120.jpg";
		
		return url;
	}
	
	public static String getThumbUrl100x80(String url) {
		url = url + "!c100x80.jpg";
		
		return url;
	}
	
	public static String getThumbUrl120x120(String url) {
		url = url + "!c120x120.jpg";
		
		return url;
	}
	
	public static String getThumbUrl180x180(Context context, String url) {
		// The thumbnail helpers that take a Context return null or blank input unchanged. The
		// 100x80 and 120x120 helpers append to any input.
		if(url == null || "".equals(url.trim()))
			return url;
		
		url = url + "!c180x180.jpg";
		
		return url;
	}
	
	public static String getThumbUrl80x80(Context context, String url) {
		if(url == null || "".equals(url.trim()))
			return url;
		
		url = url + "!c80x80.jpg";
		
		return url;
	}
	
	public static String getThumbUrl50x50(Context context, String url) {
		if(url == null || "".equals(url.trim()))
			return url;
		
		url = url + "!c50x50.jpg";
		
		return url;
	}
	
	public static String getThumbUrl240x240(Context context, String url) {
		if(url == null || "".equals(url.trim()))
			return url;
		
		url = url + "!c240x240.jpg";
		
		return url;
	}
	
	public static String getFullAddress(Locationbean location){
		// Joins the parts with no separators, in country, province, city, name order.
		String fullAddress = location.country + location.province + location.city + location.name;
		
		return fullAddress;
	}
	
	public static String removeAddressParts(String address, AMapLocation location){
		if(address == null || location == null)
			return "";
		
		address = address.trim();
		if(address.equals(""))
			return "";
		
		try {
			// Removes every occurrence of province, city and district text. A failing getter or
			// replace is swallowed, leaving the address as far as it was stripped.
			address = address.replace(location.getProvince()	, "");
			address = address.replace(location.getCity()		, "");
			address = address.replace(location.getDistrict()	, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return address;
	}
	
	public static String removeAddressParts(String address, RegeocodeResult ad_result){
		if(address == null || ad_result == null)
			return "";
		
		address = address.trim();
		if(address.equals(""))
			return "";
		
		try {
			address = address.replace(ad_result.getRegeocodeAddress().getProvince()	, "");
			address = address.replace(ad_result.getRegeocodeAddress().getCity()		, "");
			address = address.replace(ad_result.getRegeocodeAddress().getDistrict()	, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return address;
	}
	
	public static String formatRelativeTime(String dateStr, String pattern, Boolean isUtc){
		if(pattern == null)
			pattern = DATE_TIME_PATTERN;
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern); 
		
		PrettyTime p = new PrettyTime();
		
		try {
			// When isUtc is true the string is first converted with UtcTimeUtils.formatUtcToLocal
			// and then parsed with the pattern. The result must therefore match pattern.
			Date date = dateFormat.parse(isUtc ? UtcTimeUtils.formatUtcToLocal(dateStr) : dateStr);
			// PrettyTime turns the date into a relative phrase measured from now. On a parse
			// failure the input string is returned unchanged.
			dateStr = p.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return dateStr;
	}
	
	public static String formatRelativeTimeNow(String dateStr, String pattern){
		return formatRelativeTime(dateStr, pattern, true);
	}
	
	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		// PNG is lossless, so the 100 quality setting has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		
		return outputStream.toByteArray();
	}
	
	public static String md5(String str) {  
    	MessageDigest digest = null;
        // Each char is narrowed to its low 8 bits. The digest therefore matches the string's bytes
        // only for chars up to U+00FF.
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        StringBuffer md5Buffer;
        
        try {
        	// If MD5 is unavailable the method returns "" instead of a hash.
        	digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        	e.printStackTrace();
        	return "";
        }

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = digest.digest(byteArray);

        md5Buffer = new StringBuffer();

       for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff makes negative bytes 128 to 255. Values under 16 get a leading
            // zero so each byte is two hex digits (0x0a gives "0a") and the result is 32
            // characters long.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                md5Buffer.append("0");
            }
            md5Buffer.append(Integer.toHexString(val));
        }
       
       return md5Buffer.toString();
    }  

	/**
	 * Sizes a ListView to show every row at once by summing the measured row heights and the
	 * dividers between rows. It returns the height set, or 0 without changing anything when there
	 * is no adapter.
	 */
	public static int fitListViewHeight(ListView listView) {

	    ListAdapter listAdapter = listView.getAdapter();
	    if (listAdapter == null)
	        return 0;


	    int totalHeight = 0;
	    View view;
	    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
	        view = listAdapter.getView(i, null, listView);
	        if (view == null) {
	            continue;
	        }
	        // measure(0, 0) measures each row unconstrained, so rows whose height depends on the
	        // list's width may be measured differently from how they are drawn.
	        view.measure(0, 0);
	        totalHeight += view.getMeasuredHeight();
	    }

	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // There is one divider fewer than rows. For example, 3 rows of 50px with 2px dividers give
	    // 150 + 2·2 = 154.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	    return params.height;
	}
	
	
	public static int getAgeFromBirthday(String birthday) {
        // Returns 0 for null. A "yyyy-MM-dd" string gives whole years of age, counted down by one
        // until this year's birthday is reached.
        if (birthday == null) {
            return 0;
        }
        
        Date date; 
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that is not a date is read as the age itself, so "25" returns 25. Other text
            // throws NumberFormatException.
            return Integer.parseInt(birthday);
        }

        Calendar cal = Calendar.getInstance();

        if (cal.before(date)) {
            throw new IllegalArgumentException("出生时间大于当前时间!");
        } else{
            int nowYear = cal.get(Calendar.YEAR);
            int nowMonth = cal.get(Calendar.MONTH) + 1;
            int nowDay = cal.get(Calendar.DAY_OF_MONTH);

            cal.setTime(date);
            int birthYear = cal.get(Calendar.YEAR);
            int birthMonth = cal.get(Calendar.MONTH) + 1;
            int birthDay = cal.get(Calendar.DAY_OF_MONTH);

            // Starts from the year difference, then subtracts one if the birthday is still ahead
            // this year. For example, now month 3 and birth month 7 subtract one, and the same
            // month with today's day 19 and birth day 20 also subtracts one.
            int age = nowYear - birthYear;

            if (nowMonth <= birthMonth) {
                if(nowMonth == birthMonth) {
                    if(nowDay < birthDay) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
            return age;
        }
    }
	
	public static Boolean isEarlier(Date d1, Date d2){
	 // Compares the two dates as text in this fixed-width format, so the order is by whole
	 // seconds. Two times within the same second are not earlier, and the result is false.
	 SimpleDateFormat      format   =   new   SimpleDateFormat( "yy/MM/dd HH:mm:ss"); 
	 String s1=format.format(d1);  
	 String s2=format.format(d2);  
	 int result = s1.compareTo(s2);
	 // Logs both formatted values and the comparison result to standard output on every call.
	 System.out.println(s1 + " >>> " + s2 + " ,result:" + result);
	if(result<0)          
	return   true;          
	else  
	return   false; 
    } 
	
	public static View createAvatarView(Context context, String avatarFilename, int avatarSize) {
		SYNCImageView imageView =new SYNCImageView(context);
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(avatarSize, avatarSize);
		params.setMargins(3,0,0,0);

		imageView.setLayoutParams(params);
		
		// A non-empty name gets a square thumbnail suffix that matches the view size. For example,
		// size 60 appends "!c60x60.jpg".
		avatarFilename = avatarFilename.equals("") ? "" : avatarFilename + "!c" + avatarSize + "x" + avatarSize + ".jpg";
		
		imageView.loadImage(avatarFilename);
		
		return imageView;
	}
	
	public static MsgSourceInfo buildMsgSourceInfo(Context context, int source_type, int source_id, String source_jid, String source_name, int source_head_at){
		MsgSourceInfo msgSourceInfo = new MsgSourceInfo();
		
		msgSourceInfo.user_id = SportsApplication.getInstance().peopleInfo.id;
		msgSourceInfo.source_type = source_type;
		msgSourceInfo.source_id = source_id;
		msgSourceInfo.source_jid = source_jid;
		msgSourceInfo.source_name = source_name;
		msgSourceInfo.source_head_at = source_head_at;
		
		// Fills the source for the current user. If the message store already has this source, its
		// stored uuid is copied in so later writes refer to the same record.
		if(new MessageDao(context).hasMsgSource(context, msgSourceInfo)){
			msgSourceInfo.uuid = new MessageDao(context).getSourceUuid(context, msgSourceInfo);
		}
		
		return msgSourceInfo;
	}
	
	
	
	/**
	 * Roles 0, 5 and 10 may not invite; every other role may.
	 */
	public static Boolean canInvite(int role) {
		Boolean isOk = true;
		
		if(5 == role || 10 == role || 0 == role)
			isOk = false;
		else{
			isOk = true;
		}
		
		return isOk;
	}
	
	public static Boolean isAdminRole(int role) {
		// Role 200 is both admin and owner (see isOwnerRole), and 100 is admin only.
		return role == 200 || role == 100;
	}
	
	public static Boolean isOwnerRole(int role) {
		return role == 200;
	}
	
	public static boolean isStatusOk(String result) {
		try {
			// True only when the JSON has "status" equal to "ok". Invalid JSON or a missing key
			// gives false.
			JSONObject resultObject = new JSONObject(result);
			
			return "ok".equals(resultObject.getString("status"));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static boolean isStepServiceRunning(Context context) {
		boolean running = false;
		
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 30 running services for the step service's class name.
		List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(30);
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).service.getClassName().toString().equals("com.android.pedometer.StepService")) {
				 running= true;
				 break;
			}
		}
		
		return running;
	}
	
	/**
	 * hours is truncated toward zero and is negative for past times. The result is false only when
	 * the time is 5 or more hours ahead. A null or unparseable input counts as expiring soon.
	 */
	public static boolean isExpiringSoon(String expiresAt){
		boolean soon = true;
		
		if(expiresAt != null){
			SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			try {
				Date current = dateFormat.parse(expiresAt);
				Date now = new Date();
				// Integer division truncates the hour count. For example, 4 h 59 min ahead gives
				// 4, so the time still counts as soon.
				long hours = (current.getTime() - now.getTime())/(60 * 60 * 1000);
				
				if(hours >= 5)
					soon = false;
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return soon;
	}
	
	public static Bitmap createQrCode(String contents) throws WriterException {
	      MultiFormatWriter writer = new MultiFormatWriter();
	      // Encodes the contents as a 400x400 QR matrix. WriterException from the encoder passes
	      // to the caller.
	      BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, 400, 400);
	      int width = matrix.getWidth();
	      int height = matrix.getHeight();
	      
	      int[] data = new int[width * height];
	      for(int y=0; y<height; y++){
	            for(int x=0; x<width; x++){
	                // Pixels are stored row by row at index y·width + x: opaque black for set
	                // modules, opaque white otherwise.
	                if(matrix.get(x, y)){
	                      data[y * width + x] = 0xff000000;
	                }else{
	                      data[y * width + x] = 0xffffffff;
	                }
	          }
	      }
	      
	      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	      bitmap.setPixels(data, 0, width, 0, 0, width, height);
	      
	      return bitmap;
    }
	
	    public static int getImageRotation(String filepath){  
	        int rotation =0;  
	          
	        try {  
	            ExifInterface exif =new ExifInterface(filepath);  
	          
	            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,  
	                               ExifInterface.ORIENTATION_NORMAL);  
	          
	            // Maps the EXIF rotation tags to degrees for rotateAndCompressImage. Any other
	            // orientation, including mirrored ones, and any read error give 0.
	            switch (orientation) {  
	            case ExifInterface.ORIENTATION_ROTATE_90:  
	                    rotation =90;  
	                    break;  
	            case ExifInterface.ORIENTATION_ROTATE_180:  
	                    rotation =180;  
	                    break;  
	            case ExifInterface.ORIENTATION_ROTATE_270:  
	                    rotation =270;  
	            }  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	          
	        return rotation;  
	    }
	    
	    // Converts full-width characters (including the ideographic space) to half-width
	    public static String toHalfWidth(String value){  
	    	char[] c = value.toCharArray();  
	    	for(int i = 0; i < c.length; i++) {  
	    		// U+3000 is the full-width space and becomes an ASCII space.
	    		if (c[i] == '\u3000') {
	    			c[i] = ' ';
	    		}
	    		else if (c[i] > '\uff00' && c[i] < '\uff5f') {
	    			// U+FF01 to U+FF5E map to ASCII 0x21 to 0x7E by subtracting 65248. For
	    			// example, 'Ａ' (U+FF21, 65313) becomes 'A' (65).
	    			c[i] -= 65248;  
	    		}
	    	}

	    	return new String(c);  
		}
	    
	    public static void removeJoinedTeams(List<TeamInfoModel> recommandTeams) {
			Iterator<TeamInfoModel> recommend_it;
			TeamInfoModel joinTeam;
	    	
			// Changes the list passed in: for each team in SportsApplication.teamList, the first
			// recommended team with the same id is removed through the iterator.
			for (Iterator<TeamInfoModel> it = SportsApplication.teamList.iterator(); it.hasNext();) {
				joinTeam = it.next();
				
				recommend_it = recommandTeams.iterator();
				while (recommend_it.hasNext()) {
					TeamInfoModel recommendTeam = recommend_it.next();
					if (joinTeam.id == recommendTeam.id) {
						recommend_it.remove();
						break;
					}
				}
			}
		}
	    
	    public static void showLoginToast(Context context){
			Toast toast = Toast.makeText(context, "该功能必须登录后才可使用", Toast.LENGTH_SHORT);
			toast.show();
	 	}
	    
		public static JSONObject xmlToJson(String xml){
			XmlPullParserFactory pullParserFactory;
			JSONObject json = null;

			try {
				pullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = pullParserFactory.newPullParser();
				// The parser is told the input is UTF-8, so the bytes from getBytes are decoded as
				// UTF-8.
				parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
				
				int type = parser.getEventType();
				while(type != XmlPullParser.END_DOCUMENT){
					String name = parser.getName();
					
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
						// All elements go into this one flat object, so a later tag's attributes,
						// "message" and "typename" overwrite an earlier tag's. If parsing fails
						// before the start event, null is returned.
						json = new JSONObject();
						break;
					case XmlPullParser.START_TAG:
						for(int i=0;i<parser.getAttributeCount();i++){
							json.put(parser.getAttributeName(i), parser.getAttributeValue(i));
						}
						
						// nextText reads the element's text and leaves the parser on its end tag.
						// An element with child elements makes it throw, and the object built so
						// far is returned.
						json.put("message", parser.nextText());
						json.put("typename", name);
						
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
					}
					
					
					type = parser.next();
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return json;
		}
		
		
		public static void removeCommonUser(int userId){
			ArrayList<CommonUserInfo> commonUserList = SportsApplication.userList;
			int index = 0;
			
			if(commonUserList == null)
				return;
			
			for(CommonUserInfo user : commonUserList){
				if(user.id == userId){
					// Breaking right after the removal keeps the for-each iterator from being
					// advanced over the changed list, which would throw
					// ConcurrentModificationException. Only the first match is removed.
					commonUserList.remove(index);
					break;
				}
					
				index++;
			}
		}
		
		public static String formatDuration(int duration){
			String formatedDuration = "";
			// Splits seconds into whole hours and minutes and drops leftover seconds. For example,
			// 3725 gives 1 hour, 2 minutes.
			int hours = duration / 3600;
			if(hours > 0)
				duration -= hours * 3600;

			int minutes = duration / 60;
			
			formatedDuration = hours + "小时" + minutes + "分";
			
			return formatedDuration;
		}

	/**
	 * Each list type has a shared preference key used when no user id is given. With a user id,
	 * the constant's name plus the id forms the key instead.
	 */
	public enum LastRefreshTimeType {
	    Events ("last_activity_time"),
	    Circle ("last_team_time"),
	    Topic ("last_topic_time"),
	    status ("last_status_time")
	    ;
		private String key;
	
		LastRefreshTimeType(String type){
			this.key = type;
		}
	
		public String getKey(){
			return key;
		}
	}
}
