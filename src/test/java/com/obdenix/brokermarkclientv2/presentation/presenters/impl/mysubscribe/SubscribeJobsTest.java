package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSetData;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeHotListRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeOpenRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeSettingRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyHotAlertVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The subscription part's jobs, from the presenters through the repositories to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {

    private final ArrayList<Object> shown = new ArrayList<>();

    @Test
    public void theHotSettingsLoadTheirStateAndATogglePostsItsKeyType() throws Exception {
        MySubscribeSettingPresenterImpl presenter = new MySubscribeSettingPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new Views(), new MySubscribeSettingRepositoryImpl());
        presenter.getSubscribeStatus("");
        SubscribeSettingVo status = (SubscribeSettingVo) await();
        assertEquals(1, status.status);
        assertEquals(0, status.status1);

        presenter.SaveSubscribeStockStatus("STOCK");
        assertEquals("保存成功", ((SubscribeSetData) await()).message);
        assertTrue(serverLog().contains("keytype=STOCK"));
        presenter.DeleteSubscribeReportPointStatus("HOTTAG");
        assertEquals("删除成功", ((SubscribeSetData) await()).message);
    }

    @Test
    public void dailyHotAlertsTellRisesFallsAndPagesApart() throws Exception {
        new HotIfQueueListPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new Views(),
                new MySubscribeHotListRepositoryImpl()).getHotIfQueueList("Alert", 1, 20);
        List<MyHotAlertVo> alerts = (List<MyHotAlertVo>) await();

        assertEquals(3, alerts.size());
        assertEquals(1, alerts.get(0).upordown);
        assertEquals("sh600519", alerts.get(0).stktyoeCode);
        assertEquals(2, alerts.get(1).upordown);
        assertEquals("sz000001", alerts.get(1).stktyoeCode);
        assertEquals(3, alerts.get(2).upordown);
        assertEquals("http://www.research.example/hot/daily.html", alerts.get(2).page_url);
        assertTrue(alerts.get(0).isLast);
    }

    @Test
    public void researchNumbersAreSearchedByNameAndSubscribedByTap() throws Exception {
        MySubscribeOpenPresenterImpl presenter = new MySubscribeOpenPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new Views(), new MySubscribeOpenRepositoryImpl());
        presenter.getSubscribeOpenList("1", "50", "光伏");
        SubscribeOpenListResult found = (SubscribeOpenListResult) await();
        assertEquals(2, found.openSubs.size());
        assertEquals("新能源研究", found.openSubs.get(0).name);
        assertTrue(serverLog().contains("name=" + URLEncoder.encode("光伏", "UTF-8")));

        presenter.getSubscribeOpenSaveOrDelete("405", "2", "true");
        assertEquals(Integer.valueOf(1), ((HttpResult) await()).ret);
        assertTrue(serverLog().contains("openId=405&cjType=2&ifSub=true"));
    }

    private static String serverLog() throws Exception {
        return new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), "UTF-8");
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.remove(0);
    }

    private class Views implements MySubscribeSettingPresenterImpl.View, HotIfQueueListPresenterImpl.View,
            MySubscribeOpenPresenterImpl.View {
        @Override public void showButtonStatus(SubscribeSettingVo vo) { shown.add(vo); }
        @Override public void setHotReportStatus(SubscribeSetData result) { shown.add(result); }
        @Override public void setHotStockStatus(SubscribeSetData result) { shown.add(result); }
        @Override public void setBigDataReportStatus(SubscribeSetData result) { shown.add(result); }
        @Override public void setReportPointStatus(SubscribeSetData result) { shown.add(result); }
        @Override public void showHotIfQueueList(List<MyHotAlertVo> voList) { shown.add(voList); }
        @Override public void showSubscribeOpenList(SubscribeOpenListResult result) { shown.add(result); }
        @Override public void showSubscribeDeleteOpenStatus(HttpResult results) { shown.add(results); }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showError(String message) { }
    }
}
