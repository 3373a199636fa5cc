package almero.bigsun.dbj.com.childrenmusic;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import almero.bigsun.dbj.com.childrenmusic.stubs.ApiServer;

/**
 * Test classes that extend this have the API replacement running before Robolectric creates
 * YxtApplication, whose start-up requests then reach it.
 */
public abstract class ServerTestBase {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }
}
