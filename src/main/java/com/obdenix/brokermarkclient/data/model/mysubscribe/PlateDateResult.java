/*
 * Holds one page of results: reports, news, the news query state in NewPrResult, paging in Page,
 * and the saved-search criteria. The criteria nest three levels deep, from Criteria.SAVEDSEARCH to
 * SavedSearch.subscribe to Subscribe. The inner classes are non-static, so each instance is bound
 * to an enclosing PlateDateResult.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述:服务器返回的数据的对象
 */
public class PlateDateResult extends HttpResult {

    public Page pagedresult;

    public NewPrResult news_pr;

    public ArrayList<PlateDateNewsItemPOJO> news;

    public Criteria criteria;

    public ArrayList<PlateDateReportsItemPOJO> reports;


    public class Criteria implements Serializable {
        private static final long serialVersionUID = -6528830328080300635L;

        public SavedSearch SAVEDSEARCH;
    }

    public class SavedSearch implements Serializable {
        private static final long serialVersionUID = -1896891730043232918L;

        public Subscribe subscribe;

        public int id;

        public String name;

        public int userId;
    }

    /**
     * Mirrors IndustrySubscribeItemPOJO but keeps every time as a String and adds changed and
     * summary, so values cannot be copied across without conversion.
     */
    public class Subscribe implements Serializable {
        private static final long serialVersionUID = -136138843252395455L;

        public String lastReportTitle;

        public String pushMethod;

        public int newCount2;

        public int userId;

        public String updateTime;

        public String lastStatTime;

        public String email;

        public String searchSaveTime;

        public String keytype;

        public int searchType;

        public String lastSearchTime;

        public int newCount;

        public int searchId;

        public int sorted;

        public boolean emailConfirmed;

        public String realName;

        public String createTime;

        public Boolean pushed;

        public String lastReportTime;

        public int id;

        public String searchName;

        public boolean changed;

        public String summary;
    }

    /**
     * Its paging fields match NewPrResult's spanPage, pageSize, asc, page, totalPage and
     * totalResults, but they live in a separate type.
     */
    public class Page implements Serializable {
        private static final long serialVersionUID = -8508425146351710179L;

        public int spanPage;

        public int pageSize;

        public boolean asc;

        public int page;

        public int totalPage;

        public int totalResults;
    }
}
