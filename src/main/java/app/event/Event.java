package app.event;

/** An event to be sent; PayloadEvent is the one with a payload. */
public abstract class Event {
}
