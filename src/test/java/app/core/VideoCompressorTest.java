/*
 * Tests the video compressor's callback order with a recorder that logs start, success and error,
 * and opens a latch on either ending. One run compresses a 4 KB zero-filled file into a folder
 * that does not yet exist and waits for success with the requested path. The other passes a
 * missing input and expects only the error, with no start before it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class VideoCompressorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records the callbacks in order; the run ends with success or an error. */
    private static final class Recorder implements VideoCompressor.CompressCallback {
        final List<String> events = new ArrayList<>();
        /**
         * A count of one, so whichever ending comes first, success or error, releases the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override public void onStart() { events.add("start"); }
        @Override public void onProgress(int progress) { }
        @Override public void onSuccess(String outputPath) { events.add("success " + outputPath); done.countDown(); }
        @Override public void onError3(String error) { events.add("error " + error); done.countDown(); }
    }

    @Test
    public void theOutputFolderIsMadeAndTheOutputFileReported() throws Exception {
        File input = folder.newFile("in.mp4");
        Files.write(input.toPath(), new byte[4096]);
        // The out folder is not created here; the compressor has to make it before writing.
        String output = new File(folder.getRoot(), "out/small.mp4").getPath();
        Recorder recorder = new Recorder();

        new VideoCompressor().compressVideo(input.getPath(), output, recorder);

        // await returns false after ten seconds without an ending, which fails the test.
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("start", "success " + output), recorder.events);
    }

    @Test
    public void aMissingInputIsReportedBeforeAnyStart() {
        Recorder recorder = new Recorder();
        new VideoCompressor().compressVideo(new File(folder.getRoot(), "none.mp4").getPath(),
                new File(folder.getRoot(), "out.mp4").getPath(), recorder);
        // There is no wait here, so the missing-input error must already be reported when
        // compressVideo returns, before any start.
        assertEquals(List.of("error 输入文件不存在"), recorder.events);
    }
}
