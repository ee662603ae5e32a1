/*
 * Tests the client and server against each other through real sockets, each test with a fresh
 * client, a server made for that client, and a recording listener on it. Standard output and error
 * are teed into a buffer, so tests can await log lines as well as listener calls. Because messages
 * pass through sockets and other threads, every check polls until the text shows or five seconds
 * pass. Where a test asserts that something did not arrive, it first awaits a later message or
 * flushes the Swing event queue, so a stray message has had its chance to show.
 */
package networking;

import client.MMGameClient;

import common.MMNetworkingConstants;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import server.MMGameServer;
import server.MMServerObservable;

import transferObjects.MMJSONAdapter;
import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.gameplay.MMUndo;
import transferObjects.networking.MMConnectAcknowledgedNotification;
import transferObjects.networking.MMConnectNotification;
import transferObjects.networking.MMDisconnectNotification;
import transferObjects.networking.exceptions.MMNetworkingException;

/**
 * The jobs of MMGameClient and MMGameServer, through the real socket on
 * 127.0.0.1:1518. Every message a test sends is awaited, so none reaches the
 * next test's server.
 */
public class TestNetworking {

	private static final String HOST = "127.0.0.1";

	/**
	 * Records a line for each message that reaches it.
	 */
	static class RecordingListener implements MMServerObservable {
		/**
		 * Worker threads add while the test thread reads, so the list is synchronized; iterating
		 * it in all() still needs the explicit lock on the list.
		 */
		List<String> received = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Keeps the latest request so a test can answer it; volatile so the test thread sees a
		 * value set on another thread.
		 */
		volatile MMConnectNotification lastRequest;

		public void receiveGuess(MMGuess guess) {
			received.add("guess " + guess.getColors());
		}

		public void receiveFeedback(MMFeedback feedback) {
			received.add("feedback " + feedback.getColors());
		}

		public void receiveConnectionRequest(MMConnectNotification request) {
			lastRequest = request;
			// Records the request as its JSON data, so tests can match fields as Gson writes them,
			// such as "CODE_MAKER" or "\"status\":\"ACCEPTED\"".
			received.add("request " + new MMJSONAdapter().convertToTransferObject(request).getData());
		}

		public void receiveDisconnectNotification(MMDisconnectNotification notification) {
			received.add("disconnect");
		}

		public void receiveConnectAcknowledgedNotifiction(MMConnectAcknowledgedNotification notification) {
			received.add("acknowledged");
		}

		public void receiveUndo() {
			received.add("undo");
		}

		public void receiveRedo() {
			received.add("redo");
		}

		String all() {
			synchronized (received) {
				return String.join("\n", received);
			}
		}
	}

	private MMGameClient client;
	private MMGameServer server;
	private RecordingListener listener;
	private PrintStream originalOut;
	private PrintStream originalErr;
	/**
	 * Collects every byte written to either tee'd stream, in arrival order.
	 */
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		originalOut = System.out;
		originalErr = System.err;
		// Output still reaches the original streams, so the test log keeps it while the buffer
		// gets a copy.
		System.setOut(tee(originalOut));
		System.setErr(tee(originalErr));
		client = new MMGameClient();
		server = new MMGameServer(client);
		listener = new RecordingListener();
		server.registerListener(listener);
	}

	@After
	public void tearDown() {
		// Stopping the server frees the port, so the next test's server can bind it.
		server.stopListening();
		System.setOut(originalOut);
		System.setErr(originalErr);
	}

	private PrintStream tee(final PrintStream original) {
		// Autoflush is on, so each println passes its bytes on at once.
		return new PrintStream(new OutputStream() {
			public void write(int b) {
				original.write(b);
				printed.write(b);
			}

			public void write(byte[] b, int off, int len) {
				original.write(b, off, len);
				printed.write(b, off, len);
			}
		}, true);
	}

	/**
	 * Waits up to five seconds for the text to stand at least the given number of times in the
	 * source.
	 */
	private static void assertArrives(Supplier<String> source, String text, int times) throws InterruptedException {
		// Up to 100 polls at 50 ms, about five seconds.
		for (int i = 0; i < 100 && count(source.get(), text) < times; i++) {
			Thread.sleep(50);
		}
		Assert.assertTrue("\"" + text + "\" " + times + " times in:\n" + source.get(), count(source.get(), text) >= times);
	}

	private static int count(String source, String text) {
		// A limit of -1 keeps trailing empty pieces, so pieces minus one is the count: "a,b,"
		// split on "," gives three pieces and a count of 2. Pattern.quote makes characters like
		// "[" match literally.
		return source.split(Pattern.quote(text), -1).length - 1;
	}

	private static void assertArrives(Supplier<String> source, String text) throws InterruptedException {
		assertArrives(source, text, 1);
	}

	private static void flushListeners() throws Exception {
		// invokeAndWait returns only after every task already queued on the Swing event thread has
		// run, so an empty task is a barrier.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static void send(String text) throws Exception {
		// Each message gets its own connection: one newline-ended line, then the socket closes.
		try (Socket socket = new Socket(HOST, MMNetworkingConstants.MM_PORT)) {
			socket.getOutputStream().write((text + "\n").getBytes());
		}
	}

	@Test
	public void testRequestToJoinAGame() throws Exception {
		MMGameClient player = new MMGameClient();
		player.requestToConnectToRemoteGameAsCodemaker(HOST);
		assertArrives(listener::all, "CODE_MAKER");
		// The host acknowledges to this same server, where no request is pending.
		assertArrives(printed::toString, "No pending connection request");

		// One peer at a time: a second request throws and sends nothing.
		Assert.assertThrows(MMNetworkingException.class,
				() -> player.requestToConnectToRemoteGameAsCodemaker(HOST));
		// Neither role can be requested while a peer is held.
		Assert.assertThrows(MMNetworkingException.class,
				() -> player.requestToConnectToRemoteGameAsCodebreaker(HOST));
		player.pushUndo();
		assertArrives(listener::all, "undo");
		flushListeners();
		// The count is read only after the later undo has arrived and the queue is flushed, so a
		// request from either failed call would have had time to show.
		Assert.assertEquals(1, count(listener.all(), "request"));
	}

	@Test
	public void testAnsweringARequest() throws Exception {
		new MMGameClient().requestToConnectToRemoteGameAsCodebreaker(HOST);
		assertArrives(listener::all, "CODE_BREAKER");
		assertArrives(printed::toString, "No pending connection request");

		// Same IP again: logged, not acknowledged again.
		new MMGameClient().requestToConnectToRemoteGameAsCodebreaker(HOST);
		assertArrives(printed::toString, "Peer already registered");

		// The answer comes back to the listener as a request carrying its status, which is how the
		// ACCEPTED and REJECTED texts appear.
		client.acceptConnectionRequest(listener.lastRequest);
		assertArrives(listener::all, "\"status\":\"ACCEPTED\"");
		client.rejectConnectionRequest(listener.lastRequest);
		assertArrives(listener::all, "\"status\":\"REJECTED\"");
		// Neither answer adds a second log line for a missing pending request.
		Assert.assertEquals(1, count(printed.toString(), "No pending connection request"));
	}

	@Test
	public void testAcknowledgementCompletesThePendingRequest() throws Exception {
		// Here the test's own client makes the request, so its server has one pending when the
		// acknowledgement arrives.
		client.requestToConnectToRemoteGameAsCodebreaker(HOST);
		assertArrives(listener::all, "CODE_BREAKER");

		// A client with no server of its own answers, and its acknowledgement reaches this server.
		MMGameClient host = new MMGameClient();
		host.receiveConnectNotification(
				new MMConnectNotification(HOST, MMConnectNotification.ConnectionRequestType.CODE_BREAKER));
		assertArrives(listener::all, "acknowledged");

		// The request is complete: another acknowledgement answers none and reaches no listener.
		host.pushConnectAcknolwegdedNotification();
		assertArrives(printed::toString, "No pending connection request");
		flushListeners();
		Assert.assertEquals(1, count(listener.all(), "acknowledged"));
	}

	@Test
	public void testGameMoves() throws Exception {
		MMGameClient noPeer = new MMGameClient();
		// With no peer, every push throws before anything is sent.
		Assert.assertThrows(MMNetworkingException.class, () -> noPeer.pushGuess(ClientConsole.getDefaultGuess()));
		Assert.assertThrows(MMNetworkingException.class,
				() -> noPeer.pushFeedback(ClientConsole.getDefaultFeedback()));
		Assert.assertThrows(MMNetworkingException.class, noPeer::pushUndo);
		Assert.assertThrows(MMNetworkingException.class, noPeer::pushRedo);
		Assert.assertThrows(MMNetworkingException.class, noPeer::pushDisconnectNotification);

		MMGameClient player = new MMGameClient();
		player.requestToConnectToRemoteGameAsCodebreaker(HOST);
		// Waits until the request has been handled before pushing moves.
		assertArrives(printed::toString, "No pending connection request");
		player.pushGuess(ClientConsole.getDefaultGuess());
		assertArrives(listener::all, "guess [GUESS_BLUE, GUESS_RED, GUESS_GREEN, GUESS_YELLOW]");
		player.pushFeedback(ClientConsole.getDefaultFeedback());
		assertArrives(listener::all, "feedback [FEEDBACK_BLACK, FEEDBACK_BLACK, FEEDBACK_WHITE]");
		player.pushUndo();
		assertArrives(listener::all, "undo");
		player.pushRedo();
		assertArrives(listener::all, "redo");
	}

	@Test
	public void testLeaving() throws Exception {
		MMGameClient player = new MMGameClient();
		player.requestToConnectToRemoteGameAsCodebreaker(HOST);
		assertArrives(printed::toString, "No pending connection request");
		player.pushDisconnectNotification();
		assertArrives(listener::all, "disconnect");
		// The worker drops the sender right after it hands the message to the listeners.
		Thread.sleep(200);
		// The server's client had the player as its peer; once dropped, a push has nowhere to go
		// and throws.
		Assert.assertThrows(MMNetworkingException.class, client::pushUndo);
	}

	@Test
	public void testDroppingAndClearingPeers() throws Exception {
		MMGameClient peer = new MMGameClient();
		MMConnectNotification request = new MMConnectNotification(HOST,
				MMConnectNotification.ConnectionRequestType.CODE_BREAKER);
		peer.receiveConnectNotification(request);
		assertArrives(printed::toString, "No pending connection request");
		// An IP that matches no peer empties the list.
		peer.dropClient("127.0.0.2");
		Assert.assertThrows(MMNetworkingException.class, peer::pushUndo);

		// The disconnect is acknowledged before the peers are cleared.
		peer.receiveConnectNotification(request);
		assertArrives(printed::toString, "No pending connection request", 2);
		peer.receiveDisconnectNotification(new MMDisconnectNotification());
		assertArrives(printed::toString, "MMDisconnectAcknowledgedNotification");
		Assert.assertThrows(MMNetworkingException.class, peer::pushUndo);
	}

	@Test
	public void testServer() throws Exception {
		// A null listener is logged instead of being registered.
		server.registerListener(null);
		assertArrives(printed::toString, "Listener can't be null.");
		// A second server on the same port fails to bind and logs it.
		new MMGameServer(new MMGameClient());
		assertArrives(printed::toString, "Couldn't listen on port 1518");

		send("");
		assertArrives(printed::toString, "appears to have been malformed");
		send("not json");
		// The empty line logged this message once already, so a count of two shows the non-JSON
		// line logged its own.
		assertArrives(printed::toString, "Invalid transfer object processed", 2);
		// A well-formed transfer object naming a class that no handler knows.
		send("{\"className\":\"java.lang.String\",\"data\":\"\\\"x\\\"\"}");
		assertArrives(printed::toString, "Unknown type specified! Type was:java.lang.String");

		// The server goes on serving, and an unregistered listener hears nothing.
		RecordingListener other = new RecordingListener();
		server.registerListener(other);
		server.unregisterListener(listener);
		MMJSONAdapter jsonAdapter = new MMJSONAdapter();
		// A real undo, built and serialized as the client would, sent as one raw line.
		send(jsonAdapter.convertToJSON(jsonAdapter.convertToTransferObject(new MMUndo())));
		assertArrives(other::all, "undo");
		flushListeners();
		Assert.assertEquals("", listener.all());

		server.stopListening();
		// Binding the port here throws if stopListening left it open.
		new ServerSocket(MMNetworkingConstants.MM_PORT).close();
		// A server stopped right after it was made frees the port too.
		new MMGameServer(new MMGameClient()).stopListening();
		new ServerSocket(MMNetworkingConstants.MM_PORT).close();
		// Polls for every daemon thread to end; daemonRunning scans all live thread stacks for a
		// frame of the daemon class.
		for (int i = 0; i < 100 && daemonRunning(); i++) {
			Thread.sleep(50);
		}
		Assert.assertFalse(daemonRunning());
	}

	private static boolean daemonRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("server.MMGameServerDaemon")) {
					return true;
				}
			}
		}
		return false;
	}
}
