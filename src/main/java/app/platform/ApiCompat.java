/*
 * Static one-line wrappers around newer Android framework calls, each passing its argument
 * straight to a single platform method. The ImageReader helpers form a chain:
 * newImageReaderBuilder creates the builder and the other three set fields on it. The caller must
 * apply them before calling build, because settings made afterwards do not reach a reader that is
 * already built.
 */
package app.platform;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.net.IpPrefix;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.net.InetAddress;

public abstract class ApiCompat {
   public static void awaitSyncFence(SyncFence fence) {
      // Blocks the calling thread with no timeout until the fence signals.
      fence.awaitForever();
   }

   public static PackageManager.ResolveInfoFlags defaultResolveFlags() {
      // A flags value of zero sets no resolve flag bits.
      return PackageManager.ResolveInfoFlags.of(0L);
   }

   public static void disableAutoHandwriting(View view) {
      view.setAutoHandwritingEnabled(false);
   }

   public static void doNothing() {
   }

   public static void unhideSurfaceBuilder(SurfaceControl.Builder builder) {
      builder.setHidden(false);
   }

   public static void limitMaxImages(ImageReader.Builder builder) {
      builder.setMaxImages(7);
   }

   public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
      return new ImageReader.Builder(width, height);
   }

   public static IpPrefix newIpPrefix(InetAddress address, int prefixLength) {
      return new IpPrefix(address, prefixLength);
   }

   public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
      dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
   }

   public static void setImageFormatPrivate(ImageReader.Builder builder) {
      builder.setImageFormat(ImageFormat.PRIVATE);
   }

   public static void setUsageFlags(ImageReader.Builder builder) {
      builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
   }
}
