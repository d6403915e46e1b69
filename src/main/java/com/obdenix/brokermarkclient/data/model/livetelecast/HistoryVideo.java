/*
 * Payload of HistoryVideoResult, nesting a document block and a url block; the url block pairs
 * header-style metadata with a media list whose items carry attributes, size and duration meta,
 * playable URLs and thumbnails.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import java.util.List;

public class HistoryVideo {

    public BceDoc bcedoc;
    public UrlBean url;

    /**
     * Repeats the fields of BcedocEntity as a nested type.
     */
    public static class BceDoc {

        public String bce_publish_status;
        public long create_time;
        public int bce_docpagecount;
        public long update_time;
        public String bce_documentid;
        public int id;
        public int user_id;
        public int doc_size;
        public String doc_type;
        public String bce_doctitle;
    }

    public static class UrlBean {

        public MetadataBean metadata;
        public List<MediaBean> media;

        public static class MetadataBean {

            public String transferEncoding;
            /**
             * date is a long but contentLength is an int, so a length above 2147483647 cannot be
             * held.
             */
            public long date;
            public String bceRequestId;
            public int contentLength;
            public String server;
            public String contentType;
        }

        /**
         * Matches PreviousRoadshowResult.PreviousRoadshowEntity field for field, but its MetaBean
         * lacks sourceSizeInBytes.
         */
        public static class MediaBean {

            public String transcodingPresetGroupName;
            public AttributesBean attributes;
            public String mediaId;
            public String publishTime;
            public MetaBean meta;
            public String status;
            public String createTime;
            public List<PlayableUrlListBean> playableUrlList;
            /**
             * Thumbnails are plain Strings, whereas each playable URL is wrapped in its own
             * PlayableUrlListBean.
             */
            public List<String> thumbnailList;


            public static class AttributesBean {

                public String description;
                public String title;
                public String sourceExtension;
            }

            public static class MetaBean {

                /**
                 * Both are ints, so sizeInBytes tops out at 2147483647 bytes, about 2 GiB.
                 */
                public int sizeInBytes;
                public int durationInSeconds;
            }

            public static class PlayableUrlListBean {

                public String url;
            }


        }
    }
}
