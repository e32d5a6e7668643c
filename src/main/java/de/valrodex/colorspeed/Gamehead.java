/*
 * Runs one timed round of finding the button whose color matches the background. onCreate opens
 * the Cowntdown screen on top and at once starts a 33.5 s timer; its display stays frozen until
 * Cowntdown clears the shared static waiting flag, and when the timer finishes the activity
 * closes. Each level paints the background and back button with a random ColorRGB, gives one
 * randomly chosen button the same color and the other buttons random hex colors. A click on the
 * matching button adds to the static punktestand and starts the next level; MainActivity zeroes
 * punktestand before launching and reads it when it resumes.
 */
package de.valrodex.colorspeed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Gamehead extends AppCompatActivity {
    private LinearLayout background;
    public TextView countdown_sec;
    public TextView countdown_millisec;
    private Button mBtGoBack;
    private TextView counter;
    /**
     * Shared with Cowntdown, which sets it false when its countdown ends, and MainActivity, which
     * sets it back to true on resume; while it is true the round clock is not drawn.
     */
    public static boolean waiting=true;
    /**
     * Score of the current round, kept static so MainActivity can read it after this activity
     * finishes.
     */
    public static int punktestand=0;
    /**
     * Filled in onCreate in layout order: indexes 0 to 4 are button11 to button15, 5 to 9 are
     * button21 to button25, and so on.
     */
    public Button[] btn = new Button[20];
    /**
     * Index into btn of the button painted with the background color, chosen anew by
     * farbverteilung on each level.
     */
    public int gleicherButtonnummer;
    public TextView points;
    public Random random;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.playground);




        btn[0] = findViewById(R.id.button11);
        btn[1] = findViewById(R.id.button12);
        btn[2] = findViewById(R.id.button13);
        btn[3] = findViewById(R.id.button14);
        btn[4] = findViewById(R.id.button15);
        btn[5] = findViewById(R.id.button21);
        btn[6] = findViewById(R.id.button22);
        btn[7] = findViewById(R.id.button23);
        btn[8] = findViewById(R.id.button24);
        btn[9] = findViewById(R.id.button25);
        btn[10] = findViewById(R.id.button31);
        btn[11] = findViewById(R.id.button32);
        btn[12] = findViewById(R.id.button33);
        btn[13] = findViewById(R.id.button34);
        btn[14] = findViewById(R.id.button35);
        btn[15] = findViewById(R.id.button41);
        btn[16] = findViewById(R.id.button42);
        btn[17] = findViewById(R.id.button43);
        btn[18] = findViewById(R.id.button44);
        btn[19] = findViewById(R.id.button45);
        background=findViewById(R.id.playgroundbackground);
        countdown_sec=findViewById(R.id.second);
        countdown_millisec=findViewById(R.id.millisec);
        mBtGoBack=findViewById(R.id.buttonback);
        points=findViewById(R.id.points);
        counter=findViewById(R.id.counter);
        points.setTextColor(Color.WHITE);
        countdown_millisec.setTextColor(Color.WHITE);
        countdown_sec.setTextColor(Color.WHITE);
        countdown_sec.setText("30");
        mBtGoBack.setTextColor(Color.WHITE);
        counter.setTextColor(Color.WHITE);
        counter.setText(punktestand+"");

        random = new Random();

        countdownbeforegame();

        // The clock starts together with Cowntdown's 3500 ms, so about 30 s of its 33.5 s remain
        // when waiting is cleared and the display begins, matching the initial "30".
        countdown();

        // gleicherButtonnummer still holds its default 0 here, so this marks btn[0]; neusLevel
        // then picks the actual target.
        btn[this.gleicherButtonnummer].setActivated(true);
        neusLevel();

        mBtGoBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });


    }

    // Leaving the round early stops its clock, which would otherwise run on for up to 33.5 s.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void neusLevel (){
        // Each level draws a fresh color from the shared Random, and the back button takes the
        // same color as the background.
        ColorRGB color = new ColorRGB(random);
        background.setBackgroundColor(Color.rgb(color.Red(), color.Green(), color.Blue()));
        mBtGoBack.setBackgroundColor(Color.rgb(color.Red(), color.Green(), color.Blue()));
        farbverteilung(color);
        // The listener is set only on the target button and reads gleicherButtonnummer at click
        // time, so it checks whichever button is current. On a correct click it raises the score,
        // updates the counter and calls neusLevel again, which returns once the next level is set
        // up.
        btn[gleicherButtonnummer].setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean rightAnswer = btn[gleicherButtonnummer].isActivated();
                if (rightAnswer) {
                    punktestand++;
                    counter.setText(punktestand+"");
                    neusLevel();
                }
            }
        });
    }


    private void countdownbeforegame(){

        Intent intent = new Intent(Gamehead.this, Cowntdown.class);
        startActivity(intent);


    }

    public void countdown() {
        // Ticks every 10 ms; 33500 ms covers Cowntdown's 3500 ms plus the 30 s round.
        timer = new CountDownTimer(33500, 10) {
            public void onTick(long millisUntilFinished) {

                if (waiting==false){
                    // Milliseconds part: with 12345 ms left, toSeconds gives 12, which is 12000
                    // ms, so 345 is shown next to 12 seconds.
                    countdown_millisec.setText("" + (TimeUnit.MILLISECONDS.toMillis(millisUntilFinished)-
                            TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
                    countdown_sec.setText(""
                            + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                }


            }

            public void onFinish() {
                finish();

            }

        }.start();
    }

    /**
     * Builds a "#rrggbb" string from a random 24-bit value, writing its hex digits lowest first,
     * so 0x123456 becomes "#654321". Each 24-bit value still maps to exactly one string, so every
     * color stays possible.
     */
    private static String generateColor(Random random) {

        char[] letter = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int ind;
        char[] farbe = new char[7];
        int name = random.nextInt(256 * 256 * 256);
        farbe[0] = '#';
        for (int i = 1; i < 7; ++i) {
            ind = name & 15;
            farbe[i] = letter[ind];
            name >>= 4;
        }
        return new String(farbe);
    }


    /**
     * Paints the level's color on one random button and marks it activated for the click check;
     * each other button gets a random color and is made unclickable.
     */
    private void farbverteilung(ColorRGB Farbe) {
        // Truncation gives an index from 0 to 19, any of the 20 buttons.
        this.gleicherButtonnummer = (int) (Math.random() * 20);

        for (int i = 0; i < 20; i++) {
            if (gleicherButtonnummer == i) {
                btn[i].setBackgroundColor(Color.rgb(Farbe.Red(), Farbe.Green(), Farbe.Blue()));
                btn[i].setActivated(true);
            } else {
                btn[i].setBackgroundColor(Color.parseColor(generateColor(random)));
                btn[i].setClickable(false);
            }
        }


    }
}
