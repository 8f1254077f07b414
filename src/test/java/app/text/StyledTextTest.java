/*
 * Tests StyledText's separate roles: building a SpannableString from text, span entries, an owner
 * link and a language, and comparing sets. It also covers reading, copying and removing rows of a
 * wrapped SpanTable, locating the native library file, and writing formatted log lines. The entry
 * helper fills start, end and type on l_2 objects, and j_2 entries add a language tag. Each test
 * builds its own StyledText, so no state carries over between tests.
 */
package app.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import accessibility.SpanTypes;

import app.platform.ThrowHelpers;

import collection.SpanTable;

import danilo.car.DeviceSoundPool;
import danilo.car.MainActivity;

import io.flutter.view.j_2;
import io.flutter.view.l_2;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class StyledTextTest {
   /**
    * Fills a, b and c as start, end and type, and returns the same object so that a j_2 can be
    * cast back.
    */
   private static l_2 entry(l_2 entry, int start, int end, SpanTypes type) {
      entry.a = start;
      entry.b = end;
      entry.c = type;
      return entry;
   }

   private static void assertSpan(SpannableString string, Object span, int start, int end) {
      assertEquals(start, string.getSpanStart(span));
      assertEquals(end, string.getSpanEnd(span));
   }

   @Test
   public void buildSpannableAddsEntrySpansThenWholeTextSpans() {
      StyledText styled = new StyledText();
      styled.text = "Hello world";
      // The locale entry covers "world", positions 6 to 11, with language tag fr.
      j_2 french = (j_2)entry(new j_2(), 6, 11, SpanTypes.LOCALE);
      french.d = "fr";
      styled.spans = Arrays.asList(entry(new l_2(), 0, 5, SpanTypes.SPELL_OUT), french);
      styled.owner = "https://example.com";
      // The owner string becomes a URL span and the language a locale span, both over the whole
      // text.
      styled.language = "de";

      SpannableString string = styled.buildSpannable();
      // The spell-out entry gives one verbatim TtsSpan over 0..5.
      TtsSpan[] tts = string.getSpans(0, 11, TtsSpan.class);
      assertEquals(1, tts.length);
      assertEquals(TtsSpan.TYPE_VERBATIM, tts[0].getType());
      assertSpan(string, tts[0], 0, 5);
      // The entry's locale span comes before the whole-text one, which shows that entry spans are
      // added first.
      LocaleSpan[] locales = string.getSpans(0, 11, LocaleSpan.class);
      assertEquals(Locale.FRENCH, locales[0].getLocale());
      assertSpan(string, locales[0], 6, 11);
      assertEquals(Locale.GERMAN, locales[1].getLocale());
      assertSpan(string, locales[1], 0, 11);
      URLSpan[] urls = string.getSpans(0, 11, URLSpan.class);
      assertEquals("https://example.com", urls[0].getURL());
      assertSpan(string, urls[0], 0, 11);
   }

   @Test
   public void buildSpannableWithoutTextOrSpans() {
      StyledText styled = new StyledText();
      // With no text, null comes back. With text, an empty owner and no spans or language, no span
      // at all is added.
      assertNull(styled.buildSpannable());

      styled.text = "Go";
      styled.owner = "";
      assertEquals(0, styled.buildSpannable().getSpans(0, 2, Object.class).length);
   }

   @Test
   public void setsEqual() {
      Set<String> set = new TreeSet<>(Arrays.asList("a", "b"));
      // Cases: the same object, equal contents in another Set type, a subset, a set of the same
      // size with another member, and a List of the same elements, which is refused.
      assertTrue(StyledText.setsEqual(set, set));
      assertTrue(StyledText.setsEqual(set, new HashSet<>(Arrays.asList("b", "a"))));
      assertFalse(StyledText.setsEqual(set, new HashSet<>(Arrays.asList("a"))));
      assertFalse(StyledText.setsEqual(set, new HashSet<>(Arrays.asList("a", "c"))));
      assertFalse(StyledText.setsEqual(set, Arrays.asList("a", "b")));
      // TreeSet.containsAll throws on the null element.
      assertFalse(StyledText.setsEqual(set, new HashSet<>(Arrays.asList("a", null))));
   }

   @Test
   public void tableViewsReadCopyAndRemoveRows() {
      SpanTable table = new SpanTable();
      // Three rows of two slots each, so getElement(2, 1) reads entries[2 * 2 + 1], which is "c1".
      table.entries = new Object[] {"a0", "a1", "b0", "b1", "c0", "c1"};
      table.size = 3;
      StyledText styled = new StyledText(table);
      assertEquals("c1", styled.getElement(2, 1));

      // toArray(array, column) copies that slot of each row. A too-short array is replaced by a
      // new one of the same component type, sized to the rows. An array long enough is filled in
      // place, with null after the last row and later slots left as they were.
      Object[] copy = styled.toArray(new String[1], 0);
      assertSame(String[].class, copy.getClass());
      assertArrayEquals(new String[] {"a0", "b0", "c0"}, copy);
      Object[] longer = {"x", "x", "x", "x", "x"};
      assertSame(longer, styled.toArray(longer, 1));
      assertArrayEquals(new Object[] {"a1", "b1", "c1", null, "x"}, longer);

      // Removing row 1 moves row c up and clears the freed last row, as SpanTable.removeAt does.
      styled.setSelection(1);
      assertEquals(2, table.size);
      assertArrayEquals(new Object[] {"a0", "a1", "c0", "c1", null, null}, table.entries);
   }

   @Test
   public void nativeLibraryFileIsInTheAppsLibDirectory() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      StyledText styled = new StyledText();
      styled.spans = activity.soundEffects;
      // The expected file is libflutter.so inside the lib directory that getDir gives for the
      // activity.
      assertEquals(new File(activity.getDir("lib", 0), "libflutter.so"), styled.getNativeLibraryFile(activity));
   }

   @Test
   public void logMessageReachesTheEngineLogOnlyWithAnOwner() {
      // A German default locale would print 2,5; the expected 2.5 shows that the formatting does
      // not follow the default locale.
      Locale.setDefault(Locale.GERMANY);
      StyledText styled = new StyledText();
      // With no owner nothing is logged under the flutter tag, while any owner, here a
      // ThrowHelpers, lets the line through.
      styled.logMessage("speed %.1f", 2.5);
      assertTrue(ShadowLog.getLogsForTag("flutter").isEmpty());

      styled.owner = new ThrowHelpers();
      styled.logMessage("speed %.1f", 2.5);
      assertEquals("speed 2.5", ShadowLog.getLogsForTag("flutter").get(0).msg);
   }
}
