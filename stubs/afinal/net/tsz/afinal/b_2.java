// Stand-in for afinal (net.tsz.afinal): b_2, the image loader under its shipped name; a(view, url, placeholder)
// loads as FinalBitmap.display does.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

public class b_2 {

    private final FinalBitmap finalBitmap;

    private b_2(FinalBitmap finalBitmap) {
        this.finalBitmap = finalBitmap;
    }

    public static b_2 a(Context context) {
        return new b_2(FinalBitmap.create(context));
    }

    public void a(ImageView imageView, String url, int placeholderResId) {
        finalBitmap.display(imageView, url, placeholderResId);
    }
}
