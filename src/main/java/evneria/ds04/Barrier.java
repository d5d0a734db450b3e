/*
 * Holds callers of sync until the last of numThreads arrives and wakes the others; each waiter
 * gives up after timeout milliseconds.
 */
package evneria.ds04;

public class Barrier
{
    private int curThreads;
    private long timeout;
    public Barrier(int numThreads, long timeout)
    {
        // With numThreads 3 the counter starts at 2: the first two calls wait and the third calls
        // notifyAll.
        this.curThreads = numThreads - 1;
        this.timeout = timeout;
    }

    public synchronized void sync() throws InterruptedException
    {
        if (curThreads > 0)
        {
            --curThreads;
            wait(timeout);
        }
        else
        {
            notifyAll();
        }
    }
}
