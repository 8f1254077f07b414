package io.flutter.view;

/**
 * Stand-in for the Flutter engine's locale span entry, which no registry serves: d is the locale's
 * language tag.
 */
public class j_2 extends l_2 {
   public String d;
}
