/*
 * Manual network test that starts a client and a server sharing that client. It registers a
 * listener that prints a short word for each callback, then sends a codebreaker connect request to
 * the host named by the mm.peer system property. If that property is absent it uses the fixed
 * default address. It waits, then stops the server.
 */
package networking;

import static org.junit.Assert.fail;

import client.MMGameClient;

import org.junit.Test;

import server.MMGameServer;
import server.MMServerObservable;

import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.networking.MMConnectAcknowledgedNotification;
import transferObjects.networking.MMConnectNotification;
import transferObjects.networking.MMDisconnectNotification;
import transferObjects.networking.exceptions.MMNetworkingException;

public class TestClient {

	/**
	 * Dummy server listener, for debugging of course.
	 */
	public class ServerListener implements MMServerObservable {

		/**
		 * Each callback only prints, so nothing received is checked by an assertion.
		 */
		@Override
		public void receiveGuess(MMGuess guess) {
			System.out.println("Guess.");
		}

		@Override
		public void receiveFeedback(MMFeedback feedback) {
			System.out.println("Feedback.");
		}

		@Override
		public void receiveConnectionRequest(MMConnectNotification request) {
			System.out.println("Connection req.");
		}

		@Override
		public void receiveDisconnectNotification(MMDisconnectNotification notification) {
			System.out.println("Connection disc.");
		}

		@Override
		public void receiveConnectAcknowledgedNotifiction(MMConnectAcknowledgedNotification notification) {
			System.out.println("Connection ack.");
		}

		@Override
		public void receiveUndo() {
			System.out.println("Undo!");
		}

		@Override
		public void receiveRedo() {
			System.out.println("Redo!");
		}

	}

	@Test
	public void test() {
		// Start up both instances.
		MMGameClient client1 = new MMGameClient();
		MMGameServer server1 = new MMGameServer(client1);

		/*
		 * Dummy server listener, for debugging of course.
		 */
		ServerListener listener = new ServerListener();
		server1.registerListener(listener);

		try {
			// Connect to the peer that the mm.peer setting names.
			client1.requestToConnectToRemoteGameAsCodebreaker(System.getProperty("mm.peer", "203.0.113.10"));
		} catch (MMNetworkingException e) {
			// The test fails only if the request call itself throws. Connection errors happen on
			// the sending thread and are only printed, so they do not fail the test.
			fail(e.getMessage());
		}

		try {
			// The 100000 ms wait (100 seconds) gives the send thread and any replies time to
			// arrive before the server is stopped.
			Thread.sleep(100000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		server1.stopListening();

	}

}
