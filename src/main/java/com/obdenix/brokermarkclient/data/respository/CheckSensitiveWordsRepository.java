/*
 * Contract for checking text for sensitive words, answered as HttpResult.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public interface CheckSensitiveWordsRepository {
    HttpResult getCheckSensitiveWords(String text);
}
