/*
 * Shows one circle message with its author card, text, images and comment, share and praise
 * counts, and lets the viewer praise, share, comment on, open the author of, or delete it.
 * onCreate reads the serialized Message from the intent bundle, then builds the views and the
 * three CommentListFragment tabs, then binds the message and registers a comment-deletion
 * receiver; both later steps read the message and the views, so this order is needed. Praise and
 * delete requests go through asyncApiClient with one shared callback, tagged by request code, and
 * their JSON replies are parsed by private handlers reached through static forwarders. The Message
 * object is the shared state: the handlers, onActivityResult and the receiver all change its
 * counters and then redraw the matching tab labels.
 */
package com.gartenix.shakecard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartenix.app.widgets.NoScrollGridView;
import com.gartenix.business.model.Card;
import com.gartenix.business.model.Message;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.business.packet.SwitchActionRequest;
import com.gartenix.business.packet.SwitchActionResponse;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CommentListFragment;
import unnamed.DefaultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.ImageGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.MessageDeleteClickListener;
import unnamed.MessageDetailsRequestCallback;
import unnamed.MessageImageClickListener;
import unnamed.MessageShareListener;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;
import unnamed.TwoButtonDialog;

/** 消息详情页 */
public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Bundle key under which the caller stores the serialized Message inside the "INTENT_BUNDLE"
	 * extra.
	 */
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_INDEX = "index";
	/** 评论请求码 */
	public static final int REQUEST_COMMENT = 2;

	/** 删除请求码 */
	private static final int REQUEST_DELETE = 3;
	/** 点赞请求码 */
	private static final int REQUEST_PRAISE = 4;

	/**
	 * Set once in onCreate and then changed in place by the praise and comment handlers, so its
	 * counters always match what the labels show.
	 */
	private Message message;

	/**
	 * One callback instance serves both praise and delete requests; the request code passed to
	 * send tells the replies apart.
	 */
	private DefaultCallback requestCallback = new MessageDetailsRequestCallback(this, this);

	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private LinearLayout shareLayout;
	private TextView praiseText;

	private TextView contentText;
	private NoScrollGridView imageGrid;
	private RelativeLayout imagesLayout;
	private RadioButton commentRadio;
	private RadioButton praiseRadio;
	private RadioButton shareRadio;

	private DisplayImageOptions displayOptions;

	private RoundImageView3 avatarView;

	private TextView nameText;
	private TextView timeText;
	private TextView jobText;
	private TextView companyText;
	private TextView shareCountText;

	private ImageView praiseIcon;

	private ImageView vipIcon;

	private ImageView relationIcon;

	private TextView jobSeparatorText;

	private LinearLayout userLayout;

	/**
	 * Handed to ShareHelper in initData, so share results are reported to this activity's
	 * listener.
	 */
	private UMShareListener shareListener = new MessageShareListener(this);
	
	private ShareHelper shareHelper;

	/**
	 * Despite its name, this is the confirmation dialog for deleting the message: its confirm
	 * listener starts deletion, and it is shown from the edit button.
	 */
	private TwoButtonDialog progressDialog;

	/**
	 * Registered in initData and unregistered in onDestroy; the field is nulled afterwards so a
	 * second onDestroy path cannot unregister it twice.
	 */
	private CommentDeleteReceiver commentDeleteReceiver;

	/**
	 * Static accessor that gives classes holding only the activity reference a way to reach the
	 * private dialog.
	 */
	public static TwoButtonDialog getProgressDialog(MessageDetailsActivity messageDetailsActivity) {
		return messageDetailsActivity.progressDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		onRetry();
		// The message arrives nested in a Bundle under "INTENT_BUNDLE", not as a top-level extra.
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");

		// Built before initData because bindMessage uses these options for the avatar; every
		// loading, empty and failed state falls back to the default header image, and RGB_565
		// halves the memory used per pixel compared with ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_header).showImageForEmptyUri(R.drawable.my_header).showImageOnFail(R.drawable.my_header).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		if (bundle != null) {
			message = (Message) bundle.getSerializable(EXTRA_MESSAGE);
		}

		// initViews must run first: bindMessage writes into the views it looks up and relies on
		// the tabs it creates.
		initViews();
		initData();
	}

	private void initData() {
		shareHelper = new ShareHelper(this, shareListener);
		// Binds the message before the receiver exists, so no deletion broadcast can change the
		// comment count before the first draw.
		bindMessage(message);
		IntentFilter intentFilter = new IntentFilter();
		commentDeleteReceiver = new CommentDeleteReceiver();
		intentFilter.addAction("com.gartenix.shakecard.circle_messagedetails_delete");
		registerReceiver(commentDeleteReceiver, intentFilter);
	}

	private void initViews() {

		setTitleText("正文");

		ImageButton backButton = (ImageButton) findViewById(R.id.back_button);

		imageGrid = (NoScrollGridView) findViewById(R.id.image_grid);
		avatarView = (RoundImageView3) findViewById(R.id.avatar_image);
		userLayout = (LinearLayout) findViewById(R.id.user_view);
		nameText = (TextView) findViewById(R.id.name_text);
		relationIcon = (ImageView) findViewById(R.id.relation_image);
		vipIcon = (ImageView) findViewById(R.id.vip_image);

		companyText = (TextView) findViewById(R.id.company_text);
		jobText = (TextView) findViewById(R.id.job_text);
		timeText = (TextView) findViewById(R.id.time_text);
		jobSeparatorText = (TextView) findViewById(R.id.job_separator_text);

		praiseText = (TextView) findViewById(R.id.praise_text);
		shareCountText = (TextView) findViewById(R.id.share_count_text);

		praiseIcon = (ImageView) findViewById(R.id.praise_icon);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		praiseLayout = (LinearLayout) findViewById(R.id.praise_layout);
		imagesLayout = (RelativeLayout) findViewById(R.id.images_layout);

		contentText = (TextView) findViewById(R.id.content_text);

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
		// Starts the details page scrolled to the top.
		scrollView.smoothScrollTo(0, 0);

		commentRadio = (RadioButton) findViewById(R.id.comment_radio);
		shareRadio = (RadioButton) findViewById(R.id.share_radio);
		praiseRadio = (RadioButton) findViewById(R.id.praise_radio);

		backButton.setOnClickListener(this);

		// Each tab fragment gets the message id and the author's user id, cast to int; the first
		// argument (0, 1, 2) distinguishes the comment, share and praise lists.
		commentFragment = new CommentListFragment(0,message.getId(),(int) message.getCard().getUser().getId());
		shareFragment = new CommentListFragment(1,message.getId(),(int) message.getCard().getUser().getId());
		praiseFragment = new CommentListFragment(2,message.getId(),(int) message.getCard().getUser().getId());
		
		// Insertion order matters: later code reaches the comment list as fragments.get(0) and the
		// praise list as fragments.get(2).
		fragments.add(commentFragment);
		fragments.add(shareFragment);
		fragments.add(praiseFragment);
		// The comment tab is the one visible when the page opens.
		switchFragment(commentFragment);
		commentRadio.setOnClickListener(this);
		shareRadio.setOnClickListener(this);
		praiseRadio.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);

		progressDialog = new TwoButtonDialog(MessageDetailsActivity.this, R.style.dialog);
		progressDialog.setCanceledOnTouchOutside(true);
		// Confirming the dialog starts the delete flow through MessageDeleteClickListener.
		progressDialog.setConfirmListener(new MessageDeleteClickListener(this));
		progressDialog.bindCancelClick();
	}

	/**
	 * Tab fragments in comment, share, praise order; currentFragment tracks which one is visible.
	 */
	private ArrayList<CommentListFragment> fragments = new ArrayList<CommentListFragment>();
	private CommentListFragment commentFragment;
	private CommentListFragment shareFragment;
	private CommentListFragment praiseFragment;
	Fragment currentFragment;

	/**
	 * Builds one transaction that hides all three tabs and then adds the target (first use) or
	 * just shows it (already added), and commits it. If the target is already current nothing is
	 * committed, so the queued hides are dropped and the visible tab stays as it is. For example,
	 * tapping the comment radio twice commits only on the first tap.
	 */
	public void switchFragment(Fragment targetFragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			transaction.hide(fragments.get(i));
		}
		if (currentFragment != targetFragment) {
			currentFragment = targetFragment;
			if (!targetFragment.isAdded()) {
				transaction.add(R.id.fragment_container, targetFragment).show(targetFragment).commit();
			} else {
				transaction.show(targetFragment).commit();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.comment_radio:
			
			switchFragment(commentFragment);
			break;
		case R.id.share_radio:
			
			switchFragment(shareFragment);
			break;
		case R.id.praise_radio:
			
			switchFragment(praiseFragment);
			break;
		// The praise bar toggles: a praised message is un-praised and the other way round.
		case R.id.praise_layout:
			togglePraise();
			break;
		case R.id.share_layout:
			// The share content must be set before the panel opens, so the panel shares this
			// message.
			shareHelper.shareMessage(message);
			shareHelper.showSharePanel();
			break;
		case R.id.comment_layout:
			Bundle bundle = new Bundle();
			// CommentActivity gets the message id and returns RESULT_REFRESH to onActivityResult
			// when a comment was posted.
			bundle.putLong("id", message.getId());
			startPageForResult(MessageDetailsActivity.this, CommentActivity.class, bundle, REQUEST_COMMENT);
			break;
		// This button only has this activity as its listener when bindMessage finds that the
		// viewer owns the message.
		case R.id.edit_button:
			progressDialog.show();
			break;

		case R.id.user_view:
			Bundle bundle2 = new Bundle();
			// The author's profile is opened with the same nested "INTENT_BUNDLE" convention this
			// activity reads from.
			bundle2.putLong("userId", message.getCard().getUser().getId());
			Intent intent = new Intent(this,FriendsDetailsActivity.class);
			intent.putExtra("INTENT_BUNDLE", bundle2);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server for the opposite of the current state: isPraise 1 (praised) sends open = 2
	 * to undo it, any other value sends open = 1. The local state is not changed here; it changes
	 * only when handlePraiseResponse sees success.
	 */
	private void togglePraise() {
		SwitchActionRequest request = new SwitchActionRequest();
		SubmitRequestQuery query = request.getQuery();
		query.setId(message.getId());
		query.setAction(ActionType.ONE);
		query.setOpen(message.getIsPraise() == 1 ? 2 : 1);
		asyncApiClient.send(request, requestCallback, REQUEST_PRAISE);
	}

	/**
	 * Static forwarder so the shared request callback, which holds only the activity, can hand
	 * over the praise reply.
	 */
	public static void onPraiseResponse(MessageDetailsActivity messageDetailsActivity, String result) {
		messageDetailsActivity.handlePraiseResponse(result);
	}

	/**
	 * On status 0 the local counter is first raised from -1 to 0 so the arithmetic starts from a
	 * real count. Undoing a praise with 3 praises sets isPraise to 2 and the count to 2, shown as
	 * "点赞 2"; undoing the last one gives 0, shown as "点赞 " with no number. Praising adds one and
	 * always shows the number. Either way the praise list is reloaded and RESULT_REFRESH is set so
	 * the caller can reload its list. Parse errors and other statuses leave the UI unchanged.
	 */
	private void handlePraiseResponse(String result) {
		try {
			SwitchActionResponse response = JsonUtil.fromJson(result, SwitchActionResponse.class);
			if (response.getQuery().getStatus() == 0) {
				if (message.getStatPraise() == -1) {
					message.setStatPraise(0);
				}
				setResult(AppConstants.RESULT_REFRESH);
				if (message.getIsPraise() == 1) {
					message.setIsPraise(2);
					message.setStatPraise(message.getStatPraise() - 1);
					praiseIcon.setImageResource(R.drawable.praise_unselected);
					praiseText.setTextColor(getResources().getColor(R.color.text_default));
					if (message.getStatPraise() < 1) {
						praiseRadio.setText("点赞 ");
					} else {
						praiseRadio.setText("点赞 " + message.getStatPraise());
					}
					fragments.get(2).refresh();
				} else {
					message.setIsPraise(1);
					message.setStatPraise(message.getStatPraise() + 1);
					praiseIcon.setImageResource(R.drawable.praise_selected);
					praiseText.setTextColor(getResources().getColor(R.color.text_primary));
					praiseRadio.setText("点赞 " + message.getStatPraise());
					fragments.get(2).refresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry used by the dialog's confirm listener to start deletion of the shown message.
	 */
	public static void requestDelete(MessageDetailsActivity messageDetailsActivity) {
		messageDetailsActivity.sendDeleteRequest();
	}

	private void sendDeleteRequest() {
		try {
			DeleteActionRequest deleteActionRequest = new DeleteActionRequest();
			SubmitRequestQuery query = deleteActionRequest.getQuery();
			query.setAction(ActionType.ONE);
			query.setId(message.getId());
			asyncApiClient.send(deleteActionRequest, requestCallback, REQUEST_DELETE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onDeleteResponse(MessageDetailsActivity messageDetailsActivity, String result) {
		messageDetailsActivity.handleDeleteResponse(result);
	}

	/**
	 * On status 0 the page is closed and a circle refresh broadcast is sent so other screens drop
	 * the deleted message; any other status shows the server's description as a toast.
	 */
	private void handleDeleteResponse(String result) {
		try {
			DeleteActionResponse deleteActionResponse = JsonUtil.fromJson(result, DeleteActionResponse.class);
			if (deleteActionResponse.getQuery().getStatus() == 0) {
				onBackPressed();
				sendBroadcast(new Intent("com.gartenix.shakecard.circle_refresh"));
			} else {
				ToastUtil3.show(MessageDetailsActivity.this, deleteActionResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills every header and counter view from the message; nothing is drawn when the message or
	 * its card is null. The edit (delete) button appears only when the logged-in user's id equals
	 * the card owner's id.
	 */
	private void bindMessage(Message message) {
		if (message != null) {
			if (AppConstants.currentUser != null && message!=null&&message.getCard()!=null&&AppConstants.currentUser.getId()==message.getCard().getUser().getId()) {
				ImageButton editButton = (ImageButton) findViewById(R.id.edit_button);
				editButton.setVisibility(View.VISIBLE);
				editButton.setOnClickListener(MessageDetailsActivity.this);
				
			}
			Card card = message.getCard();
			if (card != null) {
				if (card.getUser() != null) {
					if (card.getUser().getVip() == 1) {
						vipIcon.setVisibility(View.VISIBLE);
					} else {
						vipIcon.setVisibility(View.GONE);
					}
					// Relationship 1 shows the fan icon and 2 the friends icon; any other value
					// hides the icon.
					if (card.getUser().getRelationship() == 1) {
						relationIcon.setImageResource(R.drawable.cicle_fan);
					} else if (card.getUser().getRelationship() == 2) {
						relationIcon.setImageResource(R.drawable.cicle_friends);
					} else {
						relationIcon.setVisibility(View.GONE);
					}
				}
				nameText.setText(card.getName());
				String company = "";
				if (card.getCompany() != null) {
					company = card.getCompany().getName();
				}
				companyText.setText(company);
				// The separator between company and job appears only when both texts are
				// non-empty, so a lone company or job has no stray divider.
				if (!TextUtils.isEmpty(company) && !TextUtils.isEmpty(card.getJob())) {
					jobSeparatorText.setVisibility(View.VISIBLE);
				} else {
					jobSeparatorText.setVisibility(View.GONE);
				}
				jobText.setText(card.getJob());

				// An empty image path keeps the default header image instead of requesting the
				// bare upload directory.
				if (!TextUtils.isEmpty(card.getImagePath())) {
					ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + card.getImagePath(), avatarView, displayOptions);
				} else {
					avatarView.setImageResource(R.drawable.my_header);
				}

				String time = ImageUtils.formatTime(message.getTimestamp());

				timeText.setVisibility(View.VISIBLE);
				timeText.setText(time);
				if (message.getIsPraise() == 1) {
					praiseIcon.setImageResource(R.drawable.praise_selected);
				} else {
					praiseIcon.setImageResource(R.drawable.praise_unselected);
				}
				
				// Counts of zero or less show just the label with a trailing space; for example 5
				// comments gives "评论 5".
				if(message.getStatComment()>0){
					commentRadio.setText("评论 " + message.getStatComment());
				}else{
					commentRadio.setText("评论 ");
				}
				if(message.getStatShare()>0){
					shareRadio.setText("分享 " + message.getStatShare());	
				}else{
					shareRadio.setText("分享 ");
					shareCountText.setText("分享 ");
				}
				praiseText.setText("点赞");
				praiseText.setTextColor(getResources().getColor(message.getIsPraise() == 1 ? R.color.text_primary : R.color.text_default));
				if(message.getStatPraise()>0){
					praiseRadio.setText("点赞 " + message.getStatPraise());	
				}else{
					praiseRadio.setText("点赞 ");
				}

				
				// Content is trimmed before the check, so text made only of whitespace hides the
				// text view instead of leaving a blank gap.
				if (TextUtils.isEmpty(message.getContent().trim())) {
					contentText.setVisibility(View.GONE);
				} else {
					contentText.setText(message.getContent().trim());
					contentText.setVisibility(View.VISIBLE);
				}

				if (message.getImages() != null && message.getImages().size() > 0) {
					imageGrid.setVisibility(View.VISIBLE);
					// Column count follows the image count: 1 image uses 1 column, 2 or 4 use 2
					// columns (a 2x2 block for four), and any other count, such as 3 or 5, uses 3.
					if (message.getImages().size() == 1) {
						imageGrid.setNumColumns(1);
					} else if (message.getImages().size() == 4 || message.getImages().size() == 2) {
						imageGrid.setNumColumns(2);
					} else {
						imageGrid.setNumColumns(3);
					}
					imageGrid.setVisibility(View.VISIBLE);
					imagesLayout.setVisibility(View.GONE);
					ArrayList<String> imageList = new ArrayList<String>();
					for (int i = 0; i < message.getImages().size(); i++) {
						// Each URL is the upload base plus the image path, with the file name
						// appended only when it is non-empty.
						if(TextUtils.isEmpty(message.getImages().get(i).getFilename())){
							imageList.add("http://api.cardapp.example/uploadfiles/" + message.getImages().get(i).getPath());
						}else{
							imageList.add("http://api.cardapp.example/uploadfiles/" + message.getImages().get(i).getPath() + message.getImages().get(i).getFilename());	
						}
					}
					ImageGridAdapter imageGridAdapter = new ImageGridAdapter(MessageDetailsActivity.this, imageList);

					imageGrid.setAdapter(imageGridAdapter);
					// The click listener gets the same URL list as the adapter, so a tapped
					// position maps to the same image.
					imageGrid.setOnItemClickListener(new MessageImageClickListener(this, imageList));
				} else {
					imagesLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A posted comment reloads the comment list and raises the shown count by one; for example
		// 4 becomes "评论 5". Other request codes and result codes are ignored.
		if (requestCode == REQUEST_COMMENT) {
			if (resultCode == AppConstants.RESULT_REFRESH) {
				commentFragment.onActivityResult(requestCode, resultCode, data);
				int count = message.getStatComment() + 1;
				commentRadio.setText("评论 " + count);
				message.setStatComment(count);
				fragments.get(0).refresh();
			}
		} 
	}


	/**
	 * Listens for the comment-deletion broadcast and lowers the stored comment count by one,
	 * relabelling the comment tab; for example 5 becomes "评论 4".
	 */
	class CommentDeleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.gartenix.shakecard.circle_messagedetails_delete")) {
				int count = message.getStatComment() - 1;
				commentRadio.setText("评论 " + count);
				message.setStatComment(count);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (commentDeleteReceiver != null) {
			unregisterReceiver(commentDeleteReceiver);
			commentDeleteReceiver = null;
		}
	}
}
