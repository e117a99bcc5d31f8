package mobi.zendanix.jjldzbjd;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
