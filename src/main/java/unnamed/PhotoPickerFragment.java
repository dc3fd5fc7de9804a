/*
 * Lists the newest photos on the device in a grid and tracks which ones are selected, up to a
 * maximum taken from the fragment's arguments. onActivityCreated reads the arguments, builds the
 * grid with its click and scroll listeners and starts LoadPhotosTask. That task fills
 * ThumbnailCache and a single album in the background, then copies the album's photos into the
 * grid's list on the UI thread. PhotoItemClickListener2 changes selectedCount and the photos'
 * selected flags on clicks; updateGallery and syncSelected let the host reset both; the host hears
 * about selections and the empty case through PhotoSelectCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends Fragment {

    /**
     * Reset to 0 whenever the list is reloaded; nothing here reads it except its getter.
     */
    private int page;

    List<PhotoInfo> photos;

    private GridView gridView;

    PhotoGridAdapter adapter;

    private ContentResolver contentResolver;

    /**
     * Cap on how many photos are loaded into the album.
     */
    private int loadLimit = 100;

    private List<PhotoFolder> albums = new ArrayList<PhotoFolder>();

    /**
     * Photos selected in this picker, counted apart from initialCount.
     */
    int selectedCount = 0;

    private List<String> selectedKeys;

    PhotoSelectCallback listener;

    /**
     * Photos already chosen before the picker opened (the "count" argument); they count against
     * maxCount.
     */
    int initialCount;

    /**
     * Upper bound on initialCount plus selectedCount; set from the "total" argument, where 0 or
     * less means no limit.
     */
    int maxCount = 10;

    public int getPage() {
        return page;
    }

    public void setPage(int value) {
        page = value;
    }

    /**
     * The host activity must implement this unless listener is set before attach, because onAttach
     * casts the activity to it.
     */
    public interface PhotoSelectCallback {

        void onPhotoSelected(PhotoInfo photo);

        void onEmpty();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener == null) {
            listener = (PhotoSelectCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_picker_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView = (GridView) getView().findViewById(R.id.gridView);
        Bundle bundle = getArguments();
        // getArguments must return a bundle; a missing key reads as 0, so a missing "total" means
        // no limit.
        initialCount = bundle.getInt("count");
        maxCount = bundle.getInt("total");
        selectedKeys = new ArrayList<String>();
        // Created before setupGridView passes it to the adapter; the task later refills this same
        // list object in place.
        photos = new ArrayList<PhotoInfo>();
        if (maxCount <= 0)
            maxCount = Integer.MAX_VALUE;
        contentResolver = getActivity().getContentResolver();
        setupGridView();
        new LoadPhotosTask().execute();
    }

    private void setupGridView() {
        adapter = new PhotoGridAdapter(getActivity(), photos, gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new PhotoItemClickListener2(this));

        gridView.setOnScrollListener(new PhotoScrollListener2(this));
    }

    public void updateGallery(List<PhotoInfo> selectedPhotos, List<PhotoInfo> sdFiles) {
        // selectedKeys gets the paths of the given selected photos; the grid list is replaced by
        // sdFiles and redrawn from the top.
        this.selectedCount = selectedPhotos.size();
        this.selectedKeys.clear();
        for (PhotoInfo dto : selectedPhotos) {
            this.selectedKeys.add(dto.getPath());
        }
        this.photos.clear();

        this.photos.addAll(sdFiles);

        this.page = 0;
        adapter.notifyDataSetChanged();
    }

    public void syncSelected(List<PhotoInfo> selectedPhotos) {
        selectedCount = selectedPhotos.size();
        page = 0;
        selectedKeys.clear();
        // Selection flags are rebuilt from scratch: photos found in selectedPhotos are flagged and
        // all others cleared, with matching left to PhotoInfo's equals.
        for (PhotoInfo photo : photos) {
            if (selectedPhotos.contains(photo)) {
                photo.setSelected(true);
                continue;
            }
            photo.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    class LoadPhotosTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {
            return loadThumbnails(params);
        }

        protected Object loadThumbnails(Void... params) {
            // Cleared first so thumbnails from an earlier load do not linger; afterwards it maps
            // each gallery image id to its thumbnail file URL.
            ThumbnailCache.clear();
            String[] projection = new String[] { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
            Cursor cursor = contentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);
                int id;
                String path;
                do {
                    id = cursor.getInt(idColumn);
                    path = cursor.getString(dataColumn);
                    ThumbnailCache.put(id, "file://" + path);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            loadAlbums(loadLimit);
            return null;
        }

        private void loadAlbums(int limit) {
            PhotoFolder album = null;
            // Newest first, so the first valid photo becomes the cover and the loadLimit photos
            // kept are the most recent ones.
            Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.DATE_MODIFIED + " DESC");
            List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                    String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    File file = new File(path);
                    // Missing or zero-length files are skipped and do not count toward the limit.
                    if (file.exists() && file.length() > 0) {
                        PhotoInfo photo = new PhotoInfo();
                        photo.setId(id);
                        photo.setImageUrl("file://" + path);
                        photo.setPath(path);
                        photos.add(photo);
                        if (album == null) {
                            album = new PhotoFolder();
                            album.setId(id);
                            album.setCoverUrl("file://" + path);
                            album.setPath(path);
                        }
                        if (photos.size() >= limit)
                            break;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            // With no valid photo no album is added, and onPostExecute reports that case as empty.
            if (album != null) {
                album.setName("最新照片");
                album.setPhotos(photos);
                PhotoPickerFragment.this.albums.add(album);
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Skipped when the fragment is no longer attached, since the task can finish after it
            // has left.
            if (getActivity() != null) {
                if (albums != null && albums.size() > 0) {
                    photos.clear();
                    // Only the first album is shown.
                    photos.addAll(albums.get(0).getPhotos());
                    page = 0;
                    adapter.notifyDataSetChanged();
                } else {
                    listener.onEmpty();
                }
            }
        }
    }
}
