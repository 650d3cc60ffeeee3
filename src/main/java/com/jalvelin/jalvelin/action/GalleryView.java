/*
 * Shows and edits a photo album for a team, an activity, a gym or a user, chosen by the "type"
 * extra together with "id" and "role". onCreate runs initViews, which sets up the grid adapter and
 * decides canEdit, and then fetchPhotos, which loads the album through the API for that type.
 * Adding a photo goes from the insert menu item to a popup, then to the album picker or the
 * camera. onActivityResult shrinks the picked or captured image, writes it as a new JPEG in
 * app.imageDir, copies the EXIF data across and uploads it. Delete and preview in the bottom sheet
 * act on selectedPhoto and previewIndex, and most network replies go to callbacks that receive
 * this activity.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.GymAPI;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryView extends NoticeSettingActivity {

	/**
	 * Matched against the "type" extra with equals; gym is also matched ignoring case in
	 * initViews.
	 */
	public static String teamType = "team";
	public static String activityType = "activity";
	public static String gymType = "gym";
	public static String userType = "user";
	private GridView photoGrid;
	//适配器
	GalleryPhotoAdapter photoAdapter;
	private Menu optionsMenu;
	private LinearLayout popupLayout;
	LinearLayout bottomLayout;
	private String tempPhotoPath;
	// 数据
	ArrayList<NewsPhotos> photos;
	NewsPhotos selectedPhoto;
	private int targetId;
	
	//处理中的图片
	private Bitmap bitmap;
	// 类型
	String type;
	// 预览的图片位置
	int previewIndex = 0;
	/**
	 * Request codes tell onActivityResult whether a result came from the camera (1001) or the
	 * picker (0).
	 */
	private int requestCamera = 1001;
	private int requestAlbum = 0;
	// 获取的图片类型
	private String mimeType = "image/*";

	private int role;
	/**
	 * Starts true and is narrowed in initViews; onCreateOptionsMenu reads it to show or hide the
	 * insert item.
	 */
	Boolean canEdit = true;

	private void initViews() {
		popupLayout = (LinearLayout) findViewById(R.id.pepople_create_popup);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ly);
		photoGrid = (GridView) findViewById(R.id.gallerygrid);

		// 数据保存
		type = getIntent().getStringExtra("type");
		// id
		targetId = getIntent().getIntExtra("id", 0);
		// 角色
		role = getIntent().getIntExtra("role", 0);

		photos = new ArrayList<NewsPhotos>();
		// 绑定好数据
		photoAdapter = new GalleryPhotoAdapter(this, this, photos);
		photoGrid.setAdapter(photoAdapter);

		// The camera writes each new shot to this one file, so every capture replaces the one
		// before.
		tempPhotoPath = app.cacheDir + "/temp.jpg";

		// 设置权限
		if (type.equals(userType)) {
			//用户操作
			if(app.peopleInfo.id!=targetId){
				// Users may edit only their own album. app.peopleInfo must be non-null for the user
				// type.
				canEdit=false;
			}
		} else if (type.equalsIgnoreCase(gymType)) {
			canEdit=true;
		} else {
			// For team, activity and any other type, only roles 100 and 200 may edit.
			if (role != 100 && role != 200)
				canEdit = false;
		}
	}

	/**
	 * 图片上传
	 * 
	 * @param url
	 *            本地文件路径
	 */
	private void uploadPhoto(String url) {
		// The dialog is shown for every type, but an unknown type sends no request.
		progressDialog.show();
		
		if (type.equals(teamType)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("team_id", targetId);
			params.put("pic", url);
			// Each upload gets a Handler on the main looper so its callback runs on the UI thread;
			// the user type passes the path directly instead of a parameter map.
			TeamAPI.getInstance().uploadPhotos(new Handler(getMainLooper()),
					params, new GalleryReloadCallback(this));
		} else if (type.equals(activityType)) {
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("activity_id", targetId);
			params.put("pic", url);
			EventsAPI.getInstance().runAsyncRequest(new Handler(getMainLooper()),
					 params, new GalleryReloadCallback(this));
		} else if (type.equals(gymType)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("gym_id", targetId);
			params.put("pic", url);
			GymAPI.getInstance().uploadPhoto(new Handler(getMainLooper()),
					params, new GalleryReloadCallback(this));
		} else if (type.equals(userType)) {
			UserApi.getInstance().uploadPhoto(url, new Handler(getMainLooper()),
					new GalleryReloadCallback(this));
		}
	}
	
	/***
	 * 从服务器上拉取相册信息
	 */
	final void fetchPhotos() {
		// Team and gym results go to GalleryPhotoLoadCallback, activity and user results to
		// GalleryPhotosCallback.
		progressDialog.show();
		//判断类型
		if (type.equals(teamType)) {
			TeamAPI.getInstance().getTeamPhotos(targetId, new GalleryPhotoLoadCallback(this));
		} else if (type.equals(activityType)) {
			EventsAPI.getInstance().getPhotos(targetId, new GalleryPhotosCallback(this));
		}else  if (type.equals(gymType)) {
			GymAPI.getInstance().getGymPhotos(targetId, new GalleryPhotoLoadCallback(this));
		}else  if (type.equals(userType)) {
			fetchUserPhotos();
		}
	}
	/**
	 * 拉取用户相册
	 */
	final void fetchUserPhotos(){
		UserApi.getInstance().getPhotos(targetId, new GalleryPhotosCallback(this));
	}

	// 返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored, so no upload happens.
		if (resultCode == RESULT_OK) {
			// 从图库取图片
			if (requestCode == requestAlbum) {
				// For the picker, data must be non-null and carry a content Uri, which is turned
				// into a file path.
				Uri content = data.getData();
				String _path = BitmapUtils.getPathFromUri(activity, content);
				try {
					// Decodes downsampled to app.screenWidth/screenHeight, so oversized pictures are
					// shrunk before re-encoding.
					bitmap = BitmapUtils.decodeSampledBitmap(_path, BitmapUtils.getImageBounds(_path),
							app.screenWidth, app.screenHeight);
				
					// 创建文件
					String p = app.imageDir + "/" + System.currentTimeMillis() + ".jpg";
					//建立文件并拷贝
					File file = new File(p);
					// The new file is named by the current milliseconds in imageDir, so the source
					// image is never touched. If the file already exists, FileOutputStream
					// overwrites it.
					file.createNewFile();
					// The finally block closes the stream even when compress throws.
					FileOutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.flush();
					} finally {
						out.close();
					}
					
					//优化图片
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
					 
					// 保存图片拍摄的角度
					BitmapUtils.copyExifAttributes(_path,p);
					// 回收图片
					if (!bitmap.isRecycled()) {
						// The isRecycled check keeps this second recycle from acting on a bitmap
						// that is already recycled.
						bitmap.recycle();
						System.gc();
					}
					//进行上传
					uploadPhoto(p);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (requestCode == requestCamera) {
				//从相机中取图片
				try {
					// Reads the full-size file the camera wrote through EXTRA_OUTPUT in onPhoto.
					bitmap = BitmapUtils.decodeSampledBitmap(tempPhotoPath,
							BitmapUtils.getImageBounds(tempPhotoPath), app.screenWidth, app.screenHeight);
					
					// 重新创建文件并拷贝
					String p = app.imageDir + "/" + System.currentTimeMillis()
							+ ".jpg";
	
					//建立文件
					File file = new File(p);
					file.createNewFile();
					//转存数据
					FileOutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.flush();
					} finally {
						out.close();
					}
					
					//回收图片
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}
					// 保持图片拍摄时的角度
					BitmapUtils.copyExifAttributes(tempPhotoPath, p);
					
					uploadPhoto(p);
				
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 从相册选择
	public void onAlbum(View v) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType(mimeType);
		startActivityForResult(i, requestAlbum);
		// The popup is hidden right after the picker is launched, so it is gone when the user
		// returns.
		popupLayout.setVisibility(View.GONE);
	}

	// 返回键
	@Override
	public void onBackPressed() {
		// Back closes the popup first, then the bottom sheet, and only then leaves the screen.
		if (popupLayout.isShown()) {
			popupLayout.setVisibility(View.GONE);
		} else {
			if (bottomLayout.isShown()) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_activity_gallery);
		setActionBarTitle("相册");
		// 初始化数据
		initViews();
		// 向服务器拉取资料
		fetchPhotos();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sp_insert_view, menu);
		optionsMenu = menu;
		// canEdit is already set by initViews in onCreate, so item 0 is hidden for
		// read-only albums.
		optionsMenu.getItem(0).setVisible(canEdit);
		// The insert item is hidden rather than removed, so later code can still reach it through
		// optionsMenu.
		return super.onCreateOptionsMenu(menu);
	}

	// 点击取消
	public void onImageSelectCancel(View v) {
		popupLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.img_insert) {
			// 设置进入动画
			Animation enterAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.sp_register_choose_up);
			// Started before the popup is made visible, so it appears sliding up.
			popupLayout.startAnimation(enterAnimation);
			popupLayout.setVisibility(View.VISIBLE);
		}

		// Home and insert are handled above, but the superclass's result is still returned.
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.my_album_label));
	}

	// 从相机获取
	public void onPhoto(View v) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT makes the camera write the full image to tempPhotoPath instead of returning
		// only a thumbnail in the result.
		i.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(tempPhotoPath)));

		startActivityForResult(i, requestCamera);
		popupLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.my_album_label));
	}

	// 删除数据
	public void toDelete(View v) {
		bottomLayout.setVisibility(View.GONE);
		
		// selectedPhoto must be non-null here, since its id is read for every known type; an
		// unknown type sends nothing.
		if (type.equals(teamType)) {
			//删除俱乐部的图片
			TeamAPI.getInstance().deletePhoto(targetId, selectedPhoto.id, new GalleryReloadCallback(this));
		} else if (type.equals(activityType)) {
			EventsAPI.getInstance().deletePhoto(targetId, selectedPhoto.id, new GalleryReloadCallback(this));
		} else if (type.equals(gymType)) {
			GymAPI.getInstance().deleteGymPhoto(targetId, selectedPhoto.id, new GalleryReloadCallback(this));
		}else if(type.equals(userType)){
			UserApi.getInstance().deletePhoto(targetId, selectedPhoto.id, new GalleryReloadCallback(this));
		}
	}

	// 大图预览
	public void toPreview(View v) {
		Intent intent = new Intent(activity, ImageViewActivity.class);
		Bundle mBundle = new Bundle();
		// The whole photo list goes to the viewer inside a Bundle under "data", along with the
		// index to open first.
		mBundle.putSerializable("data", photos);
		intent.putExtra("data", mBundle);
		intent.putExtra("index", previewIndex);
		activity.startActivity(intent);
		bottomLayout.setVisibility(View.GONE);
	}
}
