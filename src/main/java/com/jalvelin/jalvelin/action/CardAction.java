/*
 * Shows the signed-in user's card from a PeopleInfo passed in the "user" extra: name, age, gender
 * icon, coach and companion badges and a rounded avatar. When login info and a session exist,
 * onCreate starts QrCodeThread, and qrHandler puts the QR image on screen. The "more" menu item
 * slides up bottomLayout, and its save action stores qrBitmap in the media store under a title
 * made from the current millisecond count. Back closes that sheet before it leaves the screen, and
 * onResume and onPause report the page to StatService.
 */
package com.jalvelin.jalvelin.action;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.Date;

@SuppressLint("HandlerLeak")
public class CardAction extends NoticeSettingActivity
{
    /**
     * Null when the extra is missing; showUserInfo then leaves every field as the layout set it.
     */
    private PeopleInfo user;
    //界面控件
    private TextView nameText, ageText;
    private ImageView genderIcon;
    ImageView qrCodeView;
    private ImageView coachIcon,companionIcon;
    private SYNCImageView avatarView;
    
    private LinearLayout bottomLayout;
    
    //用于保存的圖片
    Bitmap cardBitmap=null;
    /**
     * saveImage passes this to insertImage as it is; any exception from that call is reported as a
     * failed save.
     */
    Bitmap qrBitmap=null;
    
    private void showUserInfo()
    {
        if (user != null)
        {
        		// Badges are only ever made visible here, never hidden, so their default comes
        		// from the layout.
        		if(user.is_coach){
        			coachIcon.setVisibility(View.VISIBLE);
        		}
        		if(user.is_companion){
        			companionIcon.setVisibility(View.VISIBLE);
        		}
              //加载圆角头像
            int sideLen=(int) getResources().getDimensionPixelSize(R.dimen.profile_user_avatar_side);
            // The side length in pixels comes from a dimension resource, so the rounded avatar
            // matches the layout size.
            avatarView.displayRoundedImage(user.head_url,null,sideLen);
            
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            nameText.setText("" + user.name);
            // Any exception here, for example from parsing dob, skips the age text; the gender
            // icon is set first.
            try
            {
                // Any gender other than "m" or "f", including null, falls back to the boy icon.
                if ("m".equals(user.gender))
                    genderIcon.setBackgroundResource(R.drawable.ui_boy);
                else if ("f".equals(user.gender))
                    genderIcon.setBackgroundResource(R.drawable.ui_girl);
                else
                    genderIcon.setBackgroundResource(R.drawable.ui_boy);
                int age = Tools.getAgeFromBirthday(user.dob);
                // A negative result, such as from a birthday in the future, is shown as 0.
                if(age<0){
                    age=0;
                }
                ageText.setText("" + age);
               
            } catch (Exception e)
            {
                //ignore
            }
        }
    }
    /**
     * 保存二维码
     */
    private void saveImage(String title){
    	try{
    		// insertImage returns the new content URL or null; null is treated as a failure and
    		// ends the method before the scan.
    		String url = MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, title, "来自运动酷的图片");
    		if (url == null) {
    			showToast("图片保存失败");
    			return;
    		}
    		scanMedia(title);
    		showToast("图片保存完成");
    	}catch(Exception e){
    		e.printStackTrace();
    		showToast("图片保存失败");
    	}
    }
    private void scanMedia(String fileName){  
    	// Passing null for MIME types lets the scanner work out the type itself.
    	MediaScannerConnection.scanFile(this, new String[]{fileName}, null, new MediaScanListener(this));  
   }  

    /**
     * 生成二维码
     */
    public Bitmap createQrCode(String content) throws WriterException {
       MultiFormatWriter writer = new MultiFormatWriter();
       // Encodes the content as a 400 by 400 QR matrix; the loops below read its real width and
       // height rather than assuming 400.
       BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 400, 400);
       int w = bitMatrix.getWidth();
       int h = bitMatrix.getHeight();
       int[] pixels = new int[w * h];
       for (int y = 0; y < h; y++) {
          for (int x = 0; x < w; x++) {
             // Set modules become opaque black and unset ones opaque white, stored row by row:
             // with w = 400, the module at x = 3, y = 2 goes to index 2*400+3 = 803.
             if (bitMatrix.get(x, y))
                pixels[y * w + x] = 0xff000000;
             else
                pixels[y * w + x] = 0xffffffff;
          }
       }
       Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
       // A stride of w matches the row-by-row layout of pixels, and ARGB_8888 keeps the 0xff
       // alpha, so the image is fully opaque.
       bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

       return bitmap;
       
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        // A visible bottom sheet takes the back press and closes, so leaving the screen takes a
        // second press.
        if(bottomLayout.isShown()){
        	bottomLayout.setVisibility(View.GONE);
        }else {
       	 super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_card);
        
        //get data
        user = (PeopleInfo)getIntent().getSerializableExtra("user");
        
        nameText = (TextView) findViewById(R.id.tv_user_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        genderIcon= (ImageView) findViewById(R.id.tv_gender);
        qrCodeView=(ImageView) findViewById(R.id.ivQRCode);
        
        coachIcon=(ImageView) findViewById(R.id.coach);
        companionIcon=(ImageView) findViewById(R.id.companion);
        
        avatarView=(SYNCImageView) findViewById(R.id.iv_avatar);
        
        bottomLayout=(LinearLayout) findViewById(R.id.bottom_ly);
        
        super.setActionBarTitle("我的名片");
        
        showUserInfo();
        
        //检测用户数据
        if(app.loginInfo==null||app.loginInfo.session==null){
        	// Without a session the card details stay on screen but no QR code is produced.
        	return;
        }
        
        // The QR code is built off the main thread; qrHandler shows it.
        new QrCodeThread(this).start();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The sp_more menu provides R.id.more, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.sp_more, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //点击取消
    public void onImageSelectCancel(View v) {
    	bottomLayout.setVisibility(View.GONE);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.more:
            	//设置进入动画
               Animation enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.sp_register_choose_up);
               // The slide-up animation is started and then the sheet is made visible, so it
               // appears moving up.
               bottomLayout.startAnimation(enterAnimation);
            	bottomLayout.setVisibility(View.VISIBLE);
               break;
            case android.R.id.home:
            	  finish();
            	break;
        }
        return true;
    }
    
    @Override
    protected void onPause() {
    		super.onPause();
    		// Paired with onPageStart in onResume under the same label.
    		StatService.onPageEnd(this, getString(R.string.my_card_label)); 
    }
    @Override
    protected void onResume() {
    		super.onResume();
    		StatService.onPageStart(this, getString(R.string.my_card_label)); 
    }
    
    public void toSave(View v) {
    		bottomLayout.setVisibility(View.GONE);
    		// The title is the current time in milliseconds as a decimal string, so each save gets
    		// a new title unless two happen in the same millisecond.
    		saveImage(""+new Date().getTime());
    }
    
    Handler qrHandler=new QrCodeHandler(this);
}
