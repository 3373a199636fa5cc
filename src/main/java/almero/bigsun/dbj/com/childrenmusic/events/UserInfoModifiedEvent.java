package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted after the server has accepted a change to the user's info, such as the nickname.
 */
public class UserInfoModifiedEvent {
}
