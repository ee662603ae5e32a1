package transferObjects.networking;

/**
 * What travels between peers: the class name of the sent object and that
 * object as JSON data.
 */
public class MMTransferObject {
	private String className;
	private String data;

	public MMTransferObject(String className, String data) {
		this.className = className;
		this.data = data;
	}

	public String getClassName() {
		return className;
	}

	public String getData() {
		return data;
	}
}
