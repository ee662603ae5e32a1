/*
 * Tests that the JSON adapter can round-trip a guess and a feedback. The first test stays in
 * memory, going object to transfer object and back. The other two go through a full JSON string
 * and rebuild the transfer object from it before decoding the payload. Each test compares the
 * colour lists of the original and the decoded object.
 */
package networking;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import transferObjects.MMJSONAdapter;
import transferObjects.gameplay.MMFeedback;
import transferObjects.gameplay.MMGuess;
import transferObjects.gameplay.MMPegForFeedbackColor;
import transferObjects.gameplay.MMPegForGuessColor;
import transferObjects.networking.MMTransferObject;

/**
 * 
 * Tests that game model objects are converted to and from transfer objects
 * correctly by the JSON adapter.
 *
 */
public class TestTO {

	/**
	 * setUp makes a new adapter before each test, so tests share no adapter state.
	 */
	private MMJSONAdapter jsonAdapter;

	@Before
	public void setUp() throws Exception {
		this.jsonAdapter = new MMJSONAdapter();
	}

	@After
	public void tearDown() throws Exception {

	}

	/**
	 * Same fixed guess as the console uses: blue, red, green, yellow.
	 */
	public MMGuess getDefaultGuess() {
		ArrayList<MMPegForGuessColor> guessList = new ArrayList<MMPegForGuessColor>();
		guessList.add(MMPegForGuessColor.GUESS_BLUE);
		guessList.add(MMPegForGuessColor.GUESS_RED);
		guessList.add(MMPegForGuessColor.GUESS_GREEN);
		guessList.add(MMPegForGuessColor.GUESS_YELLOW);
		MMGuess guess = new MMGuess(guessList);
		return guess;
	}

	/**
	 * Same fixed feedback as the console uses: two black, one white.
	 */
	public MMFeedback getDefaultFeedback() {
		ArrayList<MMPegForFeedbackColor> feedbackList = new ArrayList<MMPegForFeedbackColor>();
		feedbackList.add(MMPegForFeedbackColor.FEEDBACK_BLACK);
		feedbackList.add(MMPegForFeedbackColor.FEEDBACK_BLACK);
		feedbackList.add(MMPegForFeedbackColor.FEEDBACK_WHITE);
		MMFeedback feedback = new MMFeedback(feedbackList);
		return feedback;
	}

	@Test
	public void testTOBackAndForth() {

		// Test GUESS first...
		MMGuess guess = getDefaultGuess();
		MMTransferObject to = jsonAdapter.convertToTransferObject(guess);
		// The cast depends on the adapter rebuilding an MMGuess from a transfer object made from
		// one. Any other type would throw ClassCastException here.
		MMGuess guess2 = (MMGuess) jsonAdapter.convertFromTransferObject(to);

		// Prints the payload for inspection only; no assertion is made on it.
		System.out.println(to.getData());
		
		// Verify the objects are the same.
		Assert.assertEquals(guess.getColors(), guess2.getColors());

	}

	@Test
	public void testGuessSerialization() throws Exception {
		MMGuess guess = getDefaultGuess();
		String json = jsonAdapter.convertToJSON(jsonAdapter.convertToTransferObject(guess));

		MMTransferObject to = jsonAdapter.buildTransferObjectFromJSON(json);
		// getName gives the fully qualified name, so the recorded class name must include the
		// package, e.g. transferObjects.gameplay.MMGuess.
		Assert.assertEquals(MMGuess.class.getName(), to.getClassName());
		// Passing the class lets fromJSON return a typed MMGuess without a cast.
		MMGuess guess2 = jsonAdapter.fromJSON(to.getData(), MMGuess.class);

		Assert.assertEquals(guess.getColors(), guess2.getColors());
	}

	@Test
	public void testGuessResponseSerialization() throws Exception {
		MMFeedback feedback = getDefaultFeedback();
		String json = jsonAdapter.convertToJSON(jsonAdapter.convertToTransferObject(feedback));

		MMTransferObject to = jsonAdapter.buildTransferObjectFromJSON(json);
		// Unlike the guess test, this one does not check the recorded class name before decoding
		// the payload.
		MMFeedback feedback2 = jsonAdapter.fromJSON(to.getData(), MMFeedback.class);

		Assert.assertEquals(feedback.getColors(), feedback2.getColors());
	}

}
