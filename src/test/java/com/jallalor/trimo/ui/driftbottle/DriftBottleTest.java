/*
 * Robolectric tests for the drift-bottle screens. SquareDevice switches between Bob and Ann and
 * polls until asynchronous results arrive. The first test follows one bottle from Bob's throw
 * through Ann's pick, open and reply to Bob's answer, checking the server's chat list and the rows
 * drawn in each thread. The second checks that throwing with no content is refused before any
 * request reaches the backend. Helpers read private fields by reflection and end the pick
 * animation by hand, because the GIF decoder cannot run under Robolectric.
 */
package com.jallalor.trimo.ui.driftbottle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.jallalor.networklib.bean.WishBottleChatListBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.ThrowDriftBottleContentDialog;
import com.jallalor.trimo.ui.square.SquareDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/** Bob throws a text bottle; Ann fishes it out, opens it, replies in its thread and finds it among her bottles; Bob's answer shows in his thread at once. */
@RunWith(RobolectricTestRunner.class)
public class DriftBottleTest {

    @After
    public void signOut() {
        // Signs out after every test so the next test starts with no account.
        SquareDevice.signOut();
    }

    @Test
    public void aThrownBottleIsPickedOpenedAndAnswered() throws Exception {
        SquareDevice.setUp();
        SquareDevice.signIn("bob@example.com");
        DriftBottleActivity bobsSea = Robolectric.buildActivity(DriftBottleActivity.class).setup().get();
        SquareDevice.settle();
        bobsSea.findViewById(R.id.btn_throw_bottle_bg).performClick();
        SquareDevice.settle();
        // The throw button shows the content dialog as a fragment, so it is taken from the
        // fragment manager to reach its text field.
        ThrowDriftBottleContentDialog content = (ThrowDriftBottleContentDialog) bobsSea.getSupportFragmentManager().findFragmentByTag("");
        content.picTextFragment.contentEditText.setText("Hello from the lighthouse");
        content.getDialog().findViewById(R.id.tv_throw_bottle).performClick();
        // The dialog is no longer added once the throw has been accepted.
        SquareDevice.await(() -> !content.isAdded());

        SquareDevice.signIn("ann@example.com");
        DriftBottleActivity annsSea = Robolectric.buildActivity(DriftBottleActivity.class).setup().get();
        SquareDevice.settle();
        annsSea.findViewById(R.id.btn_lao_yi_lao_bg).performClick();
        // The shake button starts the GIF; animationEnds finishes it by hand, which makes the pick
        // dialog appear.
        animationEnds(annsSea.findViewById(R.id.iv_lao_bottle_anim));
        SquareDevice.await(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.WishBottlePickDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_open_it_and_take_a_look).performClick();

        Dialog opened = ShadowDialog.getLatestDialog();
        assertEquals("Hello from the lighthouse", ((TextView) opened.findViewById(R.id.tv_content)).getText().toString());
        opened.findViewById(R.id.tv_reply).performClick();
        // Reply starts the thread activity, which SquareDevice.next picks up from the shadow's
        // started intents.
        SquareDevice.await(() -> org.robolectric.Shadows.shadowOf(annsSea).peekNextStartedActivity() != null);
        MyBottleMessageActivity thread = SquareDevice.next(annsSea, MyBottleMessageActivity.class);
        // bottleDetail is private, so it is read by reflection; the message is only sent after the
        // thread has loaded its bottle.
        Field detail = MyBottleMessageActivity.class.getDeclaredField("bottleDetail");
        detail.setAccessible(true);
        SquareDevice.await(() -> get(detail, thread) != null); // the thread has loaded its bottle
        ((EditText) thread.findViewById(R.id.et_content)).setText("Hello back from the beach");
        thread.findViewById(R.id.tv_send).performClick();
        Map<String, Object> query = new HashMap<>();
        // The bottle id comes from the thread's launch intent; if the extra is missing,
        // getIntExtra returns 0.
        query.put("bottle_id", thread.getIntent().getIntExtra("id", 0));
        SquareDevice.await(() -> !ApiProvider.getApi().wishBottleChatList(query).blockingFirst().getData().getList().isEmpty());

        List<WishBottleChatListBean.WishBottleChatBeanBean> chat = ApiProvider.getApi().wishBottleChatList(query).blockingFirst().getData().getList();
        // Exactly one chat entry: Ann's reply, sent from the account held in SquareDevice.shared.
        assertEquals(1, chat.size());
        assertEquals("Hello back from the beach", chat.get(0).getContent().getText());
        assertEquals(SquareDevice.shared.getUser_Id(), chat.get(0).getFrom_uid());

        // Her bottles: the picked one is listed on the second page.
        annsSea.findViewById(R.id.ll_my_bottle).performClick();
        MyBottleActivity mine = SquareDevice.next(annsSea, MyBottleActivity.class);
        // The picked bottles are on page index 1 of the pager, and the first entry must be the
        // bottle whose thread Ann replied in.
        mine.viewPager.setCurrentItem(1);
        SquareDevice.await(() -> !mine.secondFragment.bottles.isEmpty());
        assertEquals(thread.getIntent().getIntExtra("id", 0), mine.secondFragment.bottles.get(0).getId());

        // Bob answers in his bottle's thread: his answer is its last row at once, under hers.
        SquareDevice.signIn("bob@example.com");
        // Bob opens the thread with Ann's launch intent, so it loads the same bottle id.
        MyBottleMessageActivity bobsThread = Robolectric.buildActivity(MyBottleMessageActivity.class, thread.getIntent()).setup().get();
        RecyclerView rows = bobsThread.findViewById(R.id.recyclerview);
        // Two rows are expected before Bob sends: the bottle itself and Ann's reply.
        SquareDevice.await(() -> SquareDevice.firstRow(rows) != null && rows.getChildCount() == 2); // the bottle, her reply
        SquareDevice.settle(); // the thread shows what it loaded a second later
        ((EditText) bobsThread.findViewById(R.id.et_content)).setText("Thanks, Ann!");
        bobsThread.findViewById(R.id.tv_send).performClick();
        // A third row appears once his answer is drawn: Ann's reply stays at row 1 and his answer
        // becomes row 2.
        SquareDevice.await(() -> SquareDevice.firstRow(rows) != null && rows.getChildCount() == 3); // the app drew his answer
        assertTrue(SquareDevice.texts(rows.getChildAt(1)).contains("Hello back from the beach"));
        assertTrue(SquareDevice.texts(rows.getChildAt(2)).contains("Thanks, Ann!"));
    }

    /**
     * A throw with neither text nor a picture must show the prompt toast and leave the dialog
     * open.
     */
    @Test
    public void anEmptyBottleIsNotThrown() {
        SquareDevice.setUp();
        SquareDevice.signIn("bob@example.com");
        DriftBottleActivity sea = Robolectric.buildActivity(DriftBottleActivity.class).setup().get();
        SquareDevice.settle();
        sea.findViewById(R.id.btn_throw_bottle_bg).performClick();
        SquareDevice.settle();
        ThrowDriftBottleContentDialog content = (ThrowDriftBottleContentDialog) sea.getSupportFragmentManager().findFragmentByTag("");
        content.getDialog().findViewById(R.id.tv_throw_bottle).performClick();
        SquareDevice.settle();

        assertEquals(sea.getString(R.string.please_input_content_or_picture), SquareDevice.toast());
        assertTrue(content.isAdded());
        // No request to /wish/bottle is recorded by the backend.
        assertTrue(BackendServer.start().records("/wish/bottle").isEmpty());
    }

    /**
     * Wraps IllegalAccessException in AssertionError, so the reflective read can run inside an
     * await lambda without a checked exception.
     */
    static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The image pipeline hands the one-shot GIF over as an animation (its decoder can't run here), which then ends. */
    static void animationEnds(SimpleDraweeView view) throws ReflectiveOperationException {
        AbstractDraweeController<?, ?> controller = (AbstractDraweeController<?, ?>) view.getController();
        // The controller's listener is held in the private field mControllerListener, so it is
        // taken by reflection.
        Field listener = AbstractDraweeController.class.getDeclaredField("mControllerListener");
        listener.setAccessible(true);
        @SuppressWarnings("unchecked")
        ControllerListener<Object> gif = (ControllerListener<Object>) listener.get(controller);
        // Reports an AnimatedDrawable2 as the final image, with null image info, to the listener
        // the view registered.
        gif.onFinalImageSet(controller.getId(), null, new AnimatedDrawable2());
    }
}
