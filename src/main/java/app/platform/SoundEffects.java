/*
 * Plays one-shot game effects and a looping engine sound through a SoundPool capped at four
 * simultaneous streams. The constructor starts asynchronous loads of six WAV assets and records
 * their sample IDs in loadedSounds. SoundLoadListener adds each successful ID to readySounds, and
 * play starts only samples found there. The engine loop keeps its stream in currentStreamId, where
 * 0 means none, while one-shot streams are tracked in activeStreams so stopAll can silence them.
 */
package app.platform;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import danilo.car.MainActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import util.Utils;

public final class SoundEffects {
   /**
    * Set when "launch" is requested before its sample finished loading; the load listener plays it
    * once ready, and stopAll clears it.
    */
   public boolean launchPending;
   public final SoundPool soundPool;
   public final SoundPreferences soundSetting;
   public final LinkedHashMap<String, Integer> loadedSounds;
   public final LinkedHashSet<Integer> readySounds;
   public final LinkedHashSet<Integer> activeStreams;
   public int currentStreamId;

   public SoundEffects(MainActivity activity, SoundPreferences soundSetting) {
      try {
         activity.getClass();
         this.soundSetting = soundSetting;
         AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
         this.soundPool = (new SoundPool.Builder()).setMaxStreams(4).setAudioAttributes(attributes).build();
         this.loadedSounds = new LinkedHashMap<>();
         this.readySounds = new LinkedHashSet<>();
         this.activeStreams = new LinkedHashSet<>();
         this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
         List<String> names = Arrays.asList("engine_loop", "launch", "brake", "horn", "click", "finish");

         for(String name : names) {
            AssetFileDescriptor descriptor = activity.getAssets().openFd("flutter_assets/" + "assets/" + name + ".wav");

            try {
               this.loadedSounds.put(name, soundPool.load(descriptor, 1));
            } catch (Throwable loadError) {
               // On a load failure the descriptor is still closed, and a failure while closing is
               // attached to the original error as suppressed rather than replacing it.
               try {
                  throw loadError;
               } finally {
                  if (descriptor != null) {
                     try {
                        descriptor.close();
                     } catch (Throwable closeError) {
                        Utils.addSuppressed(loadError, closeError);
                     }
                  }

               }
            }

            if (descriptor != null) {
               descriptor.close();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   public final void play(String name, float level) {
      if (name.equals("silence")) {
         this.stopAll();
      } else {
         boolean isEngine = name.equals("engine");
         // A zero or negative engine level stops only the engine loop, leaving one-shot effects
         // playing.
         if (isEngine && level <= 0.0F) {
            if (this.currentStreamId != 0) {
               this.soundPool.stop(this.currentStreamId);
            }

            this.currentStreamId = 0;
         } else if (!this.soundSetting.isSoundEnabled()) {
            this.stopAll();
         } else {
            String soundName = name;
            if (isEngine) {
               soundName = "engine_loop";
            }

            Integer soundId = this.loadedSounds.get(soundName);
            if (soundId != null) {
               int soundIdValue = soundId;
               if (this.readySounds.contains(soundId)) {
                  if (name.equals("engine")) {
                     // For a normalized level of 0.5 this gives rate 1.27 and volume 0.41. The
                     // first engine request starts an endlessly looping stream (loop -1), and
                     // later requests only retune it.
                     float rate = 0.72F + Utils.normalize(level) * 1.1F;
                     float volume = 0.22F + Utils.normalize(level) * 0.38F;
                     if (this.currentStreamId == 0) {
                        this.currentStreamId = this.soundPool.play(soundIdValue, volume, volume, 1, -1, rate);
                     } else {
                        this.soundPool.setRate(this.currentStreamId, rate);
                        this.soundPool.setVolume(this.currentStreamId, volume, volume);
                     }
                  } else {
                     if (name.equals("brake") && this.currentStreamId != 0) {
                        this.soundPool.stop(this.currentStreamId);
                        this.currentStreamId = 0;
                     }

                     // Priority 2, above the engine's 1, makes the pool stop the lower-priority
                     // engine loop first when it must free a stream.
                     Integer streamId = this.soundPool.play(soundIdValue, 0.65F, 0.65F, 2, 0, 1.0F);
                     this.activeStreams.add(streamId);
                     // Only the 16 most recent one-shot IDs are kept; the oldest by insertion
                     // order is dropped from tracking, not stopped.
                     if (this.activeStreams.size() > 16) {
                        this.activeStreams.remove(this.activeStreams.iterator().next());
                     }
                  }
               } else if (name.equals("launch")) {
                  this.launchPending = true;
               }
            }

         }
      }
   }

   public final void stopAll() {
      // Clearing the flag first keeps a launch that was waiting on its load from starting after
      // everything was stopped.
      this.launchPending = false;
      if (this.currentStreamId != 0) {
         this.soundPool.stop(this.currentStreamId);
      }

      this.currentStreamId = 0;

      for(int streamId : this.activeStreams) {
         this.soundPool.stop(streamId);
      }

      this.activeStreams.clear();
   }

   // Throws a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
