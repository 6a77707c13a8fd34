package lanvarex.ptrac.gs;

/**
 * The filter of an action log query: the date range of the events.
 */
public class GsEventFilter extends GsDateRange {
}
