/*
 * Offers share targets for the Bundle passed in the "data" extra: Sina Weibo, WeChat, QQ and
 * saving to the gallery. A click checks the app's peopleInfo for a bound account and either shares
 * or shows a confirm dialog. The gallery option decodes a local or disk-cached image and inserts
 * it into MediaStore. The activity is also the WeChat event handler and turns WeChat response
 * codes into toasts.
 */
package com.jalvelin.jalvelin.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Date;

public class ShareAction extends NoticeSettingActivity implements IWXAPIEventHandler{

	private LinearLayout sinaLayout, wechatLayout, qqLayout, galleryLayout;
	Bitmap bitmap;
	Bitmap thumbBitmap;
	private Bundle shareData;
	IWXAPI wxApi;
	
	private void initViews() {
		shareData = getIntent().getBundleExtra("data");
		wxApi =WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
				false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Passing the launching intent to the WeChat API lets a WeChat response carried by it
		// reach onResp.
		wxApi.handleIntent(getIntent(), this);
		sinaLayout = (LinearLayout) findViewById(R.id.ui_share_sinalayout);
		wechatLayout = (LinearLayout) findViewById(R.id.ui_share_wechatlayout);
		qqLayout = (LinearLayout) findViewById(R.id.ui_share_qqlayout);
		galleryLayout = (LinearLayout) findViewById(R.id.ui_share_gallerylayout);
		// The gallery row is hidden only when "ishowgallery" is present and true; a missing key or
		// false shows it.
		if (shareData.containsKey("ishowgallery") == false || shareData.getBoolean("ishowgallery", false) == false) {
			galleryLayout.setVisibility(LinearLayout.VISIBLE);
		}else{
			galleryLayout.setVisibility(LinearLayout.GONE);
		}
		sinaLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
	}
	
	private void shareToWechat(Bundle shareData) {
		// The thread gets the same Bundle and the activity finishes right after starting it,
		// without waiting for the share.
		new WeChatTimelineShareThread(this, shareData).start();
		this.finish();
	}

	private void scanMediaFile(String fileName) {
		MediaScannerConnection.scanFile(this, new String[] { fileName }, null,
				new ShareMediaScanListener(this));
	}

	private void shareToQq() {
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				this.getApplicationContext());
		final Bundle params = new Bundle();
		// Type 1 is the default; a web page URL becomes the target with an optional image, a local
		// image path switches to type 5, and a remote image URL alone serves as both image and
		// target.
		params.putInt("req_type", 1);
		if (shareData.getString("web_page_url") != null) {
			params.putString("targetUrl",
					shareData.getString("web_page_url"));
			if (shareData.getString("image_url") != null) {
				params.putString("imageUrl",
						shareData.getString("image_url"));
			}
		} else if (shareData.getString("image_local_path") != null) {
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl",
					shareData.getString("image_local_path"));
		} else if (shareData.getString("image_url") != null) {
			params.putString("imageUrl",
					shareData.getString("image_url"));
			params.putString("targetUrl",
					shareData.getString("image_url"));
		}
		params.putString("title",
				shareData.getString("share_text"));
		if(shareData.getString("share_text")!=null){
			// The summary is cut to the first 50 characters, so an 80-character share_text sends
			// only its first 50.
			params.putString("summary",
					shareData.getString("share_text").length()>50?shareData.getString("share_text").substring(0, 50):shareData.getString("share_text"));
		}
		params.putString("appName",
				this.getResources().getString(R.string.app_name));
		mTencent.shareToQQ(this, params, new ShareQqListener(this));
		this.finish();
	}

	private void shareToSina(Bundle shareData) {
		// The Sina token is written into the caller's Bundle itself before publishing, and the
		// activity finishes without waiting for ShareWeiboCallback.
		shareData.putString("access_token",
				SportsApplication.getInstance().peopleInfo.b_sina.access_token);
		StatusAPI.getInstance().publishStatus(shareData,
				new ShareWeiboCallback(this), activity);
		this.finish();
	}

	private void saveImage(String fileName,String fileFullName) {
		try {
			bitmap = BitmapFactory.decodeFile(fileFullName);
			// A file that fails to decode leaves bitmap null, so insertion is skipped and a failed
			// insert and a failed decode both end in the same failure toast. The bitmap is kept in
			// a field so onDestroy can recycle it.
			String insertedUri = bitmap == null ? null : MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap,
					fileName, "来自运动酷的图片");
			if (insertedUri == null) {
				showToast("图片保存失败");
				return;
			}
			scanMediaFile(fileName);
			showToast("图片保存完成");
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片保存失败");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Without a bound account for the chosen target, a confirm dialog tagged with that
		// target's share id is shown instead of sharing.
		if (v == wechatLayout) {
			if (this.app.peopleInfo.b_weixn != null)
				shareToWechat(shareData);
			else
				Tools.showConfirmDialog(this,
						getString(R.string.bundle_alert_wechat),
						R.id.status_share_wechat);
		} else if (v == sinaLayout) {
			if (this.app.peopleInfo.b_sina != null)
				shareToSina(shareData);
			else
				Tools.showConfirmDialog(this,
						getString(R.string.bundle_alert_sina),
						R.id.status_share_sina);
		} else if (v == qqLayout) {
			if (this.app.peopleInfo.b_qq != null)
				shareToQq();
			else
				Tools.showConfirmDialog(this,
						getString(R.string.bundle_alert_qq), R.id.status_share_qq);
		} else if (v == galleryLayout) {
			String fileFullName = "";
			if(shareData.containsKey("image_local_path") && shareData.getString("image_local_path")!=null){
				fileFullName = shareData.getString("image_local_path");
			}else{
				// fall back to the cached copy of the remote image
				File cachedFile = ImageLoader.getInstance().getDiskCache().get(shareData.getString("image_url"));
				// An image missing from the disk cache ends with a failure toast before any decode
				// is tried.
				if (cachedFile == null) {
					showToast("图片保存失败");
					return;
				}
				fileFullName = cachedFile.getPath();
			}
			// The saved image is named after the current time in milliseconds plus ".jpg".
			saveImage(new Date().getTime() + ".jpg",fileFullName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_share_dialog_layout);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "分享视图");
	};

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "分享视图");
	};

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		String result="";
		// Only OK, user-cancel and auth-denied get their own text; every other code shows the
		// generic unknown-error message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "验证失败";
			break;
		default:
			result = "未知异常";
			break;
		}
		showToast(result);
	}
}
