/*
 * Shows one image file in an ImageView, loaded from imagePath as a compressed bitmap.
 */
package com.obdenix.brokermarkclient.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.ImageUtils;

public class PreviewImageFragment extends Fragment {
  
  private View view;
  private ImageView imgView;
  private String imagePath;
  
  public PreviewImageFragment(){
  }

  public void setImagePath(String path) {
    this.imagePath = path;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.preview_image_fragment, container, false);
    imgView = (ImageView)view.findViewById(R.id.chat_image_preview_fragment_imageview);
    
    // imagePath must be set through setImagePath before the view is created. Unlike the file
    // preview, this hands the result to the ImageView even when it is null.
    Bitmap bitmap = ImageUtils.compressImageFromFile(imagePath);
    imgView.setImageBitmap(bitmap);
    
    return view;
  }
}
