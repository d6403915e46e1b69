package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.data.model.consult.ConsultIndexResult;
import com.obdenix.brokermarkclient.data.respository.ConsultDataRepository;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InformationDataSHVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConsultPresenterImplTest {

    private Thread repositoryThread;
    private Thread viewThread;
    private List<InformationDataSHVo> shown;

    @Test
    public void indexNumbersAreFetchedInTheBackgroundAndShownOnTheMainThread() throws Exception {
        final CountDownLatch fetched = new CountDownLatch(1);
        ConsultDataRepository repository = new ConsultDataRepository() {
            @Override
            public ConsultIndexResult getSHSZIndexData() {
                repositoryThread = Thread.currentThread();
                fetched.countDown();
                return new Gson().fromJson("{\"indexNumberList\":[{\"price\":3010.5,\"priceLast\":3000,"
                        + "\"priceChangeRate2\":0.35}]}", ConsultIndexResult.class);
            }
        };
        ConsultPresenterImpl presenter = new ConsultPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new View(), repository);

        presenter.getSHIndexNumber();
        assertTrue(fetched.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotSame(Looper.getMainLooper().getThread(), repositoryThread);
        assertSame(Looper.getMainLooper().getThread(), viewThread);
        assertEquals(1, shown.size());
        assertEquals(0.35f, shown.get(0).shIndexPercent, 0.001f);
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
