package util;

public final class Utils {
   public static void addSuppressed(Throwable thrown, Throwable suppressed) {
      thrown.addSuppressed(suppressed);
   }

   /**
    * Keeps a level within 0..1: below 0 gives 0 and above 1 gives 1.
    */
   public static float normalize(float level) {
      return Math.max(0.0F, Math.min(1.0F, level));
   }
}
