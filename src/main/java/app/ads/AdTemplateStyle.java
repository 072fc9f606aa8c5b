/*
 * Mutable style holder; each new instance starts at attempt 0, button status 2 and style type 0.
 */
package app.ads;

/**
 * The styles a native ad template is given: the ad's button status (2 unless set) and the style type.
 */
public class AdTemplateStyle {
    public int attemptCount = 0;
    public int buttonStatus = 2;
    public int styleType = 0;
}
