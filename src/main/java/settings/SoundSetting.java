package settings;

public interface SoundSetting {
   /** A Boolean: whether game sounds may play. */
   Object isSoundEnabled();
}
