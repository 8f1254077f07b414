package danilo.car;

import android.os.Bundle;
import android.view.View;

import app.platform.HapticFeedback;
import app.platform.HapticHost;
import app.platform.SoundEffects;
import app.platform.SoundPreferences;

import common.Preconditions;

/**
 * Shows the view that stands where the Flutter view stands and creates the parts the host calls.
 */
public class MainActivity extends Preconditions {
   public static final int FLUTTER_VIEW_ID = 1;
   public SoundPreferences soundPreferences;
   public SoundEffects soundEffects;
   public HapticFeedback vibration;
   public HapticHost host;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View flutterView = new View(this);
      flutterView.setId(FLUTTER_VIEW_ID);
      this.setContentView(flutterView);
      this.soundPreferences = new SoundPreferences(this.getPreferences(MODE_PRIVATE));
      this.soundEffects = new SoundEffects(this, this.soundPreferences);
      this.vibration = new HapticFeedback(this);
      this.host = new HapticHost();
      // Registers itself as the host's handler.
      new HapticFeedback(FLUTTER_VIEW_ID, this, this.host);
   }
}
