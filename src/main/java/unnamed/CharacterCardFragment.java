/*
 * Lets the user switch a card's style (type 4) or background image (type 5) by picking from a grid
 * of reference items loaded from the server. Building the view sends the list request (code 1030),
 * and its reply fills the shared item list and marks the card's current choice in the adapter.
 * Tapping a usable item, or uploading a picture from grid position 0 in type 5, sends a submit
 * request (code 1032). A successful submit sets RESULT_OK on the host activity and goes back, and
 * CharacterCardCallback routes both replies here.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gartenix.business.model.BgImage;
import com.gartenix.business.model.Card;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.ReferenceItem;
import com.gartenix.business.model.Style;
import com.gartenix.business.packet.CardSubmitRequest;
import com.gartenix.business.packet.CardSubmitResponse;
import com.gartenix.business.packet.ReferenceItemListRequest;
import com.gartenix.business.packet.ReferenceItemListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CharacterCardFragment extends BaseFragment implements AdapterView.OnItemClickListener, PhotoUploader.UploadCallback {
    private final int referenceListCode;
    private final int submitCode;
    /**
     * Carries replies for codes 1030 and 1032 into onReferenceItemsResult and onSubmitResult.
     */
    private DefaultCallback callback;
    /**
     * Card being edited, read back from the arguments in onCreate; while it is null, submitCard
     * sends nothing and no current choice is marked.
     */
    private Card card;
    private GridView gridView;
    private ReferenceItemAdapter gridAdapter;
    /**
     * This same list object is handed to the adapter in initViews, so onReferenceItemsResult edits
     * it in place and then calls notifyDataSetChanged.
     */
    private List<ReferenceItem> referenceItems;
    /**
     * 4 works on the card's style and 5 on its background; any other value requests the list with
     * no action and submits only the card id.
     */
    private int type;
    private PhotoUploader imagePicker;

    public CharacterCardFragment(Card card, int i) {
        this.referenceItems = new ArrayList<>();
        this.referenceListCode = 1030;
        this.submitCode = 1032;
        this.callback = new CharacterCardCallback(this, getActivity());
        this.card = card;
        this.type = i;
        // Kept as arguments, so the fragment the system makes again from saved state gets them back.
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        args.putInt("type", i);
        setArguments(args);
    }

    public CharacterCardFragment() {
        this(null, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.card = (Card) getArguments().getSerializable("card");
        this.type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_character_card, viewGroup, false);
        // The callback was built in the constructor, before the fragment had an activity, so it
        // gets the attached activity here before any request is sent.
        this.callback.setContext(getActivity());
        this.initViews(view);
        return view;
    }

    private void initViews(View view) {
        this.gridView = (GridView) view.findViewById(R.id.grid_list);
        this.gridAdapter = new ReferenceItemAdapter(this.getActivity(), this.referenceItems, this.type);
        this.gridAdapter.setOnItemClickListener(this);
        this.gridView.setAdapter(this.gridAdapter);
        this.imagePicker = new PhotoUploader((BaseActivity) this.getActivity());
        this.imagePicker.setAspectRatio(0.65546D);
        this.imagePicker.setOutputSize(720);
        this.imagePicker.setCallback(this);
        // The list request goes out only after the grid and adapter exist, because its reply
        // writes into the adapter.
        this.requestReferenceItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the picker, which reports a finished upload back
        // through onUploaded.
        this.imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "CharacterCardFragment";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // In type 5, grid position 0 is the upload slot and is never looked up as an item; later
        // positions, and every position in other types, submit the tapped item.
        if (this.type == 5) {
            if (i == 0) {
                this.loadingDialog.setTitle("正在上传");
                this.imagePicker.showPickDialog("上传图片");
            } else {
                // An item with no image, or with an image id of 0 or less, makes the tap do
                // nothing.
                ReferenceItem item = this.gridAdapter.getItem(i);
                if (item != null && item.getImage() != null && item.getImage().getId() > 0L) {
                    this.submitCard(item.getImage().getId(), item.getId());
                }
            }
        } else {
            ReferenceItem item = this.gridAdapter.getItem(i);
            if (item != null && item.getImage() != null && item.getImage().getId() > 0L)
                this.submitCard(item.getImage().getId(), item.getId());
        }
    }

    @Override
    public void onUploaded(String result) {
        // An upload has no reference item, so 0 goes as the reference id; for example, file id 57
        // yields a BgImage with id 0 holding an Image with id 57 and the picker's path.
        this.submitCard(this.imagePicker.getFileId(), 0L);
    }

    /**
     * Sends, under action THREE with code 1032, a new Card that holds only the id and the one
     * field being changed, so nothing else on the card is sent.
     */
    private void submitCard(long imageId, long referenceId) {
        if(card != null) {
            CardSubmitRequest request = new CardSubmitRequest();
            request.getQuery().setAction(ActionType.THREE);
            Card card1 = new Card();
            card1.setId(card.getId());
            if(type == 4) {
                Style style = new Style();
                style.setId(referenceId);
                card1.setStyle(style);
            } else if(type == 5) {
                BgImage bgImage = new BgImage();
                bgImage.setId(referenceId);
                LogUtil.debug("test", "path: " + imagePicker.getFilePath());
                // The Image is attached only when the picker holds a non-empty file path;
                // otherwise only the reference id goes with the background.
                if(!TextUtils.isEmpty(imagePicker.getFilePath())) {
                    Image image = new Image();
                    image.setId(imageId);
                    image.setPath(imagePicker.getFilePath());
                    bgImage.setImage(image);
                }

                card1.setBgImage(bgImage);
            }

            request.getQuery().setCard(card1);
            this.asyncApiClient.send(request, this.callback, 1032);
            this.loadingDialog.setTitle("正在切换");
            this.showLoading();
        }

    }

    /**
     * Status 0 reports RESULT_OK and closes the host through onBackPressed; any other status shows
     * the server's desc, and a parse error shows a fixed failure toast.
     */
    final void onSubmitResult(String json) {
        try {
            CardSubmitResponse response = JsonUtil.fromJson(json, CardSubmitResponse.class);
            if(response.getQuery().getStatus() == 0) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            } else {
                ToastUtil3.show(getActivity(), response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil3.show(getActivity(), "切换失败");
        }

    }

    /**
     * Type 5 asks with action ONE and type 4 with action THREE; the indicator shown here is hidden
     * by CharacterCardCallback on either outcome.
     */
    private void requestReferenceItems() {
        ReferenceItemListRequest request = new ReferenceItemListRequest();
        if(type == 5) {
            request.getQuery().setAction(ActionType.ONE);
        } else if(type == 4) {
            request.getQuery().setAction(ActionType.THREE);
        }

        asyncApiClient.send(request, callback, 1030);
        showLoading();
    }

    /**
     * Only a status 0 reply with a non-null item list changes anything; a null list returns before
     * the grid refresh, and exceptions are only printed.
     */
    final void onReferenceItemsResult(String json) {
        try {
            ReferenceItemListResponse response = JsonUtil.fromJson(json, ReferenceItemListResponse.class);
            if(response.getQuery().getStatus() == 0) {
                if(response.getQuery().getReferenceItems() == null) {
                    return;
                }

                referenceItems.clear();
                referenceItems.addAll(response.getQuery().getReferenceItems());
                Image customImage;
                BgImage bgImage = null;
                if(type == 5) {
                    if(card != null) {
                        bgImage = card.getBgImage();
                    }

                    if(bgImage != null && bgImage.getId() > 0L) {
                        // the background is custom when it matches none of the listed items
                        boolean isCustom = true;

                        Iterator iterator = referenceItems.iterator();
                        while(iterator.hasNext()) {
                            ReferenceItem item = (ReferenceItem)iterator.next();
                            if(item.getId() == bgImage.getId()) {
                                isCustom = false;
                                break;
                            }
                        }

                        // Example: a background with id 12 and listed items 10 and 11 finds no
                        // match, so its image is shown as the custom one; if item 12 is listed,
                        // the card's image is marked selected instead.
                        if(isCustom) {
                            gridAdapter.setCustomImage(bgImage.getImage());
                        } else {
                            customImage = bgImage.getImage();
                            // The id is written onto the card's own Image object, so the selected
                            // image carries the matching item's id.
                            customImage.setId(bgImage.getId());
                            gridAdapter.setSelectedImage(customImage);
                        }
                    }
                } else if(type == 4) {
                    Style style = null;
                    if(card != null) {
                        style = card.getStyle();
                    }

                    customImage = new Image();
                    // A style id of 0 or less, or one that matches no item, leaves the adapter's
                    // selection unchanged; a match selects that item's own image.
                    if(style != null && style.getId() > 0L) {
                        boolean found = false;
                        Iterator iterator = referenceItems.iterator();

                        while(iterator.hasNext()) {
                            ReferenceItem referenceItem = (ReferenceItem)iterator.next();
                            if(referenceItem.getId() == style.getId()) {
                                found = true;
                                customImage = referenceItem.getImage();
                                break;
                            }
                        }

                        if(found) {
                            gridAdapter.setSelectedImage(customImage);
                        }
                    }
                }

                gridAdapter.notifyDataSetChanged();
            } else {
                ToastUtil3.show(getActivity(), response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
