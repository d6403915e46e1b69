/*
 * Common view of group messages: their content, status, sender, target group, delivery data and
 * group message id. It lets text and file group messages be handled through one type. clone() is
 * declared here so callers can copy a message through this interface.
 */
package com.obdenix.chat.socket.pojo.message;

import com.obdenix.chat.socket.pojo.ChatGroup;
import com.obdenix.chat.socket.pojo.user.FromUser;

public interface GroupMessage {
    int getId();

    void setId(int id);

    String getContent();

    void setContent(String content);

    int getStatus();

    /**
     * Implementations narrow the return type to their own class.
     */
    GroupMessage clone();

    void setStatus(int status);

    String getSequence_id();

    void setSequence_id(String sequence_id);

    String getCreateTime();

    void setCreateTime(String createTime);

    String getContentType();

    void setContentType(String contentType);

    FromUser getFromUser();

    void setFromUser(FromUser fromUser);

    String getDeliveryTime();

    void setDeliveryTime(String deliveryTime);

    void setToGroup(ChatGroup toGroup);

    ChatGroup getToGroup();

    String getDelivery_note();

    void setDelivery_note(String delivery_note);

    int getGroupMessageId();

    void setGroupMessageId(int groupMessageId);

    String getType();

    void setType(String type);
}
