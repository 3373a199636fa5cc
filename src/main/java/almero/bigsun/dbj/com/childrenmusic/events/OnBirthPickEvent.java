package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted after a birthday has been picked and set on the current user.
 */
public class OnBirthPickEvent {
}
