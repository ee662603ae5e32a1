/*
 * Empty class; MMGameServer acts on its name alone, as a redo.
 */
package transferObjects.gameplay;

public class MMRedo {

}
