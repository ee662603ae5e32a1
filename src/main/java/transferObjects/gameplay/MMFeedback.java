package transferObjects.gameplay;

import java.util.ArrayList;

/**
 * The codemaker's response to a guess: the feedback pegs in order.
 */
public class MMFeedback {
	private ArrayList<MMPegForFeedbackColor> colors;

	public MMFeedback(ArrayList<MMPegForFeedbackColor> colors) {
		this.colors = colors;
	}

	public ArrayList<MMPegForFeedbackColor> getColors() {
		return colors;
	}
}
