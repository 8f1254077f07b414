package common;

import android.app.Activity;

/**
 * The activity whose views the content-sensitivity handler of HapticFeedback looks up.
 */
public abstract class Preconditions extends Activity {
}
