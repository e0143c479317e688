/*
 * Drives VideoPushActivity and PushSettingActivity through their views on the Robolectric main
 * looper. The encoder singleton and its streamer are read through reflection to check what reached
 * them. A class-wide NDDIP server from Receivers lets a join succeed. Each test opens the push
 * screen through ARouter at "/app/push" and then taps controls or round-trips settings through
 * activity result 100. The tests also check how the stored resolution index and bitrate in SPUtils
 * reach the encoder. After each test the screens are destroyed and the NDDIP client is released.
 */
package com.syralix.streamix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selsatix.libnddipserver.NddipServerUtils;
import com.selsatix.vjencodersdk.VJEncoder;
import com.selsatix.vjencodersdk.ksybeauty.KsyStreamer;
import com.syralix.hollylib.utils.SPUtils;
import com.syralix.streamix.R;
import com.syralix.streamix.testing.Receivers;
import com.syralix.streamix.testing.Screens;
import com.syralix.streamix.view.video.PushSettingActivity;
import com.syralix.streamix.view.video.VideoPushActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.nddip.NddipStandInServer;

/** The push screen, driven through its views, with the encoder on the ksyun stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoPushTest {
    /**
     * The only receiver id the server is started with; the first test joins under it.
     */
    private static final String RECEIVER = "123456";
    private static NddipStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Receivers.start(RECEIVER);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Receivers.stop(server);
    }

    @After
    public void release() {
        Screens.closeAll();
        NddipServerUtils.getInstance().release();
    }

    @Test
    public void connectedPhonePushesAndLeaves() throws Exception {
        // The stored index 1 and bitrate 20 must show up in the encoder as 960×540 and 2500 kbit/s
        // once the screen's Init runs.
        SPUtils.getInstance().put("video_quality_resolution", 1);
        SPUtils.getInstance().put("video_bitrate", 20);
        // join returns 0 when the request is made; the wait then lasts until the server has
        // actually recorded the joiner.
        assertEquals(0, NddipServerUtils.getInstance().join(RECEIVER, NddipServerUtils.Protocol_rtmp));
        Screens.waitFor("the join", () -> server.getJoiner(RECEIVER) != null);
        VideoPushActivity push = openPush();
        // Init took the stored resolution and bitrate
        assertEquals(960, encoder().getResolution().getWidth());
        assertEquals(540, encoder().getResolution().getHeight());
        assertEquals(2500, get(streamer(), "videoKBitrate"));
        // Every visible text of the window in layout order: elapsed time, data size, speed, then
        // the flash and beauty labels.
        assertEquals("[00:00:00, 0KB, 0kb/s, Flash, Beauty]", Screens.texts(push.findViewById(R.id.tv_push_time).getRootView()).toString());

        // the encoder's licence refuses each start: the switch comes back unchecked and usable
        CheckBox pushBox = push.findViewById(R.id.iv_stream_push);
        // Two taps show the refusal repeats: each adds exactly one toast and leaves the box
        // unchecked, enabled and fully opaque.
        for (int tap = 1; tap <= 2; tap++) {
            int toasts = ShadowToast.shownToastCount();
            pushBox.performClick();
            idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(push.getString(R.string.video_push_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(pushBox.isChecked());
            assertTrue(pushBox.isEnabled());
            assertEquals(1f, pushBox.getAlpha(), 0f);
        }
        // the encoder's unconnected report, with no push connected, starts no upload timer
        Method info = VJEncoder.class.getDeclaredMethod("onStreamerInfo", int.class, int.class, int.class);
        info.setAccessible(true);
        // The callback is private, so reflection calls it on the encoder instance.
        info.invoke(encoder(), 14, 0, 0);
        // Real time passes because the check is that the speed label still reads 0kb/s after more
        // than a second.
        Thread.sleep(1500);
        idle();
        assertEquals("0kb/s", ((TextView) push.findViewById(R.id.tv_push_speed)).getText().toString());

        CheckBox flash = push.findViewById(R.id.cb_flight);
        flash.performClick();
        idle();
        // No flash is available here, so the box reverts and a toast explains why.
        assertFalse(flash.isChecked());
        assertEquals(push.getString(R.string.flash_not_available), ShadowToast.getTextOfLatestToast());

        // The streamer starts with facing 1, and the switch button moves it to 0.
        assertEquals(1, get(streamer(), "cameraFacing"));
        push.findViewById(R.id.iv_camera_switch).performClick();
        idle();
        assertEquals(0, get(streamer(), "cameraFacing"));

        push.findViewById(R.id.cb_voice).performClick();
        assertTrue(streamer().isAudioMuted());
        push.findViewById(R.id.cb_magic).performClick();
        // The magic box adds one filter when checked and removes it when unchecked.
        assertEquals(1, ((List<?>) get(streamer().getImgTexFilterMgt(), "filters")).size());
        push.findViewById(R.id.cb_magic).performClick();
        assertEquals(0, ((List<?>) get(streamer().getImgTexFilterMgt(), "filters")).size());

        // The lock hides the side controls; a tap on the preview hides and shows the lock box
        View left = push.findViewById(R.id.view_left), right = push.findViewById(R.id.view_right);
        View lock = push.findViewById(R.id.cb_push_locker);
        lock.performClick();
        idle();
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, ((View) lock.getParent()).getVisibility());
        lock.performClick();
        idle();
        assertEquals(View.VISIBLE, left.getVisibility());
        // tap sends down and up at x=10 and then idles 500 ms of looper time, so handlers posted
        // with a delay run before the checks.
        tap(push.findViewById(R.id.glSurfaceView_live));
        assertEquals(View.INVISIBLE, ((View) lock.getParent()).getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        tap(push.findViewById(R.id.glSurfaceView_live));
        assertEquals(View.VISIBLE, ((View) lock.getParent()).getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        push.findViewById(R.id.iv_push_back).performClick();
        assertTrue(push.isFinishing());
        // Destroying the finished screen runs its teardown, which sends the leave the server must
        // see and clears the encoder's streamer.
        Screens.closeAll();
        Screens.waitFor("the receiver to see the leave", () -> server.getJoiner(RECEIVER) == null);
        assertNull(get(encoder(), "streamer"));
    }

    /** Push settings through the push screen: for result 100, a pick and a drag, applied on return. */
    @Test
    public void settingsRoundTripReachesTheEncoder() throws Exception {
        // Nothing is stored first, so the encoder starts at 1280 wide and 2000 kbit/s, which the
        // settings screen shows as entry 2 of each list.
        VideoPushActivity push = openPush();
        assertEquals(1280, encoder().getResolution().getWidth());
        assertEquals(2000, get(streamer(), "videoKBitrate"));
        push.findViewById(R.id.iv_push_settings).performClick();
        // Polled because the settings screen is started for result only after the click is
        // handled.
        Screens.waitFor("the settings screen", () -> shadowOf(push).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(push).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        PushSettingActivity settings = Screens.start(PushSettingActivity.class, request.intent);
        String[] quality = settings.getResources().getStringArray(R.array.array_video_quality);
        String[] px = settings.getResources().getStringArray(R.array.array_video_px);
        TextView qua = settings.findViewById(R.id.tv_cur_qua), res = settings.findViewById(R.id.tv_cur_px);
        TextView label = settings.findViewById(R.id.seek_text);
        assertEquals(quality[2], qua.getText().toString());
        assertEquals(px[2], res.getText().toString());
        // The bitrate label is filled in later than the two lists, so it is polled.
        Screens.waitFor("the bitrate label", () -> "2000".contentEquals(label.getText()));

        settings.findViewById(R.id.rl_px_switch).performClick();
        // Picking resolution 1 also moves quality to 1; the two lists are linked by index.
        pick(px, 1);
        assertEquals(quality[1], qua.getText().toString());
        assertEquals(px[1], res.getText().toString());
        settings.findViewById(R.id.rl_quality_switch).performClick();
        // Quality 3 moves resolution to 3 and stores index 3.
        pick(quality, 3);
        assertEquals(px[3], res.getText().toString());
        assertEquals(3, SPUtils.getInstance().getInt("video_quality_resolution", -1));

        android.widget.SeekBar bar = settings.findViewById(R.id.sb_rate_progress);
        // The touch x lies 25/45 of the way along the track inside the padding. For a 450 px track
        // that is left padding + 250, which should give progress 25.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 25f / 45;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        assertEquals(25, bar.getProgress());
        assertEquals("3000", label.getText().toString());
        assertEquals(25, SPUtils.getInstance().getInt("video_bitrate", -1));

        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
        // The result is handed to the push screen by hand; it then applies 1920×1080 and 3000
        // kbit/s.
        shadowOf(push).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(1920, encoder().getResolution().getWidth());
        assertEquals(1080, encoder().getResolution().getHeight());
        assertEquals(3000, get(streamer(), "videoKBitrate"));
    }

    /** A stored index past the lists falls back to the first entry, on both screens. */
    @Test
    public void storedIndexPastTheListsFallsBackToFirst() throws Exception {
        String[] px = Screens.app().getResources().getStringArray(R.array.array_video_px);
        assertEquals(Screens.app().getResources().getStringArray(R.array.array_video_quality).length, px.length);
        // An index equal to the length is one past the last entry.
        SPUtils.getInstance().put("video_quality_resolution", px.length);
        VideoPushActivity push = openPush();
        // Resolution entries read as width, "X", height, so entry 0 can be compared with the
        // encoder's size.
        assertEquals(px[0], encoder().getResolution().getWidth() + "X" + encoder().getResolution().getHeight());
        push.findViewById(R.id.iv_push_settings).performClick();
        Screens.waitFor("the settings screen", () -> shadowOf(push).peekNextStartedActivityForResult() != null);
        PushSettingActivity settings = Screens.start(PushSettingActivity.class, shadowOf(push).getNextStartedActivityForResult().intent);
        assertEquals(px[0], ((TextView) settings.findViewById(R.id.tv_cur_px)).getText().toString());
    }

    /** A second push screen's Init releases the streamer, and with it the camera, of the first. */
    @Test
    public void secondPushScreenReleasesTheFirstStreamer() throws Exception {
        openPush();
        KsyStreamer first = streamer();
        // The first streamer is previewing; after the second screen's Init it no longer is.
        assertTrue((Boolean) get(first, "previewing"));
        openPush();
        assertNotSame(first, streamer());
        assertFalse((Boolean) get(first, "previewing"));
    }

    /** The push screen as ARouter starts it for "/app/push" with a pushUrl. */
    private static VideoPushActivity openPush() {
        // Navigating from the application context means the started intent is read from the
        // application's shadow, not from an activity.
        ARouter.getInstance().build("/app/push").withString("pushUrl", NddipStandInServer.RTMP_SERVER + "phone").navigation(Screens.app());
        Screens.waitFor("the push screen", () -> shadowOf(Screens.app()).peekNextStartedActivity() != null);
        return Screens.start(VideoPushActivity.class, shadowOf(Screens.app()).getNextStartedActivity());
    }

    private static void pick(String[] entries, int index) {
        idle();
        // The picker is the app's latest popup window; the entry is chosen by its exact text, and
        // the popup must close afterwards.
        View content = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
        Screens.withText(content, entries[index]).performClick();
        idle();
        assertFalse(shadowOf(Screens.app()).getLatestPopupWindow().isShowing());
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, 10) with no meta state, whose down time and event time are
        // both now.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VJEncoder encoder() throws Exception {
        // "instance" is static, so get reads it with the class as the target.
        return (VJEncoder) get(VJEncoder.class, "instance");
    }

    private static KsyStreamer streamer() throws Exception {
        return (KsyStreamer) get(encoder(), "streamer");
    }

    /** A private field of the encoder or the streamer stand-in (static when target is a class). */
    private static Object get(Object target, String name) throws Exception {
        // A Class target selects a static field read with null. getDeclaredField sees only fields
        // declared on that exact class, not inherited ones.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target instanceof Class ? null : target);
    }
}
