package almero.bigsun.dbj.com.childrenmusic.https;

/**
 * Outcome of a data request: SYS_ERROR is a failure while the network is up, NET_ERROR a failure
 * without a network.
 */
public enum DataReqResult {
    SUCCESS, SYS_ERROR, NET_ERROR
}
