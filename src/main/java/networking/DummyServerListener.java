/*
 * Answers each server callback it overrides with a one-line message on standard output. Guesses
 * and feedback also print their colour lists.
 */
package networking;

import server.MMServerObservable;

import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.networking.MMConnectAcknowledgedNotification;
import transferObjects.networking.MMConnectNotification;
import transferObjects.networking.MMDisconnectNotification;

public class DummyServerListener implements MMServerObservable {

	/**
	 * print and then println keep the label and the colours on one line.
	 */
	@Override
	public void receiveGuess(MMGuess guess) {
		System.out.print("Guess received. Details: ");
		System.out.println(guess.getColors());
	}

	@Override
	public void receiveFeedback(MMFeedback feedback) {
		System.out.print("Feedback received. Details: ");
		System.out.println(feedback.getColors());
	}

	@Override
	public void receiveConnectionRequest(MMConnectNotification request) {
		System.out.println("Connection req received.");
	}

	@Override
	public void receiveDisconnectNotification(MMDisconnectNotification notification) {
		System.out.println("Connection disc received.");
	}

	@Override
	public void receiveConnectAcknowledgedNotifiction(MMConnectAcknowledgedNotification notification) {
		System.out.println("Connection ack received.");
	}

	@Override
	public void receiveUndo() {
		System.out.println("Undo received.");
	}

	@Override
	public void receiveRedo() {
		System.out.println("Redo received.");
	}

}
