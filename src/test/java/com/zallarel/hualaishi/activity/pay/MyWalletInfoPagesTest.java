/*
 * Checks the wallet's fixed info screens. On the wallet home, carousel pages 0, 1 and 2 each open
 * their own activity, and page 2's screen leads on to one more through its button. Each screen is
 * judged by whether the listed image views hold drawables. The second test builds the web notice
 * and ID-upload screens directly, with no screen starting them.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWalletInfoPagesTest {

	@Rule
	public Phone phone = new Phone();

	/**
	 * A listed view that is missing or is not an ImageView fails the cast or the null check, as
	 * does an image view with no drawable.
	 */
	private static void assertImages(Activity page, int... ids) {
		for (int id : ids)
			assertNotNull(((ImageView) page.findViewById(id)).getDrawable());
	}

	/** Turns the wallet home's carousel to page n and taps it as a finger does; returns the page it opened. */
	private <T extends Activity> T tapPage(ViewPager pager, int n, Class<T> type) throws Exception {
		// Passing false switches pages at once without scrolling, so the tap lands on page n.
		pager.setCurrentItem(n, false);
		Phone.tapPage(pager);
		return next(phone, type);
	}

	@Test
	public void carouselPagesOpenTheirInfoPages() throws Exception {
		ViewPager pager = (ViewPager) Wallet.login(phone, "13800000001", "abc123").findViewById(R.id.guidePages);
		assertImages(tapPage(pager, 0, MyWalletAdvertisingMoneyActivity.class), R.id.iv_know_imageView1,
				R.id.iv_know_imageView2, R.id.iv_know_imageView3, R.id.iv_know_imageView4, R.id.iv_know_imageView5,
				R.id.iv_know_imageView6);
		assertImages(tapPage(pager, 1, MyWalletAdvertisingFinancialActivity.class),
				R.id.iv_simple_imageView1, R.id.iv_simple_imageView2, R.id.iv_simple_imageView3);
		// Page 2's screen is kept so its button can be tapped to reach the next screen.
		MyWalletAdvertisingPromptActivity prompt = tapPage(pager, 2, MyWalletAdvertisingPromptActivity.class);
		assertImages(prompt, R.id.iv_warm_image1);
		prompt.findViewById(R.id.iv_warm_dianji).performClick();
		assertImages(next(phone, MyWalletAdvertisingFunctionActivity.class), R.id.iv_open_imageView1);
	}

	@Test
	public void screensNothingStartsOpenAsDeclared() throws Exception {
		// The page's address comes only from the "html" extra; the test compares it with the
		// WebView's last loaded URL.
		Intent web = new Intent(RuntimeEnvironment.getApplication(), MyWalletSolutionCardWebActivity.class)
				.putExtra("html", "https://203.0.113.10/notice.html");
		MyWalletSolutionCardWebActivity page = Robolectric.buildActivity(MyWalletSolutionCardWebActivity.class, web).setup().get();
		assertEquals("https://203.0.113.10/notice.html", shadowOf((WebView) page.findViewById(R.id.webView_notice)).getLastLoadedUrl());
		MyWalletInstallUploadActivity upload = Robolectric.buildActivity(MyWalletInstallUploadActivity.class).setup().get();
		assertEquals("上传身份证", Wallet.text(upload, R.id.tv_top_text));
		assertImages(upload, R.id.id_card1_iv, R.id.id_card2_iv);
	}
}
