package com.music.playerpro.mp3players.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.music.playerpro.mp3players.R;

/**
 * Lets the user describe a problem, then hands the report (the text plus the app version and the
 * device) to a mail app as a send intent.
 */
public class SendReportActivity extends Activity {
	private EditText message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.send_report_title);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		message = new EditText(this);
		message.setId(android.R.id.edit);
		message.setHint(R.string.send_report_hint);
		message.setMinLines(5);
		layout.addView(message);
		Button send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText(R.string.send_report_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(Intent.createChooser(buildReport(message.getText().toString()), getString(R.string.send_report_chooser)));
				finish();
			}
		});
		layout.addView(send);
		setContentView(layout);
	}

	/** The send intent: the app and version as subject, the text and the device as body; the user picks the recipient. */
	Intent buildReport(String text) {
		String version = "?";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			// the app always finds itself
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_report_subject, getString(R.string.app_name), version));
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n\n--\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
				+ Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
		return intent;
	}
}
