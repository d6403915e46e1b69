/*
 * Response for one page of reports. pagedresult carries the paging figures and is typed with the
 * Pagedresult from the kanyanbao package rather than any nested Pagedresult in this package.
 * reports lists ReportsDataResult rows. The sample shows 17 results at 10 per page spread over 2
 * pages.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.Pagedresult;

import java.util.List;

public class ReportsDataResultPOJO extends HttpResult{

    /**
     * pagedresult : {"totalResults":17,"totalPage":2,"pageSize":10,"asc":false,"spanPage":16,"page":1}
     * reports : [{"DOCCOLUMNDESC":"公司研究","TITLE":"【中信证券】超声电机：专注超声电机 等待行业高增长","DOCTYPENAME":"首次覆盖","DOCTYPEID":12,"LASTDOCID":0,"STKNAME":"超声电机","CREATETIMESTAMP":"2015-12-10 00:00:00","IMAGEFLAG":0,"CSR2012INDUSTRYCODE":null,"STATUS":1,"INVESTRANK":3.5,"ORIGINALTITLE":"超声电机：专注超声电机 等待行业高增长","UPDATETIMESTAMP":"2015-12-10 12:25:57","INVESTRANKORIGIN2":null,"OBJID":1097392009,"FAANALYSTID":null,"WRITETIME":"20151210","INDUSTRYRANK":0,"FAANALYSTNAME":null,"PAGENUM":20,"LASTDOCTIME":null,"TARGETPRICE":0,"ATTACHMENTFLAG":1,"LASTINVESTRANKORIGIN":null,"LASTINVESTRANK":0,"INVESTRANKORIGIN":"中性","READ_LOG":0,"BROKERNAME":"中信证券","DOCCOLUMNID":1,"SINITEKINDUSTRYCODE":null,"STKCODE":"600823"}]
     */

    public Pagedresult pagedresult;
    /**
     * ReportsDataResult itself extends HttpResult, so each row also carries the HttpResult fields.
     */
    public List<ReportsDataResult> reports;

}
