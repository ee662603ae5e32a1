/*
 * Starts a server with a printing listener and prints this machine's address so a peer can be
 * pointed at it. It keeps running, then stops the server.
 */
package networking;

import client.MMGameClient;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.junit.Test;

import server.MMGameServer;

public class TestServer {
	
	@Test
	public void test()
	{
		
		MMGameClient client1 = new MMGameClient();
		MMGameServer server1 = new MMGameServer(client1);
		
		/*
		 * Dummy server listener, for debugging of course.
		 */
		DummyServerListener dsl = new DummyServerListener();
		server1.registerListener(dsl);
		
		System.out.println("Server started.");
		
		try 
		{
		    // If the local host cannot be resolved, the error is printed and the server keeps
		    // running.
		    InetAddress addr = InetAddress.getLocalHost();
	
		    // Print the local IP address
		    System.out.println("Your current IP address is: " + addr.getHostAddress());
		} 
		catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		// Keep the server running.
		
		
		try {
			// 2000000 ms is 2000 seconds, about 33 minutes.
			Thread.sleep(2000000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		server1.stopListening();
		
	}
}
