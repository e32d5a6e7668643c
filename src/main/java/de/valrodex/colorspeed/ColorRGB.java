/*
 * Holds one random color: the constructor draws red, green and blue each from 0 to 255 with the
 * given Random. The inverse getters return 255 minus a channel, so red 200 gives 55, and store
 * that result in a field.
 */
package de.valrodex.colorspeed;

import java.util.Random;

class ColorRGB {
    private int red;
    private int green;
    private int blue;
    private int invred;
    private int invgreen;
    private int invblue;

    public ColorRGB(Random random) {
        this.red = generateColor255(random);
        this.green = generateColor255(random);
        this.blue = generateColor255(random);

    }

    public int Red() {
        return red;
    }

    public int Green() {
        return green;
    }

    public int Blue() {
        return blue;
    }

    public int getInvred() {
        invred = (255-red);
        return invred;
    }

    public int getInvgreen() {
        invgreen = 255-green;
        return invgreen;
    }

    public int getInvblue() {
        invblue = 255-blue;
        return invblue;
    }

    private static int generateColor255(Random random) {
        return random.nextInt(256);
    }
}
