/*
 * Each case lays an ExpandTextview out 300 pixels wide so it can count lines, sets text, and reads
 * back what it shows. Native graphics mode gives real text measurement, so the fold point follows
 * actual glyph widths. The long case routes every toggle through the listener, which stores the
 * new state and calls setExpand, as a screen holding the state would.
 */
package com.jallalor.trimo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A long post folds to three lines ending in "expand"; the label reports the state, the caller
 * stores the opposite and sets it back, and the text unfolds with a "collapse" label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandTextviewTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The exact width is what line breaking uses; the height is capped at 2000 pixels but not
     * forced.
     */
    private ExpandTextview laidOut() {
        ExpandTextview view = new ExpandTextview(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 300, 2000);
        return view;
    }

    @Test
    public void longTextFoldsAndTheLabelTogglesThroughTheCaller() {
        ExpandTextview view = laidOut();
        StringBuilder post = new StringBuilder();
        // Forty words, word0 to word39, trimmed so the text has no trailing space.
        for (int i = 0; i < 40; i++) {
            post.append("word").append(i).append(' ');
        }
        String text = post.toString().trim();
        // A one-element array lets the anonymous listener write the state that the checks read
        // afterwards.
        boolean[] stored = new boolean[1];
        view.setClickListener(new ExpandTextview.OnExpandClickListener() {
            @Override
            public void onExpandClick(boolean isExpand) {
                stored[0] = !isExpand;
                view.setExpand(stored[0]);
            }

            @Override
            public void onTextClick() {
            }
        });
        view.setCurrentText(text);

        String folded = view.getText().toString();
        String expand = context.getString(R.string.etv_expand);
        // The message argument shows the folded text if the check fails.
        assertTrue(folded, folded.endsWith("... " + expand));
        assertTrue(folded.length() < text.length());

        // While folded the label reports false. The listener stores true and expands, and the
        // label becomes collapse after one space.
        view.toggle();
        assertTrue(stored[0]);
        assertEquals(text + " " + context.getString(R.string.etv_collapse), view.getText().toString());

        view.toggle();
        // Folding again gives back exactly the string of the first fold.
        assertEquals(folded, view.getText().toString());
    }

    @Test
    public void shortTextShowsWholeWithoutLabel() {
        ExpandTextview view = laidOut();
        view.setCurrentText("hello");
        assertEquals("hello", view.getText().toString());
        // toggleStart stays -1 when no label is placed, and a touch release then handles nothing.
        assertEquals(-1, view.toggleStart);
        assertEquals(false, view.handleTouchRelease());
    }
}
