/*
 * The system's side of starting a screen: as on the phone, the started screen gets a copy of the
 * intent made when it was started (its extras go through a Parcel), so later changes to the objects
 * put in it don't reach the new screen.
 */
package host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

@Implements(Instrumentation.class)
public class HostIntents extends ShadowInstrumentation {
	@Override
	@Implementation
	protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
			Intent intent, int requestCode, Bundle options) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			intent = Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
		return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
	}
}
