package lanvarex.lib.misc;

import java.util.TimerTask;

/**
 * A tuned Timer class.
 * <p>
 * A new java.util.Timer instance is created every time the timer is rescheduled.
 */
public class Timer {
	/**
	 * Constructor.
	 *
	 * @param name Name of the Timer.
	 */
	public Timer(String name) {
	  _name = name;
  }

	/**
	 * Cancels the timer.
	 */
	public void cancel() {
		if (_timer != null) {
			// A cancelled java.util.Timer cannot be reused, so a new one is created on each
			// reschedule.
			_timer.cancel();
	    _timer = null;
		}
	}

	/**
	 * Reschedules the timer.
	 */
	public void reschedule() {
		cancel();

		if (_action != null) {
	    // A null action only cancels, and leaves no timer running.
	    _timer = new java.util.Timer("Timer: " + _name);

      TimerTask task = new TimerTask() {
	      @Override
	      public void run() {
	        // Runs on the java.util.Timer thread, not on the caller's thread.
	        _action.executeAction();
	      }
	    };

			if (_repeat) {
				// Fixed rate uses the delay both for the first run and as the period between runs.
				_timer.scheduleAtFixedRate(task, _delay, _delay);
			} else {
				_timer.schedule(task, _delay);
			}
		}
	}

	/**
	 * Schedules an action on the timer.
	 *
	 * @param action The TimerActionListener to execute.
	 * @param delay Delay to execute, should be non-negative.
	 * @param periodic True if the action should be repeated.
	 */
	public void schedule(TimerActionListener action, long delay, boolean periodic) {
		if (delay < 0) {
			throw new Error("Negative delay argument.");
		}

		_action = action;
		_delay = delay;
		_repeat = periodic;

		reschedule();
	}

	private TimerActionListener _action = null;
	private long _delay = 0;
	private String _name;
	private boolean _repeat = false;
	private java.util.Timer _timer = null;
}
