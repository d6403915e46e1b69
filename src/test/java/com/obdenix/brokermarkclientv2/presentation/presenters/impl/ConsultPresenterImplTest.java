package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.respository.impl.ConsultDataRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InformationDataSHVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The consult tab's Shanghai and Shenzhen indices come from the platform's quotes. */
@RunWith(RobolectricTestRunner.class)
public class ConsultPresenterImplTest {

    private Thread viewThread;
    private List<InformationDataSHVo> shown;

    @Test
    public void theTwoIndicesShowPriceChangeAndRateOnTheMainThread() throws Exception {
        ConsultPresenterImpl presenter = new ConsultPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new View(), new ConsultDataRepositoryImpl());

        presenter.getSHIndexNumber();
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(shown);
        assertSame(Looper.getMainLooper().getThread(), viewThread);
        assertEquals(2, shown.size());
        assertEquals("3380.25", shown.get(0).shIndexNum);
        assertEquals("24.15", shown.get(0).shDealNum);
        assertEquals(0.0072f, shown.get(0).shIndexPercent, 0.00001f);
        assertEquals("-51.70", shown.get(1).shDealNum);
    }

    private class View implements ConsultPresenterImpl.View {
        @Override
        public void showSHIndexNumber(List<InformationDataSHVo> indexList) {
            viewThread = Thread.currentThread();
            shown = indexList;
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showError(String message) {
        }
    }
}
