/*
 * Collects a product code, a contact person and a mobile number and submits them for verification.
 * Callers may prefill the fields with setOldVal before show(), which copies the stored values into
 * the inputs. Posting validates the inputs, closes the dialog and sends a SubmitVerifyRequest.
 * When the server returns flag "0", the values are saved to UserDB for the user, the in-memory
 * user model is marked verified, and an update_user broadcast is sent. The server message is
 * toasted whenever a correct result with data arrives.
 */
package com.mitaro.sett.widget;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.db.UserDB;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.SubmitVerifyRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.response.SubmitVerifyResponse;
import com.mitaro.sett.util.PhoneNumberCheckUtil;
import com.mitaro.sett.util.StringUtil;

/**
 * 提交完善资料
 */
public class AuthDialog extends Dialog implements View.OnClickListener {
    private EditText codEditText;
    private EditText phonEditText;
    private EditText personEditText;
    private TextView posTextView;
    private TextView cancleTextView;
    /**
     * Hold the last entered or prefilled values; the submit callback reads them after the dialog
     * has closed.
     */
    private String code;
    private String phone;
    private String person;
    /**
     * Created in onCreate, so showToast only works after the dialog has been shown once.
     */
    private Toast toast;
    /**
     * Set in dealUpdateAuth just before the request so the success callback saves under the same
     * id.
     */
    private String userId;

    public AuthDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public AuthDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);
        initUI();
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
    }

    public void initUI() {
        codEditText = (EditText) findViewById(R.id.et_product_code);
        phonEditText = (EditText) findViewById(R.id.et_product_phone);
        personEditText = (EditText) findViewById(R.id.et_person_name);
        posTextView = (TextView) findViewById(R.id.tv_post);
        cancleTextView = (TextView) findViewById(R.id.tv_cancle);
        posTextView.setOnClickListener(this);
        cancleTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_post:
                dealPost();
                break;
            case R.id.tv_cancle:
                dealCancle();
                break;
        }
    }

    public void showToast(String text) {
        toast.setText(text);
        toast.setDuration(1000);
        toast.show();
    }

    public void dealPost() {
        code = codEditText.getEditableText().toString();
        phone = phonEditText.getEditableText().toString();
        person = personEditText.getEditableText().toString();

        // Checks run in the order code, person, phone, then mobile format; only the first failure
        // is toasted and the dialog stays open.
        if (StringUtil.isNull(code)) {
            showToast(getContext().getString(R.string.product_code_null));
        } else if (StringUtil.isNull(person)) {
            showToast(getContext().getString(R.string.product_person_null));
        } else if (StringUtil.isNull(phone)) {
            showToast(getContext().getString(R.string.product_phone_null));
        } else if (!PhoneNumberCheckUtil.isMobile(phone)) {
            showToast(getContext().getString(R.string.register_phone_correct));
        } else {
            // The dialog closes before the request starts; the values stay in the fields for the
            // callback.
            if (isShowing()){
                dismiss();
            }
            dealUpdateAuth();
        }
    }

    public void dealCancle() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void dealUpdateAuth() {
        DialogTask dialogTask = new DialogTask(getContext(), DialogTask.DialogMode.NORMAL) {
            @Override
            public void doStuffWithErrorResultHasData(BaseResponsePacket result) {

            }

            @Override
            public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
                SubmitVerifyResponse response = (SubmitVerifyResponse) result;
                String flag = response.getFlag();
                String msg = response.getMsg();
                // Only flag "0" stores the data; any other flag just shows the server's message.
                if (flag.equals("0")) {
                    ContentValues values = new ContentValues();
                    values.put("productCode", code);
                    values.put("productName", person);
                    values.put("productPhone", phone);
                    // Marks the saved record verified and clears any earlier rejection reason.
                    values.put("verity", "1");
                    values.put("unPassReason", "");
                    UserDB.getInstance(AuthDialog.this.getContext()).insertOrUpdateInfo(userId, values);
                    SettApplication.getInstance().getUserModel().setUserVerity("1");
                    // Sent after the local record and the user model are updated, so receivers
                    // read the new state.
                    sendUpdateBroad();
                }
                Toast.makeText(AuthDialog.this.getContext(), msg, 1000).show();
            }

            @Override
            public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {

            }
        };
        userId = SettApplication.getInstance().getUserModel().getUserId();
        SubmitVerifyRequest request = new SubmitVerifyRequest(userId, code, person, phone);
        dialogTask.execute(request);
    }

    public void sendUpdateBroad() {
        Intent intent = new Intent();
        intent.setAction("update_user");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on first display, so the inputs exist before updateVal fills
        // them.
        super.show();
        updateVal();
    }

    public void updateVal() {
        codEditText.setText(code);
        phonEditText.setText(phone);
        personEditText.setText(person);
    }

    /**
     * Call before show(); values set later reach the inputs only on the next show.
     */
    public void setOldVal(String code, String phone, String person) {
        this.code = code;
        this.phone = phone;
        this.person = person;
    }
}
