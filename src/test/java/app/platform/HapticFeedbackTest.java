/*
 * Drives the two HapticFeedback objects that MainActivity makes in onCreate. The vibration one is
 * exercised through setVibrationLevel, with checks on the waveform, amplitudes, repeat index and
 * attributes that ShadowVibrator records. The one registered on the host is exercised through the
 * content-sensitivity getter and setter on the shown view. Each test gets a fresh activity from
 * start, where the shadow reports a vibrator with amplitude control, and some tests turn one of
 * these off first.
 */
package app.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.vibrator.StepSegment;
import android.view.View;

import danilo.car.DeviceSoundPool;
import danilo.car.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Engine vibration and content sensitivity, through the parts MainActivity creates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class HapticFeedbackTest {
   private MainActivity activity;
   private HapticFeedback vibration;
   private ShadowVibrator device;

   @Before
   public void start() {
      this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      this.vibration = this.activity.vibration;
      // The shadow of the vibration object's own vibrator, so the test sees exactly what was sent
      // to the device.
      this.device = Shadow.extract(this.vibration.vibrator);
      // Both features are switched on before any level is set, so each test starts as on a
      // vibrator with amplitude control.
      this.device.setHasVibrator(true);
      this.device.setHasAmplitudeControl(true);
   }

   /** The amplitudes of the last waveform, each as 0..255 or -1 for the default. */
   private static int[] amplitudes() {
      // The shadow keeps the last waveform's segments in a static field, which is read here
      // through reflection.
      List<?> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
      int[] amplitudes = new int[segments.size()];
      for (int i = 0; i < amplitudes.length; i++) {
         float amplitude = ((StepSegment)segments.get(i)).getAmplitude();
         // Segment amplitudes are floats in 0..1, or negative for the device default. 0.5 becomes
         // Math.round(127.5) = 128, and any negative is folded to -1.
         amplitudes[i] = amplitude < 0 ? -1 : Math.round(amplitude * 255);
      }
      return amplitudes;
   }

   @Test
   public void levelSixVibratesTheFastestWaveformWithGameUsage() {
      this.vibration.setVibrationLevel(6);
      // Level 6 gives no delay, 68 ms on and 130 ms off. Repeat index 0 loops the whole pattern
      // from its start.
      assertArrayEquals(new long[] {0, 68, 130}, this.device.getPattern());
      assertArrayEquals(new int[] {0, 185, 0}, amplitudes());
      assertEquals(0, this.device.getRepeat());
      // The last vibration's attributes must carry the game audio usage.
      VibrationAttributes attributes = (VibrationAttributes)this.device.getVibrationAttributesFromLastVibration();
      assertEquals(AudioAttributes.USAGE_GAME, attributes.getAudioUsage());
   }

   @Test
   public void levelOneAndDefaultAmplitudeWithoutAmplitudeControl() {
      this.vibration.setVibrationLevel(1);
      assertArrayEquals(new long[] {0, 12, 1100}, this.device.getPattern());
      assertArrayEquals(new int[] {0, 30, 0}, amplitudes());

      // Without amplitude control, the on segment of level 2 asks for the default amplitude, which
      // shows as -1.
      this.device.setHasAmplitudeControl(false);
      this.vibration.setVibrationLevel(2);
      assertArrayEquals(new long[] {0, 36, 330}, this.device.getPattern());
      assertArrayEquals(new int[] {0, -1, 0}, amplitudes());
   }

   @Test
   public void levelsAreClampedAndOnlyAChangeVibrates() {
      // 9 lies above the top level, so it is clamped to 6 and gives level 6's pattern.
      this.vibration.setVibrationLevel(9);
      long[] pattern = this.device.getPattern();
      assertArrayEquals(new long[] {0, 68, 130}, pattern);
      this.vibration.setVibrationLevel(6);
      // -3 is clamped to 0. viewId holds the recorded level here, so 0 shows the clamp took place.
      this.vibration.setVibrationLevel(-3);
      assertEquals(0, this.vibration.viewId);
      assertFalse(this.device.isVibrating());
      // Neither the repeated level nor level 0 vibrated.
      assertSame(pattern, this.device.getPattern());
   }

   @Test
   public void withoutVibratorOnlyTheLevelIsRecorded() {
      // With no vibrator the level is still stored in viewId, but nothing reaches the device,
      // whose pattern stays null.
      this.vibration.vibrator = null;
      this.vibration.setVibrationLevel(3);
      assertEquals(3, this.vibration.viewId);
      assertNull(this.device.getPattern());
   }

   @Test
   public void contentSensitivityIsSetAndReadOnTheShownView() {
      // The handler that onCreate registered on the host, bound to FLUTTER_VIEW_ID.
      HapticFeedback handler = this.activity.host.handler;
      handler.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE);
      // Reading the view found by id shows that the setter acted on the view the activity shows.
      assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE,
            this.activity.findViewById(MainActivity.FLUTTER_VIEW_ID).getContentSensitivity());
      assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, handler.getContentSensitivity());
   }

   @Test
   public void contentSensitivityOfAMissingViewIsRefused() {
      // Id 42 names no view in the activity, so both the getter and the setter throw
      // IllegalArgumentException.
      HapticFeedback missing = new HapticFeedback(42, this.activity, new HapticHost());
      assertThrows(IllegalArgumentException.class, missing::getContentSensitivity);
      assertThrows(IllegalArgumentException.class, () -> missing.setContentSensitivity(1));
   }

   @Test
   public void contentSensitivityBelowApi35() {
      // SDK_INT is lowered to 34 to take the older-platform path. There, reading returns
      // not-sensitive and setting throws IllegalStateException with the asserted message start.
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 34);
      HapticFeedback handler = this.activity.host.handler;
      assertEquals(View.CONTENT_SENSITIVITY_NOT_SENSITIVE, handler.getContentSensitivity());
      IllegalStateException refused = assertThrows(IllegalStateException.class, () -> handler.setContentSensitivity(1));
      assertTrue(refused.getMessage().startsWith("isSupported() should be called"));
   }
}
