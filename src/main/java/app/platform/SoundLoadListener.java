/*
 * Reports SoundPool load results back to SoundEffects: a zero status marks the sample ready. If a
 * launch request is waiting on this sample, it is replayed through play, which re-arms the wait
 * when the load failed.
 */
package app.platform;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
   public final SoundEffects owner;

   public SoundLoadListener(SoundEffects owner) {
      this.owner = owner;
   }

   @Override
   public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
      SoundEffects effects = this.owner;
      if (status == 0) {
         effects.readySounds.add(sampleId);
      }

      if (effects.launchPending) {
         Integer launchId = effects.loadedSounds.get("launch");
         if (launchId != null && launchId == sampleId) {
            effects.launchPending = false;
            effects.play("launch", 0.0F);
         }
      }

   }
}
