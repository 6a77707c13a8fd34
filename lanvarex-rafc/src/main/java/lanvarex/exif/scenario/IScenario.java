package lanvarex.exif.scenario;

import java.util.List;

/**
 * A pool of state machines that can take state changes; incompatible states keep each other from
 * being declared active at the same time.
 */
public interface IScenario {

  /**
   * Add new state machine to pool of state machines.
   * 
   * @param stateMachine new state machine
   * 
   * @throws Exception - Object already exists.
   */
  void add(IStateMachine stateMachine) throws Exception;
  
  /**
   * Add states which must be not instantly declared together. For example: A user may
   * login and logout at the same time. Logout inactivates login and vice versa. A radio
   * button show/hide a panel. For whatever reason, the panel and radio button may have
   * the same declaration. Only one of this states is valid. Add all incompatible states.
   * 
   * @param state1 first incompatible state
   * @param state2 second incompatible state
   * @param state3 third incompatible state
   * 
   * @throws Exception if state does not exist.
   */
  void addIncompatibleStates(IState state1, IState state2, IState state3) throws Exception;

  /**
   * Change to given state.
   * 
   * @param state state which is activated
   * 
   * @throws Exception if state does not exist.
   */
  void changeTo(IState state) throws Exception;

  /**
   * Returns pool of state machines which has been added.
   * 
   * @return all added state machines
   */
  List<IStateMachine> getStateMachines();

}
