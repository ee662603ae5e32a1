package transferObjects.networking.exceptions;

/**
 * Thrown when received text is not a transfer object of a known type.
 */
public class MMBadTransferObjectException extends MMNetworkingException {
	public MMBadTransferObjectException(String error) {
		super(error);
	}
}
