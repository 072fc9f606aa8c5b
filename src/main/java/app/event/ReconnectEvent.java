package app.event;

/** Asks home to connect again (the connect-error screen's retry). */
public class ReconnectEvent {
}
