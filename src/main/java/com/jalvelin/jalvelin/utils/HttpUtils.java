/*
 * Sends a GET, POST or DELETE request through a client from HttpHelper and returns the response
 * body as a string. A POST carries the bundle either as a URL-encoded form or, when a file path is
 * given, as a multipart body. For multipart, writeBundleParts writes one text part per bundle key
 * and writeBitmapPart then writes the image part and the closing boundary, so they must be called
 * in that order on the same stream. The Content-Type header and both writers share the boundary
 * 7cd4a6d158c.
 */
package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.http.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class HttpUtils {
	
	/**
	 * Returns an empty string if an IOException is thrown anywhere, including while reading the
	 * body. The body is read and logged whatever the status code.
	 */
	public static String request(Context context, String url, String method,
			Bundle params,String filePath,String name,String fileName) {
		String result = "";
		try {
			HttpClient httpClient = HttpHelper.createHttpClient();
			HttpResponse httpResp = null;
			HttpRequestBase request = null;

			if (method.equals("GET")) {
				String getUrl = url + "?" + HttpHelper.toQueryString(params);
				request = new HttpGet(getUrl);
			} else if (method.equals("POST")) {
				request = new HttpPost(url);
				// The body is built in memory, starting with a 50 KB buffer that grows as needed,
				// and is sent as a single byte-array entity.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(
						1024 * 50);
				if (!TextUtils.isEmpty(filePath)) {
					// The file key is removed so it is not also written as a text part.
					params.remove("file");
					writeBundleParts(baos, params);
					
					Bitmap bitmap = null;
					BitmapFactory.Options imageBounds = BitmapUtils.getImageBounds(filePath);
					// The image is decoded by BitmapUtils with the screen width and height as
					// targets and then recompressed, so the uploaded JPEG is not the file's
					// original bytes.
					bitmap = BitmapUtils.decodeSampledBitmap(filePath, imageBounds,
									SportsApplication.getInstance().screenWidth, SportsApplication.getInstance().screenHeight);
					
					// This boundary must match the one written by writeBundleParts and
					// writeBitmapPart, or the server cannot split the parts.
					request.setHeader("Content-Type", "multipart/form-data; boundary=7cd4a6d158c");
					writeBitmapPart(baos,bitmap,name,fileName);
				} else {
					request.setHeader("Content-Type",
							"application/x-www-form-urlencoded");
					String form = HttpHelper.toQueryStringNonEmpty(params);
					baos.write(form.getBytes("UTF-8"));
				}
				byte[] outind = baos.toByteArray();
				baos.close();
				((HttpPost) request).setEntity(new ByteArrayEntity(outind));
			} else if (method.equals("DELETE")) {
				request = new HttpDelete(url);
			}
			httpResp = httpClient.execute(request);
			
			if(httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				result = HttpHelper.readBody(httpResp);
			} else {
				result = HttpHelper.readBody(httpResp);
			}
			LogUtils.log("bum_share", result);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return result;
	}
	
	/**
	 * Writes one file part: the boundary line, a disposition with the field name and file name,
	 * the image/jpeg type and a blank line, then JPEG data at quality 75. It ends with the final
	 * boundary marked by a trailing --, so nothing may be written to the body after it.
	 * IOExceptions are printed, not thrown.
	 */
	public  static void writeBitmapPart(OutputStream os, Bitmap bitmap,
            String name, String value) {
			StringBuilder sb = new StringBuilder();
			sb.append("--7cd4a6d158c").append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(name)
            		.append("\"; filename=\"").append(value)
            		.append("\"\r\n");
			sb.append("Content-Type: ").append("image/jpeg").append("\r\n\r\n");
			
			 byte[] res = sb.toString().getBytes();
			 try {
				 os.write(res);
				 bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
				 os.write(("\r\n").getBytes());
				 
				 String endline = "\r\n--7cd4a6d158c--\r\n";
				 os.write(endline.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
    }

	/**
	 * A null bundle writes nothing. Each key becomes a text part whose value comes from getString,
	 * so a value that is not a String is written as the text null.
	 */
	public static void writeBundleParts(OutputStream os,Bundle parameters) {
		if (parameters != null) {
			Set<String> keys = parameters.keySet();
			for (String key : keys) {
				String value = parameters.getString(key);

				StringBuilder sb = new StringBuilder(10);
				sb.setLength(0);
				sb.append("--7cd4a6d158c").append("\r\n");
				sb.append("content-disposition: form-data; name=\"").append(key)
                        .append("\"\r\n").append("\r\n");
				sb.append(value).append("\r\n");

				byte[] res = sb.toString().getBytes();
				try {
					os.write(res);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	 
}
