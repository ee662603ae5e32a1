package networking;

import client.MMGameClient;

import server.MMGameServer;

/**
 * Console which starts a server and prints what it receives.
 */

public class ServerConsole {
	
	public static void main(String... args)
	{
		MMGameClient client1 = new MMGameClient();
		MMGameServer server1 = new MMGameServer(client1);
		
		/*
		 * Dummy server listener, for debugging of course.
		 */
		DummyServerListener dsl = new DummyServerListener();
		server1.registerListener(dsl);
		
		System.out.println("Server started.");

		try {
			// Keeps this console alive for 2,000,000 ms, about 33 minutes, while messages are
			// printed. An interrupt ends the wait early.
			Thread.sleep(2000000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		
	}
	
}
