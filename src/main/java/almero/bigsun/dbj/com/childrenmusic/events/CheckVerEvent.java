package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Asks the main screen to run a manual version check.
 */
public class CheckVerEvent {
}
