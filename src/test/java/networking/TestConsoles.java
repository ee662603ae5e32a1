/*
 * Runs each console as its own JVM with this test's Java binary and classpath, types lines into
 * its standard input, and polls everything it prints for expected text. A daemon reader thread
 * copies the child's merged output into a shared buffer, which assertPrinted polls. The server
 * test drives the console from an in-process client, while the client test only types commands and
 * ends with "done", expecting the program to exit; tearDown kills the process after every test
 * either way.
 */
package networking;

import client.MMGameClient;

import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

/**
 * The two consoles, each started as its own program as a user starts it.
 */
public class TestConsoles {

	private Process console;
	/**
	 * StringBuffer is synchronized, so the reader thread can append while the test thread calls
	 * indexOf on it.
	 */
	private StringBuffer printed = new StringBuffer();

	private void start(String mainClass) throws IOException {
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), mainClass);
		// Error output is merged into standard output, so error lines can be matched too and one
		// reader drains both.
		console = builder.redirectErrorStream(true).start();
		final InputStream in = console.getInputStream();
		Thread reader = new Thread(() -> {
			try {
				// Each byte is cast to a char on its own, which keeps ASCII text intact; the loop
				// ends when the process's output closes and read returns -1.
				for (int c; (c = in.read()) != -1;) {
					printed.append((char) c);
				}
			} catch (IOException e) {
			}
		});
		// As a daemon, a reader still blocked in read cannot keep the test JVM from exiting.
		reader.setDaemon(true);
		reader.start();
	}

	private void assertPrinted(String text) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, before the assertion reports the
		// whole output seen so far.
		for (int i = 0; i < 200 && printed.indexOf(text) < 0; i++) {
			Thread.sleep(50);
		}
		Assert.assertTrue("\"" + text + "\" in:\n" + printed, printed.indexOf(text) >= 0);
	}

	private void type(String line) throws IOException {
		OutputStream out = console.getOutputStream();
		// The newline ends the line the console reads; without flush the bytes can sit in the
		// process stream's buffer and never reach it.
		out.write((line + "\n").getBytes());
		out.flush();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Waiting after destroy makes sure the child has ended before the next test starts its own
		// process.
		console.destroy();
		console.waitFor();
	}

	@Test
	public void testServerConsole() throws Exception {
		start("networking.ServerConsole");
		assertPrinted("Server started.");

		MMGameClient player = new MMGameClient();
		player.requestToConnectToRemoteGameAsCodebreaker("127.0.0.1");
		assertPrinted("Connection req received.");
		player.pushGuess(ClientConsole.getDefaultGuess());
		assertPrinted("Guess received. Details: [GUESS_BLUE, GUESS_RED, GUESS_GREEN, GUESS_YELLOW]");
		player.pushDisconnectNotification();
		assertPrinted("Connection disc received.");
	}

	@Test
	public void testClientConsoleTalksToItsOwnServer() throws Exception {
		start("networking.ClientConsole");
		type("127.0.0.1");
		assertPrinted("Connection req received.");
		type("guess");
		assertPrinted("Guess received. Details: [GUESS_BLUE, GUESS_RED, GUESS_GREEN, GUESS_YELLOW]");
		type("feedback");
		assertPrinted("Feedback received. Details: [FEEDBACK_BLACK, FEEDBACK_BLACK, FEEDBACK_WHITE]");
		type("undo");
		assertPrinted("Undo received.");
		type("redo");
		assertPrinted("Redo received.");
		type("wrong");
		assertPrinted("Unknown command");
		type("done");
		assertPrinted("Client is done. Killing server.");
		// The timed waitFor returns false if the process is still alive after ten seconds.
		Assert.assertTrue("the program ends", console.waitFor(10, TimeUnit.SECONDS));
	}
}
