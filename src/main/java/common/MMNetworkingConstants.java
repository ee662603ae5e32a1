package common;

/**
 * Central storage location for ALL of the networking constants.
 * 
 */
public class MMNetworkingConstants {

	/**
	 * The port that MM games uses.
	 */
	public static final int MM_PORT = 1518;

	/**
	 * Whether or not to print network debugging messages in the terminal.
	 * 
	 * <strong>TRUE</strong> enables network debugging messages.
	 * 
	 */
	public static final boolean MM_NETWORK_DEBUG_MODE = true;

	/**
	 * The maximum number of connections from the server. Since only two
	 * computers can connect to each other at any given time, this number is 0.
	 */
	public static final int MM_MAX_NUM_CONNECTIONS = 0;

}
