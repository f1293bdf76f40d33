/*
 * Drives the launcher through a first run and a second start, reading the intents each step queues
 * on Robolectric's shadow activity instead of letting the target screens run. On the first run
 * nothing may start by itself. The privacy text must carry exactly one clickable span over the
 * words "privacy policy", and a tap on it must queue a VIEW intent for an https link. Get Started
 * must queue GalleryActivity with type_enter 0 and finish the launcher. The second launch depends
 * on what the first left behind, since it must finish at once and forward to the gallery.
 */
package com.ixtatia.photocollage.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixtatia.photocollage.photoeditor.app.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch (privacy text, its link, Get Started), then a later launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void firstLaunchThenLaterLaunch() throws Exception {
        Activity launcher = AppDriver.launch();
        AppDriver.shot(launcher, "launcher");
        // A first run waits on this screen, so no intent may be queued yet.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        TextView privacy = launcher.findViewById(R.id.privacy_policy);
        String text = privacy.getText().toString();
        assertEquals("By tapping Get Started you agree to our privacy policy.", text);
        // The spans are read from getText as a Spanned, because the toString copy taken above has
        // none.
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        int start = ((Spanned) privacy.getText()).getSpanStart(links[0]);
        int end = ((Spanned) privacy.getText()).getSpanEnd(links[0]);
        assertEquals("privacy policy", text.substring(start, end));

        // A finger tap on the middle of the link.
        Layout layout = privacy.getLayout();
        // The tap aims at the middle offset of the span: with the asserted text the span runs from
        // 40 to 54, so mid is 47, the space between the two words, which still lies inside the
        // span.
        int mid = (start + end) / 2;
        int line = layout.getLineForOffset(mid);
        // Layout positions are measured from the text area, so the total padding is added to give
        // the view coordinates that dispatchTouchEvent takes.
        float x = layout.getPrimaryHorizontal(mid) + privacy.getTotalPaddingLeft();
        // The vertical middle of the line that holds the middle offset, shifted by the top padding
        // in the same way.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + privacy.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // Both events share the down time now, so they form one gesture, lifted 50 ms later at the
        // same point.
        privacy.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        privacy.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
        // getNextStartedActivity takes this intent off the queue, so the peek after Get Started
        // sees the gallery intent and not this one.
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https", view.getData().getScheme());

        launcher.findViewById(R.id.get_start).performClick();
        // peek, unlike get, leaves the intent in the launcher's queue.
        Intent gallery = shadowOf(launcher).peekNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The later launch below must send the same type_enter value, so both routes enter the
        // gallery in the same mode.
        assertEquals(0, gallery.getIntExtra("type_enter", -1));
        assertTrue(launcher.isFinishing());
        Activity opened = AppDriver.follow(launcher);
        assertTrue(opened instanceof GalleryActivity);
        AppDriver.settle();
        AppDriver.shot(opened, "launcher_gallery");

        // The same app started again: straight to the gallery.
        Activity again = AppDriver.launch();
        // isFinishing is true straight after launch, with no click, which shows that the second
        // start skips the launcher screen.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type_enter", -1));
    }
}
