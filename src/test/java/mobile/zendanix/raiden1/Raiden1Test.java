/*
 * Robolectric tests that launch the game from its package's launcher intent and check startup,
 * full-screen mode, play-time logging, the exit dialog, the memory report, the music flag and
 * paying. Results are read from ShadowLog entries, the latest toast and the latest dialog. Work
 * the game hands to the GL thread is posted to the main looper, so tests idle that looper before
 * checking for GameContinue.
 */
package mobile.zendanix.raiden1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.jjldzbjd.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Raiden1Test {
	private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private ActivityController<? extends Activity> controller;
	private Raiden1 game;

	/** Starts the game as Android does: the activity that the manifest's launcher intent names. */
	@Before
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The activity class comes from the manifest's launcher entry, and asSubclass throws if
		// that class is not an Activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so every test begins with a resumed game.
		controller = Robolectric.buildActivity(activity, launch).setup();
		game = (Raiden1) controller.get();
	}

	@After
	public void unpaid() {
		// GameInterface keeps the billing result in a static field that outlives a test, so it is
		// put back to 2, the unpaid answer.
		GameInterface.setBillingResult(2);
	}

	@Test
	public void startsFromLauncherIntent() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertEquals(game, Raiden1.s_instance);
		View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof Cocos2dxGLSurfaceView);
		// The order is red, green, blue, alpha, depth and stencil: 5/6/5 colour bits with no
		// alpha, a 16-bit depth buffer and 8 stencil bits.
		assertEquals("[5, 6, 5, 0, 16, 8]", eglConfig((GLSurfaceView) content).toString());
		// Startup must run exactly one update check.
		assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
		assertEquals("initializeApp: " + game.getString(R.string.app_name) + ", " + game.getString(R.string.provider_name)
				+ ", " + game.getString(R.string.service_phone_num), lastLog("GameInterface"));
	}

	@Test
	public void staysFullScreen() {
		View decor = game.getWindow().getDecorView();
		// Only the three immersive bits are compared, so other visibility bits may differ.
		assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		// The looper is not idled, so the game has to restore full screen from inside its
		// visibility listener.
		decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
		assertEquals(FULL_SCREEN, decor.getSystemUiVisibility() & FULL_SCREEN);
	}

	@Test
	public void countsPlayTime() {
		// The last analytics log is onResume because setup ended by resuming the activity.
		assertEquals("onResume: " + game, lastLog("MobclickAgent"));
		controller.pause();
		assertTrue(lastLog("MobclickAgent").startsWith("onPause: " + game + " after "));
	}

	@Test
	public void leavesTheGameOnlyWhenConfirmed() {
		Raiden1.ExitAppDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The looper is idled so that anything the button handler posted has run before finishing
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());

		Raiden1.ExitAppDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void tellsPhoneMemoryInMegabytes() throws Exception {
		// The first /proc/meminfo line holds MemTotal in kB. Dropping non-digits from "MemTotal:
		// 16384000 kB" leaves 16384000, and 16384000 / 1024 gives 16000 MB.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
		assertEquals(String.valueOf(Long.parseLong(memTotal) / 1024), Raiden1.GetPhoneMemoryInfo());
	}

	@Test
	public void musicFollowsBilling() {
		assertEquals(GameInterface.isMusicEnabled(), Raiden1.getIsMusicOn());
	}

	@Test
	public void paysWithItsCodeAndReportsEachResult() {
		Raiden1.Pay(3);
		// The toast appears during Pay itself, with the id padded to three digits (3 becomes
		// [003]), while GameContinue is still queued.
		assertEquals("购买道具：[003] 失败！", ShadowToast.getTextOfLatestToast());
		assertTrue("GameContinue waits for the GL thread", ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GameContinue(3, false)", lastLog("cocos2dcpp"));

		// Result 1 gives the success toast and true, 0 gives cancel and false, and the default 2
		// gives failure and false.
		GameInterface.setBillingResult(1);
		Raiden1.Pay(8);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买道具：[008] 成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("GameContinue(8, true)", lastLog("cocos2dcpp"));

		GameInterface.setBillingResult(0);
		Raiden1.Pay(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买道具：[000] 取消！", ShadowToast.getTextOfLatestToast());
		assertEquals("GameContinue(0, false)", lastLog("cocos2dcpp"));
	}

	@Test
	public void refusesAnUnknownPayId() {
		// 4 has no billing code, so no doBilling log and no GameContinue may follow.
		Raiden1.Pay(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("内部调用支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());
		assertFalse(lastLog("GameInterface").startsWith("doBilling"));
	}

	/**
	 * Throws IndexOutOfBoundsException when the tag has no logs.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	/** The sizes that onCreateView asked of the view's EGL config chooser. */
	private static List<Integer> eglConfig(GLSurfaceView view) throws Exception {
		// Reads private framework fields by name, so this breaks if the Android jar used by
		// Robolectric renames them.
		Field field = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		field.setAccessible(true);
		Object chooser = field.get(view);
		List<Integer> sizes = new ArrayList<Integer>();
		for (String name : new String[] { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize" }) {
			Field size = chooser.getClass().getDeclaredField(name);
			size.setAccessible(true);
			sizes.add(size.getInt(chooser));
		}
		return sizes;
	}
}
