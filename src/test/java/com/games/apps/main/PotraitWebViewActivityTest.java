/*
 * Robolectric tests for PotraitWebViewActivity, started with HTML in the "data" extra and an
 * optional "url" extra. The web view is expected to show that HTML. A touch on the web view should
 * finish the activity and start an ACTION_VIEW for the url, or for a fixed default when none is
 * given. The close button and the static DismissListener should each finish the activity.
 */
package com.games.apps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PotraitWebViewActivityTest {

	private PotraitWebViewActivity start(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PotraitWebViewActivity.class);
		intent.putExtra("data", "<p>Offer</p>");
		if (url != null) {
			intent.putExtra("url", url);
		}
		return Robolectric.buildActivity(PotraitWebViewActivity.class, intent).setup().get();
	}

	private View view(PotraitWebViewActivity activity, String name) {
		return activity.findViewById(AppStatic.getIdentifier(activity, name, "id"));
	}

	/**
	 * Only an ACTION_DOWN at (1,1) is sent, with no up event, so the handling must fire on the
	 * press alone.
	 */
	private void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private String touchAndOpenedUrl(PotraitWebViewActivity activity) {
		touch(view(activity, "webView_intertital"));
		assertTrue(activity.isFinishing());
		// Reading the next started activity also removes it, so each activity's intent is read
		// once.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	@Test
	public void showsTheHtmlAndATouchOpensTheUrl() {
		PotraitWebViewActivity activity = start("http://offer.example/a");
		WebView webView = (WebView) view(activity, "webView_intertital");
		// Confirms that the HTML went through loadDataWithBaseURL unchanged.
		assertEquals("<p>Offer</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
		assertEquals("http://offer.example/a", touchAndOpenedUrl(activity));
	}

	@Test
	public void withoutUrlTheTouchOpensTheDefault() {
		assertEquals("http://www.studio.example", touchAndOpenedUrl(start(null)));
	}

	@Test
	public void closeButtonAndDismissListenerFinish() {
		PotraitWebViewActivity activity = start(null);
		touch(view(activity, "closebutton"));
		assertTrue(activity.isFinishing());
		PotraitWebViewActivity second = start(null);
		// DismissListener is static and gets no activity; the test expects it to finish second,
		// the one started most recently.
		PotraitWebViewActivity.DismissListener();
		assertTrue(second.isFinishing());
	}
}
