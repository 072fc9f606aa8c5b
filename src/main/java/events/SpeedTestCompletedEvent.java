package events;

/** Posted when a server ping test has finished. */
public class SpeedTestCompletedEvent {
}
