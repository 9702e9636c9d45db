/*
 * Shows a loading screen that, one second after its views are bound, fetches version info from a
 * REST service in the background and compares its version code with the installed one. If the
 * server's code is higher, a non-cancelable dialog offers the update; otherwise, or on any
 * failure, it closes itself and opens MainActivity_. Accepting downloads the APK on a background
 * thread into the app's files directory, mirroring percent progress in a ProgressDialog and a
 * notification, then hands the file to the package installer. The download loop and the dialog's
 * cancel button share the isDownloading flag, and versionInfo supplies the force flag to that
 * button.
 */
package com.renbezo.czh.activities;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.renbezo.core.activity.BaseActivity;
import com.renbezo.core.utils.ToastUtils;
import com.renbezo.czh.R;
import com.renbezo.czh.entities.VersionInfo;
import com.renbezo.czh.rest.CjmDataServicesRestClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONObject;

@EActivity(R.layout.loading_page)
public class LoadingPageActivity extends BaseActivity {

	@RestService
	CjmDataServicesRestClient commonRestClient;
	/**
	 * Created lazily by the first updateProgressDialog call and reused for every later progress
	 * update.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written by the cancel button on the UI thread and read by the download loop on a background
	 * thread; false stops the loop after its current chunk.
	 */
	boolean isDownloading = false;

	/**
	 * Kept so the cancel button can check the force flag after the update dialog is gone.
	 */
	VersionInfo versionInfo;

	@AfterViews
	void AfterViews() {
		// check for a new version after a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkVersion();
			}
		}, 1000);
	}

	@UiThread
	void goNext() {
		// Finishing first keeps this screen off the back stack once MainActivity_ is open.
		finish();
		MainActivity_.intent(this).start();
	}

	@Background
	void checkVersion() {
		try {
			// A czh.rootUrl system property, when set, replaces the client's root URL for this and
			// all later calls.
			if (System.getProperty("czh.rootUrl") != null) commonRestClient.setRootUrl(System.getProperty("czh.rootUrl"));
			String data = commonRestClient.getVersion();
			JSONObject obj = new JSONObject(data);
			if (obj != null) {
				versionCallback(VersionInfo.parseVersionInfo(obj));
			}
		} catch (Exception e) {
			// Any failure, whether network, bad JSON or parse, still lets the user continue to the
			// main screen.
			e.printStackTrace();
			goNext();
		}
	}

	@UiThread
	void versionCallback(VersionInfo result) {
		versionInfo = result;
		if (result != null) {
			// A plain integer comparison: server 12 against installed 11 shows the dialog; 11
			// against 11 goes straight on.
			if (result.getVercode() > getCurrentVersionCode(this)) {
				showNewVersionDialog(result);
			} else {
				goNext();
			}
		} else {
			goNext();
		}
	}

	private void showNewVersionDialog(final VersionInfo versionInfo) {
		String title = "发现新版本V" + versionInfo.getVer();
		// Not cancelable, so back cannot dismiss it and the user must pick update or ignore.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(versionInfo.getRemark())
				.setCancelable(false)
				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// / notification

								NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								Notification notification = getNotification(getString(R.string.ready_to_download));

								// This first call creates and shows the progress dialog with its
								// cancel button, before the download starts.
								updateProgressDialog(
										getString(R.string.ready_to_download),
										0);

								notificationManager
										.notify(VersionInfo.UPDATE_NOTIFI_ID, notification);
								downloadNewVersionApk(versionInfo,
										notificationManager, notification);
								dialog.dismiss();
							}
						})
				.setNegativeButton("忽略更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With force flag 1, ignoring the update closes this screen
								// without opening the main one.
								if (versionInfo.getForceflag() == 1) {
									ToastUtils.shortToast(
											getApplicationContext(), "请先升级然后使用！");
									finish();
								} else {
									goNext();
								}
								dialog.dismiss();
							}
						}).show();
	}

	@Background
	void downloadNewVersionApk(VersionInfo versionInfo,
			NotificationManager notificationManager, Notification notification) {
		RandomAccessFile randfile = null;
		InputStream input = null;
		HttpURLConnection connection = null;
		// An empty Intent wrapped for the progress notifications.
		Intent invaliedIntent = new Intent();
		PendingIntent whiteIntent = PendingIntent.getActivity(this, 0,
				invaliedIntent, 0);
		try {
			isDownloading = true;
			URL url = new URL(versionInfo.getUrl());
			connection = (HttpURLConnection) url
					.openConnection();
			// 3 * 1000 ms gives a three-second limit for connecting.
			connection.setConnectTimeout(3 * 1000);
			File apkFile = new File(getApkDir());
			// Any earlier APK at the same path is deleted, so each download starts from an empty
			// file.
			if (apkFile.exists()) {
				apkFile.delete();
			}
			apkFile.createNewFile();
			input = connection.getInputStream();
			randfile = new RandomAccessFile(apkFile, "rw");
			randfile.seek(0);
			int b;
			byte[] data = new byte[1024];
			// The Content-Length header; -1 when unknown, which sends the download to the failure
			// branch without reading anything.
			int total = connection.getContentLength();
			int readLen = 0;
			int percent = 0;
			int lastPercent = 0;

			if (total > 0) {
				while ((b = input.read(data)) != -1) {
					randfile.write(data, 0, b);
					readLen += b;
					// Example: 5120 bytes read of 204800 gives 512000 / 204800 = 2.5, truncated to
					// 2 percent.
					percent = (int) ((float) readLen * 100 / total);
					// Only a change of one point or more refreshes the UI, so at most about 100
					// updates are posted, not one per 1 KB chunk.
					if (percent - lastPercent >= 1) {/*
													 * 进度条每缓冲百分之1 刷新一次
													 */
						updateProgressDialog("下载进度" + percent + "%", percent);
						/* 刷新 notification */
						notification = Notification.Builder.recoverBuilder(getApplicationContext(), notification)
								.setContentTitle(getString(R.string.app_name))
								.setContentText("下载进度" + percent + "%").setContentIntent(whiteIntent).build();
						notificationManager.notify(VersionInfo.UPDATE_NOTIFI_ID, notification);
						lastPercent = percent;
					}
					// Checked after the chunk is written, so a cancel takes effect at the next
					// chunk boundary.
					if (!isDownloading) {
						notificationManager.notify(VersionInfo.UPDATE_NOTIFI_ID,
								getNotification(getString(R.string.cancel_download)));
						
						break;
					}
				}
				randfile.close();
				input.close();
				connection.disconnect();
				// After a cancel, the partial file is removed and no success or installer step
				// follows.
				if (!isDownloading) {
					apkFile.delete();
					return;
				}
				isDownloading = false;
				updateProgressDialog("下载成功", 100);
				// 刷新 notification
				notificationManager.notify(VersionInfo.UPDATE_NOTIFI_ID,
						getNotification(getString(R.string.done_download)));
				openFile(apkFile);
			} else {
				updateProgressDialog(getString(R.string.failed_to_download), 0);
				notificationManager.notify(VersionInfo.UPDATE_NOTIFI_ID,
						getNotification(getString(R.string.failed_to_download)));
			}
		} catch (Exception e) {
			// A stack trace is printed only for exceptions that carry a message; the UI and
			// notification report failure either way.
			if (e.getMessage() != null) {
				e.printStackTrace();
			}
			updateProgressDialog(getString(R.string.failed_to_download), 0);
			// 刷新 notification
			notificationManager
					.notify(VersionInfo.UPDATE_NOTIFI_ID, getNotification( getString(R.string.failed_to_download)));
			return;
		} finally {
			try {
				if (randfile != null) {
					randfile.close();
				}
				if (input != null) {
					input.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void openFile(File file) {
		// Logs the APK path at error level.
		Log.e("OpenFile", file.getAbsolutePath());
		// Readable by the package installer, writable by this app alone.
		String permission = "644";

		try {
			String[] command = { "chmod", permission, file.getAbsolutePath() };
			Runtime runtime = Runtime.getRuntime();
			// The process is started without waiting for it, so the installer may be launched
			// before chmod finishes.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();
		// Required because the installer activity is started while this activity is finishing.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	// Notification
	public Notification getNotification(String title) {
		Notification updateNotification = new Notification();
		Intent updateIntent = new Intent();

		// Only the download-complete title gets an installer Intent and auto-cancel; every other
		// title carries an empty Intent.
		if (getString(R.string.done_download).equals(title)) {
			updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
			updateIntent.setAction(Intent.ACTION_VIEW);
			updateIntent.setDataAndType(Uri.fromFile(new File(getApkDir())),
					"application/vnd.android.package-archive");

		}
		PendingIntent updatePendingIntent = PendingIntent.getActivity(this, 0,
				updateIntent, 0);
		updateNotification.icon = R.drawable.ic_launcher;
		// 设置notification所显示的图标
		updateNotification.
		
		tickerText = title;
		// recoverBuilder starts from the icon and ticker set above, then adds the app name and the
		// given text.
		return Notification.Builder.recoverBuilder(this, updateNotification).setContentTitle(getString(R.string.app_name))
				.setContentText(title).setContentIntent(updatePendingIntent).build();
	}

	/**
	 * Background callers such as the download loop reach the dialog through this UI-thread hop.
	 */
	@UiThread
	public void updateProgressDialog(String message, int progress){
				
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.update_version));
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// A scale of 0 to 100, matching the percent passed by the download loop.
			progressDialog.setMax(100);
			progressDialog.setMessage(message);
			progressDialog.setButton("取消下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isDownloading = false;
							ToastUtils.shortToast(getApplicationContext(), "下载已取消！");
							// Ignoring is refused when the force flag is 1, just as in the update
							// dialog.
							if (versionInfo != null && versionInfo.getForceflag() == 1) {
								ToastUtils.shortToast(
										getApplicationContext(), "请先升级然后使用！");
								finish();
							} else {
								goNext();
							}
						}
					});
			progressDialog.show();
		} else {
				progressDialog.setMessage(message);
				progressDialog.setProgress(progress);
			// Reaching 100 closes the dialog; a later call would update it again, though it is no
			// longer shown.
			if (progress == 100) {
				progressDialog.dismiss();
			} 
		}
		
	}

	public int getCurrentVersionCode(Context context) {
		 /** app版本信息 */
	        PackageInfo packageInfo = null;

	        try
	        {
	            // Flag 0 requests the basic package info, which includes versionCode.
	            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        }
	        catch (PackageManager.NameNotFoundException e)
	        {
	            e.printStackTrace();
	        }

	        return packageInfo.versionCode;
	}
	
	String getApkDir() {
		// The download and the completion notification both use this one path, so they always
		// point at the same file.
		return (getFilesDir() + File.separator + "czh.apk");

	}
}
