package settings;

public interface SoundSetting {
   /** Whether game sounds may play. */
   boolean isSoundEnabled();
}
