package events;

/** Asks the open screens that subscribe to it to close. */
public class FinishEvent {
}
