/*
 * Colour helpers: state-set arrays for building state lists, a CIEDE2000 difference between two
 * L*a*b* colours, HSV darkening and a weighted brightness test. Each method is static and reads
 * only its arguments.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.Color;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public final class ColorUtils {

  /**
   * A negative attribute means the state must be absent for the entry to match.
   */
  static final int[] stateDisabled = new int[]{-android.R.attr.state_enabled};
  static final int[] stateFocused = new int[]{android.R.attr.state_focused};
  static final int[] stateActivated = new int[]{android.R.attr.state_activated};
  static final int[] statePressed = new int[]{android.R.attr.state_pressed};
  static final int[] stateChecked = new int[]{android.R.attr.state_checked};
  static final int[] stateSelected = new int[]{android.R.attr.state_selected};
  static final int[] stateNotPressedNotFocused = new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused};
  /**
   * An empty set matches any state, so it acts as the fallback entry in a state list.
   */
  static final int[] stateEmpty = new int[]{};

  static final int[] statePressedEnabled = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
  static final int[] stateFocusedEnabled = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
  static final int[] stateCheckedEnabled = new int[]{android.R.attr.state_checked, android.R.attr.state_enabled};
  static final int[] stateSelectedEnabled = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};

  // CIEDE2000 color difference between two L*a*b* colors
	public static double deltaE2000( final double[] lab1, final double[] lab2 ) {
  	// Each array is {L*, a*, b*}; the k weights are all 1, so each term is divided by its S factor
  	// alone.
  	final double kL = 1;
  	final double kC = 1;
  	final double kH = 1;
	  final double L1 = lab1[0];
  	final double a1 = lab1[1];
  	final double b1 = lab1[2];
  	final double L2 = lab2[0];
  	final double a2 = lab2[1];
  	final double b2 = lab2[2];
  	final double avgL = (L1 + L2) / 2;
  	final double C1 = sqrt((a1 * a1) + (b1 * b1));
  	final double C2 = sqrt((a2 * a2) + (b2 * b2));
  	final double avgC = (C1 + C2) / 2;
  	// G boosts a* for low-chroma pairs: at avgC 0 it is 0.5, at avgC 25 about 0.15, and it falls
  	// toward 0 as avgC grows.
  	final double G = .5 * (1 - sqrt(pow(avgC, 7) / (pow(avgC, 7) + pow(25, 7))));
  	final double a1r = a1 * (1 + G);
  	final double a2r = a2 * (1 + G);
  	final double C1r = sqrt( (a1r * a1r) + (b1 * b1) );
  	final double C2r = sqrt( (a2r * a2r) + (b2 * b2) );
  	final double avgCr = (C1r + C2r) / 2;
  	// Hue angles in radians, moved from atan2's negative half into [0, 2π).
  	final double h1r = atan2(b1, a1r) + (atan2(b1, a1r) < 0 ? 1 : 0) * 2 * PI;
  	final double h2r = atan2(b2, a2r) + (atan2(b2, a2r) < 0 ? 1 : 0) * 2 * PI;
  	final double sumh = (h1r + h2r);
  	final double absdiffh = abs(h1r - h2r);
  	// Hues more than π apart are averaged across the zero point: hues 0.1 and 6.1 give (6.2 + 2π)
  	// / 2 ≈ 6.24.
  	final double avgHr = absdiffh > PI ? (sumh + (2 * PI)) / 2 : sumh / 2;
  	final double T = 1 - (.17 * cos(avgHr - (PI / 6))) + (.24 * cos(2 * avgHr)) + (.32 * cos((3 * avgHr) + (PI / 30))) - (.2 * cos((4 * avgHr) - (63 * PI / 180)));
  	// Signed hue difference taken the short way round: h1 6.1 and h2 0.1 give 0.1 − 6.1 + 2π ≈
  	// 0.28.
  	final double dh = absdiffh <= PI ? h2r - h1r : h2r <= h1r ? (h2r - h1r) + (2 * PI) : (h2r - h1r) - (2 * PI);
  	final double deltaHr = 2 * sqrt(C1r * C2r) * sin(dh / 2);
  	final double deltaL = L2 - L1;
  	final double deltaC = C2r - C1r;
  	// The lightness weight is 1 at avgL 50 and grows as the mean lightness moves away from 50.
  	final double SL = 1 + (0.015 * (avgL - 50) * (avgL - 50)) / sqrt(20 + ((avgL - 50) * (avgL - 50)));
  	final double SC = 1 + 0.045 * avgCr;
  	final double SH = 1 + 0.015 * avgCr * T;
  	// A Gaussian in degrees centred on 275 with width 25: at exactly 275° thetaRad is π/6, so
  	// sin(2θ) in RT is about 0.87.
  	final double thetaRad = (PI / 6) * exp( -(180 / PI * avgHr - 275)/25 * ( 180 / PI * avgHr - 275)/25 );
  	final double RT = -2 * sqrt(pow(avgCr, 7) / (pow(avgCr, 7) + pow(25, 7))) * sin(2 * thetaRad);

  	// Identical inputs make every difference 0, so the result is 0; the RT term couples the chroma
  	// and hue differences.
  	double deltaE = (deltaL / (kL * SL) * deltaL / (kL * SL)) + (deltaC / (kC * SC)) * (deltaC / (kC * SC)) + (deltaHr / (kH * SH)) * (deltaHr / (kH * SH)) + RT * (deltaC / (kC * SC)) * (deltaHr / (kH * SH));
  	deltaE = sqrt(deltaE);

  	return deltaE;
	}

  public static int darkenColor(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // Scales the HSV value by 0.8, e.g. 1.0 to 0.8; the one-argument HSVToColor returns a fully
    // opaque colour, so the input alpha is dropped.
    hsv[2] *= 0.8f; // value component
    color = Color.HSVToColor(hsv);
    return color;
  }

  /**
   * Check whether color is considered "dark" or not: its squared perceived brightness
   * is below 16900 (a brightness of 130 out of 255).
   */
  public static boolean isDark(int color) {
    // Alpha is ignored. Pure green gives 65025 × 0.691 ≈ 44932 (not dark), while pure red gives
    // about 15671 and pure blue about 4421 (both dark).
    int brightness = (int) (Color.green(color) * Color.green(color) * 0.691
        +
        Color.red(color) * Color.red(color) * 0.241
        +
        Color.blue(color) * Color.blue(color) * 0.068);

    return brightness < 16900;
  }
}
