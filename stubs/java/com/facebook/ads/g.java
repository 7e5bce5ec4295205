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
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (size.height * context.getResources().getDisplayMetrics().density)));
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
