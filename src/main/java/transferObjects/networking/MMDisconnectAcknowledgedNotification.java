/*
 * Empty class naming a disconnect acknowledgement; it holds no fields.
 */
package transferObjects.networking;

public class MMDisconnectAcknowledgedNotification {

}
