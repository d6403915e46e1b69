/*
 * Shows one image file in a SearchFileImage view, loaded from imagePath as a compressed bitmap.
 * setImagePath must be called before onCreateView, because the path is read only when the view is
 * built.
 */
package com.obdenix.brokermarkclient.fragment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.ImageUtils;
import com.obdenix.brokermarkclient.widget.SearchFileImage;

public class PreviewFileImageFragment extends Fragment {

  private View                  view;
  private SearchFileImage sfi_chat_img;

  private ViewPager             viewPager;
  private String                imagePath;

  private int                   state_height;

  private Point                 cPoint = new Point(0, 0);

  public PreviewFileImageFragment() {
  }

  public void setImagePath(String path) {
    this.imagePath = path;
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.preview_file_image_fragment, container, false);


    sfi_chat_img = (SearchFileImage) view.findViewById(R.id.sfi_chat_img);
    // If no bitmap can be produced, the view is left without an image rather than given null.
    Bitmap bitmap = ImageUtils.compressImageFromFile(imagePath);
    if(bitmap!=null) {
      sfi_chat_img.setImageBitmap(bitmap);
    }

    return view;
  }
}
