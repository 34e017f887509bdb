package basic.common.util;

import static org.junit.Assert.assertEquals;

import com.zendanix.playgame.TestServer;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picture addresses as the image loaders, gallery and share menu get them. */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlUtilsTest {

    private static String server;

    @BeforeClass
    public static void server() {
        server = TestServer.start();
    }

    /** Server paths join the server's address; full addresses stay; local files become file:// urls. */
    @Test
    public void picturePathsResolveToLoadableAddresses() throws Exception {
        assertEquals("https://cdn.test/a.png", ImageUrlUtils.resolveUrl("https://cdn.test/a.png"));
        assertEquals(server + "/upload/a.png", ImageUrlUtils.resolveUrl("/upload/a.png"));
        assertEquals(server + "/upload/a.png", ImageUrlUtils.resolveUrl("upload/a.png"));
        assertEquals(server + "/upload/a.png", ImageUrlUtils.resolveUrl("opt/upload/a.png"));
        assertEquals(server + "/img/a.png", ImageUrlUtils.resolveUrl("img/a.png"));
        assertEquals("", ImageUrlUtils.resolveUrl(""));

        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        local.createNewFile();
        assertEquals("file://" + local.getPath(), ImageUrlUtils.resolveUrl(local.getPath()));
        assertEquals("file://" + local.getPath(), ImageUrlUtils.resolveUrl("file://" + local.getPath()));
    }

    /** The size marker "_<digit>." is set by the size asked for: up to 120 _2, to 240 _3, to 360 _4, above _1. */
    @Test
    public void sizedPicturesAskForTheMatchingMarker() {
        assertEquals(server + "/upload/a_2.jpg", ImageUrlUtils.resizeUrl("/upload/a_1.jpg", 120));
        assertEquals(server + "/upload/a_3.jpg", ImageUrlUtils.smallUrl("/upload/a_1.jpg"));
        assertEquals(server + "/upload/a_4.jpg", ImageUrlUtils.largeUrl("/upload/a_1.jpg"));
        assertEquals(server + "/upload/a_1.jpg", ImageUrlUtils.resizeUrl("/upload/a_2.jpg", 361));
        // no marker: only resolved
        assertEquals(server + "/upload/a.jpg", ImageUrlUtils.smallUrl("/upload/a.jpg"));
    }
}
