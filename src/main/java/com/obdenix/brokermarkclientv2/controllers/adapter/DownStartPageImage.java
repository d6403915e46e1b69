package com.obdenix.brokermarkclientv2.controllers.adapter;

import android.content.Context;
import android.util.Log;

import com.obdenix.brokermarkclient.data.model.home.StartPageResult;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpCallback;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.fenlerel.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;

public class DownStartPageImage {

    public static DownStartPageImage downStartPageImage;
    private String startImagePath = "banner/";
    private String imageName = "";
    private Context mContext;
    private String mUrl;

    /**
     * There is one shared instance. Only the context from the first call is stored; contexts from
     * later calls are ignored.
     */
    public static DownStartPageImage getInstence(Context context) {

        if (downStartPageImage == null) {
            downStartPageImage = new DownStartPageImage();
            downStartPageImage.mContext = context;
        }
        return downStartPageImage;
    }

    public void downStartImage(StartPageResult object) {

        FileUtils fu = new FileUtils();
        // The banner directory is created before the null check, so it exists even when no start
        // page result is given.
        File file = new File(fu.getAppPath() + startImagePath);
        if (!file.exists()) {
            Log.v("tags", String.valueOf(file.mkdir()));
        }

        if (object == null) {
            return;
        }
        mUrl = Tool.instance().getString(object.img_url);
        try {
            // The file name is the last path segment of the URL, so ".../img/a.png" gives "a.png".
            // A URL ending in "/" gives an empty name and nothing is downloaded.
            imageName = mUrl.substring(mUrl.lastIndexOf("/") + 1, mUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageName.equals("")) {
            return;
        }

        File imageFile = file;
        // Download only when no file of the same name is already in the banner directory. A
        // changed URL with the same last segment is treated as already present.
        File[] filelist = imageFile.listFiles();
        boolean mark = false;
        for (int i = 0; i < filelist.length; i++) {
            String filename = filelist[i].getName();

            if (filename.equals(imageName) && !imageName.equals("")) {
                mark = true;
                break;
            }
        }
        if (!mark) {
            // The download runs on its own thread, so this method returns before the file exists.
            new GetStartPageImage().start();
        }
    }

    /**
     * Clears the whole banner directory, so the next downStartImage call downloads again.
     */
    public void deleteStartImage() {
        FileUtils fu = new FileUtils();
        File file = new File(fu.getAppPath() + startImagePath);
        com.obdenix.brokermarkclientv2.utils.FileUtils.instance().deleteFiles(file);
    }

    private class GetStartPageImage extends Thread {
        public void run() {

            try {
                HttpUtil.getContent(mContext, mUrl, new HttpCallback() {
                    @Override
                    public Object contentReceived(Header[] headers, long len, InputStream is) throws Exception {
                        // Nothing is written when there is no stream or the reported length is
                        // zero or negative.
                        if (is != null && len > 0) {
                            // The saved name matches imageName, which is the name that
                            // downStartImage later looks for.
                            FileOutputStream fos = new FileOutputStream(new FileUtils().getAppPath() + startImagePath + imageName);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            int ch = 0;
                            byte[] bytes = new byte[1024];
                            long count = 0;
                            while ((ch = is.read(bytes)) > 0) {
                                count += ch;
                                int i = (int) (count * 100L / len);
                                fos.write(bytes, 0, ch);
                            }
                            baos.close();
                            is.close();
                            fos.close();


                            return null;

                        }

                        return null;
                    }
                }, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
