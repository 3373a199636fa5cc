package almero.bigsun.dbj.com.childrenmusic.events;

/**
 * Asks the main screen to switch its pager to the page index toWhich (0 to 3).
 */
public class PendingChangeEvent {
    int mToWhich;

    public PendingChangeEvent(int toWhich) {
        mToWhich = toWhich;
    }

    public int getToWhich() { return mToWhich; }
}
