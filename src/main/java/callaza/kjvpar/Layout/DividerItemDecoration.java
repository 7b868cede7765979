package callaza.kjvpar.Layout;

import android.content.Context;

/**
 * Draws the list divider between rows; recyclerview-v7 does the work.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
