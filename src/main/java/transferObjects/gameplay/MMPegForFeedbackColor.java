/*
 * Two colours a feedback peg can take.
 */
package transferObjects.gameplay;

public enum MMPegForFeedbackColor {
    FEEDBACK_WHITE,
    FEEDBACK_BLACK
}
