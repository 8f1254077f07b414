/*
 * Runs the ApiCompat wrappers for newer platform calls in one test against a Robolectric activity.
 * Each wrapper is checked through the platform object it changed, not through a return value of
 * its own. The activity is built first because both the view and the back-callback dispatcher come
 * from it.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.WindowOnBackInvokedDispatcher;

import danilo.car.DeviceSoundPool;
import danilo.car.MainActivity;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class ApiCompatTest {
   @Test
   public void newerPlatformApis() throws Exception {
      // Set before the activity is built, because the back-callback check at the end reads the
      // dispatcher of this activity's window.
      ShadowApplication.setEnableOnBackInvokedCallback(true);
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

      // An empty fence, the only one to be had here, has signalled already.
      ApiCompat.awaitSyncFence(SyncFence.createEmpty());
      // The default resolve flags are expected to carry no bits at all.
      assertEquals(0L, ApiCompat.defaultResolveFlags().getValue());

      View view = new View(activity);
      ApiCompat.disableAutoHandwriting(view);
      // The wrapper's effect is read back from the view itself.
      assertFalse(view.isAutoHandwritingEnabled());

      SurfaceControl.Builder surface = new SurfaceControl.Builder().setName("game");
      ApiCompat.unhideSurfaceBuilder(surface);
      // The flags are read from the builder's mFlags field through reflection, and the HIDDEN bit
      // must be clear after unhiding.
      assertEquals(0, (int)ReflectionHelpers.getField(surface, "mFlags") & SurfaceControl.HIDDEN);
      // Building last shows that the altered builder still builds without throwing.
      surface.build();

      ImageReader.Builder builder = ApiCompat.newImageReaderBuilder(64, 32);
      ApiCompat.limitMaxImages(builder);
      ApiCompat.setImageFormatPrivate(builder);
      ApiCompat.setUsageFlags(builder);
      ImageReader reader = builder.build();
      // Width and height echo the 64 by 32 given to the builder; max images, format and usage are
      // the values the three setters left on it.
      assertEquals(64, reader.getWidth());
      assertEquals(32, reader.getHeight());
      assertEquals(7, reader.getMaxImages());
      assertEquals(34, reader.getImageFormat());
      assertEquals(256L, reader.getUsage());

      // The prefix's string form is the address, a slash, then the prefix length.
      assertEquals("192.0.2.0/24", ApiCompat.newIpPrefix(InetAddress.getByName("192.0.2.0"), 24).toString());

      OnBackInvokedCallback callback = () -> { };
      ApiCompat.registerBackCallback(activity.getOnBackInvokedDispatcher(), callback);
      // The callback is looked up on the window's own dispatcher, reached through the decor view's
      // root, to show that the activity-level registration arrived there as the top callback.
      WindowOnBackInvokedDispatcher window = activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher();
      assertSame(callback, window.getTopCallback());
   }
}
