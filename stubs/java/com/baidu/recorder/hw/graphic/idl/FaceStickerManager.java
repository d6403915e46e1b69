package com.baidu.recorder.hw.graphic.idl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu live recorder's FaceStickerManager (face-tracked stickers). It renders
 * nothing and holds no stickers.
 */
public class FaceStickerManager {

    private static FaceStickerManager instance;

    public static synchronized FaceStickerManager getInstance(Context context) {
        if (instance == null) {
            instance = new FaceStickerManager();
        }
        return instance;
    }

    public List<String> getStickerNameList() {
        return new ArrayList<>();
    }

    public void release() {
    }
}
