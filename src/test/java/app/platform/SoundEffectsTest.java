/*
 * Exercises the SoundEffects that MainActivity creates, with DeviceSoundPool recording every play,
 * stop, rate and volume call and finishing loads only when a test calls ready. A test maps a sound
 * name to its sample id through loadedSounds and completes loads through the listener the app
 * registered. It then compares the recorded play arguments and stops with the currentStreamId,
 * activeStreams and launchPending state that follow from the host's play(name, level) calls.
 */
package app.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import danilo.car.DeviceSoundPool;
import danilo.car.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The host's sound requests, on the SoundEffects that MainActivity creates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class SoundEffectsTest {
   private MainActivity activity;
   private SoundEffects sounds;
   private DeviceSoundPool device;

   @Before
   public void start() {
      this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      this.sounds = this.activity.soundEffects;
      // The shadow is taken from the very pool SoundEffects uses, so its records are the app's
      // calls.
      this.device = Shadow.extract(this.sounds.soundPool);
   }

   private int sample(String name) {
      return this.sounds.loadedSounds.get(name);
   }

   private void ready(String... names) {
      for (String name : names) {
         // Status 0 reports a successful load; the failing-load test passes 1 instead.
         this.device.complete(this.sample(name), 0);
      }
   }

   private float[] lastPlay() {
      // Each recorded play holds sample, left, right, priority, loop, rate and, at index 6, the
      // stream id the pool returned.
      return this.device.plays.get(this.device.plays.size() - 1);
   }

   @Test
   public void gameSoundsPlayTheirOwnSampleOnceReady() {
      this.sounds.play("horn", 0.0F);
      // A sound whose load has not completed is not played.
      assertTrue(this.device.plays.isEmpty());

      this.ready("horn", "click", "finish");
      for (String name : new String[] {"horn", "click", "finish"}) {
         this.sounds.play(name, 0.0F);
         float[] play = this.lastPlay();
         // One-shot sounds play at 0.65 on both sides, priority 2, no loop and rate 1. The
         // returned stream id must then be tracked in activeStreams.
         assertArrayEquals(new float[] {this.sample(name), 0.65F, 0.65F, 2, 0, 1.0F}, Arrays.copyOf(play, 6), 0.0F);
         assertTrue(this.sounds.activeStreams.contains((int)play[6]));
      }
   }

   @Test
   public void launchAskedForEarlyPlaysWhenItsOwnLoadCompletes() {
      // A launch requested before loading is remembered. Another sample's completion does not
      // start it, its own completion does, and that clears the pending flag.
      this.sounds.play("launch", 0.0F);
      this.ready("horn");
      assertTrue(this.device.plays.isEmpty());

      this.ready("launch");
      assertEquals(this.sample("launch"), (int)this.lastPlay()[0]);
      assertFalse(this.sounds.launchPending);
   }

   @Test
   public void failedLoadOrUnknownNamePlaysNothing() {
      // Status 1 marks click as failed, so playing it does nothing, and a name with no sample does
      // nothing either.
      this.device.complete(this.sample("click"), 1);
      this.sounds.play("click", 0.0F);
      this.sounds.play("siren", 0.0F);
      assertTrue(this.device.plays.isEmpty());
   }

   @Test
   public void brakeStopsTheEngineLoopBeforeItPlays() {
      this.ready("engine_loop", "brake");
      this.sounds.play("engine", 0.5F);
      int loop = this.sounds.currentStreamId;

      // Brake first stops the running engine loop and resets currentStreamId to 0, then plays its
      // own sample.
      this.sounds.play("brake", 0.0F);
      assertEquals(Arrays.asList(loop), this.device.stops);
      assertEquals(0, this.sounds.currentStreamId);
      assertEquals(this.sample("brake"), (int)this.lastPlay()[0]);
   }

   @Test
   public void onlyTheSixteenNewestStreamsAreKept() {
      this.ready("horn");
      // Seventeen plays against a sixteen-stream limit drop the oldest, which is the first play's
      // stream, and keep the newest.
      for (int i = 0; i < 17; i++) {
         this.sounds.play("horn", 0.0F);
      }
      int first = (int)this.device.plays.get(0)[6];
      assertEquals(16, this.sounds.activeStreams.size());
      assertFalse(this.sounds.activeStreams.contains(first));
      assertTrue(this.sounds.activeStreams.contains((int)this.lastPlay()[6]));
   }

   @Test
   public void engineStartsOneLoopThenAdjustsItAndStopsAtZero() {
      this.ready("engine_loop");
      this.sounds.play("engine", 0.5F);
      float[] play = this.lastPlay();
      // At level 0.5 the loop starts at volume 0.41 and rate 1.27, with priority 1 and loop -1,
      // which repeats it without end.
      assertArrayEquals(new float[] {this.sample("engine_loop"), 0.41F, 0.41F, 1, -1, 1.27F}, Arrays.copyOf(play, 6), 1e-5F);
      int loop = (int)play[6];
      assertEquals(loop, this.sounds.currentStreamId);

      // Above 1 counts as 1.
      this.sounds.play("engine", 3.0F);
      // No second play is made; the running loop's rate and volume change to the level-1 values
      // 1.82 and 0.6.
      assertEquals(1, this.device.plays.size());
      assertArrayEquals(new float[] {loop, 1.82F}, this.device.rates.get(0), 1e-5F);
      assertArrayEquals(new float[] {loop, 0.6F, 0.6F}, this.device.volumes.get(0), 1e-5F);

      // Level 0 stops the loop and clears the current stream.
      this.sounds.play("engine", 0.0F);
      assertEquals(Arrays.asList(loop), this.device.stops);
      assertEquals(0, this.sounds.currentStreamId);
   }

   @Test
   public void silenceStopsEverythingAndDropsAPendingLaunch() {
      this.ready("engine_loop", "horn");
      this.sounds.play("engine", 1.0F);
      this.sounds.play("horn", 0.0F);
      this.sounds.play("launch", 0.0F);

      // Silence stops the engine loop and the horn in the order they started and empties
      // activeStreams. It also forgets the launch request, so completing launch afterwards adds no
      // play.
      this.sounds.play("silence", 0.0F);
      assertEquals(Arrays.asList((int)this.device.plays.get(0)[6], (int)this.device.plays.get(1)[6]), this.device.stops);
      assertTrue(this.sounds.activeStreams.isEmpty());
      assertEquals(0, this.sounds.currentStreamId);

      this.ready("launch");
      assertEquals(2, this.device.plays.size());
   }

   @Test
   public void soundSettingOffStopsInsteadOfPlaying() {
      this.ready("engine_loop", "horn");
      this.sounds.play("engine", 1.0F);
      // Writing false under the sound key turns the setting off. The next horn then plays nothing
      // and stops the running loop instead.
      this.activity.soundPreferences.prefs.edit().putBoolean("sound", false).commit();

      this.sounds.play("horn", 0.0F);
      assertEquals(1, this.device.plays.size());
      assertEquals(Arrays.asList((int)this.device.plays.get(0)[6]), this.device.stops);
      assertEquals(0, this.sounds.currentStreamId);
   }
}
