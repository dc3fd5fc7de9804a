/*
 * Parcelable creator that rebuilds PayRadioButton saved states from a parcel and makes typed
 * arrays; both interface methods delegate to the public helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartenix.shakecard.widgets.PayRadioButton;

public class SavedStateCreator implements Parcelable.Creator<PayRadioButton.SavedState> {
    @Override
    public PayRadioButton.SavedState createFromParcel(Parcel in) {
        return this.createState(in);
    }

    @Override
    public PayRadioButton.SavedState[] newArray(int size) {
        return this.createStateArray(size);
    }

    public PayRadioButton.SavedState createState(Parcel in) {
        // Reads the state through the two-argument constructor, with null as the second argument.
        return new PayRadioButton.SavedState(in, null);
    }

    public PayRadioButton.SavedState[] createStateArray(int size) {
        return new PayRadioButton.SavedState[size];
    }
}
