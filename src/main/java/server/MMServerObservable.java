/*
 * Callbacks that MMGameServer invokes on the Swing event thread, one for each message type. An
 * implementation must handle all seven, including undo and redo, which carry no data.
 */
package server;

import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.networking.MMConnectAcknowledgedNotification;
import transferObjects.networking.MMConnectNotification;
import transferObjects.networking.MMDisconnectNotification;

public interface MMServerObservable {
	
	public void receiveGuess(MMGuess guess);
	public void receiveFeedback(MMFeedback feedback);
	public void receiveConnectionRequest(MMConnectNotification request);
	public void receiveDisconnectNotification(
		MMDisconnectNotification notification
	);
	public void receiveConnectAcknowledgedNotifiction(
		MMConnectAcknowledgedNotification notification
	);
	public void receiveUndo();
	public void receiveRedo();

}
