/*
 * Stand-in for the broker-research platform's servers: the HTTP and HTTPS API (the retrofit services
 * of brokermarkclient.data.net, HttpUtil, HttpClientUtil and the other clients of the code) and its
 * websockets (.../spring-websocket/hq, /chat, /doc and /room). That platform can't be had here; this
 * plain server lets the app's code run against files. It is not part of the app: run it apart with
 *   java stubs/server/Server.java [data-folder [log-file [http-port https-port]]]
 * (defaults stubs/server/data, target/stand-in-server.log, 80 and 443) on 127.0.0.1; stubs/hosts maps
 * the host names of the code to that address. HTTPS uses stubs/server/server.p12 (self-signed for
 * those names, password "stand-in"), which the app's JVM trusts through stubs/server/trust.p12.
 *
 * Data folder layout. A request for http(s)://HOST/PATH?QUERY is answered by the first regular file of
 *   DATA/HOST/PATH@QUERY, DATA/HOST/PATH@NAME=VALUE (each parameter in turn), DATA/HOST/PATH@NAME (a
 * parameter given a value that no file names), DATA/HOST/PATH, then the same under DATA/PATH (any
 * host). Parameters are those of the query and of a form body (application/x-www-form-urlencoded); in
 * these names every character other than letters and digits of any script and . _ , = & + - becomes _.
 * A request of page N above 2 (parameter page) that no file names with page=N is answered as page N-1,
 * when a file names that page: so the pages after the empty page that ends a list are empty too.
 * No file: 404. A PNG, JPEG or GIF file is sent as that image whatever its name (an image that the app
 * asks for as .htm); else the content type follows the extension (.json, .xml, .html, .htm, .txt, .pdf,
 * .apk); a file with none is sent as JSON when it starts with { or [, as HTML when it starts with
 * <!DOCTYPE html or <html.
 * Files that answer the platform's API under the app's base address (ApplicationParams, by default
 * www.research.example, which a login domain setting changes) go under DATA/PATH.
 * Per-user answers: DATA/users/NAME holds the files of user NAME that differ from the shared ones,
 * in the same layout and under the same names; for a request of that user each file named above is
 * looked for first under DATA/users/NAME, then under DATA. NAME's session id is the "sessionid" of its
 * login answer, DATA/users/NAME/user/login.json. A request is in that session when its loginChecker
 * header (the retrofit clients) or the sessionid field of its X-OBDENIX-SESSIONID header (URL-encoded
 * sessionid=..&nonce=..; every client sends it) is that id. A login (parameter enc=rsa) is NAME's
 * when its email parameter, decrypted with the server's key stubs/server/serverPrivateKey.pem (the
 * pair of user/loginPre.json), is NAME, whatever session it carries. Other requests get the shared
 * files only.
 * A JSON answer to a request that sends a PEM public key (the login's publicKey.pem part) has the
 * value of its "secretKey" encrypted with that key (RSA/ECB/PKCS1Padding, Base64), as the app's
 * raswrapper decrypts it.
 * Websockets: each text frame T that the app sends on HOST/PATH is answered from DATA/HOST/PATH/T, or
 * DATA/HOST/PATH/W where W is T's first word (the command), then the same under DATA/PATH (T and W
 * made file names the same way). A file there is sent as one text frame; a folder sends each of its
 * files, in name order, as one frame each. A file or folder PATH/_open is sent when the socket opens.
 * Each request and each frame the app sends is appended to the log: time, method, host, path, query,
 * headers and body; a request's line ends with " -> " and the file that answered it, or 404.
 * Report attachments: imageserver/report/download/handler.app?id=ID is answered from its file (one PDF)
 * for an ID that the reportAttachMap of report/search.json (which holds every report of the lists) names,
 * else 404; a report's detail (report/detail.json@docid=ID) lists the attachments that it names for
 * that docid.
 * An analyst's page that no file answers (expect/analyst.json, analyst_reports.json, analyst_coverstocks.json,
 * analyst_stock_history.json of an analystId) is drawn, for an analyst that a list names (analyst/list.json,
 * expect/analyst_search.json, xcf_analysts.json, analyst_xcf.json, the hot analysts of report/mostreadStats.json,
 * the authors of report/search.json), from what they hold of him: his name, broker, position and industry as they
 * name him; his reports by FAANALYSTID in report/search.json, newest first (DOCTIME their WRITETIME); the stocks of
 * those reports, each with its latest rating and the quote of its expect/stock.json@stkcode=CODE, or the ratings of
 * the stkcode's reports (its history). Another analystId: 404.
 * Joins and the search language, kept per user while it runs: a user's join.json or canceljoin.json of
 * newsadapter/sellerrs (road-show plans) or newsadapter/roadshow (demands) for a roadshowid sets the
 * first "hasreplyed" of that user's later showdetail.json answers of it, in the same folder, to 1 or
 * 0; publishconf/join_conf.json or unJoin_conf.json for a confId sets "joined" of the user's later
 * conf_data.json of that id; report/saveSearchLangPref.json sets "searchlang" of the user's later
 * getSearchLangPref.json to its lang.
 * Chat rooms, kept while the server runs: a room is a request's roadshowid or
 * confid with its sessionid. newsadapter/roadshow/uploadattach.json keeps each uploaded file part
 * under a new id (1, 2, ...), served at http://images.example/roadshow/upload/ID; the answer file's
 * attachids and thumbnailid become the ids of the parts "file" and "thumbnail" (-1 for a part not
 * sent). roadshow/sendmsg.json (the send of every room, conference rooms too) keeps the message
 * posted in its room under a new id, 10001 up: its type, text or the URLs of its uploaded files,
 * size, duration, time and sender (the user of the login answer of the request's session); the
 * answer file's object becomes that id. A newlogs.json answer keeps, of its file's msglist (the
 * room's log, msglist last in the file), the messages whose msgid is above the request's lastmsgid,
 * adds the room's sent messages above it, and names the room asked for as its roadshowid (a private
 * room, roadshowid 0, its sessionid: the app keeps each private room's messages apart); a
 * conference room's (confmsg), and a room of the user's list (newsadapter/roadshow/allRooms.json: its id
 * the sessionid, its roadshowid the room's), has as its brokercorpid the customerId of the request's
 * user, under which the app opens those rooms, with the file's messages; else a demand's room has
 * the customerid of the responder whose session it is (the replylist of the demand's showdetail.json),
 * and the file's messages only when that is the file's brokercorpid (the file is that responder's log).
 * A private room's (sessionid's) live: newsadapter/p2pmsg/readytolive.json starts it with its livetype,
 * and the room's later checkonair.json says so (onair 2, that livetype, a playUrl of the room) until
 * stoptolive.json; else its files answer.
 * Writes kept per user while it runs (requests in a user's session; others change nothing): a write
 * changes that user's answers that read it back, kept from their files (FILE and each FILE@...) on,
 * in their own shapes. notes/save.json adds a note (id: the next after the highest) to
 * notes/list.json and answers get.json@id=ID with it, update.json sets a note's content, delete.json
 * removes it; list/addList.json adds a folder to list/myLists.json (its listId in the answer), with
 * an empty report/search.json@SEARCH_LISTID=ID, and collects its docid's report there as add.json does;
 * modifyList.json renames it, removeList.json removes it; list/add.json puts the docid's report (its row
 * in the report/search.json answers, with its entry of their reportAttachMap) first in its listid's folder
 * (none: 0, the default), report/search.json@SEARCH_LISTID=ID, and list/remove.json takes both out; the
 * folder's reportCount, lastaddtime and lastdoctitle in myLists.json, the lists (its listId) of the
 * report's report/detail.json@docid=ID, and its docInList in
 * myLists.json@docid=ID (for a report that no file names, the user's myLists.json with docInList) follow;
 * report/detail.json (a report's detail opened) puts its report, one with attachments (its row of report/search.json,
 * WRITETIME in ms, with them, CREATETIME the time read), first in report/myReadLogs.json, in place of its row before;
 * report/removeReadLogsByDoc.json removes
 * the DOCID's report from report/myReadLogs.json, cleanReadLogs.json empties its reports;
 * user/saveContact.json sets the fields it names in the "contact" of user/login.json;
 * newsadapter/group/save_groupAndMembers.json (a JSON body) adds a group (id 0) to
 * find_groupsAndMembers.json or edits one, its members the rows of the picked ids in the members'
 * lists (selectMembers.json, find_group_members.json), and answers find_group_members.json@groupId=ID
 * with them; deleteMember.json removes the group (no allId) or its members; a save_sub.json answer's
 * object takes the fields it sends and is added to the "subs" of list_subs.json in the same folder,
 * delete_sub.json removes the subscription. The 赞 or 踩 (praise/praise.json or crit.json) of a
 * docid with counts of its own (praise/count.json@docid=ID: the summaries), or of a summary or viewpoint
 * published or edited in the app (counted from praise/count.json), toggles the user's mark of it and is answered
 * as that count.json, which for every user counts each reader's kept mark once in GOOD or BAD, in place of that
 * reader's mark in the files (its details.json@mark=1|-1&docid=ID); details.json lists each reader under his
 * mark. stock/add.json adds each stkcode (named as the report/search/stocks.json row of that key names it) to
 * stock/get.json in list_id or the default group, delete.json removes it (from list_id,
 * else from every group), create_list.json adds a group (not default_list) to get_lists.json (its id in the answer),
 * update_list_name.json renames it, delete_list.json removes it and its stocks, and each group's
 * stkcount follows. publishportfolio/createPortfolioSave.json adds a portfolio to findPortfolio.json
 * (a refusal, ret 0, adds none) or edits the portfolioid's, deleteportfolio.json removes it. A new one's
 * id is the next after the highest listed or given before that no file names (portfolioid=ID), and it
 * answers newsadapter/portfolio/balance_snip.json@portfolioid=ID with its row; its stocks, weights (%)
 * and remarks, like those of an adjustPortfolioSave.json, become its holdings in
 * adjustPortfolioForm.json@portfolioid=ID (the form's before) and the first adjustment of
 * adjust_details.json@portfolioid=ID, against the holdings before (one left out: sold to weight 0).
 * create_title_search.json and sector/ or analyst/create_search.json add a subscription (searchName
 * its name) to user/mySubscribes.json and answer its editor's user/searchSave.json@searchId=ID with it and
 * what was posted (its detail; the analysts picked as the lists name them, as for an analyst's page),
 * update_title_search.json and update_search.json rename the searchId's there and in its editor's
 * user/searchSave.json@searchId=ID (name, subscribe) and set in its detail the terms they send (a morning's
 * doctype as docType; the analysts as above), where
 * morning/update_search.json also sets the detail's brokers (named as that answer or the broker picker,
 * report/brokers_ab.json, names them); report/deleteSearch.json removes the id's. report/search.json@SEARCHSAVEID=ID
 * of a subscription that the user made, or whose terms the user changed, is answered from report/search.json with
 * the reports of the terms of its searchSave.json, as the searches below pick them: searchx a word, analyst and broker
 * one of their ids, a sector's industry key by its name in sector/sectors.json (ORIGINALINDUSTRYNAME), its column
 * by its name there as report/columns.json names the reports' column (DOCCOLUMNID; none of that name: no report),
 * docType DOCTYPENAME; the others from their files. Beside them, as news, it has the viewpoints of
 * cjnews/list.json@cjtype=1 and 2 that name its word, its sector's or its column's name (none named: none; createTime as
 * yyyy-MM-dd HH:mm:ss), which are the searches of its news_pr (cjtypes 1 and 2), as the seeded answers have
 * them. user/togglePush.json sets "pushed" (push true or on) of the subscribeid's subscription in mySubscribes.json
 * and searchSave.json.
 * subscribe/save_allsub_mystock.json sets its keySource and rate in check_allsub_mystock.json@myStock=ID
 * of its myStock (a 自选 group); subscribe/saveordelete_open_sub.json sets "itSub" (ifSub true: 1, else 0)
 * of the openId's research number in list/mysubscribesopen.json, and answers its
 * subscribe/check_open_sub.json@openId=ID with ret 1 (subscribed) or 0.
 * open/updateOpenInfo.json sets the fields it sends in the id's research number of find_manageOpen.json
 * and find_openUser.json.
 * A comment's writes change the answers of every demo user: comments/post.json adds the comment (the poster's
 * names, the time, the id after the highest of the comments and of the my.json rows) to comments/doc.json@docid=ID
 * (from doc.json, empty, for an item without one) of its idtype (none: REPORT); with an originalUserId it is a reply
 * to that user's last comment there: after it (and the replies to it), with its threadId, original_user_id and
 * original_nick_name. It is first in the poster's my.json, with the title of the news (cjnews/list.json, else
 * newsadapter/publish/find_news.json), the hot topic (share/hot_tag.json) or the report (report/search.json).
 * comments/delete.json and delete_reply.json remove the id's comment or reply, with the replies to it (its follows
 * and the comments whose threadId it is, and theirs), from doc.json and my.json.
 * A doc.json answer also lists its comments under "comments/post.json" (id, userId, customerName, realName,
 * contentText, createTime, commentAnalysts, threadComments: the older comment list's fields), their number
 * its totalResults; a count.json answer counts the comments of its docid's doc.json, of its idtype, and
 * their replies, and so does a list answer's commentNewsMap (NEWS, for the ids of its news) or commentMap (REPORT,
 * for the OBJIDs of its reports), for each item that has any.
 * A road-show plan's or demand's writes change, for its roadshowid, the answers of every demo user that
 * read it (newsadapter/publishconf/conf_main_page.json, sellerrs/ and roadshow/ showdetail.json,
 * roadshow/buyer/ and seller/ roadshowlist.json): sellerrs/turnstatus.json sets its status (0, closed:
 * closestatus 1 and onair 0, also in sellerrs/showshortdetail.json@roadshowid=ID; else closestatus 0),
 * sellerrs/readytolive.json its onair to 2 (on air), also
 * in sellerrs/showshortdetail.json@roadshowid=ID with the livetype sent, and stoptolive.json to 0 there
 * too, roadshow/closeroadshow.json its closestatus to close,
 * an edit (sellerrs/launchroadshow.json or roadshow/launchRoadshow.json with a roadshowid) its title,
 * description, concept, status, startTime and endTime (sent as yyyy-MM-dd HH:mm, kept as milliseconds),
 * also in the roadshow of roadshow/updateRoadshow.json (the edit form); an edit also its receivers
 * (customerids, userids, toopenids: organisations, people and research numbers, named as
 * group/selectMembers.json, the organisation picker's expect/customer_search.json, the research-number picker's
 * expect/open_search.json or the forms name them; groupids,
 * of the form's inviteGroups), openlevel, stocks
 * (market and code, named as the stock search names them) and a demand's expiretime (yyyy-MM-dd) in the form's
 * customerList, userList, openList, groupList and userGroupList, openLevel, stocksList and expireTime, and in
 * its showdetail.json's accepterMap (customerList, a plan's customerGroupList, userList, openList, userGroupList), openlevel and
 * expiretime; what an edit does not send stays; roadshow/deleteroadshow.json
 * removes it from the lists. publishconf/join_conf.json adds the confId's conf (of its conf_data.json,
 * joined 1) to the confs of find_join_conf.json and, for a buyer (userType not 20), of
 * conf_main_page.json, in order of begin; unJoin_conf.json removes it there. publish/upload_news.json
 * adds the viewpoint to find_news.json (under the id that upload_news_form.json gave, none: one that no
 * viewpoint or news list holds) or edits the id's (a summary's body_type html: attach_type text/html; confId
 * and openLevel as sent; openName that of its research number, openId, in the user's newsadapter/open/user_open.json);
 * a new summary (cjtype 4) also goes first into every demo user's cjnews/list.json@cjtype=4, and a new viewpoint or
 * summary has, for every demo user, its read_news.json@id=ID (body, author, research number, groups) and its page
 * read_news.htm@id=ID drawn from that (title, author, research number, body); so does update_news.json, the publish
 * of an article imported from its link (the id that import_news.json gave; attach_type text/html).
 * ifqueue/batch_read.json sets the readStatus of its ids in the ifqueue/list.json answers, and the unread of their
 * sources in index.json follows. A user's user/refresh_data.json has as its ifqueue_groups the user's unread of
 * ifqueue/index.json by source;
 * publishconf/conf_main_page.json's ifQueues, and find_interaction.json's of its page, are the INTERACTION
 * entries of the user's ifqueue/list.json.
 * A meeting's writes change the answers of every demo user (publishconf/find_conf.json,
 * find_join_conf.json, find_self_conf.json, conf_main_page.json, conf_data.json, upload_conf_form.json):
 * edit_conf.json with an id sets its sent fields (subject, topic, sponsor, city, location, stkcode,
 * stkname, guests, techsuport, typeid with the typename that the confs of that typeid give, openLevel,
 * openId, tele_conf, signupnos as signupno, begin_str and end_str as beginStr, begin, end and end_db: no
 * end_str, end 0 and end_db its begin); without one it publishes a conf with those fields under an id
 * that no list or conf_data.json holds, by the user (inputerid, inputername), valid 1: in every user's
 * find_conf.json, the user's find_self_conf.json and a seller's conf_main_page.json in order of begin,
 * with a conf_data.json@id=ID for every user and the user's upload_conf_form.json@id=ID;
 * unValid_conf.json sets its valid to 0, delete_conf.json removes it from the lists; after each,
 * conf/find_conf_date.json names the days that find_conf.json's confs begin on.
 * A summary's read request changes find_apply_news.json and mine_apply_news.json of every demo user:
 * read/apply_read_news.json adds the user's (newsId, the summary's title in cjnews/list.json@cjtype=4,
 * applyMessage, status 0) first to every user's find_apply_news.json and to the user's
 * mine_apply_news.json, in place of one before; read/cancel_news.json sets its status to 3 (已取消),
 * publish/approve_news.json that of the userId's to the status sent, with approveMessage and
 * approveTime.
 * A plan's doc/deleteDocument.json clears its bceDocumentId, bceDocTitle, bceDocPageCount and
 * bcePublishStatus in sellerrs/showdetail.json and its bcedoc in showshortdetail.json@roadshowid=ID, for
 * every demo user; doc/upload_ppt.json sets them to the file uploaded (id doc-upload-N, its name without
 * the extension, 0 pages, PROCESSING: not yet published).
 * A new viewpoint's form (publish/upload_news_form.json without itConfSummary, and import_news.json)
 * gives an id that no user's find_news.json holds nor a form gave before, at least the file's. The article that
 * import_news.json imports from its url (a link) is the page at that link, as the article's host serves it
 * (DATA/HOST/PATH, mp.weixin.qq.com/s/...): the title and body (<title>, <body>) of that page, with the link as its
 * url; a link with no page answers ret 0 with a message and no object.
 * A summary's form (upload_news_form.json with itConfSummary and an id) has as its news that summary's row
 * of cjnews/list.json@cjtype=4 with the news of its newsadapter/cjnews/read_news.json@id=ID; its edit
 * (publish/upload_news.json, cjtype 4 and that id) sets its title, author, keyword, abstract_text, dtime
 * (sent as yyyy-MM-dd HH:mm) and openLevel in every demo user's cjnews/list.json and find_news.json answers, and
 * with its body_html and picked groups (groupIds, as newsInvites) in read_news.json@id=ID.
 * Searches and filters: an answer to a parameter that picks rows, which its file's name does not key,
 * keeps in its outermost lists of rows that carry the parameter's fields only the rows that match (on a later
 * page, page above 1, of a file that names no page, none: its page 1 held them all):
 * search, keyword, query (a word any value contains; not in the user's devices, "sessions") and stkcode
 * (an id any value is) match any field; status: readStatus; broker: BROKERID; analyst, analyst_id:
 * FAANALYSTID, FAANALYSTNAME or ORIGINALAUTHOR; author (contains): ORIGINALAUTHOR; title (contains):
 * TITLE; stock: STKCODE or
 * STKNAME; industry (a code and the codes under it, that start with it): SINITEKINDUSTRYCODE;
 * doccolumnIds: DOCCOLUMNID; source, keyid: their field; idtype: docIdType; type: typeid; companynumber (0: any):
 * COMPANYNUMBER; stocks (one of a comma list): STKCODE;
 * brokername (contains): BROKERNAME; yearMonthDay (yyyy-MM-dd): the day of calendarDate (ms); an id or
 * name matches ignoring case.
 * industry and doccolumnIds pick only by a value that report/industries.json or report/columns.json
 * names. MYSTOCK and mystock (a group id, ALL: every group) pick the rows whose STKCODE, stkcode or
 * scode_list is a stock of that group in the user's stock/get.json answer (a group without stocks: none);
 * ifid (a message id) the rows whose id is an entry of that message (the objects in its row) in the
 * user's ifqueue/list.json. mysub=true keeps the rows that match one of the user's subscriptions in the
 * list_subs.json of the request's folder (none there: every row): a STOCK's code (its stkcode, else its keyword;
 * MYSTOCK or ALL: the stocks of every group, as above) is any value, a KEYWORD's word is in any value.
 * A value that no row matches gets the empty lists. dateoff (a time back from
 * today) picks nothing. A row count (rowlimit, else row: N) pages such an answer, and any answer of a file that
 * names no page: its outermost lists of rows keep the N rows of the page asked (page, none: 1), rows
 * (page-1)*N+1 to page*N.
 * The member search by person (group/selectMembers.json with allType 2) is answered from its groupType's
 * users, selectMembers.json@groupType=G&allType=2&keyword= (no word; groupType 0: those of types 1 and 2), keeping
 * under each customer the users whose realName contains the keyword, and the customers that keep any.
 * The broker picker (report/brokers_ab.json) lists, beside its file's, each broker that the reports of
 * report/search.json name (BROKERID, BROKERNAME) under its initial (prefixlist), each broker with its pinyin
 * initials (pinyin: 中信证券 zxzq), as the picker's search reads them.
 * 忘记密码: user/forgetPasswordMobilePost.json answers a mobile by its files (@mobile: not a demo
 * user's); accepted, it notes the mobile, and an accepted user/resetPasswordPost.json then sets the
 * password of the user whose login answer has that mobile: that user's later loginCheck.json is
 * answered as with the password that its files name when it sends the new one, else as with none.
 * 修改密码: user/changePassword.json in a user's session is answered, for a user whose password was set, as
 * with the password that its files name when its currentPass is the set one, else as with none (refused);
 * accepted, it sets that user's password (its parameter password) as a reset does.
 * Stream server: 127.0.0.1:1935, the RTMP port of the stream URLs that the live answers give
 * (readytolive.json), stands in for the live stream server. It accepts each connection of the live
 * recorder and keeps it, reading and dropping what comes, until the recorder closes it; opening and
 * closing are logged.
 */

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.net.ssl.*;

public class Server {
    static Path data;
    static PrintStream log;
    static PrivateKey serverKey;
    static final String RSA = "RSA/ECB/PKCS1Padding";

    public static void main(String[] args) throws Exception {
        Path home = Paths.get("stubs/server");
        data = Paths.get(args.length > 0 ? args[0] : "stubs/server/data").toAbsolutePath();
        Path logFile = Paths.get(args.length > 1 ? args[1] : "target/stand-in-server.log").toAbsolutePath();
        Files.createDirectories(logFile.getParent());
        log = new PrintStream(new FileOutputStream(logFile.toFile(), true), true, "UTF-8");
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 80;
        int httpsPort = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        serverKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                pem(new String(Files.readAllBytes(home.resolve("serverPrivateKey.pem")), StandardCharsets.US_ASCII))));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(home.resolve("server.p12"))) {
            ks.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stand-in".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ServerSocket plain = new ServerSocket(httpPort, 50, local);
        ServerSocket secure = ssl.getServerSocketFactory().createServerSocket(httpsPort, 50, local);
        ServerSocket stream = new ServerSocket(1935, 50, local);
        System.out.println("stand-in server on 127.0.0.1:" + httpPort + ", :" + httpsPort + " and :1935, data " + data);
        new Thread(() -> accept(secure, "https")).start();
        new Thread(() -> accept(stream, "rtmp")).start();
        accept(plain, "http");
    }

    static void accept(ServerSocket server, String scheme) {
        while (true) {
            try {
                Socket s = server.accept();
                new Thread(() -> serve(s, scheme)).start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static void serve(Socket s, String scheme) {
        try (Socket socket = s) {
            if (scheme.equals("rtmp")) {
                log("STREAM open " + socket.getRemoteSocketAddress(), "", null);
                for (byte[] b = new byte[8192]; socket.getInputStream().read(b) >= 0; ) { }
                log("STREAM closed " + socket.getRemoteSocketAddress(), "", null);
                return;
            }
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) return;
                String[] first = line.split(" ");
                if (first.length < 3) return;
                Map<String, String> headers = new LinkedHashMap<>();
                StringBuilder headerText = new StringBuilder();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                    headerText.append("  ").append(h).append('\n');
                }
                String method = first[0], target = first[1];
                String host = headers.getOrDefault("host", "");
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    URI u = URI.create(target);
                    host = u.getRawAuthority();
                    target = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                }
                host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
                int q = target.indexOf('?');
                String path = decode(q < 0 ? target : target.substring(0, q));
                String query = q < 0 ? "" : target.substring(q + 1);
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                String request = method + " " + scheme + "://" + host + path + (query.isEmpty() ? "" : "?" + query);

                if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                    log(request, headerText, body);
                    websocket(in, out, host, path, headers);
                    return;
                }
                query = password(path, query, headers);
                List<String> params = new ArrayList<>();
                addParams(params, query);
                String type = headers.getOrDefault("content-type", "");
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    addParams(params, new String(body, StandardCharsets.UTF_8));
                }
                Path user = user(headers, params);
                String asked = marked(host, path, params, user);
                List<String> names = new ArrayList<>();
                if (path.endsWith("/group/selectMembers.json") && param(params, "allType").equals("2")) { // a member search: its groupType's users, that named() picks from
                    names.add(asked + "@groupType=" + fileName(param(params, "groupType")) + "&allType=2&keyword=");
                }
                if (!query.isEmpty()) names.add(asked + "@" + fileName(decode(query)));
                for (String p : params) names.add(asked + "@" + fileName(p));
                for (String p : params) {
                    if (p.indexOf('=') > 0 && !p.endsWith("=")) names.add(asked + "@" + fileName(p.substring(0, p.indexOf('='))));
                }
                names.add(asked);
                if (searches.contains(user + "|" + param(params, "SEARCHSAVEID"))) names.removeIf(n -> n.contains("SEARCHSAVEID")); // a subscription made or changed in the app: the reports of its terms (saved())
                Path file = find(user, host, names, param(params, "page").matches("\\d{1,9}") ? Integer.parseInt(param(params, "page")) : 0);
                if (file != null && path.endsWith("/report/download/handler.app") && objects(attachments(user, host), new ArrayList<>()).stream()
                        .noneMatch(a -> param(params, "id").equals(String.valueOf(a.get("OBJID"))))) file = null; // an attachment that no report names
                boolean close = "close".equalsIgnoreCase(headers.get("connection"))
                        || first[2].equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(headers.get("connection"));
                Matcher upload = Pattern.compile("/roadshow/upload/(\\d+)").matcher(path);
                byte[] answer = file != null ? brokers(path, user, host, page(path, params, user, queued(path, params, user, host, reset(path, params, user, commented(path, params, user, host, named(path, params, user, host, saved(path, params, user, host, asked(file, path, params, user, host, attached(path, params, user, host, onAir(path, params, chat(host, path, params, type, body, joins(path, params,
                        withSecretKey(kept(host, path, params, body, read(user, file), user), body), user), user)))))))))))
                        : upload.matches() ? uploaded(Integer.parseInt(upload.group(1))) : analystPage(path, params, user, host);
                String from = file != null ? data.relativize(file).toString() : answer == null ? "404" : upload.matches() ? "upload " + upload.group(1) : "the analyst's lists and reports";
                log(request + " -> " + from, headerText, body);
                String head = "HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\n"
                        + "Content-Type: " + (answer == null ? "text/plain; charset=utf-8" : contentType(Paths.get(from), answer)) + "\r\n";
                if (answer == null) answer = "not found\n".getBytes(StandardCharsets.UTF_8);
                head += "Content-Length: " + answer.length + "\r\n"
                        + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!method.equals("HEAD")) out.write(answer);
                out.flush();
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The chat rooms' messages sent (room, msgid, message as JSON) and the files uploaded for them. */
    static final List<String[]> sent = new ArrayList<>();
    static final List<byte[]> uploads = new ArrayList<>();

    static synchronized byte[] uploaded(int id) {
        return id > 0 && id <= uploads.size() ? uploads.get(id - 1) : null;
    }

    /**
     * The chat's answers that follow what was sent (see the top comment); other answers as they are.
     * A room is the roadshowid or confid with the sessionid of the request.
     */
    static synchronized byte[] chat(String host, String path, List<String> params, String type, byte[] body, byte[] answer, Path user)
            throws IOException {
        if (!path.matches(".*/roadshow/(uploadattach|sendmsg)\\.json|.*/newlogs\\.json")) return answer;
        String json = new String(answer, StandardCharsets.UTF_8);
        String room = param(params, "roadshowid") + param(params, "confid") + "/" + param(params, "sessionid");
        String login = new String(Files.readAllBytes((user == null ? data : user).resolve("user/login.json")), StandardCharsets.UTF_8);
        if (path.endsWith("/uploadattach.json")) {
            Map<String, Integer> ids = new HashMap<>();
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            String parts = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : boundary.find() ? parts.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
                Matcher name = Pattern.compile("name=\"([^\"]*)\"; filename").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (name.find() && start > 0 && part.endsWith("\r\n")) {
                    uploads.add(part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    ids.put(name.group(1), uploads.size());
                }
            }
            json = json.replaceFirst("\"attachids\":\"[^\"]*\"", "\"attachids\":\"[" + ids.getOrDefault("file", -1) + "]\"")
                    .replaceFirst("\"thumbnailid\":\"[^\"]*\"", "\"thumbnailid\":\"" + ids.getOrDefault("thumbnail", -1) + "\"");
        } else if (path.endsWith("/sendmsg.json")) {
            String id = String.valueOf(10001 + sent.size());
            boolean text = param(params, "contenttype").equals("1");
            String url = "http://images.example/roadshow/upload/", thumbnail = param(params, "thumbnail");
            sent.add(new String[]{room, id, "{\"msgid\":" + id + ",\"corpid\":" + quote(field(login, "customerId"))
                    + ",\"corpsimplename\":" + quote(field(login, "customerName"))
                    + ",\"customername\":" + quote(field(login, "customerName"))
                    + ",\"analystid\":" + quote(field(login, "userId")) + ",\"analystname\":" + quote(field(login, "realName"))
                    + ",\"contenttype\":" + (param(params, "contenttype").matches("\\d+") ? param(params, "contenttype") : "0")
                    + ",\"content\":" + quote(text ? param(params, "content") : "")
                    + (text ? "" : ",\"contenturl\":" + quote(url + param(params, "content")))
                    + (thumbnail.isEmpty() ? "" : ",\"thumbnailurl\":" + quote(url + thumbnail))
                    + ",\"contentsize\":" + quote(param(params, "contentsize")) + ",\"duration\":" + quote(param(params, "duration"))
                    + ",\"contenttime\":" + quote(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                    + ",\"readstatus\":0,\"cancelstatus\":0,\"openid\":0}"});
            json = json.replaceFirst("\"object\":\"[^\"]*\"", "\"object\":\"" + id + "\"");
        } else if (json.contains("\"msglist\":[")) {
            long last = param(params, "lastmsgid").matches("\\d+") ? Long.parseLong(param(params, "lastmsgid")) : 0;
            int start = json.indexOf("\"msglist\":[") + 11, end = json.lastIndexOf(']');
            boolean asker = path.contains("/confmsg/") || listed(user, host, params); // a conference room, or a room of the user's list (allRooms.json): opened under the user's customerId
            String corp = asker ? field(login, "customerId") : responder(user, path, params);
            boolean own = asker || corp.isEmpty() || corp.equals(field(json, "brokercorpid"));
            List<String> messages = new ArrayList<>();
            Matcher m = Pattern.compile("\\{[^{}]*?\"msgid\":(\\d+)[^{}]*}").matcher(json.substring(start, end));
            while (m.find()) if (own && Long.parseLong(m.group(1)) > last) messages.add(m.group());
            for (String[] s : sent) if (s[0].equals(room) && Long.parseLong(s[1]) > last) messages.add(s[2]);
            json = json.substring(0, start) + String.join(",\n", messages) + json.substring(end);
            String asked = room.startsWith("0/") ? param(params, "sessionid") : room.substring(0, room.indexOf('/')); // a private room (roadshowid 0): its session, so that each keeps its own
            json = json.replaceFirst("\"roadshowid\":\"[^\"]*\"", "\"roadshowid\":" + quote(asked));
            if (!corp.isEmpty()) json = json.replaceFirst("\"brokercorpid\":\"[^\"]*\"", "\"brokercorpid\":" + quote(corp));
        }
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The answers drawn from the user's messages (see the top comment): user/refresh_data.json's ifqueue_groups are the
     * unread of ifqueue/index.json by source; publishconf/conf_main_page.json's ifQueues, and find_interaction.json's
     * of its page, are the INTERACTION entries of ifqueue/list.json.
     */
    @SuppressWarnings("unchecked")
    static byte[] queued(String path, List<String> params, Path user, String host, byte[] answer) throws IOException {
        boolean interaction = path.endsWith("/publishconf/find_interaction.json");
        if (!interaction && !path.endsWith("/publishconf/conf_main_page.json") && !path.endsWith("/user/refresh_data.json")) return answer;
        Map<String, Object> reply = (Map<String, Object>) json(new String(answer, StandardCharsets.UTF_8));
        if (path.endsWith("/refresh_data.json")) {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> o : objects(found(user, host, "ifqueue/index.json"), new ArrayList<>())) {
                if (o.get("unread") == null || String.valueOf(o.get("unread")).equals("0")) continue;
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("SOURCE", o.get("source"));
                group.put("UNREAD_COUNT", o.get("unread"));
                group.put("last_id", o.get("lastid"));
                group.put("last_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(String.valueOf(o.get("lasttime"))))));
                groups.add(group);
            }
            reply.put("ifqueue_groups", groups);
        } else {
            int page = interaction && param(params, "page").matches("\\d{1,9}") ? Integer.parseInt(param(params, "page")) : 1;
            Object list = json(new String(read(user, find(user, host, Arrays.asList("ifqueue/list.json@page=" + page, "ifqueue/list.json"), page)), StandardCharsets.UTF_8));
            rows(list, FIELDS.get("source"), "INTERACTION");
            reply.put("ifQueues", lists(list, "queues").get(0));
            if (interaction) reply.put("pr", ((Map<?, ?>) list).get("pr"));
        }
        return text(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** The private rooms (sessionid) that a live started in, with its livetype, until it stops. */
    static final Map<String, String> lives = new HashMap<>();

    /**
     * A private room's live (see the top comment): p2pmsg/readytolive.json starts it, stoptolive.json stops it, and
     * checkonair.json of that room says so.
     */
    static synchronized byte[] onAir(String path, List<String> params, byte[] answer) {
        String room = param(params, "sessionid");
        if (path.endsWith("/p2pmsg/readytolive.json")) lives.put(room, param(params, "livetype"));
        if (path.endsWith("/p2pmsg/stoptolive.json")) lives.remove(room);
        String live = lives.get(room);
        if (!path.endsWith("/p2pmsg/checkonair.json") || live == null) return answer;
        return new String(answer, StandardCharsets.UTF_8).replaceFirst("\"onair\":\\d+", "\"onair\":2")
                .replaceFirst("\"livetype\":\\d+", "\"livetype\":" + (live.matches("\\d+") ? live : "0"))
                .replaceFirst("\"playUrl\":\"[^\"]*\"", "\"playUrl\":" + quote("http://ww1.service.example/live/p2p-" + room + ".flv"))
                .replaceFirst("\"sessionId\":\"[^\"]*\"", "\"sessionId\":" + quote(room)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * An item's comments (see the top comment): comments/doc.json lists them also as the older comment list reads them,
     * under "comments/post.json", with their number in its totalResults; comments/count.json counts them and their replies,
     * and so does a list answer's commentNewsMap (its news) or commentMap (its reports) for each item that it lists.
     */
    @SuppressWarnings("unchecked")
    static byte[] commented(String path, List<String> params, Path user, String host, byte[] answer) throws IOException {
        boolean count = path.endsWith("/comments/count.json");
        String json = answer.length > 0 && answer[0] == '{' ? new String(answer, StandardCharsets.UTF_8) : "";
        if (!count && !path.endsWith("/comments/doc.json") && !json.contains("\"commentNewsMap\"") && !json.contains("\"commentMap\"")) return answer;
        Map<String, Object> reply = (Map<String, Object>) json(json);
        for (String[] map : new String[][]{{"commentNewsMap", "news", "id", "NEWS"}, {"commentMap", "reports", "OBJID", "REPORT"}}) { // a list's counts: its items', by their ids
            if (!(reply.get(map[0]) instanceof Map)) continue;
            Map<String, Object> counts = (Map<String, Object>) reply.get(map[0]);
            counts.clear();
            for (List<Object> l : lists(reply, map[1])) for (Object r : l) {
                String id = String.valueOf(((Map<?, ?>) r).get(map[2]));
                int n = comments(user, host, id, map[3]);
                if (n > 0) counts.put(id, new java.math.BigDecimal(n));
            }
        }
        if (!count && !path.endsWith("/comments/doc.json")) return text(reply).getBytes(StandardCharsets.UTF_8);
        int n = count ? comments(user, host, param(params, "docid"), param(params, "idtype")) : 0;
        if (!count) for (List<Object> l : lists(reply, "comments")) n += l.size();
        if (count) reply.put("count", new java.math.BigDecimal(n));
        if (count || !(reply.get("pagedresult") instanceof Map)) return text(reply).getBytes(StandardCharsets.UTF_8);
        List<Object> older = new ArrayList<>();
        for (List<Object> l : lists(reply, "comments")) for (Object c : l) {
            Map<String, Object> comment = (Map<String, Object>) c, row = new LinkedHashMap<>();
            for (String k : new String[]{"id", "userId", "customerName", "realName"}) row.put(k, comment.get(k));
            row.put("contentText", comment.get("content"));
            row.put("createTime", comment.get("createtime"));
            row.put("commentAnalysts", comment.getOrDefault("commentAnalysts", new ArrayList<>()));
            row.put("threadComments", comment.getOrDefault("follows", new ArrayList<>()));
            older.add(row);
        }
        reply.put("comments/post.json", older);
        ((Map<String, Object>) reply.get("pagedresult")).put("totalResults", new java.math.BigDecimal(n));
        return text(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** The number of the item's comments (of the idtype; none: any) and their replies, as its comments/doc.json reads for the user now. */
    static int comments(Path user, String host, String docid, String idtype) throws IOException {
        Object doc = found(user, host, "comments/doc.json@docid=" + fileName(docid), "comments/doc.json");
        if (!idtype.isEmpty()) rows(doc, FIELDS.get("idtype"), idtype);
        int n = 0;
        for (String name : new String[]{"comments", "follows"}) for (List<Object> l : lists(doc, name)) n += l.size();
        return n;
    }

    /** A report's detail (report/detail.json) lists the attachments that report/search.json names for its docid. */
    @SuppressWarnings("unchecked")
    static byte[] attached(String path, List<String> params, Path user, String host, byte[] answer) throws IOException {
        if (!path.endsWith("/report/detail.json")) return answer;
        Object listed = attachments(user, host).get(param(params, "docid")), detail = json(new String(answer, StandardCharsets.UTF_8));
        if (listed == null || !(detail instanceof Map)) return answer;
        ((Map<String, Object>) detail).put("attachments", listed);
        return text(detail).getBytes(StandardCharsets.UTF_8);
    }

    /** The attachments of each report by its docid: the reportAttachMap of report/search.json, which holds every report of the lists. */
    static Map<String, Object> attachments(Path user, String host) throws IOException {
        Map<String, Object> all = new HashMap<>();
        Object search = found(user, host, "report/search.json"), map = search instanceof Map ? ((Map<?, ?>) search).get("reportAttachMap") : null;
        if (map instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) all.put(String.valueOf(e.getKey()), e.getValue() instanceof String ? json((String) e.getValue()) : e.getValue());
        return all;
    }

    /** Whether the room asked for (roadshowid, sessionid) is a room of the user's list, newsadapter/roadshow/allRooms.json. */
    static boolean listed(Path user, String host, List<String> params) throws IOException {
        for (Map<String, Object> o : objects(found(user, host, "newsadapter/roadshow/allRooms.json"), new ArrayList<>())) {
            if (param(params, "sessionid").equals(String.valueOf(o.get("id"))) && param(params, "roadshowid").equals(String.valueOf(o.get("roadshowid")))) return true;
        }
        return false;
    }

    /** The customerid of the demand's responder whose session the request names (its showdetail.json's replylist), or "". */
    static String responder(Path user, String path, List<String> params) throws IOException {
        Object detail = found(user, "", path.replaceFirst("[^/]*$", "showdetail.json@roadshowid=") + fileName(param(params, "roadshowid")));
        if (detail == null || param(params, "sessionid").isEmpty()) return "";
        for (Map<String, Object> o : objects(detail, new ArrayList<>())) {
            if (param(params, "sessionid").equals(String.valueOf(o.get("sessionid"))) && o.get("customerid") != null) return o.get("customerid").toString();
        }
        return "";
    }

    /**
     * The parameters that pick rows (see the top comment): how a value matches (~ contains, = is, ^ starts with, , is
     * one of a comma list, day: the day of a time in ms, # a count, 0: any) and the row fields it is matched against
     * (none: any value).
     */
    static final Map<String, String[]> FIELDS = new HashMap<>();
    static {
        for (String word : new String[]{"search", "keyword", "query"}) FIELDS.put(word, new String[]{"~"});
        FIELDS.put("stkcode", new String[]{"="});
        FIELDS.put("status", new String[]{"=", "readStatus"});
        FIELDS.put("broker", new String[]{"=", "BROKERID"});
        FIELDS.put("analyst", new String[]{"=", "FAANALYSTID", "FAANALYSTNAME", "ORIGINALAUTHOR"});
        FIELDS.put("analyst_id", FIELDS.get("analyst"));
        FIELDS.put("author", new String[]{"~", "ORIGINALAUTHOR"});
        FIELDS.put("title", new String[]{"~", "TITLE"});
        FIELDS.put("stock", new String[]{"=", "STKCODE", "STKNAME"});
        FIELDS.put("industry", new String[]{"^", "SINITEKINDUSTRYCODE"});
        FIELDS.put("doccolumnIds", new String[]{"=", "DOCCOLUMNID"});
        FIELDS.put("source", new String[]{"=", "source"});
        FIELDS.put("keyid", new String[]{"=", "keyid"});
        FIELDS.put("stocks", new String[]{",", "STKCODE"});
        FIELDS.put("brokername", new String[]{"~", "BROKERNAME"});
        FIELDS.put("yearMonthDay", new String[]{"day", "calendarDate"});
        FIELDS.put("MYSTOCK", new String[]{",", "STKCODE", "stkcode", "scode_list"}); // the codes of the group's stocks
        FIELDS.put("mystock", FIELDS.get("MYSTOCK"));
        FIELDS.put("ifid", new String[]{",", "id"}); // the ids of the message's entries
        FIELDS.put("idtype", new String[]{"=", "docIdType"}); // the comments of an item of that type
        FIELDS.put("type", new String[]{"=", "typeid"}); // the meetings of that type
        FIELDS.put("companynumber", new String[]{"#", "COMPANYNUMBER"}); // the records of that many organisations
        FIELDS.put("mysub", new String[]{"|"}); // true: the rows of the user's subscriptions (subscribed())
    }
    /** The parameters that pick only by a value that their dictionary names. */
    static final Map<String, String> DICTIONARIES = new HashMap<>();
    static {
        DICTIONARIES.put("industry", "report/industries.json");
        DICTIONARIES.put("doccolumnIds", "report/columns.json");
    }

    /**
     * Searches and filters (see the top comment): an answer to a parameter of FIELDS that its file's name does not key
     * keeps, in its outermost lists of rows that carry the parameter's fields, only the rows that match it; on a later
     * page (page above 1) of a file that names no page, none, as page 1 held them all. With a row count (rowlimit or
     * row), an answer from a file that names no page keeps, of those rows, the ones of its page (none: 1).
     */
    static byte[] asked(Path file, String path, List<String> params, Path user, String host, byte[] answer) throws IOException {
        Object json = null;
        if (answer.length == 0 || answer[0] != '{' && answer[0] != '[') return answer;
        for (String p : params) {
            String name = p.replaceFirst("=.*", ""), value = p.substring(name.length()).replaceFirst("^=", "");
            if (name.equals("mysub")) value = value.equals("true") ? subscribed(user, host, path) : "";
            Object dictionary = DICTIONARIES.containsKey(name) ? found(user, host, DICTIONARIES.get(name)) : null;
            if (value.isEmpty() || !FIELDS.containsKey(name) || file.getFileName().toString().matches(".*[@&]" + Pattern.quote(fileName(name)) + "=.*")
                    || dictionary != null && !has(dictionary, "=", value)) continue;
            if (name.equalsIgnoreCase("MYSTOCK")) value = group(user, host, value);
            if (name.equals("ifid")) value = entries(user, host, value);
            if (json == null) json = json(new String(answer, StandardCharsets.UTF_8));
            rows(json, FIELDS.get(name), value);
        }
        boolean later = param(params, "page").matches("\\d{1,9}") && Integer.parseInt(param(params, "page")) > 1;
        boolean namesPage = file.getFileName().toString().matches(".*[@&]page=.*"); // the file names its page
        String count = param(params, "rowlimit").isEmpty() ? param(params, "row") : param(params, "rowlimit");
        if (count.matches("[1-9]\\d{0,3}") && !namesPage) { // a row count: the rows of its page
            if (json == null) json = json(new String(answer, StandardCharsets.UTF_8));
            int page = later ? Integer.parseInt(param(params, "page")) : 1;
            paged(json, (page - 1) * Integer.parseInt(count), Integer.parseInt(count));
        } else if (json != null && later && !namesPage) rows(json, new String[]{""}, ""); // how "" matches no row
        return json == null ? answer : text(json).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The member search (see the top comment): of its groupType's users, each customer's list keeps those whose
     * realName holds the keyword, and the customers that keep any.
     */
    @SuppressWarnings("unchecked")
    static byte[] named(String path, List<String> params, Path user, String host, byte[] answer) throws IOException {
        if (!path.endsWith("/group/selectMembers.json") || !param(params, "allType").equals("2")) return answer;
        Object json = json(new String(answer, StandardCharsets.UTF_8));
        if (param(params, "groupType").equals("0") && json instanceof Map) { // no type: the users of both types
            List<Object> all = new ArrayList<>();
            for (String g : new String[]{"1", "2"}) for (List<Object> l : lists(found(user, host, "newsadapter/group/selectMembers.json@groupType=" + g + "&allType=2&keyword="), "object")) all.addAll(l);
            ((Map<String, Object>) json).put("object", all);
        }
        for (List<Object> customers : lists(json, "object")) {
            for (Object c : customers) for (List<Object> users : lists(c, "list")) users.removeIf(u -> !has(((Map<?, ?>) u).get("realName"), "~", param(params, "keyword")));
            customers.removeIf(c -> lists(c, "list").stream().allMatch(List::isEmpty));
        }
        return text(json).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Keeps in the outermost lists of rows that carry one of the FIELD's keys (none: any list but the user's devices,
     * sessions) the rows with a value of those keys (none: any value) that matches.
     */
    static void rows(Object json, String[] field, String value) {
        List<String> keys = Arrays.asList(field).subList(1, field.length);
        if (json instanceof List && !((List<?>) json).isEmpty() && ((List<?>) json).get(0) instanceof Map) {
            if (keys.isEmpty() || ((List<?>) json).stream().anyMatch(r -> !Collections.disjoint(((Map<?, ?>) r).keySet(), keys))) {
                ((List<?>) json).removeIf(r -> keys.isEmpty() ? !has(r, field[0], value) : keys.stream().noneMatch(k -> has(((Map<?, ?>) r).get(k), field[0], value)));
            }
        } else if (json instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) if (!keys.isEmpty() || !"sessions".equals(e.getKey())) rows(e.getValue(), field, value);
        } else if (json instanceof List) {
            for (Object o : (List<?>) json) rows(o, field, value);
        }
    }

    /** Keeps in the outermost lists of rows (not the user's devices, sessions) the COUNT rows from FROM on. */
    @SuppressWarnings("unchecked")
    static void paged(Object json, int from, int count) {
        if (json instanceof List && !((List<?>) json).isEmpty() && ((List<?>) json).get(0) instanceof Map) {
            List<Object> rows = (List<Object>) json;
            List<Object> page = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size())));
            rows.clear();
            rows.addAll(page);
        } else if (json instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) if (!"sessions".equals(e.getKey())) paged(e.getValue(), from, count);
        } else if (json instanceof List) {
            for (Object o : (List<?>) json) paged(o, from, count);
        }
    }

    /** Whether a value in the JSON matches the asked one, as HOW says (see FIELDS). */
    static boolean has(Object json, String how, String asked) {
        if (json instanceof Map || json instanceof List) {
            for (Object o : json instanceof Map ? ((Map<?, ?>) json).values() : (List<?>) json) if (has(o, how, asked)) return true;
            return false;
        }
        String v = String.valueOf(json);
        switch (json == null ? "" : how) {
            case "~": return v.contains(asked);
            case "=": return v.equalsIgnoreCase(asked);
            case "^": return v.startsWith(asked);
            case ",": return !v.isEmpty() && Arrays.asList(asked.split(",")).contains(v);
            case "#": return asked.equals("0") || v.equals(asked);
            case "|": return Arrays.stream(asked.split("\n")).anyMatch(a -> a.length() > 1 && has(json, a.substring(0, 1), a.substring(1)));
            case "day": return v.matches("\\d{1,18}") && new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(v))).equals(asked);
            default: return false;
        }
    }

    /** The codes of the stocks in the user's group ID (ALL: in every group), as the user's stock/get.json lists them. */
    static String group(Path user, String host, String id) throws IOException {
        Set<String> codes = new LinkedHashSet<>();
        for (Object a : answers(user, host, "stock/get.json", false)) {
            for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                if (o.get("listId") != null && (id.equalsIgnoreCase("ALL") || id.equals(String.valueOf(o.get("listId"))))) codes.add(String.valueOf(o.get("stkcode")));
            }
        }
        return String.join(",", codes);
    }

    /**
     * The user's subscriptions in the list_subs.json of the path's folder, as one value of "|" (a line each, how and
     * value): a STOCK's code (its stkcode, else its keyword; MYSTOCK or ALL: the stocks of every 自选 group), a KEYWORD's
     * word (contained); "" (no filter) for a folder without one.
     */
    static String subscribed(Path user, String host, String path) throws IOException {
        Object subs = found(user, host, path.replaceFirst("^/+", "").replaceFirst("[^/]*$", "list_subs.json"));
        StringBuilder lines = new StringBuilder(subs == null ? "" : "\n");
        for (List<Object> l : lists(subs, "subs")) for (Object o : l) {
            Map<?, ?> sub = (Map<?, ?>) o;
            boolean stock = "STOCK".equals(sub.get("keytype"));
            String word = String.valueOf(sub.get(stock && sub.get("stkcode") != null ? "stkcode" : "keyword"));
            lines.append(stock ? "," + (word.matches("MYSTOCK|ALL") ? group(user, host, "ALL") : word) : "~" + word).append('\n');
        }
        return lines.toString();
    }

    /** The ids of the entries that the user's message ID names (the objects in its row of ifqueue/list.json). */
    static String entries(Path user, String host, String id) throws IOException {
        Set<String> ids = new LinkedHashSet<>();
        for (Object a : answers(user, host, "ifqueue/list.json", false)) {
            for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                if (!id.equals(String.valueOf(o.get("id"))) || o.get("readStatus") == null) continue;
                for (Map<String, Object> e : objects(o, new ArrayList<>())) if (e != o && e.get("id") != null) ids.add(String.valueOf(e.get("id")));
            }
        }
        return String.join(",", ids);
    }

    /** Each demo user's password that a reset or change set, with the one that its files name; and the mobile of the last reset asked. */
    static final Map<String, String[]> passwords = new HashMap<>();
    static String mobile = "";

    /**
     * A loginCheck.json query of a user whose password a reset or change set, or a changePassword.json query in that
     * user's session: as with the password that its files name when it sends the set one, else as with none (refused).
     */
    static synchronized String password(String path, String query, Map<String, String> headers) throws IOException {
        boolean change = path.endsWith("/changePassword.json");
        Path session = change ? user(headers, Collections.emptyList()) : null;
        Matcher m = Pattern.compile(change ? "(^|&)()currentPass=([^&]*)" : "(^|&)username=([^&]*)&password=([^&]*)").matcher(query);
        String name = change ? (session == null ? "" : session.getFileName().toString()) : m.find() ? decode(m.group(2)) : "";
        if (!change && !path.endsWith("/loginCheck.json") || change && !m.find() || !passwords.containsKey(name)) return query;
        String[] set = passwords.get(name);
        return query.substring(0, m.start(3)) + (decode(m.group(3)).equals(set[0]) ? URLEncoder.encode(set[1], "UTF-8") : "") + query.substring(m.end(3));
    }

    /**
     * 忘记密码 and 修改密码 (see the top comment): an accepted forgetPasswordMobilePost.json notes its mobile; an accepted
     * resetPasswordPost.json then sets the password of the user whose login answer has that mobile, an accepted
     * changePassword.json that of the user of its session.
     */
    static synchronized byte[] reset(String path, List<String> params, Path user, byte[] answer) throws IOException {
        boolean accepted = new String(answer, StandardCharsets.UTF_8).matches("(?s)\\{\\s*\"ret\"\\s*:\\s*1\\b.*");
        if (path.endsWith("/forgetPasswordMobilePost.json")) mobile = accepted ? param(params, "mobile") : "";
        Path u = !accepted ? null : path.endsWith("/changePassword.json") ? user
                : path.endsWith("/resetPasswordPost.json") && !mobile.isEmpty() ? userWith("mobile", mobile) : null;
        if (u == null) return answer;
        String prefix = "loginCheck.json@username=" + u.getFileName() + "&password=";
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data.resolve(path.replaceFirst("^/+", "").replaceFirst("[^/]*$", "")), prefix + "*")) {
            for (Path f : files) passwords.put(u.getFileName().toString(), new String[]{param(params, "password"), f.getFileName().toString().substring(prefix.length()).replaceFirst("&.*", "")});
        }
        return answer;
    }

    /** What each user saved: the user's folder with the folder of the path and the id, and the value. */
    static final Map<String, String> joined = new HashMap<>();

    /**
     * Joins and the search language (see the top comment): a join (1), leave (0) or save of the
     * language is noted for the user, and that user's later answer of the same thing says it.
     */
    static synchronized byte[] joins(String path, List<String> params, byte[] answer, Path user) {
        String key = user + path.replaceFirst("[^/]*$", "") + param(params, "roadshowid") + param(params, "confId") + param(params, "id");
        if (path.matches(".*/(roadshow|sellerrs)/(cancel)?join\\.json|.*/publishconf/(join|unJoin)_conf\\.json")) {
            joined.put(key, path.matches(".*/(join|join_conf)\\.json") ? "1" : "0");
        } else if (path.endsWith("/saveSearchLangPref.json")) {
            joined.put(key, param(params, "lang"));
        }
        String field = path.matches(".*/(roadshow|sellerrs)/showdetail\\.json") ? "hasreplyed"
                : path.endsWith("/publishconf/conf_data.json") ? "joined" : path.endsWith("/getSearchLangPref.json") ? "searchlang" : null;
        if (field == null || !joined.containsKey(key)) return answer;
        return new String(answer, StandardCharsets.UTF_8).replaceFirst("\"" + field + "\":\\s*\\d+", "\"" + field + "\":" + joined.get(key))
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The answers that a user's writes changed (see the top comment): the user's folder, "|" and the file under DATA, as JSON. */
    static final Map<String, Object> kept = new java.util.concurrent.ConcurrentHashMap<>();
    /** Each user's mark of a summary or viewpoint, 赞 1 or 踩 -1 (0: none): the user's folder, "|" and the docid. */
    static final Map<String, Integer> marks = new HashMap<>();
    /** The subscriptions that the user made, or whose terms the user changed, in the app: the user's folder, "|" and the searchId. */
    static final Set<String> searches = Collections.synchronizedSet(new HashSet<>());

    /**
     * The 赞 or 踩 (praise.json or crit.json) of a document that has counts of its own (count.json@docid=ID, the
     * summaries) or of a summary or viewpoint kept (published or edited in the app: its read_news.json, counted from
     * count.json) toggles the user's mark and is answered as that count.json: the path to answer from.
     */
    static synchronized String marked(String host, String path, List<String> params, Path user) {
        if (!path.matches(".*/praise/(praise|crit)\\.json") || find(user, host, Collections.singletonList(
                path.replaceFirst("[^/]*$", "count.json@docid=") + fileName(param(params, "docid")))) == null
                && !kept.containsKey(user + "|newsadapter/cjnews/read_news.json@id=" + fileName(param(params, "docid")))) return path;
        if (user != null) marks.merge(user + "|" + param(params, "docid"), path.endsWith("/praise.json") ? 1 : -1, (was, mark) -> was.equals(mark) ? 0 : mark);
        return path.replaceFirst("[^/]*$", "count.json");
    }

    /** The file's content, or the user's answer kept in its place. */
    static synchronized byte[] read(Path user, Path file) throws IOException {
        Object json = user == null ? null : kept.get(user + "|" + (file.startsWith(user) ? user : data).relativize(file).toString().replace('\\', '/'));
        return json != null ? text(json).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file);
    }

    /**
     * The user's writes kept (see the top comment): each changes the user's answers that read it back, and its own
     * answer where that names what was written; a summary's counts and marks carry every reader's mark.
     */
    @SuppressWarnings("unchecked")
    static synchronized byte[] kept(String host, String path, List<String> params, byte[] body, byte[] answer, Path user) throws IOException {
        if (user == null || !path.matches(".*/(notes/(save|update|delete)|list/(addList|modifyList|removeList)|report/(removeReadLogsByDoc|cleanReadLogs|deleteSearch|detail)"
                + "|user/(saveContact|togglePush)|list/(add|remove)|group/(save_groupAndMembers|deleteMember)|save_sub|delete_sub|praise/(praise|crit|count|details)|stock/(add|delete|create_list|update_list_name|delete_list)"
                + "|publishportfolio/(createPortfolioSave|adjustPortfolioSave|deleteportfolio)|create_title_search|update_title_search|(sector|analyst)/create_search|(sector|analyst|morning)/update_search|open/updateOpenInfo"
                + "|sellerrs/(turnstatus|launchroadshow|readytolive|stoptolive)|roadshow/(closeroadshow|launchRoadshow|deleteroadshow)|publish/(upload|update)_news|ifqueue/batch_read|publishconf/(join|unJoin|edit|unValid|delete)_conf"
                + "|publish/(approve_news|upload_news_form|import_news)|read/(apply_read_news|cancel_news)|doc/(deleteDocument|upload_ppt)|comments/(post|delete|delete_reply)"
                + "|subscribe/(save_allsub_mystock|saveordelete_open_sub))\\.json")) return answer;
        Object reply = json(new String(answer, StandardCharsets.UTF_8));
        String dir = path.replaceFirst("^/+", "").replaceFirst("[^/]*$", ""), now = String.valueOf(System.currentTimeMillis());
        String login = new String(Files.readAllBytes(user.resolve("user/login.json")), StandardCharsets.UTF_8);
        Map<String, Object> row = new LinkedHashMap<>();
        if (path.matches(".*/stock/\\w+\\.json")) {
            List<Object> stocks = answers(user, host, dir + "get.json"), lists = answers(user, host, dir + "get_lists.json");
            String list = param(params, "list_id");
            if (path.endsWith("/add.json")) {
                for (Object a : lists) for (Map<String, Object> o : objects(a, new ArrayList<>())) if (list.isEmpty() && Boolean.TRUE.equals(o.get("default_list"))) list = String.valueOf(o.get("id"));
                for (String code : param(params, "stkcode").split(",")) {
                    Map<String, Object> kv = stock(user, host, code);
                    Map<String, Object> stock = new LinkedHashMap<>(), key = new LinkedHashMap<>();
                    key.put("key", code);
                    key.put("name", kv.getOrDefault("name", ""));
                    key.put("stkKey", String.valueOf(kv.getOrDefault("market", "")).toLowerCase(Locale.ROOT) + code);
                    key.put("stkcode", code);
                    key.put("market", kv.getOrDefault("market", ""));
                    stock.put("listId", new java.math.BigDecimal(list.matches("\\d+") ? list : "0"));
                    stock.put("stkcode", code);
                    stock.put("stkname", kv.getOrDefault("name", ""));
                    stock.put("userId", new java.math.BigDecimal(field(login, "userId")));
                    stock.put("createTime", new java.math.BigDecimal(now));
                    stock.put("stockKv", key);
                    final String in = list;
                    for (Object a : stocks) ((List<Object>) a).removeIf(r -> code.equals(((Map<?, ?>) r).get("stkcode")) && in.equals(String.valueOf(((Map<?, ?>) r).get("listId"))));
                    add(stocks, "", "id", stock);
                }
            } else if (path.endsWith("/delete.json") || path.endsWith("/delete_list.json")) {
                final String in = list;
                for (Object a : stocks) ((List<Object>) a).removeIf(r -> (in.isEmpty() || in.equals(String.valueOf(((Map<?, ?>) r).get("listId"))))
                        && (path.endsWith("/delete_list.json") || param(params, "stkcode").equals(((Map<?, ?>) r).get("stkcode"))));
                if (path.endsWith("/delete_list.json")) remove(lists, "", "id", Collections.singleton(list));
            } else {
                row.put("name", param(params, "name"));
                row.put("nameD", param(params, "name"));
                if (!path.endsWith("/update_list_name.json")) { // a new group: the fields of the data's groups
                    row.put("default_list", false);
                    row.put("userId", new java.math.BigDecimal(field(login, "userId")));
                    row.put("tdate", new java.math.BigDecimal(new SimpleDateFormat("yyyyMMdd").format(new Date())));
                    row.put("createTime", new java.math.BigDecimal(now));
                    row.put("updateTime", new java.math.BigDecimal(now));
                }
                if (path.endsWith("/update_list_name.json")) set(lists, "id", list, row);
                else row.put("id", new java.math.BigDecimal(add(lists, "", "id", row))); // a number, as the data's ids
                ((Map<String, Object>) reply).putAll(row);
            }
            for (Object a : lists) {
                for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                    int n = 0;
                    for (Object b : stocks) for (Object r : (List<Object>) b) n += String.valueOf(o.get("id")).equals(String.valueOf(((Map<?, ?>) r).get("listId"))) ? 1 : 0;
                    o.put("stkcount", new java.math.BigDecimal(n));
                }
            }
        } else if (path.endsWith("/createPortfolioSave.json")) {
            if ("0".equals(String.valueOf(((Map<?, ?>) reply).get("ret")))) return answer; // refused (a name in use)
            List<Object> portfolios = answers(user, host, dir + "findPortfolio.json");
            row.put("name", param(params, "name"));
            row.put("remark", param(params, "description"));
            row.put("openLevel", new java.math.BigDecimal(param(params, "openLevel").matches("\\d+") ? param(params, "openLevel") : "1"));
            if (param(params, "portfolioid").isEmpty()) {
                row.put("realName", field(login, "realName"));
                row.put("userid", new java.math.BigDecimal(field(login, "userId")));
                row.put("openId", param(params, "openId"));
                row.put("startdate", param(params, "startStr").replace("-", ""));
                row.put("createTime", new java.math.BigDecimal(now));
                row.put("updatetime", new java.math.BigDecimal(now));
                row.put("initialMoney", new java.math.BigDecimal(1000000));
                for (String k : new String[]{"lastNv", "prvNv"}) row.put(k, java.math.BigDecimal.ONE);
                for (String k : new String[]{"dayProfit", "readCount", "lastLiqTime"}) row.put(k, java.math.BigDecimal.ZERO);
                row.put("lastDetailCount", new java.math.BigDecimal(param(params, "stkcodes").split(",").length));
                row.put("type", "A");
                long id = Math.max(portfolioId, Long.parseLong(next(portfolios, "alPortfolios", "id")) - 1) + 1;
                try (java.util.stream.Stream<Path> files = Files.walk(data)) { // an id that no file names, nor an earlier create gave
                    Set<String> named = new HashSet<>();
                    files.forEach(f -> { Matcher m = Pattern.compile("[@&]portfolioid=(\\d+)").matcher(f.getFileName().toString()); if (m.find()) named.add(m.group(1)); });
                    while (named.contains(String.valueOf(id))) id++;
                }
                portfolioId = id;
                add(portfolios, "alPortfolios", "id", row);
                row.put("id", new java.math.BigDecimal(id));
                Map<String, Object> snip = new LinkedHashMap<>();
                snip.put("ret", java.math.BigDecimal.ONE);
                snip.put("portfolio", row);
                kept.put(user + "|newsadapter/portfolio/balance_snip.json@portfolioid=" + id, snip);
                adjusted(user, host, String.valueOf(id), param(params, "startStr"), params, row);
            } else {
                set(portfolios, "id", param(params, "portfolioid"), row);
            }
        } else if (path.endsWith("/adjustPortfolioSave.json")) {
            adjusted(user, host, param(params, "portfolioid"), param(params, "adjustdateStr"), params, null);
        } else if (path.endsWith("/deleteportfolio.json")) {
            remove(answers(user, host, dir + "findPortfolio.json"), "alPortfolios", "id", Collections.singleton(param(params, "portfolioid")));
        } else if (path.matches(".*/(create_title_search|(sector|analyst)/create_search)\\.json")) {
            List<Object> subscribes = answers(user, host, "user/mySubscribes.json");
            row.put("userId", new java.math.BigDecimal(field(login, "userId")));
            row.put("searchName", param(params, "name"));
            row.put("keytype", path.contains("/sector/") ? "SECTOR" : path.contains("/analyst/") ? "ANALYSTS" : "KEYWORD");
            row.put("searchType", java.math.BigDecimal.ZERO);
            row.put("pushed", Boolean.valueOf(param(params, "push")));
            row.put("newCount", java.math.BigDecimal.ZERO);
            row.put("lastReportTime", new java.math.BigDecimal(now));
            row.put("id", next(subscribes, "subscribes", "id"));
            String id = add(subscribes, "subscribes", "searchId", row);
            Map<String, Object> save = new LinkedHashMap<>(), detail = new LinkedHashMap<>(); // its editor's answer, shaped as the files' (searchSave.json@searchId=ID)
            detail.put("keytype", row.get("keytype"));
            detail.put("searchId", new java.math.BigDecimal(id));
            terms(user, host, params, detail);
            searches.add(user + "|" + id);
            save.put("id", detail.get("searchId"));
            save.put("name", row.get("searchName"));
            save.put("keytype", row.get("keytype"));
            save.put("userId", row.get("userId"));
            save.put("detail", detail);
            save.put("subscribe", row);
            kept.put(user + "|user/searchSave.json@searchId=" + id, save);
        } else if (path.matches(".*/(update_title_search|update_search)\\.json")) {
            row.put("searchName", param(params, "name"));
            set(answers(user, host, "user/mySubscribes.json"), "searchId", param(params, "searchId"), row);
            for (Object a : answers(user, host, "user/searchSave.json@searchId=" + fileName(param(params, "searchId")))) { // the editor's
                Map<String, Object> save = (Map<String, Object>) a;
                save.put("name", param(params, "name"));
                if (save.get("subscribe") instanceof Map) ((Map<String, Object>) save.get("subscribe")).putAll(row);
                if (save.get("detail") instanceof Map && terms(user, host, params, (Map<String, Object>) save.get("detail"))) searches.add(user + "|" + param(params, "searchId"));
                if (!path.contains("/morning/") || !(save.get("detail") instanceof Map)) continue;
                List<List<Object>> shown = lists(save, "brokers");
                shown.addAll(lists(json(new String(brokers("/report/brokers_ab.json", user, host, read(user, find(user, host, Collections.singletonList("report/brokers_ab.json")))), StandardCharsets.UTF_8)), "brokers")); // the brokers to pick from, as the picker lists them
                Map<String, Object> names = new HashMap<>();
                for (List<Object> l : shown) for (Object b : l) names.put(String.valueOf(((Map<?, ?>) b).get("id")), ((Map<?, ?>) b).get("name"));
                List<Object> brokers = new ArrayList<>();
                for (String id : param(params, "broker").split(",")) {
                    if (!names.containsKey(id)) continue;
                    Map<String, Object> broker = new LinkedHashMap<>();
                    broker.put("id", new java.math.BigDecimal(id));
                    broker.put("name", names.get(id));
                    broker.put("logoExist2", false);
                    brokers.add(broker);
                }
                ((Map<String, Object>) save.get("detail")).put("brokers", brokers);
            }
        } else if (path.endsWith("/user/togglePush.json")) {
            row.put("pushed", param(params, "push").matches("true|on")); // RemindActivity sends on or off
            List<Object> subscribes = answers(user, host, dir + "mySubscribes.json");
            for (Object a : answers(user, host, dir + "searchSave.json")) subscribes.add(((Map<?, ?>) a).get("subscribe"));
            set(subscribes, "id", param(params, "subscribeid"), row);
        } else if (path.endsWith("/subscribe/save_allsub_mystock.json")) { // a 自选 group's subscription settings, in its check_allsub_mystock.json
            String key = dir + "check_allsub_mystock.json@myStock=" + fileName(param(params, "myStock"));
            Map<String, Object> settings = (Map<String, Object>) found(user, host, key, dir + "check_allsub_mystock.json");
            for (String k : new String[]{"myStock", "keySource", "rate"}) settings.put(k, param(params, k).matches("-?\\d+") ? new java.math.BigDecimal(param(params, k)) : param(params, k));
            kept.put(user + "|" + key, settings);
        } else if (path.endsWith("/subscribe/saveordelete_open_sub.json")) { // a research number subscribed (ifSub true) or not: its itSub in list/mysubscribesopen.json, and check_open_sub.json (ret 1: subscribed)
            boolean sub = param(params, "ifSub").matches("true|1");
            row.put("itSub", new java.math.BigDecimal(sub ? 1 : 0));
            set(answers(user, host, "list/mysubscribesopen.json"), "id", param(params, "openId"), row);
            kept.put(user + "|" + dir + "check_open_sub.json@openId=" + fileName(param(params, "openId")), Collections.singletonMap("ret", new java.math.BigDecimal(sub ? 1 : 0)));
        } else if (path.endsWith("/report/deleteSearch.json")) {
            remove(answers(user, host, "user/mySubscribes.json"), "subscribes", "searchId", Collections.singleton(param(params, "id")));
        } else if (path.endsWith("/open/updateOpenInfo.json")) {
            for (String p : params) if (!p.startsWith("id=")) row.put(p.replaceFirst("=.*", ""), p.substring(p.indexOf('=') + 1));
            List<Object> opens = answers(user, host, dir + "find_manageOpen.json");
            opens.addAll(answers(user, host, dir + "find_openUser.json"));
            set(opens, "id", param(params, "id"), row);
        } else if (path.matches(".*/(sellerrs|roadshow)/\\w+\\.json")) { // a plan's or demand's rows, for every user who reads it
            String id = param(params, "roadshowid"), status = param(params, "status");
            List<Object> rows = everyone(host, "newsadapter/publishconf/conf_main_page.json", "newsadapter/sellerrs/showdetail.json",
                    "newsadapter/roadshow/showdetail.json", "newsadapter/roadshow/buyer/roadshowlist.json", "newsadapter/roadshow/seller/roadshowlist.json");
            if (path.endsWith("/deleteroadshow.json")) {
                for (String name : new String[]{"sellerrs", "roadshows", "roadshowlist"}) remove(rows, name, "roadshowid", Collections.singleton(id));
            } else if (path.endsWith("/turnstatus.json")) {
                row.put("status", status);
                row.put("closestatus", status.equals("0") ? "1" : "0");
                if (status.equals("0")) row.put("onair", "0");
            } else if (path.matches(".*/sellerrs/(readytolive|stoptolive)\\.json")) { // its live, as its starter runs it: on air (2) until he stops it (0)
                row.put("onair", path.endsWith("/readytolive.json") ? "2" : "0");
            } else if (path.endsWith("/closeroadshow.json")) {
                row.put("closestatus", param(params, "close"));
            } else if (!id.isEmpty()) {
                for (String k : new String[]{"title", "description", "concept"}) row.put(k, param(params, k));
                if (!status.isEmpty()) row.put("status", status);
                for (String k : new String[]{"startTime", "endTime"}) {
                    try {
                        if (!param(params, k).isEmpty()) row.put(k, String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(param(params, k)).getTime()));
                    } catch (java.text.ParseException e) {
                        // not a time
                    }
                }
                List<Object> forms = new ArrayList<>(), answers = everyone(host, "newsadapter/roadshow/updateRoadshow.json");
                for (Object a : answers) forms.add(((Map<?, ?>) a).get("roadshow"));
                set(forms, "id", id, row);
                receivers(user, host, params, id, answers, forms, rows, path.contains("/sellerrs/"));
            }
            set(rows, "roadshowid", id, row);
            if (row.containsKey("onair")) for (Map<String, Object> live : shortDetails(host, id)) { // its live follows the rows' onair, with the livetype that readytolive.json sends
                live.put("onair", new java.math.BigDecimal(String.valueOf(row.get("onair"))));
                if (path.endsWith("/readytolive.json") && param(params, "livetype").matches("\\d+")) live.put("livetype", new java.math.BigDecimal(param(params, "livetype")));
            }
        } else if (path.matches(".*/publish/upload_news\\.json") && param(params, "cjtype").equals("4")
                && objects(found(user, host, "cjnews/list.json@cjtype=4"), new ArrayList<>()).stream().anyMatch(o -> param(params, "id").equals(String.valueOf(o.get("id"))))) { // a summary's edit, for every user who reads it: its list rows and its read_news.json
            for (String k : new String[]{"title", "author"}) row.put(k, param(params, k));
            summaryText(params, row);
            if (param(params, "openLevel").matches("\\d+")) row.put("openLevel", new java.math.BigDecimal(param(params, "openLevel")));
            set(everyone(host, "cjnews/list.json", "newsadapter/publish/find_news.json"), "id", param(params, "id"), row);
            row.put("body_html", param(params, "body_html"));
            row.put("newsInvites", invites(params, param(params, "id")));
            set(everyone(host, "newsadapter/cjnews/read_news.json@id=" + fileName(param(params, "id"))), "id", param(params, "id"), row);
        } else if (path.matches(".*/publish/(upload|update)_news\\.json")) {
            for (String k : new String[]{"title", "author"}) row.put(k, param(params, k));
            for (String k : new String[]{"cjtype", "doccolumn", "confId", "openLevel", "openId"}) if (param(params, k).matches("\\d+")) row.put(k, new java.math.BigDecimal(param(params, k)));
            for (Map<String, Object> o : objects(found(user, host, "newsadapter/open/user_open.json"), new ArrayList<>())) if (param(params, "openId").equals(String.valueOf(o.get("id")))) row.put("openName", o.get("name")); // its research number, as the user's lists it
            if (path.endsWith("/update_news.json")) row.put("attach_type", "text/html"); // an article imported from its link
            else if (param(params, "body_type").matches("\\w+")) row.put("attach_type", "text/" + param(params, "body_type")); // a summary's body (html)
            List<Object> news = answers(user, host, dir + "find_news.json");
            boolean known = false;
            for (Object a : news) for (Map<String, Object> o : objects(a, new ArrayList<>())) known |= param(params, "id").equals(String.valueOf(o.get("id")));
            if (known) {
                set(news, "id", param(params, "id"), row);
            } else {
                for (String k : new String[]{"createTime", "cjdate", "dtime"}) row.put(k, new java.math.BigDecimal(now));
                row.put("readCount", java.math.BigDecimal.ZERO);
                row.put("highlight", false);
                row.put("source", field(login, "customerName"));
                row.put("userId", new java.math.BigDecimal(field(login, "userId")));
                row.put("realName", field(login, "realName"));
                add(news, "news", "id", row);
                if (param(params, "id").matches("\\d+")) row.put("id", param(params, "id")); // the id that upload_news_form.json gave
                else row.put("id", new java.math.BigDecimal(viewpointId = Math.max(viewpointId + 1, Long.parseLong(next(everyone(host, dir + "find_news.json", "cjnews/list.json"), "news", "id"))))); // none (a summary): one that no list holds
                summary(host, params, row);
            }
        } else if (path.matches(".*/publishconf/(join|unJoin)_conf\\.json")) {
            List<Object> pages = answers(user, host, dir + "find_join_conf.json"), joined = new ArrayList<>(pages.subList(0, 1));
            if (!"20".equals(field(login, "userType"))) joined.addAll(answers(user, host, dir + "conf_main_page.json")); // a buyer's joined ones
            String id = param(params, "confId");
            remove(pages, "confs", "id", Collections.singleton(id));
            remove(joined, "confs", "id", Collections.singleton(id));
            Object detail = found(user, host, dir + "conf_data.json@id=" + fileName(id));
            Object conf = detail instanceof Map ? ((Map<?, ?>) detail).get("conf") : null;
            if (path.endsWith("/join_conf.json") && conf instanceof Map) {
                ((Map<String, Object>) conf).put("joined", java.math.BigDecimal.ONE);
                for (Object a : joined) listed(a, conf);
            }
        } else if (path.matches(".*/publishconf/(edit|unValid|delete)_conf\\.json")) { // a meeting's publish, edit, cancel or delete, for every user who reads it
            String id = param(params, "id");
            List<Object> lists = everyone(host, dir + "find_conf.json", dir + "find_join_conf.json", dir + "find_self_conf.json", dir + "conf_main_page.json"),
                    all = new ArrayList<>(lists);
            all.addAll(everyone(host, dir + "conf_data.json", dir + "upload_conf_form.json"));
            if (path.endsWith("/delete_conf.json")) {
                remove(lists, "confs", "id", Collections.singleton(id));
            } else if (path.endsWith("/unValid_conf.json")) {
                row.put("valid", java.math.BigDecimal.ZERO);
            } else {
                for (String k : new String[]{"sponsor", "subject", "topic", "city", "location", "stkcode", "stkname", "guests", "techsuport"}) row.put(k, param(params, k));
                for (String k : new String[]{"typeid", "openLevel", "openId"}) if (param(params, k).matches("\\d+")) row.put(k, new java.math.BigDecimal(param(params, k)));
                for (Map<String, Object> o : objects(all, new ArrayList<>())) if (param(params, "typeid").equals(String.valueOf(o.get("typeid"))) && o.get("typename") != null) row.put("typename", o.get("typename"));
                row.put("tele_conf", Boolean.valueOf(param(params, "tele_conf")));
                row.put("signupno", param(params, "signupnos"));
                row.put("beginStr", param(params, "begin_str"));
                try {
                    SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    row.put("begin", new java.math.BigDecimal(minutes.parse(param(params, "begin_str")).getTime()));
                    boolean end = !param(params, "end_str").isEmpty(); // none: 0, and it is over once begun
                    row.put("end", end ? new java.math.BigDecimal(minutes.parse(param(params, "end_str")).getTime()) : java.math.BigDecimal.ZERO);
                    row.put("end_db", end ? row.get("end") : row.get("begin"));
                } catch (java.text.ParseException e) {
                    // not a time
                }
                if (id.isEmpty()) { // a new one: an id that no list or detail holds, listed in every user's 会议日历 and the publisher's own
                    id = next(lists, "confs", "id");
                    while (find(user, host, Collections.singletonList(dir + "conf_data.json@id=" + id)) != null) id = String.valueOf(Long.parseLong(id) + 1);
                    for (String k : new String[]{"id", "confId"}) row.put(k, new java.math.BigDecimal(id));
                    row.put("inputername", field(login, "realName"));
                    row.put("inputerid", new java.math.BigDecimal(field(login, "userId")));
                    row.put("valid", java.math.BigDecimal.ONE);
                    for (String k : new String[]{"joined", "joinCount", "readCount", "docId"}) row.put(k, java.math.BigDecimal.ZERO);
                    row.put("createTime", new java.math.BigDecimal(now));
                    for (String k : new String[]{"confContacts", "confJoins", "confAttachment", "confInvites"}) row.put(k, new ArrayList<>());
                    Map<String, Object> detail = new LinkedHashMap<>(), status = new LinkedHashMap<>();
                    status.put("ret", java.math.BigDecimal.ONE);
                    status.put("message", "");
                    detail.put("ret", java.math.BigDecimal.ONE);
                    detail.put("conf", row);
                    detail.put("replylist", new ArrayList<>());
                    detail.put("status", status);
                    answers(user, host, dir + "find_self_conf.json");
                    if ("20".equals(field(login, "userType"))) answers(user, host, dir + "conf_main_page.json"); // a seller's page lists his own
                    for (String key : new ArrayList<>(kept.keySet())) {
                        String u = key.substring(0, key.indexOf('|'));
                        if (key.endsWith("|" + dir + "find_conf.json") || key.equals(user + "|" + dir + "find_self_conf.json")
                                || key.equals(user + "|" + dir + "conf_main_page.json") && "20".equals(field(login, "userType"))) listed(kept.get(key), new LinkedHashMap<>(row));
                        if (key.endsWith("|" + dir + "find_conf.json")) kept.put(u + "|" + dir + "conf_data.json@id=" + id, json(text(detail)));
                    }
                    Map<String, Object> form = (Map<String, Object>) found(user, host, dir + "upload_conf_form.json"); // the edit form
                    form.put("conf", row);
                    kept.put(user + "|" + dir + "upload_conf_form.json@id=" + id, json(text(form)));
                }
            }
            set(all, "id", id, row);
            everyone(host, "newsadapter/conf/find_conf_date.json");
            for (String key : kept.keySet()) { // the days of the calendar's marks follow its meetings
                if (!key.endsWith("|newsadapter/conf/find_conf_date.json")) continue;
                List<Object> days = (List<Object>) kept.get(key);
                days.clear();
                for (Map<String, Object> o : objects(kept.get(key.replaceFirst("\\|.*", "|") + dir + "find_conf.json"), new ArrayList<>())) {
                    String day = o.get("begin") == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(String.valueOf(o.get("begin")))));
                    if (!day.isEmpty() && !has(days, "=", day)) days.add(Collections.singletonMap("CONFDATE", day));
                }
            }
        } else if (path.matches(".*/(publish/approve_news|read/(apply_read_news|cancel_news))\\.json")) { // a summary's read request, for every user who reads it
            String news = param(params, "newsId"), applicant = path.endsWith("/approve_news.json") ? param(params, "userId") : field(login, "userId");
            List<Object> applies = everyone(host, "newsadapter/publish/find_apply_news.json", "newsadapter/publish/mine_apply_news.json");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : objects(applies, new ArrayList<>())) if (news.equals(String.valueOf(o.get("newsId"))) && applicant.equals(String.valueOf(o.get("userId")))) rows.add(o);
            if (path.endsWith("/approve_news.json")) {
                row.put("status", new java.math.BigDecimal(param(params, "status").matches("\\d+") ? param(params, "status") : "0"));
                row.put("approveMessage", param(params, "approveMessage"));
                row.put("approveTime", new java.math.BigDecimal(now));
                for (Map<String, Object> o : rows) o.putAll(row);
            } else if (path.endsWith("/cancel_news.json")) {
                for (Map<String, Object> o : rows) o.put("status", new java.math.BigDecimal(3)); // 已取消
            } else {
                for (List<Object> l : lists(applies, "newsApplies")) l.removeAll(rows);
                row.put("newsId", new java.math.BigDecimal(news.matches("\\d+") ? news : "0"));
                for (Map<String, Object> o : objects(found(user, host, "cjnews/list.json@cjtype=4"), new ArrayList<>())) if (news.equals(String.valueOf(o.get("id")))) row.put("title", o.get("title"));
                row.put("realName", field(login, "realName"));
                row.put("userId", new java.math.BigDecimal(applicant));
                row.put("applyMessage", param(params, "applyMessage"));
                for (String k : new String[]{"status", "approveTime"}) row.put(k, java.math.BigDecimal.ZERO);
                row.put("approveMessage", "");
                row.put("createTime", new java.math.BigDecimal(now));
                row.put("cjType", new java.math.BigDecimal(4));
                for (String key : kept.keySet()) { // the approvers' lists and the applicant's own
                    if (key.endsWith("|newsadapter/publish/find_apply_news.json") || key.equals(user + "|newsadapter/publish/mine_apply_news.json")) {
                        for (List<Object> l : lists(kept.get(key), "newsApplies")) l.add(0, new LinkedHashMap<>(row));
                    }
                }
            }
        } else if (path.matches(".*/doc/(deleteDocument|upload_ppt)\\.json")) { // a plan's document, for every user who reads it: removed, or the file uploaded (not yet published)
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(body, StandardCharsets.UTF_8));
            boolean upload = path.endsWith("/upload_ppt.json");
            if (upload && !file.find()) return answer; // no file sent
            row.put("bceDocumentId", upload ? "doc-upload-" + ++documents : null);
            row.put("bceDocTitle", upload ? file.group(1).replaceFirst("\\.[^.]*$", "") : null);
            row.put("bceDocPageCount", upload ? java.math.BigDecimal.ZERO : null);
            row.put("bcePublishStatus", upload ? "PROCESSING" : null);
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("bce_documentid", row.get("bceDocumentId"));
            doc.put("bce_doctitle", row.get("bceDocTitle"));
            doc.put("bce_docpagecount", row.get("bceDocPageCount"));
            doc.put("bce_publish_status", row.get("bcePublishStatus"));
            set(everyone(host, "newsadapter/sellerrs/showdetail.json"), "roadshowid", param(params, "roadshowid"), row);
            for (Map<String, Object> live : shortDetails(host, param(params, "roadshowid"))) live.put("bcedoc", upload ? doc : null);
        } else if (path.matches(".*/publish/(upload_news_form|import_news)\\.json")) { // a new viewpoint's form: an id that no viewpoint holds, nor an earlier form gave
            Object news = ((Map<?, ?>) reply).get(path.endsWith("/import_news.json") ? "object" : "news");
            if (!param(params, "itConfSummary").isEmpty() && !param(params, "id").isEmpty()) { // a summary's edit form: its own values, as its list row and its read_news.json give them
                Map<String, Object> summary = new LinkedHashMap<>();
                for (Map<String, Object> o : objects(found(user, host, "cjnews/list.json@cjtype=4"), new ArrayList<>())) if (param(params, "id").equals(String.valueOf(o.get("id")))) summary.putAll(o);
                for (Map<String, Object> o : objects(found(user, host, "newsadapter/cjnews/read_news.json@id=" + fileName(param(params, "id"))), new ArrayList<>())) if (o.containsKey("body_html")) summary.putAll(o);
                if (summary.isEmpty()) return answer;
                ((Map<String, Object>) reply).put("news", summary);
                return text(reply).getBytes(StandardCharsets.UTF_8);
            }
            if (!param(params, "itConfSummary").isEmpty() || !(news instanceof Map)) return answer;
            if (path.endsWith("/import_news.json")) { // the article at its link: its page's title and body, as the article's host serves it
                Matcher link = Pattern.compile("https?://([^/?#]+)([^?#]*)").matcher(param(params, "url"));
                Path page = link.lookingAt() ? find(null, link.group(1).toLowerCase(Locale.ROOT), Collections.singletonList(link.group(2))) : null;
                Matcher article = Pattern.compile("(?s)<title>(.*?)</title>.*<body>(.*)</body>").matcher(page == null ? "" : new String(Files.readAllBytes(page), StandardCharsets.UTF_8));
                if (!article.find()) return ("{\"ret\":0,\"message\":" + quote("导入失败：该链接没有可导入的文章") + "}").getBytes(StandardCharsets.UTF_8);
                ((Map<String, Object>) news).put("title", article.group(1).trim());
                ((Map<String, Object>) news).put("body_html", article.group(2).trim());
                ((Map<String, Object>) news).put("url", param(params, "url"));
            }
            viewpointId = Math.max(Math.max(viewpointId + 1, Long.parseLong(next(everyone(host, dir + "find_news.json"), "news", "id"))),
                    Long.parseLong(String.valueOf(((Map<?, ?>) news).get("id"))));
            ((Map<String, Object>) news).put("id", new java.math.BigDecimal(viewpointId));
        } else if (path.endsWith("/ifqueue/batch_read.json")) {
            Set<String> ids = new HashSet<>(Arrays.asList(param(params, "ids").split(","))), changed = new HashSet<>();
            Map<String, Integer> unread = new HashMap<>();
            for (Object a : answers(user, host, dir + "list.json")) {
                for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                    String id = String.valueOf(o.get("id"));
                    if (!ids.contains(id) || o.get("readStatus") == null || String.valueOf(o.get("readStatus")).equals(param(params, "status"))) continue;
                    o.put("readStatus", new java.math.BigDecimal(param(params, "status")));
                    if (changed.add(id)) unread.merge(String.valueOf(o.get("source")), param(params, "status").equals("1") ? -1 : 1, Integer::sum);
                }
            }
            for (Object a : answers(user, host, dir + "index.json")) {
                for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                    if (o.get("unread") != null && unread.containsKey(String.valueOf(o.get("source")))) {
                        o.put("unread", new java.math.BigDecimal(String.valueOf(o.get("unread"))).add(new java.math.BigDecimal(unread.get(String.valueOf(o.get("source"))))).max(java.math.BigDecimal.ZERO));
                    }
                }
            }
        } else if (path.matches(".*/comments/(delete|delete_reply)\\.json")) { // a comment or reply taken out, with the replies to it (and theirs), for every user who reads it, and from their posters' 我的评论
            List<Object> comments = everyone(host, dir + "doc.json", dir + "my.json");
            Set<String> gone = new HashSet<>(Collections.singleton(param(params, "id")));
            for (int n = 0; n < gone.size(); ) {
                n = gone.size();
                for (Map<String, Object> o : objects(comments, new ArrayList<>())) if (gone.contains(String.valueOf(o.get("threadId")))) gone.add(String.valueOf(o.get("id")));
            }
            for (String name : new String[]{"comments", "follows"}) remove(comments, name, "id", gone);
        } else if (path.endsWith("/comments/post.json")) { // a comment on the docid's item (idtype, none: REPORT) for every user who reads it, or a reply to the answered user's last comment there, after it; first in the poster's 我的评论
            String doc = param(params, "docid"), type = param(params, "idtype").isEmpty() ? "REPORT" : param(params, "idtype"), to = param(params, "originalUserId");
            List<Object> all = everyone(host, dir + "doc.json", dir + "my.json"); // every item's comments and every user's 我的评论, for every user
            for (String key : new ArrayList<>(kept.keySet())) if (key.endsWith("|" + dir + "doc.json")) kept.putIfAbsent(key + "@docid=" + fileName(doc), json(text(kept.get(key)))); // an item without any: the empty answer
            List<Object> docs = everyone(host, dir + "doc.json@docid=" + fileName(doc));
            row.put("id", new java.math.BigDecimal(Math.max(Long.parseLong(next(all, "comments", "id")), Long.parseLong(next(all, "follows", "id")))));
            row.put("userId", new java.math.BigDecimal(field(login, "userId")));
            row.put("docId", new java.math.BigDecimal(doc.matches("\\d+") ? doc : "0"));
            row.put("docIdType", type);
            row.put("content_type", type);
            row.put("content", param(params, "contenttext"));
            row.put("createtime", new java.math.BigDecimal(now));
            row.put("updatetime", new java.math.BigDecimal(now));
            for (String k : new String[]{"nickName", "realName", "customerName"}) row.put(k, field(login, k));
            row.put("like_count", java.math.BigDecimal.ZERO);
            row.put("anonymous", false);
            for (Object a : docs) {
                Map<String, Object> thread = null;
                List<Object> in = null;
                for (List<Object> l : lists(a, "comments")) for (Object c : l) {
                    if (!to.isEmpty() && to.equals(String.valueOf(((Map<?, ?>) c).get("userId"))) && type.equals(((Map<?, ?>) c).get("docIdType"))) {
                        thread = (Map<String, Object>) c;
                        in = l;
                    }
                }
                Map<String, Object> comment = new LinkedHashMap<>(row);
                comment.put("follows", new ArrayList<>());
                if (thread != null) { // a comment that names the one it answers (its threadId, which it goes with on delete) and its poster, after it and the replies to it
                    comment.put("threadId", thread.get("id"));
                    comment.put("original_user_id", thread.get("userId"));
                    comment.put("original_nick_name", thread.get("nickName"));
                    int at = in.indexOf(thread) + 1;
                    while (at < in.size() && String.valueOf(thread.get("id")).equals(String.valueOf(((Map<?, ?>) in.get(at)).get("threadId")))) at++;
                    in.add(at, comment);
                } else {
                    for (List<Object> l : lists(a, "comments")) l.add(comment);
                }
            }
            Map<String, Object> mine = new LinkedHashMap<>(row);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(now)));
            mine.put("createtime", time);
            mine.put("updatetime", time);
            mine.put("docTitle", "");
            String[] item = type.equals("NEWS") ? new String[]{"id", "title", "cjnews/list.json", "newsadapter/publish/find_news.json"} // its id and title, and where it is listed
                    : type.equals("TAG") ? new String[]{"id", "tag_name", "share/hot_tag.json"} : new String[]{"DOCID", "TITLE", "report/search.json"};
            for (int i = 2; i < item.length; i++) for (Object a : answers(user, host, item[i], false)) {
                for (Map<String, Object> o : objects(a, new ArrayList<>())) if ("".equals(mine.get("docTitle")) && doc.equals(String.valueOf(o.get(item[0]))) && o.get(item[1]) != null) mine.put("docTitle", o.get(item[1]));
            }
            for (Object a : answers(user, host, dir + "my.json")) for (List<Object> l : lists(a, "comments")) l.add(0, mine);
        } else if (path.endsWith("/notes/save.json")) {
            row.put("docid", param(params, "docid"));
            row.put("title", "");
            row.put("content", param(params, "content"));
            row.put("updateTime", now);
            kept.put(user + "|" + dir + "get.json@id=" + add(answers(user, host, dir + "list.json"), "notes", "id", row), row);
        } else if (path.endsWith("/notes/update.json")) {
            row.put("content", param(params, "content"));
            row.put("updateTime", now);
            List<Object> notes = answers(user, host, dir + "list.json");
            notes.addAll(answers(user, host, dir + "get.json"));
            set(notes, "id", param(params, "id"), row);
        } else if (path.endsWith("/notes/delete.json")) {
            remove(answers(user, host, dir + "list.json"), "notes", "id", Collections.singleton(param(params, "id")));
        } else if (path.matches(".*/list/(addList|add|remove)\\.json")) { // a folder made with the docid's report, a report collected into the listid's folder (none: 0, the default) or taken out
            String doc = param(params, "docid"), list = param(params, "listid").isEmpty() ? "0" : param(params, "listid");
            List<Object> lists = answers(user, host, dir + "myLists.json");
            if (path.endsWith("/addList.json")) { // the folder, empty: a row of its own in each answer (each report's docInList), and its reports' answer
                list = next(lists, "lists", "listId");
                row.put("listId", list);
                row.put("listName", param(params, "listname"));
                row.put("reportCount", java.math.BigDecimal.ZERO);
                row.put("lastaddtime", new java.math.BigDecimal(now));
                row.put("lastdoctitle", "");
                for (Object a : lists) if (!lists(a, "lists").isEmpty()) lists(a, "lists").get(0).add(new LinkedHashMap<>(row));
                ((Map<String, Object>) reply).put("listId", list);
                Map<String, Object> reports = new LinkedHashMap<>(), paged = new LinkedHashMap<>();
                reports.put("reports", new ArrayList<>());
                for (String k : new String[]{"summaryMap", "attImageMap", "reportAttachMap"}) reports.put(k, new LinkedHashMap<>());
                paged.put("totalResults", java.math.BigDecimal.ZERO);
                paged.put("firstPage", true);
                paged.put("lastPage", true);
                reports.put("pagedresult", paged);
                kept.put(user + "|report/search.json@SEARCH_LISTID=" + fileName(list), reports);
                row.clear();
            }
            List<Object> folder = answers(user, host, "report/search.json@SEARCH_LISTID=" + fileName(list));
            Map<String, Object> report = null;
            for (Object a : answers(user, host, "report/search.json", false)) for (Map<String, Object> o : objects(a, new ArrayList<>())) if (report == null && doc.equals(String.valueOf(o.get("DOCID")))) report = o;
            boolean had = false, add = !path.endsWith("/remove.json");
            for (Object a : folder) for (List<Object> l : lists(a, "reports")) for (Object r : l) had |= doc.equals(String.valueOf(((Map<?, ?>) r).get("DOCID")));
            if (add == had || add && report == null) return text(reply).getBytes(StandardCharsets.UTF_8);
            if (add) {
                for (Object a : folder) if (!lists(a, "reports").isEmpty()) lists(a, "reports").get(0).add(0, new LinkedHashMap<>(report));
                row.put("lastaddtime", new java.math.BigDecimal(now));
                row.put("lastdoctitle", report.get("TITLE"));
            } else {
                remove(folder, "reports", "DOCID", Collections.singleton(doc));
            }
            Object attached = add ? attachments(user, host).get(doc) : null;
            for (Object a : folder) { // the folder's totalResults follow, and its attachments go with its row: its entry of reportAttachMap, as report/search.json names them
                if (((Map<?, ?>) a).get("pagedresult") instanceof Map && !lists(a, "reports").isEmpty()) ((Map<String, Object>) ((Map<?, ?>) a).get("pagedresult")).put("totalResults", new java.math.BigDecimal(lists(a, "reports").get(0).size()));
                if (!(((Map<?, ?>) a).get("reportAttachMap") instanceof Map)) continue;
                Map<String, Object> map = (Map<String, Object>) ((Map<?, ?>) a).get("reportAttachMap");
                if (attached != null) map.put(doc, text(attached)); else map.remove(doc);
            }
            for (Object a : lists) for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                if (list.equals(String.valueOf(o.get("listId"))) && o.get("reportCount") != null) row.put("reportCount", new java.math.BigDecimal(String.valueOf(o.get("reportCount"))).add(java.math.BigDecimal.valueOf(add ? 1 : -1)));
            }
            set(lists, "listId", list, row);
            List<Object> details = answers(user, host, "report/detail.json@docid=" + fileName(doc)); // its detail's lists: the folders that hold it
            remove(details, "lists", "listId", Collections.singleton(list));
            for (Object a : details) if (add && !lists(a, "lists").isEmpty()) lists(a, "lists").get(0).add(Collections.singletonMap("listId", list));
            Map<String, Object> in = new LinkedHashMap<>();
            in.put("docInList", String.valueOf(add));
            if (answers(user, host, dir + "myLists.json@docid=" + fileName(doc)).isEmpty()) { // a report no file names: the user's folders, none holding it before
                Object folders = found(user, host, dir + "myLists.json");
                for (Map<String, Object> o : objects(folders, new ArrayList<>())) if (o.containsKey("listId")) o.put("docInList", "false");
                kept.put(user + "|" + dir + "myLists.json@docid=" + fileName(doc), folders);
            }
            set(answers(user, host, dir + "myLists.json@docid=" + fileName(doc)), "listId", list, in);
        } else if (path.endsWith("/list/modifyList.json")) {
            row.put("listName", param(params, "listname"));
            set(answers(user, host, dir + "myLists.json"), "listId", param(params, "listid"), row);
        } else if (path.endsWith("/list/removeList.json")) {
            remove(answers(user, host, dir + "myLists.json"), "lists", "listId", Collections.singleton(param(params, "listid")));
        } else if (path.endsWith("/report/detail.json")) { // a report read: first in the reader's read log, in place of its row before, read now
            Map<String, Object> report = null;
            for (Map<String, Object> o : objects(found(user, host, dir + "search.json"), new ArrayList<>())) if (report == null && param(params, "docid").equals(String.valueOf(o.get("DOCID")))) report = o;
            Object attached = attachments(user, host).getOrDefault(param(params, "docid"), new ArrayList<>());
            if (report == null || ((List<?>) attached).isEmpty()) return answer; // the log lists each report with its attachments
            report.put("WRITETIME", millis(report.get("WRITETIME"), String.valueOf(report.get("WRITETIME")))); // a time in ms already: as it is
            report.put("CREATETIME", now);
            report.put("ATTACHCOUNT", String.valueOf(((List<?>) attached).size()));
            report.put("attachments", attached);
            List<Object> logs = answers(user, host, dir + "myReadLogs.json");
            remove(logs, "reports", "DOCID", Collections.singleton(param(params, "docid")));
            for (Object a : logs) if (!lists(a, "reports").isEmpty()) lists(a, "reports").get(0).add(0, json(text(report)));
        } else if (path.endsWith("/report/removeReadLogsByDoc.json")) {
            remove(answers(user, host, dir + "myReadLogs.json"), "reports", "DOCID", Arrays.asList(param(params, "docid").split(",")));
        } else if (path.endsWith("/report/cleanReadLogs.json")) {
            for (Object a : answers(user, host, dir + "myReadLogs.json")) for (List<Object> l : lists(a, "reports")) l.clear();
        } else if (path.endsWith("/user/saveContact.json")) {
            for (Object a : answers(user, host, dir + "login.json")) {
                for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                    if (!(o.get("contact") instanceof Map)) continue;
                    Map<String, Object> contact = (Map<String, Object>) o.get("contact");
                    for (String p : params) {
                        for (String k : contact.keySet()) if (p.toLowerCase(Locale.ROOT).startsWith(k.toLowerCase(Locale.ROOT) + "=")) contact.put(k, p.substring(k.length() + 1));
                    }
                }
            }
        } else if (path.endsWith("/group/save_groupAndMembers.json")) {
            Map<String, Object> sent = (Map<String, Object>) json(new String(body, StandardCharsets.UTF_8));
            List<Object> groups = answers(user, host, dir + "find_groupsAndMembers.json"), members = members(user, host, dir, sent);
            String id = String.valueOf(sent.get("id"));
            for (String k : new String[]{"groupName", "groupDescription"}) row.put(k, sent.get(k));
            for (String k : new String[]{"groupType", "allType", "shareLevel"}) row.put(k, new java.math.BigDecimal(String.valueOf(sent.getOrDefault(k, "0"))));
            row.put("groupMemberList", members);
            if (id.matches("0?")) {
                row.put("userId", sent.get("userId"));
                row.put("groupTypeName", "");
                row.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                row.put("groupOpens", new ArrayList<>());
                id = add(groups, "object", "id", row);
            } else {
                set(groups, "id", id, row);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("ret", java.math.BigDecimal.ZERO);
            list.put("message", "");
            list.put("object", members);
            kept.put(user + "|" + host + "/" + dir + "find_group_members.json@groupId=" + id, list);
        } else if (path.endsWith("/group/deleteMember.json")) {
            List<Object> groups = answers(user, host, dir + "find_groupsAndMembers.json");
            String group = param(params, "groupId");
            if (param(params, "allId").isEmpty()) {
                remove(groups, "object", "id", Collections.singleton(group));
            } else {
                Set<String> ids = new HashSet<>(Arrays.asList(param(params, "allId").split(",")));
                List<Object> lists = new ArrayList<>();
                for (Object a : answers(user, host, dir + "find_group_members.json@groupId=" + fileName(group))) lists.addAll(lists(a, "object"));
                for (Object a : groups) for (Map<String, Object> o : objects(a, new ArrayList<>())) if (group.equals(String.valueOf(o.get("id")))) lists.addAll(lists(o, "groupMemberList"));
                remove(lists, "list", "customerId", ids);
                remove(lists, "list", "userId", ids);
                remove(lists, "list", "openId", ids);
                for (Object l : lists) {
                    ((List<Object>) l).removeIf(r -> r instanceof Map && (ids.contains(String.valueOf(((Map<?, ?>) r).get("id")))
                            || ((Map<?, ?>) r).get("list") instanceof List && ((List<?>) ((Map<?, ?>) r).get("list")).isEmpty()));
                }
            }
        } else if (path.endsWith("/save_sub.json")) {
            if (!(reply instanceof Map) || !(((Map<?, ?>) reply).get("object") instanceof Map)) return answer;
            Map<String, Object> sub = (Map<String, Object>) ((Map<?, ?>) reply).get("object");
            for (String p : params) if (sub.containsKey(p.replaceFirst("=.*", ""))) sub.put(p.replaceFirst("=.*", ""), p.substring(p.indexOf('=') + 1));
            for (Object a : answers(user, host, dir + "list_subs.json")) for (List<Object> l : lists(a, "subs")) l.add(sub);
        } else if (path.endsWith("/delete_sub.json")) {
            for (Object a : answers(user, host, dir + "list_subs.json")) {
                for (List<Object> l : lists(a, "subs")) {
                    l.removeIf(r -> {
                        boolean named = false;
                        for (String p : params) {
                            Object v = ((Map<?, ?>) r).get(p.replaceFirst("=.*", ""));
                            if (v != null && !p.equals(p.replaceFirst("=.*", "") + "=" + v)) return false;
                            named |= v != null;
                        }
                        return named;
                    });
                }
            }
        } else {
            Map<String, Integer> readers = new LinkedHashMap<>(); // every reader's kept mark of the docid, by the userId of his login answer
            for (Map.Entry<String, Integer> m : marks.entrySet()) {
                String reader = m.getKey().substring(0, m.getKey().lastIndexOf('|'));
                if (m.getKey().equals(reader + "|" + param(params, "docid"))) readers.put(field(new String(Files.readAllBytes(Paths.get(reader, "user/login.json")), StandardCharsets.UTF_8), "userId"), m.getValue());
            }
            if (readers.isEmpty() || !path.endsWith("/details.json") && !(reply instanceof Map)) return answer;
            for (Map.Entry<String, Integer> r : readers.entrySet()) {
                String id = r.getKey();
                int mark = r.getValue();
                if (path.endsWith("/details.json")) {
                    ((List<Object>) reply).removeIf(o -> id.equals(String.valueOf(((Map<?, ?>) o).get("USER_ID"))));
                    Map<String, Object> listed = new LinkedHashMap<>();
                    listed.put("USER_ID", id);
                    listed.put("MARK", String.valueOf(mark));
                    if (param(params, "mark").equals(String.valueOf(mark))) ((List<Object>) reply).add(listed);
                } else {
                    Map<String, Object> count = (Map<String, Object>) reply;
                    for (String k : new String[]{"GOOD", "BAD"}) {
                        Path listed = find(user, host, Collections.singletonList(dir + "details.json@mark=" + (k.equals("GOOD") ? 1 : -1) + "&docid=" + fileName(param(params, "docid"))));
                        int was = listed != null && new String(Files.readAllBytes(listed), StandardCharsets.UTF_8).matches("(?s).*\"USER_ID\":\"?" + id + "\\b.*") ? 1 : 0;
                        int is = mark == (k.equals("GOOD") ? 1 : -1) ? 1 : 0;
                        if (count.containsKey(k)) count.put(k, new java.math.BigDecimal(String.valueOf(count.get(k))).add(new java.math.BigDecimal(is - was)));
                    }
                }
            }
        }
        return text(reply).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A subscription's terms as its create or update sends them, in its detail (a morning's doctype as its docType; the
     * analysts picked as the lists name them): whether one changed.
     */
    static boolean terms(Path user, String host, List<String> params, Map<String, Object> detail) throws IOException {
        boolean changed = false;
        for (String p : params) {
            String k = p.replaceFirst("=.*", "").replace("doctype", "docType"), v = p.substring(p.indexOf('=') + 1);
            if (k.matches("name|push|searchId") || v.equals(String.valueOf(detail.get(k)))) continue;
            detail.put(k, v);
            changed = true;
        }
        if (changed && !param(params, "analyst").isEmpty()) { // the analysts picked, as the lists name them
            List<Object> picked = new ArrayList<>();
            for (String a : param(params, "analyst").split(",")) picked.add(analyst(user, host, a));
            picked.removeIf(Objects::isNull);
            detail.put("analysts", picked);
        }
        return changed;
    }

    /**
     * report/search.json@SEARCHSAVEID=ID of a subscription in searches keeps the reports of the terms of the user's
     * searchSave.json@searchId=ID, as the searches pick them (FIELDS): searchx a word, analyst and broker one of their ids,
     * a sector's industry key by the name that sector/sectors.json gives it (ORIGINALINDUSTRYNAME), its column by that
     * name as report/columns.json names the reports' column (DOCCOLUMNID; another name: none), docType DOCTYPENAME;
     * and as its news the viewpoints of cjnews/list.json cjtype 1 and 2 that name its word, its sector's or its column's name, with
     * its news_pr (those terms as its searches).
     */
    @SuppressWarnings("unchecked")
    static byte[] saved(String path, List<String> params, Path user, String host, byte[] answer) throws IOException {
        String id = param(params, "SEARCHSAVEID");
        Object save = path.endsWith("/report/search.json") && searches.contains(user + "|" + id) ? found(user, host, "user/searchSave.json@searchId=" + fileName(id)) : null;
        if (!(save instanceof Map) || !(((Map<?, ?>) save).get("detail") instanceof Map)) return answer;
        Map<?, ?> detail = (Map<?, ?>) ((Map<?, ?>) save).get("detail");
        Object json = json(new String(answer, StandardCharsets.UTF_8)), sector = detail.get("industry"), column = detail.get("column");
        List<Object> terms = new ArrayList<>(), news = new ArrayList<>(); // its word and its sector's or column's name, and the viewpoints that name one
        if (detail.get("searchx") != null && !"".equals(detail.get("searchx"))) terms.add(detail.get("searchx"));
        for (Map<String, Object> o : objects(found(user, host, "sector/sectors.json"), new ArrayList<>())) {
            if (o.get("name") != null && o.get("key") != null && o.get("key").equals(detail.get("industry"))) terms.add(sector = o.get("name"));
            if (o.get("name") != null && o.get("id") != null && String.valueOf(o.get("id")).equals(detail.get("column"))) terms.add(column = o.get("name"));
        }
        for (String t : new String[]{"1", "2"}) for (List<Object> l : lists(found(user, host, "cjnews/list.json@cjtype=" + t), "news")) news.addAll(l);
        rows(news, new String[]{"|"}, terms.stream().map(t -> "~" + t + "\n").reduce("", String::concat));
        for (Map<String, Object> o : objects(news, new ArrayList<>())) { // its time as the seeded answers' news give it
            if (String.valueOf(o.get("createTime")).matches("\\d+")) o.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(String.valueOf(o.get("createTime"))))));
        }
        for (Map<String, Object> o : objects(found(user, host, "report/columns.json"), new ArrayList<>())) if (o.get("name") != null && o.get("name").equals(column)) column = o.get("id"); // the reports' column of that name
        String[] word = FIELDS.get("search"), analysts = FIELDS.get("analyst").clone(), brokers = FIELDS.get("broker").clone();
        analysts[0] = brokers[0] = ","; // one of the ids of its comma list
        Object[][] picks = {{word, detail.get("searchx")}, {analysts, detail.get("analyst")}, {brokers, detail.get("broker")},
                {new String[]{"=", "ORIGINALINDUSTRYNAME"}, sector}, {FIELDS.get("doccolumnIds"), column}, {new String[]{"=", "DOCTYPENAME"}, detail.get("docType")}};
        for (Object[] t : picks) if (t[1] != null && !String.valueOf(t[1]).isEmpty()) rows(json, (String[]) t[0], String.valueOf(t[1]));
        ((Map<String, Object>) json).put("news", news);
        ((Map<String, Object>) json).put("news_pr", json("{\"page\":1,\"totalPage\":1,\"searches\":" + text(terms) + ",\"cjtypes\":[1,2],\"doccolumns\":0}"));
        return text(json).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A plan's or demand's receivers as its edit sends them (customerids, userids, toopenids, groupids, openlevel; a
     * demand's stocks, market and code, and expiretime, yyyy-MM-dd) become the customerList, userList, openList,
     * groupList and userGroupList, stocksList, openLevel and expireTime of its edit forms (the roadshow of the ANSWERS
     * of updateRoadshow.json), and the customerList (a plan's: customerGroupList), userList, openList and userGroupList of its details' accepterMap,
     * their openlevel and expiretime (in the format each had; what it does not send stays), named as the members' lists (group/selectMembers.json:
     * organisations, people under theirs, research numbers), the organisation picker (expect/customer_search.json), the research-number
     * picker (expect/open_search.json) and the forms name them, their inviteGroups, and the stock
     * search.
     */
    @SuppressWarnings("unchecked")
    static void receivers(Path user, String host, List<String> params, String id, List<Object> answers, List<Object> forms, List<Object> rows, boolean plan) throws IOException {
        Map<String, Object> names = new HashMap<>(), people = new HashMap<>(), opens = new HashMap<>(), of = new HashMap<>(), form = new LinkedHashMap<>(), map = new LinkedHashMap<>();
        Map<String, Map<?, ?>> groups = new HashMap<>();
        List<Object> shown = answers(user, host, "newsadapter/group/selectMembers.json", false), customers = new ArrayList<>(), accepters = new ArrayList<>(), picked = new ArrayList<>(), stocks = new ArrayList<>();
        shown.addAll(answers);
        for (List<Object> l : lists(answers(user, host, "expect/customer_search.json", false), "customers")) { // the organisation picker's
            for (Object c : l) names.put(String.valueOf(((Map<?, ?>) c).get("id")), ((Map<?, ?>) c).get("name"));
        }
        for (List<Object> l : lists(answers(user, host, "expect/open_search.json", false), "opens")) { // the research-number picker's
            for (Object c : l) opens.put(String.valueOf(((Map<?, ?>) c).get("id")), ((Map<?, ?>) c).get("name"));
        }
        for (Map<String, Object> o : objects(shown, new ArrayList<>())) {
            if (o.get("customerId") != null && o.get("name") != null && o.get("userId") == null) names.put(String.valueOf(o.get("customerId")), o.get("name"));
            if (o.get("toCustomerId") != null) names.put(String.valueOf(o.get("toCustomerId")), o.get("toCustomerName"));
            if (o.get("toUserId") != null) people.put(String.valueOf(o.get("toUserId")), o.get("toUserName"));
            if (o.get("toOpenId") != null) opens.put(String.valueOf(o.get("toOpenId")), o.get("toOpenName"));
            if (o.get("ID") != null && o.get("NAME") != null) opens.put(String.valueOf(o.get("ID")), o.get("NAME")); // a research number of the members' lists
            for (Object u : o.get("list") instanceof List ? (List<Object>) o.get("list") : Collections.emptyList()) { // a person under the organisation
                if (!(u instanceof Map) || ((Map<?, ?>) u).get("userId") == null) continue;
                people.put(String.valueOf(((Map<?, ?>) u).get("userId")), ((Map<?, ?>) u).get("realName"));
                of.put(String.valueOf(((Map<?, ?>) u).get("userId")), o.get("name"));
            }
        }
        for (Object a : answers) for (List<Object> l : lists(a, "inviteGroups")) for (Object g : l) groups.put(String.valueOf(((Map<?, ?>) g).get("id")), (Map<?, ?>) g);
        for (String c : param(params, "customerids").split(",")) {
            if (c.isEmpty()) continue;
            Map<String, Object> to = new LinkedHashMap<>(), accepter = new LinkedHashMap<>();
            to.put("toCustomerId", c.matches("\\d+") ? new java.math.BigDecimal(c) : c);
            to.put("toCustomerName", names.get(c));
            accepter.put("id", c);
            accepter.put("name", names.get(c));
            customers.add(to);
            accepters.add(accepter);
        }
        List<Object> users = new ArrayList<>(), userAccepters = new ArrayList<>(), openList = new ArrayList<>(), openAccepters = new ArrayList<>(), groupAccepters = new ArrayList<>();
        for (String u : param(params, "userids").split(",")) {
            if (!people.containsKey(u)) continue;
            Map<String, Object> to = new LinkedHashMap<>(), accepter = new LinkedHashMap<>();
            to.put("toUserId", new java.math.BigDecimal(u.matches("\\d+") ? u : "0"));
            to.put("toUserName", people.get(u));
            accepter.put("id", u);
            accepter.put("name", people.get(u));
            accepter.put("customername", of.get(u));
            users.add(to);
            userAccepters.add(accepter);
        }
        for (String o : param(params, "toopenids").split(",")) {
            if (!opens.containsKey(o)) continue;
            Map<String, Object> to = new LinkedHashMap<>(), accepter = new LinkedHashMap<>();
            to.put("toOpenId", new java.math.BigDecimal(o.matches("\\d+") ? o : "0"));
            to.put("toOpenName", opens.get(o));
            accepter.put("id", o);
            accepter.put("name", opens.get(o));
            openList.add(to);
            openAccepters.add(accepter);
        }
        for (String g : param(params, "groupids").split(",")) {
            if (!groups.containsKey(g)) continue;
            Map<String, Object> group = new LinkedHashMap<>(), accepter = new LinkedHashMap<>();
            group.put("groupId", groups.get(g).get("id"));
            group.put("groupName", groups.get(g).get("name"));
            group.put("groupType", groups.get(g).get("groupType"));
            accepter.put("id", g);
            accepter.put("name", groups.get(g).get("name"));
            picked.add(group);
            groupAccepters.add(accepter);
        }
        for (String s : param(params, "stocks").split(",")) {
            String code = s.replaceFirst("^[A-Za-z]+", "");
            if (code.isEmpty()) continue;
            Map<String, Object> kv = stock(user, host, code), stock = new LinkedHashMap<>();
            stock.put("stkcode", code);
            stock.put("sname", kv.getOrDefault("name", ""));
            stock.put("market", kv.getOrDefault("market", s.substring(0, s.length() - code.length())));
            stock.put("mktcode", kv.getOrDefault("mktcode", java.math.BigDecimal.ZERO));
            stocks.add(stock);
        }
        form.put("customerList", customers);
        form.put("userList", users);
        form.put("openList", openList);
        form.put("groupList", picked);
        form.put("userGroupList", picked);
        form.put("stocksList", stocks);
        if (param(params, "openlevel").matches("\\d+")) form.put("openLevel", new java.math.BigDecimal(param(params, "openlevel")));
        Date expires = null;
        try {
            if (!param(params, "expiretime").isEmpty()) expires = new SimpleDateFormat("yyyy-MM-dd").parse(param(params, "expiretime"));
        } catch (java.text.ParseException e) {
            // not a day
        }
        if (expires != null) form.put("expireTime", new java.math.BigDecimal(expires.getTime()));
        map.put(plan ? "customerGroupList" : "customerList", accepters); // a plan's detail names its organisations there
        map.put("userList", userAccepters);
        map.put("openList", openAccepters);
        map.put("userGroupList", groupAccepters);
        String[][] lists = {{"customerids", "customerList", "customerGroupList"}, {"userids", "userList"}, {"toopenids", "openList"}, {"groupids", "groupList", "userGroupList"}, {"stocks", "stocksList"}};
        for (String[] l : lists) if (params.stream().noneMatch(p -> p.startsWith(l[0] + "="))) for (String k : l) { form.remove(k); map.remove(k); } // what the edit does not send stays
        set(forms, "id", id, form);
        for (Map<String, Object> o : objects(rows, new ArrayList<>())) {
            if (!id.equals(String.valueOf(o.get("roadshowid")))) continue;
            if (o.get("accepterMap") instanceof Map) ((Map<String, Object>) o.get("accepterMap")).putAll(map);
            if (form.containsKey("openLevel")) o.put("openlevel", form.get("openLevel"));
            String was = String.valueOf(o.get("expiretime"));
            if (expires != null && o.get("expiretime") != null) o.put("expiretime", was.matches("\\d+") ? String.valueOf(expires.getTime())
                    : new SimpleDateFormat("yyyy-MM-dd").format(expires) + (was.length() > 10 ? was.substring(10) : ""));
        }
    }

    /**
     * A new viewpoint or summary for its readers: a summary (cjtype 4) first in every demo user's
     * cjnews/list.json@cjtype=4; each with its page for every demo user, newsadapter/cjnews/read_news.json@id=ID, shaped
     * as the files' (its body, time, author, research number, open level and groups), which its read_news.htm@id=ID
     * shows (page()).
     */
    static void summary(String host, List<String> params, Map<String, Object> row) throws IOException {
        boolean summary = param(params, "cjtype").equals("4");
        if (summary) summaryText(params, row);
        Map<String, Object> page = new LinkedHashMap<>(), news = new LinkedHashMap<>(row);
        news.put("body_html", param(params, "body_html"));
        news.put("newsAttachment", new ArrayList<>());
        news.put("newsInvites", invites(params, String.valueOf(row.get("id"))));
        page.put("news", news);
        page.put("invited", false);
        everyone(host, "cjnews/list.json@cjtype=4");
        for (String key : new ArrayList<>(kept.keySet())) {
            if (!key.endsWith("|cjnews/list.json@cjtype=4") || lists(kept.get(key), "news").isEmpty()) continue;
            if (summary) lists(kept.get(key), "news").get(0).add(0, json(text(row)));
            kept.put(key.substring(0, key.indexOf('|') + 1) + "newsadapter/cjnews/read_news.json@id=" + fileName(String.valueOf(row.get("id"))), json(text(page)));
        }
    }

    /**
     * The page (newsadapter/cjnews/read_news.htm@id=ID) of a viewpoint or summary whose read_news.json@id=ID the user's
     * answers keep (published or edited in the app), drawn as the files' from it: its title, author, research number
     * and body.
     */
    static byte[] page(String path, List<String> params, Path user, byte[] answer) {
        Object page = path.endsWith("/cjnews/read_news.htm") ? kept.get(user + "|newsadapter/cjnews/read_news.json@id=" + fileName(param(params, "id"))) : null;
        if (!(page instanceof Map) || !(((Map<?, ?>) page).get("news") instanceof Map)) return answer;
        Map<?, ?> news = (Map<?, ?>) ((Map<?, ?>) page).get("news");
        return ("<html><head><meta charset=\"utf-8\"><title>" + news.get("title") + "</title></head><body><h3>" + news.get("title") + "</h3><p>作者："
                + news.get("author") + "　" + (news.get("openName") == null ? "" : news.get("openName")) + "</p>" + news.get("body_html") + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The broker picker (report/brokers_ab.json) lists each broker that the reports of report/search.json name (BROKERID
     * as its id, BROKERNAME) and its file does not, under its initial in prefixlist, in order of the prefixes; each of
     * its brokers has its pinyin initials (pinyin), which the picker's search reads.
     */
    @SuppressWarnings("unchecked")
    static byte[] brokers(String path, Path user, String host, byte[] answer) throws IOException {
        if (!path.endsWith("/report/brokers_ab.json")) return answer;
        Map<String, Object> json = (Map<String, Object>) json(new String(answer, StandardCharsets.UTF_8));
        List<Object> groups = lists(json, "prefixlist").get(0);
        Set<String> listed = new HashSet<>();
        for (List<Object> l : lists(groups, "brokers")) for (Object b : l) listed.add(String.valueOf(((Map<?, ?>) b).get("id")));
        for (List<Object> l : lists(found(user, host, "report/search.json"), "reports")) for (Object r : l) {
            Object id = ((Map<?, ?>) r).get("BROKERID"), name = ((Map<?, ?>) r).get("BROKERNAME");
            if (id == null || name == null || !listed.add(String.valueOf(id))) continue;
            String prefix = initials(String.valueOf(name)).substring(0, 1).toUpperCase(Locale.ROOT);
            Map<String, Object> group = null, broker = new LinkedHashMap<>();
            for (Map<String, Object> g : objects(groups, new ArrayList<>())) if (prefix.equals(g.get("prefix"))) group = g;
            if (group == null) {
                group = new LinkedHashMap<>();
                group.put("prefix", prefix);
                group.put("brokers", new ArrayList<>());
                groups.add(group);
            }
            broker.put("id", String.valueOf(id));
            broker.put("name", name);
            ((List<Object>) group.get("brokers")).add(broker);
        }
        groups.sort(Comparator.comparing(g -> String.valueOf(((Map<?, ?>) g).get("prefix"))));
        for (List<Object> l : lists(groups, "brokers")) for (Object b : l) ((Map<String, Object>) b).putIfAbsent("pinyin", initials(String.valueOf(((Map<?, ?>) b).get("name"))));
        return text(json).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The pinyin initials of a name (中信证券: zxzq): each Chinese character's by where it sorts, in Chinese collation, among
     * the first characters of each initial; other characters as they are, in lower case.
     */
    static String initials(String name) {
        java.text.Collator chinese = java.text.Collator.getInstance(Locale.CHINA);
        String first = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝", letters = "abcdefghjklmnopqrstwxyz";
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            int i = letters.length() - 1;
            while (i > 0 && chinese.compare(String.valueOf(c), first.substring(i, i + 1)) < 0) i--;
            initials.append(Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? letters.charAt(i) : Character.toLowerCase(c));
        }
        return initials.toString();
    }

    /** A summary's keyword, abstract_text and dtime (sent as yyyy-MM-dd HH:mm) as its rows keep them. */
    static void summaryText(List<String> params, Map<String, Object> row) {
        for (String k : new String[]{"keyword", "abstract_text"}) row.put(k, param(params, k));
        try {
            row.put("dtime", new java.math.BigDecimal(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(param(params, "dtime")).getTime()));
        } catch (java.text.ParseException e) {
            // not a time
        }
    }

    /** A summary's picked groups (groupIds) as its edit form reads them, its newsInvites. */
    static List<Object> invites(List<String> params, String id) {
        List<Object> invites = new ArrayList<>();
        for (String g : param(params, "groupIds").split(",")) {
            if (!g.matches("\\d+")) continue;
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("newsId", id);
            invite.put("groupId", new java.math.BigDecimal(g));
            for (String k : new String[]{"userId", "customerId"}) invite.put(k, java.math.BigDecimal.ZERO);
            invites.add(invite);
        }
        return invites;
    }

    /** The stock search's row (report/search/stocks.json) whose key is CODE, or none. */
    static Map<String, Object> stock(Path user, String host, String code) throws IOException {
        for (Map<String, Object> o : objects(found(user, host, "report/search/stocks.json"), new ArrayList<>())) {
            if (code.equals(String.valueOf(o.get("key")))) return o;
        }
        return new LinkedHashMap<>();
    }

    /**
     * The analyst ID as the lists name him: his row of analyst/list.json, expect/analyst_search.json or xcf_analysts.json
     * (id, name, brokerId, brokerName, position, ...), else, in that shape, as expect/analyst_xcf.json, the hot analysts
     * of report/mostreadStats.json or the authors of report/search.json name him; or null.
     */
    static Map<String, Object> analyst(Path user, String host, String id) throws IOException {
        Map<String, Object> named = null;
        for (String f : new String[]{"analyst/list.json", "expect/analyst_search.json", "expect/xcf_analysts.json", "expect/analyst_xcf.json", "report/mostreadStats.json", "report/search.json"}) {
            for (Map<String, Object> o : objects(answers(user, host, f, false), new ArrayList<>())) {
                if (id.equals(String.valueOf(o.get("id"))) && o.get("brokerName") != null) return o;
                for (String[] k : new String[][]{{"analystId", "analystName", "brokerId", "brokerName"}, {"ANALYSTID", "ANALYSTNAME", "BROKERID", "BROKERNAME"}, {"FAANALYSTID", "FAANALYSTNAME", "BROKERID", "BROKERNAME"}}) {
                    if (named != null || !id.equals(String.valueOf(o.get(k[0]))) || o.get(k[3]) == null) continue;
                    named = new LinkedHashMap<>();
                    for (int i = 0; i < 4; i++) named.put(new String[]{"id", "name", "brokerId", "brokerName"}[i], o.get(k[i]));
                }
            }
        }
        return named;
    }

    /** A report's time (yyyy-MM-dd HH:mm:ss) in ms, or OTHERWISE where it is not such a time. */
    static String millis(Object time, String otherwise) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime());
        } catch (java.text.ParseException e) {
            return otherwise;
        }
    }

    /** An analyst's page that no file answers, for an analyst that the lists name (analyst(); see the top comment), or null. */
    @SuppressWarnings("unchecked")
    static byte[] analystPage(String path, List<String> params, Path user, String host) throws IOException {
        Matcher page = Pattern.compile(".*/expect/analyst(_reports|_coverstocks|_stock_history)?\\.json").matcher(path);
        Map<String, Object> named = page.matches() ? analyst(user, host, param(params, "analystId")) : null, detail = new LinkedHashMap<>();
        if (named == null) return null;
        for (String[] k : new String[][]{{"ANALYSTID", "id"}, {"ANALYSTNAME", "name"}, {"BROKERNAME", "brokerName"}, {"POSITION", "position"}, {"RESEARCHINDUSTRYNAME", "industryName"}}) {
            if (named.get(k[1]) != null) detail.put(k[0], String.valueOf(named.get(k[1])));
        }
        List<Object> reports = new ArrayList<>(), covers = new ArrayList<>();
        for (List<Object> l : lists(found(user, host, "report/search.json"), "reports")) for (Object r : l) {
            if (!detail.get("ANALYSTID").equals(String.valueOf(((Map<?, ?>) r).get("FAANALYSTID")))) continue;
            Map<String, Object> report = new LinkedHashMap<>((Map<String, Object>) r);
            report.put("DOCTIME", millis(report.get("WRITETIME"), "0")); // no time: 0
            reports.add(report);
        }
        reports.sort(Comparator.comparing(r -> -Long.parseLong(String.valueOf(((Map<?, ?>) r).get("DOCTIME")))));
        boolean history = "_stock_history".equals(page.group(1));
        Set<String> covered = new HashSet<>();
        for (Object r : reports) {
            Map<String, Object> report = (Map<String, Object>) r, cover = new LinkedHashMap<>();
            String code = String.valueOf(report.get("STKCODE"));
            if (report.get("STKCODE") == null || (history ? !code.equals(param(params, "stkcode")) : !covered.add(code))) continue;
            for (String k : new String[]{"STKCODE", "INVESTRANKORIGIN", "INVESTRANK", "DOCTIME"}) cover.put(k, report.get(k));
            for (Map<String, Object> q : objects(history ? null : found(user, host, "expect/stock.json@stkcode=" + fileName(code)), new ArrayList<>())) {
                if (q.get("priceChange2") == null) continue;
                cover.put("PRICE", q.get("price"));
                cover.put("QUOTE", q);
            }
            covers.add(cover);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (page.group(1) == null) answer.put("analystDetail", detail);
        else answer.put(page.group(1).equals("_reports") ? "reports" : "covers", page.group(1).equals("_reports") ? reports : covers);
        return text(answer).getBytes(StandardCharsets.UTF_8);
    }

    /** The highest portfolio id that a create gave. */
    static long portfolioId;
    /** The highest viewpoint id that a form gave, and the documents uploaded for plans. */
    static long viewpointId;
    static int documents;

    /**
     * A portfolio's adjustment on DATE (yyyy-MM-dd): adjustPortfolioSave.json's, or a new PORTFOLIO's first, the stocks
     * it was built with. Its stocks and weights (in %) become the holdings of its adjustPortfolioForm.json@portfolioid=ID
     * and its latest adjustment, first in adjust_details.json@portfolioid=ID, against the holdings before (that form's;
     * a stock left out is sold: weight 0).
     */
    @SuppressWarnings("unchecked")
    static void adjusted(Path user, String host, String id, String date, List<String> params, Map<String, Object> portfolio) throws IOException {
        String form = "newsadapter/publishportfolio/adjustPortfolioForm.json", log = "newsadapter/portfolio/adjust_details.json", key = "@portfolioid=" + fileName(id);
        Object shown = portfolio != null ? null : found(user, host, form + key, form);
        Map<String, Object> was = shown == null ? new LinkedHashMap<>() : (Map<String, Object>) shown;
        Map<String, Map<String, Object>> before = new LinkedHashMap<>();
        for (Object a : lists(was, "details")) for (Object d : (List<Object>) a) before.put(String.valueOf(((Map<?, ?>) d).get("stkcode")), (Map<String, Object>) d);
        String[] codes = param(params, "stkcodes").split(","), weights = param(params, "weights").split(","), remarks = param(params, "remarks").split(",", -1);
        List<Object> held = new ArrayList<>(), changes = new ArrayList<>();
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].isEmpty()) continue;
            Map<String, Object> d = new LinkedHashMap<>(), old = before.remove(codes[i]);
            d.put("stktype", java.math.BigDecimal.ONE);
            d.put("stkcode", codes[i]);
            d.put("stkname", old != null ? old.get("stkname") : stock(user, host, codes[i]).getOrDefault("name", ""));
            d.put("weight", new java.math.BigDecimal(i < weights.length && weights[i].matches("\\d+(\\.\\d+)?") ? weights[i] : "0").movePointLeft(2));
            d.put("preWeight", old != null ? old.get("weight") : java.math.BigDecimal.ZERO);
            d.put("remark", i < remarks.length ? remarks[i] : "");
            total = total.add((java.math.BigDecimal) d.get("weight"));
            held.add(d);
        }
        for (Map<String, Object> old : before.values()) { // sold
            Map<String, Object> d = new LinkedHashMap<>(old);
            d.put("preWeight", old.get("weight"));
            d.put("weight", java.math.BigDecimal.ZERO);
            changes.add(d);
        }
        changes.addAll(0, held);
        String now = String.valueOf(System.currentTimeMillis()), day = date.replace("-", "").matches("\\d{8}") ? date.replace("-", "") : new SimpleDateFormat("yyyyMMdd").format(new Date());
        Map<String, Object> adjust = new LinkedHashMap<>(), entry = new LinkedHashMap<>();
        adjust.put("portfolioId", new java.math.BigDecimal(id));
        adjust.put("adjustDate", new java.math.BigDecimal(day));
        adjust.put("adjustCount", new java.math.BigDecimal(changes.size()));
        adjust.put("total_weight", total);
        adjust.put("updatetime", new java.math.BigDecimal(now));
        adjust.put("details", held);
        if (portfolio != null) was.put("portfolio", portfolio);
        was.put("ret", java.math.BigDecimal.ONE);
        was.put("lastAdjustdate", day.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)", "$1-$2-$3"));
        was.put("adjust", adjust);
        kept.put(user + "|" + form + key, was);
        for (Object d : changes) {
            ((Map<String, Object>) d).put("adjustDate", adjust.get("adjustDate"));
            ((Map<String, Object>) d).put("updatetime", adjust.get("updatetime"));
            ((Map<String, Object>) d).put("portfolioId", adjust.get("portfolioId"));
        }
        entry.put("PORTFOLIO_ID", adjust.get("portfolioId"));
        entry.put("ADJUSTDATE", adjust.get("adjustDate"));
        entry.put("ADJUSTCOUNT", adjust.get("adjustCount"));
        entry.put("UPDATETIME", adjust.get("updatetime"));
        entry.put("total_weight", total);
        entry.put("ADJUSTFLAG", "1");
        entry.put("details", changes);
        List<Object> logs = answers(user, host, log + key);
        if (logs.isEmpty()) {
            Map<String, Object> first = new LinkedHashMap<>();
            first.put("ret", java.math.BigDecimal.ONE);
            first.put("portfolio", portfolio);
            first.put("adjusts", new ArrayList<>());
            kept.put(user + "|" + log + key, first);
            logs.add(first);
        }
        for (Object a : logs) for (List<Object> l : lists(a, "adjusts")) l.add(0, entry);
    }

    /**
     * The member rows of a saved group, in its lists' shape, from the members' lists that the user was answered:
     * each picked customer with its entry (allType 1), or the customer of picked users with them (2).
     */
    @SuppressWarnings("unchecked")
    static List<Object> members(Path user, String host, String dir, Map<String, Object> sent) throws IOException {
        Set<String> ids = new HashSet<>();
        for (Object m : (List<Object>) sent.getOrDefault("groupMemberList", new ArrayList<>())) ids.add(String.valueOf(((Map<?, ?>) m).get("allId")));
        String key = "2".equals(String.valueOf(sent.get("allType"))) ? "userId" : "customerId";
        List<Object> shown = answers(user, host, dir + "selectMembers.json");
        shown.addAll(answers(user, host, dir + "find_group_members.json"));
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (Object a : shown) {
            for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                for (Object e : o.get("list") instanceof List ? (List<Object>) o.get("list") : Collections.emptyList()) {
                    Map<String, Object> entry = (Map<String, Object>) e;
                    String id = String.valueOf(entry.get(key));
                    if (!ids.contains(id)) continue;
                    Map<String, Object> row = rows.get(key.equals("userId") ? String.valueOf(o.get("id")) : id);
                    if (row == null) {
                        row = new LinkedHashMap<>(key.equals("userId") ? o : Collections.emptyMap());
                        if (key.equals("customerId")) {
                            row.put("id", id);
                            row.put("name", entry.get("name"));
                            row.put("customername", entry.get("name"));
                            row.put("customerType", String.valueOf(entry.get("customerType")));
                            row.put("customerTypeName", entry.get("customerTypeName"));
                            row.put("customerSearch", true);
                        }
                        row.put("list", new ArrayList<>());
                        rows.put(String.valueOf(row.get("id")), row);
                    }
                    boolean has = false;
                    for (Object x : (List<Object>) row.get("list")) has |= id.equals(String.valueOf(((Map<?, ?>) x).get(key)));
                    if (!has) ((List<Object>) row.get("list")).add(entry);
                }
            }
        }
        return new ArrayList<>(rows.values());
    }

    /**
     * The user's answers of FILE (a path under DATA, under the host's folder or not) and of each FILE@..., kept from
     * their files on.
     */
    static List<Object> answers(Path user, String host, String file) throws IOException {
        return answers(user, host, file, true);
    }

    /** The user's answers of FILE and each FILE@..., kept from their files on (KEEP) or as they read now (to look up). */
    static List<Object> answers(Path user, String host, String file, boolean keep) throws IOException {
        String dir = file.replaceFirst("[^/]*$", ""), name = file.substring(dir.length());
        Map<String, Path> found = new TreeMap<>();
        for (String base : new String[]{host + "/", ""}) {
            for (Path folder : user == null ? new Path[]{data} : new Path[]{data, user}) {
                try (DirectoryStream<Path> all = Files.newDirectoryStream(folder.resolve(base + dir))) {
                    for (Path p : all) if (p.getFileName().toString().matches(Pattern.quote(name) + "(@.*)?")) found.put(base + dir + p.getFileName(), p);
                } catch (IOException e) {
                    // no such folder
                }
            }
        }
        for (String key : kept.keySet()) {
            String rel = key.substring(key.indexOf('|') + 1);
            if (key.startsWith(user + "|") && rel.matches("(" + Pattern.quote(host) + "/)?" + Pattern.quote(file) + "(@.*)?")) found.putIfAbsent(rel, null);
        }
        List<Object> answers = new ArrayList<>();
        for (Map.Entry<String, Path> f : found.entrySet()) {
            Object a = kept.containsKey(user + "|" + f.getKey()) ? kept.get(user + "|" + f.getKey()) : json(new String(Files.readAllBytes(f.getValue()), StandardCharsets.UTF_8));
            if (keep) kept.putIfAbsent(user + "|" + f.getKey(), a);
            answers.add(a);
        }
        return answers;
    }

    /** The answers of each FILE (as answers() gives them) of every demo user: rows that all their readers share. */
    static List<Object> everyone(String host, String... files) throws IOException {
        List<Object> all = new ArrayList<>();
        try (DirectoryStream<Path> users = Files.newDirectoryStream(data.resolve("users"), Files::isDirectory)) {
            for (Path u : users) for (String f : files) all.addAll(answers(u, host, f));
        }
        return all;
    }

    /** The object of the plan's sellerrs/showshortdetail.json answer (its live and document), for every demo user. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> shortDetails(String host, String roadshowid) throws IOException {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object a : everyone(host, "newsadapter/sellerrs/showshortdetail.json@roadshowid=" + fileName(roadshowid))) {
            if (((Map<?, ?>) a).get("object") instanceof Map) all.add((Map<String, Object>) ((Map<?, ?>) a).get("object"));
        }
        return all;
    }

    /** Adds the conf to the first list of confs of the answer, in order of begin, as the files list them. */
    static void listed(Object answer, Object conf) {
        if (lists(answer, "confs").isEmpty()) return;
        lists(answer, "confs").get(0).add(conf);
        lists(answer, "confs").get(0).sort(Comparator.comparing(r -> new java.math.BigDecimal(String.valueOf(((Map<?, ?>) r).get("begin")))));
    }

    /** Adds the row to list NAME of each answer, under its KEY the next after the highest there: that id. */
    @SuppressWarnings("unchecked")
    static String add(List<Object> answers, String name, String key, Map<String, Object> row) {
        row.put(key, next(answers, name, key));
        for (Object a : answers) if (!lists(a, name).isEmpty()) lists(a, name).get(0).add(row);
        return String.valueOf(row.get(key));
    }

    /** The next KEY after the highest in the lists NAME of the answers. */
    static String next(List<Object> answers, String name, String key) {
        long id = 0;
        for (Object a : answers) {
            for (List<Object> l : lists(a, name)) for (Object r : l) if (r instanceof Map && String.valueOf(((Map<?, ?>) r).get(key)).matches("\\d{1,18}")) id = Math.max(id, Long.parseLong(String.valueOf(((Map<?, ?>) r).get(key))));
        }
        return String.valueOf(id + 1);
    }

    /** Sets the fields in each object of the answers whose KEY is VALUE (a number where the field was one). */
    static void set(List<Object> answers, String key, String value, Map<String, Object> fields) {
        for (Object a : answers) {
            for (Map<String, Object> o : objects(a, new ArrayList<>())) {
                if (!value.equals(String.valueOf(o.get(key)))) continue;
                for (Map.Entry<String, Object> f : fields.entrySet()) {
                    boolean number = o.get(f.getKey()) instanceof java.math.BigDecimal && String.valueOf(f.getValue()).matches("-?\\d+(\\.\\d+)?");
                    o.put(f.getKey(), number ? new java.math.BigDecimal(String.valueOf(f.getValue())) : f.getValue());
                }
            }
        }
    }

    /** Removes from each list NAME in the answers the rows whose KEY is one of VALUES. */
    static void remove(List<Object> answers, String name, String key, Collection<String> values) {
        for (Object a : answers) {
            for (List<Object> l : lists(a, name)) l.removeIf(r -> r instanceof Map && values.contains(String.valueOf(((Map<?, ?>) r).get(key))));
        }
    }

    /** The lists under the name NAME in the JSON, outermost first (name "": the JSON when it is a list). */
    @SuppressWarnings("unchecked")
    static List<List<Object>> lists(Object json, String name) {
        List<List<Object>> found = new ArrayList<>();
        if (name.isEmpty() && json instanceof List) found.add((List<Object>) json);
        for (Map<String, Object> o : objects(json, new ArrayList<>())) if (o.get(name) instanceof List) found.add((List<Object>) o.get(name));
        return found;
    }

    /** The objects in the JSON, outermost first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> objects(Object json, List<Map<String, Object>> all) {
        if (json instanceof Map) all.add((Map<String, Object>) json);
        for (Object o : json instanceof Map ? ((Map<?, ?>) json).values() : json instanceof List ? (List<?>) json : Collections.emptyList()) objects(o, all);
        return all;
    }

    /** JSON text as maps, lists, strings, numbers (BigDecimal), booleans and null. */
    static Object json(String s) {
        return json(s, new int[]{0});
    }

    static Object json(String s, int[] at) {
        while (Character.isWhitespace(s.charAt(at[0]))) at[0]++;
        char c = s.charAt(at[0]++);
        if (c == '{' || c == '[') {
            Map<String, Object> object = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            while (true) {
                while (Character.isWhitespace(s.charAt(at[0])) || s.charAt(at[0]) == ',') at[0]++;
                if (s.charAt(at[0]) == (c == '{' ? '}' : ']')) {
                    at[0]++;
                    return c == '{' ? object : list;
                }
                Object value = json(s, at);
                if (c == '[') {
                    list.add(value);
                    continue;
                }
                while (s.charAt(at[0]) != ':') at[0]++;
                at[0]++;
                object.put((String) value, json(s, at));
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (char d; (d = s.charAt(at[0]++)) != '"'; ) {
                if (d == '\\') {
                    d = s.charAt(at[0]++);
                    if (d == 'u') {
                        d = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
                        at[0] += 4;
                    } else {
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                }
                b.append(d);
            }
            return b.toString();
        }
        int start = at[0] - 1;
        while (at[0] < s.length() && ",]} \t\r\n".indexOf(s.charAt(at[0])) < 0) at[0]++;
        String word = s.substring(start, at[0]);
        return word.equals("null") ? null : word.matches("true|false") ? Boolean.valueOf(word) : new java.math.BigDecimal(word);
    }

    static String text(Object json) {
        if (!(json instanceof Map) && !(json instanceof List)) return json instanceof String ? quote((String) json) : String.valueOf(json);
        StringJoiner out = new StringJoiner(",", json instanceof Map ? "{" : "[", json instanceof Map ? "}" : "]");
        if (json instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) out.add(quote(e.getKey().toString()) + ":" + text(e.getValue()));
        else for (Object o : (List<?>) json) out.add(text(o));
        return out.toString();
    }

    static String param(List<String> params, String name) {
        for (String p : params) if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
        return "";
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') q.append('\\').append(c);
            else if (c < ' ') q.append(String.format("\\u%04x", (int) c));
            else q.append(c);
        }
        return q.append('"').toString();
    }

    static Path find(Path user, String host, List<String> names) {
        for (String base : new String[]{host + "/", ""}) {
            for (String name : names) {
                String rel = base + name.replaceFirst("^/+", "");
                if (kept.containsKey(user + "|" + rel)) return data.resolve(rel);
                for (Path folder : user == null ? new Path[]{data} : new Path[]{user, data}) {
                    Path p = folder.resolve(rel).normalize();
                    if (p.startsWith(data) && Files.isRegularFile(p)) return p;
                }
            }
        }
        return null;
    }

    /** The JSON of the first of the FILES that find() finds for the user (as the user reads it now), or null. */
    static Object found(Path user, String host, String... files) throws IOException {
        Path file = find(user, host, Arrays.asList(files));
        return file == null ? null : json(new String(read(user, file), StandardCharsets.UTF_8));
    }

    /**
     * The file for the names, or for a page past those that files name the nearest page before it, above 1,
     * that a file names (see the top comment).
     */
    static Path find(Path user, String host, List<String> names, int page) {
        Path file = find(user, host, names);
        if (page <= 2 || file != null && file.getFileName().toString().matches(".*[@&]page=" + page + "(&.*)?")) return file;
        List<String> before = new ArrayList<>();
        for (String name : names) before.add(name.replaceFirst("([@&])page=" + page + "(?=&|$)", "$1page=" + (page - 1)));
        Path earlier = find(user, host, before, page - 1);
        return earlier != null && earlier.getFileName().toString().matches(".*[@&]page=\\d+(&.*)?") ? earlier : file;
    }

    /** The folder of the user whose login or session the request is, or null. */
    static Path user(Map<String, String> headers, List<String> params) {
        Path users = data.resolve("users");
        if (params.contains("enc=rsa")) {
            for (String p : params) {
                String name = p.startsWith("email=") ? decrypt(p.substring(6)) : null;
                if (name != null && !name.isEmpty() && Files.isDirectory(users.resolve(fileName(name)))) {
                    return users.resolve(fileName(name));
                }
            }
            return null;
        }
        String session = headers.get("loginchecker");
        Matcher m = Pattern.compile("(?:^|&)sessionid=([^&]+)").matcher(decode(headers.getOrDefault("x-obdenix-sessionid", "")));
        if ((session == null || session.isEmpty()) && m.find()) session = m.group(1);
        return session == null || session.isEmpty() ? null : userWith("sessionid", session);
    }

    /** The folder of the user whose login answer (user/login.json) has the field FIELD with the value, or null. */
    static Path userWith(String field, String value) {
        try (DirectoryStream<Path> all = Files.newDirectoryStream(data.resolve("users"), Files::isDirectory)) {
            for (Path u : all) {
                Path login = u.resolve("user/login.json");
                if (Files.isRegularFile(login) && new String(Files.readAllBytes(login), StandardCharsets.UTF_8)
                        .contains("\"" + field + "\":\"" + value + "\"")) return u;
            }
        } catch (IOException e) {
            // no users folder
        }
        return null;
    }

    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.DECRYPT_MODE, serverKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null; // sent with another key
        }
    }

    /** The answer with its "secretKey" value encrypted with the PEM public key that the body sends. */
    static byte[] withSecretKey(byte[] answer, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        int start = text.indexOf("-----BEGIN PUBLIC KEY-----"), end = text.indexOf("-----END PUBLIC KEY-----");
        String json = new String(answer, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"secretKey\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (start < 0 || end < start || !m.find()) return answer;
        try {
            Cipher cipher = Cipher.getInstance(RSA);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(pem(text.substring(start, end)))));
            String secret = Base64.getEncoder().encodeToString(cipher.doFinal(m.group(1).getBytes(StandardCharsets.UTF_8)));
            return (json.substring(0, m.start(1)) + secret + json.substring(m.end(1))).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return answer;
        }
    }

    static byte[] pem(String text) {
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
    }

    static Path findEntry(String host, String dir, List<String> names) {
        for (Path base : new Path[]{data.resolve(host), data}) {
            for (String name : names) {
                Path p = base.resolve(dir.replaceFirst("^/+", "")).resolve(name).normalize();
                if (p.startsWith(data) && !p.equals(data) && Files.exists(p)) return p;
            }
        }
        return null;
    }

    static void addParams(List<String> params, String encoded) {
        for (String p : encoded.split("&")) {
            if (!p.isEmpty()) params.add(decode(p));
        }
    }

    static String fileName(String s) {
        return s.replaceAll("[^\\p{L}\\p{N}._,=&+-]", "_");
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8").replace("%2B", "+");
        } catch (Exception e) {
            return s;
        }
    }

    static String contentType(Path file, byte[] content) {
        if (content.length > 3 && content[0] == (byte) 0x89 && content[1] == 'P') return "image/png";
        if (content.length > 3 && content[0] == (byte) 0xff && content[1] == (byte) 0xd8) return "image/jpeg";
        if (content.length > 3 && content[0] == 'G' && content[1] == 'I' && content[2] == 'F') return "image/gif";
        String n = file.getFileName().toString();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        ext = ext.replaceFirst("@.*", "");
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "xml": return "text/xml; charset=utf-8";
            case "html": case "htm": case "jsp": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "apk": return "application/vnd.android.package-archive";
        }
        String start = new String(content, 0, Math.min(content.length, 64), StandardCharsets.UTF_8).trim();
        if (start.startsWith("{") || start.startsWith("[")) return "application/json; charset=utf-8";
        String lower = start.toLowerCase(Locale.ROOT);
        return lower.startsWith("<!doctype html") || lower.startsWith("<html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (String size; (size = readLine(in)) != null; ) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) { }
                    break;
                }
                body.write(readFully(in, n));
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            body.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0; off < n; ) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new EOFException();
            off += r;
        }
        return b;
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return line.size() == 0 ? null : line.toString("UTF-8");
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }

    static synchronized void log(String what, CharSequence headers, byte[] body) {
        log.println(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()) + " " + what);
        log.print(headers);
        if (body != null && body.length > 0) {
            int n = Math.min(body.length, 8192);
            log.println("  body: " + new String(body, 0, n, StandardCharsets.UTF_8)
                    + (n < body.length ? " ... (" + body.length + " bytes)" : ""));
        }
    }

    static void websocket(InputStream in, OutputStream out, String host, String path, Map<String, String> headers)
            throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                            .getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        String protocol = headers.get("sec-websocket-protocol");
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n"
                + (protocol == null ? "" : "Sec-WebSocket-Protocol: " + protocol.split(",")[0].trim() + "\r\n")
                + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        sendEntry(out, findEntry(host, path, Collections.singletonList("_open")));
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOp = 0;
        while (true) {
            int b0 = in.read(), b1 = in.read();
            if (b0 < 0 || b1 < 0) return;
            int op = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = ((in.read() & 0xff) << 8) | (in.read() & 0xff);
            else if (len == 127) len = new DataInputStream(in).readLong();
            byte[] mask = (b1 & 0x80) != 0 ? readFully(in, 4) : null;
            byte[] payload = readFully(in, (int) len);
            if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            if (op == 8) {
                frame(out, 8, payload);
                return;
            } else if (op == 9) {
                frame(out, 10, payload);
            } else if (op == 0 || op == 1 || op == 2) {
                if (op != 0) messageOp = op;
                message.write(payload);
                if ((b0 & 0x80) == 0) continue;
                String text = message.toString("UTF-8");
                message.reset();
                if (messageOp != 1) continue;
                log("WS-TEXT " + host + path, "", text.getBytes(StandardCharsets.UTF_8));
                String word = text.trim().split("\\s+")[0];
                sendEntry(out, findEntry(host, path, Arrays.asList(fileName(text), fileName(word))));
            }
        }
    }

    static void sendEntry(OutputStream out, Path entry) throws IOException {
        if (entry == null) return;
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(entry)) {
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(entry)) {
                for (Path p : dir) if (Files.isRegularFile(p)) files.add(p);
            }
            Collections.sort(files);
        } else {
            files.add(entry);
        }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).replaceFirst("\n$", "");
            frame(out, 1, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static synchronized void frame(OutputStream out, int op, byte[] payload) throws IOException {
        out.write(0x80 | op);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        } else {
            out.write(127);
            new DataOutputStream(out).writeLong(payload.length);
        }
        out.write(payload);
        out.flush();
    }
}
