/*
 * Runs an interactive test session from the terminal. A client and a server are built around the
 * same client object, and the server gets a listener that prints whatever arrives. The user types
 * a host IP, which becomes the codebreaker connect request. After that, each typed command sends
 * one message until "done" sends a disconnect and stops the server.
 */
package networking;

import client.MMGameClient;

import java.util.ArrayList;
import java.util.Scanner;

import server.MMGameServer;

import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.gameplay.MMPegForFeedbackColor;
import transferObjects.gameplay.MMPegForGuessColor;
import transferObjects.networking.exceptions.MMNetworkingException;

/**
 * Console which connects to a peer and sends it commands typed by the user.
 */

public class ClientConsole {
	
	/**
	 * Builds a new four-peg guess each call, in the order blue, red, green, yellow.
	 */
	public static MMGuess getDefaultGuess()
	{
		ArrayList<MMPegForGuessColor> guessList = new ArrayList<MMPegForGuessColor>();
		guessList.add(MMPegForGuessColor.GUESS_BLUE);
		guessList.add(MMPegForGuessColor.GUESS_RED);
		guessList.add(MMPegForGuessColor.GUESS_GREEN);
		guessList.add(MMPegForGuessColor.GUESS_YELLOW);
		MMGuess guess = new MMGuess(guessList);
		return guess;
	}
	
	/**
	 * Builds a new three-peg feedback each call: two black pegs, then one white.
	 */
	public static MMFeedback getDefaultFeedback()
	{
		ArrayList<MMPegForFeedbackColor> feedbackList = new ArrayList<MMPegForFeedbackColor>();
		feedbackList.add(MMPegForFeedbackColor.FEEDBACK_BLACK);
		feedbackList.add(MMPegForFeedbackColor.FEEDBACK_BLACK);
		feedbackList.add(MMPegForFeedbackColor.FEEDBACK_WHITE);
		MMFeedback feedback = new MMFeedback(feedbackList);
		return feedback;
	}
	

	public static void main(String... args)
	{
		MMGameClient client1 = new MMGameClient();
		// The server is handed the same client object that this console sends through.
		MMGameServer server1 = new MMGameServer(client1);
		
		/*
		 * Dummy server listener, for debugging of course.
		 */
		DummyServerListener listener = new DummyServerListener();
		server1.registerListener(listener);
		
		Scanner scin = new Scanner(System.in);
		
		// This try is separate from the command loop, so a failed connect request is printed and
		// the loop still starts.
		try {
			System.out.print("Enter the IP address of the peer to connect to (127.0.0.1 for current computer): ");
			String ip = scin.nextLine();
			
			System.out.println("\nConnecting...");
			// The client adds the host as its peer before sending, and the send runs on its own
			// thread. An unreachable host therefore shows up only as printed socket errors, and
			// later pushes still find a peer.
			client1.requestToConnectToRemoteGameAsCodebreaker(ip);
		} catch (MMNetworkingException e1) {
			e1.printStackTrace();
		}
		
		// One catch covers the whole loop, so any MMNetworkingException from a push ends the
		// session. It skips the disconnect notification and goes straight to stopping the server.
		try 
		{

			boolean done = false;
			
			while (!done) {
				
				System.out.print("Enter cmd: ");
				String input = scin.nextLine();
				
				// Commands match exactly, with no trimming or case folding, so "Undo" or "undo "
				// prints Unknown command.
				if (input.equals("undo")) {
					client1.pushUndo();
				}
				else if (input.equals("redo")) {
					client1.pushRedo();
				}
				else if (input.equals("guess")) {
					client1.pushGuess(getDefaultGuess());
				}
				else if (input.equals("feedback")) {
					client1.pushFeedback(getDefaultFeedback());
				}
				else if (input.equals("done")) {
					done = true;
				}
				else {
					System.err.println("Unknown command");
				}
			}
			
			client1.pushDisconnectNotification();
		}
		catch (MMNetworkingException e)
		{
			System.err.println(e);
		}
		
		System.out.println("Client is done. Killing server.");
		
		// Stop the server listener.
		server1.stopListening();
	}
	
}
