package almero.bigsun.dbj.com.childrenmusic.models;

/**
 * A goods item taken off sale.
 */
public class OfflineGoods {
    String name;
}
