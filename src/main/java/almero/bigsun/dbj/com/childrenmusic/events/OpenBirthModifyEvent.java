package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Asks the main screen to open the birthday picker.
 */
public class OpenBirthModifyEvent {
}
