/*
 * Six colours available for guess pegs.
 */
package transferObjects.gameplay;

public enum MMPegForGuessColor {
    GUESS_RED,
    GUESS_GREEN,
    GUESS_BLUE,
    GUESS_YELLOW,
    GUESS_WHITE,
    GUESS_BLACK
}
