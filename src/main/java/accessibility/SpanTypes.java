package accessibility;

/**
 * The types of a span entry of accessible text.
 */
public enum SpanTypes {
   SPELL_OUT,
   LOCALE;

   /**
    * 0 for spell-out and 1 for locale.
    */
   public static int ordinal(SpanTypes type) {
      return type.ordinal();
   }
}
