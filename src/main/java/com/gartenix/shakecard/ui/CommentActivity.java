/*
 * Collects text from one EditText and either hands it back to the caller as company intro text or
 * submits it to the server as a comment. onCreate copies the intent's "INTENT_BUNDLE" values into
 * fields. initViews then sets the title, hint, prefill and length limit from type and userNameTo.
 * onClick_Event on the right title button picks the path. A submitted comment goes out through
 * asyncApiClient with the shared callback, and the reply JSON reaches parseSubmitResponse through
 * the static onSubmitResponse bridge.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartenix.business.model.Comment;
import com.gartenix.business.packet.CommentSubmitRequest;
import com.gartenix.business.packet.CommentSubmitResponse;
import com.gartenix.shakecard.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CommentDialogCallback;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.ToastUtil;

/**
 * 发表评论activity
 * 
 */
public class CommentActivity extends BaseActivity {
	/**
	 * intent 传递的bundle 内容的key
	 **/
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TYPE = "type";
	public static final int COMPANY_INTRO_TYPE = 2;
	public static final String EXTRA_USER_ID_TO = "userIdTo";
	
	public static final String EXTRA_USER_NAME_TO = "userNameTo";
	
	private static final int REQUEST_SUBMIT = 1;
	
	/**
	 * 评论动态Id
	 **/
	private long chatId;
	/**
	 * 回复私信的用户id
	 **/
	private long userIdTo;
	/**
	 * 回复信息的用户名
	 **/
	private String userNameTo;
	/**
	 * 评论内容
	 **/
	private String content;

	/**
	 * 编辑评论
	 **/
	private EditText editText;
	
	/**
	 * 企业简介
	 **/
	private String intro;
	/**
	 * 评论类型，2 为编辑公司简介
	 **/
	private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if(bundle != null){
            chatId = bundle.getLong(EXTRA_ID);
            // When a key is absent, type and the ids come back as 0 and the name as null. A
            // missing bundle therefore lands in plain new-comment mode.
            type = bundle.getInt(EXTRA_TYPE);
            userIdTo = bundle.getLong(EXTRA_USER_ID_TO);
            userNameTo = bundle.getString(EXTRA_USER_NAME_TO);
            intro = bundle.getString("intro");
        }
        initViews();
    }
    public void initViews() {
        editText = (EditText) findViewById(R.id.comment);
        Button btnBack = (Button) findViewById(R.id.back_image_button);
        Button btnText = (Button) findViewById(R.id.text_right_button);
        btnBack.setText("\u53d6\u6d88");
        btnText.setText("\u786e\u5b9a");
        btnBack.setTextColor(getResources().getColor(R.color.comment_title_button));
        btnText.setTextColor(getResources().getColor(R.color.comment_title_button));
        // Intro mode prefills the current intro and sets no length filter. Every other type gets
        // the 200-character LengthFilter.
        if(type == COMPANY_INTRO_TYPE){
            setTitleText("\u516c\u53f8\u7b80\u4ecb");
            editText.setHint("\u8bf7\u586b\u5199\u516c\u53f8\u7b80\u4ecb\uff0c\u82e5\u9700\u4e0a\u4f20\u6216\u7ba1\u7406\u56fe\u7247\u8bf7\u8054\u7cfb\u5feb\u6447\u541b");
            editText.setText(intro);
        }else{
          //设置字数上限200字以内
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
            // A non-empty userNameTo switches the title and hint to reply wording. A null or empty
            // name keeps the new-comment wording.
            if (!TextUtils.isEmpty(userNameTo)) {
                editText.setHint("\u56de\u590d\u60a8\u7684\u8bc4\u8bba(200\u5b57\u4ee5\u5185)...");
                setTitleText("\u56de\u590d\u8bc4\u8bba");
            } else {
                setTitleText("\u53d1\u8868\u8bc4\u8bba");
                editText.setHint("\u53d1\u8868\u60a8\u7684\u8bc4\u8bba(200\u5b57\u4ee5\u5185)...");
            }
        }
    }
    @Override
    public void onClick_Event(View view) {
        super.onClick_Event(view);
        switch (view.getId()) {
        case R.id.text_right_button:
            // Intro mode returns the trimmed text as the "intro" extra with RESULT_CODE and
            // closes. It makes no network call and does no empty check.
            if(type == COMPANY_INTRO_TYPE){
                Intent intent = new Intent();
                intent.putExtra("intro", editText.getText().toString().trim());
                setResult(AppConstants.RESULT_CODE, intent);
                onBackPressed();
                break;
            }
            content = editText.getText().toString();
            // The emptiness check runs on the untrimmed text, so input made only of spaces passes
            // and is submitted.
            if(TextUtils.isEmpty(content)){
                ToastUtil.show(this, "\u8bf7\u8f93\u5165\u5185\u5bb9");
                break;
            }
            submitComment();
            break;
        default:
            break;
        }
    }
    
    /**
     * 调用网络访问接口方法，发表评论信息
     */
    private void submitComment() {
        CommentSubmitRequest request = new CommentSubmitRequest();
        Comment comment = new Comment();
        comment.setChatId((int) chatId);
        // userIdTo stays 0 when it was not supplied. Only a positive id is set as the reply
        // target.
        if(0 < userIdTo){
            comment.setUserIdTo((int) userIdTo);
        }
        // The text is read again from the EditText here, not taken from the content field set in
        // onClick_Event.
        comment.setContent(editText.getText().toString());
        request.getQuery().setEntity(comment);
        asyncApiClient.send(request, callback, REQUEST_SUBMIT);
    }
    /**
     * Static entry point that lets code outside the class reach the private parser for a given
     * instance.
     */
    public static void onSubmitResponse(CommentActivity instance, String json) {
        instance.parseSubmitResponse(json);
    }
	private void parseSubmitResponse(String json) {
        try {
            CommentSubmitResponse response = JsonUtil.parse(json, CommentSubmitResponse.class);
            // Any non-zero status counts as failure. An exception thrown while parsing or reading
            // the status falls to the catch below and shows the same failure toast.
            if (response.getQuery().getStatus() != 0) {
                ToastUtil.show(getApplicationContext(), "评论失败");
                return;
            }
            ToastUtil.show(getApplicationContext(), "\u8bc4\u8bba\u6210\u529f");
            // Success sets RESULT_CODE with no data intent, so the caller only learns that a
            // comment was posted.
            setResult(AppConstants.RESULT_CODE);
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getApplicationContext(), "评论失败");
        }
    }

	/**
	 * This is a field initializer, so the callback exists before onCreate runs and before any
	 * submit uses it.
	 */
	DefaultCallback callback = new CommentDialogCallback(this, this);
}
