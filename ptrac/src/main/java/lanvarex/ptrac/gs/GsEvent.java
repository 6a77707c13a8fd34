package lanvarex.ptrac.gs;

import lanvarex.lib.misc.ObjectId;
import lanvarex.lib.misc.Timestamp;

/**
 * The GIP stub of an event.
 *
 */
public class GsEvent {
  /**
   * Action is held as text, the toString() of the internal event action.
   */
  private String _action;
  private String _message;
  private Timestamp _timestamp;
  /**
   * Holds the user's object id, not the userId login name.
   */
  private ObjectId _user;

  /**
   * Gets event action for this event.
   * 
   * @return Event action.
   */
  public String getAction() {
    return _action;
  }

  /**
   * Gets event message for this event.
   * 
   * @return Event message.
   */
  public String getMessage() {
    return _message;
  }

  /**
   * Gets timestamp for this event.
   * 
   * @return Timestamp.
   */
  public Timestamp getTimestamp() {
    return _timestamp;
  }

  /**
   * Gets user ID for this event.
   * 
   * @return User oid.
   */
  public ObjectId getUser() {
    return _user;
  }

  /**
   * Sets event action for this event.
   * 
   * @param s
   *          Event action.
   */
  public void setAction(String s) {
    _action = s;
  }

  /**
   * Sets event message for this event.
   * 
   * @param s
   *          Event message.
   */
  public void setMessage(String s) {
    _message = s;
  }

  /**
   * Sets timestamp for this event.
   * 
   * @param t
   *          Timestamp.
   */
  public void setTimestamp(Timestamp t) {
    _timestamp = t;
  }

  /**
   * Sets user id for this event.
   * 
   * @param id
   *          User oid.
   */
  public void setUser(ObjectId id) {
    // Stored as given, so null clears the user.
    _user = id;
  }
}
