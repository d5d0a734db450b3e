package evneria.ds04;

import java.io.IOException;

/**
 * Starts an external job process.
 */
public interface JobLauncher {
	/**
	 * Throws IOException when the process cannot be started.
	 */
	public Process start(Object arg) throws IOException;
}
