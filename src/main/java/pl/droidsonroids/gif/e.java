package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Holds one long[] per drawable, in the order the drawables were passed; the entry is null for a
 * drawable that is not a b.
 */
class e extends View.BaseSavedState {

    public static final Parcelable.Creator<e> CREATOR = new Parcelable.Creator<e>() {
        @Override
        public e createFromParcel(Parcel in) {
            return new e(in);
        }

        @Override
        public e[] newArray(int size) {
            return new e[size];
        }
    };
    final long[][] a;

    private e(final Parcel in) {
        super(in);
        // Reads the count and then each array, in the same order writeToParcel writes them.
        a = new long[in.readInt()][];
        for (int i = 0; i < a.length; i++) {
            a[i] = in.createLongArray();
        }
    }

    e(final Parcelable superState, final Drawable... drawables) {
        super(superState);
        a = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            a[i] = drawables[i] instanceof b ? ((b) drawables[i]).f_3.l() : null;
        }
    }

    // Restores the saved frame state of the drawable at the given index
    void a(Drawable drawable, int i) {
        // i must be below the saved count. A null entry or a drawable that is not a b is left as
        // it is.
        if (a[i] != null && drawable instanceof b) {
            ((b) drawable).a(((b) drawable).f_3.a(a[i], ((b) drawable).e));
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Writes the count first so the constructor can size the outer array. Null entries come
        // back as null.
        out.writeInt(a.length);
        for (long[] frameState : a) {
            out.writeLongArray(frameState);
        }
    }
}
