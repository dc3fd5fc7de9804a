/*
 * Stand-in for the UnionPay SDK's payment screen (com.unionpay.uppay.PayActivity). UnionPay is billing
 * and can't be had here: the payment for the given tn does not go through, and the screen answers
 * as UnionPay does then ("pay_result" = "fail").
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", "fail");
		setResult(RESULT_OK, data);
		finish();
	}
}
