/*
 * Static bitmap helpers for sampled and thumbnail decoding, circular cropping, rotating a file in
 * place, reading and copying EXIF data, saving to the gallery and resolving image URIs to file
 * paths. Sampled decoding takes two steps. First getImageBounds fills outWidth and outHeight
 * without loading pixels. Then the same Options object goes to decodeSampledBitmap, which runs
 * those bounds through computeSampleSize and calculateInSampleSize before the real decode.
 * getExifRotation returns degrees in the form rotateImageFile takes, and no state is shared
 * between calls.
 */
package com.jalvelin.jalvelin.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Turns computeSampleSize's raw factor into the factor handed to the decoder. A raw 0 or 1
	 * gives 1, and 2 to 8 rounds up to a power of two, so 5 gives 8. Anything larger rounds up to
	 * a multiple of eight, so 13 gives 16. Either limit may be -1 to switch it off.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int maxDim, int maxPixels) {
		int initialSize = computeSampleSize(options, maxDim, maxPixels);
		int inSampleSize;
		// Round up to a power of 2 up to 8, otherwise to a multiple of 8
		if (initialSize <= 8) {
			inSampleSize = 1;
			while (inSampleSize < initialSize) {
				inSampleSize <<= 1;
			}
		} else {
			inSampleSize = (initialSize + 7) / 8 * 8;
		}
		
		return inSampleSize;
	}

	/**
	 * Crops the largest square from bitmap and masks it to a circle whose diameter is the shorter
	 * side, leaving the corners transparent. A wide image uses its horizontally centred square and
	 * a tall one uses its top square. For example, 300x200 reads source columns 50 to 250 and
	 * returns a 200x200 bitmap with radius 100.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap){
		int width      = bitmap.getWidth();
		int height     = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		
		if (width <= height) {
			roundPx    = width / 2;
			top        = 0;
			bottom     = width;
			left       = 0;
			right      = width;
			height     = width;
			dst_left   = 0;
			dst_top    = 0;
			dst_right  = width;
			dst_bottom = width;
		} else {
			roundPx    = height / 2;
			top        = 0;
			bottom     = height;
			left       = (width - height) / 2;
			right      = width - left;
			width      = height;
			dst_left   = 0;
			dst_top    = 0;
			dst_right  = height;
			dst_bottom = height;
		}
		
		// By this point width and height both hold the square side, so the output is square.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint   = new Paint();
		final Rect src_rect = new Rect((int)left, (int)top, (int)right, (int)bottom);
		final Rect dst_rect = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
		final RectF rectF = new RectF(dst_rect);

		paint.setAntiAlias(true);
		// Starts from fully transparent pixels so that everything outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the circle already has alpha, so the bitmap lands
		// inside the circle and nowhere else; the gray only supplies that alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src_rect, dst_rect, paint);
		return output;
	}

   /**
     * Creates a sampled version of the bitmap fitting the given width and height
     * 
     * @return A sampled version of the bitmap, or null if the file does not exist
     * @throws FileNotFoundException 
     */
	public static Bitmap decodeSampledBitmap(final String pathName,
			final BitmapFactory.Options bitmapOptions, int width, int height) throws FileNotFoundException {
		
		final File file = new File(pathName);
		// A missing file returns null rather than throwing; the declared exception can come only
		// from opening the stream.
		if (!file.exists()) {
			return null;
		}
		
		FileInputStream	in = new FileInputStream(file);
		
		// bitmapOptions must already hold outWidth and outHeight, as getImageBounds produces,
		// because computeSampleSize reads them; null options decode at full size. For example, a
		// 4000x3000 image with width 800 and height 600 gets sample 8.
		if (bitmapOptions != null) {
			Rect bounds   = buildRect(width, height);
			int w         = bounds.width();
			int h         = bounds.height();
			int maxDim    = w > h ? w : h;
			int maxPixels = w * h;
			bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, maxDim, maxPixels);
			// Turns the bounds-only options back into a pixel decode; RGB_565 takes two bytes per
			// pixel and drops alpha.
			bitmapOptions.inJustDecodeBounds = false;
			bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmapOptions.inPurgeable = true;
			bitmapOptions.inInputShareable = true;
		}
		
		Bitmap ret = BitmapFactory.decodeStream(in, null, bitmapOptions);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
		
	/**
	 * Computes a raw sample factor from the decoded bounds. initialSize is the factor that brings
	 * the pixel count under maxPixels, and minSize is the largest factor that keeps both sides at
	 * least maxDim. For example, 4000x3000 with maxDim 800 and maxPixels 480000 gives initialSize
	 * ceil(sqrt(25)) = 5 and minSize min(5, 3) = 3, so 5 is returned.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
	        int maxDim, int maxPixels) {
		double w = options.outWidth;
	    double h = options.outHeight;
	    int UNCONSTRAINED = -1;
		
	    final int initialSize = (maxPixels == UNCONSTRAINED) ? 1 :
	    		(int) Math.ceil(Math.sqrt(w * h / maxPixels));
	    
	    final int minSize = (maxDim == UNCONSTRAINED) ? 128 :
			(int) Math.min(Math.floor(w / maxDim), Math.floor(h / maxDim));

	    if (minSize < initialSize) {
	        return initialSize;
	    }

	    // A -1 limit is switched off; with both off, the image is not sampled.
	    if (maxPixels == UNCONSTRAINED && maxDim == UNCONSTRAINED) {
	            return 1;
	    } else if (maxDim == UNCONSTRAINED) {
	        return initialSize;
	    } else {
	        return minSize;
	    }
	}
	
	private static Rect buildRect(int w, int h) {
		return new Rect(0, 0, w, h);  
	}
	
	/**
	 * Decodes only the header, so no pixels are allocated; the options come back with
	 * inJustDecodeBounds still set until decodeSampledBitmap clears it.
	 */
	public static BitmapFactory.Options getImageBounds(String file) {
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(file, options);
	    return options;
	}

    /**
     * 根据图像Uri，得到图片文件路径
     */
    @TargetApi(19)
	public static String getPathFromUri(final Context context, final Uri uri) {

        String path;
        String scheme = uri.toString();
        
    	// Checks the prefix of the whole URI string. File URIs give their path, content URIs are
    	// looked up in the media store's DATA column, and other schemes or lookups that find no
    	// row yield an empty string.
    	if (scheme.startsWith("file://")) {
            path = uri.getPath();
    	} else if (scheme.startsWith("content://")) {
	        // The SDK test comes first so that isDocumentUri, which exists only from KitKat on, is
	        // never reached on older releases.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri) ) {
	            String id = DocumentsContract.getDocumentId(uri);
	            String [] split = id.split(":");
	            // A document id such as "image:42" yields "42". Any other id (one without a colon,
	            // or of another kind) names no row of the images table, so there is no path.
	            if (split.length < 2 || !"image".equals(split[0])) {
	                return "";
	            }
	            id = split[1];
	            
	            String [] column = {MediaStore.Images.Media.DATA};
	            String selection = MediaStore.Images.Media._ID + "=?";
	            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            		column, selection,	new String[] {id}, null);
	            
	            int columnIndex = cursor.getColumnIndex(column[0]);
	            
	            if (cursor.moveToFirst()) {
	                path = cursor.getString(columnIndex);
	            } else {
	            	path = "";
	            }     
	            cursor.close();
	        } else {
		        // A plain content URI is queried directly; getColumnIndexOrThrow throws if the
		        // provider lacks the DATA column.
		        String []proj = { MediaStore.Images.Media.DATA };
		        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		        
		        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        if (cursor.moveToFirst()) {
		            path = cursor.getString(column_index);
		        } else {
		            path = "";
		        }
		        cursor.close();
	        }
    	} else {
    		path = "";
    	}
    	
    	return path;
    }

	/**
	 * Overwrites the file at path with itself rotated by rotate degrees, saved as a quality-100
	 * JPEG. The decode uses sample size 10, which the decoder may round down to 8, so 4000x3000
	 * would come back as 500x375. Bitmap.compress writes no EXIF, so the original tags are lost.
	 */
	public static void rotateImageFile(String path, int rotate){
		// Read the image to a bitMap object
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 10;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // createBitmap recomputes the bounds after rotating, so 90 or 270 degrees swaps width and
        // height.
        matrix.postRotate(rotate);

        Bitmap resizedBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, w, h, matrix, true);

        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        resizedBitmap.recycle();
	}
	
	 /** 
     * 将exif属性复制到另外一张图像中 
     */  
    public static void copyExifAttributes(String source, String target) {  
        // Copies six tags from source to target: orientation, GPS latitude and longitude,
        // date-time, and image length and width. The target is saved after each tag, so an
        // exception stops the copy at that tag while earlier tags stay written. The copied width
        // and length describe the source, not necessarily the target.
        try {  
    		ExifInterface exifSource = new ExifInterface(source);  
            ExifInterface exifTarget = new ExifInterface(target);  
            exifTarget.setAttribute(ExifInterface.TAG_ORIENTATION,  
                    exifSource.getAttribute(ExifInterface.TAG_ORIENTATION));  
            exifTarget.saveAttributes();  
            exifTarget.setAttribute(ExifInterface.TAG_GPS_LATITUDE,  
                    exifSource.getAttribute(ExifInterface.TAG_GPS_LATITUDE));  
            exifTarget.saveAttributes();  
            exifTarget.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,  
                    exifSource.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));  
            exifTarget.saveAttributes();  
            exifTarget.setAttribute(ExifInterface.TAG_DATETIME,  
                    exifSource.getAttribute(ExifInterface.TAG_DATETIME));  
            exifTarget.saveAttributes();  
            exifTarget.setAttribute(ExifInterface.TAG_IMAGE_LENGTH,  
                    exifSource.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));  
            exifTarget.saveAttributes();  
            exifTarget.setAttribute(ExifInterface.TAG_IMAGE_WIDTH,  
                    exifSource.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));  
            exifTarget.saveAttributes();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  
    /**
     * 把图片写入到相册
     * @param context
     * @param bmp
     * @return
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
    	// 首先保存图片
    	File appDir = new File(Environment.getExternalStorageDirectory(), "/sports");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
    	// The name is the current time in milliseconds, so two saves in the same millisecond write
    	// the same file.
    	String fileName = System.currentTimeMillis() + ".jpg";
    	File file = new File(appDir, fileName);
    	try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		    fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
	    	e.printStackTrace();
	    	return false;
	    }

    	// 其次把文件插入到系统图库
    	try {
			// Adds the written file to the media store images with fileName as its title; if this
			// throws, false is returned even though the file already exists on disk.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
    	// 最后通知图库更新
    	context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    	return true;
    }

	/**
	 * Decodes a local image file as a thumbnail sampled down by a factor of 10.
	 *
	 * @param pathName Path of the image file
	 * @return The decoded bitmap
	 * @throws FileNotFoundException if the file does not exist
	 */
	public static Bitmap decodeThumbnail(String pathName) throws FileNotFoundException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, opts);
		
		// Unlike decodeSampledBitmap, a missing file throws here instead of returning null, and
		// the sample size is fixed rather than taken from the bounds.
		final File file = new File(pathName);
		if (!file.exists()) {
			throw new FileNotFoundException();
		}
		
		FileInputStream	in = new FileInputStream(file);
		
		if (opts != null) {
			opts.inSampleSize = 10;
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
		}
		
		Bitmap ret = BitmapFactory.decodeStream(in, null, opts);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
     * 解析照片Exif信息
     */
    public static int getExifRotation(String imageFile){
	    try {
	         ExifInterface exif = new ExifInterface(imageFile);
	         // 读取图片中相机方向信息
	         int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                ExifInterface.ORIENTATION_NORMAL);
	         // Only the three pure rotations map to degrees; normal, missing, flipped or
	         // transposed orientations return 0, as does an unreadable file.
	         switch (ori) {
	         case ExifInterface.ORIENTATION_ROTATE_90:
	             return 90;
	         case ExifInterface.ORIENTATION_ROTATE_180:
	             return 180;
	         case ExifInterface.ORIENTATION_ROTATE_270:
	             return 270;
	         default:
	        	 return 0;
	        }
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    }
	    
	    return 0;
    }
}
