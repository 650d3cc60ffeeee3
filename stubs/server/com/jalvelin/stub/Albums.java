// Part of the REST API stand-in (see ApiServer): one kind of photo album (user, team, activity or gym),
// its list, upload and delete paths; the module owning the prefix holds it in its field "album".
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Albums {

	/** Photos by the id of what they belong to, oldest first: id, url, width, height, filesize. */
	public final Map<Integer, List<Map<String, Object>>> photos = new HashMap<Integer, List<Map<String, Object>>>();
	private int lastId;

	/** Registers path, path/upload and path/delete, keyed by the field idKey (the user's own id when absent). */
	public Albums(ApiServer server, String path, String idKey) {
		server.on(path, req -> {
			Map<String, Object> answer = new HashMap<String, Object>();
			synchronized (this) {
				answer.put("photos", new ArrayList<Map<String, Object>>(of(owner(server, req, idKey))));
			}
			return answer;
		});
		server.on(path + "/upload", req -> {
			int owner = owner(server, req, idKey);
			server.accounts.signedIn(req);
			byte[] pic = req.files.get("pic");
			if (pic == null) {
				throw new ApiError(400, 1010, "没有图片");
			}
			Map<String, Object> photo = new HashMap<String, Object>();
			synchronized (this) {
				photo.put("id", ++lastId);
				photo.put("url", server.store(lastId + ".jpg", pic));
				photo.put("filesize", String.valueOf(pic.length));
				of(owner).add(photo);
			}
			return photo;
		});
		server.on(path + "/delete", req -> {
			int owner = owner(server, req, idKey);
			server.accounts.signedIn(req);
			int photoId = req.getInt("photo_id", 0);
			synchronized (this) {
				if (!of(owner).removeIf(photo -> ((Integer) photo.get("id")) == photoId)) {
					throw new ApiError(404, 1011, "图片不存在");
				}
			}
			return new HashMap<String, Object>();
		});
	}

	private List<Map<String, Object>> of(int owner) {
		return photos.computeIfAbsent(owner, k -> new ArrayList<Map<String, Object>>());
	}

	private static int owner(ApiServer server, ApiServer.Req req, String idKey) {
		if (req.get(idKey) != null) {
			return req.getInt(idKey, 0);
		}
		return ((Number) server.accounts.signedIn(req).get("id")).intValue();
	}
}
