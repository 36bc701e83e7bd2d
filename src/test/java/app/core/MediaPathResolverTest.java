/*
 * Checks which path the resolver returns for a picker item. A content-URI path gives way to the
 * real file path, and a plain file path is kept even when the real path differs. With only a
 * content URI and a null real path, the result is the literal text EMPTY. The media helper builds
 * a LocalMedia with just those two fields set.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the manifest's WkApplication is not in the build yet
public class MediaPathResolverTest {

    private static LocalMedia media(String path, String realPath) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(realPath);
        return media;
    }

    @Test
    public void aContentUriGivesWayToTheFilePath() {
        assertEquals("/sdcard/DCIM/a.jpg", MediaPathResolver.resolvePath(media("content://media/external/images/7", "/sdcard/DCIM/a.jpg")));
        assertEquals("/sdcard/DCIM/b.mp4", MediaPathResolver.resolvePath(media("/sdcard/DCIM/b.mp4", "/other/b.mp4")));
    }

    @Test
    public void noPathAtAllReadsEmpty() {
        assertEquals("EMPTY", MediaPathResolver.resolvePath(media("content://media/external/images/7", null)));
    }
}
