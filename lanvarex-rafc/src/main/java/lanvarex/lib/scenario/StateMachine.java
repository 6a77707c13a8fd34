/*
 * Tracks the current state of one machine and allows changes only along transitions registered
 * between its own states. Transitions are held in a map from each origin to its destinations, and
 * the current state is null until the first change. changeTo runs the old state's leave listeners,
 * switches the current state, then runs the new state's enter listeners.
 */
package lanvarex.lib.scenario;

import java.util.ArrayList;
import java.util.HashMap;

import lanvarex.exif.misc.IListener;
import lanvarex.exif.scenario.IState;
import lanvarex.exif.scenario.IStateMachine;

public class StateMachine implements IStateMachine
{
	@Override
	public void add(IState state) throws Exception
	{
		// A state made without a machine is bound to the machine it is added to.
		if (state instanceof State && ((State) state).getMachine() == null)
		{
			((State) state).setMachine(this);
		}
		// The check uses State.equals, so a second state with the same name on this machine is
		// rejected.
		if (getStatesArrayList().contains(state))
		{
			throw new Exception("State '" + state.getName() + "' already exists in machine.");
		}
		getStatesArrayList().add(state);
	}
	
	@Override
	public IStateMachine addTransition(IState from, IState to) throws Exception
	{
		if (!getStatesArrayList().contains(from))
		{
			throw new Exception("State '" + from.getName() + "' does not exist in machine.");
		}
		if (!getStatesArrayList().contains(to))
		{
			throw new Exception("State '" + to.getName() + "' does not exist in machine.");
		}
		if (from.equals(to))
		{
			throw new Exception("Origin '" + from.getName() + "' and destination '" + to.getName() + "' states are the same");
		}
		getDestinationsArrayList(from).add(to);
		return this;
	}
	
	@Override
	public void changeTo(IState to) throws Exception
	{
		// With no current state, the first change enters the given state directly, with no
		// transition check and no leave listeners.
		if (_currState != null)
		{
			if (_currState.equals(to))
			{
				// Changing to the current state does nothing and runs no listeners.
				return;
			}
			if (!getDestinationsArrayList(_currState).contains(to))
			{
				throw new Exception("State '" + _currState.getName() + "' does not allow change to '" + to.getName() + "'.");
			}
			// Leave listeners run while the old state is still current.
			for (IListener l : _currState.getOnLeaveListeners())
			{
				l.notifyPerformed();
			}
		}
		_currState = to;
		for (IListener l : _currState.getOnEnterListeners())
		{
			l.notifyPerformed();
		}
	}
	
	@Override
	public IState getCurrentState() throws Exception
	{
		if (!isStarted())
		{
			throw new Exception("The state machine has not been started yet.");
		}
		return _currState;
	}
	
	@Override
	public boolean isStarted()
	{
		return _currState != null;
	}
	
	private ArrayList<IState> getDestinationsArrayList(IState state)
	{
		// A missing origin gets an empty list, so querying a state without transitions also adds
		// it to the map.
		if (!getTransitionsHashMap().containsKey(state))
		{
			ArrayList<IState> dest = new ArrayList<>();
			getTransitionsHashMap().put(state, dest);
		}
		return getTransitionsHashMap().get(state);
	}
	
	private ArrayList<IState> getStatesArrayList()
	{
		if (_states == null)
		{
			_states = new ArrayList<>();
		}
		return _states;
	}
	
	private HashMap<IState, ArrayList<IState>> getTransitionsHashMap()
	{
		if (_transitions == null)
		{
			_transitions = new HashMap<>();
		}
		return _transitions;
	}
	
	private IState _currState = null;
	private ArrayList<IState> _states = null;
	private HashMap<IState, ArrayList<IState>> _transitions = null;
}
