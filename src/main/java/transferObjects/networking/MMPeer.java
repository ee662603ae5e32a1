package transferObjects.networking;

/**
 * The other computer of a game, known by its IP.
 */
public class MMPeer {
	private String ip;

	public MMPeer(MMConnectNotification notification) {
		this.ip = notification.getIp();
	}

	public String getIp() {
		return ip;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MMPeer && ip.equals(((MMPeer) other).ip);
	}

	@Override
	public int hashCode() {
		return ip.hashCode();
	}
}
