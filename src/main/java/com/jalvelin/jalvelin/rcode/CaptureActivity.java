/*
 * The camera is opened in onResume and released in onPause, while the surface callbacks set
 * surfaceReady; preview starts only once both exist, from whichever happens later. Frames then
 * loop through onPreviewFrame and decode until a QR code is found or the activity pauses.
 */
package com.jalvelin.jalvelin.rcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalvelin.jalvelin.R;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：相机预览帧（NV21）逐帧交给 ZXing 解码，解出后以 RESULT_OK 返回，
 * 文本放在 String extra "msg" 里。一次只解一帧，解不出再要下一帧。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean surfaceReady = false;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_capture);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are tried, text is read as UTF-8, and TRY_HARDER trades speed for
		// accuracy; decodeWithState reuses these hints on every frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() throws when the camera is busy or not allowed, and returns null when
			// there is no back camera; both cases end the activity as cancelled.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// This rotates only the on-screen preview; frame bytes keep the sensor orientation.
		camera.setDisplayOrientation(90);
		if (surfaceReady) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stop and release so no frame is delivered to a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		// A one-shot callback delivers one frame; onPreviewFrame re-arms it after each failed
		// decode.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so a later onResume does not start preview on a destroyed surface.
		surfaceReady = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			Intent result = new Intent();
			result.putExtra("msg", text);
			setResult(RESULT_OK, result);
			finish();
		} else if (camera != null) {
			// 这一帧没有二维码，等下一帧
			camera.setOneShotPreviewCallback(this);
		}
	}

	/**
	 * 解一帧 NV21（YUV420SP）预览数据；没有可识别的二维码时返回 null。
	 */
	public String decode(byte[] data, int width, int height) {
		if (data == null || width <= 0 || height <= 0) {
			return null;
		}
		// The crop covers the whole frame, and false means no horizontal flip. Only the luminance
		// plane, the first width*height bytes of NV21, is read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Reset runs after success or failure, so no decoder state carries into the next
			// frame.
			reader.reset();
		}
	}
}
