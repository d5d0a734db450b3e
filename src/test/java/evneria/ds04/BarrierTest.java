package evneria.ds04;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The two-party barrier the start syncs the splash window with, and registerPlugin the main
 * thread.
 */
public class BarrierTest {
	@Test
	void secondPartyReleasesTheFirstAndATimeoutEndsTheWait() throws Exception {
		// the first party waits until the second comes
		Barrier b = new Barrier(2, 0);
		Thread first = new Thread(() -> {
			try {
				b.sync();
			} catch (InterruptedException e) { }
		});
		first.start();
		first.join(500);
		assertTrue(first.isAlive(), "a timeout of 0 waits without limit");
		long t = System.currentTimeMillis();
		b.sync();
		first.join(5000);
		assertFalse(first.isAlive());
		// the count is not reset: a later party only notifies
		b.sync();
		assertTrue(System.currentTimeMillis() - t < 2000);

		// with no second party, the wait ends after the timeout
		t = System.currentTimeMillis();
		new Barrier(2, 300).sync();
		long waited = System.currentTimeMillis() - t;
		// A small margin below 300 allows for timer granularity.
		assertTrue(waited >= 290 && waited < 3000, "waited " + waited);
	}
}
