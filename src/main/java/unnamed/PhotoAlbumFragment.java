/*
 * Lists the device's image albums for picking. Once the activity exists, it clears the albums list
 * and starts a background task that queries MediaStore twice, newest first. The first pass builds
 * a recent-photos album of up to maxCount images. The second groups every existing, non-empty
 * image file into one album per bucket name. When the task finishes, it hides the loading view and
 * binds the list to an AlbumListAdapter. A row tap goes through AlbumItemClickListener to the host
 * activity, which must implement OnAlbumSelectedListener.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gartenix.shakecard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示相册集合列表
 * 
 */
public class PhotoAlbumFragment extends Fragment {
	/**
	 * 加载图片最大个数
	 */
	private int maxCount = 100;
	private ContentResolver contentResolver;
	private ListView listView;
	private LinearLayout loadingView;
	private AlbumListAdapter adapter;
	/**
	 * Package-private so AlbumItemClickListener can call it. It is taken from the host activity in
	 * onAttach.
	 */
	OnAlbumSelectedListener listener;

	public interface OnAlbumSelectedListener {
		public void onAlbumSelected(String albumName, List<PhotoInfo> list);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (listener == null) {
			// The cast throws ClassCastException if the host activity does not implement the
			// interface. A listener that is already set is kept.
			listener = (OnAlbumSelectedListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo_album, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.photo_picker_album_folder_list);
		loadingView = (LinearLayout) getView().findViewById(R.id.photo_picker_loading_view);
		contentResolver = getActivity().getContentResolver();
		// Clearing first stops a re-created view from appending duplicate albums to the list kept
		// from the previous load.
		albums.clear();
		// 异步加载相册
		new LoadImagesTask().execute();
		listView.setOnItemClickListener(new AlbumItemClickListener(this));

	}

	/**
	 * albums is filled on the worker thread and only handed to an adapter in onPostExecute on the
	 * main thread.
	 */
	class LoadImagesTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			return loadImages();
		}

		protected Object loadImages() {

			// Runs first, so the recent-photos album is element 0 of albums.
			loadLatestImages(maxCount);
			Cursor imagecursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			String title;
			String imagePath;

			Map<String, AlbumItem> category = new HashMap<String, AlbumItem>();
			if (imagecursor != null && imagecursor.moveToFirst()) {
				do {
					int id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.Media._ID));
					imagePath = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
					title = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

					File f = new File(imagePath);
					// Rows whose file is missing or empty are skipped, so album counts include
					// only existing, non-empty files.
					if (f.exists() && f.length() > 0) {
						ImageItem iitem = null;
						AlbumItem asitem = null;
						List<ImageItem> iitems = new ArrayList<ImageItem>();
						int index = 0;
						iitem = new ImageItem();
						// An album already seen is found by its title. Remove, set and put all
						// store the same object back, so its position in albums does not change.
						// For example, rows A1, B1, A2 for buckets A and B give [recent, A(2),
						// B(1)].
						if (category.containsKey(title)) {
							asitem = category.remove(title);
							if (albums.contains(asitem)) {
								index = albums.indexOf(asitem);
							}
							iitem.setId(id);
							iitem.setUri("file://" + imagePath);
							iitem.setPath(imagePath);
							asitem.getImages().add(iitem);
							albums.set(index, asitem);
							category.put(title, asitem);
						} else {
							// The first image of a bucket also supplies the album's id, uri and
							// path. Because rows come newest first, the cover is the bucket's
							// newest image.
							asitem = new AlbumItem();
							iitems.clear();
							iitem.setId(id);
							iitem.setUri("file://" + imagePath);
							iitem.setPath(imagePath);
							iitems.add(iitem);
							asitem.setId(id);
							asitem.setUri("file://" + imagePath);
							asitem.setPath(imagePath);
							asitem.setName(title);
							asitem.setImages(iitems);
							albums.add(asitem);
							category.put(title, asitem);
						}

					}
				} while (imagecursor.moveToNext());
			}
			if (imagecursor != null) imagecursor.close();

			return null;
		}

		/**
		 * Walks the same newest-first query but ignores buckets. It counts only existing,
		 * non-empty files and stops once count have been collected; for example, count 100 over
		 * 250 valid rows keeps the newest 100.
		 */
		private void loadLatestImages(int count) {
			Cursor imagecursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			String imagePath;

			AlbumItem asitem = null;
			List<ImageItem> iitems = new ArrayList<ImageItem>();
			if (imagecursor != null && imagecursor.moveToFirst()) {
				do {
					int id = imagecursor.getInt(imagecursor.getColumnIndex(MediaStore.Images.Media._ID));
					imagePath = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
					File f = new File(imagePath);
					if (f.exists() && f.length() > 0) {
						ImageItem iitem = null;
						iitem = new ImageItem();
						iitem.setId(id);
						iitem.setUri("file://" + imagePath);
						iitem.setPath(imagePath);
						iitems.add(iitem);
						if (asitem == null) {
							asitem = new AlbumItem();
							asitem.setId(id);
							asitem.setUri("file://" + imagePath);
							asitem.setPath(imagePath);
						}
						if (iitems.size() >= count) {
							break;
						}
					}
				} while (imagecursor.moveToNext());
			}
			if (imagecursor != null) imagecursor.close();
			// If no valid image was found, no recent-photos album is added.
			if (asitem != null) {
				asitem.setName("最新照片");
				asitem.setImages(iitems);
				albums.add(asitem);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading view is hidden in every case, but the adapter is only created while an
			// activity is attached.
			loadingView.setVisibility(View.GONE);
			if (getActivity() != null) {
				adapter = new AlbumListAdapter(getActivity(), albums);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Shared with AlbumItemClickListener, which maps a tapped row position to an entry here.
	 */
	List<AlbumItem> albums = new ArrayList<AlbumItem>();

}
