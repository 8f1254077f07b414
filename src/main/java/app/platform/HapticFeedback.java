/*
 * Drives two separate features through the same three fields, depending on which constructor ran.
 * The MainActivity constructor fills vibrator with the system Vibrator, or null, and
 * audioAttributes with game sonification attributes; setVibrationLevel then uses viewId to
 * remember the last level. The three-argument constructor stores its second argument, the view ID
 * and the host in those fields and registers itself on the host. The content-sensitivity methods
 * then cast vibrator to an Activity to find the view.
 */
package app.platform;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import common.Preconditions;

import danilo.car.MainActivity;

public final class HapticFeedback {
   public final Object audioAttributes;
   public Object vibrator;
   public int viewId;

   public HapticFeedback(MainActivity activity) {
      activity.getClass();
      Object systemService = activity.getSystemService(Context.VIBRATOR_SERVICE);
      Object service;
      if (!(systemService instanceof Vibrator)) {
         service = null;
      } else {
         service = systemService;
      }

      this.vibrator = service;
      this.audioAttributes = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
   }

   public HapticFeedback(int viewId, Preconditions activity, HapticHost host) {
      this.vibrator = activity;
      this.viewId = viewId;
      this.audioAttributes = host;
      host.handler = this;
   }

   public final int getContentSensitivity() {
      int id = this.viewId;
      // Content sensitivity needs API 35; on older systems every view is reported as not sensitive
      // without looking it up.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         return View.CONTENT_SENSITIVITY_NOT_SENSITIVE;
      } else {
         View view = ((Activity)this.vibrator).findViewById(id);
         if (view != null) {
            return view.getContentSensitivity();
         } else {
            StringBuilder message = (new StringBuilder("FlutterView with ID ")).append(id);
            throw new IllegalArgumentException(message.append("not found").toString());
         }
      }
   }

   public final void setContentSensitivity(int sensitivity) {
      int id = this.viewId;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         ThrowHelpers.throwIllegalState("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
      } else {
         View view = ((Activity)this.vibrator).findViewById(id);
         if (view != null) {
            // Returning early on an unchanged value avoids an invalidate and the redraw it
            // schedules.
            if (view.getContentSensitivity() == sensitivity) {
               return;
            }

            view.setContentSensitivity(sensitivity);
            view.invalidate();
         } else {
            StringBuilder message = (new StringBuilder("FlutterView with ID ")).append(id);
            throw new IllegalArgumentException(message.append("not found").toString());
         }
      }
   }

   public final void setVibrationLevel(int requestedLevel) {
      int level;
      // Clamps the request into 0..6, so -3 becomes 0 and 9 becomes 6.
      if (requestedLevel < 0) {
         level = 0;
      } else if (requestedLevel > 6) {
         level = 6;
      } else {
         level = requestedLevel;
      }

      // viewId holds the last applied level and starts at 0, so repeating a level leaves the
      // running pattern alone and an initial request of 0 does nothing.
      if (level != this.viewId) {
         this.viewId = level;
         Vibrator device = (Vibrator)this.vibrator;
         if (device != null) {
            // Any running pattern is stopped first; level 0 ends here with the device silent.
            device.cancel();
            if (level != 0 && device.hasVibrator()) {
               int amplitude;
               if (device.hasAmplitudeControl()) {
                  // Level 2 gives 85 and level 6 gives 185; level 1 is fixed at 30.
                  amplitude = level * 25 + 35;
                  if (level == 1) {
                     amplitude = 30;
                  }
               } else {
                  amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
               }

               // Level 3 gives a 44 ms pulse and a 280 ms pause at amplitude 110; level 6 gives 68
               // ms and 130 ms.
               long pulseLength = 20 + level * 8;
               if (level == 1) {
                  pulseLength = 12L;
               }

               long pauseLength = level == 1 ? 1100 : 430 - level * 50;
               long[] timings = new long[]{0L, pulseLength, pauseLength};
               int[] amplitudes = new int[]{0, amplitude, 0};
               // Repeat index 0 loops the zero-delay, pulse, pause cycle until the next cancel.
               VibrationEffect effect = VibrationEffect.createWaveform(timings, amplitudes, 0);
               AudioAttributes attributes = (AudioAttributes)this.audioAttributes;
               device.vibrate(effect, attributes);
            }
         }

      }
   }
}
