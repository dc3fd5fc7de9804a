/*
 * Shows a grid of reference items that the company can pick for its card: styles in mode 4 or
 * background images in mode 5. When the view is created it requests the item list, and the
 * callback hands the reply to handleListResponse, which refills the shared items list and marks
 * the company's current choice in the adapter. A grid tap, or in mode 5 a finished photo upload
 * started from the first cell, calls submitItem, whose reply reaches handleSubmitResponse. Both
 * requests share one callback and are told apart by request code.
 */
package unnamed;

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
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.ReferenceItem;
import com.gartenix.business.model.Style;
import com.gartenix.business.packet.CompanySubmitRequest;
import com.gartenix.business.packet.CompanySubmitResponse;
import com.gartenix.business.packet.ReferenceItemListRequest;
import com.gartenix.business.packet.ReferenceItemListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司个性名片的内容
 */
public class CompanyCharacterCardFragment extends BaseFragment implements AdapterView.OnItemClickListener, PhotoUploader.UploadCallback {

    private GridView gridView;
    private ReferenceItemAdapter itemAdapter;
    /**
     * Backing list shared with the adapter by reference; handleListResponse clears and refills it
     * in place, and notifyDataSetChanged then makes the grid show the new contents.
     */
    private List<ReferenceItem> items = new ArrayList<>();
    private PhotoUploader imagePicker;

    /**
     * Tags passed to asyncApiClient.send; CompanyCharacterCardCallback switches on the same
     * literal values 1030 and 1032.
     */
    private final int loadRequestCode = 1030;
    private final int submitRequestCode = 1032;
    private int mode;// 4: 个性风格; 5:背景图
    private Company company;
    /**
     * Built during field initialization, before the fragment is attached to an activity;
     * onCreateView passes the current activity to it through setContext.
     */
    private DefaultCallback callback = new CompanyCharacterCardCallback(this, getActivity());

    /**
     * mode is 4 for styles or 5 for background images; company supplies the id that submitItem
     * sends and the current choice that handleListResponse marks.
     */
    public CompanyCharacterCardFragment(Company company, int mode) {
        this.company = company;
        this.mode = mode;
        // Kept as arguments, so the fragment the system makes again from saved state gets them back.
        Bundle args = new Bundle();
        args.putSerializable("company", company);
        args.putInt("mode", mode);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; company and mode then come only from the
     * arguments that onCreate reads.
     */
    public CompanyCharacterCardFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the stored values back, so a fragment rebuilt through the no-argument constructor
        // gets the company and mode saved by the first instance.
        company = (Company) getArguments().getSerializable("company");
        mode = getArguments().getInt("mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_character_card, container, false);
        // Runs on each view creation, so the callback always holds the activity the fragment is
        // currently attached to.
        callback.setContext(getActivity());
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        gridView = (GridView) contentView.findViewById(R.id.grid_list);
        itemAdapter = new ReferenceItemAdapter(getActivity(), items, mode);
        itemAdapter.setOnItemClickListener(this);
        gridView.setAdapter(itemAdapter);

        // The cast needs the host activity to be a BaseActivity. With this fragment set as the
        // picker's callback, finished uploads come back through onUploaded.
        imagePicker = new PhotoUploader((BaseActivity) getActivity());
        imagePicker.setAspectRatio(0.65546);
        imagePicker.setOutputSize(720);
        imagePicker.setCallback(this);
        // Loading starts as soon as the views exist, so every onCreateView sends a fresh list
        // request.
        requestItemList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the picker without checking the request code.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        return "CompanyCharacterCardFragment";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only mode 5 reserves a cell for uploading. In mode 4 every position, including 0, is a
        // selectable item.
        if (mode == 5) {
            // 第一个是上传图片
            if (position == 0) {
                if (mode == 5) {
                    loadingDialog.setTitle("正在上传");
                    imagePicker.showPickDialog("上传图片");
                }
            } else {
                ReferenceItem item = itemAdapter.getItem(position);
                // Items without an image, or whose image id is 0 or less, are ignored, so tapping
                // them sends nothing.
                if (item != null && item.getImage() != null && item.getImage().getId() > 0) {
                    submitItem(item.getImage().getId(), item.getId());
                }
            }
        } else {
            ReferenceItem item = itemAdapter.getItem(position);
            if (item != null && item.getImage() != null && item.getImage().getId() > 0) {
                submitItem(item.getImage().getId(), item.getId());
            }
        }
    }

    @Override
    public void onUploaded(String data) {
        // Submits the uploaded file's id with item id 0. submitItem then attaches the picked file
        // path when that path is not empty.
        submitItem(imagePicker.getFileId(), 0);
    }


    /**
     * Builds a company update that carries only the id plus the chosen style or background, and
     * sends it with the submit tag. Nothing happens when company is null. In mode 4 only itemId is
     * used. In mode 5 the image part is added only when the picker holds a non-empty file path.
     */
    private void submitItem(final long imageId, long itemId) {
        if (company != null) {
            CompanySubmitRequest submitRequest = new CompanySubmitRequest();
            submitRequest.getQuery().setAction(ActionType.THREE);
            Company request = new Company();
            request.setId(company.getId());

            if (mode == 4) {
                Style Style = new Style();
                Style.setId(itemId);
                request.setStyle(Style);
            } else if (mode == 5) {
                BgImage bgImage = new BgImage();
                bgImage.setId(itemId);
                LogUtil.debug("test", "path: " + imagePicker.getFilePath());
                if (!TextUtils.isEmpty(imagePicker.getFilePath())) {
                    Image filePart = new Image();
                    filePart.setId(imageId);
                    filePart.setPath(imagePicker.getFilePath());
                    bgImage.setImage(filePart);
                }
                request.setBgImage(bgImage);
            }
            submitRequest.getQuery().setCompany(request);
            asyncApiClient.send(submitRequest, callback, submitRequestCode);
            // Replaces the upload title that onItemClick set, so the dialog shows the switching
            // text while the submit is pending.
            loadingDialog.setTitle("正在切换");
            showLoading();
        }
    }


    /**
     * Status 0 counts as success: the activity gets RESULT_OK and goes back. Any other status
     * shows the server's desc text. Parse errors are only printed, and the page stays open.
     */
    final void handleSubmitResponse(String response) {
        try {
            CompanySubmitResponse packet = JsonUtil.fromJson(response, CompanySubmitResponse.class);
            if (packet.getQuery().getStatus() == 0) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            } else {
                ToastUtil3.show(getActivity(), packet.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action FIVE asks for background items and FOUR for styles. The loading dialog stays up until
     * the callback hides it on success or failure.
     */
    private void requestItemList() {
        ReferenceItemListRequest packet = new ReferenceItemListRequest();
        if (mode == 5) {
            packet.getQuery().setAction(ActionType.FIVE);
        } else if (mode == 4) {
            packet.getQuery().setAction(ActionType.FOUR);
        }
        asyncApiClient.send(packet, callback, loadRequestCode);
        showLoading();
    }

    /**
     * Items are replaced only when status is 0 and the returned list is non-null; a null list
     * leaves the grid as it was. The company's current choice is then marked, and the adapter is
     * refreshed once.
     */
    final void handleListResponse(String response) {
        try {
            ReferenceItemListResponse packet = JsonUtil.fromJson(response, ReferenceItemListResponse.class);
            if (packet.getQuery().getStatus() == 0) {
                if (packet.getQuery().getReferenceItems() != null) {
                    items.clear();
                    items.addAll(packet.getQuery().getReferenceItems());
                    if (mode == 5) {
                        BgImage bgImage = null;
                        if (company != null) {
                            bgImage = company.getBgImage();
                        }
                        // A background with an id above 0 that matches no list item is shown as a
                        // custom image. A match is marked selected, and the background id is first
                        // copied onto the company's own Image object. Example: background id 12
                        // with items 3, 7 and 12 selects the image and sets its id to 12.
                        if (bgImage != null && bgImage.getId() > 0) {
                            boolean existsInList = false;
                            for (ReferenceItem item : items) {
                                if (item.getId() == bgImage.getId()) {
                                    existsInList = true;
                                    break;
                                }
                            }
                            if (!existsInList) {
                                itemAdapter.setCustomImage(bgImage.getImage());
                            } else {
                                Image image = bgImage.getImage();
                                image.setId(bgImage.getId());
                                itemAdapter.setSelectedImage(image);
                            }
                        }
                    } else if (mode == 4) {
                        Style style = null;
                        if (company != null) {
                            style = company.getStyle();
                        }
                        // selectedImage reaches the adapter only when a list item's id equals the
                        // style id, so if nothing matches, nothing is marked.
                        Image selectedImage = new Image();
                        if (style != null && style.getId() > 0) {
                            for (ReferenceItem item : items) {
                                if (item.getId() == style.getId()) {
                                    selectedImage = item.getImage();
                                    itemAdapter.setSelectedImage(selectedImage);
                                    break;
                                }
                            }
                        }
                    }
                    // Called after the selection is set, so one refresh shows both the new items
                    // and the mark.
                    itemAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil3.show(getActivity(), packet.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
