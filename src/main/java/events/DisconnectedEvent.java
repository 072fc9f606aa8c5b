package events;

/** Posted when a restored VPN connection drops. */
public class DisconnectedEvent {
}
