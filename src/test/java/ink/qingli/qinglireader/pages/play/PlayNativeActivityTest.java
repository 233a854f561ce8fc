package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import ink.qingli.qinglireader.pages.soundmode.SoundModeActivity;
import stubs.server.PlayerRoutes;

/** The native story player and its end page, opened as the app opens them, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class PlayNativeActivityTest {

    /** The intent a screen sends through SpRouter. */
    public static Intent sent(Consumer<Activity> route) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The player opened from the detail page of work 101, once its first line shows. */
    public static PlayNativeActivity playing() {
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class, sent(a -> SpRouter.goPlay(a, "101", "detail")));
        TestSupport.waitFor("the first line", () -> TestSupport.shows(play.getWindow().getDecorView(), "清晨的阳光洒进窗台。"));
        return play;
    }

    /** Taps the stage as a reader does, line after line, until the condition holds. */
    public static void tapUntil(PlayNativeActivity play, String what, BooleanSupplier done) {
        View stage = play.findViewById(R.id.double_tap);
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            long now = SystemClock.uptimeMillis();
            stage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            stage.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            TestSupport.idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** P1: the player loads the first chapter's script and shows its first line; P9: played to the last chapter's end, the end-of-chapter page shows the work. */
    @Test
    public void playsTheChaptersThenTheEndPage() {
        TestSupport.server();
        TestSupport.agreed();
        Intent intent = sent(a -> SpRouter.goPlay(a, "202", "detail"));
        assertEquals(PlayNativeActivity.class.getName(), intent.getComponent().getClassName());
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class, intent);
        View screen = play.getWindow().getDecorView();
        TestSupport.waitFor("the first line", () -> TestSupport.shows(screen, "清晨的阳光洒进窗台。"));
        assertTrue(TestSupport.shows(screen, "第一章 初遇"));

        tapUntil(play, "the second chapter", () -> TestSupport.shows(screen, "港口起了大雾，什么也看不清。"));
        tapUntil(play, "the end page", () -> shadowOf(play).peekNextStartedActivity() != null);
        Intent end = shadowOf(play).getNextStartedActivity();
        assertEquals(ToBeContinuedActivity.class.getName(), end.getComponent().getClassName());
        ToBeContinuedActivity page = TestSupport.open(ToBeContinuedActivity.class, end);
        TestSupport.waitFor("the end page", () -> TestSupport.shows(page.getWindow().getDecorView(), "长安月"));
    }

    /** P1: a tap on the stage goes on from the narrator to a character's line, with the speaker's name. */
    @Test
    public void showsACharactersLineWithItsName() {
        TestSupport.server();
        TestSupport.agreed();
        PlayNativeActivity play = playing();
        View screen = play.getWindow().getDecorView();
        View stage = play.findViewById(ink.qingli.nativeplay.R.id.double_tap);
        for (int i = 0; i < 5 && !TestSupport.shows(screen, "早上好！今天要出发了吗？"); i++) {
            long now = android.os.SystemClock.uptimeMillis();
            stage.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            stage.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
            TestSupport.idle();
        }
        assertTrue(TestSupport.visibleTexts(screen).toString(), TestSupport.shows(screen, "早上好！今天要出发了吗？") && TestSupport.shows(screen, "艾琳："));
    }

    /** D15 in the player: one tap on its share button shows the share sheet. */
    @Test
    public void oneTapOnShareShowsTheSheet() {
        TestSupport.server();
        TestSupport.agreed();
        PlayNativeActivity play = playing();
        View share = play.findViewById(R.id.play_share);
        assertTrue(share.isShown());
        share.performClick();
        TestSupport.idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing() && TestSupport.shows(sheet.getWindow().getDecorView(), "复制链接"));
    }

    /** P4: a paid chapter shows the pay wall instead of its script; signed out, buying asks to sign in. */
    @Test
    public void paidChapterStaysLockedBehindThePayWall() {
        TestSupport.server();
        TestSupport.agreed();
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class,
                sent(a -> SpRouter.goPlay(a, "101", "1013", null, "detail", 1)));
        View wall = play.findViewById(R.id.purchase_content_page);
        TestSupport.waitFor("the pay wall", () -> wall.getVisibility() == View.VISIBLE
                && TestSupport.shows(wall, "本章为付费内容，请先登录"));
        TestSupport.idle();
        assertFalse(TestSupport.shows(play.getWindow().getDecorView(), "清晨的阳光洒进窗台。"));

        play.findViewById(R.id.purchase_content_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    /** P1, P13: after a first open, whose first save names no chapter yet, listen mode loads the chapter. */
    @Test
    public void firstOpenSwitchesToListenMode() {
        TestSupport.signIn(TestSupport.server(), "10001");
        PlayNativeActivity play = playing();
        TestSupport.waitFor("the first save", () -> PlayerRoutes.savedProgress("10001", "101") != null);
        play.findViewById(R.id.mode_change).performClick();
        TestSupport.idle();
        play.getSupportFragmentManager().findFragmentByTag("changeModeBottomFragment").getView().findViewById(R.id.listen_mode).performClick();
        SoundModeActivity listen = TestSupport.open(SoundModeActivity.class, shadowOf(play).getNextStartedActivity());
        View screen = listen.getWindow().getDecorView();
        TestSupport.waitFor("the chapter or the error", () -> TestSupport.shows(screen, "第一章 初遇") || TestSupport.shows(screen, "网络不太好"));
        assertFalse(TestSupport.shows(screen, "网络不太好"));
    }

    /** P1: the position a signed-in reader leaves at is where the player opens next time. */
    @Test
    public void reopensWhereTheReaderLeft() {
        TestSupport.signIn(TestSupport.server(), "10001");
        org.robolectric.android.controller.ActivityController<PlayNativeActivity> first =
                Robolectric.buildActivity(PlayNativeActivity.class, sent(a -> SpRouter.goPlay(a, "101", "detail"))).setup();
        View screen = first.get().getWindow().getDecorView();
        TestSupport.waitFor("the first line", () -> TestSupport.shows(screen, "清晨的阳光洒进窗台。"));
        // the reader drags the progress bar to the chapter's last line, then leaves
        android.widget.SeekBar bar = first.get().findViewById(R.id.story_seek_bar);
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax());
        drag.onStopTrackingTouch(bar);
        TestSupport.waitFor("the last line", () -> TestSupport.shows(screen, "两人相视一笑，推开了门。"));
        first.pause().stop().destroy();
        TestSupport.idle();

        PlayNativeActivity again = TestSupport.open(PlayNativeActivity.class, sent(a -> SpRouter.goPlay(a, "101", "detail")));
        android.widget.SeekBar restored = again.findViewById(R.id.story_seek_bar);
        TestSupport.waitFor("the restored line", () -> TestSupport.shows(again.getWindow().getDecorView(), "两人相视一笑，推开了门。"));
        assertEquals(restored.getMax(), restored.getProgress());
    }
}
