/*
 * Holds the fields shared by file-carrying chat messages: the attachment's name, size, length,
 * type and flags, a local File, and a FileInfo record built from them. Concrete subclasses pick
 * the target (user or group) and supply a fresh instance of their own type. clone() uses that
 * instance and copies every field into it. createFileInfo() derives the FileInfo from the attach_*
 * fields, the recipients, contentType and sequence_id, so it must run after those are set.
 */
package com.obdenix.chat.socket.pojo.message;

import com.google.gson.annotations.Expose;
import com.obdenix.chat.socket.pojo.FileInfo;

import java.io.File;

/**
 * @description 文件传输消息
 */

public abstract class FileMessage extends CommonUserMessage {
    public static final int ATTACH_TYPE_TEXT = 0;
    public static final int ATTACH_TYPE_IMAGE = 1;
    public static final int ATTACH_TYPE_AUDIO = 2;
    public static final int ATTACH_TYPE_ACTION = 3;
    public static final int ATTACH_TYPE_OTHER = 4;
    /**
     * Either passed in by a subclass constructor or built by createFileInfo(); the attach_* fields
     * are not refreshed from it.
     */
    @Expose
    protected FileInfo fileInfo;
    @Expose
    protected int attach_size;
    @Expose
    protected String attach_name;
    @Expose
    protected int attach_type;
    @Expose
    protected int attach_length;
    @Expose
    protected boolean attach_embedded = true;
    @Expose
    protected boolean content_encrypted = false;
    protected File attachment;

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public int getAttach_size() {
        return attach_size;
    }

    public void setAttach_size(int attach_size) {
        this.attach_size = attach_size;
    }

    public String getAttach_name() {
        return attach_name;
    }

    public void setAttach_name(String attach_name) {
        this.attach_name = attach_name;
    }

    public int getAttach_type() {
        return attach_type;
    }

    public void setAttach_type(int attach_type) {
        this.attach_type = attach_type;
    }

    public int getAttach_length() {
        return attach_length;
    }

    public void setAttach_length(int attach_length) {
        this.attach_length = attach_length;
    }

    public boolean isAttach_embedded() {
        return attach_embedded;
    }

    public void setAttach_embedded(boolean attach_embedded) {
        this.attach_embedded = attach_embedded;
    }

    public File getAttachment() {
        return attachment;
    }

    public void setAttachment(File attachment) {
        this.attachment = attachment;
    }

    /**
     * Keeps only the text from the last dot onward: attach_name "report.tar.gz" with sequence_id
     * "s1" gives "s1.gz". A name with no dot gives just "s1". A null name gives null.
     */
    public String getAttachTmpFileName() {
        if (attach_name == null) {
            return null;
        }
        // 没有扩展名时只用 sequence_id
        int dot = attach_name.lastIndexOf(".");
        return dot >= 0 ? sequence_id + attach_name.substring(dot) : sequence_id;
    }

    /**
     * Takes a snapshot, so later changes to the attach fields or recipients do not reach fileInfo
     * unless this is called again. When both toUser and toGroup are set, both the user and the
     * group end up on the record.
     */
    public void createFileInfo() {
        FileInfo fi = new FileInfo();
        fi.setName(attach_name);
        fi.setSize(attach_size);
        fi.setLength(attach_length);
        if (toUser != null) {
            fi.setTo(toUser.getUserId());
            fi.setAppid(toUser.getAppId());
        }
        if (toGroup != null) {
            fi.setGroup(toGroup.getId());
        }
        fi.setType(contentType);
        fi.setEmbedded(attach_embedded);
        fi.setSequence_id(sequence_id);
        fileInfo = fi;
    }

    /**
     * The copy is shallow: fileInfo, attachment, the users and the group are shared with the
     * original. createTime and cid are not copied, so the copy keeps the creation time set by its
     * own constructor.
     */
    @Override
    public FileMessage clone() {
        FileMessage r = getNewInstance();

        r.setToUser(toUser);
        r.setToGroup(toGroup);
        r.setFromUser(fromUser);
        r.setSequence_id(sequence_id);
        r.setContent(content);
        r.setType(type);
        r.setFileInfo(fileInfo);
        r.setContentType(contentType);
        r.setAttach_name(attach_name);
        r.setAttach_size(attach_size);
        r.setAttach_length(attach_length);
        r.setAttach_type(attach_type);
        r.setAttach_embedded(attach_embedded);
        r.content_encrypted = content_encrypted;
        r.setAttachment(attachment);

        return r;
    }

    /**
     * Each subclass returns a new object of its own type, so clone() keeps the runtime class.
     */
    abstract FileMessage getNewInstance();
}
