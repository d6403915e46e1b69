package com.pl.polidea.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageCoverLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is an implementation of the AbstractCoverFlowImageAdapter
 * that shows a cover image and the file name for each entry of a file list.
 * <p>
 * A placeholder image with reflection is chosen by the file type, then the
 * cover is loaded from the server.
 */
public class ResourceImageAdapter extends AbstractCoverFlowImageAdapter {

    private static final String TAG = ResourceImageAdapter.class
            .getSimpleName();
    private static final int DEFAULT_LIST_SIZE = 20;
    /**
     * Static, so every adapter instance shares and replaces the same id list.
     */
    private static final List<Integer> IMAGE_RESOURCE_IDS = new ArrayList<Integer>(
            DEFAULT_LIST_SIZE);
    private final Map<Integer, WeakReference<Bitmap>> bitmapMap = new HashMap<Integer, WeakReference<Bitmap>>();

    private final Context context;
    // 文件列表
    private List<Map<String, String>> pdfList;
    
    private ImageCoverLoader imageLoader;

    /**
     * Creates the adapter for the given file list.
     * 
     * @param context
     * @param pdfList
     */
    public ResourceImageAdapter(final Context context,List<Map<String, String>> pdfList) {
        this.context = context;
        this.pdfList = pdfList;
        imageLoader = new ImageCoverLoader(this.context.getApplicationContext());
    }

    /**
     * Replaces the shared ids and redraws; the ids do not affect getCount, which follows pdfList
     * only.
     */
    public final synchronized void setResources(final int[] imageResourceIds) {
        IMAGE_RESOURCE_IDS.clear();
        for (final int resourceId : imageResourceIds) {
            IMAGE_RESOURCE_IDS.add(resourceId);
        }
        notifyDataSetChanged();
    }

    /** @return the number of files in the ResourceImageAdapter */
    @Override
    public synchronized int getCount() {
    	// A null file list counts as empty.
    	return pdfList!=null ? pdfList.size():0;
    }

	@Override
	protected Bitmap createBitmap(final int position,ImageView icon,TextView title) {
		Log.v(TAG, "creating item " + position);
		// position must be inside pdfList; each entry is read for objid, filename and filetype.
		String urlID = pdfList.get(position).get("objid");
		String filename = pdfList.get(position).get("filename");
		// Cover URL is the base plus objid; a missing objid appends the text "null".
		String url = HttpUtil.REPORTLIST_COVERFLOW_URL + "" + urlID;
		    String filetype = pdfList.get(position).get("filetype");
		Bitmap b = null;
		// Without a filetype no placeholder is set and only the server load fills the icon.
		if(filetype != null) {
		           if(filetype.equals("doc") || filetype.equals("docx")) {
		                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.doc);
		            }else if(filetype.equals("ppt") || filetype.equals("pptx")){
		                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ppt);
		            }else if(filetype.equals("xls") || filetype.equals("xlsx")){
		                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.xls);
		            }else{
		                // Any other type, pdf included, gets the pdf placeholder.
		                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.pdf);
		            }
			icon.setImageBitmap(imageLoader.createReflectedImages(b));
		}
		imageLoader.DisplayImage(url, icon);
		title.setText(filename);
		// Always returns null; the image is set directly on icon instead.
		return null;
	}
	    
}
