/*
 * Serves as the start screen: it shows the best and last score, launches a Gamehead round and
 * opens the Google Play Games leaderboards. onCreate loads two interstitial ads, starts
 * interactive sign-in, reads the best score and an online flag from the private "stats"
 * preferences and wires the buttons; onStop writes both values back. Each onResume, including the
 * one after a round ends, tries silent sign-in, may show an ad, raises the best score from
 * Gamehead.punktestand, submits that score and sets Gamehead.waiting back to true. Scores pass
 * between the screens only through Gamehead's static fields.
 */
package de.valrodex.colorspeed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class MainActivity extends AppCompatActivity {




    private static final String TAG = "TanC";

    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9004;

    // Client used to sign in with Google APIs
    private GoogleSignInClient mGoogleSignInClient;
    // Client variables
    private LeaderboardsClient mLeaderboardsClient;
    private PlayersClient mPlayersClient;


    /**
     * Request code for the leaderboard screen; onActivityResult acts only on RC_SIGN_IN, so that
     * screen's result is ignored.
     */
    private static final int RC_UNUSED = 5001;

    public Button tv_highscore;
    public Button tv_lastPoints;
    /**
     * Best score loaded from preferences, -1 when none is stored; raised in onResume and saved in
     * onStop.
     */
    public static int highscorepoints;
    public static String highscore;
    public static int lastpoints;
    /**
     * True once the stored best score has been submitted after sign-in; persisted so that onCreate
     * submits it only while it is still false.
     */
    public boolean online;

    private Button mBtLaunchActivity;

    public InterstitialAd mInterstitialAd;
    public InterstitialAd mInterstitialAdv2;
    /**
     * gezeigt flips on every resume, and an ad is tried only when it was false, so at most every
     * second resume shows one; welches flips each time and chooses which of the two ads.
     */
    public boolean gezeigt =false;
    public boolean welches =false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mInterstitialAdv2 = new InterstitialAd(this);
        mInterstitialAdv2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        mInterstitialAdv2.loadAd(new AdRequest.Builder().build());
        // Reloading on close lets isLoaded() be true again when this ad's next turn in onResume
        // comes.
        mInterstitialAdv2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAdv2.loadAd(new AdRequest.Builder().build());
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        // Create the client used to sign in to Google services.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());


        // Start the sign in flow
        startSignInIntent();

        // A missing "highscore" key reads as -1, so the first resume already records a score of 0
        // as the best, since 0 > -1.
        SharedPreferences sharedPreferences
                = getSharedPreferences("stats",
                MODE_PRIVATE);
        highscorepoints = sharedPreferences
                .getInt("highscore", -1);
        online=
                sharedPreferences
                        .getBoolean("online", false);
        Log.d("Logggggggg",online+"");
        // Only on a fresh start, not a recreation, and only until this has succeeded once: if an
        // account is already cached, the stored best score is submitted and online is set so
        // onStop persists it. The sign-in started above reports later through onActivityResult, so
        // it does not affect this check.
        if (savedInstanceState == null) {
            if (!online) {
                if (isSignedIn()) {
                    pushAccomplishments(highscorepoints);
                    online = true;
                }


            }
        }

        highscore = "Best Score " + highscorepoints;


        setContentView(R.layout.activity_main);
        tv_highscore = findViewById(R.id.highscore);
        tv_lastPoints = findViewById(R.id.lastscore);
        mBtLaunchActivity = findViewById(R.id.btn_play);
        tv_highscore.setText("" + highscore);
        tv_highscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowLeaderboardsRequested();
            }
        });

        // Zeroing the static score before launching makes each round start from 0, and Gamehead's
        // counter shows this value in its onCreate.
        mBtLaunchActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Gamehead.punktestand = 0;
                launchActivity();
            }
        });


    }

    private void launchActivity() {
        Intent intent = new Intent(this, Gamehead.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();



        // Try to sign in silently whenever the activity resumes.
        signInSilently();
        // Trace: on the first resume gezeigt and welches are false, so the first ad shows and
        // welches becomes true; gezeigt is then true, so the second resume shows nothing; the
        // third shows the second ad. If the chosen ad is not loaded, its turn is still used up.
        if (gezeigt==false) {
            if (welches == true) {
                if (mInterstitialAdv2.isLoaded()) {
                    mInterstitialAdv2.show();

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet. v2");
                }
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet. v1");
                }

            }
            welches = !(welches);
        }
            gezeigt =!(gezeigt);


        // Only a higher score replaces the best; the button text changes at once and the value is
        // saved later in onStop.
        if (Gamehead.punktestand > highscorepoints) {
            Button button = findViewById(R.id.highscore);
            button.setText("Best Score " + Gamehead.punktestand);
            updateHighscore(Gamehead.punktestand);
        }
        // Submits the last round's score on every resume, whether or not it beat the best; nothing
        // is sent when no account is cached.
        onEnteredScore();

        lastpoints = Gamehead.punktestand;
        Button button2 = findViewById(R.id.lastscore);
        button2.setText("Last Score " + Gamehead.punktestand);
        // Resets the flag Cowntdown cleared, so the next round's clock again waits for its
        // countdown.
        Gamehead.waiting = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // commit() writes at once on this thread; the best score and the online flag are the only
        // values kept across launches.
        SharedPreferences sharedPreferences = getSharedPreferences("stats",
                MODE_PRIVATE);
        SharedPreferences.Editor
                myEdit
                = sharedPreferences.edit();
        myEdit.putInt(
                "highscore",
                highscorepoints);
        myEdit.putBoolean("online", online);

        myEdit.commit();
    }


    /**
     * Checks only for a cached account and does not contact the service.
     */
    private boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void signInSilently() {
        Log.d(TAG, "signInSilently()");

        // Runs asynchronously with the listener tied to this activity; success builds the clients
        // through onConnected, and failure clears them through onDisconnected.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * Opens the interactive sign-in screen; its outcome arrives in onActivityResult under
     * RC_SIGN_IN.
     */
    private void startSignInIntent() {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Start activity to show the leaderboards.
     */
    public void onShowLeaderboardsRequested() {
        // Without a cached account it starts sign-in instead and returns, so the user has to tap
        // again once signed in.
        if (!isSignedIn()) {
            startSignInIntent();
            return;
        }
        // Made for the cached account, as silent sign-in may not have set mLeaderboardsClient yet.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_UNUSED);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleException(e, getString(R.string.leaderboards_exception));
                    }
                });
    }

    /**
     * Errors that are not ApiException report status 0; the message is formatted from a string
     * resource with the details, status code and exception.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = getString(R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    @Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only sign-in results are handled; getResult throws ApiException when sign-in failed, and
        // an empty message falls back to a resource string before the clients are cleared and the
        // dialog is shown.
        if (requestCode == RC_SIGN_IN) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

        try {
        onConnected(task.getResult(ApiException.class));
        } catch (ApiException apiException) {
        String message = apiException.getMessage();
        if (message == null || message.isEmpty()) {
        message = getString(R.string.signin_other_error);
        }

        onDisconnected();

        new AlertDialog.Builder(this).setMessage(message)
        .setNeutralButton(android.R.string.ok, null).show();
        }
        }
        }




    /**
     * Builds leaderboard and player clients for the given account and requests the current player.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(this, googleSignInAccount);

        mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                if (!task.isSuccessful()) {
                    task.getException();
                }
            }
        });

    }

    /**
     * Drops both clients; the leaderboard calls in this class build their own client from the
     * cached account, so they do not depend on these fields.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");

        mPlayersClient = null;
        mLeaderboardsClient = null;


    }



    /**
     * Only stores the value in the static field; it reaches preferences in onStop and the
     * leaderboard through onEnteredScore, which submits the same score.
     */
    private void updateHighscore(int points) {

        this.highscorepoints=points;


    }

    public void onEnteredScore() {
        pushAccomplishments();
    }

    /**
     * Upload stuff to google
     */

    private void pushAccomplishments() {
        // Submits the current Gamehead.punktestand to the leaderboard whose id is stored in
        // resources, using a client built for the cached account, and returns early when none is
        // cached.
        Log.d(TAG, "pushAccomplishments()");
        if (!isSignedIn()) {
            Log.d(TAG, "nicht eingelogt");
            return;
        }
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_id), Gamehead.punktestand);
    }

    /**
     * Works like the overload above but submits the given value, which onCreate uses for the
     * stored best score.
     */
    private void pushAccomplishments(int punkte) {
        Log.d(TAG, "pushAccomplishments()");
        if (!isSignedIn()) {
            Log.d(TAG, "nicht eingelogt");
            return;
        }
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .submitScore(getString(R.string.leaderboard_id), punkte);
    }
}
