/*
 * Starts MainActivity under Robolectric and checks what onCreate leaves behind: the shown view,
 * six loaded samples in order with distinct ids, the shared sound preferences, a vibrator, and the
 * host's handler bound to the view id and the activity.
 */
package danilo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class MainActivityTest {
   @Test
   public void startCreatesThePartsTheHostCalls() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

      assertNotNull(activity.findViewById(MainActivity.FLUTTER_VIEW_ID));
      // The names come back in load order, so loadedSounds keeps insertion order.
      assertEquals(Arrays.asList("engine_loop", "launch", "brake", "horn", "click", "finish"),
            Arrays.asList(activity.soundEffects.loadedSounds.keySet().toArray()));
      // Six distinct ids show that each load got its own sample from DeviceSoundPool.
      assertEquals(6, new HashSet<Object>(activity.soundEffects.loadedSounds.values()).size());
      assertSame(activity.soundPreferences, activity.soundEffects.soundSetting);
      assertNotNull(activity.vibration.vibrator);
      assertEquals(MainActivity.FLUTTER_VIEW_ID, activity.host.handler.viewId);
      // The handler's vibrator field holds the activity itself.
      assertSame(activity, activity.host.handler.vibrator);
   }
}
