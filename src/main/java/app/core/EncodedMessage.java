package app.core;

/** The message type the *LevelEncoder descriptors are registered for. */
public final class EncodedMessage {
}
