/*
 * Static helpers that build an exception message by appending their arguments in parameter order
 * and then throw; none returns normally.
 */
package app.platform;

import java.io.IOException;

public final class ThrowHelpers {
   public static void throwCastError() {
      throw new ClassCastException();
   }

   public static void throwIllegalArgument(String prefix, int value, Object suffix) {
      // throwIllegalArgument("size ", 3, " too big") gives "size 3 too big"; the indexed and
      // bounds variants append more pieces the same way.
      String message = (new StringBuilder(prefix)).append(value).append(suffix).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalArgumentIndexed(String prefix, int value, Object middle, int index) {
      String message = (new StringBuilder(prefix)).append(value).append(middle).append(index).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }

   public static void throwIllegalStateValue(String prefix, Object value) {
      String message = (new StringBuilder(prefix)).append(value).toString();
      throw new IllegalStateException(message);
   }

   public static void throwIndexError(String prefix, int index) {
      String message = (new StringBuilder(prefix)).append(index).toString();
      throw new IndexOutOfBoundsException(message);
   }

   public static void throwIndexOutOfBounds(String prefix, int index, Object middle, int size, Object suffix) {
      String message = (new StringBuilder(prefix)).append(index).append(middle).append(size).append(suffix).toString();
      throw new IndexOutOfBoundsException(message);
   }

   public static void throwIndexOutOfBoundsIndexed(String prefix, int index, Object middle, int size) {
      String message = (new StringBuilder(prefix)).append(index).append(middle).append(size).toString();
      throw new IndexOutOfBoundsException(message);
   }

   /**
    * The only helper that declares its checked exception, so callers must handle or declare
    * IOException.
    */
   public static void throwIoError(String prefix, Object value) throws IOException {
      String message = (new StringBuilder(prefix)).append(value).toString();
      throw new IOException(message);
   }

   public static void throwNoSuchField(String prefix, Object value) {
      String message = (new StringBuilder(prefix)).append(value).toString();
      // NoSuchFieldException is checked, but sneakyThrow throws it without a throws clause, so
      // callers are not forced to catch it.
      throw sneakyThrow(new NoSuchFieldException(message));
   }

   // Throws a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so any Throwable is thrown as is; the
      // RuntimeException return type is never produced and only lets callers write throw
      // sneakyThrow(...).
      throw (T)thrown;
   }
}
