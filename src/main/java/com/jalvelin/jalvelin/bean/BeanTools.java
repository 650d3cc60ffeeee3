package com.jalvelin.jalvelin.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.bean.status.PublishStatusBean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:实体类与jsonObject之间的转换类
 */
public class BeanTools {
    /**
     * 获取登陆或者注册用户信息的bean
     *
     * @param result 服务器返回的json数据
     * @return 服务器返回的json数据转为bean后的对象
     */
    public static LoginInfo json2LoginInfo(JSONObject result) {
        // Stays null when conversion fails; because the catch takes any Exception, both a null
        // argument (whose toString throws) and a body Gson can't map yield null instead of an
        // exception.
        LoginInfo loginInfo = null;
        Gson gson = new Gson();
        try {
            // The org.json tree is turned back into JSON text because this Gson.fromJson overload
            // reads a String; keys are matched to LoginInfo fields by name, and keys with no
            // matching field are ignored.
            loginInfo = gson.fromJson(result.toString(), LoginInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /***
     * 获取用户列表信息的bean
     */
    public static ArrayList<CommonUserInfo> json2CommonUserInfo(JSONObject result) {
        // Created before the try so a response without a "votes" array, or with a non-array value
        // there, returns an empty list rather than null.
        ArrayList<CommonUserInfo> commonUsers = new ArrayList<CommonUserInfo>();
        Gson gson = new Gson();
        try {
            JSONArray data = result.getJSONArray("votes");
            commonUsers = new ArrayList<CommonUserInfo>();
            // Elements are converted one by one and added as they succeed: if the element at index
            // 2 is malformed, the returned list holds elements 0 and 1 and the rest are dropped,
            // since either catch ends the whole loop.
            for (int i = 0; i < data.length(); i++) {
                commonUsers.add(gson.fromJson(data.getJSONObject(i).toString(), CommonUserInfo.class));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonUsers;
    }


    /*****
     * 获取评论bean列表
     */
    public static ArrayList<CommentBean> json2CommentList(JSONObject result) {
        // Empty rather than null when "comments" is missing or not an array, because getJSONArray
        // throws JSONException and the catch returns this list as it stands.
        ArrayList<CommentBean> validCommentBeans = new ArrayList<CommentBean>();
        try {
            JSONArray data = result.getJSONArray("comments");
            int length = data.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                // Only JSONException is caught here, so a JsonSyntaxException from Gson for a
                // comment that doesn't fit CommentBean reaches the caller instead of a partial
                // list being returned.
                CommentBean commentBean = gson.fromJson(jsonObject.toString(), CommentBean.class);
                validCommentBeans.add(commentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return validCommentBeans;
    }


    /*****
     * 获取评论bean
     */
    public static CommentBean json2CommentBean(JSONObject result) {
        // Unlike json2LoginInfo, nothing is caught here: a Gson mapping error or a null argument
        // goes straight to the caller.
        Gson gson = new Gson();
        return gson.fromJson(result.toString(), CommentBean.class);
    }

    /**
     * Returns just the first status of the "statuses" array; null comes back when the array is
     * missing, when it is empty (getJSONObject(0) throws JSONException) or when its first element
     * is not an object. A Gson mapping error is not caught.
     */
    public static StatusBean json2StatusBean(JSONObject result) {
        try {
            Gson gson = new Gson();
            JSONArray JSONArray = result.getJSONArray("statuses");
            String data = JSONArray.getJSONObject(0).toString();
            return gson.fromJson(data, StatusBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 获取动态列表信息的bean
     */
    public static ArrayList<StatusBean> json2StatusBeanList(JSONObject result) {
        // Empty when "statuses" is absent; each element is fed to Gson through get(i).toString(),
        // and a JSONException stops the loop with the statuses already converted kept.
        ArrayList<StatusBean> statusBeans = new ArrayList<StatusBean>();
        try {
            JSONArray data = result.getJSONArray("statuses");
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                StatusBean statusBean = gson.fromJson(data.get(i).toString(), StatusBean.class);
                statusBeans.add(statusBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statusBeans;
    }

    /**
     * Builds the status feed by hand rather than through Gson, mapping every nested object
     * (author, target, location, comments, votes, photos) field by field, and returns a
     * StatusResponse carrying the list plus the top-level offset.
     */
    public static StatusResponse json2StatusResponse(JSONObject result) {
        // Once the response is created, a caught JSONException returns it with statuses and offset
        // left unassigned, since both are set only after every status converts.
        StatusResponse Response = null;
        try {
            Response = new StatusResponse();
            JSONArray status = result.getJSONArray("statuses");
            ArrayList<StatusBean> statusList = new ArrayList<StatusBean>();
            for (int i = 0; i < status.length(); i++) {
                // The cast means each element of "statuses" must be a JSON object; anything else
                // throws ClassCastException, which the JSONException catch does not take.
                JSONObject statu = (JSONObject) status.get(i);
                StatusBean beans = new StatusBean();

                // posted_by is required: getJSONObject throws JSONException when it is absent,
                // which abandons the whole feed rather than only this status. The opt* getters
                // used on it fall back to 0, false or "" for missing keys, so absent scalar keys
                // never throw.
                beans.posted_by = new PostedBybean();
                beans.posted_by.head_at = statu.getJSONObject("posted_by").optInt("head_at");
                beans.posted_by.id = statu.getJSONObject("posted_by").optInt("id");
                beans.posted_by.is_coach = statu.getJSONObject("posted_by").optBoolean("is_coach");
                beans.posted_by.is_companion = statu.getJSONObject("posted_by").optBoolean("is_companion");
                beans.posted_by.username = statu.getJSONObject("posted_by").optString("username");
                beans.posted_by.name = statu.getJSONObject("posted_by").optString("name");
                beans.posted_by.jid = statu.getJSONObject("posted_by").optString("jid");
                beans.posted_by.stealth = statu.getJSONObject("posted_by").optInt("stealth");
                beans.is_voted = statu.optBoolean("is_voted");
                beans.gym_id = statu.optInt("gym_id");
                // target is required in the same way as posted_by; its head_url, type and gender
                // are read here, though those keys are not read for posted_by.
                beans.target = new Targetbean();
                beans.target.head_at = statu.getJSONObject("target").optInt("head_at");
                beans.target.head_url = statu.getJSONObject("target").optString("head_url");
                beans.target.id = statu.getJSONObject("target").optInt("id");
                beans.target.is_coach = statu.getJSONObject("target").optBoolean("is_coach");
                beans.target.is_companion = statu.getJSONObject("target").optBoolean("is_companion");
                beans.target.username = statu.getJSONObject("target").optString("username");
                beans.target.name = statu.getJSONObject("target").optString("name");
                beans.target.jid = statu.getJSONObject("target").optString("jid");
                beans.target.stealth = statu.getJSONObject("target").optInt("stealth");
                beans.target.type = statu.getJSONObject("target").optString("type");
                beans.target.gender = statu.getJSONObject("target").optString("gender");
                // Scalar fields use opt*, so for example a status without "votes_count" gets 0 and
                // one without "text" gets "" instead of failing.
                beans.text = statu.optString("text");
                beans.voice_url = statu.optString("voice_url");
                beans.meta = statu.optString("meta");
                beans.votes_count = statu.optInt("votes_count");
                beans.sport_id = statu.optInt("sport_id");
                beans.voice_len = statu.optInt("voice_len");
                beans.sport_calories = statu.optInt("sport_calories");
                beans.posted_at = statu.optString("posted_at");
                beans.id = statu.optInt("id");
                beans.location = new Locationbean();
                beans.location.alt = statu.optJSONObject("location").optInt("alt");
                beans.location.city = statu.optJSONObject("location").optString("city");
                beans.location.province = statu.optJSONObject("location").optString("province");
                beans.location.name = statu.optJSONObject("location").optString("name");
                beans.location.country = statu.optJSONObject("location").optString("country");
                beans.location.gym_id = statu.optJSONObject("location").optString("gym_id");
                beans.location.lat = statu.optJSONObject("location").optString("lat");
                beans.location.lng = statu.optJSONObject("location").optString("lng");
                beans.mentions_string = statu.optString("mentions_string");
                beans.sport_duration = statu.optInt("sport_duration");
                beans.timestamp = statu.optString("timestamp");
                beans.target_id = statu.optInt("target_id");
                beans.visible = statu.optInt("visible");
                beans.target_type = statu.optString("target_type");
                beans.comments_count = statu.optInt("comments_count");
                beans.content_type = statu.optString("content_type");
                // comments is required here (getJSONArray), whereas votes and photos below are
                // optional; an empty array gives an empty, non-null comment list.
                JSONArray comments = statu.getJSONArray("comments");
                int length = comments.length();
                beans.comments = new ArrayList<CommentBean>();
                for (int j = 0; j < length; j++) {
                    JSONObject comment = (JSONObject) comments.get(j);
                    CommentBean comment_bean = new CommentBean();
                    comment_bean.address = comment.optString("address");
                    comment_bean.content_type = comment.optString("content_type");
                    comment_bean.id = comment.optInt("id");
                    // A comment's location and author are optional: when the key is missing or not
                    // an object, the corresponding field is left unassigned instead of getting an
                    // empty bean.
                    JSONObject location = comment.optJSONObject("location");
                    if (location != null) {
                        comment_bean.location = new Locationbean();
                        comment_bean.location.alt = location.optInt("alt");
                        comment_bean.location.city = location.optString("city");
                        comment_bean.location.province = location.optString("province");
                        comment_bean.location.name = location.optString("name");
                        comment_bean.location.country = location.optString("country");
                        comment_bean.location.gym_id = location.optString("gym_id");
                        comment_bean.location.lat = location.optString("lat");
                        comment_bean.location.lng = location.optString("lng");
                    }
                    comment_bean.mentions_string = comment.optString("mentions_string");
                    comment_bean.posted_at = comment.optString("posted_at");
                    JSONObject posted_by = comment.optJSONObject("posted_by");
                    if (posted_by != null) {
                        comment_bean.posted_by = new PostedBybean();
                        comment_bean.posted_by.is_companion = posted_by.optBoolean("is_companion");
                        comment_bean.posted_by.is_coach = posted_by.optBoolean("is_coach");
                        comment_bean.posted_by.id = posted_by.optInt("id");
                        comment_bean.posted_by.head_at = posted_by.optInt("head_at");
                        comment_bean.posted_by.jid = posted_by.optString("jid");
                        comment_bean.posted_by.name = posted_by.optString("name");
                        comment_bean.posted_by.username = posted_by.optString("username");
                    }
                    comment_bean.state = comment.optInt("state");
                    comment_bean.status = comment.optInt("status");
                    comment_bean.text = comment.optString("text");
                    // A comment's timestamp is read as an int, while the status's own timestamp
                    // above is kept as a string.
                    comment_bean.timestamp = comment.optInt("timestamp");
                    comment_bean.voice_len = comment.optInt("voice_len");
                    comment_bean.voice_url = comment.optString("voice_url");
                    beans.comments.add(comment_bean);
                }
                beans.address = statu.optString("address");
                // votes and photos use optJSONArray, so a status without them, or with a non-array
                // value, keeps those fields unassigned rather than getting empty lists.
                JSONArray votes = statu.optJSONArray("votes");
                if (votes != null) {
                    beans.votes = new ArrayList<Votesbean>();
                    int votes_length = votes.length();
                    for (int k = 0; k < votes_length; k++) {
                        // As with statuses, each vote and photo entry must be an object for the
                        // cast to succeed.
                        JSONObject vota = (JSONObject) votes.get(k);
                        Votesbean votes_bean = new Votesbean();
                        votes_bean.head_at = vota.optInt("head_at");
                        votes_bean.head_url = vota.optString("head_url");
                        votes_bean.id = vota.optInt("id");
                        votes_bean.is_coach = vota.optBoolean("is_coach");
                        votes_bean.is_companion = vota.optBoolean("is_companion");
                        votes_bean.jid = vota.optString("jid");
                        votes_bean.name = vota.optString("name");
                        votes_bean.username = vota.optString("username");
                        votes_bean.stealth = vota.optInt("stealth");
                        beans.votes.add(votes_bean);
                    }
                }
                JSONArray photos = statu.optJSONArray("photos");
                if (photos != null) {
                    beans.photos = new ArrayList<NewsPhotos>();
                    int photos_length = photos.length();
                    for (int l = 0; l < photos_length; l++) {
                        JSONObject photo = (JSONObject) photos.get(l);
                        NewsPhotos photos_bean = new NewsPhotos();
                        photos_bean.filesize = photo.optString("filesize");
                        photos_bean.height = photo.optInt("height");
                        photos_bean.id = photo.optInt("id");
                        photos_bean.lat = photo.optString("lat");
                        photos_bean.lng = photo.optString("lng");
                        photos_bean.url = photo.optString("url");
                        photos_bean.width = photo.optInt("width");
                        beans.photos.add(photos_bean);
                    }

                }
                statusList.add(beans);
            }
            // Assigned only after the loop completes, so a JSONException in any status leaves
            // statuses unassigned instead of holding a partial list.
            Response.statuses = statusList;
            // Read from the top level of the response; 0 when absent.
            Response.offset = result.optInt("offset");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Response;
    }

    /**
     * @param result 服务器返回的报名状态bean
     * @return 服务器返回的报名状态bean转为bean后的对象
     */
    public static VerifyStatus json2VerifyStatus(JSONObject result) {
        // Gson maps the whole response; a mapping error or a null argument is not caught.
        Gson gson = new Gson();
        return gson.fromJson(result.toString(), VerifyStatus.class);
    }

    /**
     * @param results 服务器返回的活动列表
     * @return 服务器返回的活动列表bean
     */
    public static ArrayList<ActivityBean> jsonEventsAction(JSONObject results) {
        // Returned even if the "activities" lookup fails; the outer catch takes any Exception, so
        // a failure on element i keeps elements 0 to i-1.
        ArrayList<ActivityBean> eventsbeans = new ArrayList<ActivityBean>();
        try {
            Gson gson = new Gson();
            JSONArray result = results.getJSONArray("activities");
            int length = result.length();
            for (int i = 0; i < length; i++) {
                JSONObject json01 = (JSONObject) result.get(i);
                // Gson first maps the whole activity, including activity_member; the block below
                // then rebuilds activity_member by hand and overwrites the Gson result.
                ActivityBean ebean = gson.fromJson(json01.toString(), ActivityBean.class);
                try {
                    // remove both takes the nested object out of the caller's JSON and returns it.
                    // If the key is absent, remove returns null and the first optInt throws
                    // NullPointerException; a non-object value fails the cast. Either is absorbed
                    // by the inner catch, leaving the Gson-built activity_member in place.
                    JSONObject activity_member = (JSONObject) json01.remove("activity_member");
                    ActivityMemberBean activityMemberBean = new ActivityMemberBean();
                    activityMemberBean.free_times = (activity_member.optInt("free_times"));
                    activityMemberBean.pay_money = (activity_member.optString("pay_money"));
                    activityMemberBean.pay_method = (activity_member.optString("pay_method"));
                    activityMemberBean.pay_coins = (activity_member.optString("pay_coins"));
                    activityMemberBean.pay_state = (activity_member.optInt("pay_state"));
                    activityMemberBean.role = (activity_member.optInt("role"));
                    ebean.activity_member = activityMemberBean;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally adds the activity whether or not the member block succeeded, so a
                    // bad activity_member never drops its activity from the list.
                    eventsbeans.add(ebean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventsbeans;
    }

    /**
     * @param result 服务器返回的团队列表
     * @return 服务器返回的团队列表转为bean后的对象
     */
    public static ArrayList<TeamInfoModel> json2TeamInfoModelList(JSONObject result) {
        // Each team is filled key by key, which lets a bare creator id, a location with numeric
        // coordinates and a sports array be reshaped into TeamInfoModel's field types; Gson is
        // used only for the nested team_member.
        ArrayList<TeamInfoModel> teamInfos = new ArrayList<TeamInfoModel>();
        try {
            JSONArray jsonArray = result.getJSONArray("teams");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject json = jsonArray.getJSONObject(j);
                TeamInfoModel bean = new TeamInfoModel();
                BaseUserInfo baseUserInfo = new BaseUserInfo();
                // The response gives the creator only as a numeric id, so created_by becomes a
                // BaseUserInfo whose id alone is set; a missing key gives id 0.
                baseUserInfo.id = json.optInt("created_by");
                bean.created_by = baseUserInfo;
                bean.head_url = json.optString("head_url");
                bean.activities_count = (json.optInt("activities_count"));
                bean.topics_count = (json.optInt("topics_count"));
                // location is optional, but when present it must be an object, otherwise
                // getJSONObject throws and the remaining teams are dropped.
                if (json.has("location")) {
                    JSONObject location = json.getJSONObject("location");
                    Locationbean locationbean = new Locationbean();
                    locationbean.province = location.optString("province");
                    // Coordinates are stored as the text of a double: 116.4 becomes "116.4", and a
                    // missing lng or lat becomes "NaN" because optDouble defaults to NaN. A
                    // missing gym_id becomes "0".
                    locationbean.lng = "" + location.optDouble("lng");
                    locationbean.gym_id = "" + location.optInt("gym_id");
                    locationbean.lat = "" + location.optDouble("lat");
                    locationbean.country = location.optString("country");
                    locationbean.name = location.optString("name");
                    locationbean.city = location.optString("city");
                    bean.location = locationbean;
                }
                bean.members_count = (json.optInt("members_count"));
                bean.state = (json.optInt("state"));
                if (json.has("sports")) {
                    // sports is re-parsed from its own JSON text: optString on an array yields its
                    // serialized form, which new JSONArray reads back. Each element is cast to
                    // String, so the array must hold JSON strings; ["1","3"] gives {"1","3"}.
                    JSONArray sports = new JSONArray(json.optString("sports"));
                    bean.sports = new String[sports.length()];
                    for (int i = 0; i < sports.length(); i++) {
                        bean.sports[i] = (String) sports.get(i);
                    }
                }

                bean.gym_id = (json.optInt("gym_id"));
                bean.roomID = json.optInt("roomID");
                bean.id = (json.optInt("id"));
                bean.head_at = json.optInt("head_at");
                bean.level = (json.optInt("level"));
                bean.updated_at = (json.optString("updated_at"));
                bean.is_public = (json.optBoolean("is_public"));
                bean.description = (json.optString("description"));
                bean.verified = (json.optBoolean("verified"));
                bean.name = (json.optString("name"));
                bean.need_approve = (json.optBoolean("nead_approve"));
                bean.created_at = (json.optString("created_at"));
                bean.max_members = json.optInt("max_members");
                bean.jid = (json.optString("jid"));
                bean.notice = (json.optString("notice"));
                bean.posts_count = (json.optInt("posts_count"));
                // The three times use optLong and default to 0 when missing.
                bean.last_update_time = json.optLong("last_update_time");
                bean.last_topic_time = json.optLong("last_topic_time");
                bean.last_activity_time = json.optLong("last_activity_time");
                if (json.has("team_member")) {
                    Gson gson = new Gson();
                    // getString coerces the nested object to its JSON text, which Gson then maps
                    // onto TeamMember.
                    TeamMember teamMember = gson.fromJson(json.getString("team_member"), TeamMember.class);
                    bean.team_member = teamMember;
                }
                teamInfos.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return teamInfos;
    }

    public static TeamInfoModel json2TeamInfo(JSONObject jsonObject) {
        // Null when Gson rejects the input; a null argument is not caught and throws
        // NullPointerException.
        TeamInfoModel info = null;
        Gson gson = new Gson();
        try {
            info = gson.fromJson(jsonObject.toString(), TeamInfoModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return info;
    }


    public static ArrayList<Order> json2Orders(JSONObject jsonObject) {
        // A null argument or a response without "orders" returns this empty list; the catch takes
        // any Exception, so a failure on element i keeps orders 0 to i-1.
        ArrayList<Order> arrayList = new ArrayList<Order>();
        try {

            if (jsonObject != null) {
                Gson gson = new Gson();
                JSONArray orders = jsonObject.getJSONArray("orders");
                int orders_length = orders.length();
                for (int i = 0; i < orders_length; i++) {
                    JSONObject json = orders.getJSONObject(i);
                    Order order = new Order();
                    // Gson fills the order from the whole element; activity_name is then taken
                    // from the nested activity object's name.
                    order = gson.fromJson(json.toString(), Order.class);
                    // activity is required for every order: a missing one throws JSONException and
                    // ends the loop.
                    JSONObject activity = json.getJSONObject("activity");
                    order.activity_name = activity.optString("name");
                    arrayList.add(order);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Unlike json2Orders, every field here is read with a strict get* call, so one missing key or
     * a value of the wrong type in order i stops the loop, and orders 0 to i-1 are returned.
     */
    public static ArrayList<Order> json2OrdersByCode(JSONObject jsonObject) {
        ArrayList<Order> arrayList = new ArrayList<Order>();
        if (jsonObject != null) {
            try {
                JSONArray orders = jsonObject.getJSONArray("orders");
                for (int i = 0; i < orders.length(); i++) {
                    Order order = new Order();
                    JSONObject json = orders.getJSONObject(i);

                    order.activity_id = json.getInt("activity_id");
                    order.pay_trade_no = json.getString("pay_trade_no");
                    order.paid_at = json.getString("paid_at");
                    order.pay_note = json.getString("pay_note");
                    order.team = json.getInt("team");
                    order.refund_at = json.getString("refund_at");
                    order.order_no = json.getString("order_no");
                    order.discount = json.getInt("discount");
                    order.pay_account = json.getString("pay_account");
                    order.id = json.getInt("id");
                    // Numbers are turned into text by string concatenation: an order_amount of 12
                    // becomes "12.0", and a pay_coins of 30 becomes "30".
                    order.order_amount = json.getDouble("order_amount") + "";
                    order.pay_money = json.getDouble("pay_money");
                    order.pay_coins = json.getInt("pay_coins") + "";
                    order.pay_method = json.getString("pay_method");
                    order.free_times = json.getInt("free_times");
                    order.created_at = json.getString("created_at");
                    // getInt coerces a decimal value by truncation, so a refund_money of 5.5 is
                    // stored as 5.
                    order.refund_money = json.getInt("refund_money");
                    order.finished_at = json.getString("finished_at");
                    BaseUserInfo pay_user = new BaseUserInfo();
                    // The paying user is required, and each of its nine keys is read strictly, so
                    // a user missing gender or jid aborts the rest of the list.
                    JSONObject pay_userJson = json.getJSONObject("user");

                    int id = pay_userJson.getInt("id");
                    String head_url = pay_userJson.getString("head_url");
                    int head_at = pay_userJson.getInt("head_at");
                    String name = pay_userJson.getString("name");
                    int stealth = pay_userJson.getInt("stealth");
                    boolean is_coach = pay_userJson.getBoolean("is_coach");
                    String gender = pay_userJson.getString("gender");
                    String jid = pay_userJson.getString("jid");
                    boolean is_companion = pay_userJson.getBoolean("is_companion");

                    pay_user.id = id;
                    pay_user.head_url = head_url;
                    pay_user.head_at = head_at;
                    pay_user.name = name;
                    pay_user.stealth = stealth;
                    pay_user.is_coach = is_coach;
                    pay_user.gender = gender;
                    pay_user.jid = jid;
                    pay_user.is_companion = is_companion;
                    order.pay_user = pay_user;
                    ActivityInfoModel activity = new ActivityInfoModel();
                    //Json没有该数组
                    if (!json.isNull("activity")) {
                        JSONObject activityJson = json.getJSONObject("activity");
                        // Inside the activity only id is optional (optInt); head_url, head_at, jid
                        // and name are required.
                        activity.id = activityJson.optInt("id");
                        activity.head_url = activityJson.getString("head_url");
                        activity.head_at = activityJson.getInt("head_at");
                        activity.jid = activityJson.getString("jid");
                        activity.name = activityJson.getString("name");
                    }
                    order.activity = activity;

                    order.pay_state = json.getInt("pay_state");
                    order.order_type = json.getInt("order_type");
                    arrayList.add(order);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;

    }

    /**
     * 获取推荐列表
     *
     * @param jsonObject 推荐列表
     * @return 推荐列表
     */
    public static ArrayList<Recommend> json2Recommends(JSONObject jsonObject) {
        // Left null until the array is known to have at least one element, so an empty
        // "recommends" array, a missing key or a JSONException before that point returns null
        // instead of an empty list.
        ArrayList<Recommend> recommends = null;
        try {
            JSONArray recommendlist = jsonObject.getJSONArray("recommends");
            int length = recommendlist.length();
            if (length > 0) {
                recommends = new ArrayList<Recommend>();
            }
            for (int i = 0; i < length; i++) {
                JSONObject object = recommendlist.getJSONObject(i);
                Recommend recommend = new Recommend();
                recommend.id = object.optInt("id");
                recommend.content_id = object.optInt("content_id");
                recommend.content_type = object.optString("content_type");
                recommend.description = object.optString("description");
                recommend.image_url = object.optString("image_url");
                recommend.title = object.optString("title");
                recommend.url = object.optString("url");
                // Only recommendations whose type is gym or activity get content_info; topics and
                // other types keep it unassigned.
                if (!"topic".equals(recommend.content_type)) {
                    if ("gym".equals(recommend.content_type) || "activity".equals(recommend.content_type)) {
                        JSONObject content_info = object.optJSONObject("content_info");
                        BaseContentInfo info = new BaseContentInfo();
                        if (content_info != null) {
                            // The nested location supplies lat, lng and name as strings; when
                            // content_info or its location is missing, the BaseContentInfo keeps
                            // its defaults but is still attached.
                            JSONObject location = content_info.optJSONObject("location");
                            if (location != null) {
                                info.lat = (location.optString("lat"));
                                info.lng = (location.optString("lng"));
                                info.name = (location.optString("name"));
                            }
                            info.time = content_info.optString("start_time");
                            // sports is required inside content_info; a missing one throws
                            // JSONException, which ends the loop with the recommendations added so
                            // far.
                            JSONArray sports = content_info.getJSONArray("sports");
                            if (sports != null) {
                                // Only the first sport id is kept, parsed to an int, so ["3","7"]
                                // sets sportsType to 3; an empty array makes getString(0) throw
                                // JSONException.
                                info.sportsType = Integer.parseInt(sports.getString(0).toString());
                            }
                        }
                        recommend.content_info = info;
                    } else if ("activity".equals(recommend.content_type)) {
                    }
                }
                recommends.add(recommend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommends;
    }


    /**
     * A plain field copy with opt* getters: missing keys become false or "", so this never throws
     * for a non-null object. json2PeopleInfo repeats the same copy inline for each device binding.
     */
    public static BraceletDataBean json2BraceletDataBean(JSONObject braceletObj) {
        BraceletDataBean braceletBean = new BraceletDataBean();
        braceletBean.is_band = (braceletObj.optBoolean("is_band"));
        braceletBean.auto_update_status = (braceletObj.optBoolean("auto_update_status"));
        braceletBean.expires_in = (braceletObj.optString("expires_in"));
        braceletBean.last_sync = (braceletObj.optString("last_sync"));
        braceletBean.auto_sync = (braceletObj.optBoolean("auto_sync"));
        braceletBean.platform = (braceletObj.optString("platform"));
        return braceletBean;
    }


    /**
     * Runs the Gson-based overload first, then replaces its sports with the result of
     * Tools.getSportsByIds for the ids listed in the response.
     */
    public static PeopleInfo json2PeopleInfo(Context context, JSONObject result) {

        PeopleInfo peopleInfo = json2PeopleInfo(result);
        try {
            // When "sports" is missing, the JSONException is caught and the sports set by the
            // other overload are kept.
            JSONArray sports = result.getJSONArray("sports");
            String[] sportsStr = new String[sports.length()];
            for (int i = 0; i < sports.length(); i++) {
                // toString turns numeric ids into text, so [3, 12] becomes {"3", "12"} before the
                // lookup.
                sportsStr[i] = sports.get(i).toString();
            }
            peopleInfo.sports = (Tools.getSportsByIds(context, sportsStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return peopleInfo;
    }

    /**
     * 获取用户信息bean
     *
     * @param result 服务器返回的用户信息
     * @return 服务器返回的用户信息转bean的对象
     */
    public static PeopleInfo json2PeopleInfo(JSONObject result) {
        // Null only when Gson rejects the top-level object; after that, a JSONException or
        // JsonSyntaxException in statuses or binds returns the Gson result with whatever
        // hand-built fields were already set.
        PeopleInfo peopleInfo = null;
        try {
            Gson gson = new Gson();
            peopleInfo = gson.fromJson(result.toString(), PeopleInfo.class);
            if (result.has("statuses")) {
                JSONArray jsonArray = result.getJSONArray("statuses");
                List<StatusBean> statuses = new ArrayList<StatusBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject statu = jsonArray.getJSONObject(i);
                    // photos is removed from each status before Gson runs because its value can be
                    // either an array of photo objects or a single string, and it is rebuilt by
                    // hand below. The removal changes the caller's JSON.
                    Object photos = statu.remove("photos");
                    ArrayList<NewsPhotos> photosbeans = new ArrayList<NewsPhotos>();
                    StatusBean statuSbean = gson.fromJson(statu.toString(), StatusBean.class);
                    // An array yields one NewsPhotos per element carrying only its url; a string
                    // yields a single NewsPhotos whose url is that string; anything else,
                    // including a missing key, leaves the list empty.
                    if (photos instanceof JSONArray) {
                        JSONArray json02 = (JSONArray) photos;
                        if (json02 != null) {
                            for (int j = 0; j < json02.length(); j++) {
                                JSONObject json03 = json02.getJSONObject(j);
                                NewsPhotos photosbean = new NewsPhotos();
                                photosbean.url = json03.optString("url");
                                photosbeans.add(photosbean);
                            }
                        }
                    } else if (photos instanceof String) {
                        String json03 = (String) photos;
                        NewsPhotos photosbean = new NewsPhotos();
                        photosbean.url = (json03);
                        photosbeans.add(photosbean);
                    }
                    statuSbean.photos = (photosbeans);
                    statuses.add(statuSbean);
                }
                peopleInfo.statuses_ = statuses;
            }

            // binds is optional. Three account bindings are mapped by Gson from each value's JSON
            // text into OtherBundle, and five device bindings are copied field by field into
            // BraceletDataBean, as in json2BraceletDataBean; each key is checked with has, so an
            // absent one leaves its field unassigned.
            if (result.has("binds")) {
                JSONObject bindsObj = result.getJSONObject("binds");

                if (bindsObj.has("qq")) {
                    peopleInfo.b_qq = gson.fromJson(bindsObj.getString("qq"), OtherBundle.class);
                }
                if (bindsObj.has("weibo")) {
                    peopleInfo.b_sina = gson.fromJson(bindsObj.getString("weibo"), OtherBundle.class);
                }
                if (bindsObj.has("weixin")) {
                    peopleInfo.b_weixn = gson.fromJson(bindsObj.getString("weixin"), OtherBundle.class);
                }
                if (bindsObj.has("fitbit")) {
                    JSONObject fitbitObj = bindsObj.getJSONObject("fitbit");
                    BraceletDataBean braceletBean = new BraceletDataBean();
                    braceletBean.is_band = (fitbitObj.optBoolean("is_band"));
                    braceletBean.auto_update_status = (fitbitObj.optBoolean("auto_update_status"));
                    braceletBean.expires_in = (fitbitObj.optString("expires_in"));
                    braceletBean.last_sync = (fitbitObj.optString("last_sync"));
                    braceletBean.auto_sync = (fitbitObj.optBoolean("auto_sync"));
                    braceletBean.platform = (fitbitObj.optString("platform"));
                    peopleInfo.fitbit = (braceletBean);
                }
                if (bindsObj.has("codoon")) {
                    JSONObject codoonObj = bindsObj.getJSONObject("codoon");
                    BraceletDataBean braceletBean = new BraceletDataBean();
                    braceletBean.is_band = (codoonObj.optBoolean("is_band"));
                    braceletBean.auto_update_status = (codoonObj.optBoolean("auto_update_status"));
                    braceletBean.expires_in = (codoonObj.optString("expires_in"));
                    braceletBean.last_sync = (codoonObj.optString("last_sync"));
                    braceletBean.auto_sync = (codoonObj.optBoolean("auto_sync"));
                    braceletBean.platform = (codoonObj.optString("platform"));
                    peopleInfo.codoon = (braceletBean);
                }
                if (bindsObj.has("bong")) {
                    JSONObject bongObj = bindsObj.getJSONObject("bong");
                    BraceletDataBean braceletBean = new BraceletDataBean();
                    braceletBean.is_band = (bongObj.optBoolean("is_band"));
                    braceletBean.auto_update_status = (bongObj.optBoolean("auto_update_status"));
                    braceletBean.expires_in = (bongObj.optString("expires_in"));
                    braceletBean.last_sync = (bongObj.optString("last_sync"));
                    braceletBean.auto_sync = (bongObj.optBoolean("auto_sync"));
                    braceletBean.platform = (bongObj.optString("platform"));
                    peopleInfo.bong = (braceletBean);
                }
                if (bindsObj.has("jawbone")) {
                    JSONObject jawboneObj = bindsObj.getJSONObject("jawbone");
                    BraceletDataBean braceletBean = new BraceletDataBean();
                    braceletBean.is_band = (jawboneObj.optBoolean("is_band"));
                    braceletBean.auto_update_status = (jawboneObj.optBoolean("auto_update_status"));
                    braceletBean.expires_in = (jawboneObj.optString("expires_in"));
                    braceletBean.last_sync = (jawboneObj.optString("last_sync"));
                    braceletBean.auto_sync = (jawboneObj.optBoolean("auto_sync"));
                    braceletBean.platform = (jawboneObj.optString("platform"));
                    peopleInfo.jawbone = (braceletBean);
                }
                if (bindsObj.has("moves")) {
                    JSONObject moveObj = bindsObj.getJSONObject("moves");
                    BraceletDataBean braceletBean = new BraceletDataBean();
                    braceletBean.is_band = (moveObj.optBoolean("is_band"));
                    braceletBean.auto_update_status = (moveObj.optBoolean("auto_update_status"));
                    braceletBean.expires_in = (moveObj.optString("expires_in"));
                    braceletBean.last_sync = (moveObj.optString("last_sync"));
                    braceletBean.auto_sync = (moveObj.optBoolean("auto_sync"));
                    braceletBean.platform = (moveObj.optString("platform"));
                    peopleInfo.moves = (braceletBean);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return peopleInfo;
    }


    /**
     * Builds a PeopleInfo by hand from a user object, reading head_url, location, sports and the
     * scalar fields below; every scalar uses opt*, so missing keys give 0, false, "" or, for
     * distance, "NaN".
     */
    public static PeopleInfo json2PeopleInfoByCode(Context context, JSONObject result) {
        PeopleInfo peopleInfo = new PeopleInfo();
        Gson gson = new Gson();
        peopleInfo.head_url = result.optString("head_url");
        // location is mapped by Gson from its nested object's text.
        peopleInfo.location = gson.fromJson(result.optJSONObject("location").toString(), Locationbean.class);
        try {
            JSONArray sports = result.getJSONArray("sports");
            String[] sportsStr = new String[sports.length()];
            for (int i = 0; i < sports.length(); i++) {
                sportsStr[i] = sports.get(i).toString();
            }
            // sports ids are resolved as in json2PeopleInfo(Context, JSONObject); a missing array
            // leaves sports unassigned, and the remaining fields are still read.
            peopleInfo.sports = (Tools.getSportsByIds(context, sportsStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        peopleInfo.is_coach = result.optBoolean("is_coach");
        peopleInfo.is_companion = result.optBoolean("is_companion");
        peopleInfo.id = result.optInt("id");
        peopleInfo.slogan = result.optString("slogan");
        peopleInfo.head_at = result.optInt("head_at");
        // distance is stored as the text of a double: 1.5 becomes "1.5", and a missing distance
        // becomes "NaN".
        peopleInfo.distance = String.valueOf(result.optDouble("distance"));
        peopleInfo.level = result.optInt("level");
        peopleInfo.verified = result.optBoolean("verified");
        peopleInfo.dob = result.optString("dob");
        peopleInfo.name = result.optString("name");
        peopleInfo.stealth = result.optInt("stealth");
        peopleInfo.gender = result.optString("gender");
        peopleInfo.is_voted = result.optBoolean("is_voted");
        peopleInfo.jid = result.optString("jid");
        peopleInfo.votes_count = result.optInt("votes_count");
        peopleInfo.last_checkin = result.optString("last_checkin");
        return peopleInfo;
    }


    public static PublishStatusBean json2PublicStatusBean(JSONObject result) {
        PublishStatusBean statusBean = null;
        Gson gson = new Gson();
        statusBean = new PublishStatusBean();
        try {
            statusBean.systemtime = (result.getString("systemtime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Removing photos changes the caller's object and keeps photos out of the Gson pass; they
        // are converted separately below.
        Object photos = result.remove("photos");
        statusBean = gson.fromJson(result.toString(), PublishStatusBean.class);
        JSONArray json02;
        try {
            // When photos holds something other than an array, the cast throws ClassCastException
            // and the method returns null instead of a bean.
            json02 = (JSONArray) photos;
        } catch (Exception e) {
            return null;
        }
        int length = json02.length();
        ArrayList<NewsPhotos> photosbeans = new ArrayList<NewsPhotos>();
        for (int j = 0; j < length; j++) {

            // Each photo has its own try, so a non-object entry is skipped and the rest are kept:
            // [photo, 5, photo] gives two photos.
            try {
                JSONObject json03 = json02.getJSONObject(j);
                photosbeans.add(gson.fromJson(json03.toString(), NewsPhotos.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        statusBean.photos = (photosbeans);
        return statusBean;
    }


    public static ArrayList<JobType> json2JobTypes(JSONObject typeJson) {
        // Each key of the job_types object becomes one JobType holding that key and its value;
        // getString coerces non-string values to text, so {"a": "x", "b": 5} gives ("a", "x") and
        // ("b", "5"). A missing job_types returns an empty list.
        ArrayList<JobType> arrayList = new ArrayList<JobType>();
        String key = null, type = null;
        try {
            JSONObject jsonObject = typeJson.getJSONObject("job_types");
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                type = jsonObject.getString((String) key);
                JobType jobtype = new JobType();
                jobtype.key = key;
                jobtype.type = type;
                arrayList.add(jobtype);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }


    public static SendMsgResult json2SendMsgResult(JSONObject results) {
        Gson gson = new Gson();
        // Gson maps the whole response; nothing is caught.
        return gson.fromJson(results.toString(), SendMsgResult.class);

    }


    public static PostInfo json2PostInfo(JSONObject result) {
        Gson gson = new Gson();
        try {
            // An empty-string reply_post is removed so Gson leaves that field unassigned instead
            // of receiving a string; otherwise reply_post is treated as an object, and its own
            // empty nested reply_post is removed the same way. The removal changes the caller's
            // JSON.
            if ("".equals(result.get("reply_post"))) {
                result.remove("reply_post");
            } else if ("".equals(result.getJSONObject("reply_post").optString("reply_post"))) {
                result.getJSONObject("reply_post").remove("reply_post");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gson.fromJson(result.toString(), PostInfo.class);
    }

    public static ArrayList<NoticesModel> json2NoticesModelList(JSONObject result) {
        Gson gson = new Gson();
        JSONArray noticesJson = null;
        // Empty when "notices" is missing; only JSONException is caught, so a Gson mapping error
        // on any notice reaches the caller.
        ArrayList<NoticesModel> noticesModels = new ArrayList<NoticesModel>();
        try {
            noticesJson = result.getJSONArray("notices");
            for (int i = 0; i < noticesJson.length(); i++) {
                JSONObject item = noticesJson.getJSONObject(i);
                NoticesModel model = gson.fromJson(item.toString(), NoticesModel.class);
                noticesModels.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return noticesModels;
    }


    public static ArrayList<AccountLog> json2AccountLogs(JSONObject result) {

        // A null argument or a missing "account_logs" returns this empty list; money_after and
        // money_before are kept as text, while money_change is a double that defaults to NaN.
        ArrayList<AccountLog> accountLogs = new ArrayList<AccountLog>();
        if (result != null) {
            JSONArray array = null;
            try {
                array = result.getJSONArray("account_logs");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject js = array.getJSONObject(i);
                    AccountLog log = new AccountLog();
                    log.created_at = js.optString("created_at");
                    log.change_type = js.optString("change_type");
                    log.memo = js.optString("memo");
                    log.money_after = js.optString("money_after");
                    log.money_before = js.optString("money_before");
                    log.money_change = js.optDouble("money_change");
                    accountLogs.add(log);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountLogs;
    }


    public static Topic json2TopicByCode(JSONObject jsonObject) {
        // Fills a Topic key by key and uses Gson only for each post; scalars use opt* and default
        // to 0, false, "", or NaN for lat and lng.
        Gson gson = new Gson();
        Topic topic = new Topic();
        topic.hot_recommend = jsonObject.optBoolean("hot_recommend");
        topic.views_count = jsonObject.optInt("views_count");
        topic.last_post_time = jsonObject.optString("last_post_time");
        topic.posts_count = jsonObject.optInt("posts_count");
        // posts gets the same reply_post cleanup as json2PostInfo. A post without reply_post makes
        // get throw JSONException, which ends the loop before topic.posts is assigned, so posts
        // stays unassigned while the scalar fields below are still filled.
        try {
            List<PostInfo> posts = new ArrayList<PostInfo>();
            JSONArray postsJson = jsonObject.getJSONArray("posts");
            for (int i = 0; i < postsJson.length(); i++) {
                JSONObject postJson = postsJson.getJSONObject(i);
                if ("".equals(postJson.get("reply_post"))) {
                    postJson.remove("reply_post");
                } else if ("".equals(postJson.getJSONObject("reply_post").optString("reply_post"))) {
                    postJson.getJSONObject("reply_post").remove("reply_post");
                }

                // Gson errors are not caught here; when this runs from json2TopicList, its
                // JsonSyntaxException catch takes them.
                PostInfo postInfo = gson.fromJson(postJson.toString(), PostInfo.class);
                posts.add(postInfo);
            }
            topic.posts = posts;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        topic.state = jsonObject.optInt("state");
        topic.lat = jsonObject.optDouble("lat");
        topic.lng = jsonObject.optDouble("lng");
        topic.frist_post_id = jsonObject.optInt("frist_post_id");
        topic.team = jsonObject.optInt("team");
        topic.recommend = jsonObject.optBoolean("recommend");
        topic.last_floor = jsonObject.optInt("last_floor");
        topic.id = jsonObject.optInt("id");
        topic.last_post_id = jsonObject.optInt("last_post_id");
        topic.approved = jsonObject.optBoolean("approved");
        topic.title = jsonObject.optString("title");
        topic.updated_at = jsonObject.optString("updated_at");
        topic.address = jsonObject.optString("address");
        topic.attachments_count = jsonObject.optInt("attachments_count");
        // poster arrives either as a bare numeric id or as a user object: "poster": 42 sets
        // posterId to 42 and leaves poster unassigned, while an object sets posterId from its id
        // and builds a BaseUserInfo from its fields.
        Object poster = jsonObject.opt("poster");
        if (poster instanceof Integer) {
            topic.posterId = jsonObject.optInt("poster");
        } else {
            JSONObject pseterJson = jsonObject.optJSONObject("poster");
            topic.posterId = pseterJson.optInt("id");

            BaseUserInfo posterInfo = new BaseUserInfo();
            posterInfo.id = pseterJson.optInt("id");
            posterInfo.head_url = pseterJson.optString("head_url");
            posterInfo.name = pseterJson.optString("name");
            posterInfo.stealth = pseterJson.optInt("stealth");
            posterInfo.is_coach = pseterJson.optBoolean("is_coach");
            posterInfo.gender = pseterJson.optString("gender");
            posterInfo.is_companion = pseterJson.optBoolean("is_companion");
            posterInfo.jid = pseterJson.optString("jid");
            topic.poster = posterInfo;
        }

        topic.created_at = jsonObject.optString("created_at");
        topic.locked = jsonObject.optBoolean("locked");
        topic.frist_post_time = jsonObject.optString("frist_post_time");
        topic.top = jsonObject.optInt("top");
        return topic;
    }

    /**
     * 解析话题数据成bean
     *
     * @param jsonObject 话题列表
     * @return 话题列表
     */
    public static ArrayList<Topic> json2TopicList(JSONObject jsonObject) {
        // Empty when "topics" is missing; each element goes through json2TopicByCode, and a caught
        // exception on element i keeps topics 0 to i-1.
        ArrayList<Topic> topics = new ArrayList<Topic>();

        try {
            JSONArray topicJson = jsonObject.getJSONArray("topics");
            int length = topicJson.length();
            for (int i = 0; i < length; i++) {
                JSONObject json = topicJson.getJSONObject(i);
                Topic topic = json2TopicByCode(json);
                topics.add(topic);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return topics;
    }

    public static UserSportsData json2UserSportsData(JSONObject json) {
        Gson gson = new Gson();
        // Only the nested "data" object is mapped; a response without it, or data Gson can't map,
        // returns null.
        UserSportsData userSports = null;
        try {
            userSports = gson.fromJson(json.getJSONObject("data").toString(), UserSportsData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userSports;
    }
}
