package com.obdenix.chat.socket.param.group;

/**
 * 申请加群后，群管理员的认可回复
 */
public class JoinGroupApprove extends JoinGroupReply{

}
