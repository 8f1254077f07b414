package io.flutter.view;

import accessibility.SpanTypes;

/**
 * Stand-in for the Flutter engine's span entry of accessible text, which no registry serves: the
 * span runs from a to b and has type c.
 */
public class l_2 {
   public int a;
   public int b;
   public SpanTypes c;
}
