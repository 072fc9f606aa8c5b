package app.event;

/** Posted when the user picked another server. */
public class AppsInfoRequest {
}
