/*
 * Single mutable static string recording how the member page was opened; it starts empty.
 */
package member.card.sdk.web;

/**
 * How the current member page was opened (its "whichopen" marker, e.g. AirportVip); empty when
 * none is set.
 */
public class WebConfig {
    public static String whichOpen = "";
}
