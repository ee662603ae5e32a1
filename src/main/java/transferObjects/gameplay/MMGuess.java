package transferObjects.gameplay;

import java.util.ArrayList;

/**
 * A codebreaker's guess: the guess pegs in order.
 */
public class MMGuess {
	private ArrayList<MMPegForGuessColor> colors;

	public MMGuess(ArrayList<MMPegForGuessColor> colors) {
		this.colors = colors;
	}

	public ArrayList<MMPegForGuessColor> getColors() {
		return colors;
	}
}
