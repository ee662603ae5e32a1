package client;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import common.MMNetworkingConstants;

import transferObjects.networking.MMPeer;

/**
 * Class which handles a <strong>client</strong> request to an MM server.
 * 
 */
class MMClientCommSocket implements Runnable {

	/**
	 * The string which will be sent to the peer.
	 */
	private String toTransfer;

	/**
	 * The peer which the transfer object will be sent to.
	 */
	private MMPeer peer;

	/**
	 * The amount of milliseconds which the connect operation to the remote host
	 * will wait before bailing out.
	 */
	private static int TIMEOUT_THRESHOLD_MS = 2000;

	/**
	 * Constructor. Initializes the private fields.
	 */
	MMClientCommSocket(String toTransfer, MMPeer peer) {
		// Each instance sends exactly one string to one peer and is then finished. pushTO starts
		// each instance on its own thread.
		this.toTransfer = toTransfer;
		this.peer = peer;
	}

	/**
	 * Runs this client socket. This is synonymous to connecting and transfering
	 * to a target peer.
	 */
	@Override
	public void run() {

		// Create an unbound socket, closed when the try ends, whether the send works or fails
		try (Socket clientSocket = new Socket()) {

			String hostname = peer.getIp();
			SocketAddress sockaddr = new InetSocketAddress(hostname, MMNetworkingConstants.MM_PORT);

			// This method will block until the connection is made, the
			// connection is refused, or the timeout expires
			clientSocket.connect(sockaddr, TIMEOUT_THRESHOLD_MS);

			// writeBytes keeps only the low eight bits of each char. The JSON text must stay
			// within single-byte characters to arrive unchanged.
			DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());

			// Write with '\n' because the server expects it.
			outToServer.writeBytes(toTransfer + '\n');

		} catch (UnknownHostException e) {

			System.err
					.println("MMNetworking: Couldn't find the remote host. Are you sure you typed it in correctly?");

		} catch (SocketTimeoutException e) {

			// A message that times out is not retried. It is logged here and lost.
			System.err
					.println("MMNetworking: Couldn't connect to the remote host in a timely manner (" + TIMEOUT_THRESHOLD_MS
							+ " milliseconds). Bailing out.");

			System.err.println("The message dropped was: " + toTransfer);

		} catch (IOException e) {

			System.err.println("MMNetworking: An I/O Error Occurred!");
			e.printStackTrace();

		}

	}

}
