package transferObjects.networking;

/**
 * A request to join a remote game in a role, sent back with a status when the
 * request is answered.
 */
public class MMConnectNotification {

	public enum ConnectionRequestType {
		CODE_MAKER, CODE_BREAKER
	}

	public enum ConnectionStatus {
		ACCEPTED, REJECTED
	}

	private String ip;
	private ConnectionRequestType type;
	private ConnectionStatus status;

	public MMConnectNotification(String ip, ConnectionRequestType type) {
		this.ip = ip;
		this.type = type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setStatus(ConnectionStatus status) {
		this.status = status;
	}
}
