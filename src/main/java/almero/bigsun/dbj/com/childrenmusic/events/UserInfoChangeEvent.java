package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted after the current user's profile has been replaced and saved.
 */
public class UserInfoChangeEvent {
}
