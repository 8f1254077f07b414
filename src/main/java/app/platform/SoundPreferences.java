package app.platform;

import android.content.SharedPreferences;

import settings.SoundSetting;

import danilo.car.MainActivity;

public final class SoundPreferences implements SoundSetting {
   public final SharedPreferences prefs;

   public SoundPreferences(SharedPreferences prefs) {
      this.prefs = prefs;
   }

   @Override
   public final Object isSoundEnabled() {
      // Reads MainActivity's static state before accessing the preferences.
      int flags = MainActivity.flags;
      return this.prefs.getBoolean("sound", true);
   }
}
