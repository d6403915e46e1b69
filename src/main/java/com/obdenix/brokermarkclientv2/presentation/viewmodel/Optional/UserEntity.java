package com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional;

import java.io.Serializable;

/**
 * A person or institution row of the optional-item lists: its name (mainName), the broker or
 * full name (realName), pinyin for search and index, the avatar URL and the section it is listed
 * under. sectionname, brokerid and personRank are the keys the analyst list is sorted by.
 */
public class UserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String mainName;
    private String realName;
    private String pinyinName;
    private String avatar;
    private String sectionName;
    private String sectionname;
    private int brokerid;
    private int personRank;
    private PinyinElement pinyinElement = new PinyinElement();

    public UserEntity(Long id) {
        this.id = id;
    }

    public UserEntity(Long id, String mainName, String realName, String avatar, int brokerid,
                      int personRank, String sectionName) {
        this.id = id;
        this.mainName = mainName;
        this.realName = realName;
        this.avatar = avatar;
        this.brokerid = brokerid;
        this.personRank = personRank;
        this.sectionName = sectionName;
    }

    public Long getId() {
        return id;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
        pinyinElement.pinyin = pinyinName;
    }

    public PinyinElement getPinyinElement() {
        return pinyinElement;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public void setBrokerid(int brokerid) {
        this.brokerid = brokerid;
    }

    public void setPersonRank(int personRank) {
        this.personRank = personRank;
    }

    /**
     * The pinyin the alphabet index compares its letters with.
     */
    public static class PinyinElement implements Serializable {
        private static final long serialVersionUID = 1L;
        public String pinyin;
    }
}
