// The chat server the app logs in to (AppConfig.imHost, port 5222): Apache Vysper 0.7 from Maven Central,
// run in-process on 127.0.0.1, accounts and offline messages kept in memory. Accounts are
// "<user id>@<domain>" with the user's im_secret as password (the API stand-in creates them, see
// Accounts.onCreated). The app sends every chat message as
//   <iq type="get" to="<peer jid>"><query xmlns="com:sportingcool:message"><body>PAYLOAD</body></query></iq>
// and reads PAYLOAD from the <body> text of the <message> it receives; the small handler below does that
// delivery, through the server's own relay, which keeps the message while the peer is offline.
package com.jalvelin.stub;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xml.fragment.Renderer;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.extension.xep0119_xmppping.XmppPingModule;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.QueuedStanzaProcessor;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.MessageStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XmppServer {

	public static final int PORT = 5222;
	static final String NAMESPACE = "com:sportingcool:message";

	/** The server's domain: the host the app connects to, which Smack takes as the service name. */
	public final String domain;
	private final XMPPServer vysper;
	private final AccountManagement accounts;

	private XmppServer(String domain) {
		this.domain = domain;
		MemoryStorageProviderRegistry storage = new MemoryStorageProviderRegistry();
		storage.add(new MemoryOfflineStorageProvider());
		accounts = (AccountManagement) storage.retrieve(AccountManagement.class);
		vysper = new XMPPServer(domain);
		vysper.setStorageProviderRegistry(storage);
		vysper.addEndpoint(new LocalEndpoint());
		vysper.setTLSCertificateInfo(new ByteArrayInputStream(emptyKeyStore()), "secret");
	}

	/** Starts the server for the given domain on 127.0.0.1:5222. */
	public static XmppServer start(String domain) throws Exception {
		XmppServer server = new XmppServer(domain);
		server.vysper.start();
		server.serializeStanzas();
		server.vysper.addModule(new ChatModule());
		// answers the app's heartbeat (bean.Ping)
		server.vysper.addModule(new XmppPingModule());
		return server;
	}

	/**
	 * Vysper 0.7 hands each incoming stanza to a pool of ten threads, so two stanzas of one
	 * connection (a stream restart and the bind that follows it) may run out of order and now and
	 * then break a login: one thread handles them in the order they came.
	 */
	private void serializeStanzas() throws Exception {
		Field executor = QueuedStanzaProcessor.class.getDeclaredField("executor");
		executor.setAccessible(true);
		Object processor = vysper.getServerRuntimeContext().getStanzaProcessor();
		((ExecutorService) executor.get(processor)).shutdown();
		executor.set(processor, Executors.newSingleThreadExecutor());
	}

	/** Vysper wants a TLS key store even when no client asks for TLS: an empty one will do. */
	private static byte[] emptyKeyStore() {
		try {
			KeyStore store = KeyStore.getInstance("JKS");
			store.load(null, null);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			store.store(out, "secret".toCharArray());
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		vysper.stop();
	}

	/** Creates the account of a user of the API stand-in and returns its jid. */
	public String createAccount(String id, String password) {
		try {
			accounts.addUser(EntityImpl.parse(id + "@" + domain), password);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return id + "@" + domain;
	}

	/** Sends a message from the server itself, as the backend pushes its events (JSON body). */
	public void push(String toJid, String body) {
		ServerRuntimeContext context = vysper.getServerRuntimeContext();
		deliver(context, context.getServerEnitity(), EntityImpl.parseUnchecked(toJid), body);
	}

	static void deliver(ServerRuntimeContext context, Entity from, Entity to, String body) {
		// wrapped as a MessageStanza, which the offline store keeps while the peer is away
		Stanza message = new MessageStanza(StanzaBuilder.createMessageStanza(from, to, MessageStanzaType.CHAT, null, body).build());
		try {
			context.getStanzaRelay().relay(to, message, IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Turns the app's message query into a message to the peer it names, and answers the query. */
	static class ChatHandler extends DefaultIQHandler {

		@Override
		protected boolean verifyNamespace(Stanza stanza) {
			return verifyInnerNamespace(stanza, NAMESPACE);
		}

		@Override
		protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext context, SessionContext session) {
			Entity to = stanza.getTo();
			List<XMLElement> bodies = stanza.getFirstInnerElement().getInnerElementsNamed("body");
			if (to != null && to.isNodeSet() && !bodies.isEmpty() && bodies.get(0).getFirstInnerElement() != null) {
				String payload = new Renderer(bodies.get(0).getFirstInnerElement()).getComplete();
				deliver(context, session.getInitiatingEntity(), to.getBareJID(), payload);
			}
			return StanzaBuilder.createDirectReply(stanza, false, IQStanzaType.RESULT).build();
		}
	}

	static class ChatModule extends DefaultModule {

		@Override
		public String getName() {
			return "sportingcool messages";
		}

		@Override
		public String getVersion() {
			return "1";
		}

		@Override
		protected void addHandlerDictionaries(List<HandlerDictionary> dictionaries) {
			dictionaries.add(new NamespaceHandlerDictionary(NAMESPACE, new ChatHandler()));
		}
	}

	/**
	 * Vysper offers SASL only once a stream is encrypted, and the app connects without TLS
	 * (XmppConnector: SecurityMode.disabled): each connection starts as if TLS were done.
	 */
	static class PlainHandler extends XmppIoHandlerAdapter {

		@Override
		public void sessionCreated(IoSession session) throws Exception {
			super.sessionCreated(session);
			((SessionStateHolder) session.getAttribute("vysperSessionStateHolder")).setState(SessionState.ENCRYPTED);
		}
	}

	/** Vysper's TCP endpoint, bound to 127.0.0.1 only. */
	static class LocalEndpoint implements Endpoint {
		private ServerRuntimeContext context;
		private NioSocketAcceptor acceptor;

		@Override
		public void setServerRuntimeContext(ServerRuntimeContext context) {
			this.context = context;
		}

		@Override
		public void start() throws IOException {
			acceptor = new NioSocketAcceptor();
			DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
			filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
			acceptor.setFilterChainBuilder(filters);
			XmppIoHandlerAdapter handler = new PlainHandler();
			handler.setServerRuntimeContext(context);
			acceptor.setHandler(handler);
			acceptor.setReuseAddress(true);
			// the port of a server stopped a moment ago may still be closing
			for (int attempt = 1; ; attempt++) {
				try {
					acceptor.bind(new InetSocketAddress("127.0.0.1", PORT));
					return;
				} catch (IOException e) {
					if (attempt == 50) {
						throw e;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}

		/**
		 * Ends each client's stream before closing it, as a server going down does: a client told
		 * so closes its connection, where a stream cut off makes it reconnect to whatever server
		 * comes up on this port later.
		 */
		@Override
		public void stop() {
			Stanza stream = new StanzaBuilder("stream", NamespaceURIs.HTTP_ETHERX_JABBER_ORG_STREAMS, "stream").build();
			for (IoSession session : acceptor.getManagedSessions().values()) {
				session.write(new StreamEnd(stream)).awaitUninterruptibly(1000);
			}
			acceptor.unbind();
			acceptor.dispose();
		}
	}

	/** Writes only the closing tag of a stream. */
	static class StreamEnd extends StanzaWriteInfo {

		StreamEnd(Stanza stream) {
			super(stream);
		}

		@Override
		public boolean isWriteProlog() {
			return false;
		}

		@Override
		public boolean isWriteOpeningElement() {
			return false;
		}

		@Override
		public boolean isWriteContent() {
			return false;
		}
	}
}
