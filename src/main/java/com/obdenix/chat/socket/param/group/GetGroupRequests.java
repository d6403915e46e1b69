/*
 * Adds nothing to PagedResult beyond a distinct type name.
 */
package com.obdenix.chat.socket.param.group;

import com.obdenix.chat.web.util.PagedResult;

public class GetGroupRequests extends PagedResult {

}
