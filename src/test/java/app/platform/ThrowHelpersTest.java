/*
 * Checks that each ThrowHelpers method throws its own exception type, with a message made by
 * joining its arguments in order and numbers printed as decimals.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class ThrowHelpersTest {
   /**
    * assertThrows returns the thrown exception, so the whole message can be compared.
    */
   private static void assertThrown(Class<? extends Throwable> type, String message, ThrowingRunnable call) {
      assertEquals(message, assertThrows(type, call).getMessage());
   }

   @Test
   public void eachHelperThrowsItsTypeWithThePartsInOrder() {
      // The cast helper takes no message parts, so only its type is checked.
      assertThrows(ClassCastException.class, ThrowHelpers::throwCastError);
      assertThrown(IllegalArgumentException.class, "Size 3!", () -> ThrowHelpers.throwIllegalArgument("Size ", 3, "!"));
      assertThrown(IllegalArgumentException.class, "Size 3 at 1", () -> ThrowHelpers.throwIllegalArgumentIndexed("Size ", 3, " at ", 1));
      assertThrown(IllegalStateException.class, "bad", () -> ThrowHelpers.throwIllegalState("bad"));
      assertThrown(IllegalStateException.class, "state 4", () -> ThrowHelpers.throwIllegalStateValue("state ", 4));
      assertThrown(IndexOutOfBoundsException.class, "Index 5", () -> ThrowHelpers.throwIndexError("Index ", 5));
      assertThrown(IndexOutOfBoundsException.class, "Index 5 of 3.", () -> ThrowHelpers.throwIndexOutOfBounds("Index ", 5, " of ", 3, "."));
      // The indexed form joins four parts where the plain form joins five, so "Index 5 of 3" lacks
      // the trailing "." of the line above.
      assertThrown(IndexOutOfBoundsException.class, "Index 5 of 3", () -> ThrowHelpers.throwIndexOutOfBoundsIndexed("Index ", 5, " of ", 3));
      assertThrown(IOException.class, "no file a.wav", () -> ThrowHelpers.throwIoError("no file ", "a.wav"));
      assertThrown(NoSuchFieldException.class, "no field x", () -> ThrowHelpers.throwNoSuchField("no field ", "x"));
   }
}
