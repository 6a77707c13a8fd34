/*
 * Runs doTask on a new thread started by exec. It calls the listener's success when doTask
 * returns, or failure with the Exception it threw. run is final, so subclasses supply only doTask.
 */
package lanvarex.lib.task;

import lanvarex.exif.misc.ITaskListener;

public abstract class AsyncTask extends AsyncTaskBase
{

    public AsyncTask(ITaskListener listener)
    {
        _taskListener = listener;
    }

    public final void exec()
    {
        execInAThread();
    }

    @Override
    public final void run()
    {
        try
        {
            doTask();
            getTaskListener().success();
        }
        catch (Exception e)
        {
            getTaskListener().failure(e);
        }
    }

    protected abstract void doTask() throws Exception;

    private ITaskListener getTaskListener()
    {
        return _taskListener;
    }

    private final ITaskListener _taskListener;

}
