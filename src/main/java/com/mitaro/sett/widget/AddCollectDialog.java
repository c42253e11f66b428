/*
 * Shows a dialog where the user types a name for a new collection group. Confirming sends a create
 * request carrying the logged-in user's id, and cancelling dismisses the dialog. The Activity
 * passed in is kept to reach the application's user model and to show toasts. The request runs
 * through DialogTask, whose callbacks decide whether the dialog closes.
 */
package com.mitaro.sett.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitaro.sett.R;
import com.mitaro.sett.async.DialogTask;
import com.mitaro.sett.manager.SettApplication;
import com.mitaro.sett.request.BaseRequestPacket;
import com.mitaro.sett.request.CreateCollectRequest;
import com.mitaro.sett.response.BaseResponsePacket;
import com.mitaro.sett.util.GToast;
import com.mitaro.sett.util.StringUtil;

/**
 * 创建新的收藏标签
 */
public class AddCollectDialog extends Dialog implements View.OnClickListener{
    private TextView sureTextView;
    private TextView cancelTextView;
    private String collectName;
    private EditText editText;
    private Activity activity;

    public AddCollectDialog(Activity context, int theme) {
        super(context, theme);
        activity = context;
        // Clears the default window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_add_new);
        editText = (EditText) findViewById(R.id.collect_edit);
        sureTextView = (TextView)findViewById(R.id.tv_sure);
        cancelTextView = (TextView)findViewById(R.id.tv_cancle);

        sureTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    public String getEditContent(EditText edit){
        // Null-safe, so a call before onCreate has found the field returns null instead of
        // throwing.
        if(edit == null){
            return null;
        }
        return edit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_cancle:
                // 取消
                this.dismiss();
                break;
            case R.id.tv_sure:
                creatNewTag();
                break;
        }
    }

    public void creatNewTag(){
        String userId = ((SettApplication) activity.getApplication()).getUserModel().getUserId();
        collectName = getEditContent(editText);
        // Empty names stop here with a toast, so no request is sent.
        if(StringUtil.isNull(collectName)){
            GToast.show(activity,"文件名为空",2000);
            return;
        }
        CreateCollectRequest request = new CreateCollectRequest(userId,collectName);
        DialogTask dialogTask = new DialogTask(activity, DialogTask.DialogMode.NORMAL) {
            @Override
            public void doStuffWithErrorResultHasData(BaseResponsePacket result) {
            }

            @Override
            public void doStuffWithCorrectResultHasData(BaseResponsePacket result) {
                // Only a response with data closes the dialog. A response without data shows the
                // failure toast and leaves the dialog open for another try, and error results do
                // nothing.
                GToast.show(AddCollectDialog.this.activity,"创建分组成功",2000);
                AddCollectDialog.this.dismiss();
            }

            @Override
            public void doStuffWithCorrectResultNoDate(BaseResponsePacket result) {
                GToast.show(AddCollectDialog.this.activity,"创建分组失败",2000);
            }
        };
        dialogTask.execute(request);
    }

}
