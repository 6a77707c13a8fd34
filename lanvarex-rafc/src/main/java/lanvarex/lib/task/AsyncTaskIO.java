/*
 * Runs doTask on a new thread to turn an input into an output. It then passes the input and the
 * output to the listener's success, or the input and the Exception to failure. exec stores the
 * input in a field that run reads on the new thread.
 */
package lanvarex.lib.task;

import lanvarex.exif.misc.ITaskIOListener;

public abstract class AsyncTaskIO<I, O> extends AsyncTaskBase
{

    public AsyncTaskIO(ITaskIOListener<I, O> listener)
    {
        _taskListener = listener;
    }

    public final void exec(I input)
    {
        _input = input;
        execInAThread();
    }

    @Override
    public final void run()
    {
        try
        {
            O o = doTask(getInput());
            getTaskListener().success(getInput(), o);
        }
        catch (Exception e)
        {
            getTaskListener().failure(getInput(), e);
        }
    }

    protected abstract O doTask(I i) throws Exception;

    private I getInput()
    {
        return _input;
    }

    private ITaskIOListener<I, O> getTaskListener()
    {
        return _taskListener;
    }

    private final ITaskIOListener<I, O> _taskListener;

    private I _input;

}
