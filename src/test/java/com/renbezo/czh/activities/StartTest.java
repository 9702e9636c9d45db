/*
 * Runs the launcher activity under Robolectric against the test backend and checks its three ways
 * out. With no newer version it goes straight on to the main screen. A newer version shows a
 * dialog whose negative button still leads to the main screen. Its positive button downloads a
 * package and hands it to the installer as a view intent. Each test builds the splash through
 * splash() and polls with waitFor, because the splash's results show up asynchronously; the
 * version tests seed the backend store before the splash is built.
 */
package com.renbezo.czh.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.renbezo.czh.BackendTest;
import com.renbezo.czh.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher: splash, update check, then the main screen. */
public class StartTest extends BackendTest {

	/**
	 * setup() runs the whole create, start and resume lifecycle, so anything the splash starts on
	 * its own has already begun when the tests poll.
	 */
	private LoadingPageActivity_ splash() {
		return Robolectric.buildActivity(LoadingPageActivity_.class).setup().get();
	}

	@Test
	public void splashLeadsToHomeFilledFromBackend() {
		LoadingPageActivity_ splash = splash();
		// Peeking leaves the intent queued, so the getNextStartedActivity call below can still
		// take it and inspect it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		// The splash must finish itself, so going back from the main screen cannot land on it
		// again.
		assertTrue(splash.isFinishing());

		// The main screen is built from the exact intent the splash sent, so it sees whatever
		// extras that intent carried.
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		TextView firstCat = (TextView) main.findViewById(R.id.tv_cat1);
		// The category labels arrive from the backend, so the test waits for the first one before
		// reading the fourth.
		waitFor(() -> "洗车".equals(firstCat.getText().toString()));
		assertEquals("维修", ((TextView) main.findViewById(R.id.tv_cat4)).getText().toString());
		// three banners make five pages: [last, a0, a1, a2, first]
		waitFor(() -> ((android.support.v4.view.ViewPager) main.findViewById(R.id.ad_view_viewpager)).getAdapter() != null);
		// The adapter is read only after the wait above; reading it earlier could fail on a null
		// adapter rather than on a wrong count.
		assertEquals(5, ((android.support.v4.view.ViewPager) main.findViewById(R.id.ad_view_viewpager)).getAdapter().getCount());
	}

	@Test
	public void newerVersionOffersUpdateThatCanBeIgnored() {
		// The title and message asserted below come from the name and the notes given here.
		backend.store().setVersion("1.1", 2, "CZH 1.1", 0, "修复问题");
		LoadingPageActivity_ splash = splash();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本V1.1", shadowOf(dialog).getTitle().toString());
		assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
		// Ignoring the update must not stop the launch: the splash still has to start the main
		// screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity_.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateDownloadsTheFileAndOffersItToTheInstaller() {
		backend.store().setVersion("1.2", 3, "CZH 1.2", 0, "新功能");
		LoadingPageActivity_ splash = splash();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// The positive path ends in a started intent rather than a dialog, so the same
		// peek-then-take wait applies.
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(splash.getFilesDir(), apk.getParentFile());
		// The file must hold exactly 64 × 1024 = 65536 bytes, the whole download.
		assertEquals(64 * 1024, apk.length());
	}
}
