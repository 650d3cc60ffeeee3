/*
 * Builds signed calls to the server's "/2" API and sends them either synchronously over
 * HttpURLConnection or asynchronously through the app's Volley queue. For GET, buildQueryString
 * adds format, client_id and timestamp to the map, signs it with computeSignature and encodes it
 * into the URL. For a synchronous POST, writeFormFields writes a signed copy of the map as
 * multipart fields; file parts and the closing boundary then follow in the caller. openConnection
 * and authHeaders read the login session held by SportsApplication to add a Bearer token, and
 * computeSignature appends that session's token_secret. enqueue pairs each Volley request with
 * listener classes that turn replies into ResultCallback calls.
 */
package com.jalvelin.jalvelin.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.AppConfig;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApiClient {

	private static final String CHARSET = "UTF-8";
	/**
	 * Shared key appended to every normalized string before hashing, so a matching signature
	 * cannot be produced from the parameters alone.
	 */
	private static final String SECRET_KEY = "YOUR_API_SECRET";
	/**
	 * Separates multipart parts; openConnection sends the same value in the Content-Type header,
	 * so the body separators and the header must agree.
	 */
	private static final String BOUNDARY = "7cd4bisk24k68k4110000sskiea6d158c";
	private static final String TWO_HYPHENS = "--";
	private static final String LINE_END = "\r\n";

	/**
	 * Mutates the caller's map by putting format, client_id, timestamp and, when api is non-null,
	 * signature into it before encoding. Null params return an empty string, which leaves a bare
	 * trailing "?" on the URLs that executeRequest and enqueue build.
	 */
	private String buildQueryString(final HashMap<String, Object> params, final String api) {
		if (params == null) {
			return "";
		}

		// Timestamp is in whole seconds, e.g. 12345678 ms becomes "12345".
		long t = System.currentTimeMillis() / 1000;
		String timestamp = "" + t;
		params.put("format", "json");
		params.put("client_id", "android");
		params.put("timestamp", timestamp);
		if (api != null) {
			// The signed path carries the "/2" prefix used in the request URL, e.g. api
			// "/user/info" is signed as "GET:/2/user/info:...".
			String signature = computeSignature(params, "GET", "/2" + api);
			params.put("signature", signature);
		}

		StringBuilder queryString = new StringBuilder();
		boolean firstParams = true;
		// HashMap iteration order is arbitrary, so the query order can differ from the signed
		// order; the signature does not depend on it because computeSignature sorts the keys.
		for (String key : params.keySet()) {
			// Values are stringified with + "", so a null value is sent as the text "null".
			String value = params.get(key) + "";
			if (firstParams) {
				firstParams = false;
			} else {
				queryString.append("&");
			}

			// UTF-8 is a standard charset, so the catch is not expected to run; if it did, that
			// pair would be missing after its "&" had already been appended.
			try {
				queryString.append(URLEncoder.encode(key, CHARSET) + "=" + URLEncoder.encode(value, CHARSET));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return queryString.toString();
	}

	// 签名：方法:路径:按键名排序后的参数&密钥[&token_secret]，URL 编码后再摘要
	private String computeSignature(final HashMap<String, Object> params, String method, String api) {
		// Worked example: method GET, api /2/user/info and {timestamp=5, format=json} give
		// "GET:/2/user/info:format=json&timestamp=5&" followed by the secret key.
		String signature = null;
		StringBuffer normalizedQS = new StringBuffer();

		Set<String> keys = params.keySet();
		Iterator<String> it = keys.iterator();
		// Sized to every key; the keys skipped below leave null slots at the end, which the next
		// loop drops.
		String[] keyArr = new String[keys.size()];
		int idx = 0;
		while (it.hasNext()) {
			String k = it.next();
			// filename、filemd5 虽以 file 开头，仍参与签名
			if ("filename".equals(k) || "filemd5".equals(k)) {
				keyArr[idx] = k;
				idx++;
			}
			// Binary-upload keys are excluded: photo* except photo_id, pic*, file*, idcard_front*,
			// idcard_back* and attachment*. filename and filemd5 were stored just above, so this
			// continue keeps them from being added a second time.
			if ((k.startsWith("photo") && !"photo_id".equals(k)) //photo_id不参与signature计算
					|| k.startsWith("pic") || k.startsWith("file") || k.startsWith("idcard_front") || k.startsWith("idcard_back") || k.startsWith("attachment")) {
				continue;
			}
			keyArr[idx] = k;
			idx++;
		}

		ArrayList<String> al = new ArrayList<String>();
		for (int i = 0; i < keyArr.length; i++) {
			String key = keyArr[i];
			// Also drops an empty-string key if the map has one.
			if (key == null || key.equals("")) {
				continue;
			}
			al.add(key);
		}

		String[] keyArr1 = new String[al.size()];
		for (int i = 0; i < al.size(); i++) {
			keyArr1[i] = al.get(i);
		}

		// Case-insensitive order puts "alpha" before "Zeta"; keys differing only in case keep
		// their iteration order because object sorting is stable.
		Arrays.sort(keyArr1, String.CASE_INSENSITIVE_ORDER);
		boolean flag = false;
		normalizedQS.append(method).append(":");
		normalizedQS.append(api).append(":");
		for (String key : keyArr1) {
			String value = "" + params.get(key);
			if (!flag) {
				flag = true;
			} else {
				normalizedQS.append("&");
			}
			// Keys and values are trimmed only in the signed string, while buildQueryString and
			// writeFormFields send them untrimmed, so surrounding spaces do not change the
			// signature.
			normalizedQS.append(key.trim() + "=");
			normalizedQS.append(value.trim());
		}
		normalizedQS.append("&" + SECRET_KEY);
		// When logged in, the session's token_secret is appended, so the same parameters sign
		// differently for each session.
		if (SportsApplication.getInstance().loginInfo != null) {
			String token_secret = SportsApplication.getInstance().loginInfo.session.token_secret;
			normalizedQS.append("&").append(token_secret);
		}
		String EncodeStr = normalizedQS.toString();
		try {
			// The whole normalized string, colons and separators included, is URL-encoded before
			// being passed to Tools.md5.
			EncodeStr = URLEncoder.encode(EncodeStr, CHARSET);
			signature = Tools.md5(EncodeStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return signature;
	}

	/**
	 * With api set, a signed copy is sent: file-like keys are filtered out by the same prefix
	 * rules as computeSignature, format, client_id, timestamp and signature are added, and the
	 * caller's map is left unchanged. With api null, every entry is written as it is.
	 */
	private void writeFormFields(OutputStream out, HashMap<String, Object> params, String api) {
		if (api != null) {
			HashMap<String, Object> tempParams = new HashMap<String, Object>();
			for (String key : params.keySet()) {
				String value = params.get(key) + "";
				if ((key.startsWith("photo") && !"photo_id".equals(key)) //photo_id不参与signature计算
						|| key.startsWith("pic") || key.startsWith("file") || key.startsWith("idcard_front") || key.startsWith("idcard_back") || key.startsWith("attachment")) {
					continue;
				}
				tempParams.put(key, value);
			}
			long t = System.currentTimeMillis() / 1000;
			String timestamp = "" + t;
			tempParams.put("format", "json");
			tempParams.put("client_id", "android");
			tempParams.put("timestamp", timestamp);
			String signature = computeSignature(tempParams, "POST", "/2" + api);
			tempParams.put("signature", signature);
			params = tempParams;
		}

		// Each field is written as "--BOUNDARY" CRLF, the disposition header, a blank line, then
		// the value and CRLF. No closing boundary is written here; callers add it after any file
		// parts.
		for (String key : params.keySet()) {
			String value = params.get(key) + "";
			StringBuilder field = new StringBuilder(10);
			field.setLength(0);
			field.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
			field.append("content-disposition: form-data; name=\"").append(key).append("\"" + LINE_END + LINE_END);
			field.append(value).append(LINE_END);
			// getBytes() uses the platform default charset, which on Android is UTF-8.
			byte[] fieldBytes = field.toString().getBytes();
			try {
				out.write(fieldBytes);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求接口
	 */
	protected String request(String api, String fileKey, HashMap<String, Object> params, String method) {
		// Passes a null url so that executeRequest builds the address from api.
		return executeRequest(api, null, fileKey, params, method);
	}

	protected HttpURLConnection openConnection(URL url, String method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) url.openConnection();
			// These 5.5 s timeouts are replaced with 30 s by executeRequest and uploadFiles.
			connection.setConnectTimeout(5500);
			connection.setReadTimeout(5500);
			connection.setUseCaches(false);
			connection.setRequestMethod(method);
			// Only POST gets the multipart Content-Type carrying BOUNDARY, which must match the
			// separators written by writeFormFields, writeFile and writeBitmap.
			if ("POST".equals(method)) {
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				connection.setRequestProperty("accept", "*/*");
				connection.setRequestProperty("connection", "Keep-Alive");
			}
			// A blank or missing token_key sends no Authorization header; authHeaders applies the
			// same rule for Volley.
			if (SportsApplication.getInstance().loginInfo != null) {
				String token_key = SportsApplication.getInstance().loginInfo.session.token_key;
				if (token_key != null && !token_key.trim().equals("")) {
					connection.setRequestProperty("Authorization", "Bearer " + token_key);
				}
			}
			connection.setRequestProperty("User-Agent", "JalveLin/" + SportsApplication.deviceId + " (" + SportsApplication.deviceModel + "; " + SportsApplication.platform + " " + SportsApplication.osVersion + "; " + SportsApplication.language + ")");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return connection;
	}

	/**
	 * The Authorization header openConnection sends, for the Volley requests.
	 */
	static Map<String, String> authHeaders() {
		// Returns an empty map when nobody is logged in, so Volley adds no extra header.
		Map<String, String> headers = new HashMap<String, String>();
		if (SportsApplication.getInstance().loginInfo != null) {
			String token_key = SportsApplication.getInstance().loginInfo.session.token_key;
			if (token_key != null && !token_key.trim().equals("")) {
				headers.put("Authorization", "Bearer " + token_key);
			}
		}
		return headers;
	}

	/**
	 * Every value becomes a string, e.g. Integer 3 becomes "3" and null becomes "null"; a null map
	 * yields an empty object.
	 */
	public JSONObject toJsonObject(Map<String, Object> params) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		JSONObject jsonObject = new JSONObject();
		for (String key : params.keySet()) {
			String value = params.get(key) + "";
			try {
				jsonObject.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * Writes the part header, streams the bitmap into output as a JPEG at quality 75, then writes
	 * the closing boundary, so no other part can follow it in the same body.
	 */
	protected void writeBitmap(OutputStream output, Bitmap bitmap, String name, String fileName) {
		StringBuilder content = new StringBuilder();
		content.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
		content.append("Content-Disposition: form-data; name=\"");
		content.append(name);
		content.append("\"; filename=\"").append(fileName).append("\"" + LINE_END);
		String mimeType = "image/jpeg";
		content.append("Content-Type: ").append(mimeType).append(LINE_END + LINE_END);
		byte[] contentBytes = content.toString().getBytes();
		try {
			output.write(contentBytes);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
			contentBytes = (LINE_END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes();
			output.write(contentBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the whole file in memory and writes one part; the caller ends the body with the
	 * closing boundary after the last part.
	 */
	protected void writeFile(String mimeType, OutputStream output, File file, String name, String fileName) {
		StringBuilder content = new StringBuilder();
		content.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
		content.append("Content-Disposition: form-data; name=\"");
		content.append(name);
		content.append("\"; filename=\"").append(fileName).append("\"" + LINE_END);
		content.append("Content-Type: ").append(mimeType).append(LINE_END + LINE_END);
		byte[] contentBytes = content.toString().getBytes();
		try {
			output.write(contentBytes);
			byte[] fileBytes = readFileBytes(file);
			output.write(fileBytes);
			// The trailing CRLF ends the part, so the next part or the closing boundary starts on
			// its own line.
			output.write(LINE_END.getBytes());
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * url is the api path (e.g. "/user/info"), built into AppConfig.apiUrl + "/2" + path as in
	 * executeRequest. GET sends params in the signed query string (the JSON body is never sent by
	 * Volley for GET); any other method goes as a form POST.
	 */
	protected void enqueue(Map<String, Object> params, int method, ResultCallback listener, String url) {
		Request<?> request = null;
		String api = url;
		url = AppConfig.apiUrl + "/2" + api;
		if (method == Request.Method.GET) {
			JSONObject json = toJsonObject(params);
			// A copy is passed because buildQueryString adds format, client_id, timestamp and
			// signature to the map it receives; the caller's params stay unchanged.
			url += "?" + buildQueryString(params == null ? null : new HashMap<String, Object>(params), api);
			request = new JsonGetRequest(url, json, new JsonResponseListener(this, listener), new JsonErrorListener(this, listener));
		} else {
			// Any method other than GET is sent as POST; FormPostRequest posts params without a
			// signature, adding only the Authorization header from authHeaders.
			request = new FormPostRequest(this, Request.Method.POST, url, new StringResponseListener(this, listener), new ApiErrorListener(this, listener), params);
		}

		if (request != null) {
			SportsApplication.requestQueue.add(request);
		}
	}

	/**
	 * Reads 1024-byte chunks into memory and returns the whole file as one array; an IOException
	 * propagates to writeFile, which catches it.
	 */
	protected byte[] readFileBytes(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = fis.read(buf)) != -1) {
			bs.write(buf, 0, len);
		}
		fis.close();
		return bs.toByteArray();
	}

	protected String executeRequest(String api, String url, String fileKey, HashMap<String, Object> params, String method) {

		// A non-null url is used exactly as given, with no query string even for GET. A null url
		// is built from api, and GET then appends the signed query, which also mutates params.
		if (url == null) {
			url = AppConfig.apiUrl + "/2" + api;
			if ("GET".equals(method)) {
				String queryString = buildQueryString(params, api);
				url += "?" + queryString;
			}
		}

		String response = "";
		HttpURLConnection connection = null;
		try {
			connection = openConnection(new URL(url), method);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// The POST body must be complete before getResponseCode, which sends the request and
			// reads the status.
			connection.connect();
			if ("POST".equals(method)) {
				DataOutputStream output = new DataOutputStream(connection.getOutputStream());
				writeFormFields(output, params, api);

				// Every key containing fileKey whose value is an existing file path is written as
				// a part named fileKey, with filename "new.png" and type image/jpeg; paths that do
				// not exist are skipped silently.
				if (!TextUtils.isEmpty(fileKey)) {
					for (String key : params.keySet()) {
						String value = params.get(key) + "";
						if (key.contains(fileKey)) {
							File file = new File(value);
							if (file.exists()) {
								String mimeType = "image/jpeg";
								writeFile(mimeType, output, file, fileKey, "new.png");
							}
						}
					}
					// "--BOUNDARY--" ends the body; without file parts it is written after an
					// extra CRLF.
					output.write((TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes());
				} else {
					byte[] contentBytes = (LINE_END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes();
					try {
						output.write(contentBytes);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Only HTTP 200 counts as success. Any other status returns null, while an IOException
			// returns the initial empty string, so callers can tell the two apart.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = connection.getInputStream();
				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(input));
				StringBuffer res = new StringBuffer();
				String line = "";
				// readLine strips line breaks, so a multi-line reply is joined without them.
				while ((line = reader.readLine()) != null) {
					res.append(line);
				}
				response = res.toString();
				reader.close();
				LogUtils.d("upload", response);
			} else {
				response = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}

	/**
	 * Same flow as executeRequest, but the URL is always built from api with no query string, even
	 * for GET, and matching files are written as audio/amr under the given fileName.
	 */
	protected String uploadFiles(String fileName, String api, String fileKey, HashMap<String, Object> params, String method) {

		String url = AppConfig.apiUrl + "/2" + api;

		String response = "";
		HttpURLConnection connection = null;
		try {
			connection = openConnection(new URL(url), method);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.connect();
			if ("POST".equals(method)) {
				DataOutputStream output = new DataOutputStream(connection.getOutputStream());
				writeFormFields(output, params, api);

				if (!TextUtils.isEmpty(fileKey)) {
					for (String tmp : params.keySet()) {
						String value = params.get(tmp) + "";
						if (tmp.contains(fileKey)) {
							File file = new File(value);
							if (file.exists()) {
								String mimeType = "audio/amr";
								writeFile(mimeType, output, file, fileKey, fileName);
							}
						}
					}
					output.write((TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes());
				} else {
					byte[] contentBytes = (LINE_END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes();
					try {
						output.write(contentBytes);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = connection.getInputStream();
				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(input));
				StringBuffer res = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					res.append(line);
				}
				response = res.toString();
				reader.close();
				LogUtils.d("upload", response);
			} else {
				response = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return response;
	}
}
