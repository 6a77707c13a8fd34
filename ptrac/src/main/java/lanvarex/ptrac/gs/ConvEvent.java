package lanvarex.ptrac.gs;

import java.util.List;

import lanvarex.ptrac.exif.IEvent;

/**
 * Container for all event conversion methods.
 *
 */
public class ConvEvent {

  /**
   * Converts the internal event ({@link IEvent} into the GIP stub event
   * ({@link GsEvent}).
   * 
   * @param e
   *          A single event to convert.
   * @return Converted event.
   */
  public static GsEvent toGsEvent(IEvent e) {
    GsEvent ge = new GsEvent();
    // The action travels as its toString() form, and a null action throws NullPointerException
    // here.
    ge.setAction(e.getAction().toString());
    ge.setMessage(e.getMessage());
    ge.setTimestamp(e.getTimestamp());
    ge.setUser(e.getUser());
    return ge;
  }
  
  /**
   * Converts a list of events ({@link IEvent}) into an array of the GIP stub
   * event ({@link GsEvent}).
   * 
   * @param events
   *          A list of events to convert.
   * @return Converted array of events.
   */
  public static GsEvent[] toGsEventVector(List<IEvent> events) {
    // An empty list gives an empty array, never null; a null list throws.
    GsEvent[] vec = new GsEvent[events.size()];
    // Indexed get() keeps order, so vec[i] always matches events.get(i).
    for (int i = 0, max = events.size(); i < max; i++) {
      vec[i] = toGsEvent(events.get(i));
    }
    return vec;
  }
}
