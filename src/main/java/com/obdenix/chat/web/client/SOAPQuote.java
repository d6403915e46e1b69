package com.obdenix.chat.web.client;

import com.obdenix.chat.web.common.BaseQuote;

/**
 * A live quote as the quote service answers it.
 */
public class SOAPQuote extends BaseQuote {
}
