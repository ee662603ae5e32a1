/*
 * Empty class, decoded from an acknowledgement message and passed to listeners.
 */
package transferObjects.networking;

public class MMConnectAcknowledgedNotification {

}
