package server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import common.MMNetworkingConstants;

/**
 * Listens on the game's port and hands each accepted connection to a worker
 * on a new thread, until it is stopped.
 */
class MMGameServerDaemon implements Runnable {

	private MMGameServer server;
	private ServerSocket serverSocket;
	private volatile Thread listeningThread;

	/**
	 * Binds the port at once, so that the server takes messages as soon as it
	 * is made and stop() frees the port even before run() starts.
	 */
	MMGameServerDaemon(MMGameServer server) {
		this.server = server;
		try {
			this.serverSocket = new ServerSocket(MMNetworkingConstants.MM_PORT,
					MMNetworkingConstants.MM_MAX_NUM_CONNECTIONS);
			if (MMNetworkingConstants.MM_NETWORK_DEBUG_MODE) {
				System.out.println("MMNetworking: Listening on port " + MMNetworkingConstants.MM_PORT + ".");
			}
		} catch (IOException e) {
			System.err.println("MMNetworking Error: Couldn't listen on port " + MMNetworkingConstants.MM_PORT + ": " + e);
		}
	}

	@Override
	public void run() {
		if (serverSocket == null) {
			return;
		}
		listeningThread = Thread.currentThread();
		while (!serverSocket.isClosed()) {
			try {
				Socket clientSocket = serverSocket.accept();
				new Thread(new MMGameServerWorker(clientSocket, server)).start();
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					System.err.println("IOException on socket listen: " + e);
				}
			}
		}
	}

	void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			System.err.println("IOException on socket close: " + e);
		}
		// A thread blocked in accept() holds the port until it returns, so wait for it.
		Thread thread = listeningThread;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
