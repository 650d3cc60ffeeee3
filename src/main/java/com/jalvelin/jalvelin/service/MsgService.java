/*
 * Sends and receives the app's XMPP messages. Static builders turn a sender, a receiver and a
 * target (id, JID, name, head_at) into a single XML element of kind txt, pic, voc, loc or go. The
 * matching send methods hand that string to sendQuery, which wraps it in a BodyQuery GET IQ
 * addressed to the receiver's JID. On the receiving side, initialize ties the service to the
 * application's connection, registers it as a Message listener and starts an offline-message
 * thread whose MsgHandler feeds the same dispatchMessage. dispatchMessage separates chat-type XML
 * from other payloads, stores accepted messages through MessageDao, and then notifies, broadcasts,
 * or both.
 */
package com.jalvelin.jalvelin.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.SystemInfoAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.utils.AppManager;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgService extends Service implements PacketListener {

    /**
     * Created once in the constructor and returned by onBind for every bind request.
     */
    private MsgBinder binder;
    /**
     * The logged-in user, set in initialize. dispatchMessage reads its jid and id, so initialize
     * has to run before any packet or offline message is dispatched.
     */
    static BaseUserInfo user;
    /**
     * Static so the static send path can reach it. It is set by initialize, or by sendQuery when
     * it is still null.
     */
    static ChatManager chatManager;
    /**
     * Obtained in initialize; notifyMessage posts through it.
     */
    NotificationManager notificationManager;
    /**
     * Holds the notification most recently built by notifyMessage.
     */
    Notification notification;
    /**
     * Month-day hour:minute pattern, created in initialize only when a connection exists.
     */
    SimpleDateFormat dateFormat;
    com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Plays R.raw.msg for playNotice. It is recreated on each initialize after the old player is
     * released, and it is released in onDestroy.
     */
    MediaPlayer soundPlayer;
    /**
     * Fetched in initialize; playNotice vibrates it for 500 ms.
     */
    Vibrator vibrator;
    /**
     * The sender that playNotice compares against. It starts as "" and is not reassigned in this
     * class, so unless other code sets it, every non-empty sender counts as different.
     */
    public static String lastSender = "";
    /**
     * Time in milliseconds of the last notice window. Starting at 0 lets the first notice pass the
     * 2-second gap check.
     */
    long lastNoticeTime = 0;

    /**
     * Every string attribute and text body goes through Smack's XML escaping, so a name containing
     * a quote, ampersand or angle bracket stays inside its attribute instead of ending it. Numeric
     * attributes are appended without escaping.
     */
    private static String esc(String s) {
        return StringUtils.escapeForXML(s);
    }

    /**
     * Builds one self-closing loc element with attributes in the fixed order: type, the from, to
     * and target groups, name, lat, lng. The floats are written with Java's float-to-string, e.g.
     * lat 31.25f and lng 121.5f give lat="31.25" lng="121.5". Very small magnitudes come out in
     * exponent form, such as 1.0E-4.
     */
    public static String formatLoc(String name, float lat, float lng, int type,
                                   int from_id,
                                   String from_jid,
                                   String from_name,
                                   int from_head_at,

                                   int to_id,
                                   String to_jid,
                                   String to_name,
                                   int to_head_at,

                                   int target_id,
                                   String target_jid,
                                   String target_name,
                                   int target_head_at
                                   ) {
        return "<loc type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\" name=\""
                + esc(name)
                + "\" lat="
                + "\""
                + lat
                + "\"" + " lng=" + "\"" + lng + "\"/>";
    }

    /**
     * Sends a loc element with type 0 to to_jid. The result is the XML itself, or that XML
     * prefixed with "failed" when sendQuery reports an exception, e.g. failed<loc type="0" .../>,
     * so a caller can test the prefix and still keep the payload.
     */
    public static String sendLoc(String name, float lat, float lng,

                                 int from_id,
                                 String from_jid,
                                 String from_name,
                                 int from_head_at,

                                 int to_id,
                                 String to_jid,
                                 String to_name,
                                 int to_head_at,

                                 int target_id,
                                 String target_jid,
                                 String target_name,
                                 int target_head_at
                                 ) {
        String msg = formatLoc(name, lat, lng, 0,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at
                );
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Same sending path as sendLoc, but the type attribute comes from the last parameter and the
     * element is built by formatServiceLoc, which appends target_type="service".
     */
    public static String sendServiceLoc(String name, float lat, float lng,

                                        int from_id,
                                        String from_jid,
                                        String from_name,
                                        int from_head_at,

                                        int to_id,
                                        String to_jid,
                                        String to_name,
                                        int to_head_at,

                                        int target_id,
                                        String target_jid,
                                        String target_name,
                                        int target_head_at,
                                        int type) {
        String msg = formatServiceLoc(name, lat, lng, type,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at);
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Builds a self-closing pic element: the common type and participant attributes, then the
     * escaped url and the integer width and height.
     */
    public static String formatPic(String url, int width, int height,
                                   int type,
                                   int from_id,
                                   String from_jid,
                                   String from_name,
                                   int from_head_at,

                                   int to_id,
                                   String to_jid,
                                   String to_name,
                                   int to_head_at,

                                   int target_id,
                                   String target_jid,
                                   String target_name,
                                   int target_head_at

    ) {
        return "<pic type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at

                + "\" url="
                + "\"" + esc(url) + "\"" + " width=" + "\"" + width + "\""
                + " height=\"" + height + "\"/>";
    }

    /**
     * Builds a self-closing voc element whose last attributes are the escaped url and the integer
     * len.
     */
    public static String formatVoc(String url, int len, int type,
                                   int from_id,
                                   String from_jid,
                                   String from_name,
                                   int from_head_at,

                                   int to_id,
                                   String to_jid,
                                   String to_name,
                                   int to_head_at,

                                   int target_id,
                                   String target_jid,
                                   String target_name,
                                   int target_head_at
                                   ) {
        return "<voc type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\" url="
                + "\"" + esc(url) + "\"" + " len=" + "\"" + len + "\"/>";
    }

    /**
     * Sends a service pic element to to_jid. target_type becomes the type attribute, and
     * formatServicePic adds target_type="service". Returns the XML, prefixed with "failed" if
     * sendQuery fails.
     */
    public static String sendServicePic(String url, int width, int height,

                                 int from_id,
                                 String from_jid,
                                 String from_name,
                                 int from_head_at,

                                 int to_id,
                                 String to_jid,
                                 String to_name,
                                 int to_head_at,

                                 int target_id,
                                 String target_jid,
                                 String target_name,
                                 int target_head_at,
                                 int target_type) {
        String msg = formatServicePic(url, width, height, target_type,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at);
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * The only builder here that produces element content instead of a self-closing tag. The text
     * is escaped and placed between the opening txt tag and its closing tag, so "a<b" is sent as
     * a&lt;b and the body stays a single element.
     */
    public static String formatText(String text, int type,
                                    int from_id,
                                    String from_jid,
                                    String from_name,
                                    int from_head_at,

                                    int to_id,
                                    String to_jid,
                                    String to_name,
                                    int to_head_at,

                                    int target_id,
                                    String target_jid,
                                    String target_name,
                                    int target_head_at
                                    ) {
        return "<txt type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\">"
                + esc(text) + "</txt>";
    }

    /**
     * Service variant of sendVoc. target_type fills the type attribute and the element carries
     * target_type="service". The same "failed" prefix is added on send failure.
     */
    public static String sendServiceVoc(String url, int len,
                                  int from_id,
                                  String from_jid,
                                  String from_name,
                                  int from_head_at,

                                  int to_id,
                                  String to_jid,
                                  String to_name,
                                  int to_head_at,

                                  int target_id,
                                  String target_jid,
                                  String target_name,
                                  int target_head_at,
                                  int target_type) {
        String msg = formatServiceVoc(url, len, target_type,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at);
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Sends a plain txt element with type 0 to to_jid. Returns the XML, or "failed" followed by
     * it.
     */
    public static String sendTextDefault(String text,
                                         int from_id,
                                         String from_jid,
                                         String from_name,
                                         int from_head_at,

                                         int to_id,
                                         String to_jid,
                                         String to_name,
                                         int to_head_at,

                                         int target_id,
                                         String target_jid,
                                         String target_name,
                                         int target_head_at
                                         ) {
        String msg = formatText(text, 0,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at
                );
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Sends a service txt element built by formatServiceText to to_jid, with target_type as its
     * type attribute. It follows the same return convention as the other send methods.
     */
    public static String sendServiceText(String text,
                                         int from_id,
                                         String from_jid,
                                         String from_name,
                                         int from_head_at,

                                         int to_id,
                                         String to_jid,
                                         String to_name,
                                         int to_head_at,

                                         int target_id,
                                         String target_jid,
                                         String target_name,
                                         int target_head_at,
                                         int target_type) {
        String msg = formatServiceText(text, target_type,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at);
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Builds a self-closing go element led by the escaped event name. Unlike loc, lat and lng
     * arrive as strings and are escaped, and desc is written into the name attribute.
     * GoWithService, for example, passes event "loc", the address description and Double.toString
     * of each coordinate.
     */
    public static String formatGo(String event, String desc, String lat,
                                  String lng, int type,
                                  int from_id,
                                  String from_jid,
                                  String from_name,
                                  int from_head_at,

                                  int to_id,
                                  String to_jid,
                                  String to_name,
                                  int to_head_at,

                                  int target_id,
                                  String target_jid,
                                  String target_name,
                                  int target_head_at
                                  ) {
        return "<go event=\"" + esc(event)
                + "\" type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\" name=\""
                + esc(desc)
                + "\" lat="
                + "\""
                + esc(lat)
                + "\""
                + " lng="
                + "\""
                + esc(lng)
                + "\"/>";
    }

    /**
     * Sends a go element with type 0 to to_jid. Returns the XML, or "failed" followed by it when
     * sendQuery catches an exception.
     */
    public static String sendGo(String event, String desc, String lat,
                                String lng,

                                int from_id,
                                String from_jid,
                                String from_name,
                                int from_head_at,

                                int to_id,
                                String to_jid,
                                String to_name,
                                int to_head_at,

                                int target_id,
                                String target_jid,
                                String target_name,
                                int target_head_at
                                ) {
        String msg = formatGo(event, desc, lat, lng, 0,
                from_id,
                from_jid,
                from_name,
                from_head_at,

                to_id,
                to_jid,
                to_name,
                to_head_at,

                target_id,
                target_jid,
                target_name,
                target_head_at
                );
        if (!sendQuery(msg, to_jid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Posts a status bar notification titled with the sender name and showing msg.text. Both the
     * notify id and the PendingIntent request code are R.string.app_name, so each new message
     * replaces the previous notification. FLAG_UPDATE_CURRENT refreshes the pending intent's
     * extras to the latest message source.
     */
    private void notifyMessage(Context con, MsgInfo msg) {
        // 创建一个Notification
        Notification.Builder builder = new Notification.Builder(con)
                .setSmallIcon(R.drawable.icon)
                .setTicker("收到一条来自"
                        + con.getResources().getString(R.string.app_name)
                        + "的消息").setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // By default a tap opens ChatAction. NEW_TASK is needed because the intent starts from a
        // service context, and CLEAR_TOP brings an existing ChatAction forward by clearing the
        // activities above it.
        Intent it = new Intent(con, ChatAction.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        MsgSourceInfo source = new MessageDao(this).getMsgSourceByUuid(this, msg.source_uuid);
        // A source whose source_type is -1 opens SystemInfoAction instead. The looked-up source is
        // attached as "msgsourceinfo" in both cases.
        if (new MessageDao(this).getMsgSourceByUuid(this, msg.source_uuid).source_type == -1) {
            it = new Intent(this, SystemInfoAction.class);
        }
        it.putExtra("msgsourceinfo", source);
        PendingIntent contentIntent = PendingIntent.getActivity(con,
                R.string.app_name, it, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = builder.setContentTitle(msg.from_name).setContentText(msg.text)
                .setContentIntent(contentIntent).build();
        notificationManager.notify(R.string.app_name, notification);
    }

    /**
     * Plays the throttled sound or vibration first, then broadcasts the MsgInfo as "msgInfo" to
     * receivers registered for "com.jalvelin.chat".
     */
    private void broadcastMessage(MsgInfo msg) {
        playNotice(msg.from_jid);

        Intent it = new Intent();
        it.setAction("com.jalvelin.chat");
        it.putExtra("msgInfo", msg);
        sendBroadcast(it);
    }

    /**
     * 消息分发
     */
    void dispatchMessage(String xml, Message m) {
        // Common entry point for live packets from processPacket and for messages posted through
        // MsgHandler. Chat-type XML passes several filters before it is stored. Anything else is
        // first checked as a JSON invite, then stored and routed by its msg_type and event.
        LogUtils.print("MsgService接收到：", xml);

        if (isChatType(xml)) {
            // 正常聊天处理
            if (m.getTo().startsWith(user.jid + "/")) {
                // Drops messages whose source id equals the user's own id, so those are not
                // stored.
                if (MsgSourceInfo.messageSourceFromString(xml).source_id != user.id) {
                    JSONObject json = Tools.xmlToJson(xml);
                    try {
                        String typename = json.getString("typename");
                        // The accepted kinds are the five elements the format methods build; any
                        // other typename is ignored.
                        if ("go".equals(typename) || "txt".equals(typename)
                                || "loc".equals(typename) || "pic".equals(typename)
                                || "voc".equals(typename)) {
                            // A second own-message check, this time on the sender's from_id.
                            if (json.getInt("from_id") != user.id) {

                                // A null result from saveReceivedMessage ends handling with no
                                // notification or broadcast.
                                MsgInfo msg = new MessageDao(this).saveReceivedMessage(this, xml, new Date(),
                                        false, true);
                                if (msg != null) {
                                    // In the chat branch the broadcast happens whether or not the
                                    // app is in the background. The notification is added only in
                                    // the background.
                                    if (isAppBackground(this)) {
                                        notifyMessage(this, msg);
                                    }
                                    broadcastMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // 先尝试判断是否是邀请
            if (handleInvite(xml)){
                return;
            }

            // Non-chat payloads that are not invites are stored the same way as chat messages
            // before routing.
            MsgInfo msg = new MessageDao(this).saveReceivedMessage(this, xml, new Date(),
                    false, true);
            if (msg != null) {
                // A type 4 message with a loc or leave event is relayed on
                // "com.jalvelin.location". A loc event ends here; a leave event also goes on to
                // the normal notice.
                if (msg.msg_type == 4
                            && ("loc".equals(msg.event) || "leave".equals(msg.event))){
                    Intent it = new Intent();
                    it.setAction("com.jalvelin.location");
                    it.putExtra("location", msg);
                    sendBroadcast(it);
                    if ("loc".equals(msg.event)){
                        return;
                    }
                }

                // Here the choice is either-or. In the background only a notification is posted
                // and playNotice is not called; otherwise only the broadcast goes out, with its
                // sound or vibration.
                if (isAppBackground(this)) {
                    notifyMessage(this, msg);
                } else {
                    broadcastMessage(msg);
                }
            }
        }
    }

    /**
     * Returns the binder created in the constructor.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Does nothing unless the application already holds an XMPP connection. Otherwise it fills the
     * shared user and chatManager, obtains system services and prepares the sound. It then
     * registers the Message listener, and only after that starts the offline thread and announces
     * presence, so it is meant to be called once login has set peopleInfo.
     */
    public void initialize() {
        if (SportsApplication.getInstance().xmppConnection != null) {

            // Assigned through this, but the fields are static and shared with sendQuery and every
            // instance.
            this.chatManager = SportsApplication.getInstance().xmppConnection.getChatManager();
            this.user = SportsApplication.getInstance().peopleInfo;
            this.notificationManager = (NotificationManager) this
                    .getSystemService(Service.NOTIFICATION_SERVICE);
            // Releases a player left by an earlier call, so repeated initialization does not keep
            // two MediaPlayer instances alive.
            if (soundPlayer != null) {
                soundPlayer.release();
            }
            soundPlayer = MediaPlayer.create(getApplicationContext(),
                    R.raw.msg);
            AppManager.getInstance().addService(this);// 添加service到全局
            // 获取xmpp连接
            XMPPConnection xc = SportsApplication.getInstance().xmppConnection;
            vibrator = (Vibrator) getApplicationContext().getSystemService(
                    Service.VIBRATOR_SERVICE);
            // 监听收到的消息包
            // Added before presence goes out, so messages the server pushes on presence are seen.
            if (xc != null) {
                // Only Message packets reach processPacket; IQ replies and presences are skipped.
                xc.addPacketListener(this, new PacketTypeFilter(Message.class));
                // dateFormat exists only when a connection was found.
                this.dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            } else
                System.out.println("xc == null");
            // 初始化离线消息
            startConnection(xc);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener so a destroyed service no longer receives packets, then
        // releases the sound player and sets it to null.
        XMPPConnection xc = SportsApplication.getInstance().xmppConnection;
        if (xc != null) {
            xc.removePacketListener(this);
        }
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        super.onDestroy();
    }

    public MsgService() {
        // The binder is built here so onBind can return the same instance even before initialize
        // has run.
        this.binder = new MsgBinder(this);
    }

    /**
     * 消息处理线程
     */
    private void startConnection(final XMPPConnection xc) {

        // The no-argument Handler binds to the looper of the thread calling initialize. Offline
        // messages therefore reach dispatchMessage on that thread, while live packets reach it
        // through processPacket.
        MsgHandler handler = new MsgHandler(this);

        // The thread receives the connection and the handler, and it is started before the
        // available presence goes out.
        OfflineMessageThread t = new OfflineMessageThread(this, xc, handler);
        t.start();

        try {
            // Announces the user as available. A failed send is only printed, and initialization
            // still finishes.
            Presence pre = new Presence(Presence.Type.available);
            xc.sendPacket(pre);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用是否在后台运行
     */
    private boolean isAppBackground(Context con) {
        // Finds the process entry whose name equals the package name and reports background only
        // when its importance is exactly IMPORTANCE_BACKGROUND. Every other importance level
        // counts as foreground, and no matching entry gives false.
        ActivityManager m = (ActivityManager) con
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = m.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (runningProcess.processName.equals(con.getPackageName())) {
                return runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    /**
     * 判断是否是邀请消息
     */
    private boolean handleInvite(String msg){
        // Reads the text as JSON with event "activity_invite" and takes data.target.id,
        // data.target.name and data.from.name. For example, a target id of 7 becomes the "aid"
        // extra 7 for EventsInfoAction, and the notification text is the invite phrase followed by
        // the target name. XML payloads, and JSON without these keys, throw a JSONException, which
        // is printed, and the method returns false.
        try {
            JSONObject json = new JSONObject(msg);
            if (json.getString("event").equals("activity_invite")){
                int aid = json.getJSONObject("data").getJSONObject("target").getInt("id");
                String aname = json.getJSONObject("data").getJSONObject("target").getString("name");
                String uname = json.getJSONObject("data").getJSONObject("from").getString("name");
                Intent it = new Intent(this, EventsInfoAction.class);
                it.putExtra("aid", aid);
                NotificationManager notifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.icon)
                        .setTicker("收到一条来自"
                                + getResources().getString(R.string.app_name)
                                + "的消息").setWhen(System.currentTimeMillis())
                        .setAutoCancel(true);

                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(this,
                        R.string.app_name, it, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = builder.setContentTitle(uname)
                        .setContentText("邀请你加入活动:" + aname).setContentIntent(contentIntent).build();
                // Uses the same notify id and request code as notifyMessage, so an invite and a
                // chat notification replace each other.
                notifyManager.notify(R.string.app_name, notification);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**向服务器发送实时查询信息*/
    public static boolean sendQuery(String msg, String to) {
        // false only means building or sending the packet threw (also with no connection). true
        // does not mean the peer received it.
        boolean ret = true;
        // Wraps the XML unchanged in a BodyQuery GET IQ from the current user's JID to the given
        // address and writes it on the application's connection. Any exception along the way is
        // caught, including one caused by a missing peopleInfo.
        try {
            if(chatManager == null){
                chatManager = SportsApplication.getInstance().xmppConnection.getChatManager();
            }
            IQ iq = new BodyQuery(msg);
            iq.setFrom(SportsApplication.getInstance().peopleInfo.jid);
            iq.setTo(to);
            iq.setType(IQ.Type.GET);
            SportsApplication.getInstance().xmppConnection.sendPacket(iq);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * 格式化服务型定位消息
     */
    public static String formatServiceLoc(String name, float lat, float lng, int type,
                                          int from_id,
                                          String from_jid,
                                          String from_name,
                                          int from_head_at,

                                          int to_id,
                                          String to_jid,
                                          String to_name,
                                          int to_head_at,

                                          int target_id,
                                          String target_jid,
                                          String target_name,
                                          int target_head_at
                                          ) {
        // Same layout as formatLoc, with target_type="service" appended after lng.
        return "<loc type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\" name=\""
                + esc(name)
                + "\" lat="
                + "\""
                + lat
                + "\""
                + " lng=" + "\"" + lng + "\""
                + " " + "target_type=\"service\"/>";
    }

    /**
     * 格式化服务型图片消息
     */
    public static String formatServicePic(String url, int width, int height,
                                          int type,
                                          int from_id,
                                          String from_jid,
                                          String from_name,
                                          int from_head_at,

                                          int to_id,
                                          String to_jid,
                                          String to_name,
                                          int to_head_at,

                                          int target_id,
                                          String target_jid,
                                          String target_name,
                                          int target_head_at
    ) {
        // Same layout as formatPic, with target_type="service" appended after height.
        return "<pic type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at

                + "\" url="
                + "\"" + esc(url) + "\"" + " width=" + "\"" + width + "\""
                + " height=\""
                + height
                + "\" " + "target_type=\"service\"/>";
    }

    public static String formatServiceVoc(String url, int len, int type,
                                   int from_id,
                                   String from_jid,
                                   String from_name,
                                   int from_head_at,

                                   int to_id,
                                   String to_jid,
                                   String to_name,
                                   int to_head_at,

                                   int target_id,
                                   String target_jid,
                                   String target_name,
                                   int target_head_at
    ) {
        // Same layout as formatVoc, with target_type="service" appended after len.
        return "<voc type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + to_id
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + target_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\" url="
                + "\"" + esc(url) + "\"" + " len=" + "\"" + len + "\"" + " target_type=\"service\"/>";
    }

    public static String formatServiceText(String text, int type,
                                          int from_id,
                                          String from_jid,
                                          String from_name,
                                          int from_head_at,

                                          int to_id,
                                          String to_jid,
                                          String to_name,
                                          int to_head_at,

                                          int target_id,
                                          String target_jid,
                                          String target_name,
                                          int target_head_at
    ) {
        // Service txt element with target_type="service" as its last attribute, placed before the
        // escaped text content.
        return "<txt type=\""
                + type
                + "\" from_id=\""
                + from_id
                + "\" from_jid=\""
                + esc(from_jid)
                + "\" from_name=\""
                + esc(from_name)
                + "\" from_head_at=\""
                + from_head_at
                + "\" to_id=\""
                + "1000"
                + "\" to_jid=\""
                + esc(to_jid)
                + "\" to_name=\""
                + esc(to_name)
                + "\" to_head_at=\""
                + to_head_at
                + "\" target_id=\""
                + to_id
                + "\" target_jid=\""
                + esc(target_jid)
                + "\" target_name=\""
                + esc(target_name)
                + "\" target_head_at=\""
                + target_head_at
                + "\" "
                + "target_type=\"service\">"
                + esc(text) + "</txt>";
    }

    /**
     * Decides which branch of dispatchMessage a payload takes. Text starting with "{" is never
     * chat. Otherwise the XML is converted by Tools.xmlToJson and only a "type" value of "1" or
     * "2" counts. A value such as "0" gives false, and a missing key is printed as a JSONException
     * and also gives false.
     */
    private boolean isChatType(String xml) {
        boolean ret = false;
        if (!xml.startsWith("{")) {  // JSON格式的消息不是聊天消息
            JSONObject json = Tools.xmlToJson(xml);
            try {
                String type = json.getString("type");
                if("1".equals(type) || "2".equals(type)){
                    ret = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends a pic element with type 0 to toJid; the parameters follow formatPic's order after its
     * type. Returns the XML, prefixed with "failed" on send failure.
     */
    public static String sendPic(String url, int width, int height, int fromId, String fromJid, String fromName, int fromHeadAt, int toId, String toJid, String toName, int toHeadAt, int targetId, String targetJid, String targetName, int targetHeadAt) {
        String msg = formatPic(url, width, height, 0, fromId, fromJid, fromName, fromHeadAt, toId,
                toJid, toName, toHeadAt, targetId, targetJid, targetName, targetHeadAt);
        if (!sendQuery(msg, toJid)) {
            return "failed" + msg;
        }
        return msg;
    }

    /**
     * Sends a voc element with type 0 to toJid, using the same "failed" prefix convention.
     */
    public static String sendVoc(String url, int len, int fromId, String fromJid, String fromName, int fromHeadAt, int toId, String toJid, String toName, int toHeadAt, int targetId, String targetJid, String targetName, int targetHeadAt) {
        String result = formatVoc(url, len,
                0, fromId,
                fromJid,
                fromName,
                fromHeadAt,
                toId,
                toJid,
                toName,
                toHeadAt,
                targetId,
                targetJid,
                targetName,
                targetHeadAt);
        if (!sendQuery(result, toJid)){
            return "failed" + result;
        }
        return result;
    }

    /**
     * 播放提示音
     *
     * @param from_jid 发送者的jid
     */
    private void playNotice(String from_jid) {
        // Notices are limited to one per 2000 ms window. A message at 0 ms can sound, one at 1500
        // ms is skipped, and one at 2500 ms can sound again. The sound and vibration switches are
        // read from the "sport_system_seting" preferences, and both default to on.
        if (System.currentTimeMillis() - lastNoticeTime > 2000) {// 两次提示音的间隔是2秒
            // 先获取提示音设置
            SharedPreferences sharedPref = getSharedPreferences(
                    "sport_system_seting", Context.MODE_PRIVATE);
            // An empty sender JID triggers the notice on its own.
            if ("".equals(from_jid)) {// 空jid加提示音
                if (sharedPref.getBoolean("notice_sound", true))
                    soundPlayer.start();
                if (sharedPref.getBoolean("notice_vibration", true))
                    vibrator.vibrate(500);
            }
            // A sender different from lastSender triggers it as well.
            if (!from_jid.equals(lastSender)) {
                if (sharedPref.getBoolean("notice_sound", true))
                    soundPlayer.start();
                if (sharedPref.getBoolean("notice_vibration", true))
                    vibrator.vibrate(500);
            }
            // The window restarts whenever the 2-second check passes, even if both settings are
            // off or neither branch fired.
            lastNoticeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Only the body text and the packet go on; dispatchMessage uses the packet for its to
        // address.
        Message m = (Message)packet;
        // The listener's filter lets only Message packets through; error-type messages are ignored.
        if(m.getType() != Message.Type.error && m.getBody() != null){
            dispatchMessage(m.getBody(), m);
        }
    }
}
