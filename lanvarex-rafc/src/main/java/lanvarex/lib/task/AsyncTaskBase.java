/*
 * Starts a new thread that runs this object's run on each execInAThread call.
 */
package lanvarex.lib.task;

public abstract class AsyncTaskBase implements Runnable
{

    protected final void execInAThread()
    {
        new Thread(this).start();
    }

}
