/*
 * Mutable pairing of a file with a text label; both fields start null.
 */
package app.storage;

import java.io.File;

public class FileRecord {
	public File file;
	public String label;
}
