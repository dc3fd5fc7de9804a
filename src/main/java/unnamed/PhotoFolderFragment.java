/*
 * Shows the device's images grouped into folders and reports the folder the user picks.
 * onActivityCreated clears folders and starts LoadFoldersTask. On a background thread, that task
 * first adds a "latest" folder of the newest images, then groups every image by its bucket name,
 * all into the shared folders list. onPostExecute hides the loading view and binds a FolderAdapter
 * to that list. FolderClickListener reads folders by position and calls the FolderSelectListener
 * taken from the host activity in onAttach.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoFolderFragment extends Fragment {

	private ListView listView;
	private ContentResolver resolver;
	private FolderAdapter adapter;
	/**
	 * Filled on the background thread and read on the UI thread by the adapter and the click
	 * listener. Index 0 holds the latest folder when any image exists.
	 */
	List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
	FolderSelectListener listener;
	private LinearLayout loadingLayout;
	private int pageSize = 100;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (listener == null) {
			// The host activity must implement FolderSelectListener, or this cast throws
			// ClassCastException. A listener set before attaching is kept.
			listener = (FolderSelectListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
	ResourceIds.Layout.fragment_photofolder, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) getView().findViewById(ResourceIds.Id.listView);
		loadingLayout = (LinearLayout) getView().findViewById(
			ResourceIds.Id.loadingLay);
		resolver = getActivity().getContentResolver();
		// Clearing before loading prevents folders from doubling when the activity is recreated
		// and the task runs again.
		folders.clear();
		new LoadFoldersTask().execute();
		listView.setOnItemClickListener(new FolderClickListener(this));
	}

	class LoadFoldersTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return queryFolders();
		}

		protected Object queryFolders(Void... params) {

			// The latest folder is added before the bucket folders, so it lands at index 0.
			addLatestFolder(pageSize);
			Cursor cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			// Maps each bucket name to its folder so that later images of the same bucket are
			// appended instead of creating a new folder.
			Map<String, PhotoFolder> map = new HashMap<String, PhotoFolder>();

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.Images.Media._ID));
						String name = cursor.getString(cursor
								.getColumnIndex(MediaStore.MediaColumns.DATA));
						String dir = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
						File file = new File(name);
						// Missing or empty files are skipped entirely, so they never become covers
						// and never appear in any folder.
						if (file.exists() && file.length() > 0) {
							List<PhotoInfo> list = new ArrayList<PhotoInfo>();
							PhotoInfo info = new PhotoInfo();
							if (map.containsKey(dir)) {
								// The folder is taken out and put back under the same key after
								// its photo is appended and it is written back into folders at its
								// position.
								PhotoFolder folder = map.remove(dir);
								int index = 0;
								if (folders.contains(folder)) {
									index = folders.indexOf(folder);
								}
								info.setId(id);
								info.setUri("file://" + name);
								info.setPath(name);
								folder.getPhotos().add(info);
								folders.set(index, folder);
								map.put(dir, folder);
							} else {
								PhotoFolder folder = new PhotoFolder();
								list.clear();
								info.setId(id);
								info.setUri("file://" + name);
								info.setPath(name);
								list.add(info);
								folder.setId(id);
								// Rows are ordered newest first, so a bucket's cover is its most
								// recently modified image, and buckets appear in order of their
								// newest image.
								folder.setCoverUrl("file://" + name);
								folder.setPath(name);
								folder.setName(dir);
								folder.setPhotos(list);
								folders.add(folder);
								map.put(dir, folder);
							}
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			return null;
		}
		/**
		 * Collects up to pageSize existing images in newest-first order. With pageSize 100 and the
		 * three newest files missing, the cover is the fourth newest image and the list holds the
		 * next 100 existing ones.
		 */
		private void addLatestFolder(int pageSize) {
			Cursor cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			Map<String, PhotoFolder> map = new HashMap<String, PhotoFolder>();
			List<PhotoInfo> list = new ArrayList<PhotoInfo>();
			PhotoFolder folder = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.Images.Media._ID));
						String name = cursor.getString(cursor
								.getColumnIndex(MediaStore.MediaColumns.DATA));
						File file = new File(name);
						if (file.exists() && file.length() > 0) {
							PhotoInfo info = new PhotoInfo();
							info.setId(id);
							info.setUri("file://" + name);
							info.setPath(name);
							list.add(info);
							if (folder==null) {
								folder = new PhotoFolder();
								folder.setId(id);
								folder.setCoverUrl("file://" + name);
								folder.setPath(name);
							}
							// Only images that pass the file check count toward pageSize.
							if (list.size()>=pageSize) {
								break;
							}
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			// No folder is added when no image passes the file check.
			if (folder!=null) {
				folder.setName("最新照片");
				folder.setPhotos(list);
				folders.add(folder);
			}
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loadingLayout.setVisibility(View.GONE);
			// The loading view is hidden even if the fragment has detached, but the adapter is
			// only created while an activity is still attached.
			if (getActivity() != null) {
				adapter = new FolderAdapter(getActivity(), folders);
				listView.setAdapter(adapter);
			}

		}

	}

	public interface FolderSelectListener {
		void onFolderSelected(String name, List<PhotoInfo> photos);

	}

}
