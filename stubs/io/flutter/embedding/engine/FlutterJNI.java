package io.flutter.embedding.engine;

import android.util.Log;

/**
 * Stand-in for the Flutter engine's native bridge, which no registry serves: only its log call,
 * which writes the line to Android's log.
 */
public class FlutterJNI {
   public static void a(String message) {
      Log.i("flutter", message);
   }
}
