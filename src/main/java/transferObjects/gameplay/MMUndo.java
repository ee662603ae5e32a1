/*
 * Empty class; MMGameServer acts on its name alone, as an undo.
 */
package transferObjects.gameplay;

public class MMUndo {

}
