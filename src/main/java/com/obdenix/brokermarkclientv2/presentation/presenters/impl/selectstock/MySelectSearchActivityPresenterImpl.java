/*
 * Presenter for a stock search screen. It issues MyStockInteractorImpl requests by action id: 1
 * stock groups, 2 stocks held in groups, 3 last read, 4 hot, 5 search, 6 add to one group, 7 add
 * to or remove from several groups, and 8 a group load that records a flag. Results arrive through
 * onComplete keyed by id or through four dedicated callbacks, and both paths update the same
 * cached fields. The cached groups and held stocks then drive later work: hot and last-read lists
 * drop stocks already held, search results are marked as held or not, and addStock does nothing
 * until the groups have loaded. So the id-1 and id-2 loads should finish before search, filtering
 * or adding.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock;

import android.os.Bundle;
import android.util.Log;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.StockRepository;
import com.obdenix.brokermarkclient.domain.executor.Executor;
import com.obdenix.brokermarkclient.domain.executor.MainThread;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockInteractor;
import com.obdenix.brokermarkclient.domain.interactors.mystock.MyStockInteractorImpl;
import com.obdenix.brokermarkclientv2.presentation.converter.SelectStockConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.base.AbstractPresenter;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySearchStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSearchVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySelectSearchActivityPresenterImpl extends AbstractPresenter implements MyStockInteractor.Callback {
    private  View mView;
    private static final String TAT = "zl";
    private StockRepository mStockRepository;
    /**
     * Converted group list from the id-1 result. It stays null until that result arrives, and
     * addStock and getMap depend on it.
     */
    private List<MySelectStockVO> stockGroup;
    /**
     * Stocks across all groups, each tagged with its listId. getResult, getIsSelectMap and getMap
     * read it to tell whether a stock is already held.
     */
    private List<MySelectStockFragmentVo> selectStockList;
    /**
     * Last converted search result, keyed by position in isSelect.
     */
    private ArrayList<MySearchStockVO> searchStockList;
    /**
     * Raw last-read list; getResult builds the displayed subset from it.
     */
    private ArrayList<MyStockSearchVo> lastReadList;
    /**
     * Raw hot list; getResult builds the displayed subset from it.
     */
    private ArrayList<MyStockSearchVo> hotStockList;
    private ArrayList<MyStockSearchVo> listHot_toAdapter;
    private ArrayList<MyStockSearchVo> listLastRead_toAdapter;
    /**
     * Group stock lists are pushed to the view only while this is true. Only the boolean overload
     * of getMySelectStockFragmentList sets it, and the flag is read when the result arrives.
     */
    private boolean isDisplay=false;
    private String flag="";
    /**
     * Adapter mode for search results: 2 when the user has at least two groups, otherwise 1.
     */
    private int setSeacrhAdapterTyep;
    /**
     * Maps a search-result position to whether that stock is already held. It is filled only in
     * adapter mode 1.
     */
    private HashMap<Integer,Boolean> isSelect = new HashMap<>();
    public MySelectSearchActivityPresenterImpl(Executor executor, MainThread mainThread,View view,StockRepository stockRepository){
        super(executor,mainThread);
        mView=view;
        mStockRepository=stockRepository;
    }
    @Override
    public void resume() {
        super.resume();
    }
    /**
     * Action id 3. Empty lists, an empty code and 0 fill slots this request does not use.
     */
    public void getMySelectStockSearchLastReadtList(){
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,3,new ArrayList<>(),new ArrayList<>(),"",0,this,mStockRepository);
        interactorImpl.execute();
    }
    public void getMySelectStockSearchHotStockList(){
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,4,new ArrayList<>(),new ArrayList<>(),"",0,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     * Stores flag, then issues action id 8. onComplete has no id-8 branch.
     */
    public void getMySelectStockList(String flag){
        this.flag=flag;
        MyStockInteractorImpl interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,8,new ArrayList<>(),new ArrayList<>(),"",0,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     * 从服务器端获取自选股组
     */
    public void getMySelectStockList(){
        MyStockInteractorImpl interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,1,new ArrayList<>(),new ArrayList<>(),"",0,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     *               状态选择，便于多线程随机完成时，正确显示数据
     */
    public void getMySelectStockFragmentList(boolean isDisplay){
        this.isDisplay=isDisplay;
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,2,new ArrayList<>(),new ArrayList<>(),"",0,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     * 从服务器端获取自选股组里面的股票列表
     */
    public void getMySelectStockFragmentList(){
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,2,new ArrayList<>(),new ArrayList<>(),"",0,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     * 股票搜索结果
     */
    public void getSearchStockList(String value,int onlyThisMarket){
        Bundle bundle = new Bundle();
        bundle.putInt("rowLimit", onlyThisMarket);
        bundle.putString("keyWord", value);
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,5,new ArrayList<>(),new ArrayList<>(),value,onlyThisMarket,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     * 去添加自选股
     */
    public void addStock(String stockCode,int listId){
        Integer listIdInt=listId;
        if(stockGroup!=null){
            if(stockGroup.size()==0){
                listIdInt=null;
            }
            MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,6,new ArrayList<>(),new ArrayList<>(),stockCode,listIdInt,this,mStockRepository);
            interactorImpl.execute();
        }
    }
    /**
     * Action id 7 with the target group ids as the add list and an empty remove list.
     */
    public void addStock(String code, List<Integer> listId){
        Bundle bundle=new Bundle();
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,7,listId,new ArrayList<>(),code,0,this,mStockRepository);
        interactorImpl.execute();
    }
    /**
     * Action id 7 carrying both the group ids to add to and the group ids to delete from.
     */
    public void reduceOrAddStock(String stockCode, List<Integer> origAddListIdField,final List<Integer> origDeleteListIdField){
        MyStockInteractor interactorImpl=new MyStockInteractorImpl(mExecutor,mMainThread,7,origAddListIdField,origDeleteListIdField,stockCode,0,this,mStockRepository);
        interactorImpl.execute();
    }



    @Override
    public <T> void onComplete(int actionId, T result) {
        if(actionId==3){
            // Converts the last-read result twice and shows it only when the converted list is
            // non-empty.
            if(((ArrayList) result)!=null&& SelectStockConverter.convertMySearchLastReadList((ArrayList) result).size()>0)
            mView.displayLastReadListView(SelectStockConverter.convertMySearchLastReadList((ArrayList) result));
        }else if(actionId==4){
            ArrayList<MyStockSearchVo> listHot_toAdapter = SelectStockConverter.convertMySearchHotList((ArrayList) result);
            mView.displayHotStockListView(listHot_toAdapter);
        }else if(actionId==1){
            // Each id-1 result replaces the cached groups and shows them.
            stockGroup= SelectStockConverter.convertMySelectStockList((ArrayList)result);
                mView.displayMySelectStock(stockGroup);
        }else if(actionId==2){
            selectStockList=SelectStockConverter.convertMySelectStockFragmentList((ArrayList)result);
            if(isDisplay){
                mView.displayMySelectStockFragmentList(selectStockList);
            }
        }else if(actionId==5){
            searchStockList=SelectStockConverter.convertMyStockSearchtList((ArrayList)result);
            // With two or more groups the held map is not refreshed and mode 2 is used. With fewer
            // groups the map is rebuilt first; for example, one group and four results fill keys 0
            // to 3 before mode 1 is sent.
            if(stockGroup!=null&&stockGroup.size()>=2){
                setSeacrhAdapterTyep=2;
            }else{
                getIsSelectMap(searchStockList);
                setSeacrhAdapterTyep=1;
            }
            mView.displayMySearchStockList(searchStockList,isSelect,setSeacrhAdapterTyep);
        }else if(actionId==6){
            // Add results reach the view only when non-null.
            if(result!=null)
                mView.displayAddStock((HttpResult) result);
        }else if(actionId==7){
            if(result!=null){
                mView.displayAddStock((HttpResult) result);
            }
        }
    }

    @Override
    public <T> void onGetMyselectCompleted(int actionId, T result) {
        // Same handling as the id-1 branch of onComplete.
        stockGroup= SelectStockConverter.convertMySelectStockList((ArrayList)result);
        Log.i(TAT,"stockGroup="+stockGroup.size());
            mView.displayMySelectStock(stockGroup);
    }

    @Override
    public <T> void onGetMyselectfrageCompleted(int actionId, T result) {
        // Same handling as the id-2 branch of onComplete, including the isDisplay check.
        selectStockList=SelectStockConverter.convertMySelectStockFragmentList((ArrayList)result);
        if(isDisplay){
            mView.displayMySelectStockFragmentList(selectStockList);
        }
        Log.i(TAT,"selectStockList="+selectStockList.size());
    }

    @Override
    public <T> void onGetLastReadStockListCompleted(int actionId, T result) {
        // Caches the raw list, then shows the filtered top entries. When nothing remains, an empty
        // list is shown so the view is cleared; the hot list below shows nothing in that case.
        lastReadList=SelectStockConverter.convertMySearchLastReadList((ArrayList)result);
        Log.i(TAT,"lastReadList="+lastReadList.size());
        if(result!=null&&getListLastRead_toAdapter().size()>0){
            mView.displayLastReadListView(getListLastRead_toAdapter());
        }else{
            mView.displayLastReadListView(new ArrayList<MyStockSearchVo>());
        }
    }

    @Override
    public <T> void onGetHotStockListCompleted(int actionId, T result) {
        // Caches the raw hot list; the view is called only when the filtered list is non-empty.
        hotStockList=SelectStockConverter.convertMySearchHotList((ArrayList)result);
        Log.i(TAT,"hotStockList="+hotStockList.size());
        if(result!=null&&getListHot_toAdapter().size()>0){
            mView.displayHotStockListView(getListHot_toAdapter());
        }
    }

    @Override
    public <T> void onFailure(int actionId,HttpResult errresult) {
    }
    /**
     * 获得最新的热点的对象的集合，并进行组装，适应于listview
     */
    public ArrayList<MyStockSearchVo>getListHot_toAdapter(){
        return getResult(hotStockList);
    }
    /**
     * 获得最近请求的集合，并进行组装，适应于listview
     */
    public ArrayList<MyStockSearchVo> getListLastRead_toAdapter(){
        return getResult(lastReadList);
    }
    /**
     * 从最近阅读列表中移除适配器列表里指定位置的股票
     */
    public void removeLastReadList(int position,ArrayList<MyStockSearchVo>listLastReadtoAdapter){
        if(lastReadList.size()>=position){
            lastReadList.remove(listLastReadtoAdapter.get(position));
        }
    }
    /**
     * 从热门股票列表中移除适配器列表里指定位置的股票
     */
    public void removeHotStock(int position,ArrayList<MyStockSearchVo>listHot){
        if(hotStockList.size()>=position){
            hotStockList.remove(listHot.get(position));
        }
    }
    /**
     * 取最多5只尚未加入自选股的股票
     */
    private ArrayList<MyStockSearchVo> getResult( ArrayList<MyStockSearchVo> result){
        ArrayList<MyStockSearchVo> resultList=new ArrayList<>();

        int leng;
        if(result.size()>=5)
            leng=5;
        else
            leng=result.size();
        for (int i=0,j=0;j<leng&&i<result.size();i++){
            if(!stockAgainWithinOneStockGroup(Integer.parseInt(result.get(i).STKCODE),selectStockList)){
                j++;
                resultList.add(result.get(i));
            }
        }
        return resultList;
    }
    /**
     * 判断是否在已经在当前选择自选股组里
     */
    public boolean stockAgainWithinOneStockGroup(int code,List<MySelectStockFragmentVo> list){
        if(list!=null){
            for(int i=0;i<list.size();i++){
                if(Integer.parseInt(list.get(i).stkcode)==code){
                    return true;
                }
            }
            return false;
        }else
            return false;
    }
    /**
     * 判断是否已经在自选股，用于搜索结果显示
     */
    public void getIsSelectMap(ArrayList<MySearchStockVO> mySearchStocklist){
        for(int i=0;i<mySearchStocklist.size();i++){
            if(stockAgainWithinOneStockGroup(Integer.parseInt(mySearchStocklist.get(i).key),selectStockList)){
                isSelect.put(i,true);
            }else{
                isSelect.put(i,false);
            }
        }
    }

    /**
     * 获得返回值是否已经在自选股中的集合
     */
    public HashMap<Integer,Boolean> getMap(int stockCode){
        HashMap<Integer,Boolean> returnMap=new HashMap<Integer,Boolean>();
        if(stockGroup!=null){
            if(selectStockList==null){
                for(int i=0;i<stockGroup.size();i++){
                    returnMap.put(stockGroup.get(i).id,false);
                }
            }else{
                for(int i=0;i<stockGroup.size();i++){
                    for(int j=0;j<selectStockList.size();j++){
                        if(selectStockList.get(j).listId==stockGroup.get(i).id){
                            if(Integer.parseInt(selectStockList.get(j).stkcode)==stockCode){
                                returnMap.put(stockGroup.get(i).id,true);
                                j= selectStockList.size();
                            }else{
                                returnMap.put(stockGroup.get(i).id,false);
                            }
                        }
                    }
                }
            }
        }
        return returnMap;
    }
    /**
     * Screen callbacks fed by the load, search and add results above.
     */
    public interface View extends BaseView{
        void displayLastReadListView(ArrayList<MyStockSearchVo> listLastRead_toAdapter);
        void displayHotStockListView(ArrayList<MyStockSearchVo> listHot_toAdapter);
        void displayMySelectStock(List<MySelectStockVO> stockGroup);
        void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> selectStockList);
        void displayMySearchStockList(ArrayList<MySearchStockVO> searchStockList,HashMap<Integer,Boolean> isSelect,int setSeacrhAdapterTyep);
        void displayAddStock(HttpResult result);
    }

}
