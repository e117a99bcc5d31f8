/*
 * Hosts the Cocos2d-x game activity and links it to the billing, analytics and update SDKs.
 * onCreate stores the activity in s_instance. Pay, pay, makeToast and ExitAppDialog all use
 * s_instance, so they must run only after onCreate. Pay checks the requested item id on the UI
 * thread and then starts billing. The billing callback reports the result back through
 * GameContinue on the GL thread. The activity also keeps the window in immersive full-screen mode,
 * reads total memory from /proc/meminfo and offers the billing SDK's exit dialog.
 */
package mobile.zendanix.raiden1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import mobi.zendanix.jjldzbjd.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Raiden1 extends Cocos2dxActivity{
	public static Raiden1 s_instance;
	private static String TAG = "mobile.zendanix.raiden1.Raiden1";
	/**
	 * Holds the last checked item id, or -1 when the requested id is not in payCodeID; it is reset
	 * on each Pay.
	 */
	private static int s_payID = -1;
	/**
	 * Only ids listed here reach billing; for example, 4 and 5 are rejected.
	 */
	private static int[] payCodeID = new int[] { 0, 1, 2, 3, 6, 7, 8}; //支付点的索引

    public static native void exitApp();
    /**
     * Implemented in native code and called on the GL thread with the item id and whether the
     * purchase succeeded.
     */
    public static native void GameContinue(int payId, boolean isSuccess);

	static {
		System.loadLibrary("cocos2dcpp");
	}

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// 友盟更新
    	UmengUpdateAgent.update(this);
    	// Stored for the static helpers below, which call methods on s_instance.
    	s_instance = this;
    	
    	// 初始化计费SDK
		GameInterface.initializeApp(this,getString(R.string.app_name), getString(R.string.provider_name), getString(R.string.service_phone_num));
    	// 系统界面可见性变化时重新隐藏虚拟键，保持全屏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {			
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					toggleHideyBar();
						
				}
			});
		}

    }
    
    @SuppressLint("NewApi")
    // 沉浸模式， 用于隐藏虚拟按钮
    public void toggleHideyBar() {

        // 全屏体验
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	// Starting from zero, each XOR sets one distinct flag, so the result combines all
        	// three flags; with sticky immersive mode, a swipe shows the bars only for a short
        	// time.
        	int uiOptions = 0x00000000;
        	uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        	uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        	uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        	getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

    	// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    	return glSurfaceView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Reapplied on each resume so full-screen mode comes back whenever the activity returns to
    	// the foreground.
    	toggleHideyBar();
    	
    	// 统计游戏时间
    	MobclickAgent.onResume(this); 
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	
    	MobclickAgent.onPause(this);
    }
    
    // 计费SDK的退出接口
    public static void ExitAppDialog(){
    	// Only a confirmed exit reaches the native exitApp; cancelling leaves the game running.
    	GameInterface.exit(s_instance,new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				exitApp();
			}
			@Override
			public void onCancelExit() {}
		});
    }
    
    // 获取手机总内存数（MB），取自 /proc/meminfo 第一行
    public static String GetPhoneMemoryInfo() {  
    	String dir = "/proc/meminfo";  
    	BufferedReader br = null;  
    	String info = null;
    	try {  
    		FileReader fr = new FileReader(dir);  
    		// The 8-char buffer still returns a whole line, because readLine keeps refilling the
    		// buffer until it finds the line end.
    		br = new BufferedReader(fr, 8);
    		
    		String line;  
    		if ((line = br.readLine()) != null) {
    			info = line;
    		}
    	} catch (FileNotFoundException e) {  
    		e.printStackTrace();  
    	} catch (IOException e) {  
    		e.printStackTrace();  
    	} finally {
    		if (br != null) {
    			try {  
    				br.close();  
    			} catch (IOException e) {  
    				e.printStackTrace();  
    			}  
    		}
    	}  

    	// Example: "MemTotal: 2048000 kB" keeps the text between ':' and the first 'k', which is
    	// "2048000"; dividing by 1024 returns "2000".
    	int begin = info.indexOf(':');  
    	int end = info.indexOf('k');  
    	String memSize = info.substring(begin + 1, end).trim();  
    	return String.valueOf(Integer.parseInt(memSize) / 1024L);

    }

	// 用UI线程调试设备输出运行信息，不然会被UI挂起
	private static void makeToast(final String content){
		// Posts to the UI thread so the toast can be requested from any thread, including the GL
		// thread.
		Raiden1.s_instance.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(s_instance, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean getIsMusicOn(){
		return GameInterface.isMusicEnabled();
	}

	/**
	 * 购买道具
	 * @param tID
	 */
	public static void Pay(final int tID){
		// Both the id check and the billing call run on the UI thread.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cleared first so an id from an earlier call is never reused when this lookup
				// fails.
				Raiden1.s_payID = -1;
				for(int i = 0; i < payCodeID.length; i++){
					if (payCodeID[i] == tID){
						Raiden1.s_payID = tID;
						break;
					}
				}
				// Example: tID 3 is in payCodeID and gets billed; tID 4 is not, so only a toast is
				// shown.
				if (Raiden1.s_payID != -1){
					pay(Raiden1.s_payID);
				}else{
					makeToast("内部调用支付失败");
				}			
			}
		});
	}

	private static void pay(final int id) {
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "购买道具：[" + billingIndex;
				// Code 1 counts as success, 2 as failure and any other code as a cancel; in each
				// case native code is told on the GL thread, with the same item id.
				switch (resultCode) {
				case 1:
					Raiden1.s_instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							GameContinue(id, true);
						}
					});
					result = result + "] 成功！";
					break;
				case 2:
					Raiden1.s_instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							GameContinue(id, false);
						}
					});
					result = result + "] 失败！";
					break;
				default:
					Raiden1.s_instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							GameContinue(id, false);
						}
					});
					result = result + "] 取消！";
					break;
				}
				makeToast(result);
			}
		};

		try {
			// Reflection reads the R.string field named "pay_" plus the id, so id 6 uses the pay_6
			// string as the billing code; a missing field throws here, the catch handles it and no
			// billing starts.
			GameInterface.doBilling(s_instance, true, true, s_instance.getString(R.string.class.getDeclaredField("pay_" + id).getInt(s_instance)) , null, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
