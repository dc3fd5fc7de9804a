/*
 * Builds the add-friends screen's card lists from two request chains that run side by side. One
 * chain reads phone and SIM contacts on a background thread and queries the server by their
 * numbers. handleMatchResponse then splits that result into the returned cards (contactFriends)
 * and the contacts left without a match (unmatchedContacts). The other chain fetches registered
 * cards, re-queries by their first mobiles, and splits them into returned cards (simMatchedCards)
 * and the rest (unmatchedCards). Badge counts compare list sizes with stored counts, and each row
 * opens FriendsCardActivity with its list and a type code.
 */
package com.gartenix.shakecard.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DefaultCallback;
import unnamed.FriendSearchCallback;
import unnamed.JsonUtil;
import unnamed.PinyinUtil;
import unnamed.PreferenceUtil;
import unnamed.ShareImage;
import unnamed.ShareMedia;
import unnamed.ShareResultListener;
import unnamed.ToastUtil3;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout contactFriendsLayout;
    private LinearLayout simFriendsLayout;
    private LinearLayout searchLayout;
    private TextView sameCardsView;
    private TextView otherCardsView;
    private TextView weixinShareView;
    private TextView qqShareView;
    private TextView contactsBadge;
    private TextView simBadge;
    /**
     * Used for the phone data table and the SIM provider alike. Only the number and the name are
     * read: data1 and display_name in the phone table, number and name in the SIM provider.
     */
    private final static String[] CONTACT_PROJECTION = new String[] {
            "display_name", "data1", "photo_id", "contact_id", "sort_key" };
    /**
     * Written by ContactLoadThread; the contacts response removes matched entries from it, leaving
     * only contacts without a returned card.
     */
    private ArrayList<Card> localContacts;
    /**
     * These lists only grow through addAll and are never cleared, so each response adds to what
     * earlier responses left.
     */
    private List<Card> contactFriends = new ArrayList<Card>();
    /**
     * Holds every card from the registered-card query; the later match response removes those
     * whose first mobile was returned, and the rest go to unmatchedCards.
     */
    private ArrayList<Card> matchedCards = new ArrayList<Card>();
    private ArrayList<Card> simMatchedCards = new ArrayList<Card>();
    private ArrayList<Card> unmatchedContacts = new ArrayList<Card>();
    private ArrayList<Card> unmatchedCards = new ArrayList<Card>();

    /**
     * TYPE_CONTACTS and TYPE_SIM_CARD also equal the request codes 1 and 2 used in onClick, which
     * onActivityResult compares against. TYPE_THIRD_PARTY only tags a request.
     */
    public static final int TYPE_CONTACTS = 1;
    public static final int TYPE_SIM_CARD = 2;
    public static final int TYPE_THIRD_PARTY = 3;
    private UMShareListener shareListener = new ShareResultListener(this);
    private DefaultCallback cardRequestCallback = new FriendSearchCallback(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriends);
        bindViews();
        startContactLoading();
        setTitleText("添加好友");
    }

    /**
     * The contact read runs on its own thread while the registered-card request is sent at once,
     * so the two chains can finish in either order; each fills its own lists.
     */
    private void startContactLoading() {
        new ContactLoadThread().start();
        queryRegisteredCards();
    }

    private void bindViews() {
        contactFriendsLayout = (LinearLayout) findViewById(R.id.contact_friends_layout);
        simFriendsLayout = (LinearLayout) findViewById(R.id.sim_friends_layout);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        sameCardsView = (TextView) findViewById(R.id.same_cards);
        otherCardsView = (TextView) findViewById(R.id.other_cards);
        weixinShareView = (TextView) findViewById(R.id.weixin_share);
        qqShareView = (TextView) findViewById(R.id.qq_share);
        contactsBadge = (TextView) findViewById(R.id.notice1);
        simBadge = (TextView) findViewById(R.id.notice2);

        sameCardsView.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
        otherCardsView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        contactFriendsLayout.setOnClickListener(this);
        simFriendsLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.search_layout:
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            startPageWithBundle(this, SearchAllActivity.class, bundle);
            break;
        case R.id.contact_friends_layout:
            Bundle contactbundle = new Bundle();
            // The raw cast is valid because the field is initialised with an ArrayList, which is
            // Serializable.
            contactbundle.putSerializable("cards", (ArrayList) contactFriends);
            contactbundle.putInt("type", TYPE_CONTACTS);
            // Request code 1 equals TYPE_CONTACTS, so the result clears the contacts badge.
            startPageForResult(this, FriendsCardActivity.class, contactbundle, 1);
            break;
        case R.id.sim_friends_layout:
            Bundle simbundle = new Bundle();
            simbundle.putInt("type", TYPE_SIM_CARD);
            simbundle.putSerializable("cards", simMatchedCards);
            startPageForResult(this, FriendsCardActivity.class, simbundle, 2);
            break;
        case R.id.same_cards:
            Bundle unregisterbundle = new Bundle();
            // Type 3 carries the contacts that got no matching card from the server.
            unregisterbundle.putInt("type", 3);
            unregisterbundle.putSerializable("cards", unmatchedContacts);
            startPageWithBundle(this, FriendsCardActivity.class, unregisterbundle);
            break;
        case R.id.other_cards:
            Bundle respbundle = new Bundle();
            // Type 4 carries the registered cards whose first mobile was not returned by the
            // follow-up query.
            respbundle.putInt("type", 4);
            respbundle.putSerializable("cards", unmatchedCards);
            startPageWithBundle(this, FriendsCardActivity.class, respbundle);
            break;
        case R.id.weixin_share:
            shareToPlatform(ShareMedia.WEIXIN);
            break;
        case R.id.qq_share:
            shareToPlatform(ShareMedia.QQ);
            break;
        default:
            break;
        }
    }

    private void shareToPlatform(ShareMedia platform) {
        ShareImage image = new ShareImage(this,
                "http://api.cardapp.example/uploadfiles/fdsfdsfd");
        // Shares fixed text, title, link and image to the chosen platform; shareListener receives
        // the outcome.
        new ShareAction(this).withText("加入快摇名片，名片1张就够了！")
                .withTargetUrl("http://www.cardapp.example/m/home.html")
                .withTitle("快来一起玩快摇名片吧！").setPlatform(platform)
                .setCallback(shareListener).withMedia(image).share();
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can complete a share that returns through this activity. The
        // badge checks below test the request code only, not the result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == TYPE_CONTACTS) {
            contactsBadge.setVisibility(View.GONE);
        } else if (requestCode == TYPE_SIM_CARD) {
            simBadge.setVisibility(View.GONE);
        }

    }

    private ArrayList<Card> readContacts() {
        ArrayList<Card> list = new ArrayList<Card>();
        ContentResolver resolver = getContentResolver();
        // Phone rows come first, sorted by sort_key. SIM rows are appended unsorted, so a number
        // stored in both appears twice.
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION,
                null, null, "sort_key");
        if (cursor != null) {
            list.addAll(parseContacts(cursor));
        }

        // The SIM provider is read only when getCarrierInfo is non-empty, which needs a ready SIM
        // and a readable subscriber id.
        if (!getCarrierInfo(this).equals("")) {
            Uri uri = Uri.parse("content://icc/adn");
            Cursor simcursor = resolver.query(uri, CONTACT_PROJECTION, null, null, null);
            if (simcursor != null) {
                list.addAll(parseContacts(simcursor));
            }
        }

        return list;
    }

    private ArrayList<Card> parseContacts(Cursor cursor) {
        ArrayList<Card> list = new ArrayList<Card>();
        while (cursor.moveToNext()) {
            try {
                // An index of -1 means the phone-table column is absent, as in a SIM cursor, so
                // the alternative column name is looked up.
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (numberIndex < 0) {
                    numberIndex = cursor.getColumnIndex("number");
                }
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                if (nameIndex < 0) {
                    nameIndex = cursor.getColumnIndex("name");
                }
                // If both lookups failed, getString throws; the catch below skips just that row
                // and the loop carries on.
                String phoneNum = cursor.getString(numberIndex);
                String contactName = cursor.getString(nameIndex);

                if (!TextUtils.isEmpty(phoneNum)) {
                    // Inside the brackets the pipe is a literal, so whitespace, hyphens and '|'
                    // are all removed; e.g. "138 1234-5678" becomes "13812345678".
                    Pattern p = Pattern.compile("[\\s|-]");
                    Matcher m = p.matcher(phoneNum);
                    phoneNum = m.replaceAll("");

                    // 过滤自己的电话号码

                    if (AppConstants.currentCard != null) {
                        // Only the current card's first mobile is compared, by exact string
                        // equality with the stripped number.
                        if (AppConstants.currentCard.getMobiles().size() > 0) {
                            if (AppConstants.currentCard.getMobiles().get(0).equals(phoneNum)) {
                                continue;
                            }
                        }
                    }

                    // A name that yields no pinyin is grouped under "#".
                    String pinyin = PinyinUtil.toPinyin(contactName);
                    if (pinyin == null) {
                        pinyin = "#";
                    }
                    // Each row becomes a one-number Card. The number is also set on a User,
                    // because matching later reads card.getUser().getMobile().
                    ArrayList<String> mobilelist = new ArrayList<String>();
                    mobilelist.add(phoneNum);
                    Card card = new Card();
                    card.setPinyin(pinyin);
                    card.setName(contactName);
                    card.setMobiles(mobilelist);
                    User user = new User();
                    user.setMobile(phoneNum);
                    card.setUser(user);
                    list.add(card);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Per-row exceptions are caught inside the loop, so the cursor is still closed after the
        // last row.
        cursor.close();
        return list;
    }

    // 获得sim卡的信息
    public String getCarrierInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 5 is TelephonyManager.SIM_STATE_READY; in any other state the empty string is returned,
        // and readContacts skips the SIM.
        if (5 != tm.getSimState())
            return "";

        StringBuffer carrierInfo = new StringBuffer();
        String brand = "";
        String telNumString = tm.getLine1Number();
        String iMSIString = tm.getSubscriberId();

        // A null subscriber id also returns empty. Past this point the result always has at least
        // the appended space, so an unknown prefix still lets readContacts read the SIM.
        if (iMSIString == null)
            return "";
        else {
            if (iMSIString.startsWith("46000") || iMSIString.startsWith("46002"))
                brand = "中国移动";
            else if (iMSIString.startsWith("46001"))
                brand = "中国联通";
            else if (iMSIString.startsWith("46003"))
                brand = "中国电信";
        }
        carrierInfo.append(brand + " " + telNumString);

        // Within this class the caller only tests the result for emptiness, so these network texts
        // do not change which contacts are read.
        if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN)// 取到网络类型
            carrierInfo.append(" 无法取得网络类型");
        else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS)
            carrierInfo.append(" WIFI网络");
        else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE)
            carrierInfo.append(" wap网络");
        else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)
            carrierInfo.append(" net网络");
        else if (tm.getNetworkType() == -1)
            carrierInfo.append(" 没有网络");
        return carrierInfo.toString();
    }

    class ContactLoadThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Stored in the shared field that handleMatchResponse later reads and edits when the
            // TYPE_CONTACTS response arrives.
            localContacts = readContacts();
            // With no contacts no query is sent, so contactFriends, unmatchedContacts and the
            // contacts badge stay untouched.
            if (localContacts == null || localContacts.size() <= 0) {
                return;
            }
            ArrayList<String> mobileNums = new ArrayList<String>();
            for (int i = 0; i < localContacts.size(); i++) {
                mobileNums.add(localContacts.get(i).getUser().getMobile());
            }
            if (mobileNums.size() > 0) {
                queryCardsByMobiles(mobileNums, TYPE_CONTACTS);
            }
        }
    }

    private void queryRegisteredCards() {

        CardListRequest request = new CardListRequest();
        ListRequestQuery query = new ListRequestQuery();
        // Requests page 1 with up to 1000 cards and action NIGHT; the third send argument 2 is the
        // type tag for this request.
        query.setAction(ActionType.NIGHT);

        query.getTable().setPage(1);
        query.getTable().setLimit(1000);

        request.setQuery(query);

        asyncApiClient.send(request, cardRequestCallback, 2);
    }
    
    /**
     * Static entry point that forwards to the given activity's private handler.
     */
    public static void onFriendsResponse(AddFriendsActivity context, String json) {
    	context.handleFriendsResponse(json);
    }
    private void handleFriendsResponse(String json) {
        try {
            CardListResponse response = JsonUtil.parse(json, CardListResponse.class);
            // A non-zero status shows the server's description and stops. A total of 0 also stops
            // before any list changes.
            if (response.getQuery().getStatus() != 0) {
                ToastUtil3.show(this, response.getQuery().getDesc());
                return;
            }
            List<Card> cards = response.getQuery().getCards();
            if (response.getQuery().getTotal() == 0) {
                return;
            }
            cards = response.getQuery().getCards();
            // Every returned card is kept, but only cards with a mobile add their first mobile to
            // the follow-up query; e.g. 3 cards, one without mobiles, gives 3 stored cards and a
            // query for 2 numbers.
            this.matchedCards.addAll(cards);
            ArrayList<String> mobileNums = new ArrayList<String>();
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getMobiles() != null && cards.get(i).getMobiles().size() > 0) {
                    mobileNums.add(cards.get(i).getMobiles().get(0));
                }
            }
            if (mobileNums.size() > 0) {
                queryCardsByMobiles(mobileNums, TYPE_THIRD_PARTY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one request with action FOUR, filtered to the given mobiles and limited to 1000 cards,
     * tagged with type for the response handler.
     */
    private void queryCardsByMobiles(ArrayList<String> mobileNums, int type) {
        try {
            CardListRequest request = new CardListRequest();
            ListRequestQuery query = new ListRequestQuery();
            query.setAction(ActionType.FOUR);
            query.getTable().setPage(1);
            query.getTable().setLimit(1000);
            Where where = new Where();
            where.setMobiles(mobileNums);
            query.getTable().setWhere(where);
            request.setQuery(query);
            asyncApiClient.send(request, cardRequestCallback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void onMatchResponse(AddFriendsActivity context, String json, int type) {
    	context.handleMatchResponse(json, type);
    }

    private void handleMatchResponse(String json, int type) {
        try {
            CardListResponse response = JsonUtil.parse(json, CardListResponse.class);
            if (response.getQuery().getStatus() != 0) {
                ToastUtil3.show(this, response.getQuery().getDesc());
                return;
            }
            List<Card> cards = response.getQuery().getCards();
            // TYPE_CONTACTS fills the contacts lists; every other type, including
            // TYPE_THIRD_PARTY, takes the else branch.
            if (type == TYPE_CONTACTS) {
                // 去除已加好友
                for (int i = 0; i < cards.size(); i++) {
                    // For each returned card, only the first contact with an equal user mobile is
                    // removed; cards without a user remove nothing. E.g. contacts A(111), B(222),
                    // C(111) and one card 111 remove A, so B and C stay unmatched.
                    int index = -1;
                    for (int j = 0; j < localContacts.size(); j++) {
                        if (cards.get(i).getUser() != null) {
                            if (cards.get(i).getUser().getMobile()
                                    .equals(localContacts.get(j).getUser().getMobile())) {
                                index = j;
                                break;
                            }
                        }
                    }
                    if (index >= 0) {
                        localContacts.remove(index);
                    }
                }

                // CONTACT_USER is read but not written here. E.g. a stored 3 and 5 cards show a
                // badge of "2", while a stored 5 or more leaves the badge as it was.
                int contact_user = PreferenceUtil.getInt(this, "CONTACT_USER", 0);
                unmatchedContacts.addAll(localContacts);
                contactFriends.addAll(cards);
                if (contact_user < contactFriends.size()) {
                    int needcount = contactFriends.size() - contact_user;
                    contactsBadge.setVisibility(View.VISIBLE);
                    contactsBadge.setText(String.valueOf(needcount));
                }
            } else {
                // 去除已加好友
                for (int i = 0; i < cards.size(); i++) {
                    // Matching uses first mobiles only; a card or a registered card with a null or
                    // empty mobile list never matches, so it stays in matchedCards.
                    int index = -1;
                    for (int j = 0; j < matchedCards.size(); j++) {
                        if (cards.get(i) != null) {
                            ArrayList<String> cardMobiles = cards.get(i).getMobiles();
                            ArrayList<String> simMobiles = matchedCards.get(j).getMobiles();
                            if (cardMobiles != null && simMobiles != null) {
                                if (cardMobiles.size() > 0 && simMobiles.size() > 0) {
                                    if (cardMobiles.get(0).equals(simMobiles.get(0))) {
                                        index = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (index >= 0) {
                        matchedCards.remove(index);
                    }
                }
                // The returned cards become simMatchedCards, and the registered cards not removed
                // above become unmatchedCards.
                simMatchedCards.addAll(cards);
                unmatchedCards.addAll(matchedCards);
                // Same rule as the contacts badge, against BUSSINESS_CARD_USER; e.g. a stored 0
                // and 4 returned cards show "4".
                int sim_user = PreferenceUtil.getInt(this, "BUSSINESS_CARD_USER", 0);
                if (sim_user < simMatchedCards.size()) {
                    int needcount = simMatchedCards.size() - sim_user;
                    simBadge.setVisibility(View.VISIBLE);
                    simBadge.setText(String.valueOf(needcount));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
