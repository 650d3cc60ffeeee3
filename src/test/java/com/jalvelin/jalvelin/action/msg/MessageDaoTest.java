/*
 * Exercises MessageDao directly after sign-in. Payloads built with MsgService's formatters are
 * saved as if received, and the conversations and message pages they produce are read back. The
 * source types used here are 0 for a person, 1 for a circle, 3 for service accounts and -1 for
 * system notices. The second test checks that the per-day step row is updated in place and that
 * stored notices are read back in pages.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.bean.NoticesModel;
import com.jalvelin.jalvelin.bean.StepModel;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.MsgService;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The local store the chat jobs read and write, through the app's own DAO calls. */
public class MessageDaoTest extends AppTest {

	/**
	 * The signed-in user's id, set at the start of each test and used to list that user's
	 * conversations.
	 */
	private int me;
	private MessageDao dao;

	private MsgInfo save(String payload, long minutesAgo) {
		// Saves a payload as received minutesAgo before now; for example, 2 gives now minus 120000
		// ms, so earlier saves come after later ones in newest-first pages.
		return dao.saveReceivedMessage(app, payload, new Date(System.currentTimeMillis() - minutesAgo * 60000), false, true);
	}

	private String text(String text, int fromId, String fromName, int toId, String toName) {
		// A one-to-one text of type 0, with each jid formed as the id plus "@im" and the group
		// fields left empty.
		return MsgService.formatText(text, 0, fromId, fromId + "@im", fromName, 0, toId, toId + "@im", toName, 0, 0, "", "", 0);
	}

	private String system(String event, int fromId, int targetId) {
		// A system event in the backend's JSON shape with the given event name, sender id and
		// target id; the target name is the same circle name in every call.
		return "{\"event\":\"" + event + "\",\"data\":{\"msg\":\"hi\",\"from\":{\"id\":" + fromId + ",\"name\":\"bob\",\"head_at\":0,\"head_url\":\"\"},"
				+ "\"target\":{\"id\":" + targetId + ",\"name\":\"晨跑团\",\"head_at\":0}}}";
	}

	private MsgSourceInfo source(int type, int id) {
		for (MsgSourceInfo source : dao.getMsgSources(app, me)) {
			if (source.source_type == type && source.source_id == id) {
				return source;
			}
		}
		return null;
	}

	@Test
	public void conversationsAndTheirMessagesAreKeptAsTheChatReadsThem() throws Exception {
		me = ((Number) signIn("13800000001", "amy").get("id")).intValue();
		dao = new MessageDao(app);
		// both sides of a talk with bob (7) are one conversation, read newest first, ten a page
		MsgInfo hi = save(text("hi", 7, "bob", me, "amy"), 2);
		save(text("hello", me, "amy", 7, "bob"), 1);
		MsgSourceInfo bob = source(0, 7);
		assertEquals("bob", bob.source_name);
		assertFalse(bob.read);
		List<MsgInfo> page = dao.getMessages(app, bob.uuid, 0, 10);
		assertEquals("hello", page.get(0).text);
		// The arguments 1, 1 skip the newest message and return the older "hi".
		assertEquals("hi", dao.getMessages(app, bob.uuid, 1, 1).get(0).text);
		dao.markMessageRead(app, hi);
		dao.markMsgSourceRead(app, bob);
		// The read flag set by markMessageRead comes back when the message is read again.
		assertTrue(dao.getMessages(app, bob.uuid, 1, 1).get(0).read);
		assertTrue(source(0, 7).read);

		// a service account's messages sit under the one "公众号" row, which the list shows instead
		save(MsgService.formatServiceText("news", 3, 900, "900@im", "robot", 0, 55, "", "", 0, 55, "55@im", "跑步公众号", 0), 0);
		// Looked up with id 0: the service account's message is filed under the one shared row,
		// not under id 55.
		MsgSourceInfo official = source(3, 0);
		assertEquals("公众号", official.source_name);
		assertEquals("跑步公众号:news", official.last_text);
		assertNull(source(3, 55));

		// go-with positions are not kept; an unfriending is not kept either and leaves the friend list
		assertEquals("loc", save(MsgService.formatGo("loc", "", "1.0", "2.0", 0, 7, "7@im", "bob", 0, me, "", "amy", 0, 7, "", "bob", 0), 0).event);
		assertEquals(2, dao.getMessages(app, bob.uuid, 0, 10).size());
		// saveReceivedMessage returns null for deleted_friend, and no system-notice row is
		// created.
		assertNull(save(system("deleted_friend", 7, me), 0));
		assertNull(source(-1, 0));

		// being put out of a circle closes its chat; the system notices stay
		save(system("request_friend", 8, me), 3);
		save(MsgService.formatText("run?", 1, 7, "7@im", "bob", 0, 0, "", "", 0, 12, "12@im", "晨跑团", 0), 2);
		// Saved after the circle message, so the kick removes a conversation that already exists.
		save(system("kick_out_team", 7, 12), 0);
		assertNull(source(1, 12));
		MsgSourceInfo notices = source(-1, 0);
		assertEquals("系统消息", notices.source_name);
		// Two notices, request_friend and kick_out_team; the earlier deleted_friend was not
		// stored.
		assertEquals(2, dao.getMessages(app, notices.uuid, 0, 10).size());

		// deleting a conversation takes its messages with it
		dao.deleteMsgSource(app, bob);
		assertNull(source(0, 7));
		assertTrue(dao.getMessages(app, bob.uuid, 0, 10).isEmpty());
	}

	@Test
	public void todaysStepsAreOneRowAndNoticesComeInPages() throws Exception {
		me = ((Number) signIn("13800000001", "amy").get("id")).intValue();
		dao = new MessageDao(app);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		StepModel walk = new StepModel();
		walk.step = 1200;
		walk.distance = 0.876f;
		dao.saveStep(app, walk, null);
		StepModel saved = dao.getStepByDate(app, today, me);
		assertEquals(1200, saved.step);
		// Distance is stored to two decimals, so 0.876 comes back as 0.88.
		assertEquals(0.88f, saved.distance, 1e-6);
		walk.step = 3000;
		dao.saveStep(app, walk, null);
		StepModel again = dao.getStepByDate(app, today, me);
		assertEquals(3000, again.step);
		// The same id shows that the second save for today updated the existing row instead of
		// adding one.
		assertEquals(saved.id, again.id);

		for (int i = 0; i < 3; i++) {
			NoticesModel notice = new NoticesModel();
			notice.reply_content = "reply " + i;
			dao.saveNotice(app, notice);
		}
		List<Object> pages = new ArrayList<Object>();
		// Notice pages start at 1: with three saved and a page size of 2, page 1 holds two and
		// page 2 holds one; each page reaches the test through the callback.
		dao.getNotices(app, 1, 2, pages::add);
		dao.getNotices(app, 2, 2, pages::add);
		assertEquals(2, ((List<?>) pages.get(0)).size());
		assertEquals(1, ((List<?>) pages.get(1)).size());
	}
}
