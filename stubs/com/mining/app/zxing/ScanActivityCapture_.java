/*
 * Stand-in for the QR-scanner screen of an outside zxing-based library (com.mining.app.zxing),
 * which no package registry here serves. The scanner needs a camera, a device that is not here,
 * so this screen scans nothing: it only shows its title.
 */
package com.mining.app.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The scan screen. Start it with ScanActivityCapture_.intent(context).start().
 */
public class ScanActivityCapture_ extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫一扫");
		setContentView(text);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	/**
	 * Builds and starts the intent for this screen.
	 */
	public static class IntentBuilder_ {

		private final Context context;

		private final Intent intent;

		public IntentBuilder_(Context context) {
			this.context = context;
			this.intent = new Intent(context, ScanActivityCapture_.class);
		}

		public void start() {
			context.startActivity(intent);
		}

	}

}
