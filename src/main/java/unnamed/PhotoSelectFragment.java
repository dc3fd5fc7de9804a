/*
 * Shows a grid of recent device photos and reports selection changes to the host activity.
 * LoadPhotosTask runs on a background thread. It refills ThumbnailCache from the media thumbnails
 * table, then builds a folder of up to maxLatest newest images. Its onPostExecute shows that
 * folder's photos, or calls onNoFolders if none was built. showPhotos replaces the displayed
 * photos. Clicks and scrolling are handled by PhotoItemClickListener and PhotoScrollListener,
 * which read and update photos, adapter and selectedCount directly.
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
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSelectFragment extends Fragment {

	private GridView gridView;
	private ContentResolver resolver;
	List<PhotoInfo> photos;
	PhotoAdapter adapter;
	PhotoSelectListener listener;

	private int pageIndex;
	private int maxLatest = 100;
	private List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
	/**
	 * Starts at 1, not 0; PhotoItemClickListener allows selecting while it is below 10, which
	 * gives nine selections.
	 */
	int selectedCount = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (listener == null) {
			// The host activity must implement PhotoSelectListener, or this cast throws
			// ClassCastException.
			listener = (PhotoSelectListener) activity;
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
	ResourceIds.Layout.fragment_photoselect, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridView = (GridView) getView().findViewById(ResourceIds.Id.gridview);
		resolver = getActivity().getContentResolver();
		new LoadPhotosTask().execute();
	}

	/**
	 * A new adapter and new listeners are created on every call, so each rebind discards the old
	 * adapter's view state.
	 */
	private void bindAdapter() {
		adapter = new PhotoAdapter(getActivity(), photos, gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		gridView.setOnScrollListener(new PhotoScrollListener(this));
	}

	class LoadPhotosTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return loadThumbnails();
		}

		protected Object loadThumbnails(Void... params) {
			ThumbnailCache.clear();
			String names[] = { "_id", "image_id", "_data" };
			Cursor cursor = resolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, names,
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {

						int imageId = cursor
								.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
						int id = cursor.getInt(imageId);
						int dataId = cursor
								.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
						String fileName = cursor.getString(dataId);
						ThumbnailCache.put(Integer.valueOf(id), "file://" + fileName);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			loadLatestPhotos(maxLatest);
			return null;
		}

		/**
		 * Takes up to pageSize newest images whose files exist and are not empty. The first such
		 * image becomes the cover, and the folder is only added if one was found.
		 */
		private void loadLatestPhotos(int pageSize) {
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
							if (folder == null) {
								folder = new PhotoFolder();
								folder.setId(id);
								folder.setCoverUrl("file://" + name);
								folder.setPath(name);
							}
							if (list.size() >= pageSize) {
								break;
							}
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			if (folder != null) {
				folder.setName("最新照片");
				folder.setPhotos(list);
				folders.add(folder);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				if (folders != null && folders.size() > 0) {
					// The grid starts on the first folder's photos, which is the latest folder
					// built above.
					photos = folders.get(0).getPhotos();
					bindAdapter();
				} else {
					// Reached when no existing, non-empty image was found, letting the host react
					// before any adapter is bound.
					listener.onNoFolders();
				}
			}

		}

	}

	public interface PhotoSelectListener {
		void onSelectionChanged(List<PhotoInfo> photos);

		void onNoFolders();
	}

	/**
	 * Clears and refills the existing list rather than replacing it, creating it first if no load
	 * has finished yet, and then rebinds.
	 */
	public void showPhotos(int position, List<PhotoInfo> photos) {
		if (this.photos == null) {
			this.photos = new ArrayList<PhotoInfo>();
		}
		pageIndex = position;
		this.photos.clear();
		this.photos.addAll(photos);
		bindAdapter();
	}
}
