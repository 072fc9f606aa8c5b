/*
 * A one-field event; agreed is false until the poster sets it.
 */
package events;

/** Posted by the privacy screen: agreed is true when the user accepted. */
public class PrivacyEvent {
    public boolean agreed;
}
