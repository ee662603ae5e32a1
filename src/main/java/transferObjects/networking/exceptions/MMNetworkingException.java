/*
 * Checked exception whose getError builds a fixed message, adding the constructor's text when one
 * was given.
 */
package transferObjects.networking.exceptions;

public class MMNetworkingException extends Exception {
	String extraData;
	public MMNetworkingException() {
		super();
		this.extraData = null;
	}
	
	public MMNetworkingException(String error) {
		super(error);
		this.extraData = error;
	}
	
	/**
	 * For example, new MMNetworkingException("timeout").getError() returns the fixed sentence
	 * followed by " The error was: timeout".
	 */
	public String getError() {
		String toReturn = "The network information cannot be processed.";
		if (this.extraData != null) {
			toReturn += " The error was: " + this.extraData;
		}
		return toReturn;
	}
}
