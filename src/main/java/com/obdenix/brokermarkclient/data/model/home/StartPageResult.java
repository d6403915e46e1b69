/*
 * Plain start-page record; unlike its wrapper HomeStartPageResult, it does not extend HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.home;

public class StartPageResult {

    public String jump_type;
    public String section;
    public String name;
    public String img_url;
    public int status;
}
