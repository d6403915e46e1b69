/*
 * Runs a chat client thread over a TCP socket, framing each request and reply as a 12-byte header,
 * a body and an optional file attachment. run calls receive over and over. receive connects and
 * steps through the handshake (CONNECTED, SETTING, PUB_KEY, login or AUTH, AUTHENTICATED,
 * IV_RECEIVED), which raises state from 1 to 4, then passes frames to the callback or to per-peer
 * chat sessions. Every request goes through the synchronized writeToServer on the shared stream,
 * and bodies are DES-encrypted only once state reaches 4. A watchdog closes a silent connection
 * after two minutes, and run reconnects ten seconds later unless quit is set.
 */
package com.obdenix.chat.chat.socket.client;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.security.DESUtil;
import com.obdenix.brokermarkclient.security.RSAUtil;
import com.obdenix.brokermarkclient.security.SignUtil;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.FileUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.chat.StopWatch;
import com.obdenix.chat.chat.socket.client.json.GetDocActionParam;
import com.obdenix.chat.socket.ChatException;
import com.obdenix.chat.socket.CommandResult;
import com.obdenix.chat.socket.Util;
import com.obdenix.chat.socket.param.Action;
import com.obdenix.chat.socket.param.AuthSSO;
import com.obdenix.chat.socket.param.ChatRequest;
import com.obdenix.chat.socket.param.Delivery;
import com.obdenix.chat.socket.param.GetConnUser;
import com.obdenix.chat.socket.param.Login;
import com.obdenix.chat.socket.param.ScheduleCheck;
import com.obdenix.chat.socket.param.Status;
import com.obdenix.chat.socket.param.UserAuth;
import com.obdenix.chat.socket.param.contact.Contact;
import com.obdenix.chat.socket.param.contact.ContactDelete;
import com.obdenix.chat.socket.param.contact.ContactReply;
import com.obdenix.chat.socket.param.contact.ContactUpdate;
import com.obdenix.chat.socket.param.group.AddRemoveGroupMember;
import com.obdenix.chat.socket.param.group.CreateGroup;
import com.obdenix.chat.socket.param.group.GetGroup;
import com.obdenix.chat.socket.param.group.GetGroupRequests;
import com.obdenix.chat.socket.param.group.GetGroups;
import com.obdenix.chat.socket.param.group.GroupMessage;
import com.obdenix.chat.socket.param.group.GroupReply;
import com.obdenix.chat.socket.param.group.GroupRequest;
import com.obdenix.chat.socket.param.group.JoinGroupApprove;
import com.obdenix.chat.socket.param.group.JoinGroupReply;
import com.obdenix.chat.socket.param.message.GetMessage;
import com.obdenix.chat.socket.param.message.Message;
import com.obdenix.chat.socket.param.message.UserMessage;
import com.obdenix.chat.socket.pojo.ChatGroup;
import com.obdenix.chat.socket.pojo.FileInfo;
import com.obdenix.chat.socket.pojo.GroupMemberResult;
import com.obdenix.chat.socket.pojo.OfflineChatGroup;
import com.obdenix.chat.socket.pojo.message.ActionMessage;
import com.obdenix.chat.socket.pojo.message.BaseMessage;
import com.obdenix.chat.socket.pojo.message.CommonUserMessage;
import com.obdenix.chat.socket.pojo.message.ConnectMessage;
import com.obdenix.chat.socket.pojo.message.ContactMessage;
import com.obdenix.chat.socket.pojo.message.ControlMessage;
import com.obdenix.chat.socket.pojo.message.DeliveryMessage;
import com.obdenix.chat.socket.pojo.message.FileMessage;
import com.obdenix.chat.socket.pojo.message.GetDocUserActionMessage;
import com.obdenix.chat.socket.pojo.message.GroupFileMessage;
import com.obdenix.chat.socket.pojo.message.GroupTextMessage;
import com.obdenix.chat.socket.pojo.message.NotifyMessage;
import com.obdenix.chat.socket.pojo.message.PingMessage;
import com.obdenix.chat.socket.pojo.message.SettingMessage;
import com.obdenix.chat.socket.pojo.message.StatusMessage;
import com.obdenix.chat.socket.pojo.message.UserFileMessage;
import com.obdenix.chat.socket.pojo.message.UserTextMessage;
import com.obdenix.chat.socket.pojo.message.action.GetDocGroupActionMessage;
import com.obdenix.chat.socket.pojo.user.ConnUser;
import com.obdenix.chat.socket.pojo.user.FromUser;
import com.obdenix.chat.socket.pojo.user.MessageUser;
import com.obdenix.chat.socket.pojo.user.OfflineMessageUser;
import com.obdenix.chat.socket.pojo.user.ToUser;
import com.obdenix.chat.web.util.EncryptionException;
import com.obdenix.chat.web.util.PagedResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends Thread so that start() runs the reconnect loop in run, while the public request methods
 * are called from other threads and share out, state and the session maps with it.
 */
public class ChatClient extends Thread
{
	protected final Log logger = LogFactory.getLog(getClass());
	private String hostName;

	private int portNumber;

	/**
	 * Only echoed as a prefix in log lines and returned by getClient_id.
	 */
	private String client_id;

	private String tempPath;

	/**
	 * Connection id taken from the server's CONNECTED message. It survives reconnects and seeds
	 * the next MessageByteReceiver, so the first connection starts with 0.
	 */
	private long cid;

	private long lid;

	/**
	 * Requested encryption: announced in SETTING, it triggers IV creation after AUTHENTICATED and
	 * only takes effect in writeToServer once isKey_exchanged is true.
	 */
	private boolean encrypt;

	/**
	 * When true, writeToServer sets header flag bit 1 and gzips each outgoing body. Incoming
	 * bodies are gunzipped whenever their own flag asks, whatever this setting.
	 */
	private boolean compress;

	private RSAUtil rsaUtil;

	/**
	 * Both key file fields are reassigned by every checkLocalUserKeyFiles call. The private key
	 * decrypts the session secret at login and RSA-encrypted message content.
	 */
	private File prvkeyFile; //本地用户的

	private File pubkeyFile; //本地用户的

	/**
	 * PEM text of the local public key. It is sent in LOGIN, LOGIN_SSO, the chat and PGP
	 * acceptances and REQUESTCHAT_PHASE3, so peers and the server can encrypt to this user.
	 */
	private String pubkeyPem;

	/**
	 * Set when the constructor had to create a key pair. IV_RECEIVED then sends NEW_PUBKEY once
	 * and clears it.
	 */
	private boolean key_regenerated;

	/**
	 * Server public key text from the PUB_KEY reply. login encrypts credentials with it and
	 * createAndWriteIv uses it for the IV, so both need the handshake to have reached PUB_KEY.
	 */
	private String server_pubkey;

	/**
	 * IV for DES in both directions, with userAuth's keystr as the key. It is cleared at each
	 * connect and set by createAndWriteIv.
	 */
	private String iv;

	/**
	 * Socket output stream. It is null before the first connect and after receive exits, and in
	 * that case writeToServer throws ChatException.
	 */
	private OutputStream out;

	/**
	 * Session id, secret and appid used to sign AUTH headers; its keystr is also the DES key. It
	 * is loaded at construction and replaced by login results or by authenticate_local.
	 */
	private UserAuth userAuth;

	private LoginLock loginLock;

	/**
	 * When true, the run loop stops instead of reconnecting. A QUIT or CLOSE frame or forceClose
	 * sets it; close clears it so the loop reconnects.
	 */
	private boolean quit;

	/**
	 * Set only by a QUIT frame. After the run loop ends it makes run delete the saved session key
	 * file.
	 */
	private boolean cleanup;

	/**
	 * Passed to callback.disconnected when run ends: the server's QUIT or CLOSE body, or "close"
	 * or "force" for local closes.
	 */
	private String quitMessage;

	private boolean running;

	private Socket kkSocket;

	private ConnUser clientUser;

	/**
	 * Maps a peer user id to an inner map of sessions. createUserChatSession always stores under
	 * inner key 0, and getUserChatSession only returns a session when the inner map holds exactly
	 * one.
	 */
	private Map<Integer, Map<Integer, UserChatSession>> userChatSessions;

	/**
	 * Maps a group id to its session. This map is cleared when receive exits, while user sessions
	 * survive reconnects.
	 */
	private Map<Integer, GroupChatSession> groupChatSessions;

	private ChatClientCallback callback;

	/**
	 * Handshake level from 0 to 4, using the STATE_ constants. The is... getters compare with >=,
	 * so a higher level implies all lower ones; it is reset to 0 whenever receive or run exits.
	 */
	private int state;

	private CheckTimeoutThread checkTimeoutThread;

	/**
	 * Set each time a full frame body is decoded, and compared by the watchdog thread with now
	 * minus two minutes. It is null until the first frame and after a timeout close.
	 */
	private Date lastServerMsgTime;

	/**
	 * 服务器已经连接（CONNECTED)
	 */
	public static final int STATE_SERVER_CONNECTED = 1;
	/**
	 * 已经登录（PASS,LOGIN成功）
	 */
	public static final int STATE_LOGIN_PASS = 2;
	/**
	 * 已经验证（AUTHENTICATED)
	 */
	public static final int STATE_AUTHENTICATED = 3;
	/**
	 * IV交换（IV_RECEIVED)完成，可进行加密交易
	 */
	public static final int STATE_KEY_EXCHANGED = 4;

	/**
	 * Prepares local state but opens no socket. It checks that the temp directory exists (else
	 * ChatException), loads or creates the RSA key pair, chooses userAuth, creates the send, recv,
	 * keys and peer_keys subdirectories and sets up the lock and session maps. Starting the thread
	 * connects.
	 */
	public ChatClient(String id, String hostName, int portNumber, boolean autologin, String temp_path,
		boolean encryt, boolean compress, ChatClientCallback callback) throws IOException,
		GeneralSecurityException
	{
		this.client_id = id;
		this.lid = new Random().nextInt(10000);
		this.hostName = hostName;
		this.portNumber = portNumber;
		this.tempPath = temp_path;

		logger.info("create client:" + hostName + "\t" + portNumber);

		this.encrypt = encryt;
		this.compress = compress;

		File tmp = new File(tempPath);
		if(!tmp.exists()) throw new ChatException("tmp path not existed:" + temp_path);
		logger.info("temp path ok:" + temp_path);

		//检查本地密钥
		rsaUtil = new RSAUtil();

		// If either key file is missing, a fresh pair is generated into the same paths, and
		// key_regenerated later causes NEW_PUBKEY to be sent after the IV exchange.
		if(!checkLocalUserKeyFiles()) //检查本地密钥
		{
			//重新生成
			createNewKey();
			key_regenerated = true;
		}
		try
		{
			// Loaded after any regeneration, so pubkeyPem matches the pair now on disk.
			pubkeyPem = rsaUtil.loadPemFileContent(pubkeyFile);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new ChatException("加载本地公钥失败", e);
		} //重新加载
		logger.info("本地公钥加载完成：" + pubkeyPem);

		//加载session key
		File sessionKeyFile = getSessionKeyFile();
		// Three outcomes. A saved session file with autologin loads userAuth from the file. A file
		// without autologin is deleted and userAuth stays null, so PUB_KEY triggers
		// serverConnected instead of AUTH. With no file, userAuth is built from the host user
		// info.
		if(sessionKeyFile.exists())
		{
			logger.info("文件存在");
			if(autologin)
			{
				userAuth = loadSessionKey(sessionKeyFile);
			}
			else
			{
				if(sessionKeyFile.delete() == true)
				{
					logger.info("sessionkey file deleted");
				}
			}
		}
		else
		{
			//sessionid,keystr,appid
			String keystr = UserHabit.hostUserInfo.getSecretKey();

			String sessionid = UserHabit.hostUserInfo.getSessionid();

			// The fixed value 20 goes into the same constructor position that loadSessionKey fills
			// with the saved appid; the authenticated flag starts false.
			userAuth = new UserAuth(Integer.parseInt("20"), sessionid, keystr, false);
		}

		//创建send和recv目录
		File send = new File(tempPath + File.separator + "send");
		if(!send.exists()) send.mkdir();

		File recv = new File(tempPath + File.separator + "recv");
		if(!recv.exists()) recv.mkdir();

		File keys = new File(tempPath + File.separator + "keys");
		if(!keys.exists()) keys.mkdir();

		File peer_keys = new File(tempPath + File.separator + "peer_keys");
		if(!peer_keys.exists()) peer_keys.mkdir();

		loginLock = new LoginLock();
		userChatSessions = new HashMap<Integer, Map<Integer, UserChatSession>>();
		groupChatSessions = new HashMap<Integer, GroupChatSession>();

		this.callback = callback;
	}

	public String getClient_id()
	{
		return client_id;
	}

	/**
	 * Opens one connection and blocks reading frames until the stream ends, fails or the socket is
	 * closed. Exceptions from the loop are caught and logged; only those from closing in finally
	 * escape. On exit it zeroes state, closes the stream and socket, marks a pending login failed
	 * and drops group sessions.
	 */
	public void receive() throws IOException
	{
		logger.info("try to connect:" + hostName + ":" + portNumber);

		try
		{
			// A new IV is needed for each connection, because createAndWriteIv only sends one
			// after AUTHENTICATED on this connection.
			iv = null;

			kkSocket = new Socket(hostName, portNumber);
			InputStream is = kkSocket.getInputStream();

			out = kkSocket.getOutputStream();

			// Collects raw bytes between reads so that frames split across TCP reads can be put
			// back together; it is seeded with the cid of the previous connection.
			MessageByteReceiver receiver = new MessageByteReceiver(cid);

			while (true)
			{
				// Blocks until at least one complete frame is decoded. A closed stream raises
				// IOException here rather than returning.
				ServerInput[] fromServers = readLineFromServer(is, receiver);
				if(fromServers == null) break;

				for (ServerInput fromServer : fromServers)
				{

					// break leaves only this for loop; the outer read loop keeps going until the
					// stream ends or fails, and quit then stops run from reconnecting. QUIT also
					// sets cleanup, so the session key file is deleted at exit.
					if(fromServer.getVerb().equalsIgnoreCase("QUIT") == true
						|| fromServer.getVerb().equalsIgnoreCase("CLOSE") == true)
					{
						if(fromServer.getVerb().equalsIgnoreCase("QUIT")) cleanup = true;
						quit = true;
						quitMessage = fromServer.getBody();

						logger.info("begin to close:" + cleanup);
						break;

					}
					String verb = fromServer.getVerb();
					logger.info("处理服务器传来的CONTROL-->receive():" + verb);
					// Verbs are matched with startsWith rather than equals, so branch order
					// matters: a verb that begins with an earlier branch's verb is taken by that
					// branch.
					if(verb.startsWith("CONNECTED"))
					{
						logger.info(client_id + "->\t服务器连接成功:");
						// CONNECTED is the first step: record cid, then announce encrypt and
						// compress. The server's SETTING reply triggers the PUB_KEY request below.
						ConnectMessage cm = new Gson().fromJson(fromServer.getBody(), ConnectMessage.class);

						cid = cm.getCid();

						logger.info("cid:" + cm.getCid() + "\t" + cm.isCompressable() + "\t"
							+ cm.isEncryptable());

						//发请求：设置加密和压缩
						SettingMessage setting = new SettingMessage(encrypt, compress);
						writeToServer(out, "SETTING " + new Gson().toJson(setting));
					}
					else if(verb.startsWith("SETTING"))
					{
						SettingMessage set = new Gson().fromJson(fromServer.getBody(),
							SettingMessage.class);
						logger.info("服务器反馈setting:" + set);
						//发送请求：服务器的pub密钥
						writeToServer(out, "PUB_KEY");
					}
					else if(verb.startsWith("PUB_KEY"))
					{
						//得到服务器端的公钥
						logger.info("服务器连接成功");
						server_pubkey = fromServer.getBody();
						logger.info("获取了服务器的pubkey：" + server_pubkey);
						// With stored credentials the client authenticates at once with a signed
						// header; otherwise it hands the server key to the callback, so that login
						// or loginSSO can be called.
						if(userAuth != null)
						{
							writeToServer(out, "AUTH " + userAuth.getAppid() + " "
								+ createHeaderSign(userAuth));
						}
						else if(callback != null)
						{
							callback.serverConnected(server_pubkey);
						}

						// state 1 is only set once the server key is known, because login needs it
						// to encrypt the credentials.
						state = ChatClient.STATE_SERVER_CONNECTED;
					}
					else if(verb.startsWith("NOTIFY"))
					{
						processNotify((NotifyMessage) fromServer.getMessage());
					}
					else if(verb.startsWith("CONTROL"))
					{
						ChatClient.this
							.processControl((ControlMessage) fromServer.getMessage());
					}

					else if(verb.startsWith("MESSAGE"))
					{
						// Only CommonUserMessage bodies are routed to chat sessions; other message
						// types under MESSAGE are only logged.
						if(fromServer.getMessage() instanceof CommonUserMessage)
						{
							// 收到的message
							onMessageArrive((CommonUserMessage) fromServer.getMessage());
						}
						else
						{
							logger.info("not user message：");
						}
					}
					else if(verb.startsWith("DELIVERY"))
					{
						processDelivery((DeliveryMessage) fromServer.getMessage());
					}
					else if(verb.startsWith("CONTACT"))
					{
						processContactMessage((ContactMessage) fromServer.getMessage());
					}
					else if(verb.startsWith("STATUS"))
					{
						processStatusMessage((StatusMessage) fromServer.getMessage());
					}
					else if(verb.startsWith("PING"))
					{
						processPingMessage((PingMessage) fromServer.getMessage());
					}
					else if(verb.startsWith("ACTION"))
					{
						processActionMessage((ActionMessage) fromServer.getMessage());
					}
					else if(verb.startsWith("OK"))
					{
						logger.info("SERVER OK:" + fromServer.getBody());
					}
					else if(verb.startsWith("LOGIN_FAILED"))
					{
						// Releases the lock so another login or authenticate call is accepted at
						// once, rather than after the 30-minute expiry.
						if(loginLock != null) loginLock.finish(false);
						if(callback != null) callback.loginFailed(fromServer.getBody());
					}
					else if(verb.startsWith("AUTH_FAILED"))
					{
						if(loginLock != null) loginLock.finish(false);
						if(callback != null) callback.authFailed(fromServer.getBody());
					}
					else if(verb.startsWith("CONNECTION_CLOSED"))
					{
						if(callback != null) callback.connectionClosed(fromServer.getBody());

					}
					else if(verb.startsWith("FAIL"))
					{
						logger.info("SERVER FAIL:" + fromServer.getBody());
						if(callback != null) callback.serverFailed(fromServer.getBody());
					}
				}
			}

			logger.info("receiver exits...");
		}
		catch (EncryptionException e)
		{
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		catch (UnknownHostException e)
		{
			logger.error("Don't know about host " + hostName);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			logger.error("Couldn't get I/O for the connection to " + hostName + "\tcid:" + cid);
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			logger.error("other error:" + e.getMessage());
		}
		finally
		{
			logger.info("closing sockets:" + cid);
			// Runs on every exit path, including a close triggered by the watchdog or by close and
			// forceClose.
			state = 0;
			if(out != null)
			{
				out.close();
			}
			if(kkSocket != null)
			{
				kkSocket.close();
			}
			out = null;
			// A login still waiting for a reply is marked failed, so isLoginOrAuthing is false on
			// the next connection.
			if(loginLock != null) loginLock.finish(false);

			// User sessions are kept across reconnects. Group sessions are recreated by later
			// group events or by incoming group messages.
			groupChatSessions.clear();

			logger.info("receiver thread exiting..." + cid);
		}
	}

	/**
	 * Dispatches CONTROL commands by case-insensitive name. Handshake commands move state forward
	 * and may send follow-up commands, chat and group commands create sessions and notify the
	 * callback, and list or search replies go to the callback decoded or as raw JSON. Unknown
	 * commands are ignored.
	 */
	private void processControl(ControlMessage cm) throws IOException
	{
		logger.info("处理服务器传来的CONTROL:" + cm.getCommand());
		if(cm.getCommand().equalsIgnoreCase("LOGIN_SUCCESS"))
		{
			// processLoginResult has already sent AUTH, so the session file is written before
			// AUTHENTICATED confirms that the secret works.
			userAuth = processLoginResult(cm.getContent());

			File sessionKeyFile = saveSessionKeyFile(userAuth);
			if(sessionKeyFile != null)
			{
				logger.info("保存sessionkey完成:" + sessionKeyFile.getAbsolutePath());
			}
			else
			{
				logger.warn("保存sessionkey失败");
			}

			// A failed save only logs a warning. The login still counts, and the next start
			// without the file falls back to the host user info.
			state = ChatClient.STATE_LOGIN_PASS;
			if(callback != null) callback.loginSuccess(userAuth);
		}
		else if(cm.getCommand().equalsIgnoreCase("LOGIN_SUCCESS_SSO"))
		{
			// SSO login does the same decryption and AUTH, but does not save the session key file.
			userAuth = processLoginResult(cm.getContent());
			state = ChatClient.STATE_LOGIN_PASS;
			if(callback != null) callback.loginSSO(userAuth);
		}
		else if(cm.getCommand().equalsIgnoreCase("AUTHENTICATED"))
		{
			logger.info("user:" + cm.getToUser());
			// clientUser is also the gate for decrypting incoming bodies in processServerStream.
			clientUser = cm.getToUser().cloneCustomerUser(ConnUser.class);
			logger.info("获得了本地用户：" + clientUser.toString());
			//authenticated
			if(userAuth != null)
			{
				userAuth.setAuthenticated(true);
				logger.info("userauth ok:" + userAuth);
			}
			else
			{
				logger.info("userauth is null!");
			}
			state = ChatClient.STATE_AUTHENTICATED;
			if(callback != null) callback.authenticated(clientUser);

			// Login or auth counts as completed here, before key exchange, so isLogin_compeleted
			// can be true while state is still 3.
			if(loginLock != null) loginLock.finish(true);
			//给服务器新的iv
			if(encrypt)
			{
				// The IV command goes out at state 3, so writeToServer sends it without DES.
				// Encryption starts only after the server answers IV_RECEIVED.
				createAndWriteIv();
			}
		}
		else if(cm.getCommand().equalsIgnoreCase("IV_RECEIVED"))
		{
			// NEW_PUBKEY is also written before state becomes 4, so it travels without DES.
			// Clearing key_regenerated limits it to once per client instance.
			if(checkLocalUserKeyFiles() && key_regenerated == true)
			{
				logger.info("write key to server.");
				writeToServer(out, "NEW_PUBKEY " + pubkeyPem); //写新的公钥给服务器
				key_regenerated = false;
			}
			if(userAuth != null)
			{
				logger.info("userauth ok, can encrypt.");
			}
			else
			{
				logger.info("userauth is null, not encryptable");
			}

			state = ChatClient.STATE_KEY_EXCHANGED;
			if(callback != null) callback.ivReceived(clientUser);
		}
		else if(cm.getCommand().equalsIgnoreCase("CHATREQUESTED"))
		{
			FromUser peer_user = cm.getFromUser();
			logger.info("收到来自" + peer_user.toString() + "的chat请求");
			ChatRequest req = new Gson().fromJson(cm.getContent(), ChatRequest.class);
			// The requester's public key, if present, is stored as
			// peer_keys/<userId>_<appId>.pub.pem, the file createUserMessage later looks up to
			// RSA-encrypt text to that peer.
			if(req.getKey() != null)
			{
				File pubkey = getPeerUserPubKeyFileName(peer_user);
				savePeerUserPubKey(pubkey, req.getKey());
				logger.info("save pub key:" + pubkey.getAbsolutePath());
			}
			if(callback != null) callback.chatRequestRequested(peer_user, req);
			//接受chat请求
			ChatRequest param = new ChatRequest();
			param.setUserid(peer_user.getUserId());
			param.setAppid(peer_user.getAppId());
			param.setKey(pubkeyPem);
			writeToServer(out, "CHATACCEPTED " + new Gson().toJson(param));
		}
		else if(cm.getCommand().equalsIgnoreCase("PGPREQUESTED"))
		{
			FromUser peer_user = cm.getFromUser();
			logger.info(client_id + "->\t收到来自" + peer_user.toString() + "的chat请求");
			ChatRequest req = new Gson().fromJson(cm.getContent(), ChatRequest.class);
			if(req.getKey() != null)
			{
				File pubkey = getPeerUserPubKeyFileName(peer_user);
				savePeerUserPubKey(pubkey, req.getKey());
				logger.info(client_id + "->\tsave pub key:" + pubkey.getAbsolutePath());
			}
			if(callback != null) callback.pgpRequested(peer_user, req);
			//接受

			ChatRequest param = new ChatRequest();
			param.setUserid(peer_user.getUserId());
			param.setAppid(peer_user.getAppId());
			param.setKey(pubkeyPem);
			writeToServer(out, "PGPACCEPTED " + new Gson().toJson(param));

		}
		else if(cm.getCommand().equalsIgnoreCase("CHAT_DENIED"))
		{
			//chatdenied
			FromUser peer_user = cm.getFromUser();
			logger.info("你发送的chat请求失败，来自：" + peer_user.toString() + cm.getContent());
			if(callback != null) callback.chatRequestDenied(peer_user, cm.getContent());
		}
		else if(cm.getCommand().equalsIgnoreCase("CHATACCEPTED")) //本地用户发的chat请求获得了回应，已确定连接
		{
			FromUser peer_user = cm.getFromUser();
			logger.info("你发送的chat请求已通过，来自：" + peer_user.toString());

			ChatRequest req = new Gson().fromJson(cm.getContent(), ChatRequest.class);
			// Stores the current millisecond time in the shared ConVaule.socketTime, as
			// CHATCONNECTED and GROUP_CONNECTED also do.
			ConVaule.socketTime = System.currentTimeMillis();
			android.util.Log.i("3currentTimeMillis--->", ConVaule.socketTime + "");
			if(callback != null) callback.chatRequestAccepted(peer_user, req);
			// createUserChatSession reuses an existing session and only refreshes its peer, so
			// repeated accept or connect events do not duplicate sessions.
			createUserChatSession(peer_user);
		}

		else if(cm.getCommand().equalsIgnoreCase("CHATCONNECTED")) //连接建立，建立chat session
		{
			FromUser peer_user = cm.getFromUser();
			ConVaule.socketTime = System.currentTimeMillis();
			logger.info("已经建立连接：" + peer_user.toString());
			android.util.Log.i("2currentTimeMillis-->", System.currentTimeMillis() + "");
			if(callback != null) callback.chatConnected(peer_user);

			createUserChatSession(peer_user);
		}
		else if(cm.getCommand().equalsIgnoreCase("CHATCONNECTED_PASSIVE"))
		{
			FromUser peer_user = cm.getFromUser();
			logger.info("已经和发起人：" + peer_user.toString() + "完成chat配对");
			if(callback != null) callback.chatConnectedPassive(peer_user);
			//创建聊天会话
			createUserChatSession(peer_user);
		}
		else if(cm.getCommand().equalsIgnoreCase("PGPACCEPTED"))
		{//本地用户发的chat请求获得了回应，PGP ACCEPT
			ChatRequest req = new Gson().fromJson(cm.getContent(), ChatRequest.class);
			logger.info("pgp accepted:" + req.getKey());
			FromUser peer_user = cm.getFromUser();
			// Stores the accepting peer's key the same way as PGPREQUESTED. A missing key only
			// logs, leaving later text to that peer unencrypted unless a key file was saved
			// earlier.
			if(req.getKey() != null)
			{
				File pubkey = getPeerUserPubKeyFileName(peer_user);
				savePeerUserPubKey(pubkey, req.getKey());
				logger.info(client_id + "->\tsave pub key:" + pubkey.getAbsolutePath());
			}
			else
			{
				logger.warn("---->连接时的用户没有pubkey" + peer_user.toString());
			}
			logger.info(client_id + "->\tpubkey check:" + (req.getKey() != null));
			if(callback != null) callback.pgpRequestAccepted(peer_user, req);

		}
		else if(cm.getCommand().equalsIgnoreCase("PGPCONNECTED_PASSIVE"))
		{
			logger.info("pgp connected passive");
		}

		else if(cm.getCommand().equalsIgnoreCase("OFFLINE_MESSAGE_USERS"))
		{
			logger.info(cm.getContent());
			// If content is null, Gson returns null and reading length throws
			// NullPointerException.
			OfflineMessageUser[] fromUsers = new Gson().fromJson(cm.getContent(),
				OfflineMessageUser[].class);
			logger.info("OFFLINE_MESSAGE_USERS:" + fromUsers.length);
			if(callback != null) callback.offlineMessageUsers(fromUsers);
		}

		else if(cm.getCommand().equalsIgnoreCase("OFFLINE_MESSAGE_GROUPS"))
		{
			logger.info(cm.getContent());
			OfflineChatGroup[] fromGroups = new Gson().fromJson(cm.getContent(),
				OfflineChatGroup[].class);
			logger.info("OFFLINE_MESSAGE_GROUPS:" + fromGroups.length);
			if(callback != null) callback.offlineMessageGroups(fromGroups);
		}

		else if(cm.getCommand().equalsIgnoreCase("JOINGROUP_REQUESTED"))
		{
			MessageUser peer_user = cm.getFromUser();
			GroupRequest p = new Gson().fromJson(cm.getContent(), GroupRequest.class);

			logger.info("收到来自：" + peer_user.toString() + "的邀请加入讨论组:" + p.getGroup());

			if(callback != null) callback.joinGroupRequested(peer_user, p);
		}

		else if(cm.getCommand().equalsIgnoreCase("LIST_GROUPS"))
		{
			GetGroups p = new Gson().fromJson(cm.getContent(), GetGroups.class);
			logger.info("讨论组ok:");
			if(callback != null) callback.groupLists(p);
		}
		else if(cm.getCommand().equalsIgnoreCase("GROUP_CONNECTED"))
		{
			ConVaule.socketTime = System.currentTimeMillis();
			GroupReply p = new Gson().fromJson(cm.getContent(), GroupReply.class);
			logger.info("讨论组ok:" + p.getGroup());
			if(callback != null) callback.groupConnected(p);
			createGroupChatSession(p.getGroup());
		}
		else if(cm.getCommand().equalsIgnoreCase("LIST_GROUP_MEMBERS"))
		{
			GroupMemberResult p = new Gson().fromJson(cm.getContent(), GroupMemberResult.class);
			logger.info("讨论组ok:" + p.getGroup());
			if(callback != null) callback.groupMembers(p);
		}
		else if(cm.getCommand().equalsIgnoreCase("GROUP_ACCEPTED_PASSIVE"))
		{
			JoinGroupReply p = new Gson().fromJson(cm.getContent(), JoinGroupReply.class);
			if(callback != null) callback.joinGroupAcceptPassive(p);
			createGroupChatSession(p.getGroup());
		}
		else if(cm.getCommand().equalsIgnoreCase("JOIN_GROUP_REPLY"))
		{
			MessageUser peer_user = cm.getFromUser();
			JoinGroupReply p = new Gson().fromJson(cm.getContent(), JoinGroupReply.class);
			logger.info("第三方：" + peer_user.toString() + "讨论组回复:" + cm.getToGroup() + "\t"
				+ p.isAccepted());
			if(callback != null) callback.joinGroupReply(peer_user, p);
		}
		else if(cm.getCommand().equalsIgnoreCase("JOIN_GROUP_ACCEPTED"))
		{
			MessageUser peer_user = cm.getFromUser();
			JoinGroupReply p = new Gson().fromJson(cm.getContent(), JoinGroupReply.class);
			logger.info("第三方：" + peer_user.toString() + "讨论组加入:" + cm.getToGroup() + "\t"
				+ p.isAccepted());
			if(callback != null) callback.joinGroupAccepted(peer_user, p);
			// A session is created only when the reply says accepted, keyed by the group in the
			// control envelope rather than the one in the body.
			if(p.isAccepted()) createGroupChatSession(cm.getToGroup());
		}
		else if(cm.getCommand().equalsIgnoreCase("JOINGROUP_APPLIED"))
		{
			MessageUser peer_user = cm.getFromUser();
			GroupRequest p = new Gson().fromJson(cm.getContent(), GroupRequest.class);

			logger.info("收到来自：" + peer_user.toString() + "的邀请加入讨论组:" + p.getGroup());
			if(callback != null) callback.joinGroupApplied(peer_user, p);
		}
		else if(cm.getCommand().equalsIgnoreCase("JOIN_GROUP_APPROVE"))
		{
			MessageUser peer_user = cm.getFromUser();
			JoinGroupApprove p = new Gson().fromJson(cm.getContent(), JoinGroupApprove.class);
			logger.info("创建人：" + peer_user.toString() + "不同意加入讨论组:" + p.getGroup() + "\t"
				+ p.isAccepted());
			if(callback != null) callback.joinGroupApprove(peer_user, p);
		}
		else if(cm.getCommand().equalsIgnoreCase("JOIN_GROUP_APPROVED"))
		{
			MessageUser peer_user = cm.getFromUser();
			JoinGroupApprove p = new Gson().fromJson(cm.getContent(), JoinGroupApprove.class);
			logger.info("创建人：" + peer_user.toString() + "同意加入讨论组:" + p.getGroup() + "\t"
				+ p.isAccepted());
			if(callback != null) callback.joinGroupApproved(peer_user, p);
			// Same rule as JOIN_GROUP_ACCEPTED: only an accepted approval creates the session,
			// from the envelope's target group.
			if(p.isAccepted()) createGroupChatSession(cm.getToGroup());
		}
		else if(cm.getCommand().equalsIgnoreCase("GROUP_APPROVED_PASSIVE"))
		{
			JoinGroupApprove p = new Gson().fromJson(cm.getContent(), JoinGroupApprove.class);
			if(callback != null) callback.joinGroupApprovePassive(p);
			// The passive variants create the group session from the group in the body without
			// checking an accepted flag.
			createGroupChatSession(p.getGroup());
		}
		else if(cm.getCommand().equalsIgnoreCase("REMOVE_GROUP_MEMBER"))
		{
			GroupReply p = new Gson().fromJson(cm.getContent(), GroupReply.class);
			logger.info(p.getNote());
			if(callback != null) callback.groupMemberRemoved(p);
		}
		else if(cm.getCommand().equalsIgnoreCase("REMOVED_FROM_GROUP"))
		{
			//本地被移除群
			logger.info(cm.getContent());

			GroupReply param = new Gson().fromJson(cm.getContent(), GroupReply.class);
			if(callback != null) callback.removedFromGroup(param);
		}
		else if(cm.getCommand().equalsIgnoreCase("DELETE_GROUP"))
		{
			//群解散
			logger.info(cm.getContent());

			GroupReply param = new Gson().fromJson(cm.getContent(), GroupReply.class);

			if(callback != null) callback.groupDeleted(param);
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_CONNECTED_USERS"))
		{
			GetConnUser users = new Gson().fromJson(cm.getContent(), GetConnUser.class);
			if(callback != null) callback.allConnectedUsers(users);
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_SEARCH_USERS"))
		{
			// Search, customer, contact and user info replies reach the callback as raw JSON text.
			if(callback != null) callback.allSearchUsers(cm.getContent());
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_CUSTOMER_USERS"))
		{
			if(callback != null) callback.allCustomerUsers(cm.getContent());
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_CONTACT_REQUESTS"))
		{
			PagedResult pr = new Gson().fromJson(cm.getContent(), PagedResult.class);
			if(callback != null) callback.allContactRequests(pr);
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_HISTORY_MESSAGES"))
		{
			GetMessage pr = new Gson().fromJson(cm.getContent(), GetMessage.class);
			if(callback != null) callback.allHistoryMessages(pr);
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_HISTORY_GROUPREQUESTS"))
		{
			GetGroupRequests pr = new Gson().fromJson(cm.getContent(), GetGroupRequests.class);
			if(callback != null) callback.allHistoryGroupRequests(pr);
		}
		else if(cm.getCommand().equalsIgnoreCase("ALL_CONTACTS"))
		{
			if(callback != null) callback.allContacts(cm.getContent());
		}
		else if(cm.getCommand().equalsIgnoreCase("GET_USER_INFO"))
		{
			if(callback != null) callback.userInfo(cm.getContent());
		}
	}

	/**
	 * Decodes the UserAuth from LOGIN_SUCCESS content and decrypts its RSA-encrypted keystr with
	 * the local private key. It then stores the plain secret back and at once sends a signed AUTH
	 * with it. Any failure, including the write, becomes a ChatException.
	 */
	private UserAuth processLoginResult(String param) throws ChatException
	{
		UserAuth r = new Gson().fromJson(param, UserAuth.class);
		try
		{
			String keystr = rsaUtil.decryptByPrivateKeyPem(r.getKeystr(), prvkeyFile);
			logger.info("登录完成：" + r.getSessionid());
			r.setKeystr(keystr);
			writeToServer(out, "AUTH " + r.getAppid() + " " + createHeaderSign(r));
			return r;
		}
		catch (Exception e)
		{
			e.printStackTrace();

			throw new ChatException("解密secret出错", e);
		}
	}

	/**
	 * Util.getIvEncrypted returns the plain IV at index 0, kept for local DES, and at index 1 the
	 * form sent to the server, derived with server_pubkey.
	 */
	private void createAndWriteIv() throws IOException
	{
		String[] ivs = Util.getIvEncrypted(server_pubkey);
		iv = ivs[0];
		logger.info("生成了新的iv:" + iv);
		writeToServer(out, "IV " + ivs[1]);
	}

	/**
	 * Re-points both key file fields under the certs path on every call and returns true only when
	 * both files exist, logging whichever is missing.
	 */
	private boolean checkLocalUserKeyFiles()
	{
		FileUtils fileUtils = new FileUtils();
		prvkeyFile = new File(fileUtils.getCERTS_PATH() + "privateKey.pem");
		pubkeyFile = new File(fileUtils.getCERTS_PATH() + File.separator + "publicKey.pem");
		boolean z = true;
		if(prvkeyFile.exists() && pubkeyFile.exists())
		{
			z = true;
		}
		else
		{
			if(!prvkeyFile.exists())
				logger.warn("需要重新生成key！无法找到privatekey:" + prvkeyFile.getAbsolutePath());
			if(!pubkeyFile.exists())
				logger.warn("需要重新生成key！无法找到publickey:" + pubkeyFile.getAbsolutePath());
			z = false;
		}
		return z;
	}

	/**
	 * Always tempPath/keys/session.key; shared by load, save and the cleanup at the end of run.
	 */
	private File getSessionKeyFile()
	{
		String _path = tempPath + File.separator + "keys" + File.separator + "session.key";
		return new File(_path);
	}

	/**
	 * Expects the first three lines in the order saveSessionKeyFile writes them: sessionid,
	 * keystr, appid. The timestamp line is not read, and the reader is closed even on failure.
	 */
	private UserAuth loadSessionKey(File sessionKeyFile) throws IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(
			sessionKeyFile)));
		try
		{
			String sessionid = loadKeyValue(br.readLine())[1];
			String keystr = loadKeyValue(br.readLine())[1];
			int appid = Integer.parseInt(loadKeyValue(br.readLine())[1]);
			logger.info("loaded sessionkey：" + appid + "\t" + sessionid);
			return new UserAuth(appid, sessionid, keystr, false);
		}
		finally
		{
			br.close();
		}
	}

	/**
	 * Splits at the first colon only, so a value containing colons stays whole: "keystr:a:b" gives
	 * ["keystr", "a:b"]. A line without a colon yields null, so the caller's [1] throws
	 * NullPointerException, and a missing line throws NullPointerException here.
	 */
	private String[] loadKeyValue(String line)
	{
		String[] ss = null;
		if(line.indexOf(":") != -1)
		{
			int idx = line.indexOf(":");
			ss = new String[] { line.substring(0, idx), line.substring(idx + 1) };
		}
		return ss;
	}

	/**
	 * Overwrites the session file with four key:value lines. On I/O failure it tries to close the
	 * writer and returns null instead of throwing.
	 */
	private File saveSessionKeyFile(UserAuth auth)
	{
		BufferedWriter bw = null;
		try
		{
			File sessionKeyFile = getSessionKeyFile();
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
				sessionKeyFile)));
			bw.write("sessionid:" + auth.getSessionid());
			bw.newLine();
			bw.write("keystr:" + auth.getKeystr());
			bw.newLine();
			bw.write("appid:" + auth.getAppid());
			bw.newLine();
			bw.write("timestamp:" + new Date().getTime());
			bw.close();
			return sessionKeyFile;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			if(bw != null)
			{
				try
				{
					bw.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
			return null;
		}
	}

	private void processPingMessage(PingMessage message) throws IOException
	{
		if(callback != null) callback.pingMessageReceived(message);
	}

	/**
	 * Overwrites any earlier key for that peer with the text as given, in the platform default
	 * charset.
	 */
	private void savePeerUserPubKey(File pubkeyFile, String keystr) throws IOException
	{
		FileOutputStream os = new FileOutputStream(pubkeyFile);
		OutputStreamWriter writer = new OutputStreamWriter(os);
		writer.write(keystr);
		writer.close();
		os.close();
	}

	private void processDelivery(DeliveryMessage message) throws IOException
	{
		logger.info("status:" + message.getStatus() + "\t" + message.getDelivery_note() + "\t"
			+ message.getDeliveryTime());
		logger.info("[" + message.getContent() + "]");
		if(callback != null) callback.messageDelivery(message);
	}

	private void processContactMessage(ContactMessage message) throws IOException
	{
		logger.info("contact:" + message.getFromUser());
		logger.info("[" + message.getContent() + "]");
		if(callback != null) callback.contactMessageReceived(message);
	}

	private void processNotify(NotifyMessage cm) throws IOException
	{
		logger.info(client_id + "->\tnotify:" + cm.getContent());
		if(callback != null) callback.notifyMessageReceived(cm);
	}

	private void processStatusMessage(StatusMessage message) throws IOException
	{
		logger.info("status:" + message.getStatus() + "\t" + message.getDelivery_note() + "\t"
			+ message.getDeliveryTime());
		logger.info("[" + message.getContent() + "]");
		if(callback != null) callback.statusMessageReceived(message);
	}

	private void processActionMessage(ActionMessage message) throws IOException
	{
		logger.info("status:" + message.getStatus() + "\t" + message.getDelivery_note() + "\t"
			+ message.getDeliveryTime());
		logger.info("[" + message.getContent() + "]");
		if(callback != null) callback.actionMessageReceived(message);
	}

	/**
	 * Reconnect loop. It starts the watchdog, then calls receive until quit is set or the
	 * ten-second wait between attempts is interrupted. Afterwards it deletes the session key file
	 * if the server sent QUIT, stops the watchdog, reports quitMessage through
	 * callback.disconnected and clears running.
	 */
	@Override
	public void run()
	{
		running = true;
		logger.info("start check timeout thread");
		checkTimeoutThread = new CheckTimeoutThread();
		checkTimeoutThread.start();
		while (true)
		{
			try
			{
				logger.info("try to receive");
				receive();
				logger.info("receiver exited.");
			}
			catch (Exception e)
			{
				logger.info("receiver exited on exception..." + e.getMessage());
				e.printStackTrace();
			}

			if(quit) break;
			logger.info("not break, try to reconnect");
			//try to reconnect

			try
			{
				Thread.sleep(10000);

				logger.info("waiting for receive." + cid);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}

		logger.info("loop exited...");
		if(cleanup) //清除临时文件
		{
			logger.info("clean temp files");
			File keyfile = getSessionKeyFile();
			if(keyfile.exists())
			{
				if(keyfile.delete())
				{
					logger.info("key文件已经删除：" + keyfile.getAbsolutePath());
				}
			}
		}

		this.logger.info("自动重连退出");
		state = 0;
		checkTimeoutThread.interrupt();
		checkTimeoutThread = null;
		this.logger.info("停止timeoutcheck");
		try
		{
			if(callback != null) callback.disconnected(quitMessage);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		running = false;
	}

	/**
	 * Reuses any session found for the user and swaps in the newer peer object. Otherwise it
	 * stores a new session under inner key 0, creating the inner map on first use.
	 */
	private UserChatSession createUserChatSession(FromUser peer_user)
	{
		UserChatSession chatSession = getUserChatSession(peer_user);
		if(chatSession == null)
		{
			chatSession = new UserChatSession(peer_user);
			if(!userChatSessions.containsKey(peer_user.getUserId()))
			{
				userChatSessions.put(peer_user.getUserId(), new HashMap<Integer, ChatClient.UserChatSession>());
			}
			logger.info("session appid:" + peer_user.getAppId());

			userChatSessions.get(peer_user.getUserId()).put(0, chatSession);
			logger.info("==>create new user chat thread:" + chatSession.getPeer_user().toString());
		}
		else
		{//更新user因为这个session的user可能是老user
			chatSession.setPeer_user(peer_user);
			logger.info("==>not create new user thread, change user to:"
				+ chatSession.getPeer_user().toString());
		}
		return chatSession;
	}

	/**
	 * Keyed by group id; an existing session keeps its original ChatGroup object.
	 */
	private GroupChatSession createGroupChatSession(ChatGroup group)
	{
		GroupChatSession chatSession = getGroupChatSession(group.getId());
		if(chatSession == null)
		{
			chatSession = new GroupChatSession(group);
			groupChatSessions.put(group.getId(), chatSession);
			logger.info("2create new group chat thread");
		}
		else
		{
			logger.info("2thread group exists, not create new group thread");
		}
		return chatSession;
	}

	/**
	 * Routes by group first. A message flagged as a group message with a target group goes to that
	 * group's session, otherwise to the sender's user session, and a missing session is created. A
	 * message with neither target is only logged and dropped.
	 */
	public void onMessageArrive(CommonUserMessage message) throws IOException
	{
		BaseChatSession chatSession = null;
		if(message.isGroupMessage() && message.getToGroup() != null)
		{
			chatSession = getGroupChatSession(message.getToGroup().getId());
		}
		else if(message.getFromUser() != null)
		{
			chatSession = getUserChatSession(message.getFromUser());
		}
		else
		{
			logger.info("invalid message:" + "\tto:" + message.getToGroup() + " from:"
				+ message.getFromUser());
		}

		if(chatSession != null)
		{
			chatSession.onMessageArrive(message);
		}
		else
		{
			logger.info("session不存在，分别创建小组和用户chatsession");
			//创建一个
			if(message.isGroupMessage() && message.getToGroup() != null)
			{
				GroupChatSession session = createGroupChatSession(message.getToGroup());
				session.onMessageArrive(message);
			}
			else if(message.getFromUser() != null)
			{
				UserChatSession session = createUserChatSession(message.getFromUser());
				session.onMessageArrive(message);
			}
		}
	}

	/**
	 * Builds the AUTH header by signing nonce+N+sessionid+S+timestamp+T+secret with SHA-256. With
	 * nonce 12345678, session abc, time 1000 and secret K it signs
	 * "nonce12345678sessionidabctimestamp1000K" and returns
	 * "sessionid=abc&nonce=12345678&timestamp=1000&sign=<digest>". The secret itself is not in the
	 * header.
	 */
	private String createHeaderSign(UserAuth userAuth) throws EncryptionException
	{
		//将参数与secretKey连接，然后使用SHA256算法生成数字签名
		//nonce是8位数的随机字符串
		long timestamp = new Date().getTime();
		String nonce = com.obdenix.brokermarkclient.util.Util.instance().getRandomNumber(8);
		String to_sign = "nonce" + nonce + "sessionid" + userAuth.getSessionid() + "timestamp"
			+ timestamp + userAuth.getKeystr();

		String sign = "";
		try
		{
			// If the digest throws, the exception is printed and the header is still returned with
			// an empty sign.
			sign = SignUtil.digestSHA256(to_sign);
			logger.info("签名串：" + sign);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		String to_header = "sessionid=" + userAuth.getSessionid() + "&nonce=" + nonce
			+ "&timestamp=" + timestamp + "&sign=" + sign;
		logger.info("auth:" + to_header);
		return to_header;
	}

	private void writeToServer(OutputStream out, String outputLine) throws IOException
	{
		writeToServer(out, outputLine, null);
	}

	/**
	 * Parses target_user only for the log line. Malformed JSON throws from Gson before anything is
	 * sent; otherwise the raw string is forwarded as given.
	 */
	public void requestChat(String target_user) throws IOException
	{
		ChatRequest requestParam = new Gson().fromJson(target_user, ChatRequest.class);
		logger.info("requestchat:" + requestParam.toString());
		writeToServer(out, "REQUESTCHAT " + target_user, null);
	}

	public void requestChat_phase1(String target_user) throws IOException
	{
		ChatRequest request = new Gson().fromJson(target_user, ChatRequest.class);
		// Parsing first means malformed JSON throws before the write; the raw string is what goes
		// to the server.
		writeToServer(out, "REQUESTCHAT_PHASE1 " + target_user, null);
	}

	public void requestChat_phase2(String target_user) throws IOException
	{
		ChatRequest request = new Gson().fromJson(target_user, ChatRequest.class);
		writeToServer(out, "REQUESTCHAT_PHASE2 " + target_user, null);
	}

	/**
	 * Unlike the earlier phases, this one puts this user's public key into the caller's request
	 * object before serializing it.
	 */
	public void requestChatPhase3(ChatRequest requestParam) throws IOException
	{
		requestParam.setKey(pubkeyPem);
		logger.info(client_id + "->\trequestchat:" + requestParam.toString());
		writeToServer(out, "REQUESTCHAT_PHASE3 " + new Gson().toJson(requestParam));
	}

	public void getAllConnectedUsers(String param) throws IOException
	{
		//仅仅获得已经连接的人
		writeToServer(out, "GET_ALL_CONNECTED_USERS " + param, null);
	}

	public void getCustomerUsers(String param) throws IOException
	{
		writeToServer(out, "GET_CUSTOMER_USERS " + param, null);
	}

	public void searchUsers(String param) throws IOException
	{
		writeToServer(out, "SEARCH_USERS " + param, null);
	}


	public void getContacts(String param) throws IOException
	{
		writeToServer(out, "GET_CONTACTS " + param, null);
	}


	public void getContactRequests() throws IOException
	{
		writeToServer(out, "GET_CONTACT_REQUESTS", null);
	}

	/**
	 * Only asks the server to close. Local state changes when a QUIT or CLOSE frame comes back in
	 * receive, and only QUIT also deletes the session key at exit.
	 */
	public String disconnect(boolean clean) throws IOException
	{
		if(clean)
			writeToServer(out, "QUIT", null);
		else
			writeToServer(out, "CLOSE", null);
		return "正在关闭服务器连接";
	}

	/**
	 * Closing the socket makes the blocking read in receive fail. With quit false, run waits ten
	 * seconds and reconnects; the watchdog relies on this.
	 */
	public void close()
	{
		quit = false;
		quitMessage = "close";
		closeSocket();
	}

	/**
	 * Same as close, but quit true makes run stop after receive returns and report "force" to
	 * callback.disconnected.
	 */
	public void forceClose()
	{
		quit = true;
		quitMessage = "force";
		closeSocket();
	}

	/**
	 * Errors from either close are printed and ignored, so that both closes are attempted.
	 */
	private void closeSocket()
	{
		if(out != null)
		{
			try
			{
				out.close();
				logger.info("outputstream closed");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if(kkSocket != null)
		{
			try
			{
				kkSocket.close();
				logger.info("socket closed");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Because of >=, isServer_connected stays true through login, auth and key exchange.
	 */
	public boolean isServer_connected()
	{
		return state >= ChatClient.STATE_SERVER_CONNECTED;
	}

	public boolean isAuthenticated()
	{
		return state >= ChatClient.STATE_AUTHENTICATED;
	}

	public boolean isKey_exchanged()
	{
		return state >= ChatClient.STATE_KEY_EXCHANGED;
	}

	/**
	 * Rejects a second call while a login or auth is pending for less than 30 minutes. It then
	 * sends LOGIN with the username and password RSA-encrypted under server_pubkey, plus the local
	 * public key. It returns before the server answers; the outcome arrives as LOGIN_SUCCESS or
	 * LOGIN_FAILED, and a failure here releases the lock.
	 */
	public CommandResult login(int appid, String username, String password) throws ChatException
	{
		if(this.loginLock != null && this.loginLock.isLoginOrAuthing())
		{
			return new CommandResult("ERROR", "正在进行登录，不能重复执行");
		}
		if(this.loginLock != null) this.loginLock.start();
		try
		{
			String username_encrypted = rsaUtil.encryptByPublicKey(username, server_pubkey);
			String password_encrypted = rsaUtil.encryptByPublicKey(password, server_pubkey);

			Login loginParam = new Login();
			loginParam.setAppid(appid);
			loginParam.setUsername(username_encrypted);
			loginParam.setPassword(password_encrypted);
			loginParam.setPubkey(pubkeyPem);
			logger.info("开始进行socketlogin");

			String param_json = new Gson().toJson(loginParam);
			writeToServer(out, "LOGIN " + param_json);
		}
		catch (Exception e)
		{
			if(this.loginLock != null) this.loginLock.finish(false);
			throw new ChatException("进行实际登录发生错误", e);
		}
		return new CommandResult("LOG", "开始进行登录...");
	}

	/**
	 * Replaces userAuth with the given credentials before signing, so they stay in place even if
	 * the server rejects the AUTH.
	 */
	public String authenticate_local(int appid, String sessionid, String keystr)
		throws ChatException
	{
		if(!loginLock.isLoginOrAuthing())
		{
			loginLock.start();
			try
			{
				userAuth = new UserAuth(appid, sessionid, keystr, false);
				writeToServer(out, "AUTH " + appid + " " + createHeaderSign(userAuth));
			}
			catch (Exception e)
			{
				loginLock.finish(false);
				throw new ChatException("签名失败", e);
			}
			return "开始进行身份验证...";
		}
		else
		{
			return "正在进行登录和验证，不能重复执行";
		}
	}

	/**
	 * Passes a signature made by the caller through unchanged; only an IOException from the write
	 * releases the lock.
	 */
	public CommandResult authenticate_websocket(int appid, String sign) throws IOException
	{
		if(!loginLock.isLoginOrAuthing())
		{
			loginLock.start();
			try
			{
				writeToServer(out, "AUTH_WEBSOCKET " + appid + " " + sign);
			}
			catch (IOException e)
			{
				loginLock.finish(false);
				throw e;
			}
			return new CommandResult("LOG", "开始进行身份验证...");
		}
		else
		{
			return new CommandResult("INFO", "正在进行登录和验证，不能重复执行");
		}
	}

	/**
	 * Unlike the other auth methods, it neither checks nor starts loginLock.
	 */
	public CommandResult authenticate(int appid, String sign) throws IOException
	{

		writeToServer(out, "AUTH " + appid + " " + sign);
		return new CommandResult("LOG", "开始进行身份验证...");

	}

	/**
	 * local and remote are only logged. The request carries appid, sessionid and the local public
	 * key.
	 */
	public CommandResult loginSSO(int appid, String sessionid, String local, String remote)
		throws ChatException
	{
		if(!loginLock.isLoginOrAuthing())
		{
			loginLock.start();
			logger.info("tried to simpleauth:" + local + "==>" + remote);

			try
			{
				AuthSSO param = new AuthSSO();
				param.setAppid(appid);
				param.setSessionid(sessionid);
				param.setPubkey(pubkeyPem);

				writeToServer(out, "LOGIN_SSO " + new Gson().toJson(param));
			}
			catch (Exception e)
			{
				loginLock.finish(false);
				throw new ChatException("签名失败", e);
			}

			return new CommandResult("LOG", "开始进行身份验证...");
		}
		else
		{
			return new CommandResult("INFO", "正在进行登录和验证，不能重复执行");
		}
	}

	public void getOfflineMessageUsers(int days) throws IOException
	{
		writeToServer(out, "GET_OFFLINE_MESSAGES_USERS");
	}

	public void getOfflineMessageGroups(int days) throws IOException
	{
		writeToServer(out, "GET_OFFLINE_MESSAGES_GROUPS " + days);
	}

	public void getHistoryMessages(GetMessage param) throws IOException
	{
		writeToServer(out, "GET_HISTORY_MESSAGES " + new Gson().toJson(param));
	}

	public void getHistoryMessages(String param) throws IOException
	{
		writeToServer(out, "GET_HISTORY_MESSAGES " + param);
	}

	public void getHistoryGroupRequests(GetGroupRequests param) throws IOException
	{
		writeToServer(out, "GET_HISTORY_GROUPREQUESTS " + new Gson().toJson(param));
	}

	public void updateGroupInfo(ChatGroup group) throws IOException
	{
		writeToServer(out, "UPDATE_GROUP_INFO " + new Gson().toJson(group));
	}

	/**
	 * Frames and writes one request. flags start at 2, bit 1 is added when compress is on and bit
	 * 4 when encrypt is on and keys are exchanged (both on: 2 -> 3 -> 7). The UTF-8 body is
	 * DES-encrypted, then gzipped, the reverse of the gunzip-then-decrypt order on receipt. It
	 * writes a 12-byte header with the flags, body length and attachment length, then the body,
	 * then any attachment bytes.
	 */
	private synchronized void writeToServer(OutputStream out, String outputLine, File attachment)
		throws IOException
	{
		logger.info("SERVER<------CLIENT:" + outputLine);

		// Every request method lands here, so calling any of them while disconnected throws
		// ChatException.
		if(out == null)
		{
			logger.error("out is not available now!");

			throw new ChatException("server disconnected!");
		}

		// Locks the stream as well as the client, so the header, body and attachment of one
		// request are never interleaved with another write.
		synchronized (out)
		{
			byte[] buff;
			byte[] header;
			StopWatch sw = new StopWatch();
			logger.info("CLIENT--------->" + outputLine);

			sw.start("encrypt");

			//加密
			byte flags = (byte) 2;
			if(compress)
			{
				flags = (byte) 3;
			}

			if(encrypt && this.isKey_exchanged())
			{
				flags |= (byte) 4;
			}
			//加密对完整请求内容加密，否则为系统内部协议
			buff = outputLine.getBytes("UTF-8");
			logger.info("原始body长度:" + buff.length);
			if(Util.checkFlag(flags, (byte) 4))
			{
				// DES uses userAuth's keystr as the key and the iv set by createAndWriteIv.
				buff = DESUtil.encrypt(userAuth.getKeystr(), iv, buff);
				logger.info("加密后的body长度：" + buff.length);
			}
			//压缩
			if(Util.checkFlag(flags, (byte) 1))
			{
				buff = Util.gzip(buff);
				logger.info("压缩后的body长度:" + buff.length);
			}
			sw.stop();

			if(attachment != null && attachment.exists())
			{
				sw.start("read attachment");
				int attach_length = 0;
				attach_length = (int) attachment.length();

				File tmpFile = null;
				InputStream is;
				// Compresses the attachment into send/<name>.gz and announces that temporary
				// file's length. The receiving code gunzips the attachment when it sees flag bit
				// 2.
				if(Util.checkFlag(flags, (byte) 2))
				{//压缩
					//先将attachment压缩为tmpfile
					String tmpFileName = this.tempPath + File.separator + "send" + File.separator
						+ attachment.getName() + ".gz";
					tmpFile = new File(tmpFileName);
					if(tmpFile.exists()) tmpFile.delete();

					Util.gzip(attachment, tmpFile);

					logger.info("附件进行了压缩：" + attachment.length() + "，压缩后：" + tmpFile.length() + "\t"
						+ tmpFileName);
					attach_length = (int) tmpFile.length();
					is = new FileInputStream(tmpFile);
				}
				else
				{
					is = new FileInputStream(attachment);
				}
				int total = 0;
				try
				{

				sw.stop();
				sw.start("write to socket");
				// The header is built only after compression, because it must announce the
				// compressed attachment length.
				header = Util.intToHeaderBytes(flags, buff.length, attach_length);//计算头
				logger.info("header:" + buff.length + "\t" + attach_length + "\traw:"
					+ Arrays.toString(header));
				out.write(header);
				out.write(buff);

				sw.stop();
				sw.start("write attachment to socket");
				byte[] bf = new byte[256];//写附件
				int l;
				int loop_count = 0;
				NumberFormat nf = new DecimalFormat("0.00%");
				// Streams in 256-byte chunks, printing a dot per chunk and a log line every 84
				// chunks (84 × 256 = 21,504 bytes). perc is computed before the current chunk is
				// added, so it lags by one chunk.
				while ((l = is.read(bf)) != -1)
				{
					double perc = total / (double) attach_length;
					loop_count++;
					System.out.print(".");
					if(loop_count % 84 == 0)
					{
						System.out.print("\r\n");
						logger.info("SENDING:" + total + "/" + attach_length + " "
							+ nf.format(perc));

					}

					out.write(bf, 0, l);
					total = total + l;
				}
				}
				finally
				{
					// The temporary .gz file is removed whether or not the write succeeded.
					is.close();
					if(tmpFile != null)
					{
						if(tmpFile.delete())
						{
							logger.info("压缩后的临时文件已经删除");
						}
						else
						{
							logger.warn("压缩后的临时文件删除失败");
						}
					}
				}
				System.out.print("\r\n");
				sw.stop();
				logger.info("total writed attachment:" + total + "/" + attach_length);
			}
			else
			{
				//用户写入header和buffer数据
				header = Util.intToHeaderBytes(flags, buff.length, 0);
				logger.info("无附件header:" + buff.length + "\traw:" + Arrays.toString(header));
				sw.start("write to server");
				out.write(header); //header：长度+flag
				out.write(buff);	//n byte
				sw.stop();
			}
		}
	}

	/**
	 * Reads up to 256 bytes at a time into the receiver and tries to decode once more than 12
	 * bytes are buffered. It stops as soon as at least one full frame is decoded, and leftover
	 * bytes stay in the receiver for the next call.
	 */
	private ServerInput[] readLineFromServer(InputStream is, MessageByteReceiver receiver)
		throws IOException
	{
		StopWatch sw = new StopWatch();
		sw.start("read from server");
		//从服务器读
		byte[] buff = new byte[256];
		int l;
		List<ServerInput> inputs = new ArrayList<ServerInput>();
		while ((l = is.read(buff, 0, buff.length)) > 0)
		{
			receiver.write(buff, 0, l);
			logger.info("stream readed:" + l);

			if(receiver.size() > 12)
			{
				processServerStream(receiver, inputs);
				if(inputs.size() > 0) break;
			}
		}
		sw.stop();
		logger.info("received inputs:" + inputs.size() + " messages");

		// After the break above l is still positive, so only a real end of stream reaches this
		// throw, which ends receive.
		if(l == -1) throw new IOException("can not read!");

		return inputs.toArray(new ServerInput[0]);

	}

	/**
	 * Decodes as many complete frames as the buffer holds; a frame is 12 header bytes + body +
	 * attachment. With body 100, no attachment and 150 bytes buffered, msg_end is 112: the frame
	 * is decoded, the buffer is compacted to its last 38 bytes and the method recurses. With only
	 * 100 bytes buffered it logs and waits. A header Util rejects, or a zero body length, leaves
	 * the buffer untouched.
	 */
	private void processServerStream(MessageByteReceiver receiver, List<ServerInput> inputs)
		throws IOException
	{
		byte[] header_buffer;
		ServerInput input;
		int received_bytes_length = receiver.size();
		logger.info("received buffer:" + received_bytes_length);

		//bytes中可能有1条完整和一条不完整的
		header_buffer = receiver.readBytes(0, 12);
		logger.info(client_id + "->\theader bytes:" + Arrays.toString(header_buffer));
		int[] lengths = Util.getBodyLengthFromHeaderBytes(header_buffer);
		if(lengths != null)
		{
			int body_length = lengths[0];
			int attach_length = lengths[1];
			int msg_end = body_length + 12 + attach_length;
			logger.info("body;" + body_length + "\tattach:" + attach_length + "\tmsg:"
				+ msg_end);
			if(body_length > 0)
			{
				logger.info(client_id + "->\tto read:" + msg_end + " bytes, readed from server:"
					+ received_bytes_length);
				if(received_bytes_length >= msg_end) //如果读到了足够bytes
				{
					byte[] body_bytes;
					//加载body内容
					body_bytes = receiver.readBytes(12, body_length + 12);//header之后的body部分
					logger.info(client_id + "->\t原始body长度：" + body_bytes.length);

					// Byte 3 of the header holds the flags: bit 1 gzips the body, bit 4
					// DES-encrypts it and bit 2 gzips the attachment. Bodies are gunzipped before
					// being decrypted, the reverse of writeToServer.
					byte flags = header_buffer[3];
					logger.info(client_id + "->\t压缩和加密标志位：" + flags);
					if(Util.checkFlag(flags, (byte) 1))
					{
						body_bytes = Util.gunzip(body_bytes);
						logger.info(client_id + "->\t解压后的body长度：" + body_bytes.length);
					}
					if(Util.checkFlag(flags, (byte) 4))
					{
						// Encrypted bodies are refused until AUTHENTICATED has set clientUser, and
						// the ChatException propagates out of the read.
						if(clientUser == null)
						{//未请求登录，不应该解密
							throw new ChatException("客户端用户未登录！");
						}
						body_bytes = DESUtil.decrypt(userAuth.getKeystr(), iv, body_bytes);
						logger.info(client_id + "->\t解密后的body长度：" + body_bytes.length);
					}

					String body_text = new String(body_bytes, "UTF-8");

					logger.debug("readed body:" + body_text);
					input = new ServerInput(body_text);
					// Reset on every decoded frame of any verb, which keeps the watchdog from
					// closing a connection that still receives traffic.
					lastServerMsgTime = new Date();
					//填充input中的attachment属性
					if(attach_length > 0)
					{//附件
						logger.info(client_id + "->\tbegin to read attachment:" + attach_length);
						if(input.getMessage() instanceof FileMessage)
						{
							File recvDir = new File(this.tempPath + File.separator + "recv");
							File attachment = new File(this.tempPath + File.separator + "recv"
								+ File.separator
								+ ((FileMessage) input.getMessage()).getAttachTmpFileName());
							// The file name comes from the received message, so it is resolved
							// canonically and must lie inside recv; a name such as ../x is refused
							// with ChatException.
							if(!isInsideDir(recvDir, attachment))
							{
								throw new ChatException("invalid attachment name:"
									+ ((FileMessage) input.getMessage()).getAttachTmpFileName());
							}

							if(attachment.exists()) attachment.delete();

							// Copies the attachment bytes that follow the body in the buffer into
							// the file, then compares the file size with the length the header
							// announced.
							receiver.transferToFile(body_length + 12, attach_length, attachment);

							System.out.print("\r\n");
							logger.info(client_id + "->\ttotal readed:" + attachment.length() + "/"
								+ attach_length);

							// On a size mismatch the error is logged and the message is still
							// added to inputs, only without an attachment.
							if(attachment.length() == attach_length)
							{
								logger.info(client_id + "->\t接收到的附件长度:" + attachment.length());
								//对附件进行解压缩
								if(Util.checkFlag(flags, (byte) 2))
								{
									// Decompresses in place: the received file is renamed to
									// <name>.gz and gunzipped back to the original name.
									File gzipped = new File(attachment.getAbsoluteFile() + ".gz");
									if(gzipped.exists()) gzipped.delete();

									attachment.renameTo(gzipped);

									Util.gunzip(gzipped, attachment);
									logger.info(client_id + "->\t解压后的attachment长度：" + attachment.length());
								}
								if(!input.setAttachment(attachment))
								{
									logger.info(client_id + "->\tcan not set attachment!");
								}
								logger.info(client_id
									+ "->\ttotal readed:"
									+ (body_length + 12 + attach_length) + " bytes");
							}
							else
							{
								logger.error("can not read attachment fullsize: readed:"
									+ attachment.length() + "/" + attach_length);
							}
						}
						else
						{
							//不是fileinfo
							throw new ChatException("has attachment but not FileMessage!"
								+ input.getMessage().getClass());
						}
					}

					inputs.add(input);
					logger.info("added to lists:" + inputs.size());

					//compact bf

					if(received_bytes_length > msg_end)
					{//如果还有剩余buff，递归
						logger.info("=============>need copy remaining:" + msg_end + "-->total:"
							+ received_bytes_length);
						receiver.compact(msg_end);
						logger.info("compacted buffer length:" + receiver.size());
						processServerStream(receiver, inputs);
					}
					else
					{
						receiver.reset();
					}
				}
				else
				{
					logger.info("bytes not enough:" + msg_end + "\treaded:"
						+ received_bytes_length);
				}
			}
			else
			{
				logger.info(client_id + "->\tinvalid header");
			}
		}
		else
		{
			logger.info(client_id + "->\tinvalid bytes");
		}
	}


	/**
	 * Compares canonical paths with a trailing separator, so /t/recv/a passes while /t/recv2/a and
	 * /t/recv itself do not. Canonicalization first resolves .. segments and symbolic links.
	 */
	private boolean isInsideDir(File dir, File file) throws IOException
	{
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath
			+ File.separator);
	}

	/**
	 * Copies the sequence id and content and targets a ToUser clone. Content is RSA-encrypted with
	 * the peer's saved public key only when the message asks for encryption, the peer appid is
	 * positive and the peer key file exists; otherwise it goes out as given, without setting
	 * content_encrypted. An encryption error becomes ChatException without its cause.
	 */
	private UserTextMessage createUserMessage(MessageUser to, UserMessage msg) throws ChatException
	{
		logger.info("begin to create message:" + to.toString());
		UserTextMessage r = new UserTextMessage();
		r.setSequence_id(msg.getSequence_id());
		r.setContent(msg.getContent());

		r.setToUser(to.clone(ToUser.class));

		//加密内容
		if(msg.isEncrypt() && to.getAppId() > 0)
		{
			logger.info("对方appid指定了试图加密：" + to.getAppId());
			//creaet pubkey filename
			File pubkey = getPeerUserPubKeyFileName(to);
			if(pubkey.exists())
			{
				logger.info("找到了对方的pubkey，可以进行加密");
				try
				{
					logger.info("找到pubkey:" + pubkey.getAbsolutePath());
					String keyData = rsaUtil.loadPemFileContent(pubkey);
					String content = rsaUtil.encryptByPublicKey(msg.getContent(), keyData);
					logger.info("正文RSA加密后的内容：" + content);
					r.setContent(content);
					r.setContent_encrypted(true);
				}
				catch (Exception e)
				{
					throw new ChatException("rsa加密出错!");
				}
			}
			else
			{
				logger.info("试图进行rsa加密，但是无法找到用户的pubkey!" + pubkey.getAbsolutePath());
			}
		}
		else
		{
			logger.info("不进行加密");
		}
		return r;
	}

	/**
	 * Writes a new pair to the current prvkeyFile and pubkeyFile, so checkLocalUserKeyFiles must
	 * have set those paths first.
	 */
	public void createNewKey() throws IOException
	{
		try
		{
			rsaUtil.createPubPrivKeys(prvkeyFile, pubkeyFile);
			logger.info(client_id + "->\t已经生成了:" + prvkeyFile.getAbsolutePath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ChatException("生成pub和prvkey失败", e);
		}
	}


	/**
	 * The path is tempPath/peer_keys/<userId>_<appId>.pub.pem: user 42 on app 3 gives
	 * 42_3.pub.pem, and the same user on another app has a separate key file.
	 */
	public File getPeerUserPubKeyFileName(MessageUser user)
	{
		String path = tempPath + File.separator + "peer_keys" + File.separator + user.getUserId()
			+ "_" + user.getAppId() + ".pub.pem";

		return new File(path);
	}

	/**
	 * Group text is never RSA-encrypted; the content is copied as it is.
	 */
	private GroupTextMessage createGroupMessage(ChatGroup to, GroupMessage msg)
	{
		GroupTextMessage r = new GroupTextMessage();
		r.setToGroup(to);
		r.setSequence_id(msg.getSequence_id());
		r.setContent(msg.getContent());
		return r;
	}

	public UserChatSession getUserChatSession(FromUser user)
	{
		return getUserChatSession(user.getUserId(), user.getAppId());
	}

	/**
	 * Looks up by peer user id and returns the inner map's session when it holds exactly one. With
	 * no entry, or several, the result is null, and callers then create a session or skip the
	 * send.
	 */
	public UserChatSession getUserChatSession(int peer_userid, int appid)
	{
		if(userChatSessions.containsKey(peer_userid))
		{
			int i = 0;

			logger.info("try to find user:" + peer_userid + ",appid:" + i);

			Map<Integer, UserChatSession> m = this.userChatSessions.get(peer_userid);
			logger.info("total session:" + m.size());

			//找appid
			if(i > 0)
			{
				logger.info("get for appid:" + i);
				return m.get(i);
			}
			else
			{
				//取默认的
				if(m.size() == 1)
				{
					logger.info("return default session:");
					return m.values().iterator().next();
				}
				else
				{
					for (UserChatSession s : m.values())
					{
						logger.info("session-->" + s.getPeer_user());
					}
					logger.error("can not find default session,total sessions:" + m.size());
				}
			}
		}
		return null;
	}

	public GroupChatSession getGroupChatSession(int groupid)
	{
		return groupChatSessions.get(groupid);
	}

	/**
	 * A missing session is created from a placeholder FromUser named "NA"; createNewMessage then
	 * fills its appId from the message.
	 */
	public BaseMessage sendMessageTo(UserMessage msg) throws IOException
	{
		UserChatSession chatSession = getUserChatSession(msg.getTo(), msg.getAppid());
		if(chatSession != null)
		{
			return chatSession.sendMessage(msg);
		}
		else
		{
			logger.info("can not find user chat session:" + msg.getTo());
			chatSession = createUserChatSession(new FromUser(msg.getTo(), "NA"));
			return chatSession.sendMessage(msg);
		}
	}

	/**
	 * A missing group session is created from a ChatGroup that holds only the id.
	 */
	public BaseMessage sendMessageTo(GroupMessage msg) throws IOException
	{
		GroupChatSession chatSession = getGroupChatSession(msg.getGroup());
		if(chatSession != null)
		{
			return chatSession.sendMessage(msg);
		}
		else
		{
			logger.info("can not find group chat session:" + msg.getGroup());
			chatSession = createGroupChatSession(new ChatGroup(msg.getGroup()));
			return chatSession.sendMessage(msg);
		}
	}

	/**
	 * Group deliveries need an existing group session and are only logged otherwise. User
	 * deliveries without a session still go out, through a temporary unregistered session
	 * addressed by user id only.
	 */
	public void sendDeliveryTo(Delivery p) throws IOException
	{
		DeliveryMessage dm = new DeliveryMessage(p.getSequence_id(), p.getSource_type(),
			p.getClient_status(), p.getSource_msg_id(), p.isSelf_read());
		dm.setContent(p.getContent());
		if(p.getGroup() > 0)
		{
			GroupChatSession chatSession = getGroupChatSession(p.getGroup());
			if(chatSession != null)
			{
				//现在要根据appid区分
				ToUser to = new ToUser(p.getTo(), "N/A");
				to.setAppId(p.getAppid());
				dm.setToUser(to);
				dm.setToGroup(chatSession.getPeer_group());
				chatSession.sendDelivery(dm);
			}
			else
			{
				logger.info("can not find user chat session:" + p.getTo());
			}
		}
		else
		{
			UserChatSession chatSession = getUserChatSession(p.getTo(), p.getAppid());
			if(chatSession != null)
			{
				dm.setToUser(chatSession.getPeer_user().clone(ToUser.class));
				chatSession.sendDelivery(dm);
			}
			else
			{
				UserChatSession session = new UserChatSession(new FromUser());
				ToUser toUser = new ToUser();
				toUser.setUserId(p.getTo());
				dm.setToUser(toUser);

				session.sendDelivery(dm);
				logger.info("can not find user chat session:" + p.getTo());
			}
		}
	}


	public void sendContactTo(Contact param) throws IOException
	{
		UserChatSession chatSession = getUserChatSession(param.getTo(), param.getAppid());
		if(chatSession != null)
		{
			chatSession.sendContactRequest(param);
		}
		else
		{
			logger.info("can not find user chat session:" + param.getTo());
			chatSession = createUserChatSession(new FromUser(param.getTo(), "NA"));
			chatSession.sendContactRequest(param);
		}
	}

	public void getUserInfo(int userid) throws IOException
	{
		writeToServer(out, "GET_USER_INFO " + userid);
	}

	/**
	 * Returns the built message even when no session was found and nothing was sent.
	 */
	public StatusMessage sendStatusTo(Status param) throws IOException
	{
		StatusMessage message = new StatusMessage(param.getCommand(), null, 1, param.getContent());
		if(param.getGroup() > 0)
		{
			GroupChatSession chatSession = getGroupChatSession(param.getGroup());
			if(chatSession != null)
			{
				message.setToGroup(chatSession.getPeer_group());
				chatSession.sendStatus(message);
			}
			else
			{
				logger.info("can not find user chat session:" + param.getTo());
			}
		}
		else
		{
			UserChatSession chatSession = getUserChatSession(param.getTo(), param.getAppid());
			if(chatSession != null)
			{
				message.setToUser(chatSession.getPeer_user().clone(ToUser.class));
				chatSession.sendStatus(message);
			}
			else
			{
				logger.info("can not find user chat session:" + param.getTo());
			}
		}
		return message;
	}

	/**
	 * Only GetDocActionParam is handled; any other Action is ignored. Without a session it sends
	 * through a temporary, unregistered session rather than creating one in the maps.
	 */
	public void sendActionTo(Action action) throws IOException
	{
		if(action instanceof GetDocActionParam)
		{

			GetDocActionParam dp = (GetDocActionParam) action;
			logger.info("docid:" + dp.getDocid());

			if(action.getGroup() > 0)
			{
				GetDocGroupActionMessage message = new GetDocGroupActionMessage();
				message.setContent(dp.getContent());
				message.setAction(dp);
				GroupChatSession chatSession = getGroupChatSession(action.getGroup());
				if(chatSession != null)
				{
					message.setToGroup(chatSession.getPeer_group());
					chatSession.sendAction(message);
				}
				else
				{
					ChatGroup chatGroup = new ChatGroup();
					chatGroup.setId(action.getGroup());

					GroupChatSession groupChatSession = new GroupChatSession(chatGroup);

					message.setToGroup(groupChatSession.getPeer_group());
					groupChatSession.sendAction(message);

					logger.info("groupchat session not found:" + action.getGroup());
				}
			}
			else
			{
				GetDocUserActionMessage message = new GetDocUserActionMessage();
				message.setContent(dp.getContent());
				message.setAction(dp);

				UserChatSession chatSession = getUserChatSession(action.getTo(), action.getAppid());
				if(chatSession != null)
				{
					message.setToUser(chatSession.getPeer_user().clone(ToUser.class));

					chatSession.sendAction(message);
				}
				else
				{
					UserChatSession session = new UserChatSession(new FromUser());
					ToUser toUser = new ToUser();
					toUser.setUserId(action.getTo());
					message.setToUser(toUser);

					session.sendAction(message);
					logger.info("userchat session not found:" + action.getTo());
				}
			}
		}
	}

	/**
	 * Group file sends need an existing session and return null otherwise, while user sends create
	 * a missing session. null is also returned when the file does not exist.
	 */
	public FileMessage sendFileMessageTo(FileInfo fi, File file) throws IOException
	{
		FileMessage message;
		if(fi.getGroup() > 0)
		{
			GroupChatSession chatSession = getGroupChatSession(fi.getGroup());
			if(chatSession != null)
			{
				logger.info("sending fileinfo with attachment to group:" + fi.getGroup());
				message = chatSession.sendFileMessage(fi, file);
			}
			else
			{
				logger.info("can not find group chat session:" + fi.getGroup());
				message = null;
			}
		}
		else
		{
			UserChatSession chatSession = getUserChatSession(fi.getTo(), fi.getAppid());
			if(chatSession != null)
			{
				logger.info("sending fileinfo with attachment to user:" + fi.getTo());
				message = chatSession.sendFileMessage(fi, file);
			}
			else
			{
				logger.info("can not find user chat session:" + fi.getTo() + ",appid:"
					+ fi.getAppid());
				chatSession = createUserChatSession(new FromUser(fi.getTo(), "NA"));
				message = chatSession.sendFileMessage(fi, file);
			}
		}
		return message;
	}

	public void sendSubscribe(int userid) throws IOException
	{
		writeToServer(out, "SUBSCRIBE " + userid);
	}

	public void sendUnsubscribe(int userid) throws IOException
	{
		writeToServer(out, "UNSUBSCRIBE " + userid);
	}

	public void schedule_check(ScheduleCheck pr) throws IOException
	{
		writeToServer(out, "CHECK_MESSAGE_SCHEDULE " + new Gson().toJson(pr));
	}

	public void createGroupChat(CreateGroup param) throws IOException
	{
		writeToServer(out, "CREATE_CHAT_GROUP " + new Gson().toJson(param));
	}

	public void listGroups(GetGroups param) throws IOException
	{
		writeToServer(out, "LIST_GROUPS " + new Gson().toJson(param));
	}

	public void listGroupMembers(GroupMemberResult param) throws IOException
	{
		writeToServer(out, "LIST_GROUP_MEMBERS " + new Gson().toJson(param));
	}

	public void requestGroup(GetGroup group) throws IOException
	{
		writeToServer(out, "REQUEST_GROUP " + new Gson().toJson(group));
	}

	public void replyJoinGroup(JoinGroupReply param) throws IOException
	{
		writeToServer(out, "JOIN_GROUP_REPLY " + new Gson().toJson(param));

	}

	public void addGroupMember(AddRemoveGroupMember param) throws IOException
	{
		writeToServer(out, "ADD_GROUP_MEMBER " + new Gson().toJson(param));
	}

	public void removeGroupMember(AddRemoveGroupMember param) throws IOException
	{
		writeToServer(out, "REMOVE_GROUP_MEMBER " + new Gson().toJson(param));
	}

	public void deleteGroup(int groupid) throws IOException
	{
		writeToServer(out, "DELETE_GROUP " + groupid);
	}

	public void approveJoinGroup(JoinGroupApprove param) throws IOException
	{
		writeToServer(out, "JOIN_GROUP_APPROVE " + new Gson().toJson(param));
	}

	public void joinGroupApply(GroupRequest param) throws IOException
	{
		writeToServer(out, "JOIN_GROUP_APPLY " + new Gson().toJson(param));
	}

	public boolean isRunning()
	{
		return running;
	}

	/**
	 * Watchdog: every 60 seconds it checks whether the last frame is older than two minutes and,
	 * if so, calls close so that run reconnects. With the last frame at 0:00 and checks at 0:30,
	 * 1:30 and 2:30, the close happens at 2:30. After a close it clears the time and loops again
	 * at once, then sleeps because the time is null. The interrupt from run stops it.
	 */
	class CheckTimeoutThread extends Thread
	{
		@Override
		public void run()
		{
			while (true)
			{
				Calendar cld = Calendar.getInstance();
				cld.add(Calendar.MINUTE, -2); //两分钟以内没收到消息

				if((lastServerMsgTime != null && lastServerMsgTime.before(cld.getTime())))
				{
					logger.info("服务器通讯超时:" + lastServerMsgTime + "\tcid:" + cid);
					//主动关闭
					close();
					lastServerMsgTime = null;
				}
				else
				{
					if(lastServerMsgTime != null)
					{
						logger.info("check timeout:" + lastServerMsgTime + "\tcid:" + cid);
					}
					try
					{
						Thread.sleep(60000);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}
			}
		}
	}

	/**
	 * Tracks one pending login or authentication: start marks it busy and finish records the
	 * outcome. isLoginOrAuthing treats a start older than 30 minutes as expired without clearing
	 * the flag; started at 10:00 and checked at 10:31, it returns false.
	 */
	public class LoginLock
	{
		private boolean isLoginOrAuthing;

		public boolean isLogin_compeleted()
		{
			return login_compeleted;
		}

		private Date startTime;

		private Date finishTime;

		private boolean login_compeleted;

		public LoginLock()
		{
		}

		public void start()
		{
			this.isLoginOrAuthing = true;
			startTime = new Date();
			finishTime = null;
		}

		public void finish(boolean completed)
		{
			this.isLoginOrAuthing = false;
			finishTime = new Date();
			this.login_compeleted = completed;
		}

		public boolean isLoginOrAuthing()
		{
			if(!this.isLoginOrAuthing) return this.isLoginOrAuthing;
			Calendar cld = Calendar.getInstance();
			cld.add(Calendar.MINUTE, -30);
			if(startTime.before(cld.getTime())) //超过30分钟，仍然在登录，清空
			{
				logger.info("登录超时：" + startTime);
				return false;
			}
			return true;
		}

		@Override
		public String toString()
		{
			return this.isLoginOrAuthing + "," + "from:" + startTime + ",finish:" + finishTime;
		}
	}

	/**
	 * Shared send and receive logic for one peer or group. Subclasses supply the message type, the
	 * file message type and the name used in logs.
	 */
	abstract class BaseChatSession
	{
		abstract String getFromName();

		abstract CommonUserMessage createNewMessage(Message msg) throws ChatException;

		abstract FileMessage createFileMessage(FileInfo fileInfo) throws ChatException;

		/**
		 * Decrypts the RSA content of user text messages with the local private key before handing
		 * the message to the callback. If decryption fails or the key file is missing, the content
		 * is replaced with a notice and a DELIVERY with client status -10 is sent back to the
		 * sender. The callback is then not called.
		 */
		public void onMessageArrive(CommonUserMessage message) throws IOException
		{
			logger.info("from:" + this.getFromName() + "\t" + message.getCreateTime()
				+ "\tsequence:" + message.getSequence_id());
			if(message instanceof UserTextMessage)
			{
				UserTextMessage um = (UserTextMessage) message;
				if(um.isContent_encrypted())
				{
					boolean _rsa_ok_ = false;
					if(prvkeyFile.exists())
					{
						try
						{
							logger.info("找到prvkey:" + prvkeyFile.getAbsolutePath());
							String keyData = rsaUtil.loadPemFileContent(prvkeyFile);
							String content = rsaUtil.decryptByPrivateKeyPem(message.getContent(),
								keyData);
							um.setContent(content);
							logger.info("正文RSA解密后的内容：" + content);
							_rsa_ok_ = true;
						}
						catch (Exception e)
						{
							um.setContent_encrypted(false);
							um.setContent("已加密的消息无法解密，消息无法显示");
							logger.error("rsa解密出错!", e);
						}
					}
					else
					{
						um.setContent_encrypted(false);
						um.setContent("已加密的消息无法解密本地私钥无法找到，消息无法显示");

						logger.error("试图进行rsa解密，但是无法找到prvkey!" + prvkeyFile.getAbsolutePath());
					}
					if(!_rsa_ok_)
					{//rsa解密失败
						logger.info("send delivery:-10");
						DeliveryMessage dm = new DeliveryMessage(message.getSequence_id(),
							message.getType(), -10, message.getId(), false); //解密失败了
						dm.setToUser(message.getFromUser().clone(ToUser.class));
						sendDelivery(dm);
						return;
					}
				}
				else
				{
					logger.info("消息内容：[" + message.getContent() + "]");
				}
			}
			else if(message instanceof GroupTextMessage)
			{
				logger.info("group message:" + message.getContent());
			}
			else if(message instanceof FileMessage)
			{
				logger.info("message is a FileMessage");
				FileMessage fm = (FileMessage) message;
				if(fm.getAttach_name() != null)
				{
					logger.info("attachment:" + fm.getAttach_name() + "\tsize:"
						+ fm.getAttach_size());
					if(fm.getAttachment() != null)
						logger.info("byte length:" + fm.getAttachment().getAbsolutePath() + "\t"
							+ fm.getAttachment().length());
					else
						logger.warn("attachment is null!");
				}
			}
			else
			{
				logger.info("not user/file message!消息内容：[" + message + "]");
			}

			if(callback != null) callback.messageReceived(message);
		}

		/**
		 * Builds the message through the subclass, sends MESSAGE followed by its JSON and returns
		 * the message that was sent.
		 */
		public CommonUserMessage sendMessage(Message param) throws IOException
		{
			CommonUserMessage message = createNewMessage(param);
			logger.info("send message:" + message.getSequence_id());
			String to_json = message.toJson();
			writeToServer(out, "MESSAGE " + to_json);
			return message;
		}

		public void sendDelivery(DeliveryMessage message) throws IOException
		{
			writeToServer(out, "DELIVERY " + message.toJson());
		}

		public void sendStatus(StatusMessage message) throws IOException
		{
			logger.info("send status:" + message.getSequence_id());

			writeToServer(out, "STATUS " + message.toJson());
		}

		public void sendAction(ActionMessage message) throws IOException
		{
			logger.info("send status:" + message.getSequence_id());

			writeToServer(out, "ACTION " + message.toJson());
		}

		/**
		 * Maps FileInfo.type to attach_type: starting with image or equal to 0 gives 1, text or 1
		 * gives 0, audio or 2 gives 2, anything else 4. So "image/png" gives 1 and "video/mp4"
		 * gives 4. A null type leaves contentType and attach_type unset. The file itself goes as
		 * the attachment of a MESSAGE frame.
		 */
		public FileMessage sendFileMessage(FileInfo fi, File f) throws IOException
		{
			FileMessage message;
			if(f.exists())
			{
				logger.info("file ok:" + f.getAbsolutePath() + "\t" + f.length());
				message = createFileMessage(fi);
				message.setAttach_name(fi.getName());
				// attach_size is the file size cast to int, while attach_length is taken from
				// FileInfo as given.
				message.setAttach_size((int) f.length());
				message.setAttach_embedded(fi.isEmbedded());

				message.setSequence_id(fi.getSequence_id());
				message.setAttach_length(fi.getLength());

				//根据类型
				if(fi.getType() != null)
				{
					message.setContentType(fi.getType());
					if(fi.getType().startsWith("image") || fi.getType().equalsIgnoreCase("0"))
					{
						message.setAttach_type(1);
					}
					else if(fi.getType().startsWith("text") || fi.getType().equalsIgnoreCase("1"))
					{
						message.setAttach_type(0);
					}
					else if(fi.getType().startsWith("audio") || fi.getType().equalsIgnoreCase("2"))
					{
						message.setAttach_type(2);
					}
					else
					{
						message.setAttach_type(4);
					}
				}
				if(fi.getType() != null)
					logger.info("contenttype:" + message.getContentType());
				logger.info("send file message:" + message.getSequence_id() + "\t"
					+ message.getContentType());

				writeToServer(out, "MESSAGE " + message.toJson(), f);
			}
			else
			{
				logger.info("file not exists:" + f.getAbsolutePath());
				message = null;
			}
			return message;
		}
	}

	/**
	 * Session for one peer user; createUserChatSession replaces its peer object when newer user
	 * data arrives.
	 */
	public class UserChatSession extends BaseChatSession
	{
		private FromUser peer_user;

		UserChatSession(FromUser to_user)
		{
			this.peer_user = to_user;
		}

		/**
		 * Overwrites the peer's appId with the message's before building, so the peer key file
		 * chosen for RSA follows the latest message.
		 */
		@Override
		CommonUserMessage createNewMessage(Message msg) throws ChatException
		{
			//设置appid
			peer_user.setAppId(msg.getAppid());
			return createUserMessage(peer_user, (UserMessage) msg);
		}

		@Override
		String getFromName()
		{
			return peer_user.getRealName();
		}

		@Override
		UserFileMessage createFileMessage(FileInfo fi)
		{
			UserFileMessage r = new UserFileMessage(fi);
			r.setToUser(peer_user.clone(ToUser.class));
			return r;
		}

		public FromUser getPeer_user()
		{
			return peer_user;
		}

		public void setPeer_user(FromUser peer_user)
		{
			this.peer_user = peer_user;
		}

		/**
		 * Picks the CONTACT command by parameter type. ContactReply adds the accepted flag and
		 * sequence id, ContactUpdate sends the whole parameter as JSON, and ContactDelete and
		 * plain requests send only the note. The subclass checks must stay ahead of the generic
		 * case.
		 */
		public void sendContactRequest(Contact param) throws IOException
		{
			logger.info("send contact request:" + param);

			ContactMessage cm;

			if(param instanceof ContactReply)
			{
				ContactReply p1 = (ContactReply) param;
				cm = new ContactMessage("CONTACT_REPLY", p1.getNote());
				cm.setAccepted(p1.isAccepted());
				cm.setSequence_id(p1.getSequence_id());
			}
			else if(param instanceof ContactUpdate)
			{
				cm = new ContactMessage("CONTACT_UPDATE", new Gson().toJson(param));
			}
			else if(param instanceof ContactDelete)
			{
				cm = new ContactMessage("CONTACT_DELETE", param.getNote());
			}
			else
			{
				cm = new ContactMessage("CONTACT_REQUEST", param.getNote());
			}

			cm.setToUser(peer_user.clone(ToUser.class));
			writeToServer(out, "CONTACT " + cm.toJson());
		}

		public boolean isOnline()
		{
			return peer_user.isOnline();
		}
	}

	/**
	 * Session for one group. Messages and files are addressed to the stored ChatGroup, which holds
	 * only an id when it was created for an outgoing send.
	 */
	class GroupChatSession extends BaseChatSession
	{
		private ChatGroup peer_group;

		GroupChatSession(ChatGroup group)
		{
			this.peer_group = group;
		}

		@Override
		CommonUserMessage createNewMessage(Message msg)
		{
			return createGroupMessage(peer_group, (GroupMessage) msg);
		}

		@Override
		GroupFileMessage createFileMessage(FileInfo fileInfo)
		{
			GroupFileMessage r = new GroupFileMessage(fileInfo);
			r.setToGroup(peer_group);
			return r;
		}


		public ChatGroup getPeer_group()
		{
			return peer_group;
		}

		@Override
		String getFromName()
		{
			return "Group:" + peer_group.getId();
		}
	}
}
