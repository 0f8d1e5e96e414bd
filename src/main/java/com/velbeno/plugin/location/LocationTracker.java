/*
 * Requests GPS and network location updates every 1000 ms with no minimum distance, sending both
 * to ProviderLocationListener instances. Those listeners forward fixes to callback only while
 * started is true. locationManager is public and must be assigned before start, stop or
 * requestAssistData is called.
 */
package com.velbeno.plugin.location;

import android.location.LocationManager;
import android.os.Looper;

public final class LocationTracker implements LocationSource {
	/**
	 * gps方式提供的位置信息
	 */
	private ProviderLocationListener gpsListener;
	/**
	 * 网络方式提供的位置信息
	 */
	private ProviderLocationListener networkListener;
	private LocationUpdateHandler fallbackListener;
	/**
	 * 最终位置信息的返回接口
	 */
	public LocationCallback callback;
	public LocationManager locationManager;
	/**
	 * Read by ProviderLocationListener to drop updates that arrive after stop.
	 */
	boolean started;

	private LocationTracker(byte b) {
		this.gpsListener = new ProviderLocationListener(this, (byte) 0);
		this.networkListener = new ProviderLocationListener(this, (byte) 0);
		this.fallbackListener = new FallbackLocationHandler(this);
	}

	public LocationTracker() {
		this((byte) 0);
	}

	/**
	 * Calling start again first removes the existing registrations, so listeners are never
	 * registered twice.
	 */
	public synchronized void start() {
		if (this.started) {
			stop();
		}
		this.started = true;
		if (-1L != 1000L) { // 后面1000为1000毫秒 即更新频率为1秒
			if (isGpsEnabled()) { // 判断GPS开启
				// Looper.myLooper() delivers updates on the calling thread, so start must run on a
				// thread that has a Looper.
				this.locationManager.requestLocationUpdates("gps", 1000L, 0.0f,
						this.gpsListener, Looper.myLooper());
			} // 1000毫秒后,终端并不管有没有位置改变,都会返回坐标
		}
		if (-1L != 1000L) {
			if (isNetworkEnabled()) { // 判断网络可用
				this.locationManager.requestLocationUpdates("network", 1000L,
						0.0f, this.networkListener, Looper.myLooper());
			}
		}
	}

	/**
	 * An exception from the manager counts as disabled, so that provider is skipped.
	 */
	private boolean isGpsEnabled() {
		boolean gps_enabled = false;
		try {
			gps_enabled = this.locationManager.isProviderEnabled("gps");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return gps_enabled;
	}

	private boolean isNetworkEnabled() {
		boolean network_enabled = false;
		try {
			network_enabled = this.locationManager.isProviderEnabled("network");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return network_enabled;
	}

	/**
	 * Removes both listeners whether or not they were registered.
	 */
	public synchronized void stop() {
		this.locationManager.removeUpdates(this.gpsListener);
		this.locationManager.removeUpdates(this.networkListener);
		this.started = false;
	}

	/**
	 * The time command is sent only if the XTRA command succeeds. The method returns true only
	 * when both succeed, and any exception yields false.
	 */
	public final boolean requestAssistData() {
		boolean xtra = false;
		try {
			if (this.locationManager.sendExtraCommand("gps",
					"force_xtra_injection", null)
					&& this.locationManager.sendExtraCommand("gps",
					"force_time_injection", null)) {
				xtra = true;
			}
		} catch (Exception e) {
		}
		return xtra;
	}
}
