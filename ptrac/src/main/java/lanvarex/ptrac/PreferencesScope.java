package lanvarex.ptrac;

/**
 * Marker class: its package selects the user preferences node of the application.
 */
public final class PreferencesScope {
}
