package app.platform;

/**
 * The host side of content sensitivity: it calls the handler that registered itself here.
 */
public final class HapticHost {
   public HapticFeedback handler;
}
