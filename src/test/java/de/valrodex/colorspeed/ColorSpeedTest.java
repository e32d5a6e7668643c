/*
 * Drives the app's activities under Robolectric, one test per player action. Each test launches
 * MainActivity, taps views or dispatches touches, and runs the main looper's due or delayed work
 * with idle or idleFor. It then checks shown text, tile colours, SharedPreferences, started
 * intents and log lines. Gamehead's static score and waiting flag carry across activities and
 * tests, so they are reset before each test. Rounds are opened through play, and sign-in answers
 * are fed back with receiveResult.
 */
package de.valrodex.colorspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One test for each thing a player does, through the activities as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class ColorSpeedTest {
    /**
     * Sign-in answer data holding an account name under AccountManager.KEY_ACCOUNT_NAME; given as
     * RESULT_OK data, it makes the sign-in succeed and keeps the account in the app's preferences.
     */
    private static final Intent ACCOUNT =
            new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com");

    @Before
    public void freshStatics() {
        // These statics outlive every activity, so a score or waiting flag left by one test would
        // otherwise show in the next one's texts.
        Gamehead.punktestand = 0;
        Gamehead.waiting = true;
    }

    @Test
    public void launchShowsScoresAsksSignInAndLoadsAds() {
        MainActivity main = launch().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals("Best Score 0", text(main, R.id.highscore));
        assertEquals("Last Score 0", text(main, R.id.lastscore));
        // Launch must start exactly this request for result; later tests answer it as the sign-in
        // screen.
        assertEquals(9004, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertTrue(main.mInterstitialAd.isLoaded());
        assertTrue(main.mInterstitialAdv2.isLoaded());
    }

    @Test
    public void playOpensRoundAfterCountdown() {
        ActivityController<MainActivity> main = launch();
        // A leftover score must not show: the new round's counter still reads 0.
        Gamehead.punktestand = 5;
        Gamehead game = play(main);
        assertEquals("0", text(game, R.id.counter));
        assertEquals("30", text(game, R.id.second));
        // Exactly one tile must already match before the countdown screen has run.
        matchingTile(game);

        Intent countdown = lastStarted(game);
        assertEquals(Cowntdown.class.getName(), countdown.getComponent().getClassName());
        Cowntdown screen = Robolectric.buildActivity(Cowntdown.class, countdown).setup().get();
        // Each second the countdown shows the next digit while the round's clock stays at 30; only
        // after 0, once the countdown finishes, does the clock start to run.
        for (String shown : new String[] {"3", "2", "1", "0"}) {
            assertEquals(shown, text(screen, R.id.cowntdowntext));
            assertEquals("30", text(game, R.id.second));
            idleFor(1000);
        }
        assertTrue(screen.isFinishing());
        idleFor(1000);
        assertTrue(Integer.parseInt(text(game, R.id.second)) < 30);
        assertFalse(text(game, R.id.millisec).isEmpty());
    }

    @Test
    public void onlyTheMatchingTileScoresAndAnyTileCanMatch() {
        Gamehead game = Robolectric.buildActivity(Gamehead.class).setup().get();
        // Adding 1 modulo 20 always picks another tile, e.g. a match at 19 gives tile 0; tapping
        // it must leave the counter at 0.
        int other = (matchingTile(game) + 1) % 20;
        tap(game.btn[other]);
        assertEquals("0", text(game, R.id.counter));

        Set<Integer> matched = new HashSet<>();
        // After each of 400 matched taps the counter grows by one and the background changes;
        // across them all, every one of the 20 tiles must have been the match at least once.
        for (int round = 1; round <= 400; round++) {
            int background = color(game.findViewById(R.id.playgroundbackground));
            matched.add(tapMatching(game));
            assertEquals(round + "", text(game, R.id.counter));
            assertNotEquals(background, color(game.findViewById(R.id.playgroundbackground)));
        }
        assertEquals(20, matched.size());
    }

    @Test
    public void roundEndsOnMainScreenAndBestIsKept() {
        ActivityController<MainActivity> main = launch();
        Gamehead game = play(main);
        tapMatching(game);
        tapMatching(game);
        // 33.5 seconds of looper time is more than the 30 shown on the clock, so the round ends
        // and finishes itself with a score of 2.
        idleFor(33500);
        assertTrue(game.isFinishing());
        // Restart and resume bring the main screen back, which rereads the last and best scores.
        main.restart().resume();
        assertEquals("Last Score 2", text(main.get(), R.id.lastscore));
        assertEquals("Best Score 2", text(main.get(), R.id.highscore));

        game = play(main);
        tapMatching(game);
        // A round left by the back button still becomes the last score, while the best stays at
        // the earlier 2.
        game.findViewById(R.id.buttonback).performClick();
        assertTrue(game.isFinishing());
        main.restart().resume();
        assertEquals("Last Score 1", text(main.get(), R.id.lastscore));
        assertEquals("Best Score 2", text(main.get(), R.id.highscore));

        // Destroying the main screen must write the best score to the stats preferences; a fresh
        // launch reads it back there even with the static score cleared.
        main.pause().stop().destroy();
        assertEquals(2, stats(main.get()).getInt("highscore", -1));
        Gamehead.punktestand = 0;
        assertEquals("Best Score 2", text(launch().get(), R.id.highscore));
    }

    @Test
    public void everySecondResumeShowsTheOtherAdUnit() {
        ActivityController<MainActivity> main = launch();
        // Counting launch's own resume, three resumes in all; the Ads log must hold just these two
        // shows, the second from the other ad unit.
        main.pause().resume();
        main.pause().resume();
        assertEquals(List.of("showing interstitial ca-app-pub-0000000000000000/0000000001",
                "showing interstitial ca-app-pub-0000000000000000/0000000002"), logged("Ads"));
    }

    @Test
    public void signInAnswerConnectsOrShowsItsError() {
        MainActivity main = launch().get();
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled answer carries no account data, so the sign-in result fails with status
        // 12501 and the main screen shows that status and message in a dialog.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("12501: Sign-in cancelled",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // After the failed sign-in, tapping the best score asks for sign-in again; once that is
        // answered with an account, the next tap starts request 5001.
        main.findViewById(R.id.highscore).performClick();
        signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, ACCOUNT);
        idle();
        main.findViewById(R.id.highscore).performClick();
        idle();
        assertEquals(5001, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void bestScoreOpensLeaderboardsOnlyWhenSignedIn() {
        MainActivity first = launch().get();
        // Skips the launch's own sign-in request so the next one seen comes from the tap.
        shadowOf(first).getNextStartedActivityForResult();
        first.findViewById(R.id.highscore).performClick();
        IntentForResult again = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(9004, again.requestCode);
        // The account kept by this answer is found by silent sign-in in every activity built
        // afterwards.
        shadowOf(first).receiveResult(again.intent, Activity.RESULT_OK, ACCOUNT);

        // A tap before silent sign-in has answered.
        MainActivity waiting = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        waiting.findViewById(R.id.highscore).performClick();
        // Idling lets the pending silent sign-in answer; the early tap must still end in request
        // 5001 rather than be lost.
        idle();
        assertEquals(5001, shadowOf(waiting).getNextStartedActivityForResult().requestCode);

        MainActivity main = launch().get();
        // Whatever this launch started is skipped; with the account kept, a tap goes straight to
        // the leaderboards.
        shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.highscore).performClick();
        idle();
        assertEquals(5001, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void scoresGoToTheLeaderboardWhenSignedIn() {
        ActivityController<MainActivity> main = launch();
        shadowOf(main.get()).receiveResult(
                shadowOf(main.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, ACCOUNT);
        Gamehead game = play(main);
        tapMatching(game);
        // Finishing the round directly still records its score of 1, which the resumed main screen
        // submits under the signed-in account.
        game.finish();
        main.restart().resume();
        assertTrue(logged("Games").contains("submitScore leaderboard_placeholder player@example.com 1"));

        // A best of 7 marked not online must reach the leaderboard just once: stopping the next
        // launch sets online to true, so the launch after it does not submit 7 again.
        stats(main.get()).edit().putInt("highscore", 7).putBoolean("online", false).commit();
        ActivityController<MainActivity> fresh = launch();
        fresh.pause().stop();
        assertTrue(stats(main.get()).getBoolean("online", false));
        launch();
        assertEquals(1, logged("Games").stream().filter(m -> m.endsWith(" 7")).count());
    }

    private static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps Play; the main screen stops behind the round it starts. */
    private static Gamehead play(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.btn_play).performClick();
        // The main screen is stopped as when the round covers it, and the round is built from the
        // last intent it started.
        main.pause().stop();
        return Robolectric.buildActivity(Gamehead.class, lastStarted(main.get())).setup().get();
    }

    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        // Drains the queue of started intents and keeps the newest, or null if none; later calls
        // see only intents started after this one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** The one tile in the background's colour. */
    private static int matchingTile(Gamehead game) {
        int background = color(game.findViewById(R.id.playgroundbackground));
        int match = -1;
        for (int i = 0; i < 20; i++) {
            if (color(game.btn[i]) == background) {
                // A second match fails here and no match fails below, so exactly one tile may
                // share the background's colour.
                assertEquals(-1, match);
                match = i;
            }
        }
        assertNotEquals(-1, match);
        return match;
    }

    private static int tapMatching(Gamehead game) {
        int match = matchingTile(game);
        tap(game.btn[match]);
        // The index is returned so callers can track which tiles have matched.
        return match;
    }

    /** A finger's tap: down and up, which a view that is not clickable ignores. */
    private static void tap(View view) {
        // Both events share one time and the point (1, 1), so they form a single tap on the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs what the tap posted to the main looper before the caller checks the screen.
        idle();
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static SharedPreferences stats(Context context) {
        return context.getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    private static int color(View view) {
        // Only a plain ColorDrawable background is read; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs only tasks already due; idleFor also moves the looper clock forward, so delayed
        // work such as the countdown and the round's clock runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
