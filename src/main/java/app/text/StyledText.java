/*
 * Holds four Object fields that different methods read as different types. buildSpannable turns
 * text into a SpannableString, reading spans as a list of ranged attributes and owner and language
 * as strings. getElement, setSelection and toArray instead treat owner as a SpanTable whose
 * entries array keeps two slots per element.
 */
package app.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import app.platform.SoundEffects;
import app.platform.ThrowHelpers;

import collection.SpanTable;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.j_2;
import io.flutter.view.l_2;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import accessibility.SpanTypes;

public final class StyledText {
   public Object owner;
   public Object spans;
   public Object text;
   public Object language;

   public StyledText(SpanTable owner) {
      this.owner = owner;
   }

   public static boolean setsEqual(Set set, Object other) {
      boolean result;
      // Sets match when they hold the same number of elements and one contains all of the other,
      // so {1, 2} equals {2, 1}. A containsAll that throws on null or foreign types yields false
      // instead.
      if (set == other) {
         result = true;
      } else {
         if (other instanceof Set) {
            Set otherSet = (Set)other;

            try {
               if (set.size() == otherSet.size() && set.containsAll(otherSet)) {
                  return true;
               }
               return false;
            } catch (NullPointerException | ClassCastException e) {
               return false;
            }
         }

         result = false;
      }

      return result;
   }

   public SpannableString buildSpannable() {
      if (this.text == null) {
         return null;
      } else {
         SpannableString string = new SpannableString((String)this.text);
         List spanList = (List)this.spans;
         if (spanList != null) {
            Iterator iterator = spanList.iterator();

            while(iterator.hasNext()) {
               l_2 attribute = (l_2)iterator.next();
               // Kind 0 adds a verbatim text-to-speech span and kind 1 a LocaleSpan from the
               // element's language tag, both over the element's own range; any other kind is
               // skipped.
               int type = SpanTypes.ordinal(attribute.c);
               if (type != 0) {
                  if (type == 1) {
                     Locale locale = Locale.forLanguageTag(((j_2)attribute).d);
                     string.setSpan(new LocaleSpan(locale), attribute.a, attribute.b, 0);
                  }
               } else {
                  TtsSpan.Builder builder = new TtsSpan.Builder(TtsSpan.TYPE_VERBATIM);
                  string.setSpan(builder.build(), attribute.a, attribute.b, 0);
               }
            }
         }

         // Whole-text link and locale spans are set after the ranged ones; empty strings add
         // nothing.
         if (this.owner != null && !((String)this.owner).isEmpty()) {
            string.setSpan(new URLSpan((String)this.owner), 0, ((String)this.text).length(), 0);
         }

         if (this.language != null && !((String)this.language).isEmpty()) {
            Locale locale = Locale.forLanguageTag((String)this.language);
            string.setSpan(new LocaleSpan(locale), 0, ((String)this.text).length(), 0);
         }

         return string;
      }
   }

   public Object getElement(int index, int offset) {
      // Elements take two adjacent slots, so index 3 with offset 1 reads entries[7].
      return ((SpanTable)this.owner).entries[(index << 1) + offset];
   }

   public void setSelection(int position) {
      ((SpanTable)this.owner).removeAt(position);
   }

   public File getNativeLibraryFile(Context context) {
      ((SoundEffects)this.spans).getClass();
      // mapLibraryName gives the platform file name, such as libflutter.so on Android, and getDir
      // creates the private directory if it is absent.
      String libraryName = System.mapLibraryName("flutter");
      File libraryDir = context.getDir("lib", Context.MODE_PRIVATE);
      return new File(libraryDir, libraryName);
   }

   public void logMessage(String format, Object... args) {
      String message = String.format(Locale.US, format, args);
      if ((ThrowHelpers)this.owner != null) {
         FlutterJNI.a(message);
      }

   }

   public Object[] toArray(Object[] array, int offset) {
      int size = ((SpanTable)this.owner).size;
      Object[] result;
      // Follows the Collection.toArray(T[]) contract: a too-small array is replaced by a new one
      // of the same component type and exact size.
      if (array.length < size) {
         result = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
      } else {
         result = array;
      }

      for(int i = 0; i < size; ++i) {
         result[i] = this.getElement(i, offset);
      }

      int length = result.length;
      // With size 2 and a given array of length 5, slot 2 is set to null to mark the end, and
      // later slots are left untouched.
      if (length > size) {
         result[size] = null;
      }

      return result;
   }

   public StyledText() {
   }
}
