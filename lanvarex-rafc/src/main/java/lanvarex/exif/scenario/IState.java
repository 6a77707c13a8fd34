package lanvarex.exif.scenario;

import java.util.List;

import lanvarex.exif.misc.IListener;

/**
 * Specifies a state which is handle by state machine. This state cares itself
 * about its side effects. All components (graphic components, values, etc.)
 * should be changed in state. If a state is not compatible to others then this
 * state can be switched only to other ones. This enables to customize state
 * machine for example with multiple cancel buttons.
 */
public interface IState {

  /**
   * Add a listener which is called when state is activated. Note, all
   * listeners will be invoked on main (UI) thread.
   * 
   * @param ltn listener which is invoked when state is activated
   */
  void addOnEnterListener(IListener ltn);

  /**
   * Add a listener which is called when this current state is left. Note, all
   * listeners will be invoked on main (UI) thread.
   * 
   * @param ltn listener which is invoked when state is left
   */
  void addOnLeaveListener(IListener ltn);

  /**
   * Returns the listeners registered through addOnEnterListener, which are run when this state
   * becomes active.
   */
  List<IListener> getOnEnterListeners();

  /**
   * Returns the listeners registered through addOnLeaveListener, which are run when this state is
   * left.
   */
  List<IListener> getOnLeaveListeners();

  /**
   * Returns name of state.
   *
   * @return string which represents valid description of this state machine
   */
  String getName();

  /**
   * Returns state machine which holds current state. This object has been
   * locked due adding or creating this state to/in state machine.
   *
   * @return state machine which holds current state
   */
  IStateMachine getStateMachine();

}
