/*
 * Fills a grid view from a list of VideoHelper entries. getView inflates a cell or reuses one,
 * then sets its title and preview. An entry with a promo URL shows the promo name and a bitmap
 * held by the adapter, and is the only path that fetches anything. The first such cell drawn with
 * a thumbnail URL starts a single background download, whose result is stored before the grid is
 * redrawn. Any other entry looks up its preview as a drawable resource, by name, in the app
 * package.
 */
package zenlaren.ledflags.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenlaren.ledflags.R;
import zenlaren.ledflags.VideoHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * One grid cell per entry: its preview drawable and title. The promoted entry (promo URL set) shows
 * its name and the thumbnail fetched once from its URL off the main thread.
 */
public class GridAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<VideoHelper> mItems;
	/**
	 * Null until the download finishes, and still null if it fails. A promo cell drawn before then
	 * gets setImageBitmap(null), so its preview is empty.
	 */
	private Bitmap mPromoThumbnail;
	/**
	 * Set before the task starts, so later getView calls, which come on every redraw, don't start
	 * a second download. It is never reset, so a failed download is not retried.
	 */
	private boolean mThumbnailRequested = false;

	public GridAdapter(Context context, List<VideoHelper> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused convertView still shows its previous entry. Both branches set the title and the
		// preview, so nothing from that entry is left behind.
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent, false);
		}
		ImageView preview = (ImageView) cell.findViewById(R.id.preview);
		TextView title = (TextView) cell.findViewById(R.id.title);
		VideoHelper item = mItems.get(position);
		if (item.getPromoUrl() != null) {
			title.setText(item.getPromoName());
			preview.setImageBitmap(mPromoThumbnail);
			if (!mThumbnailRequested && item.getPromoThumbnail() != null) {
				mThumbnailRequested = true;
				new ThumbnailTask().execute(item.getPromoThumbnail());
			}
		} else {
			title.setText(item.getTitle());
			// getIdentifier gives 0 when no drawable has that name.
			preview.setImageResource(mContext.getResources().getIdentifier(
					item.getPreview(), "drawable", mContext.getPackageName()));
		}
		return cell;
	}

	private class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... urls) {
			// Runs off the main thread. Try-with-resources closes the stream whether decoding
			// works or throws, and decodeStream returns null for data it cannot decode.
			try (InputStream is = new URL(urls[0]).openStream()) {
				return BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap thumbnail) {
			// Runs on the main thread, so the field is written only there. notifyDataSetChanged
			// makes the grid call getView again, and the promo cell picks up the bitmap.
			mPromoThumbnail = thumbnail;
			notifyDataSetChanged();
		}
	}
}
