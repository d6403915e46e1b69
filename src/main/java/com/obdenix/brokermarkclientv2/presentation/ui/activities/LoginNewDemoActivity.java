/*
 * Login screen that wires a LoginNewPresenterImpl to a layout holding a login button and a
 * phone-call button. onCreate builds the presenter with the singleton executor and main thread and
 * a UserRepositoryImpl bound to this activity, then a button click asks the presenter to log in.
 * The activity forwards onResume and onDestroy to the presenter, and of the view callbacks only
 * displayPhoneNumber changes the screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.UserRepository;
import com.obdenix.brokermarkclient.data.respository.impl.UserRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclient.widget.PhoneCallButton;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.LoginNewPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.StockPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPActivity;

public class LoginNewDemoActivity extends BaseMVPActivity implements LoginNewPresenterImpl.View {

    private UserRepository mUserRepository;
    private LoginNewPresenterImpl mPresenter;
    private StockPresenterImpl mStockPresenter;

    Button bnLogin;
    PhoneCallButton btn_call;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // These lookups must follow setContentView, otherwise findViewById returns null and the
        // casts and listener setup fail.
        bnLogin = (Button)findViewById(R.id.bnLogin);
        btn_call = (PhoneCallButton) findViewById(R.id.btn_phone);
        // 实例化相应的presenter
        mPresenter = new LoginNewPresenterImpl(ThreadExecutor.getInstance(),MainThreadImpl.getInstance(),this, new UserRepositoryImpl(this));
        bnLogin.setClickable(true);
        // The listener reads mPresenter when clicked, so the presenter has to exist before the
        // button is made clickable, as it does here.
        bnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.userLogin();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before super.onDestroy, while the activity it reports to is
        // still valid.
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void getServerPubKey() {
    }

    @Override
    public void displayPhoneNumber(String mobile) {
        // The presenter supplies the mobile number and it is shown as the call button's label.
        btn_call.setText(mobile);
    }

    @Override
    public void doLoginSuccess() {
    }

    @Override
    public void doGetStockList() {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(final String message) {

    }
}
