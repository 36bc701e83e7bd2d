/*
 * Runs the effect kit singleton through its lifecycle: init, initialize, attaching a beauty
 * object, rendering one frame, then destroy. Without a licence the kit still renders, and a
 * 16-byte frame set up as 2 by 2 GRAY8 comes back with identical bytes and no error. After
 * destroy, the same input yields null.
 */
package com.veltatix.nveffectkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;


import com.veltatix.nveffectkit.beauty.NveBeauty;
import com.veltatix.nveffectkit.render.NveImageBuffer;
import com.veltatix.nveffectkit.render.NveRenderConfig;
import com.veltatix.nveffectkit.render.NveRenderInput;
import com.veltatix.nveffectkit.render.NveRenderOutput;
import com.veltatix.nveffectkit.render.NveSize;
import com.veltatix.nveffectkit.render.enumeration.NveFormatType;
import com.veltatix.nveffectkit.render.enumeration.NveRenderError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// WkApplication (the manifest's application) is not in the build yet.
@RunWith(RobolectricTestRunner.class)
public class NveEffectKitTest {

    @Test
    public void photoRenderedWithBeautyOnComesBackAndNothingRendersAfterDestroy() {
        NveEffectKit kit = NveEffectKit.getInstance();
        // no licence key in this build: the SDK answers unauthorised and the kit passes that on
        assertFalse(kit.init(RuntimeEnvironment.getApplication(), "assets:/trimoeffectsdk.lic"));
        assertFalse(kit.isMs240());
        kit.initialize();
        NveBeauty beauty = new NveBeauty();
        beauty.setEnable(true);
        kit.setBeauty(beauty);
        // The intensity is set after setBeauty and is read straight back from the same object.
        beauty.setWhiteningIntensity(0.5f);
        assertEquals(0.5f, beauty.getWhiteningIntensity(), 1e-6);

        byte[] photo = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
        NveImageBuffer buffer = new NveImageBuffer();
        buffer.setSize(new NveSize(2, 2));
        buffer.setData(photo);
        NveRenderInput input = new NveRenderInput();
        input.setPixelFormat(NveFormatType.VIDEO_FRAME_PIXEL_FROMAT_GRAY8.getType());
        // build finishes the config before it is attached to the input.
        input.setConfig(new NveRenderConfig().setRenderMode(NveRenderConfig.NveRenderMode.BUFFER_BUFFER).build());
        input.setImageBuffer(buffer);
        NveRenderOutput output = kit.renderEffect(input);
        assertEquals(NveRenderError.NO_ERROR, output.getErrorCode());
        assertArrayEquals(photo, output.getImageBuffer().getData());
        // Hands the output back to the kit once the checks are done.
        kit.recycleOutput(output);

        kit.destroy();
        // Once destroyed, the kit returns no output at all rather than an error code.
        assertNull(kit.renderEffect(input));
    }
}
