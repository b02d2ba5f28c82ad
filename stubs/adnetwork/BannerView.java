package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner. Ad services are not rebuilt here: it is a plain strip
 * with the word "Ad", so that the place the app gives a banner shows.
 */
public final class BannerView extends TextView {

    public BannerView(Context context, String placement) {
        super(context);
        setText("Ad");
        setContentDescription(placement);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
