/*
 * Empty class, decoded from a disconnect message and passed to listeners.
 */
package transferObjects.networking;

public class MMDisconnectNotification {

}
