// Stand-in for the billing SDK's GameInterface: billing is not rebuilt. Every purchase answers
// unpaid (result 2) unless a test's own call sets another result; the music setting the SDK would
// ask the player for is on.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static String s_gameName;
	private static int s_billingResult = 2;

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity, String gameName, String providerName, String servicePhone) {
		s_gameName = gameName;
		Log.i(TAG, "initializeApp: " + gameName + ", " + providerName + ", " + servicePhone);
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
			.setTitle(s_gameName)
			.setMessage("Leave the game?")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.onConfirmExit();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.onCancelExit();
				}
			})
			.show();
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Context context, boolean isRepeated, boolean isUseSms, String billingCode, String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling: " + billingCode);
		callback.onResult(s_billingResult, billingCode, null);
	}

	/** For tests only: the result code that doBilling answers from now on. */
	public static void setBillingResult(int resultCode) {
		s_billingResult = resultCode;
	}
}
