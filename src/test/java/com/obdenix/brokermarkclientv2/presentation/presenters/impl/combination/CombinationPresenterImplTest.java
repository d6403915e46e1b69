package com.obdenix.brokermarkclientv2.presentation.presenters.impl.combination;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.respository.impl.CombinationRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portfolio jobs through the presenter, its interactor, repository and service against the
 * stand-in server's data: the list, one portfolio's details and latest adjustment, the build form
 * and its save, the adjustment form and its save, and the delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinationPresenterImplTest {

    /** What the presenter hands to its view, by callback name. */
    static class Views implements CombinationPresenterImpl.View {
        final Map<String, Object> got = new HashMap<>();

        Object await(String name) throws InterruptedException {
            for (int i = 0; i < 500 && !got.containsKey(name); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(name, got.containsKey(name));
            return got.remove(name);
        }

        public void showConfUsageSnip(CombinationEntityResult s) { got.put("form", s); }
        public void showCombinationList(AlPortfoliosListResult s) { got.put("list", s); }
        public void showCreateCombination(HttpResult s) { got.put("create", s); }
        public void showCompareCombinationName(HttpResult s) { got.put("compare", s); }
        public void showDeleteCombination(HttpResult s) { got.put("delete", s); }
        public void showAdjustStockCombination(AdjustStockResult s) { got.put("adjustForm", s); }
        public void showSaveAdjustStockCombination(HttpResult s) { got.put("adjustSave", s); }
        public void showCombinationDetailsInfo(CombinationDetailsResult s) { got.put("details", s); }
        public void showCombinationAdjustDetailsInfo(AdjustDetailsResult s) { got.put("adjusts", s); }
        public void showProgress() { }
        public void hideProgress() { }
        public void showError(String message) { }
    }

    private final Views view = new Views();
    private final CombinationPresenterImpl presenter = new CombinationPresenterImpl(ThreadExecutor.getInstance(),
            MainThreadImpl.getInstance(), view, new CombinationRepositoryImpl());

    private static String serverLog() throws Exception {
        return new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void listThenOnePortfolioWithItsBalanceAndLatestAdjustment() throws Exception {
        presenter.getCombinationList("11", "", "", "");
        AlPortfoliosListResult list = (AlPortfoliosListResult) view.await("list");
        assertEquals(2, list.alPortfolios.size());
        assertEquals("消费升级精选", list.alPortfolios.get(0).name);
        assertEquals(-0.0074, list.alPortfolios.get(1).dayProfit, 1e-9);

        presenter.getCombinationDetailsInfo("102", "");
        CombinationDetailsResult details = (CombinationDetailsResult) view.await("details");
        assertEquals("新能源成长", details.portfolio.name);
        assertEquals(0.964, details.balanceresult.balances.get(0).NETVALUE, 1e-9);

        presenter.getAdjustDetailsInfo("101");
        AdjustDetailsResult adjusts = (AdjustDetailsResult) view.await("adjusts");
        assertEquals(3, adjusts.adjusts.get(0).details.size());
        assertEquals("美的集团", adjusts.adjusts.get(0).details.get(0).stkname);
    }

    @Test
    public void buildFormThenSaveSendsTheFieldsAndGetsAPositiveRet() throws Exception {
        presenter.getConfUsageSnip(null);
        CombinationEntityResult form = (CombinationEntityResult) view.await("form");
        assertEquals("2026-12-16", form.start);
        assertEquals(11, form.userOpen.get(0).openId);

        presenter.submitCombinationInfo("", "白马蓝筹", "2026-12-16", "1", "600519,000333", "40,30", "龙头,家电",
                "稳健配置", "11", "", "");
        HttpResult saved = (HttpResult) view.await("create");
        assertEquals(Integer.valueOf(1), saved.ret);
        String log = serverLog();
        assertTrue(log, log.contains("createPortfolioSave.json?portfolioid=&name=%E7%99%BD%E9%A9%AC%E8%93%9D%E7%AD%B9"
                + "&startStr=2026-12-16&openLevel=1&stkcodes=600519,000333&weights=40,30"));
    }

    @Test
    public void adjustmentFormHoldsTheStocksAndItsSaveAndTheDeleteSucceed() throws Exception {
        presenter.getAdjustCombinationInfo("101", "");
        AdjustStockResult form = (AdjustStockResult) view.await("adjustForm");
        assertEquals("2026-12-10", form.lastAdjustdate);
        assertEquals(2, form.adjust.details.size());

        presenter.getSaveAdjustCombinationInfo("101", "2026-12-16", "600519", "50", "加仓", "提价落地");
        assertEquals(Integer.valueOf(1), ((HttpResult) view.await("adjustSave")).ret);

        presenter.DeleteCombination("102");
        assertEquals(Integer.valueOf(1), ((HttpResult) view.await("delete")).ret);
    }
}
