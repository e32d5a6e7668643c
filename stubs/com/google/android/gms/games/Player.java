// Stand-in for Play Games' player: the app reads nothing of it.
package com.google.android.gms.games;

public class Player {
}
