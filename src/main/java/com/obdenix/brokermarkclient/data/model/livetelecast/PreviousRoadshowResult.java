/*
 * List of earlier roadshow media items with an isTruncated flag; each item nests attributes, size
 * and duration meta, playable URLs and thumbnails.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class PreviousRoadshowResult extends HttpResult {
    /**
     * A primitive boolean, so it reads false when absent.
     */
    public boolean isTruncated;
    public List<PreviousRoadshowEntity> media;

    public static class PreviousRoadshowEntity {

        public String transcodingPresetGroupName;
        public Attributes attributes;
        public String mediaId;
        public String publishTime;
        public Meta meta;
        public String status;
        public String createTime;
        public List<PlayableUrl> playableUrlList;
        public List<String> thumbnailList;
    }
    public static class PlayableUrl {
         public String url;
    }
    /**
     * Its counts are ints, so sizes above 2147483647 bytes cannot be held; sourceSizeInBytes sits
     * beside sizeInBytes.
     */
    public static class Meta {
        public int sourceSizeInBytes;
        public int sizeInBytes;
        public int durationInSeconds;
    }

    public static class Attributes {

        public String description;
        public String title;
        public String sourceExtension;
    }
}
