/*
 * Shows a 3.5 s countdown over Gamehead, then clears Gamehead.waiting so that round's clock
 * display starts, and closes.
 */
package de.valrodex.colorspeed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

public class Cowntdown extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cowntdown);
        timer();
    }

    public void timer() {
        new CountDownTimer(3500, 10) {
            // Seconds are truncated, so 3499 ms shows 3 and the last half second shows 0; ticking
            // every 10 ms makes each digit change promptly.
            public void onTick(long millisUntilFinished) {

                ((TextView) findViewById(R.id.cowntdowntext)).setText(""
                        + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));

            }

            public void onFinish() {
                Gamehead.waiting=false;
                finish();

            }

        }.start();
    }
}
