package app.util.event;

/**
 * Marks an object registered on the event bus.
 */
public interface BusListener {
}
