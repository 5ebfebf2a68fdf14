/*
 * A dialog for entering a bank card number and looking up the bank it belongs to. A text watcher
 * regroups the digits into blocks of four separated by spaces, keeps the cursor in place, and
 * passes each change on to a callback that enables the next button while the field is non-empty.
 * Next checks the number length, sends a GET request, and on a successful parse opens
 * BankInfoAddDialogFragment with the bank name and card number. The input is disabled while the
 * request is pending. The dialog stays registered on the EventBus from onCreateView to onDestroy
 * and closes on BankCardChangedEvent.
 */
package com.teltebex.lili.fragment.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiEndpoints;

import event.BankCardChangedEvent;

import app.http.ProgressDismissingErrorHandler;

import com.teltebex.lili.bean.GetBankInfoBean;
import com.teltebex.lili.bean.response.BankInfoResponse;
import com.teltebex.lili.coach.R;
import com.teltebex.lili.fragment.dialog.BaseDialogFragment;
import com.teltebex.lili.utils.GsonUtil;
import com.teltebex.lili.utils.HttpClientUtil;
import com.teltebex.lili.utils.LogUtil;
import com.teltebex.lili.utils.ToastUtil;
import com.teltebex.lili.utils.http.OkHttpManager;
import com.teltebex.lili.widget.BankCardEditText;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加银行卡
 */
public class BankAddDialogFragment extends BaseDialogFragment implements BankCardEditText.AfterTextChanged {

    @BindView(cn.udesk.R.id.title)
    TextView title;

    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.bcet_bankno)
    BankCardEditText bcet_bankno;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewInject(inflater, container, R.layout.fragment_dlg_addbank);
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void initView() {
        title.setText("添加银行卡");
        // Sets the button's starting state from whatever text the field already holds. After that,
        // onAfterTextChanged keeps it in step.
        btn_next.setEnabled(bcet_bankno.getText().length() > 0);
        // Makes this fragment the card field's after-change callback. The watcher below forwards
        // each change to bcet_bankno.mAfterTextChanged when it ends.
        bcet_bankno.registerAfterTextChanged(this);
        bcet_bankno.addTextChangedListener(new TextWatcher() {
            // prevLength and spaceCount describe the text before an edit. curLength and
            // digitsBuffer describe it afterwards. reformatNeeded carries the decision from
            // onTextChanged to afterTextChanged.
            int prevLength = 0, curLength = 0;
            boolean reformatNeeded = false;
            private final char SPACE_CHAR = ' ';
            int cursorPos = 0;
            private StringBuffer digitsBuffer = new StringBuffer();
            private char charBuffer[];
            int spaceCount = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // hasFocus is read as a field of BankCardEditText. The clear icon shows only while
                // the field is focused and non-empty.
                if (bcet_bankno.hasFocus) {
                    bcet_bankno.setClearIconVisible(s.length() > 0);
                }
                curLength = s.length();
                // digitsBuffer is emptied in beforeTextChanged, so after this append it holds
                // exactly the new full text.
                digitsBuffer.append(s.toString());

                // Regrouping is needed only when the length changed and exceeds 3, since the first
                // space goes after the fourth digit. The setText in afterTextChanged re-enters
                // this watcher while the flag is still true, so that nested pass sets it false and
                // skips regrouping, which stops the recursion.
                if (curLength != prevLength && curLength > 3 && !reformatNeeded) {
                    reformatNeeded = true;
                } else {
                    reformatNeeded = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevLength = s.length();
                if (digitsBuffer.length() > 0)
                    digitsBuffer.delete(0, digitsBuffer.length());
                // Counts the spaces before the edit so afterTextChanged can tell how many spaces
                // the regrouping added.
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == SPACE_CHAR) {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (reformatNeeded) {
                    cursorPos = bcet_bankno.getSelectionEnd();
                    // 去掉空格后每四位插入一个空格
                    for (int i = 0; i < digitsBuffer.length(); ) {
                        if (digitsBuffer.charAt(i) == SPACE_CHAR) {
                            digitsBuffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    int insertedSpaces = 0;
                    // After the spaces are stripped, one is inserted wherever the index hits 4 mod
                    // 5. For example, "123456789" becomes "1234 56789" and then "1234 5678 9".
                    for (int i = 0; i < digitsBuffer.length(); i++) {
                        if (i % 5 == 4) {
                            digitsBuffer.insert(i, SPACE_CHAR);
                            insertedSpaces++;
                        }
                    }
                    // Moves the cursor right past the newly added spaces. For example, typing a
                    // fifth digit after "1234" leaves the cursor at 5, with 1 space inserted and 0
                    // before, so it moves to 6, just after "1234 5".
                    if (insertedSpaces > spaceCount) {
                        cursorPos += (insertedSpaces - spaceCount);
                    }

                    charBuffer = new char[digitsBuffer.length()];
                    digitsBuffer.getChars(0, digitsBuffer.length(), charBuffer, 0);
                    String newString = digitsBuffer.toString();

                    // Clamps the cursor to the range 0 to the length of the new text, so
                    // setSelection never gets an out-of-range index.
                    if (cursorPos > newString.length()) {
                        cursorPos = newString.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    bcet_bankno.setText(newString);
                    Editable e = bcet_bankno.getText();
                    Selection.setSelection(e, cursorPos);
                    reformatNeeded = false;
                }
                // Forwarded on every change, whether or not regrouping ran, so the next button
                // also tracks deletions.
                if (bcet_bankno.mAfterTextChanged != null) {
                    bcet_bankno.mAfterTextChanged.onAfterTextChanged(s);
                }
            }
        });
    }

    @OnClick(cn.udesk.R.id.back)
    void onBackEvent(View v) {
        dismiss();
    }

    /***
     * 点击下一个
     */
    @OnClick(R.id.btn_next)
    void onBtnNextClick(View v) {
        // The real text must be 15 to 19 characters long inclusive. For example, 16 passes, while
        // 14 or 20 only shows the error toast and sends no request.
        final String bankCard = bcet_bankno.getRealText();
        if (bankCard.length() < 15 || bankCard.length() > 19) {
            ToastUtil.showToast(getActivity(), "银行卡号输入错误", cn.udesk.R.drawable.ic_exclaim, 0, Gravity.CENTER);
            return;
        }
        requestBankInfo(bankCard);
    }

    private void requestBankInfo(final String bankCard) {
        // Locks the input until the response has been parsed or the error handler has run, both of
        // which enable it again.
        bcet_bankno.setEnabled(false);
        GetBankInfoBean bankInfoBean = new GetBankInfoBean();
        bankInfoBean.bankCard = bankCard;
        String path = ApiEndpoints.BANK_INFO_PATH;
        // The query string is built from the bean, which carries the card number.
        path = path + "?" + HttpClientUtil.toGetRequest(bankInfoBean);
        HttpClientUtil.get(getContext(), this, path, new OkHttpManager.Listener() {
            @Override
            public void onResponse(Object response) {
                String resp = (String) response;
                handleResponse(resp);
            }

            public void handleResponse(String resp) {
                LogUtil.printLogW("_______geBaseDataResponse<T>_____" + resp);
                GsonUtil.parse(getContext(), resp, BankInfoResponse.class,
                        new GsonUtil.ParseListener() {
                            @Override
                            public void parseComplete(Object result, boolean success) {
                                applyBankInfo((BankInfoResponse) result, success);
                            }

                            // Input is re-enabled whatever the parse result. Only a successful
                            // parse opens the next dialog, passing response.data as the bank name
                            // along with the card number.
                            public void applyBankInfo(BankInfoResponse response, boolean success) {
                                bcet_bankno.setEnabled(true);
                                if (success) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bankName", response.data);
                                    bundle.putString("bankCard", bankCard);
                                    showDialogFragment(BankInfoAddDialogFragment.class, bundle);
                                }
                            }
                        }
                );
            }
        }, new ProgressDismissingErrorHandler(getContext()) {
            @Override
            public void onErrorResponse(IOException e) {
                // Runs the base error handling first, then unlocks the input so the user can edit
                // and retry.
                super.onErrorResponse(e);
                bcet_bankno.setEnabled(true);
            }
        });
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        // Counts every character in the field, spaces included, so any text at all enables next.
        // Length is checked only on click.
        btn_next.setEnabled(bcet_bankno.getText().length() > 0);
    }

    @Subscribe
    public void onEventMainThread(BankCardChangedEvent event) {
        dismiss();
    }
}
