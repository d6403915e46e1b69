/*
 * Describes one news item tied to a conference by confId, with its attachments and invitees held
 * as nested lists. ConfsResult.news and ConfsDefaultInfoResult.news both hold this type. In the
 * samples, each NewsAttachmentBean and NewsInvitesBean has newsId 111, which matches keyid 111
 * rather than id 0.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import java.util.List;

public class ConfNews {

    /**
     * abstract_text :
     * attach_file :
     * attach_type :
     * author :
     * body_html :
     * brokerId : 4
     * cjdate : 1472625108000
     * cjtype : 0
     * commend : 0
     * commendTime : 0
     * confId : 112
     * createTime : 1474970908000
     * dtime : 0
     * highlight : false
     * id : 0
     * image : false
     * keyid : 111
     * keyword : 光大证券,835185
     * openId : 0
     * openLevel : 0
     * openName :
     * readCount : 0
     * redirect : 0
     * scode_list :
     * sname_list :
     * title :
     * userId : 1860
     */

    public String abstract_text;
    public String attach_file;
    /**
     * attach_file2, attach_type2 and image2 have no entry in the sample above, so they stay null
     * and false unless set.
     */
    public String attach_file2;
    public String attach_type;
    public String attach_type2;
    public String author;
    public String body_html;
    public int brokerId;
    /**
     * cjdate, commendTime, createTime and dtime are long because sample values such as
     * 1472625108000 exceed the int range.
     */
    public long cjdate;
    public int cjtype;
    public int commend;
    public long commendTime;
    public int confId;
    public long createTime;
    public long dtime;
    public boolean highlight;
    public int id;
    public boolean image;
    public boolean image2;
    public int keyid;
    public String keyword;
    public int openId;
    public int openLevel;
    public String openName;
    public int readCount;
    public int redirect;
    public String scode_list;
    public String sname_list;
    public String title;
    public int userId;
    /**
     * Either list is null, not empty, until something assigns it.
     */
    public List<NewsAttachmentBean> newsAttachment;
    public List<NewsInvitesBean> newsInvites;

    public static class NewsInvitesBean {
        /**
         * customerId : 345
         * customerName :
         * newsId : 111
         * createTime : 1474970908000
         * groupId : 0
         * userId : 1913
         */

        public int customerId;
        public String customerName;
        public int newsId;
        public long createTime;
        public int groupId;
        public int userId;
    }

    /**
     * In the sample, filePath is a full path while attach_file is relative, starting at a files
     * directory.
     */
    public static class NewsAttachmentBean {
        /**
         * attach_file : files/2015/8/27/成功发布推荐逻辑文档-1-20150827204330.docx
         * attach_type : docx
         * filePath : /opt/apache-tomcat-7/webapps/mbc/files/2015/8/27/成功发布推荐逻辑文档-1-20150827204330.docx
         * id : 10530
         * newsId : 111
         */

        public String attach_file;
        public String attach_type;
        public String filePath;
        public int id;
        public int newsId;
    }
}
