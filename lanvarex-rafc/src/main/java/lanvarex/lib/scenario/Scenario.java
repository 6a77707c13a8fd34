/*
 * Coordinates several state machines so that entering a state can force other machines out of
 * states registered as incompatible with it. Each incompatibility maps a pair of states on
 * different machines to a fallback state on the second state's machine. changeTo applies the
 * needed fallbacks to the other started machines first and moves the target machine last.
 */
package lanvarex.lib.scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lanvarex.exif.scenario.IScenario;
import lanvarex.exif.scenario.IState;
import lanvarex.exif.scenario.IStateMachine;
import lanvarex.lib.misc.Pair;

public class Scenario implements IScenario
{
	@Override
	public void add(IStateMachine stateMachine) throws Exception
	{
		getStateMachinesArrayList().add(stateMachine);
	}
	
	@Override
	public void addIncompatibleStates(IState s1, IState s2, IState fallBackState) throws Exception
	{
		// Check if both states refer the same stateMachine
		if (s1.getStateMachine().equals(s2.getStateMachine()))
		{
			throw new Exception("Incompatibles states must be for different machines.");
		}
		if (!s2.getStateMachine().equals(fallBackState.getStateMachine()))
		{
			throw new Exception("Fallback state '" + fallBackState + "' must be for same machine than state '" + s2 + "'.");
		}
		// The key is built in the order changeTo looks it up: the state being entered first, the
		// other machine's current state second.
		Pair pair = new Pair<IState, IState>(s1, s2);
		if (getIncompatibilitiesHashMap().containsKey(pair))
		{
			throw new Exception("Incompatibility pair '" + pair + "' already added.");
		}
		getIncompatibilitiesHashMap().put(pair, fallBackState);
	}
	
	@Override
	public void changeTo(IState s) throws Exception
	{
		for (IStateMachine m : getStateMachinesArrayList())
		{
			// Check incompatibilities with this and other machines.
			if (!m.equals(s.getStateMachine()) && m.isStarted())
			{
				Pair pair = new Pair<IState, IState>(s, m.getCurrentState());
				if (getIncompatibilitiesHashMap().containsKey(pair))
				{
					// The fallback goes through this same method, so its own incompatibilities are
					// checked too; with addIncompatibleStates(a2, b1, b2), changeTo(a2) while B is
					// in b1 first moves B to b2, a transition B must allow, then moves A to a2.
					changeTo(getIncompatibilitiesHashMap().get(pair));
				}
			}
		}
		s.getStateMachine().changeTo(s);
	}
	
	@Override
	public List<IStateMachine> getStateMachines()
	{
		return getStateMachinesArrayList();
	}
	
	private HashMap<Pair<IState, IState>, IState> getIncompatibilitiesHashMap()
	{
		if (_incompatibilities == null)
		{
			_incompatibilities = new HashMap<Pair<IState, IState>, IState>();
		}
		return _incompatibilities;
	}
	
	private ArrayList<IStateMachine> getStateMachinesArrayList()
	{
		if (_stateMachines == null)
		{
			_stateMachines = new ArrayList<IStateMachine>();
		}
		return _stateMachines;
	}
	
	private ArrayList<IStateMachine> _stateMachines = null;
	private HashMap<Pair<IState, IState>, IState> _incompatibilities = null;
}
