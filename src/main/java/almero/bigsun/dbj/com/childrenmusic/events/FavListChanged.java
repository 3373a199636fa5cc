package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Posted when the favourite list changes.
 */
public class FavListChanged {
}
