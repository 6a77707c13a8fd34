/*
 * Runs doTask with an input on a new thread and reports back to the listener with the same input:
 * success when doTask returns, or failure together with the Exception. exec stores the input in a
 * field before it starts the thread, and run reads it there.
 */
package lanvarex.lib.task;

import lanvarex.exif.misc.ITaskIListener;

public abstract class AsyncTaskI<I> extends AsyncTaskBase 
{

    public AsyncTaskI(ITaskIListener<I> listener)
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
            doTask(getInput());
            getTaskListener().success(getInput());
        }
        catch (Exception e)
        {
            getTaskListener().failure(getInput(), e);
        }
    }

    protected abstract void doTask(I i) throws Exception;

    private I getInput()
    {
        return _input;
    }

    private ITaskIListener<I> getTaskListener()
    {
        return _taskListener;
    }

    private final ITaskIListener<I> _taskListener;

    private I _input;

}
