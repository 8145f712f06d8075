/*
 * Static helpers that GIF views use while they are built: a fixed list of resource type names, the
 * density scale for a resource, and the freezesAnimation flag from XML attributes. The class is
 * final and package-private.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Arrays;
import java.util.List;

final class GifViewUtils {

    /**
     * Arrays.asList gives a fixed-size list, so adding or removing an entry throws.
     */
    static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList("raw", "drawable", "mipmap");

    /**
     * Scale is display density over resource density. DENSITY_DEFAULT counts as 160, and
     * DENSITY_NONE or an unknown density gives 1.0. Example: 320 dpi display and 160 dpi resource
     * give 2.0.
     */
    static float getDensityScale(Resources res, int resourceId) {
        final TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so the density is the density of the final resource.
        res.getValue(resourceId, typedValue, true);
        final int resourceDensity = typedValue.density == TypedValue.DENSITY_DEFAULT ? DisplayMetrics.DENSITY_DEFAULT :
                (typedValue.density == TypedValue.DENSITY_NONE ? 0 : typedValue.density);
        final int displayDensity = res.getDisplayMetrics().densityDpi;

        // Example: a 240 dpi display and a DENSITY_DEFAULT resource give 240 / 160 = 1.5.
        return resourceDensity > 0 && displayDensity > 0 ? (float) displayDensity / resourceDensity : 1.0f;
    }

    /**
     * A missing freezesAnimation attribute reads as false. The TypedArray is recycled before
     * returning, so it must not be used afterwards.
     */
    static boolean isFreezingAnimation(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, defStyleRes);
        final boolean freezesAnimation = array.getBoolean(R.styleable.GifView_freezesAnimation, false);
        array.recycle();
        return freezesAnimation;
    }
}
