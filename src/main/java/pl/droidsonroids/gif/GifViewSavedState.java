/*
 * Saves and restores GIF playback state across a view's state saving. A view builds one from its
 * drawables when it saves, Android writes it to a Parcel, and CREATOR rebuilds it from that
 * Parcel. The view then calls restoreState for each drawable by index, in the order the drawables
 * were first passed.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Holds one long[] per drawable, in the order the drawables were passed; the entry is null for a
 * drawable that is not a GifDrawable.
 */
class GifViewSavedState extends View.BaseSavedState {

    /**
     * Android uses this creator to rebuild the state from a Parcel; newArray only allocates.
     */
    public static final Parcelable.Creator<GifViewSavedState> CREATOR = new Parcelable.Creator<GifViewSavedState>() {
        @Override
        public GifViewSavedState createFromParcel(Parcel in) {
            return new GifViewSavedState(in);
        }

        @Override
        public GifViewSavedState[] newArray(int size) {
            return new GifViewSavedState[size];
        }
    };
    /**
     * The outer length equals the drawable count; each inner array is whatever the native handle's
     * getSavedState returned.
     */
    final long[][] mStates;

    private GifViewSavedState(final Parcel in) {
        super(in);
        // Reads the count and then each array, in the same order writeToParcel writes them.
        mStates = new long[in.readInt()][];
        for (int i = 0; i < mStates.length; i++) {
            mStates[i] = in.createLongArray();
        }
    }

    /**
     * Varargs, so a view with no drawables saves an empty outer array and writes a count of zero.
     */
    GifViewSavedState(final Parcelable superState, final Drawable... drawables) {
        super(superState);
        mStates = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            // A non-GIF drawable gets null, so each index still lines up with the drawable it came
            // from.
            mStates[i] = drawables[i] instanceof GifDrawable ? ((GifDrawable) drawables[i]).mNativeInfoHandle.getSavedState() : null;
        }
    }

    // Restores the saved frame state of the drawable at the given index
    void restoreState(Drawable drawable, int i) {
        // i must be below the saved count. A null entry or a drawable that is not a GifDrawable is left as
        // it is.
        if (mStates[i] != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).startAnimation(((GifDrawable) drawable).mNativeInfoHandle.restoreSavedState(mStates[i], ((GifDrawable) drawable).mBuffer));
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Writes the count first so the constructor can size the outer array. Null entries come
        // back as null.
        out.writeInt(mStates.length);
        for (long[] frameState : mStates) {
            out.writeLongArray(frameState);
        }
    }
}
