/*
 * Empty class with no members or tests.
 */
package networking;

public class TestDriver {
}
