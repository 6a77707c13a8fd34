package lanvarex.exif.scenario;

/**
 * Specifies a state machine which is used to address states and its side effects.
 * This enables to control and customize state machine for example with multiple
 * cancel buttons and states whereby incompatible to others. If a state is not
 * compatible to others then this state can be switched only to other ones.
 * So we implement a runtime environment using scenarios in a runtime environment.
 * 
 * Example:
 * 
 * <pre>
 * class Example {
 * 
 *   private final IScenario scenario = new Scenario();
 *   private final IState   liLo      = new State(scenario, "LoginLogout");
 *   private final IState   pnRb      = new State(scenario, "PanelRadioBut");
 * 
 *   Example() {
 *     ... create and add parallel executed scenarios (layers)
 *     liLo.addOnEnterListener(() -> { 
 *       ... enable GUI stuff; purpose is changing think or swing widgets, etc.
 *     });
 *     liLo.addOnLeaveListener(() -> { 
 *       ... undo tasks of enter listeners
 *     });
 * 
 *     pnRb.addOnEnterListener(() -> { 
 *       ... GUI stuff
 *     });
 *     pnRb.addOnLeaveListener(() -> { 
 *       ... undo tasks of enter listeners
 *     });
 *   }
 *   
 *   prepare() {
 *     ... init stuff for example
 *     scenario.changeTo(liLo);
 *   }
 *   
 * }
 * </pre>
 */
public interface IStateMachine {

  /**
   * Add new state to this state machine and set current state. The state machine
   * only activates the first passed state. In this case the current state is not
   * defined before the first state was added. All added states will be locked
   * which state machine has been set for that state.
   * 
   * @param state state that can be added
   * 
   * @throws Exception if state machine already exists and is ready and lockable.
   */
  void add(IState state) throws Exception;

  /**
   * Defines transition from source state to target state. Source state must exist.
   * target state must be added. 
   * 
   * @param source source state 
   * @param target undo state which has to be activated when source state is deactivated
   * 
   * @return this state machine
   * 
   * @throws Exception if there are more than one undo states.
   */
  IStateMachine addTransition(IState source, IState target) throws Exception;

  /**
   * Change current state.
   * 
   * @param state state which is must be active
   * 
   * @throws Exception if state does not exist or state machine is not started.
   */
  void changeTo(IState state) throws Exception;

  /**
   * Returns reference to current, added state. If there was passed only one state
   * and there was not yet a change, then this state will returned, too. If there
   * was a change of current state, then the latest state is returned.
   * 
   * @return current state
   * 
   * @throws Exception if state machine is not started yet.
   */
  IState getCurrentState() throws Exception;

  /**
   * Returns true if state machine is locked and running. Before that only state
   * machine address can be retrieved. That is, states can be added, and a current
   * state can be set.
   *
   * @return true if state machine is locked.
   */
  boolean isStarted();

}
