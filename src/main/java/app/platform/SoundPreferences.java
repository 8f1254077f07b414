/*
 * Reads whether sound is enabled from the "sound" preference, treating a missing key as enabled.
 */
package app.platform;

import android.content.SharedPreferences;

import settings.SoundSetting;

public final class SoundPreferences implements SoundSetting {
   public final SharedPreferences prefs;

   public SoundPreferences(SharedPreferences prefs) {
      this.prefs = prefs;
   }

   @Override
   public final boolean isSoundEnabled() {
      return this.prefs.getBoolean("sound", true);
   }
}
