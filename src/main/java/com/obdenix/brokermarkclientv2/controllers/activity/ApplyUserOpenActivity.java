/*
 * Asks the user for a name of at most 10 characters in a dialog shown on each resume, submits it
 * through the presenter and, when the server answers with ret "1", returns the name to the caller
 * with result code 2 and closes. The dialog stays up across button presses because the private
 * mShowing flag of the dialog's grand-superclass is written by reflection: false while input is
 * checked or a request is pending, true just before the dialog must really close (cancel, a new
 * resume, or destruction). The cancel button finishes the activity without setting a result.
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.respository.impl.ToIRexRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.toirex.ToIRExPresenterImpl;
import com.obdenix.brokermarkclientv2.utils.JsonUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class ApplyUserOpenActivity extends BaseActivity implements ToIRExPresenterImpl.View {

    /**
     * Created in initView, which onCreate calls before the first onResume, so it exists by the
     * time the dialog can submit a name.
     */
    private ToIRExPresenterImpl mPresenter;
    /**
     * The input dialog currently on screen; null until the first onResume, and replaced on each
     * later resume.
     */
    private MaterialDialog dialog;

    /**
     * Trimmed name from the last non-blank submission; sent back under the extra key "applyName"
     * when the server reports success.
     */
    private String applyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate does not call initView, so it is called here to build the presenter
        // before onResume shows the dialog.
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_apply_open_user;
    }


    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        Log.i("zl","protected void initView() {");
        setMiddleTitle("申请研究号");
        mPresenter = new ToIRExPresenterImpl(mExecutor, mMainThread,
                this, new ToIRexRepositoryImpl());
    }


    protected void onResume() {
        super.onResume();

        // A fresh dialog is built and shown on every resume, replacing the one held from before.
        // Outside taps cannot close it, so it closes through its buttons.
        closeDialog();
        dialog = new MaterialDialog.Builder(this)
                .title("研究号名称")
                .positiveText("确定")
                .negativeText("取消")
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .canceledOnTouchOutside(false)
                .theme(Theme.LIGHT)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(0, 10)
                .input("请输入研究号名称(10个字以内)", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // The builder's input range allows zero characters, so blank or
                        // whitespace-only input such as "  " reaches this callback and is rejected
                        // by trimming to empty.
                        if (input.toString().trim().isEmpty()) {
                            Toast.makeText(ApplyUserOpenActivity.this, "研究号名称不能为空", Toast.LENGTH_SHORT).show();
                            try {
                                // Two getSuperclass steps climb from the dialog's runtime class to
                                // the class that declares mShowing; if that class differs,
                                // NoSuchFieldException is caught and only printed.
                                Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                // 将mShowing变量设为false，使对话框不被关闭
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                // 将mShowing变量设为false，使对话框不被关闭
                                field.set(dialog, false);
                                // The flag is lowered before the request is sent, so a failed
                                // reply leaves the dialog visible for another try; a reflection
                                // failure skips the request entirely and finishes the activity.
                                applyName = input.toString().trim();
                                mPresenter.applyUserOpen(applyName);
                                showProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                                finish();
                            }
                        }

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // Whether or not the reflection succeeds, finish is called, so the
                            // cancel button always leaves this screen.
                            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为true，使对话框可以关闭
                            field.set(dialog, true);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                }).show();
    }

    @Override
    public void showConfsList(ConfsListResult confsListResult) {

    }

    @Override
    public void doApplyOpen(HttpResult hr) {
        // The progress dialog is hidden on every reply; when hr or its JSON is null, nothing else
        // happens.
        hideProgress();
        if (hr != null && hr.resultJson != null) {
            Map<String, Object> map = JsonUtils.jsionIsOk(hr.resultJson);

            // ret is compared as text, so only a value whose toString is exactly "1" counts as
            // success; result code 2 and the applyName extra are what the caller receives.
            if (map != null && map.get("ret") != null && map.get("ret").toString().equals("1")) {
                Intent intent = new Intent();
                intent.putExtra("applyName", applyName);
                setResult(2, intent);
                finish();
            } else if (map != null && map.get("message") != null) {
                Toast.makeText(mContext, map.get("message").toString(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void doUserAuth(HttpResult hr) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the dialog while the activity window still exists, with mShowing restored so the
        // dismiss takes effect.
        closeDialog();
    }

    /**
     * Called before each new dialog is built and on destroy; it returns at once before the first
     * resume, when no dialog exists yet.
     */
    private void closeDialog() {
        if (dialog == null) {
            return;
        }
        try {
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为true，使对话框可以关闭
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the reflection failed, so a dismiss is attempted whenever a dialog
        // exists.
        dialog.dismiss();
    }
}
