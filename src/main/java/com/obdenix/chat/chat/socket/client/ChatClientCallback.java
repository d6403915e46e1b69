/*
 * The event sink that a chat socket client reports to, with one method per server event. Events
 * cover connection state, authentication and login, contacts, messages, groups and membership,
 * offline data, history, and chat and PGP requests. An implementation must provide every method,
 * and each may throw IOException back to the dispatching code. groupMemberRemoved is overloaded,
 * so the argument's static type, GroupReply or AddRemoveGroupMemberJson, selects which one runs.
 */
package com.obdenix.chat.chat.socket.client;

import com.obdenix.chat.socket.param.ChatRequest;
import com.obdenix.chat.socket.param.GetConnUser;
import com.obdenix.chat.socket.param.UserAuth;
import com.obdenix.chat.socket.param.group.AddRemoveGroupMemberJson;
import com.obdenix.chat.socket.param.group.GetGroupRequests;
import com.obdenix.chat.socket.param.group.GetGroups;
import com.obdenix.chat.socket.param.group.GroupReply;
import com.obdenix.chat.socket.param.group.GroupRequest;
import com.obdenix.chat.socket.param.group.JoinGroupReply;
import com.obdenix.chat.socket.param.message.GetMessage;
import com.obdenix.chat.socket.pojo.GroupMemberResult;
import com.obdenix.chat.socket.pojo.OfflineChatGroup;
import com.obdenix.chat.socket.pojo.message.ActionMessage;
import com.obdenix.chat.socket.pojo.message.CommonUserMessage;
import com.obdenix.chat.socket.pojo.message.ContactMessage;
import com.obdenix.chat.socket.pojo.message.DeliveryMessage;
import com.obdenix.chat.socket.pojo.message.NotifyMessage;
import com.obdenix.chat.socket.pojo.message.PingMessage;
import com.obdenix.chat.socket.pojo.message.StatusMessage;
import com.obdenix.chat.socket.pojo.user.ConnUser;
import com.obdenix.chat.socket.pojo.user.FromUser;
import com.obdenix.chat.socket.pojo.user.MessageUser;
import com.obdenix.chat.socket.pojo.user.OfflineMessageUser;
import com.obdenix.chat.web.util.PagedResult;

import java.io.IOException;

/**
 * 聊天客户端事件回调
 */
public interface ChatClientCallback {

	/**
	 * 认证失败事件
	 */
	void authFailed(String message) throws IOException;

	/**
	 * 登录失败事件
	 */
	void loginFailed(String message) throws IOException;

	/**
	 * 已登录
	 */
	void authenticated(ConnUser auth) throws IOException;

	/**
	 * 登录成功
	 */
	void loginSuccess(UserAuth auth) throws IOException;
	
	/**
	 * SSO登录
	 */
	void loginSSO(UserAuth auth)throws IOException;

	/**
	 * 用户信息
	 */
	void userInfo(String userInfoString) throws IOException;

	/**
	 * 用户搜索结果
	 */
	void allSearchUsers(String searchUserString) throws IOException;

	/**
	 * 获取所有客户
	 */
	void allCustomerUsers(String allContacts) throws IOException;

	/**
	 * 获取所有联系人
	 */
	void allContacts(String allContacts) throws IOException;

	/**
	 * 接收状态消息
	 */
	void statusMessageReceived(StatusMessage message) throws IOException;

	/**
	 * 添加联系人或接受添加联系人出现的事件
	 */
	void contactMessageReceived(ContactMessage message) throws IOException;

	/**
	 * 接收通知事件
	 */
	void notifyMessageReceived(NotifyMessage notifyMessage) throws IOException;

	/**
	 * 接收ping信息事件
	 */
	void pingMessageReceived(PingMessage pingMessage) throws IOException;

	/**
	 * 消息发送状态事件
	 */
	void messageDelivery(DeliveryMessage deliveryMessage) throws IOException;

	/**
	 * 接收到消息
	 */
	void messageReceived(CommonUserMessage message) throws IOException;

	/**
	 * 接收到系统动作消息/指令消息事件
	 */
	void actionMessageReceived(ActionMessage actionMessage) throws IOException;

	/**
	 * 删除群组事件
	 */
	void groupDeleted(GroupReply message) throws IOException;

	/**
	 * 服务器连接失败
	 */
	void serverFailed(String errorMessage) throws IOException;

	/**
	 * 系统连接断开
	 * 
	 * @param errorMessage
	 *            错误消息
	 */
	void disconnected(String errorMessage) throws IOException;

	/**
	 * 系统连接成功
	 */
	void serverConnected(String message) throws IOException;

	/**
	 * 所有离线群组
	 * 
	 * @param offlineGroups
	 *            离线群组集合
	 */
	void offlineMessageGroups(OfflineChatGroup[] offlineGroups) throws IOException;

	/**
	 * 所有离线用户
	 * 
	 * @param offlineUsers
	 *            离线用户集合
	 */
	void offlineMessageUsers(OfflineMessageUser[] offlineUsers) throws IOException;

	/**
	 * 请求申请聊天事件
	 */
	void chatRequestRequested(FromUser user, ChatRequest chatRequest) throws IOException;

	/**
	 * 接受申请聊天事件
	 */
	void chatRequestAccepted(FromUser user, ChatRequest chatRequest) throws IOException;

	/**
	 * 拒绝申请聊天事件
	 * 
	 * @param reason
	 *            拒绝理由
	 */
	void chatRequestDenied(FromUser user, String reason) throws IOException;
	
	
	/**
	 * 开始聊天
	 */
	void chatConnected(FromUser user)throws IOException;
	
	/**
	 * 被动开始聊天
	 */
	void chatConnectedPassive(FromUser user)throws IOException;

	/**
	 * 群信息列表
	 */
	void groupLists(GetGroups jsonArray) throws IOException;

	/**
	 * 群成员列表
	 */
	void groupMembers(GroupMemberResult jsonArray) throws IOException;

	/**
	 * History messages arrive as a single GetMessage object.
	 */
	void allHistoryMessages(GetMessage message) throws IOException;

	/**
	 * Takes a ConnUser, the same type that authenticated receives.
	 */
	void ivReceived(ConnUser user) throws IOException;

	/**
	 * Contact requests come as a PagedResult, the only paged payload in this interface.
	 */
	void allContactRequests(PagedResult msg) throws IOException;

	/**
	 * Pairs the sending MessageUser with the GroupRequest for a join request.
	 */
	void joinGroupRequested(MessageUser user, GroupRequest grouprequest) throws IOException;

	/**
	 * Past group requests arrive together in one GetGroupRequests object.
	 */
	void allHistoryGroupRequests(GetGroupRequests requests) throws IOException;

	/**
	 * Has the same MessageUser and GroupRequest pair as joinGroupRequested, but is a separate
	 * event.
	 */
	void joinGroupApplied(MessageUser user, GroupRequest groupInfo) throws IOException;

	/**
	 * One of four join callbacks that pair a MessageUser with a JoinGroupReply; approved,
	 * accepted, reply and approve are distinct events.
	 */
	void joinGroupApproved(MessageUser user, JoinGroupReply reply) throws IOException;

	/**
	 * Takes the same parameters as joinGroupApproved, for the accepted event.
	 */
	void joinGroupAccepted(MessageUser user, JoinGroupReply reply) throws IOException;

	/**
	 * Takes a GroupReply, as groupDeleted, groupConnected and one groupMemberRemoved overload do.
	 */
	void removedFromGroup(GroupReply reply) throws IOException;

	/**
	 * Connected users arrive in one GetConnUser object.
	 */
	void allConnectedUsers(GetConnUser users) throws IOException;

	/**
	 * This is the GroupReply overload; the AddRemoveGroupMemberJson overload further down is a
	 * separate method.
	 */
	void groupMemberRemoved(GroupReply groupInfo) throws IOException;

	/**
	 * Receives a GroupReply, whereas chatConnected carries a FromUser.
	 */
	void groupConnected(GroupReply groupInfo) throws IOException;

	/**
	 * Takes the replying MessageUser and its JoinGroupReply.
	 */
	void joinGroupReply(MessageUser user, JoinGroupReply reply) throws IOException;

	/**
	 * Distinct from joinGroupApproved despite the similar name; both take a MessageUser and a
	 * JoinGroupReply.
	 */
	void joinGroupApprove(MessageUser user, JoinGroupReply reply) throws IOException;

	/**
	 * Takes the same AddRemoveGroupMemberJson type as the groupMemberRemoved overload below.
	 */
	void groupMemberAdded(AddRemoveGroupMemberJson json) throws IOException;

	/**
	 * This overload runs when the argument's static type is AddRemoveGroupMemberJson.
	 */
	void groupMemberRemoved(AddRemoveGroupMemberJson json) throws IOException;

	/**
	 * The passive variant carries only the JoinGroupReply, with no MessageUser.
	 */
	void joinGroupApprovePassive(JoinGroupReply groupReply) throws IOException;

	/**
	 * Like joinGroupApprovePassive, it receives only the JoinGroupReply.
	 */
	void joinGroupAcceptPassive(JoinGroupReply groupReply) throws IOException;

	
	/**
	 * 连接关闭事件
	 */
	void connectionClosed(String connJson) throws IOException;
	
	
	/**
	 * 请求PGP聊天事件
	 */
	void pgpRequested(FromUser user, ChatRequest request) throws IOException;
	
	/**
	 * PGP聊天请求被接受事件
	 */
	void pgpRequestAccepted(FromUser user, ChatRequest request) throws IOException;
	
}
