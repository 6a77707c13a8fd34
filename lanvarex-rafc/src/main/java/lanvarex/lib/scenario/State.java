/*
 * A named state that may belong to one state machine and carries listeners run when its machine
 * enters or leaves it. A state made with only a name stays unbound until StateMachine.add sets its
 * machine. Equality and hashing use the machine and the name, which is how StateMachine and
 * Scenario find states in their lists and maps.
 */
package lanvarex.lib.scenario;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lanvarex.exif.misc.IListener;
import lanvarex.exif.scenario.IState;
import lanvarex.exif.scenario.IStateMachine;

public class State implements IState
{
	public State(IStateMachine machine, String name)
	{
		_machine = machine;
		_name = name;
	}
	
	/**
	 * Creates a state not bound to any machine.
	 * 
	 * @param name
	 */
	public State(String name)
	{
		_name = name;
	}
	
	@Override
	public void addOnEnterListener(IListener listener)
	{
		getOnEnterListenersArrayList().add(listener);
	}
	
	@Override
	public void addOnLeaveListener(IListener listener)
	{
		getOnLeaveListenersArrayList().add(listener);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		if (!(obj instanceof State))
		{
			return false;
		}
		State other = (State) obj;
		// A bound and an unbound state are never equal, even with the same name.
		if (getMachine() != null && other.getMachine() == null)
		{
			return false;
		}
		if (getMachine() == null && other.getMachine() != null)
		{
			return false;
		}
		if (getMachine() == null && other.getMachine() == null)
		{
			return getName().equals(other.getName());
		}
		// StateMachine does not override equals, so two of its states match only when bound to the
		// same machine object.
		return getMachine().equals(other.getMachine()) && getName().equals(other.getName());
	}
	
	@Override
	public String getName()
	{
		return _name;
	}
	
	@Override
	public List<IListener> getOnEnterListeners()
	{
		return getOnEnterListenersArrayList();
	}
	
	@Override
	public List<IListener> getOnLeaveListeners()
	{
		return getOnLeaveListenersArrayList();
	}
	
	@Override
	public IStateMachine getStateMachine()
	{
		return _machine;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 3;
		// For an unbound state Objects.hashCode(null) is 0, so the hash is 37 * (37 * 3 + 0) +
		// name hash, that is 4107 + name hash.
		hash = 37 * hash + Objects.hashCode(this._machine);
		hash = 37 * hash + Objects.hashCode(this._name);
		return hash;
	}
	
	IStateMachine getMachine()
	{
		return _machine;
	}
	
	void setMachine(IStateMachine machine)
	{
		// The machine takes part in equals and hashCode, so StateMachine.add sets it before
		// storing the state, and so before addTransition can use it as a key.
		_machine = machine;
	}
	
	private ArrayList<IListener> getOnEnterListenersArrayList()
	{
		if (_onEnterListeners == null)
		{
			_onEnterListeners = new ArrayList<>();
		}
		return _onEnterListeners;
	}
	
	private ArrayList<IListener> getOnLeaveListenersArrayList()
	{
		if (_onLeaveListeners == null)
		{
			_onLeaveListeners = new ArrayList<>();
		}
		return _onLeaveListeners;
	}
	
	private IStateMachine _machine = null;
	private final String _name;
	private ArrayList<IListener> _onEnterListeners = null;
	private ArrayList<IListener> _onLeaveListeners = null;
}
