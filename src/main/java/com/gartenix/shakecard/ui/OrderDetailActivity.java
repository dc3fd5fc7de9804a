/*
 * Fills in and pays for a ticket order. It loads the saved shipping address, lets the user change
 * ticket count, coupon codes, invoice and payment type, then submits the order and passes the
 * server reply to the chosen payment channel. The shown price is recomputed locally from
 * ticketCount and couponCodes whenever either changes; the amount charged comes from the submit
 * reply. The address and coupon pages report back through onActivityResult, told apart by result
 * code, not request code. WeChat outcomes arrive as a broadcast to WxPayReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Invoice;
import com.gartenix.business.model.Order;
import com.gartenix.business.model.Region;
import com.gartenix.business.model.Wxpay;
import com.gartenix.business.packet.OrderSubmitRequest;
import com.gartenix.business.packet.OrderSubmitResponse;
import com.gartenix.business.packet.UserAddressDetailsRequest;
import com.gartenix.business.packet.UserAddressDetailsResponse;
import com.gartenix.business.query.OrderRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.PayRadioGroup;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.OrderDetailCallback;
import unnamed.OrderDetailNetCallback;
import unnamed.PayDialogHelper;
import unnamed.PayRadioCheckListener;
import unnamed.PlayResultCallback;
import unnamed.RadioCheckedListener;
import unnamed.ShakeApiController;
import unnamed.ToastUtil3;
import unnamed.UnionPayHelper;

public class OrderDetailActivity extends BaseActivity {
	private static final int REQUEST_ORDER_SUBMIT = 4;// 提交订单
	/**
	 * Matched against resultCode in onActivityResult, so the coupon page must finish with this
	 * code for its list to be read.
	 */
	private static final int RESULT_COUPON_SELECT = 3;// 优惠券码选择
	/**
	 * Likewise, the address page must finish with this result code for its extras to be applied.
	 */
	private static final int RESULT_ADDRESS_EDIT = 16;// 地址编辑
	/**
	 * Price per ticket in yuan, used only by updatePrice.
	 */
	private static final int UNIT_PRICE = 198;// 单价
	private static final int MIN_COUNT = 1;// 订单最少数量
	private static final int PAYMENT_ALIPAY = 1;// 支付宝
	/**
	 * Minimum gap in milliseconds between two passing submit taps in validateAndSubmit.
	 */
	public static final int DOUBLE_CLICK_INTERVAL_MS = 1000;// 防重复意图的点击间隔
	public static final String ORDER_URL_TEMPLATE = "http://api.shop.example/?out_type=json&order_price=%s&order_no=%s&product_name=%s";

	private boolean editMode;// 数量编辑模式
	/**
	 * Size of the last non-null coupon list returned; adjustCount refuses to decrement when
	 * ticketCount equals it.
	 */
	private int couponCount;// 优惠券码的数量
	/**
	 * Starts at MIN_COUNT; adjustCount never lowers it below 1 and sets no upper limit.
	 */
	private int ticketCount = MIN_COUNT;// 订单总票数
	/**
	 * Read when the order is built and again when the submit reply arrives, so the reply is
	 * dispatched by the type selected at that moment.
	 */
	private int paymentType = PAYMENT_ALIPAY;// 默认支付宝
	private int appliedCouponCount = 0;// 已选的推荐码数量

	private WxPayReceiver wxPayReceiver;

	private TextView nameText, phoneText, addressText, addressHintText;
	private ImageButton expandToggle, decreaseButton, increaseButton;
	private LinearLayout addressDetailsLayout;// 展开后的发票细节
	private Button editButton;// "编辑"或"完成"
	private TextView countText;// 显示票数
	private TextView priceText;// 总价格
	private TextView couponCountText;// 已选优惠券数量
	/**
	 * Null until the coupon page returns; null counts as zero coupons in updatePrice and is left
	 * out of the coupon page's bundle.
	 */
	private ArrayList<String> couponCodes;// 优惠券码列表
	private EditText invoiceTitleInput;
	/**
	 * Changed only through setInvoiceType; sent only when the invoice section is expanded.
	 */
	private int invoiceType;// 发票类型
	/**
	 * Kept apart from addressText so the edit page gets the street alone, not the joined region
	 * text.
	 */
	private String street = "";// 街道地址
	/**
	 * Sent to the edit page and replaced by its returned value, which defaults to 0 when the extra
	 * is absent.
	 */
	private int regionId;// 区域ID

	/**
	 * The address query goes through apiClient with this callback; the order submission goes
	 * through asyncApiClient with submitCallback.
	 */
	private ShakeApiController addressCallback = new OrderDetailCallback(this, this);
	DefaultCallback submitCallback = new OrderDetailNetCallback(OrderDetailActivity.this, OrderDetailActivity.this);

	private UnionPayHelper unionPayHelper;
	private IWXAPI wxApi;
	/**
	 * Besides the toggle's icon and the details' visibility, this flag decides in submitOrder
	 * whether an invoice is requested.
	 */
	private boolean addressExpanded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderfill);
		onRetry();
		initViews();

		// The helper must exist before any result arrives, because onActivityResult forwards every
		// result to it.
		unionPayHelper = new UnionPayHelper(OrderDetailActivity.this);
		wxPayReceiver = new WxPayReceiver();
		// The action matches the check in WxPayReceiver.onReceive.
		registerReceiver(wxPayReceiver, new IntentFilter("com.gartenix.shakecard.wxpay.callback"));

	}

	// 初始化视图
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_title);
		final Button share = (Button) findViewById(R.id.title_right);

		addressDetailsLayout = (LinearLayout) findViewById(R.id.layout_address_details);

		expandToggle = (ImageButton) findViewById(R.id.tbtn_expand_address);

		nameText = (TextView) findViewById(R.id.text_name);
		phoneText = (TextView) findViewById(R.id.text_phone);
		addressText = (TextView) findViewById(R.id.text_address);
		decreaseButton = (ImageButton) findViewById(R.id.btn_decrease);
		increaseButton = (ImageButton) findViewById(R.id.btn_increase);
		countText = (TextView) findViewById(R.id.text_ticketCount);
		priceText = (TextView) findViewById(R.id.text_price);
		couponCountText = (TextView) findViewById(R.id.text_couponCount);
		invoiceTitleInput = (EditText) findViewById(R.id.input_invoice_title);
		addressHintText = (TextView) findViewById(R.id.text_addressHint);
		editButton = (Button) findViewById(R.id.btn_edit);
		share.setVisibility(View.GONE);
		title.setText("订单填写");

		// 访问用户收货地址
		requestAddressDetails();

		// 支付类型
		PayRadioGroup radioGroup = (PayRadioGroup) findViewById(R.id.radio_pay);
		
		// The listener updates the payment type through setPaymentType, which submitOrder reads.
		radioGroup.setOnCheckedChangeListener(new PayRadioCheckListener(OrderDetailActivity.this));

		// 发票类型
		RadioGroup invoiceRadioGroup = (RadioGroup) findViewById(R.id.radio_invoice);

		invoiceRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(OrderDetailActivity.this));
		// 价格计算
		try {
			// Shows the starting price for one ticket and no coupons: 1 × 198 − 0 = 198.
			updatePrice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same app id string goes into each PayReq built in startWxPay.
		wxApi = WXAPIFactory.createWXAPI(OrderDetailActivity.this, "WECHAT_APP_ID", false);
		wxApi.registerApp("WECHAT_APP_ID");
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.rLayout_address://修改地址
			openAddressEdit();
			break;
		case R.id.layout_coupon://进入选择推荐码
			openCouponSelect();
			break;
		case R.id.tbtn_expand_address://展开或收起详情
			// Each tap flips addressExpanded, which also switches submitOrder between invoice
			// status 1 and 2.
			if(!addressExpanded){
				expandToggle.setImageResource(R.drawable.cuxiao_laxqd);
				addressDetailsLayout.setVisibility(View.VISIBLE);
				addressExpanded = true;
			}else{
				expandToggle.setImageResource(R.drawable.cuxiao_laxqd0);
				addressDetailsLayout.setVisibility(View.GONE);
				addressExpanded = false;
			}
			break;
		case R.id.btn_decrease://减少数量
			this.adjustCount(0);
			break;
		case R.id.btn_increase://增加数量
			this.adjustCount(1);
			break;
		case R.id.btn_edit://切换数量编辑模式
			// INVISIBLE, not GONE, keeps the buttons' space, so the count row does not shift when
			// editing is toggled.
			if (!editMode) {
				editButton.setText("完成");
				increaseButton.setVisibility(View.VISIBLE);
				decreaseButton.setVisibility(View.VISIBLE);
				editMode = true;
			} else {
				editButton.setText("编辑");
				increaseButton.setVisibility(View.INVISIBLE);
				decreaseButton.setVisibility(View.INVISIBLE);
				editMode = false;
			}
			break;
		case R.id.btn_buy:
			validateAndSubmit();
			break;

		default:
			break;
		}
	}

	private void validateAndSubmit() {
		// 快速点击的判断
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The first tap always passes, because lastSubmitTime starts at 0. The time is stored only
		// once name, phone and address are all filled, so a failed check can be retried at once.
		// After a passing tap at 5000 ms, a tap at 5800 is ignored and one at 6001 goes through. A
		// later stop on an empty invoice title in submitOrder still counts as a passing tap.
		if (currentTime - lastSubmitTime > DOUBLE_CLICK_INTERVAL_MS) {
			// 验证表单
			if (TextUtils.isEmpty(nameText.getText().toString())) {
				ToastUtil3.show(OrderDetailActivity.this, "名字不能为空");
			} else if (TextUtils.isEmpty(phoneText.getText().toString())) {
				ToastUtil3.show(getApplicationContext(), "手机号不能为空");
			} else if (TextUtils.isEmpty(addressText.getText().toString())) {
				ToastUtil3.show(OrderDetailActivity.this, "详细地址不能为空");
			} else {
				lastSubmitTime = currentTime;
				// 验证通过
				submitOrder();
			}
		}

	}

	private long lastSubmitTime = 0;

	/**
	 * Sends the current name, phone, region id and street to the edit page; its answer is applied
	 * only if it finishes with RESULT_ADDRESS_EDIT.
	 */
	private void openAddressEdit() {
		Bundle bundle = new Bundle();
		bundle.putString("name", nameText.getText().toString());
		bundle.putString("phone", phoneText.getText().toString());
		bundle.putInt("regionId", regionId);
		bundle.putString("street", street);
		this.startPageForResult(OrderDetailActivity.this,
				EditAddressActivity.class, bundle, 1);
	}

	/**
	 * 进入选择推荐码界面
	 */
	private void openCouponSelect() {
		// max limits the coupon page to one code per ticket; the existing list is sent only when
		// there is one.
		Bundle bundle = new Bundle();
		if (couponCodes != null) {
			bundle.putStringArrayList("list", couponCodes);
		}
		bundle.putInt("max", ticketCount);
		bundle.putInt("currCount", appliedCouponCount);//已选的推荐码数量
		startPageForResult(OrderDetailActivity.this, CouponCodeActivity.class, bundle, 1);
	}

	/**
	 * 调整票的数量
	 * 
	 * @param mode
	 *            0 减 1 加
	 */
	private void adjustCount(int mode) {
		// Decrement stops quietly at 1. It is refused with a toast when ticketCount equals
		// couponCount: 3 tickets with 3 coupons stays at 3 until a coupon is removed. Increment
		// has no upper limit. Any mode other than 0 or 1 does nothing.
		switch (mode) {
		case 0:
			if (ticketCount == 1) {
				break;
			} else if (ticketCount == couponCount) {
				ToastUtil3.show(OrderDetailActivity.this, "请先删除推荐码");
				break;
			}
			ticketCount--;
			countText.setText("x" + ticketCount);
			// 更新价格
			updatePrice();
			break;
		case 1:
			ticketCount++;
			countText.setText("x" + ticketCount);
			// 更新价格
			updatePrice();
			break;
		default:
			break;
		}
	}

	/**
	 * Each coupon code takes 30 off the total: 3 tickets with 2 codes give 3 × 198 − 60 = 534. The
	 * result is display only.
	 */
	private void updatePrice() {
		int number = couponCodes == null ? 0 : couponCodes.size();
		int deduction = number * 30;
		int price = ticketCount * UNIT_PRICE - deduction;
		priceText.setText("价格：￥" + price);
	}

	/**
	 * 查询用户收货地址
	 */
	public void requestAddressDetails() {
		// Sent with request code 1 through addressCallback. An exception while building the
		// request is printed and nothing is sent.
		try {
			UserAddressDetailsRequest addressRequest = new UserAddressDetailsRequest();
			String json = JsonUtil.toJson(addressRequest);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, addressCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 解析收货地址。
	public static void parseAddressDetails(OrderDetailActivity activity, String body) {
		activity.parseAddressDetails(body);
	}

	/**
	 * On status 0 with an address, fills in name, phone and street and joins the region names with
	 * the street, no separators: regions A, B, C and street S give "ABCS". The third region is
	 * used only when exactly three are present. With no regions, addressText is left as it was,
	 * though regionId is still updated. An empty joined text replaces the label with a fill-in
	 * hint. A non-zero status shows the server's desc.
	 */
	private void parseAddressDetails(String body) {
		try {
			UserAddressDetailsResponse cityResponse = new UserAddressDetailsResponse();
			UserAddressDetailsResponse details = cityResponse.valueFromDictionary(body, cityResponse);
			if (details.getQuery().getStatus() == 0) {
				Address address = details.getQuery().getAddress();
				if (address != null) {
					nameText.setText(address.getName());
					phoneText.setText(address.getTelephone());
					street = address.getStreet();
					List<Region> regions = address.getRegionInfo();
					if (regions != null && regions.size() > 0) {
						String oneRegion = regions.get(0).getName();
						String twoRegion = regions.size() > 1 ? regions.get(1).getName() : "";
						String threeRegion = "";
						if (regions.size() == 3) {
							threeRegion = regions.get(2).getName();
						}
						addressText
								.setText(oneRegion + twoRegion + threeRegion + street);
						if (TextUtils
								.isEmpty(addressText.getText().toString())) {
							addressHintText.setHint("请填写收货地址");
							addressHintText.setText("");
						}
					}
					regionId = address.getRegionId();
				}
			} else {
				// 查询失败，提示错误信息
				ToastUtil3.show(OrderDetailActivity.this, details.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the UnionPay helper first, whatever its code.
		unionPayHelper.onActivityResult(requestCode, resultCode, data);
		// Both branches read extras straight from data, so the child page must return an intent
		// with these result codes.
		if (resultCode == RESULT_ADDRESS_EDIT) {
			String name = data.getStringExtra("name");
			String phone = data.getStringExtra("phone");
			String address = data.getStringExtra("address");
			regionId = data.getIntExtra("regionId", 0);
			street = data.getStringExtra("street");
			nameText.setText(name);
			phoneText.setText(phone);
			addressText.setText(address);
			addressHintText.setText("收货地址： ");
		} else if (resultCode == RESULT_COUPON_SELECT) {
			// The price is recomputed from the new list; couponCount and its label change only
			// when the list is non-null.
			couponCodes = data.getExtras().getStringArrayList("list");
			updatePrice();
			if (couponCodes != null) {
				couponCount = couponCodes.size();
			}
			couponCountText.setText(couponCount + "张");
		}
	}

	/**
	 * 提交订单请求
	 */
	private void submitOrder() {
		Invoice invoice = new Invoice();
		// When the invoice section is expanded, a title is required and the invoice carries status
		// 1, the title and invoiceType; otherwise it carries only status 2. The early return comes
		// before showLoading, so no loading indicator is left showing.
		if(addressExpanded){
			if (TextUtils.isEmpty(invoiceTitleInput.getText().toString())) {
				ToastUtil3.show(OrderDetailActivity.this, "请输入发票抬头");
				return;
			} else {
				invoice.setName(invoiceTitleInput.getText().toString());
				invoice.setStatus(1);
				invoice.setType(invoiceType);
			}
		}else{
			invoice.setStatus(2);
		}
		// The loading indicator is dismissed in parseOrderSubmitResponse's finally block.
		showLoading();
		try {
			OrderSubmitRequest orderRequest = new OrderSubmitRequest();
			OrderRequestQuery query = orderRequest.getQuery();
			Order order = new Order();
			order.setPayment(paymentType);
			order.setNumber(ticketCount);
			order.setCodes(couponCodes);
			order.setInvoice(invoice);
			query.setOrder(order);
			String json = JsonUtil.toJson(orderRequest);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			// Sends the request object on the async client under REQUEST_ORDER_SUBMIT with
			// submitCallback.
			asyncApiClient.send(orderRequest, submitCallback, REQUEST_ORDER_SUBMIT);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 解析到服务端的响应
	public static void parseOrderSubmitResponse(OrderDetailActivity activity,
			String body) {
		activity.parseOrderSubmitResponse(body);
	}

	/**
	 * 提交订单响应
	 * 
	 * @param body
	 */
	private void parseOrderSubmitResponse(String body) {
		try {
			OrderSubmitResponse orderSubmitResponse = new OrderSubmitResponse();
			orderSubmitResponse = orderSubmitResponse.valueFromDictionary(body,
					orderSubmitResponse);
			int status = orderSubmitResponse.getQuery().getStatus();
			double amount = orderSubmitResponse.getQuery().getAmount();
			String orderSn = orderSubmitResponse.getQuery().getOrderSn();
			// A non-zero status shows the server's desc and starts no payment.
			if (status == 0) {
				// Type 1 opens the pay dialog with the server's amount and order number. Type 2
				// needs WeChat installed and able to pay before startWxPay runs. Type 3 starts
				// UnionPay only when tn is non-empty. Any other type does nothing.
				if (paymentType == 1) {
					// show AliPay Dialog
					PayDialogHelper.show(OrderDetailActivity.this, "快摇名片",
							"购买快摇名片" + ticketCount + "个， 共" + amount + "元",
							amount, orderSn, payDialogListener);
				} else if (paymentType == 2) {
					if (isWxAppInstalled()) {
						if (isWxSupportPay()) {
							startWxPay(orderSubmitResponse.getQuery().getWxpay());
						} else {
							Toast.makeText(OrderDetailActivity.this, "你的微信版本不支持支付功能",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(OrderDetailActivity.this, "你的手机未安装微信",
								Toast.LENGTH_SHORT).show();
					}
				} else if (paymentType == 3) {
					if (!TextUtils.isEmpty(orderSubmitResponse.getQuery().getTn())) {
						unionPayHelper.pay(orderSubmitResponse.getQuery().getTn());
					}
				}
			} else {
				// 提交失败
				ToastUtil3.show(OrderDetailActivity.this, orderSubmitResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing throws, so the indicator shown in submitOrder is dismissed.
			hideLoading();
		}
	}

	/**
	 * 设置付款类型
	 * 
	 * @param context
	 * @param type
	 *            1 alipay 2 weixin 3 unionpay
	 */
	public static void setPaymentType(OrderDetailActivity context, int type) {
		context.paymentType = type;
	}

	public static EditText getInvoiceTitleInput(OrderDetailActivity context) {
		return context.invoiceTitleInput;
	}

	public static void setInvoiceType(OrderDetailActivity context, int type) {
		context.invoiceType = type;
	}

	private boolean isWxAppInstalled() {
		return wxApi.isWXAppInstalled();
	}

	public boolean isWxSupportPay() {
		int supportApi = wxApi.getWXAppSupportAPI();
		// Compares WeChat's reported API level with a fixed minimum; below it,
		// parseOrderSubmitResponse refuses WeChat payment with a toast.
		return supportApi >= 570425345;
	}

	/**
	 * Only a non-null Wxpay with retcode 0 produces a PayReq, with fields copied from the server
	 * reply. partnerId is turned into a string and the reply's appid goes into extData. A non-zero
	 * retcode shows retmsg, a null reply shows a server error, and any exception shows its
	 * message.
	 */
	public void startWxPay(Wxpay wxPayResponse) {
		try {
			if (wxPayResponse != null) {
				if (wxPayResponse.getRetcode() == 0) {
					PayReq request = new PayReq();
					request.appId = "WECHAT_APP_ID";
					request.partnerId = wxPayResponse.getPartnerid() + "";
					request.prepayId = wxPayResponse.getPrepayid();
					request.nonceStr = wxPayResponse.getNoncestr();
					request.timeStamp = wxPayResponse.getTimestamp();
					request.packageValue = wxPayResponse.getPackager();
					request.sign = wxPayResponse.getSign();
					request.extData = wxPayResponse.getAppid();
					wxApi.sendReq(request);
				} else {
					Toast.makeText(OrderDetailActivity.this, "返回错误" + wxPayResponse.getRetmsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OrderDetailActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(OrderDetailActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Passed to the pay dialog opened for payment type 1.
	 */
	PayDialogHelper.PayDialogListener payDialogListener = new PlayResultCallback(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null afterwards keeps the receiver from being unregistered a second
		// time.
		if (wxPayReceiver != null) {
			unregisterReceiver(wxPayReceiver);
			wxPayReceiver = null;
		}
	}

	class WxPayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.gartenix.shakecard.wxpay.callback")) {
				// A missing status defaults to -1 and is ignored. Status 1 opens the result page
				// with state 1, status 2 opens it with state 0, and status 3 only asks the user to
				// finish paying.
				int status = intent.getIntExtra("status", -1);
				Bundle bundle = new Bundle();
				switch (status) {
				case 1:
					bundle.putInt("state", 1);
					startPageWithBundle(OrderDetailActivity.this, PlayResultActivity.class, bundle);
					break;
				case 2:
					bundle.putInt("state", 0);
					startPageWithBundle(OrderDetailActivity.this, PlayResultActivity.class, bundle);
					break;
				case 3:
					ToastUtil3.show(getApplicationContext(), "请完成支付");
					break;
				default:
					break;
				}
			}
		}

	}
}
