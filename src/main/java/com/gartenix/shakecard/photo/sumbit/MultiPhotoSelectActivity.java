/*
 * Hosts a photo picker that swaps an album list and a photo grid in one fragment container and
 * returns the chosen photos to the caller. onCreate reads "count" and "total" from the launching
 * bundle, starts on the photo grid with level 1, and passes those values plus the shared
 * selectedPhotos list to the grid fragment. The back key moves from the grid to the album list
 * (level 0) and clears the selection. Picking an album feeds its photos into the grid and moves
 * back to level 1. Confirm, or a preview result with code 102, packs selectedPhotos into an
 * ImageList under "paths" and finishes with RESULT_OK.
 */
package com.gartenix.shakecard.photo.sumbit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import android.support.v4.app.FragmentManager;
import unnamed.ImageList;
import unnamed.PhotoAlbumFragment;
import unnamed.PhotoInfo;
import unnamed.PhotoPickerFragment;
import unnamed.ShowPhotoListener;
import unnamed.PreviewClickListener;
import unnamed.DialogDismissListener;

/**
 * 
 * Description: 照片选择Activity
 * 
 */
public class MultiPhotoSelectActivity extends BaseActivity implements PhotoAlbumFragment.OnAlbumSelectedListener, PhotoPickerFragment.PhotoSelectCallback {

    /**
     * Request code matched in onActivityResult; results for any other request code are ignored
     * there.
     */
    private static final int REQUEST_PREVIEW = 258;

    private PhotoPickerFragment photoFragment;// 选择照片页面Fragment.
    private PhotoAlbumFragment albumFragment;// 相册Fragment.
    private ImageButton backButton;
    private Button  previewButton;
    private Button    confirmButton;
    private TextView titleView;

    /**
     * Filled and emptied in onPhotoSelected, cleared on the way back to the albums, and replaced
     * with a new list by preview results.
     */
    private List<PhotoInfo> selectedPhotos;// 已选图片.
    private FragmentManager fragmentManager;
    /** 当前处于第几层级 0:显示相册 1:显示照片 */
    private int      level = 1;
    /**
     * Taken from the launching bundle and forwarded unchanged to the grid fragment as "count".
     */
    private int      selectedCount;
    
    /**
     * Forwarded as "total" only when positive, so with no bundle or a zero value the fragment gets
     * no "total" key.
     */
    private int      totalCount = 0;

    /**
     * @param albumFragment the albumFragment to set
     */
    public void setAlbumFragment(PhotoAlbumFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    /**
     * @return the albumFragment
     */
    public PhotoAlbumFragment getAlbumFragment() {
        return albumFragment;
    }

    /**
     * @return the backButton
     */
    public ImageButton getBackButton() {
        return backButton;
    }

    /**
     * @return the previewButton
     */
    public Button getPreviewButton() {
        return previewButton;
    }

    /**
     * @return the confirmButton
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    /**
     * @return the titleView
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * @return the selectedPhotos
     */
    public List getSelectedPhotos() {
        // Returns the field itself, so callers see and change the same list this activity uses.
        return selectedPhotos;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level
     *            the level to set
     */
    public void setLevel(int level) {
        // onKeyDown only acts on levels 0 and 1, so any other value makes it ignore the back key.
        this.level = level;
    }

    /**
     * @return the photoListFragment
     */
    public PhotoPickerFragment getPhotoListFragment() {
        return photoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_rc_photo);
        initBaseViews();

        Intent intent = getIntent();
        // The bundle is optional; without it selectedCount and totalCount both stay 0.
        Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            selectedCount = bundle.getInt("count");
            totalCount = bundle.getInt("total");
        }

        fragmentManager = getSupportFragmentManager();
        // Created before the fragment arguments so that the ImageList below wraps this same list.
        selectedPhotos = new ArrayList<PhotoInfo>();
        
        backButton = (ImageButton) findViewById(R.id.btn_back);
        previewButton = (Button) findViewById(R.id.btn_preview);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        previewButton.setText("预览");
        titleView = (TextView) findViewById(R.id.title_edit);
        backButton.setOnClickListener(new ShowPhotoListener(this));
        previewButton.setOnClickListener(new PreviewClickListener(this));
        titleView.setText("最近照片");
        photoFragment = new PhotoPickerFragment();
        Bundle params = new Bundle();
        params.putInt("count", selectedCount);
        if(totalCount > 0) params.putInt("total", totalCount);
        ImageList imgs = new ImageList();
        imgs.setImages(selectedPhotos);
        params.putSerializable("paths", imgs);
        photoFragment.setArguments(params);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, photoFragment);
        // The initial grid goes on the fragment back stack; later swaps in switchFragment do not.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onAlbumSelected(String albumTitle, List<PhotoInfo> photos) {
        titleView.setText(albumTitle);
        refreshPhotos(photos);
    }

    /**
     * Two paths. If there is no grid fragment, it builds one with the same arguments as onCreate
     * and adds it without changing level or buttons. Otherwise it loads the album photos into the
     * existing grid with the current selection, hides the albums, and raises level. photoFragment
     * is only assigned in onCreate and here, so after onCreate the else branch is the one taken.
     */
    private void refreshPhotos(List<PhotoInfo> photos) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (photoFragment == null) {

            photoFragment = new PhotoPickerFragment();
            Bundle params = new Bundle();
            params.putInt("count", selectedCount);
            if(totalCount > 0) params.putInt("total", totalCount);
            ImageList imgs = new ImageList();
            imgs.setImages(selectedPhotos);
            params.putSerializable("paths", imgs);
            photoFragment.setArguments(params);

            ft.add(R.id.fragment_container, photoFragment);
            ft.addToBackStack(null);
            ft.commit();
        } else {
            photoFragment.updateGallery(selectedPhotos, photos);
            switchFragment(albumFragment, photoFragment);
            // Coming from the album list this takes level from 0 to 1, so the next back key
            // returns to the albums.
            level += 1;

            backButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
            previewButton.setText("预览");
            confirmButton.setVisibility(View.VISIBLE);
            // Confirm is usable only with at least one selection. Here preview stays enabled even
            // when nothing is selected.
            if (selectedPhotos.size() <= 0)// 设置确定按钮背景
            {
                confirmButton.setEnabled(false);
                previewButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.color.btn_gray_bg2);
            } else {
                confirmButton.setEnabled(true);
                previewButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.btn_orange_bg1);
            }
        }
    }

    /**
     * Reconciles the list with the photo's own selected flag: a photo already in the list is
     * removed only if it is now unselected, and a new one is added only if selected. Repeated
     * calls for the same state therefore never add a photo twice, going by PhotoInfo equality.
     */
    @Override
    public void onPhotoSelected(PhotoInfo photoInfo) {
        if (selectedPhotos.contains(photoInfo)) {
            if (!photoInfo.isSelected()) {
                selectedPhotos.remove(photoInfo);
            }
        } else {
            if (photoInfo.isSelected()) {
                selectedPhotos.add(photoInfo);
            }
        }
        // Unlike refreshPhotos, an empty selection disables preview as well as confirm.
        if (selectedPhotos.size() <= 0)// 设置确定按钮背景
        {
            confirmButton.setEnabled(false);
            previewButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.color.btn_gray_bg2);
        } else {
            confirmButton.setEnabled(true);
            previewButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.btn_orange_bg1);
        }
    }
    
    /**
     * Level 0 (albums) finishes the activity. Level 1 (grid) drops to the album list, creating it
     * on first use. Every key, handled or not, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && level == 0) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && level == 1) {

            level -= 1;
            // Only the list is emptied; the selected flags on the PhotoInfo objects themselves are
            // not reset here.
            selectedPhotos.clear();
            titleView.setText("请选择相册");
            if (albumFragment == null) {
                albumFragment = new PhotoAlbumFragment();
            }
            switchFragment(photoFragment, albumFragment);
        }
        return false;

    }

    /**
     * Description:切换Fragment
     * 
     * @param from
     * @param to
     */
    public void switchFragment(Fragment from, Fragment to) {

        // If `to` is not yet in the manager it is added on top of the hidden `from`; otherwise it
        // is just shown. Fragments are hidden rather than removed, so their state survives the
        // swap.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            try {
                if (null != from && from.isAdded()) {
                    ft.hide(from);
                }

                if (null != to) {
                    ft.add(R.id.fragment_container, to);
                }

                // A failed commit, such as one after the state is saved, is printed and swallowed,
                // leaving the fragments as they were.
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (null != from && from.isAdded()) {
                ft.hide(from);
            }

            ft.show(to).commit();
        }
    }

    /**
     * 提示框
     * 
     * @param imgRid
     *            提示文字资源id
     * @param msg
     *            未使用
     */
    @SuppressLint("InflateParams")
    private void showMessageDialog(int imgRid, String msg) {
        // The msg argument is not read; only the string resource imgRid is shown.
        LinearLayout dialog_alter_layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog, null);
        Dialog a_dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window so the custom layout replaces the
        // default AlertDialog content.
        a_dialog.show();
        a_dialog.getWindow().setContentView(dialog_alter_layout);
        a_dialog.setCanceledOnTouchOutside(false);
        // With outside touch and cancel both off, only the dialog button, through
        // DialogDismissListener, closes it.
        a_dialog.setCancelable(false);
        TextView text_sure = (TextView) dialog_alter_layout.findViewById(R.id.dialog_button);// 取消确认按钮
        TextView text_view = (TextView) dialog_alter_layout.findViewById(R.id.title_edit); // 提示

        text_view.setText(imgRid);
        dialog_alter_layout.findViewById(R.id.dialog_customer).setVisibility(View.GONE);
        dialog_alter_layout.findViewById(R.id.dialog_phone).setVisibility(View.GONE);
        text_sure.setOnClickListener(new DialogDismissListener(this, a_dialog));

    }

    @Override
    public void onClick_Event(View view) {
        super.onClick_Event(view);
        switch (view.getId()) {
        case R.id.btn_confirm: {
            // Sends the current list wrapped in an ImageList under "paths" inside "INTENT_BUNDLE",
            // plus a "code" extra, in the same shape PhotoPreviewActivity returns.
            Intent data = new Intent();
            ImageList images = new ImageList();
            images.setImages(this.selectedPhotos);
            // 判断下点击是否图片回填
            data.putExtra("code", selectedPhotos != null ? 100 : 101);

            Bundle bundle = new Bundle();
            bundle.putSerializable("paths", images);
            data.putExtra("INTENT_BUNDLE", bundle);
            setResult(RESULT_OK, data);
            finish();
            break;
        }
        }

    }

	@Override
	public void onEmpty() {
		// Called by the grid fragment when it has no photos to show; it reports that with a modal
		// message.
		showMessageDialog(R.string.error_empty_photo, "");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            // Assumes a non-null result intent carrying the bundle whenever the preview returns
            // RESULT_OK.
            Bundle bundle = data.getBundleExtra("INTENT_BUNDLE");
            // Code 100 (preview closed with back) takes the filtered list and re-syncs the grid
            // checkmarks. Code 102 (preview confirmed) takes the list and triggers the confirm
            // button's click handling. Any other code leaves the selection unchanged.
            switch (data.getIntExtra("code", -1)) {
            case 100:
                ImageList imgs = (ImageList) bundle.getSerializable("paths");
                selectedPhotos = imgs.getImages();
                photoFragment.syncSelected(selectedPhotos);
                break;
            case 102:
                ImageList imgs2 = (ImageList) bundle.getSerializable("paths");
                this.selectedPhotos = imgs2.getImages();

                confirmButton.performClick();
                break;
            }
        }
    }
}
