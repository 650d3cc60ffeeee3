/*
 * Keeps chat messages, conversation sources, circle notices and daily step records in a local
 * SQLite database, and sends step totals through UserApi.updateSportLogDay. Incoming message
 * strings enter through saveReceivedMessage, which parses them, reuses any stored conversation row
 * for the same user_id, source_type and source_id, and handles system events. It then hands off to
 * saveMessageWithSource, which writes the source row and then the message. Database reads and
 * writes lock on the shared dbHelper and close the database before leaving the lock. Conversations
 * with a parent_uuid, such as those filed under the official-account parent, are hidden from
 * getMsgSources and reached through their parent.
 */
package com.jalvelin.jalvelin.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.bean.NoticesModel;
import com.jalvelin.jalvelin.bean.StepModel;
import com.jalvelin.jalvelin.ui.HomeTopFragment;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MessageDao {
	/**
	 * Comes from DatabaseHelper.getInstance and is also the lock for every synchronized block
	 * here, so all MessageDao objects built on the same helper take turns on the database.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * One Gson shared by all instances; Gson is thread-safe. saveStep builds its own local
	 * instance.
	 */
	static Gson gson = new Gson();

	public MessageDao(Context context) {
		// Passing the application context keeps the helper from holding on to the caller's
		// Activity or Service.
		this.dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
	}

	static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 保留两位小数
	public static float roundToTwoDecimals(float dValue) {
		// new BigDecimal(float) takes the float's exact binary value before HALF_UP rounding, so
		// 3.14159f gives 3.14 but 2.675f, stored as 2.67499995..., gives 2.67; floatValue then
		// returns the nearest float, not an exact two-place decimal.
		BigDecimal b = new BigDecimal(dValue);
		float fValue = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		return fValue;
	}

	/**
	 * Must run before the child source is written, so that msgSrc.parent_uuid is already set when
	 * insertMsgSource stores it; it does nothing unless source_type is 3. On each call the parent
	 * row (same user, type 3, source_id 0) is rewritten with the newest time and summary, and it
	 * is always marked read.
	 */
	private void saveOfficialAccountSource(Context ctx, MsgInfo msg, MsgSourceInfo msgSrc) {

		// 官方公众号机器人所有的信息都放到公众号会话中
		// 格式为：公众号(user_id=?,source_type=3,source_id=0) ->
		// 各公众号时间(user_id=?,source_type=3,source_id=0)

		if (msgSrc.source_type == 3) {
			// 如果是公众号会话，则将会话摘要(格式为：消息来源名：摘要)发到父会话中（如果父会话不存在则自动创建）
			// 格式：公众号(source_id=0,source_type=3,user_id=?) -> 各公众号时间
			MsgSourceInfo tmpParent = new MsgSourceInfo();
			tmpParent.source_name = "公众号";
			tmpParent.user_id = msgSrc.user_id;
			tmpParent.source_id = 0;
			tmpParent.source_type = 3;
			tmpParent.last_time = msgSrc.last_time;
			// Example: from_name "Run Club" and last_text "Meet at 7" give "Run Club:Meet at 7" as
			// the parent's summary.
			tmpParent.last_text = msg.from_name + ":" + msgSrc.last_text;
			// Reusing the stored uuid makes INSERT OR REPLACE overwrite the single parent row; if
			// none is found, tmpParent keeps the uuid a new MsgSourceInfo starts with.
			if (hasMsgSource(ctx, tmpParent)) {
				String outUuid = getSourceUuid(ctx, tmpParent);
				if (!"".equals(outUuid)) {
					tmpParent.uuid = outUuid;
				}
			}
			msgSrc.parent_uuid = tmpParent.uuid;
			tmpParent.read = true;
			insertMsgSource(ctx, tmpParent);
		}
	}

	// 保存收到的新消息
	public MsgInfo saveReceivedMessage(Context ctx, String message, java.util.Date date, boolean isRead, boolean isSend) {
		// Returns null when the string cannot be parsed, on a deleted_friend event, or when saving
		// fails. A msg_type 4 "loc" message is returned without being stored. Otherwise the saved
		// message comes back with time, issend and source_uuid filled in, and with text filled in
		// for system events and type 4.
		MsgInfo rtnMsg = null;
		// A local formatter keeps this call from sharing a SimpleDateFormat, which is not
		// thread-safe, with other threads; its pattern sorts as text in time order, which the
		// order by time in getMessages relies on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		MsgInfo msg = MsgInfo.messageFromString(message);
		if (msg != null) {
			msg.time = sdf.format(date);
			msg.issend = isSend;
			MsgSourceInfo msgSrc = MsgSourceInfo.messageSourceFromString(message);
			msgSrc.last_time = msg.time;

			// The conversation is looked up by user_id, source_type and source_id. Copying in an
			// existing uuid makes the later INSERT OR REPLACE update that row and file this
			// message under it, instead of starting a second conversation.
			if (hasMsgSource(ctx, msgSrc)) {
				String outUuid = getSourceUuid(ctx, msgSrc);
				if (!"".equals(outUuid)) {
					msgSrc.uuid = outUuid;
				}
			}
			msg.source_uuid = msgSrc.uuid;
			msgSrc.read = isRead;

			// 开始区分各种类型的系统消息
			// 根据消息的事件类型event来区分
			// --------------------------------------------------
			if (msgSrc.source_type == -1) {
				if (msg.event.equals("accepted_friend")) {
					msgSrc.last_text = msg.from_name + "通过了你的好友请求。";
					Intent intent = new Intent();
					// Receivers registered for this action are told a friend request was accepted.
					intent.setAction("com.jalvelin.friends");
					ctx.sendBroadcast(intent);
				}
				// 处理刪除公共好友提示
				else if (msg.event.equals("deleted_friend")) {
					// The friend is removed through Tools.removeCommonUser and nothing is stored;
					// the caller gets null, the same as for a failed save.
					Tools.removeCommonUser(msg.from_id);
					return null;
				}

				// 被踢出团队时删除对应会话
				else if (!msg.event.equals("join_activity") && !msg.event.equals("join_team") && !msg.event.equals("reject_join_activity")
						&& !msg.event.equals("reject_join_team") && !msg.event.equals("invite_join_activity") && !msg.event.equals("invite_join_team")
						&& !msg.event.equals("accept_invite_activity") && !msg.event.equals("accept_invite_team") && !msg.event.equals("reject_invite_activity")
						&& !msg.event.equals("reject_invite_team") && !msg.event.equals("apply_join_activity") && !msg.event.equals("apply_join_team")
						&& !msg.event.equals("kick_out_activity") && msg.event.equals("kick_out_team")) {
					// the circle's chat (source type 1, the event's target), not the system notices
					deleteMsgSource(ctx, Tools.buildMsgSourceInfo(ctx, 1, msg.to_id, "", "", 0));
				}
				// Every -1 event that gets this far takes the source summary as its text. Only
				// kick_out_team passes the deletion test above, because that test requires this
				// exact event and all the negated checks hold for it.
				msg.text = msgSrc.last_text;
			}
			// 处理基本的信息类型
			else if (msg.msg_type == 4) {
				// A location-sync message is handed back unsaved, and no source row is written for
				// it.
				if ("loc".equals(msg.event)) {
					// 如果是同步位置的系统消息不入库，直接返回
					return msg;
				}

				msg.text = msgSrc.last_text;
			}

			// 保存到数据库
			boolean isSuccess = saveMessageWithSource(ctx, msg, msgSrc);
			if (isSuccess) {
				rtnMsg = msg;
			}
		}
		return rtnMsg;
	}

	// 根据uuid查询信息源
	public MsgSourceInfo getMsgSourceByUuid(Context ctx, String uuid) {
		// 给数据库操作加锁
		synchronized (dbHelper) {
			// Returned even when no row matches, so callers get an empty MsgSourceInfo rather than
			// null; parent_uuid is not read here.
			MsgSourceInfo msgSrc = new MsgSourceInfo();

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cur = db.rawQuery("select uuid,user_id,source_type,source_id,source_jid,source_name,source_head_at,last_text,last_time,time,read from msgsource where uuid=?", new String[] { uuid });
			if (cur.moveToNext()) {
				msgSrc.uuid = cur.getString(cur.getColumnIndex("uuid"));
				msgSrc.user_id = cur.getInt(cur.getColumnIndex("user_id"));
				msgSrc.source_type = cur.getInt(cur.getColumnIndex("source_type"));
				msgSrc.source_id = cur.getInt(cur.getColumnIndex("source_id"));
				msgSrc.source_jid = cur.getString(cur.getColumnIndex("source_jid"));
				msgSrc.source_name = cur.getString(cur.getColumnIndex("source_name"));
				msgSrc.source_head_at = cur.getInt(cur.getColumnIndex("source_head_at"));
				msgSrc.last_text = cur.getString(cur.getColumnIndex("last_text"));
				msgSrc.last_time = cur.getString(cur.getColumnIndex("last_time"));
				msgSrc.time = cur.getString(cur.getColumnIndex("time"));
				msgSrc.read = cur.getInt(cur.getColumnIndex("read")) == 1;
			}
			cur.close();
			db.close();

			return msgSrc;
		}
	}

	/*
	 * 根据日期查询当天多少步
	 */
	public StepModel getStepByDate(Context ctx, String timeString, int partner_id) {

		synchronized (dbHelper) {

			// An empty StepModel comes back when no row matches; if several rows share the user
			// and day, the loop leaves the values of the last one.
			StepModel result = new StepModel();

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// time holds a "yyyy-MM-dd" day string as written by saveStep, so timeString must use
			// the same pattern; partner_id is matched against user_id.
			Cursor cur = db.rawQuery("select * from t_step where user_id = ? AND time = ?;", new String[] { partner_id + "", timeString });
			while (cur.moveToNext()) {
				result.step = cur.getInt(cur.getColumnIndex("step"));
				// distance and calories are rounded again on read, so a stored 1.23456 comes back
				// as 1.23.
				result.distance = roundToTwoDecimals(cur.getFloat(cur.getColumnIndex("distance")));
				result.calories = roundToTwoDecimals(cur.getFloat(cur.getColumnIndex("calories")));
				result.id = cur.getInt(cur.getColumnIndex("_id"));
				result.time = cur.getString(cur.getColumnIndex("time"));
				result.user_id = cur.getInt(cur.getColumnIndex("user_id"));
				result.duration = cur.getInt(cur.getColumnIndex("duration"));
			}
			cur.close();
			db.close();

			return result;
		}
	}

	public String getSourceUuid(Context ctx, MsgSourceInfo msgSrc) {
		// 给数据库操作加锁
		synchronized (dbHelper) {
			// An empty string, not null, means no match; callers compare against "".
			String result = "";

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cur = db.rawQuery("select uuid from msgsource where user_id=? and source_type=? and source_id=?", new String[] { String.valueOf(msgSrc.user_id), String.valueOf(msgSrc.source_type),
					String.valueOf(msgSrc.source_id) });
			if (cur.moveToNext()) {
				result = cur.getString(cur.getColumnIndex("uuid"));
			}
			cur.close();
			db.close();

			return result;
		}
	}

	public List<MsgSourceInfo> getMsgSources(Context ctx, int user_id) {
		// 给数据库操作加锁
		synchronized (dbHelper) {
			List<MsgSourceInfo> list = new ArrayList<MsgSourceInfo>();

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Lists only top-level conversations, meaning rows whose parent_uuid is null or empty:
			// the official-account parent appears, but the accounts filed under it do not. Rows
			// are ordered by time, which insertMsgSource sets to datetime() on every write, so the
			// conversation written last comes first.
			Cursor cur = db
					.rawQuery(
							"select uuid,user_id,source_type,source_id,source_jid,source_name,source_head_at,last_text,last_time,time,read,parent_uuid from msgsource where user_id=? and (parent_uuid is null or parent_uuid =='') order by time desc",
							new String[] { String.valueOf(user_id) });
			while (cur.moveToNext()) {
				MsgSourceInfo msgSrc = new MsgSourceInfo();
				msgSrc.uuid = cur.getString(cur.getColumnIndex("uuid"));
				msgSrc.user_id = cur.getInt(cur.getColumnIndex("user_id"));
				msgSrc.source_type = cur.getInt(cur.getColumnIndex("source_type"));
				msgSrc.source_id = cur.getInt(cur.getColumnIndex("source_id"));
				msgSrc.source_jid = cur.getString(cur.getColumnIndex("source_jid"));
				msgSrc.source_name = cur.getString(cur.getColumnIndex("source_name"));
				msgSrc.source_head_at = cur.getInt(cur.getColumnIndex("source_head_at"));
				msgSrc.last_text = cur.getString(cur.getColumnIndex("last_text"));
				msgSrc.last_time = cur.getString(cur.getColumnIndex("last_time"));
				msgSrc.time = cur.getString(cur.getColumnIndex("time"));
				msgSrc.read = cur.getInt(cur.getColumnIndex("read")) == 1;
				msgSrc.parent_uuid = cur.getString(cur.getColumnIndex("parent_uuid"));
				list.add(msgSrc);
			}
			cur.close();
			db.close();

			return list;
		}
	}

	public List<MsgInfo> getMessages(Context ctx, String msg_source_uuid, int pageno, int count) {
		synchronized (dbHelper) {
			List<MsgInfo> list = new ArrayList<MsgInfo>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// pageno is zero-based and the offset is pageno * count, so pageno 2 with count 20
			// skips 40 rows and returns up to 20, newest first.
			Cursor cur = db
					.rawQuery(
							"select uuid,source_uuid,event,from_id,from_jid,from_name,from_head_at,to_id,to_jid,to_name,to_head_at,msg_type,voc_url,voc_len,pic_url,pic_width,pic_height,loc_lat,loc_lng,loc_name,text,time,read,issend,news_title,news_cover,news_url from msg where source_uuid=? order by time desc limit ?,?",
							new String[] { msg_source_uuid, String.valueOf(pageno * count), String.valueOf(count) });
			while (cur.moveToNext()) {
				MsgInfo msg = new MsgInfo();
				msg.uuid = cur.getString(cur.getColumnIndex("uuid"));
				msg.source_uuid = cur.getString(cur.getColumnIndex("source_uuid"));
				msg.event = cur.getString(cur.getColumnIndex("event"));
				msg.from_id = cur.getInt(cur.getColumnIndex("from_id"));
				msg.from_jid = cur.getString(cur.getColumnIndex("from_jid"));
				msg.from_name = cur.getString(cur.getColumnIndex("from_name"));
				msg.from_head_at = cur.getInt(cur.getColumnIndex("from_head_at"));
				msg.to_id = cur.getInt(cur.getColumnIndex("to_id"));
				msg.to_jid = cur.getString(cur.getColumnIndex("to_jid"));
				msg.to_name = cur.getString(cur.getColumnIndex("to_name"));
				msg.to_head_at = cur.getInt(cur.getColumnIndex("to_head_at"));
				msg.msg_type = cur.getInt(cur.getColumnIndex("msg_type"));
				msg.voc_url = cur.getString(cur.getColumnIndex("voc_url"));
				msg.voc_len = cur.getInt(cur.getColumnIndex("voc_len"));
				msg.pic_url = cur.getString(cur.getColumnIndex("pic_url"));
				msg.pic_width = cur.getInt(cur.getColumnIndex("pic_width"));
				msg.pic_height = cur.getInt(cur.getColumnIndex("pic_height"));
				msg.loc_lat = cur.getDouble(cur.getColumnIndex("loc_lat"));
				msg.loc_lng = cur.getDouble(cur.getColumnIndex("loc_lng"));
				msg.loc_name = cur.getString(cur.getColumnIndex("loc_name"));
				msg.time = cur.getString(cur.getColumnIndex("time"));
				// Booleans were stored as 1/0; any non-zero value reads as true.
				msg.read = cur.getInt(cur.getColumnIndex("read")) != 0;
				msg.issend = cur.getInt(cur.getColumnIndex("issend")) != 0;
				msg.news_title = cur.getString(cur.getColumnIndex("news_title"));
				msg.news_cover = cur.getString(cur.getColumnIndex("news_cover"));
				msg.news_url = cur.getString(cur.getColumnIndex("news_url"));
				msg.text = cur.getString(cur.getColumnIndex("text"));
				list.add(msg);
			}
			cur.close();
			db.close();
			return list;
		}
	}

	public void getNotices(final Context ctx, int pageno, int count, ResultListener callback) {
		synchronized (dbHelper) {
			List<NoticesModel> list = new ArrayList<NoticesModel>();
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Unlike in getMessages, pageno starts at 1 here, so pageno 2 with count 20 gives
			// offset 20. Rows are filtered by the logged-in user's id from SportsApplication, not
			// by a parameter.
			Cursor cur = db.rawQuery("select msg from t_circle_notice where user_id = ? order by time DESC limit ?,?", new String[] { "" + SportsApplication.getInstance().peopleInfo.id,
					String.valueOf((pageno - 1) * count), String.valueOf(count) });
			while (cur.moveToNext()) {
				// Each row holds one NoticesModel that saveNotice serialized to JSON.
				list.add(gson.fromJson(cur.getString(cur.getColumnIndex("msg")), NoticesModel.class));
			}
			cur.close();
			db.close();
			// The callback runs on the calling thread while the lock is still held, before
			// getNotices returns.
			callback.onResult(list);
		}
	}

	public void saveNotice(final Context ctx, final NoticesModel notice) {
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// If an exception is thrown, it is printed, setTransactionSuccessful is skipped, and
			// endTransaction rolls the insert back.
			db.beginTransaction();
			try {
				UtcTimeUtils.getNow();
				ContentValues values = new ContentValues();
				// Stored under the current user's id, the same key getNotices filters on.
				values.put("user_id", SportsApplication.getInstance().peopleInfo.id);
				values.put("msg", gson.toJson(notice));
				db.insert("t_circle_notice", null, values);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
			dbHelper.close();
		}
	}

	/**
	 * Acts only when loginInfo is set. Today's row is read first so that an existing record is
	 * updated rather than duplicated. The new totals then go to SharedPreferences "state", to
	 * updateSportLogDay with the callback wrapped in CallbackAdapter, and to t_step, and the
	 * unrounded state goes as JSON to "sports_log". Any exception is printed and swallowed, and
	 * every step after it is skipped.
	 */
	public void saveStep(final Context ctx, final StepModel state, final ResultListener callback) {

		try {
			if (SportsApplication.getInstance().loginInfo != null) {
				// getStepByDate locks dbHelper again inside this block; Java monitors are
				// reentrant, so the thread does not block itself.
				synchronized (dbHelper) {
					// 保存到服务器
					final SimpleDateFormat ts = new SimpleDateFormat("yyyy-MM-dd");
					final String todayStr = ts.format(new Date());
					StepModel today = getStepByDate(ctx, todayStr, SportsApplication.getInstance().peopleInfo.id);
					today.step = state.step;
					today.distance = roundToTwoDecimals(state.distance);
					today.calories = roundToTwoDecimals(state.calories);
					today.time = todayStr;
					today.user_id = SportsApplication.getInstance().peopleInfo.id;
					// Duration is taken from HomeTopFragment's static todayDuration, not from
					// state.
					today.duration = HomeTopFragment.todayDuration;//当天运动时长
					// 保存计步条目到share_preference
					SharedPreferences infos = ctx.getSharedPreferences("state", ctx.MODE_PRIVATE);
					SharedPreferences.Editor editor = infos.edit();
					editor.putInt("steps", today.step);
					editor.putFloat("distance", today.distance);
					editor.putFloat("calories", today.calories);
					editor.commit();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("day", todayStr);
					params.put("distance", today.distance);
					params.put("calories", today.calories);
					params.put("steps", today.step);
					params.put("duration", today.duration);
					// The local write below goes ahead without waiting for this callback.
					UserApi.getInstance().updateSportLogDay(params, new CallbackAdapter(MessageDao.this, callback));
					// 更新本地数据库更新一条记录
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					LogUtils.log("stepdb", "save param:" + "用户id:" + SportsApplication.getInstance().peopleInfo.id + ",-time:" + todayStr);
					LogUtils.log("stepdb", "save:" + today);
					values.put("user_id", today.user_id);
					values.put("time", today.time);
					values.put("step", today.step);
					values.put("distance", today.distance);
					values.put("calories", today.calories);
					values.put("duration", today.duration);
					// A non-zero id, read from today's existing row, selects an update; otherwise
					// a new row is inserted.
					if (today.id != 0) {
						values.put("_id", today.id);
						db.update("t_step", values, "_id = ?", new String[] { String.valueOf(today.id) });
					} else {
						db.insert("t_step", null, values);
					}
					db.close();
					Gson gson = new Gson(); // 计步数据转换成json字符串
					// Serializes the raw state, so these values are not rounded like the ones
					// saved above.
					String coninfo = gson.toJson(state);
					SharedPreferences sp = ctx.getSharedPreferences("sports_log", Context.MODE_PRIVATE);
					sp.edit().putString("data", coninfo).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resends today's stored row without changing it; the parameters carry day, distance, calories
	 * and steps, with no duration. If today has no row, the values sent are the defaults of an
	 * empty StepModel.
	 */
	public void syncTodaySteps(final Context ctx, final ResultListener callback) {
		if (SportsApplication.getInstance().loginInfo != null) {
			synchronized (dbHelper) {
				SimpleDateFormat ts = new SimpleDateFormat("yyyy-MM-dd");
				try {
					StepModel today = getStepByDate(ctx, ts.format(new Date()), SportsApplication.getInstance().peopleInfo.id);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("day", today.time);
					params.put("distance", today.distance);
					params.put("calories", today.calories);
					params.put("steps", today.step);
					UserApi.getInstance().updateSportLogDay(params, new CallbackWithLogging(MessageDao.this, callback));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With INSERT OR REPLACE, a row that clashes on a unique or primary key is replaced instead of
	 * rejected. The boolean read and issend values are bound as 1/0. Returns false only if the
	 * statement throws.
	 */
	public boolean insertMessage(Context ctx, MsgInfo msg) {
		boolean isSuccess = true;
		// 给数据库操作加锁
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.execSQL(
						"INSERT OR REPLACE INTO msg(uuid,source_uuid,event,from_id,from_jid,from_name,from_head_at,to_id,to_jid,to_name,to_head_at,msg_type,voc_url,voc_len,pic_url,pic_width,pic_height,loc_lat,loc_lng,loc_name,text,time,read,issend,news_title,news_cover,news_url) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { msg.uuid, msg.source_uuid, msg.event, msg.from_id, msg.from_jid, msg.from_name, msg.from_head_at, msg.to_id, msg.to_jid, msg.to_name, msg.to_head_at, msg.msg_type,
								msg.voc_url, msg.voc_len, msg.pic_url, msg.pic_width, msg.pic_height, msg.loc_lat, msg.loc_lng, msg.loc_name, msg.text, msg.time, msg.read, msg.issend, msg.news_title,
								msg.news_cover, msg.news_url, });

				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				db.close();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * Order matters: the parent call sets msgSrc.parent_uuid before the source is written, and the
	 * message is inserted only if the source insert succeeded. The parent's own result is not
	 * checked, and because the writes are separate, a failed message insert leaves the source row
	 * in place.
	 */
	public boolean saveMessageWithSource(Context ctx, MsgInfo msg, MsgSourceInfo msgSrc) {
		boolean isSuccess = false;

		// 处理官方公众号
		saveOfficialAccountSource(ctx, msg, msgSrc);

		isSuccess = insertMsgSource(ctx, msgSrc);
		if (isSuccess) {
			isSuccess = insertMessage(ctx, msg);
		}

		return isSuccess;
	}

	/**
	 * Deletes by uuid only and leaves the conversation row and its summary untouched; returns true
	 * even when no row matched, and false only on an exception.
	 */
	public boolean deleteMessage(Context ctx, MsgInfo msg) {
		boolean isSuccess = true;
		// 给数据库操作加锁
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.delete("msg", "uuid=?", new String[] { msg.uuid });
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				db.close();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * Matches on user_id, source_type and source_id, the same triple that getSourceUuid,
	 * deleteMsgSource and markMsgSourceRead use; uuid plays no part.
	 */
	public boolean hasMsgSource(Context ctx, MsgSourceInfo msgSrc) {
		// 给数据库操作加锁
		synchronized (dbHelper) {
			int count = 0;
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cur = db.rawQuery("select count(*) from msgsource where user_id=? and source_type=? and source_id=?",
					new String[] { String.valueOf(msgSrc.user_id), String.valueOf(msgSrc.source_type), String.valueOf(msgSrc.source_id) });
			if (cur.moveToNext()) {
				count = cur.getInt(0);
			}
			cur.close();
			db.close();

			return count > 0;
		}
	}

	/**
	 * An update failure is printed and not reported to the caller.
	 */
	public void markMessageRead(Context ctx, MsgInfo msg) {
		// 给数据库操作加锁
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				ContentValues cv = new ContentValues();
				cv.put("read", 1);
				db.update("msg", cv, "uuid=?", new String[] { msg.uuid });
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				db.close();
			}
		}
	}

	/**
	 * time is set to SQLite's datetime(), the UTC time of the write, not to msgSrc.time;
	 * getMsgSources orders by it. A key clash replaces the whole row, including read and
	 * parent_uuid.
	 */
	public boolean insertMsgSource(Context ctx, MsgSourceInfo msgSrc) {
		boolean isSuccess = true;
		// 给数据库操作加锁
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.execSQL(
						"INSERT OR REPLACE INTO msgsource(uuid,user_id,source_type,source_id,source_jid,source_name,source_head_at,last_text,last_time,time,read,parent_uuid) values(?,?,?,?,?,?,?,?,?,datetime(),?,?)",
						new Object[] { msgSrc.uuid, msgSrc.user_id, msgSrc.source_type, msgSrc.source_id, msgSrc.source_jid, msgSrc.source_name, msgSrc.source_head_at, msgSrc.last_text,
								msgSrc.last_time, msgSrc.read, msgSrc.parent_uuid });
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				db.close();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * The source row is found by the user/type/id triple, but its messages are found by
	 * msgSrc.uuid, so that field must hold the stored uuid for them to be removed. Returns true
	 * even when nothing matched.
	 */
	public boolean deleteMsgSource(Context ctx, MsgSourceInfo msgSrc) {
		boolean isSuccess = true;
		// 给数据库操作加锁
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.delete("msgsource", "user_id = ? and source_type=? and source_id=?", new String[] { String.valueOf(msgSrc.user_id), String.valueOf(msgSrc.source_type),
						String.valueOf(msgSrc.source_id) });
				db.delete("msg", "source_uuid=?", new String[] { msgSrc.uuid });
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
				db.close();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * Unlike markMessageRead, this method does not catch exceptions, so they reach the caller.
	 */
	public void markMsgSourceRead(Context ctx, MsgSourceInfo msgSrc) {
		// 给数据库操作加锁
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("read", 1);
			db.update("msgsource", cv, "user_id=? and source_type=? and source_id=?",
					new String[] { String.valueOf(msgSrc.user_id), String.valueOf(msgSrc.source_type), String.valueOf(msgSrc.source_id) });
			db.close();
		}
	}
}
