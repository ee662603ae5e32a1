/*
 * Receives JSON messages on behalf of a game client and turns them into listener callbacks. The
 * constructor starts an MMGameServerDaemon on its own thread. receiveAndParseNotification is then
 * called with the full text read from a socket, together with that socket. It decodes the wrapper
 * with MMJSONAdapter and picks the payload class by the wrapper's class name. For connect,
 * disconnect and acknowledge messages it also informs the MMGameClient, using the sender's
 * address. Every listener callback is queued with SwingUtilities.invokeLater, so listeners run
 * later on the Swing event thread, in registration order.
 */
package server;

import client.MMGameClient;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import transferObjects.MMJSONAdapter;
import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.gameplay.MMRedo;
import transferObjects.gameplay.MMUndo;
import transferObjects.networking.MMConnectAcknowledgedNotification;
import transferObjects.networking.MMConnectNotification;
import transferObjects.networking.MMDisconnectNotification;
import transferObjects.networking.MMTransferObject;
import transferObjects.networking.exceptions.MMBadTransferObjectException;
import transferObjects.networking.exceptions.MMNetworkingException;

public class MMGameServer {
	/**
	 * Listeners in registration order. Duplicates are kept, so a listener added twice is called
	 * twice for each message.
	 */
	private ArrayList<MMServerObservable> registeredListeners;
	private MMJSONAdapter jsonAdapter = new MMJSONAdapter();
	/**
	 * Called on the thread that parsed the message, not on the Swing thread, for connect,
	 * disconnect and acknowledge messages.
	 */
	private MMGameClient mmClient;
	private MMGameServerDaemon daemon;

	public MMGameServer(MMGameClient mmClient) {
		this.mmClient = mmClient;
		registeredListeners = new ArrayList<>();
		this.daemon = new MMGameServerDaemon(this);
		// The daemon runs on its own thread from construction onward; stopListening asks it to
		// stop.
		new Thread(this.daemon).start();
	}
	
	public void stopListening() {
		this.daemon.stop();
	}

	
	// Observation methods, used client as well:
	
	
	public void registerListener(MMServerObservable listener) {
		// A null listener is reported on stderr and not added, so the notify loops never call a
		// method on null.
		if (listener == null) {
			System.err.println(
					"MMNetworking Error: Listener can't be null.");
		} else {
			registeredListeners.add(listener);
		}
	}
	
	public void unregisterListener(MMServerObservable listener) {
		// Removes only the first occurrence of the listener; a listener that was never registered
		// is ignored.
		registeredListeners.remove(listener);
	}
	
	/**
	 * Each notify method copies its argument into a final local so the anonymous Runnable can
	 * capture it. The loop runs later on the Swing event thread, over whatever listeners are
	 * registered at that moment.
	 */
	private void notifyListenersOfGuess(MMGuess guess) {
		final MMGuess guessToPass = guess;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveGuess(guessToPass);
				}
			}
		});
	}
	
	private void notifyListenersOfUndo() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveUndo();
				}
			}
		});
	}

	private void notifyListenersOfDisconnect(MMDisconnectNotification notification) {
		final MMDisconnectNotification notificationToPass = notification;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveDisconnectNotification(notificationToPass);
				}
			}
		});
	}
	
	private void notifyListenersOfRedo() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveRedo();
				}
			}
		});
	}
	
	private void notifyListenersOfFeedback(MMFeedback feedback) {
		final MMFeedback feedbackToPass = feedback;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveFeedback(feedbackToPass);
				}
			}
		});
	}
	
	private void notifyListenersOfConnectionRequest(MMConnectNotification notification) {
		final MMConnectNotification notificationToPass = notification;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveConnectionRequest(notificationToPass);
				}
			}
		});
	}
	
	private void notifyListenersOfConnectAcknowledged(MMConnectAcknowledgedNotification notification) {
		final MMConnectAcknowledgedNotification notificationToPass = notification;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (MMServerObservable listener : registeredListeners) {
					listener.receiveConnectAcknowledgedNotifiction(notificationToPass);
				}
			}
		});
	}
	
	// Parse incoming notifications
    protected void receiveAndParseNotification(String json, Socket clientSocket) throws MMBadTransferObjectException {
    	MMTransferObject transferObject = this.jsonAdapter.buildTransferObjectFromJSON(json);
    	// Starts empty so that a null transfer object falls through every branch to the
    	// unknown-type exception instead of failing at type.equals.
    	String type = "";
    	try {
    		type = transferObject.getClassName();
    	} catch (NullPointerException e) {
			System.err.println("The transfer object sent appears to have been malformed.");
			System.err.println("This is the data that was received:");
			System.err.println(json);
		}
    	// Matching uses the payload class's fully qualified name, such as
    	// transferObjects.gameplay.MMGuess, so sender and receiver must use the same package and
    	// class names.
    	if (type.equals(MMGuess.class.getName())) {
    		MMGuess guess = this.jsonAdapter.fromJSON(transferObject.getData(), MMGuess.class);
    		this.notifyListenersOfGuess(guess);
    	} else if (type.equals(MMFeedback.class.getName())) {
    		MMFeedback response = 
                    jsonAdapter.fromJSON(transferObject.getData(), MMFeedback.class);
    		this.notifyListenersOfFeedback(response);
    	} else if (type.equals(MMConnectNotification.class.getName())) {
    		MMConnectNotification notification = 
                    jsonAdapter.fromJSON(transferObject.getData(), MMConnectNotification.class);
    		// The sender's address is taken from the socket and set on the notification before the
    		// client or any listener sees it.
    		notification.setIp(clientSocket.getInetAddress().getHostAddress());
    		mmClient.receiveConnectNotification(notification);
    		this.notifyListenersOfConnectionRequest(notification);
    	} else if (type.equals(MMUndo.class.getName())) {
    		// Undo and redo carry no payload; only the type name is used.
    		this.notifyListenersOfUndo();
    	} else if (type.equals(MMRedo.class.getName())) {
    		this.notifyListenersOfRedo();
    	} else if (type.equals(MMDisconnectNotification.class.getName())) {
    		MMDisconnectNotification notification = 
                    jsonAdapter.fromJSON(transferObject.getData(), MMDisconnectNotification.class);
    		this.notifyListenersOfDisconnect(notification);
    		// The remote address identifies which client to drop. If dropping fails, the error is
    		// printed, but the listeners have already been queued.
    		InetSocketAddress remoteSocket = (InetSocketAddress) clientSocket.getRemoteSocketAddress();
    	    String remoteIP = remoteSocket.getAddress().getHostAddress();
    		try {
				mmClient.dropClient(remoteIP);
			} catch (MMNetworkingException e) {
				e.printStackTrace();
			}
    	} else if (type.equals(MMConnectAcknowledgedNotification.class.getName())) {
    		try {
				MMConnectAcknowledgedNotification notification = 
	                    jsonAdapter.fromJSON(transferObject.getData(), MMConnectAcknowledgedNotification.class);
				InetSocketAddress remoteSocket = (InetSocketAddress) clientSocket.getRemoteSocketAddress();
	    	    String remoteIP = remoteSocket.getAddress().getHostAddress();
				// The client accepts the sender first. Listeners are queued only if neither the
				// decoding above nor acceptClient throws.
				mmClient.acceptClient(remoteIP, notification);
				this.notifyListenersOfConnectAcknowledged(notification);
			} catch (MMNetworkingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				System.err.println("MM Networking API: The API has encountered an error. Please email this stacktract and error code #03 to your course assistant. Thank you!");
				e.printStackTrace();
			}
    	} else {
    		// Also reached with an empty type when the transfer object could not be read.
    		throw new MMBadTransferObjectException(
			"MM Networking stack error: Unknown type specified! Type was:" +
			type
		);
    	}
    }
	
	
}
