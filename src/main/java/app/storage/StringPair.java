/*
 * Mutable pair of two strings, both null until assigned.
 */
package app.storage;

public class StringPair {
	public String first;
	public String second;
}
