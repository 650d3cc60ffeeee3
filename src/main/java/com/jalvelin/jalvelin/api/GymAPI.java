/*
 * Exposes the gym endpoints. Each method either puts the ids it is given into a new map or
 * forwards the caller's map unchanged, then passes it with a path and a 0 or 1 flag to the
 * inherited enqueue. uploadPhoto is the exception: it hands the map, callback and Handler to
 * GymPhotoUploadThread, which makes the request itself and reports back by posting
 * GymPhotoUploadSuccess or GymPhotoUploadFailure on that Handler.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class GymAPI extends ApiClient {
    private GymAPI() {}

    /**
     * No instance is cached; each call returns a new one.
     */
    public static GymAPI getInstance() {
        return new GymAPI();
    }

    /**
     * Follow and unfollow differ only in path; both send gym_id with flag 1.
     */
    public void followGym(int gymId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gym_id", gymId);
        enqueue(map, 1, callback, "/gym/follow");
    }

    public void unfollowGym(int gymId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gym_id", gymId);
        enqueue(map, 1, callback, "/gym/unfollow");
    }

    /**
     * The upload runs on its own thread. Every result is posted through handler.
     */
    public void uploadPhoto(Handler handler, HashMap<String, Object> map, ResultCallback callback) {
        // The thread performs the request to /gym/photos/upload, not enqueue, passing this same
        // map object and "pic" to the inherited request method.
        GymPhotoUploadThread uploadThread = new GymPhotoUploadThread(this, map, callback, handler);
        uploadThread.start();
    }

    public void getGymInfo(int gymId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gym_id", gymId);
        enqueue(map, 0, callback, "/gym/info");
    }

    /**
     * gymIds is one string sent under the ids key; this method neither splits nor checks it.
     */
    public void getGymsBatch(String gymIds, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ids", gymIds);
        enqueue(map, 0, callback, "/gym/find_batch");
    }
    /**
     * Lives here but targets a /user path; the caller's map is sent as given.
     */
    public void getFollowingGyms(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/user/following_gyms");
    }

    public void getGymPhotos(int gymId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gym_id", gymId);
        enqueue(map, 0, callback, "/gym/photos");
    }

    public void getGymActivities(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/gym/activities");
    }

    public void deleteGymPhoto(int gymId, int photoId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("gym_id", gymId);
        map.put("photo_id", photoId);
        enqueue(map, 1, callback, "/gym/photos/delete");
    }

    public void getGymComments(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/gym/comments");
    }

    public void createGymComment(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/gym/comments/create");
    }

    /**
     * Argument order is commentId then gymId, the reverse of deleteGymPhoto's gymId then photoId;
     * swapping them still compiles because both are int.
     */
    public void deleteGymComment(int commentId, int gymId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("comment_id", commentId);
        map.put("gym_id", gymId);
        enqueue(map, 1, callback, "/gym/comments/delete");
    }

    public void reportError(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/gym/report_error");
    }

    public void getCheckinUsers(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/gym/checkin_users");
    }

    public void getCoaches(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/gym/coaches");
    }

    public void addGym(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/gym/add");
    }
}
