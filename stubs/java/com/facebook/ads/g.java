// Stand-in for the Facebook Audience Network banner: no network, it loads at once as a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class g extends TextView implements a {
    private d listener;

    public g(Context context, String placementId, f size) {
        super(context);
        showPlaceholder(this, "Ad", size.height);
    }

    /** Makes the view a grey, full-width placeholder of the given height with a word on it. */
    static void showPlaceholder(TextView view, String word, int heightDp) {
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (heightDp * view.getResources().getDisplayMetrics().density)));
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null) {
            listener.a(this);
        }
    }
}
