package client;

import java.util.ArrayList;
import java.util.HashMap;

import transferObjects.MMJSONAdapter;
import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.gameplay.MMRedo;
import transferObjects.gameplay.MMUndo;
import transferObjects.networking.MMConnectAcknowledgedNotification;
import transferObjects.networking.MMConnectNotification;
import transferObjects.networking.MMDisconnectAcknowledgedNotification;
import transferObjects.networking.MMDisconnectNotification;
import transferObjects.networking.MMPeer;
import transferObjects.networking.MMTransferObject;
import transferObjects.networking.exceptions.MMNetworkingException;

/*
 * Server or "Host"
 * Client or "Peer"
 */
public class MMGameClient {

	/**
	 * One to one connection so there should only be one peer in this list at a
	 * time.
	 */
	private ArrayList<MMPeer> peers;

	/**
	 * Keyed by host IP. A later request to the same IP replaces the earlier entry.
	 */
	private HashMap<String, MMConnectNotification> pendingConnections;

	private MMJSONAdapter jsonAdapter;

	public MMGameClient() {
		this.peers = new ArrayList<MMPeer>();
		this.pendingConnections = new HashMap<String, MMConnectNotification>();
		this.jsonAdapter = new MMJSONAdapter();
	}

	/**
	 * Registers the host as the only peer and sends it a connection request to
	 * play as the codemaker.
	 */
	public void requestToConnectToRemoteGameAsCodemaker(String ip) throws MMNetworkingException {

		// At most one peer is allowed. A second request while a peer is registered throws before
		// anything is sent.
		if (peers.size() > 0) {
			throw new MMNetworkingException("MMNetworking: Only one other computer can be connected at a time.");
		}

		/*
		 * NOTE: THIS IP is the HOST.
		 */
		MMConnectNotification connNotification = new MMConnectNotification(ip,
				MMConnectNotification.ConnectionRequestType.CODE_MAKER);

		MMTransferObject to = jsonAdapter.convertToTransferObject(connNotification);

		MMPeer peer = new MMPeer(connNotification);

		// The peer must be in the list before pushTO runs, because pushTO sends only to listed
		// peers. Adding it afterwards would send the request to nobody.
		peers.add(peer);

		// Actually send it.
		pushTO(to);

		this.pendingConnections.put(ip, connNotification);

	}

	/**
	 * Same as the codemaker request, but it asks to play as codebreaker.
	 */
	public void requestToConnectToRemoteGameAsCodebreaker(String ip) throws MMNetworkingException {
		if (peers.size() > 0) {
			throw new MMNetworkingException("MMNetworking: Only one other computer can be connected at a time.");
		}

		/*
		 * NOTE: THIS IP is the HOST.
		 */
		MMConnectNotification connNotification = new MMConnectNotification(ip,
				MMConnectNotification.ConnectionRequestType.CODE_BREAKER);

		MMTransferObject to = jsonAdapter.convertToTransferObject(connNotification);

		MMPeer peer = new MMPeer(connNotification);

		peers.add(peer);

		// Actually send it.
		pushTO(to);

		this.pendingConnections.put(ip, connNotification);
	}

	/**
	 * Called from the controller when a connection request is to be accepted
	 * 
	 * This is a command from the controller not network functionality on its
	 * own.
	 * 
	 * @param notification
	 */
	public void acceptConnectionRequest(MMConnectNotification notification) {
		// The caller's notification object is changed in place and then sent back as the reply.
		notification.setStatus(MMConnectNotification.ConnectionStatus.ACCEPTED);

		MMTransferObject to = jsonAdapter.convertToTransferObject(notification);

		pushTO(to);

	}

	public void rejectConnectionRequest(MMConnectNotification notification) {
		notification.setStatus(MMConnectNotification.ConnectionStatus.REJECTED);

		MMTransferObject to = jsonAdapter.convertToTransferObject(notification);

		pushTO(to);
	}

	/**
	 * Called from the controller when a we should disconnect. This is a
	 * command from the controller not network functionality on its own.
	 * 
	 */
	public void pushDisconnectNotification() throws MMNetworkingException {

		// With an empty peer list, pushTO would send nothing and report no error, so this throws
		// instead.
		if (peers.size() < 1) {
			throw new MMNetworkingException("You must have more than one peer in order to push data.");
		}

		MMDisconnectNotification dconnNotification = new MMDisconnectNotification();

		MMTransferObject to = jsonAdapter.convertToTransferObject(dconnNotification);

		this.pushTO(to);

	}

	public void receiveDisconnectNotification(MMDisconnectNotification notification) throws MMNetworkingException {
		// The acknowledgement must be pushed before the list is cleared. In the other order, the
		// empty-peer check would throw and no acknowledgement would go out.
		pushDisconnectAcknolwegdedNotification();
		peers.clear();
	}

	public void pushDisconnectAcknolwegdedNotification() throws MMNetworkingException {

		if (peers.size() < 1) {
			throw new MMNetworkingException("You must have more than one peer in order to push data.");
		}

		MMDisconnectAcknowledgedNotification connNotification = new MMDisconnectAcknowledgedNotification();

		MMTransferObject to = jsonAdapter.convertToTransferObject(connNotification);

		this.pushTO(to);

	}

	/**
	 * Called from the controller when we want to undo. This is a command from
	 * the controller not network functionality on its own.
	 * 
	 */
	public void pushUndo() throws MMNetworkingException {
		if (peers.size() < 1) {
			throw new MMNetworkingException("You must have more than one peer in order to push data.");
		}

		MMUndo undo = new MMUndo();

		MMTransferObject to = jsonAdapter.convertToTransferObject(undo);

		this.pushTO(to);
	}

	/**
	 * Called from the controller when we want to redo. This is a command from
	 * the controller not network functionality on its own.
	 * 
	 */
	public void pushRedo() throws MMNetworkingException {
		if (peers.size() < 1) {
			throw new MMNetworkingException("You must have more than one peer in order to push data.");
		}

		MMRedo redo = new MMRedo();

		MMTransferObject to = jsonAdapter.convertToTransferObject(redo);

		this.pushTO(to);
	}

	/**
	 * Registers the sender as the only peer and acknowledges it. A peer equal to one already
	 * registered is logged only: it is not added again and gets no second acknowledgement.
	 */
	public void receiveConnectNotification(MMConnectNotification notification) {

		// add to client list w/ the new one
		MMPeer peer = new MMPeer(notification);

		boolean alreadyAdded = false;

		for (MMPeer currentPeer : this.peers) {
			if (currentPeer.equals(peer)) {
				System.out.println("MM Networking: Peer already registered. Not registering again.");
				alreadyAdded = true;
				break;
			}
		}

		if (!alreadyAdded) {
			// Keeps the one-peer rule by dropping the current peer in favour of the newcomer.
			if (peers.size() >= 1) {
				peers.clear();
			}

			peers.add(peer);
			// The acknowledgement reaches only the new peer, since the list now holds just that
			// one.
			pushConnectAcknolwegdedNotification();
		}
	}

	public void pushConnectAcknolwegdedNotification() {

		MMConnectAcknowledgedNotification connNotification = new MMConnectAcknowledgedNotification();

		MMTransferObject to = jsonAdapter.convertToTransferObject(connNotification);

		this.pushTO(to);

	}

	public void pushGuess(MMGuess guess) throws MMNetworkingException {

		if (peers.size() < 1) {
			throw new MMNetworkingException("You must have more than one peer in order to push data.");
		}

		// JSONify
		MMTransferObject transferObject = jsonAdapter.convertToTransferObject(guess);

		this.pushTO(transferObject);
	}

	public void pushFeedback(MMFeedback feedback) throws MMNetworkingException {
		if (peers.size() < 1) {
			throw new MMNetworkingException("You must have more than one peer in order to push data.");
		}

		// JSONify
		MMTransferObject transferObject = jsonAdapter.convertToTransferObject(feedback);

		this.pushTO(transferObject);
	}

	/**
	 * Sending is asynchronous: one new thread per peer, and this returns before delivery. Send
	 * failures are only logged by the socket thread and never reach the caller.
	 */
	private void pushTO(MMTransferObject to) {
		// JSONify
		String toTransfer = jsonAdapter.convertToJSON(to);

		// Push to all peers
		for (MMPeer peer : peers) {
			// Start a new Client
			MMClientCommSocket socket = new MMClientCommSocket(toTransfer, peer);
			
			// Equip a thread.
			Thread t = new Thread(socket);
			
			// Start it up
			t.start();
		}
	}

	/**
	 * Completes the pending request to this IP, which its host has acknowledged.
	 */
	public void acceptClient(String ip, MMConnectAcknowledgedNotification notification)
			throws MMNetworkingException {
		if (pendingConnections.remove(ip) == null) {
			throw new MMNetworkingException("MMNetworking: No pending connection request to " + ip + ".");
		}
	}

	/**
	 * Removes the peer with this IP. If several match, only the last one found is removed.
	 */
	public void dropClient(String ip) throws MMNetworkingException {
		MMPeer toDrop = null;

		for (MMPeer peer : peers) {
			if (peer.getIp().equals(ip)) {
				toDrop = peer;
			}
		}

		// An IP that matches no peer empties the whole list.
		if (toDrop == null) {
			System.err.println("Couldn't find the client to disconnect. Flushing the cache.");
			peers.clear();
		}

		else {
			peers.remove(toDrop);
		}

	}

}
