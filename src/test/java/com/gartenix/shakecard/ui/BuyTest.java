package com.gartenix.shakecard.ui;

import com.gartenix.shakecard.R;

import host.HostToast;
import host.HostWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.SessionHolder;

/** Buying the shake device, referral codes and withdrawals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostToast.class, HostWebView.class })
public class BuyTest extends AppTestBase {

	@Test
	public void shopPageOpensTheOrder() throws Exception {
		String[] b = user("13900000122", "林二");
		SessionHolder.sessionId = b[0];
		// the 商圈 ad with target "buy" (ExploreFragment) opens this screen
		BuyDeviceActivity shop = Robolectric.buildActivity(BuyDeviceActivity.class).setup().get();
		settle(1000);
		click(shop, R.id.ll_order);
		next(OrderDetailActivity.class);
	}
}
