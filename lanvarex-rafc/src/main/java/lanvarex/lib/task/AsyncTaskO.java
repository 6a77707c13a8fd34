/*
 * Runs doTask on a new thread started by exec and passes its result to the listener's success, or
 * the thrown Exception to failure. run is final, so subclasses provide only doTask.
 */
package lanvarex.lib.task;

import lanvarex.exif.misc.ITaskOListener;

public abstract class AsyncTaskO<O> extends AsyncTaskBase
{

    public AsyncTaskO(ITaskOListener<O> listener)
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
            O o = doTask();
            getTaskListener().success(o);
        }
        catch (Exception e)
        {
            getTaskListener().failure(e);
        }
    }

    protected abstract O doTask() throws Exception;

    private ITaskOListener<O> getTaskListener()
    {
        return _taskListener;
    }

    private final ITaskOListener<O> _taskListener;

}
