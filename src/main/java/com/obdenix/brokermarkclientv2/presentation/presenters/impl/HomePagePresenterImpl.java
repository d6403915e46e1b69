/*
 * Drives a set of data loads for one screen. Each public getter builds a HomeInteractorImpl and
 * executes it, passing a numeric action id, this presenter as callback, and both the remote and
 * the local HomeDataRepository. onComplete is the single return path: it branches on the id, casts
 * the result to the type that id carries, converts it through NewsConverter where needed, and
 * calls one View method. doiRexLogin follows the same pattern with LoginiRexInteractorImpl and id
 * 1001. The view and the repositories set in a constructor are the only state shared across calls.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import android.util.Log;

import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.NewsItemResult;
import com.obdenix.brokermarkclient.data.model.home.NewsResult;
import com.obdenix.brokermarkclient.data.respository.HomeDataRepository;
import com.obdenix.brokermarkclient.data.respository.LoginUserRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.home.HomeInteractor;
import com.obdenix.brokermarkclient.domain.interactors.home.HomeInteractorImpl;
import com.obdenix.brokermarkclient.domain.interactors.login.LoginiRexInteractor;
import com.obdenix.brokermarkclient.domain.interactors.login.LoginiRexInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.NewsConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;

import java.util.ArrayList;
import java.util.List;

public class HomePagePresenterImpl extends AbstractPresenter implements HomeInteractor.Callback, LoginiRexInteractor.Callback {

    public interface View extends BaseView {

        /**
         * Show the News to the user.
         */
        
        void displayNewsBanner(List<NewsBannerVO> bannerList);

        void displayNewsDaily(List<NormalItemVO> itemList);

        void displayNewsBannerKeyword(NewsBannerVO newsBanner);
        
        void displayNewsComment(List<NormalItemVO> itemList);

        void showKybIndex(PathDao dao);

        void showKybIndexPercent(PathDao dao);

        void showKybInfoCenterNumber(InfoCenterDataNumVo infoCenterDataNumV,boolean isReadSubscribes ,boolean isReadMyStock);

        void displaySiteMessage(HttpResult httpResult);

        void displayCheckLicense(String resultJson);

        void displayStartPageInfo(HomeStartPageResult startPageResult);
    }

    private View mView;
    private HomeDataRepository mHomeDataRepository;
    /**
     * Passed to every HomeInteractorImpl next to the remote repository, and written directly in
     * onComplete for id 6.
     */
    private HomeDataRepository mHomeDataLocalRepository;
    /**
     * Set only by the six-argument constructor; with the five-argument one it stays null, and
     * doiRexLogin passes that null to the login interactor.
     */
    private LoginUserRepository mLoginUserRepository;

    /**
     * For callers that use only the HomeInteractorImpl getters; mLoginUserRepository stays null.
     */
    public HomePagePresenterImpl(Executor executor, MainThread mainThread,View view,
                                 HomeDataRepository homeDataRepository,HomeDataRepository homeDataLocalRepository) {
        super(executor, mainThread);
        mView = view;
        mHomeDataRepository = homeDataRepository;
        mHomeDataLocalRepository = homeDataLocalRepository;
    }

    public HomePagePresenterImpl(Executor executor, MainThread mainThread,View view,
                                 HomeDataRepository homeDataRepository, HomeDataRepository homeDataLocalRepository,
                                 LoginUserRepository loginUserRepository) {
        super(executor, mainThread);
        mView = view;
        mLoginUserRepository = loginUserRepository;
        mHomeDataRepository = homeDataRepository;
        mHomeDataLocalRepository = homeDataLocalRepository;
    }

    @Override
    public void resume(){
        super.resume();
    }

    /**
     * Uses id 1; onComplete expects a NewsResult and converts its object field into banner view
     * objects.
     */
    public void getNewsBanner(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,1,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * Uses id 0 even though it sits after the banner getter; onComplete expects an ArrayList of
     * BannerKeywordResult and reduces it to a single NewsBannerVO.
     */
    public void getNewsBannerKeywords(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,0,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * Ids 2 and 3 both return a NewsItemResult. onComplete tells them apart only by id, passing
     * true for the daily list and false for comments to the same converter.
     */
    public void getDaily(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,2,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    public void getComment(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,3,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * Ids 4 and 5 both return rows of strings (a list of string lists), which are turned into one
     * PathDao for the index and one for its percentage.
     */
    public void getKybIndex(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,4,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    public void getKybIndexPercent(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,5,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * Id 6 yields an InfoCenterResult and id 7 a comma-joined string; both end in
     * showKybInfoCenterNumber.
     */
    public void getKybInfoCenterNum(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,6,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    public void getKybInfoCenterLocalNum(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,7,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * Ids 8 and 9 both hand back an HttpResult. The site message passes the whole object to the
     * view, while the licence check passes only its resultJson.
     */
    public void getSiteMessageInfo(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,8,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    public void getCheckLicenseDataInfo(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,9,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * Id 10 returns a HomeStartPageResult, which is given to the view unchanged.
     */
    public void getStartPageImage(){
        HomeInteractor interactor = new HomeInteractorImpl(mExecutor, mMainThread,10,this,mHomeDataRepository,mHomeDataLocalRepository);
        interactor.execute();
    }

    /**
     * The app id is a fixed string sent with the caller's account and token. The completion under
     * id 1001 is only printed to standard output and never reaches the view.
     */
    public void doiRexLogin(String account, String token){
        String appid = "65";
        LoginiRexInteractor interactor = new LoginiRexInteractorImpl(mExecutor, mMainThread,1001,account,token,appid,this,mLoginUserRepository);
        interactor.execute();
    }

    @Override
    public <T> void onComplete(int actionId, T result) {
        // The chain tests ids in a fixed order, and an id with no branch is ignored, so each new
        // action needs a branch here. Each cast assumes the interactor returns the type listed for
        // that id; any other type throws ClassCastException.
        if (actionId == 1){

            NewsResult result1 = (NewsResult) result;
            List<NewsBannerVO> bannerVOlist = NewsConverter.convertNewsBanner(result1.object);
            mView.displayNewsBanner(bannerVOlist);

        }else if (actionId == 2){

            NewsItemResult result1 = (NewsItemResult) result;
            List<NormalItemVO> itemVOList = NewsConverter.convertNewsItemList(result1.news,true,
                    result1.commentNewsMap);
            mView.displayNewsDaily(itemVOList);

        }else if (actionId == 3){
            NewsItemResult result1 = (NewsItemResult) result;
            List<NormalItemVO> itemVOList = NewsConverter.convertNewsItemList(result1.news,false,
                    result1.commentNewsMap);
            mView.displayNewsComment(itemVOList);

        } else if (actionId == 4){

            // This is an unchecked generic cast: a mismatched element type passes here and fails
            // only later, where elements are read.
            List<List<String>> result1 = (List<List<String>>) result;
            PathDao dao = NewsConverter.getKanYanBaoIndex(result1);
            mView.showKybIndex(dao);

        }  else if (actionId == 5){

            List<List<String>> result1 = (List<List<String>>) result;
            PathDao dao = NewsConverter.getKanYanBaoIndexPercent(result1);
            mView.showKybIndexPercent(dao);

        }else if (actionId == 7){

            // locally stored value: number and alert joined by the last comma
            String resultVo = (String) result;
            // Unlike id 6, the read flags come from ApplicationParams rather than from the result.
            boolean isReadSubscribes = ApplicationParams.getIsReadSubscribes();
            boolean isStockRead = ApplicationParams.getIsStockRead();
            // A null string shows nothing. For "12,3" the first argument is "12" and the last is
            // "3"; with "1,2,3" only the last comma splits, giving "1,2" and "3". A string without
            // a comma makes lastIndexOf return -1, and substring(0, -1) throws.
            if (resultVo != null){
                InfoCenterDataNumVo infoCenterDataNumVo = new InfoCenterDataNumVo(resultVo.substring(0,resultVo.lastIndexOf(",")),
                        "","",resultVo.substring(resultVo.lastIndexOf(",") + 1));
                mView.showKybInfoCenterNumber(infoCenterDataNumVo,isReadSubscribes,isStockRead);
            }

        }else if (actionId == 6){
            InfoCenterResult result1 = (InfoCenterResult) result;
            InfoCenterDataNumVo dao = NewsConverter.getKybInfoCenterNumber(result1);
            boolean isReadSubscribes = NewsConverter.isReadSubscribes(result1);
            boolean isReadMyStock = NewsConverter.isReadMyStock(result1);
            // Logging dereferences mystocks, so a result whose mystocks is null throws here,
            // before anything is cached or shown.
            Log.i("zl","size="+result1.mystocks.size());
            Log.i("zl","isReadSubscribes="+isReadSubscribes);
            // Counts and flags are cached in the local repository only when conversion yields a
            // value. The view is still called with a null dao, so showKybInfoCenterNumber must
            // accept null.
            if (dao != null){
                mHomeDataLocalRepository.setInfoCenterLocalResult(dao.number,dao.alert,isReadSubscribes,isReadMyStock);
            }
            mView.showKybInfoCenterNumber(dao, isReadSubscribes, isReadMyStock);
        } else if (actionId == 0){

            ArrayList<BannerKeywordResult> result1 = (ArrayList<BannerKeywordResult>)result;
            NewsBannerVO results = NewsConverter.convertNewsBannerKeyword(result1);
            mView.displayNewsBannerKeyword(results);

        } else if (actionId == 8) {
            HttpResult result1 = (HttpResult) result;
            mView.displaySiteMessage(result1);

        } else if (actionId == 9){
            HttpResult result1 = (HttpResult) result;
            mView.displayCheckLicense(result1.resultJson);

        } else if (actionId == 1001) {
            HttpResult result1 = (HttpResult) result;
            System.out.println(result1.toString());

        }else if (actionId == 10){
            HomeStartPageResult startPageResult = (HomeStartPageResult) result;
            mView.displayStartPageInfo(startPageResult);
        }

    }

    @Override
    public void onFailure(int actionId, HttpResult errresult) {

    }
}
