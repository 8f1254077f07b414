package danilo.car;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The device's sound service for the tests: distinct sample ids for file loads and stream ids for
 * plays, a record of what the app asked for, and loads completed when a test says so.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
   /** A play: sample, left, right, priority, loop, rate, and the stream id it gave. */
   public final List<float[]> plays = new ArrayList<>();
   /** Each change as {stream, rate} or {stream, left, right}. */
   public final List<float[]> rates = new ArrayList<>();
   public final List<float[]> volumes = new ArrayList<>();
   public final List<Integer> stops = new ArrayList<>();
   @RealObject SoundPool pool;
   private SoundPool.OnLoadCompleteListener listener;
   private int lastSample;
   private int lastStream;

   @Implementation
   protected int load(AssetFileDescriptor descriptor, int priority) {
      return ++this.lastSample;
   }

   @Implementation
   @Override
   protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
      this.listener = listener;
   }

   @Implementation
   protected int play(int sample, float left, float right, int priority, int loop, float rate) {
      this.plays.add(new float[] {sample, left, right, priority, loop, rate, ++this.lastStream});
      return this.lastStream;
   }

   @Implementation
   protected void stop(int stream) {
      this.stops.add(stream);
   }

   @Implementation
   protected void setRate(int stream, float rate) {
      this.rates.add(new float[] {stream, rate});
   }

   @Implementation
   protected void setVolume(int stream, float left, float right) {
      this.volumes.add(new float[] {stream, left, right});
   }

   /** Reports a finished load to the listener the app registered, as the device does. */
   public void complete(int sample, int status) {
      this.listener.onLoadComplete(this.pool, sample, status);
   }
}
