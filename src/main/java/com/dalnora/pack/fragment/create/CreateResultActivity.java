/*
 * Shows one creation received through the intent and lets the user copy its text or delete it on
 * the server. onCreate inflates the binding and then calls bindCreation, which reads the "bean"
 * and "position" extras and fills the views. onClick routes the delete button to deleteCreation
 * and the copy button to the clipboard. After a successful delete, the activity returns the stored
 * position with RESULT_OK and finishes, so the opening screen can drop that row.
 */
package com.dalnora.pack.fragment.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Toast;

import com.melneza.baseutils.AesUtils;
import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.Logger;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.melneza.retrofithttp.request.PostRequest;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.CreateResultBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.fragment.create.vo.MyCreateBean;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.KeyboardUtils;
import com.g.is.NetworkUtils;
import com.google.gson.Gson;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CreateResultActivity extends AppBaseActivity implements View.OnClickListener {
    public CreateResultBinding binding;
    private Context context;
    /**
     * Set once in bindCreation from the "bean" extra. Both click handlers read it, and open never
     * starts the page with null.
     */
    private MyCreateBean.DataDTO.CreationListDTO creation;
    /**
     * Index of this creation in the caller's list, or -1 when the extra is absent. It is handed
     * back unchanged after a successful delete.
     */
    private int position;

    private void bindCreation() {
        binding.backIv.setOnClickListener(this);
        // This read must come before the setText calls below, because each of them reads a field
        // of the creation.
        creation = (MyCreateBean.DataDTO.CreationListDTO) getIntent().getSerializableExtra("bean");
        position = getIntent().getIntExtra("position", -1);
        binding.createTitleTv.setText(creation.getTitle());
        // The count is content.length() in UTF-16 chars, so a 120-char text shows 120 followed by
        // the suffix.
        binding.createNumTv.setText(creation.getContent().length() + " 字");
        binding.createDateTv.setText(creation.getLast_update_time());
        binding.createDetailTv.setText(creation.getContent());
        // Lets the detail TextView scroll its own text when the text is taller than the view.
        binding.createDetailTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.tvInput.setText(creation.getInput_list());

        binding.createDel.setOnClickListener(this);
        binding.copyTv.setOnClickListener(this);
    }

    /**
     * Opens the detail page for one creation. The caller gets RESULT_OK with the same position
     * back once it is deleted. A null creation is reported as a b_report_error event and nothing
     * opens, because bindCreation reads the bean without a null check.
     */
    public static void open(Activity context, int code, int position, MyCreateBean.DataDTO.CreationListDTO creation) {
        if (creation == null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("error_page", "CreateResultActivity");
            PageTracker.trackEvent("b_report_error", param);
            return;
        }
        Intent intent = new Intent(context, CreateResultActivity.class);
        intent.putExtra("bean", creation);
        intent.putExtra("position", position);
        context.startActivityForResult(intent, code);
    }

    private void setLoading(boolean connect) {

    }

    /**
     * Sends a one-element id list to the delete endpoint. With no network it returns before any
     * request is built.
     */
    private void deleteCreation(String ids) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(true);
            return;
        }
        ArrayList cs = new ArrayList();
        cs.add(ids);
        HashMap<String, Object> param = new HashMap<>();
        // toArray makes Gson write a JSON array, for example {"creation_ids":["42"]}. When
        // RemoteConfig.encryptEnabled is set, that string is AES-encrypted before it goes out as
        // business_data.
        param.put("creation_ids", cs.toArray());
        String js;
        js = new Gson().toJson(param);
        if (RemoteConfig.encryptEnabled) {
            js = AesUtils.encrypt(js);
        }
        PostRequest request = RetrofitHttpManager.post("http://creation.example/creation/creation_delete")
                .params("business_data", js);
        // onSuccess casts the response body to String and passes it to handleResponse, which does
        // all the parsing.
        request.execute(new SimpleCallBack() {
            @Override
            public void onError(ApiException e) {
                setLoading(true);
            }

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String s) {
                super.onSuccess(s);
                Logger.d("task", "task list=" + s);
                try {
                    JSONObject res = new JSONObject(s);
                    int code = res.optInt("code");
                    setLoading(false);
                    // Only code 1 counts as success. A missing code reads as 0 through optInt, so
                    // it takes the failure branch, which toasts the server message only when that
                    // message is non-empty.
                    if (code == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("position", position);
                        // setResult must come before finish so the position reaches the caller's
                        // onActivityResult under the request code given to open.
                        CreateResultActivity.this.setResult(RESULT_OK, intent);
                        CreateResultActivity.this.finish();
                    } else {
                        String message = res.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    // Reached when the body is not valid JSON.
                    setLoading(true);
                }

            }

        });
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.back_iv) {
            finish();
        } else if (vId == R.id.create_del) {
            // Drops repeat taps on the same view id, so one press does not send two delete
            // requests.
            if (ClickUtils.isFastDoubleClick(view.getId())) { //防止手抖
                return;
            }

            deleteCreation(creation.getId());
        }else if (vId == R.id.copy_tv) {
            String content=creation.getContent();
            // Turns each two-character backslash-n sequence into a real newline, so "a\\nb" is
            // copied as two lines.
            content=content.replace("\\n","\n");
            KeyboardUtils.copyText(content);
            ToastUtils.show(context,"复制成功",Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and binding must both be set before bindCreation, which writes into the
        // binding's views.
        context = this;
        binding = CreateResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindCreation();
    }

    @Override
    protected String getPageName() {
        return "p_create_result";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding so this field no longer holds the destroyed view tree.
        binding = null;
    }
}
