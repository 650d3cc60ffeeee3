/*
 * Application subclass that, when the process starts, records itself as the global instance and
 * builds a shared Volley request queue. It also reads screen and device details, stores a SIM
 * carrier index in preferences, creates the storage folders under external storage, configures the
 * image loader and installs a crash handler. It then blanks the saved session unless preferences
 * already carry the "release" API marker, and sets the AppConfig hosts. Other classes read its
 * static fields directly and its public instance fields through getInstance(). logout() tears down
 * the message service and the XMPP connection, while clearSession() blanks only the stored session
 * string.
 */
package com.jalvelin.jalvelin.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.LoginInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.service.MsgService;
import com.jalvelin.jalvelin.utils.AppConfig;
import com.jalvelin.jalvelin.utils.CrashHandler;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Silences Lint's suggestion to use SparseArray for the Integer-keyed HashMap in flagMap.
 */
@SuppressLint("UseSparseArrays")
public class SportsApplication extends Application {
	
	// 得到唯一的一个Application对象
    private static SportsApplication instance = null;
    public static String sessionToken = "";
    /**
     * Static, so it is shared process-wide and reachable without getInstance(); nothing in this
     * class reads or writes it after creation.
     */
    public static Map<Integer, Boolean> flagMap = new HashMap<Integer, Boolean>();
    /**
     * initDeviceInfo fills these during onCreate, setting platform to "android"; each stays ""
     * until then.
     */
    public static String platform = "";
    public static String osVersion = "";
    public static String deviceId = "";
    public static String language = "";
    public static String deviceModel = "";

    /**
     * Static lists that start empty; nothing in this class fills them.
     */
    public static ArrayList<CommonUserInfo> userList = new ArrayList<CommonUserInfo>();
    // 所有的球队信息
    public static ArrayList<TeamInfoModel> teamList = new ArrayList<TeamInfoModel>();

    // Volley 全局的队列
    public static RequestQueue requestQueue = null;

    /**
     * initDeviceInfo builds these as <external storage>/sports and its cache, img and voice
     * subfolders. They are null until then, and createDirs needs them set.
     */
    public String sportsDir = null;
    public String cacheDir = null;
    public String imageDir = null;
    public String voiceDir = null;

    public String extraText = null;

    /**
     * logout() sets this back to null.
     */
    public LoginInfo loginInfo = null;
    public PeopleInfo peopleInfo = null;

    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Placeholder until initScreenInfo replaces it with the display's real density.
     */
    public float density = 1.5f;

    public Locationbean location = new Locationbean();

    /**
     * logout() disconnects and nulls this, resets connected to true and stops msgService.
     */
    public XMPPConnection xmppConnection = null;
    public boolean connected = true;
    public MsgService msgService = null;
    public boolean loggedIn = false;

    public HomeAction homeAction = null;

    /**
     * Returns the object stored by onCreate; before onCreate runs it returns null.
     */
    public static SportsApplication getInstance() {
        return instance;
    }
    
    /**
     * Reads the SIM operator code and stores index 0, 1 or 2 under local_carrier in the
     * sport_system_seting preferences. A code outside the three groups leaves any earlier value
     * untouched, though the editor is still committed.
     */
    private void saveCarrier(){
    	TelephonyManager telePhonyManager = 
    			(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		//获取移动运营商编号  
		String operator = telePhonyManager.getSimOperator();
		//通过移动运营商编号 判断属于哪个运营商
		if (operator != null) {
			SharedPreferences prefs = getSharedPreferences("sport_system_seting", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				//中国移动  
				editor.putInt("local_carrier", 0);
			} else if (operator.equals("46001") || operator.equals("46006")) {
				//中国联通
				editor.putInt("local_carrier", 1);
			} else if (operator.equals("46003") || operator.equals("46005")) {
				//中国电信  
				editor.putInt("local_carrier", 2);
			}
			editor.commit();
		} 
    }

    /**
     * Screen size is read first, then the folder paths from the external storage root, then the
     * static device fields. An exception in the try block is printed and leaves the fields after
     * it at their earlier values.
     */
    private void initDeviceInfo() {
        initScreenInfo();
        sportsDir = Environment.getExternalStorageDirectory() + "/sports";
        cacheDir = sportsDir + "/cache";
        imageDir = sportsDir + "/img";
        voiceDir = sportsDir + "/voice";
        try {
            platform = "android";
            osVersion = Build.VERSION.RELEASE;
            deviceId = Tools.getAppVersionName(instance);
            deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
            language = getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display.getSize puts the width in x and the height in y. For example, 1080 by 1920 in
     * portrait gives screenWidth 1080 and screenHeight 1920.
     */
    private void initScreenInfo() {
        Display display = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
        screenWidth = size.x;
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Disconnect errors are swallowed so that loginInfo is still cleared and
     * Tools.saveSportsOutTime still runs; the stored session string is left for clearSession.
     */
    public void logout() {
        connected = true;
        // on logout
        if (msgService != null) {
            msgService.stopSelf();
            msgService = null;
        }
        try {
            if (xmppConnection != null) {
                xmppConnection.addConnectionListener(null);
                xmppConnection.disconnect();
                xmppConnection = null;
            }
        } catch (Exception e) {
        }
        loginInfo = null;
        Tools.saveSportsOutTime(this);
    }

    /**
     * Writes "" over the session key in sports_user_info, the same key onCreate blanks when the
     * API marker differs.
     */
    public void clearSession() {
        SharedPreferences pref = getSharedPreferences("sports_user_info", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("session", "");
        editor.commit();
    }

    /**
     * mkdir creates one level only, so sportsDir must be made before its three children. The paths
     * must already be set by initDeviceInfo, since new File(null) throws NullPointerException.
     * mkdir results are not checked.
     */
    protected void createDirs() {
        File dirSport = new File(sportsDir);
        if (!dirSport.exists()) {
            dirSport.mkdir();
        }
        File dirCache = new File(cacheDir);
        if (!dirCache.exists()) {
            dirCache.mkdir();
        }
        File imgCache = new File(imageDir);
        if (!imgCache.exists()) {
            imgCache.mkdir();
        }
        File vcocieCache = new File(voiceDir);
        if (!vcocieCache.exists()) {
            vcocieCache.mkdir();
        }
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate() {
    	super.onCreate();
    	LogUtils.log("shengming", "app onCreate");
    	// Set before initDeviceInfo because that method passes instance to
    	// Tools.getAppVersionName.
    	instance = this;
    	// One queue per process, kept in a static field for all requests.
    	requestQueue = Volley.newRequestQueue(this);
    	// 获取设备相关的信息，屏幕宽、高、平台、平台版本、设备ID
    	initDeviceInfo();
    	// 保存电话运营商
    	saveCarrier();
    	// 创建本地文件夹，用户存储缓存的信息，包括文件缓存、图片缓存、语音缓存等
    	createDirs();
    	// 图片加载器在启动时配置一次，所有界面共用
    	HomeAction.configureImageLoader(this);
    	// 异常捕捉Handler
    	CrashHandler crashHandler = new CrashHandler(this);
		// Installed only after the setup steps above, so exceptions they throw do not reach this
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		SharedPreferences pref = getSharedPreferences("sports_user_info",
                Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// On first run the api key is missing and reads as "", so the session is blanked. Once
		// "release" is written below, later launches keep the stored session.
		if (!pref.getString("api", "").equals("release")) {
            editor.putString("session", "");
        }
        editor.putString("api", "release");
        editor.commit();
        
        if ("debug".equals("release")) {
        	AppConfig.imHost = "im.staging-server.example";
			AppConfig.apiUrl = "http://api.app-server.example";
			AppConfig.debugMode = true;
		}else{
			AppConfig.imHost = "im.app-server.example";
			AppConfig.apiUrl = "http://api.app-server.example";
			AppConfig.debugMode = false;
			}
    }
	
	@Override
	public void onLowMemory(){
		// Only logs before deferring to the framework; nothing in this class is released here.
		LogUtils.log("shengming", "app onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate(){
		LogUtils.log("shengming", "app onTerminate");
		super.onTerminate();
	}
	
	
	
   

}
