package app.ads2;

/**
 * A mutable counter pair that starts at zero attempts with a limit of two.
 */
public class RetryState {
    public int attemptCount = 0;
    public int maxAttempts = 2;
    public int styleType = 0;
}
