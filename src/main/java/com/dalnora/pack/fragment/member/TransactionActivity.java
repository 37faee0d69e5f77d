/*
 * Lists the user's payment records. onCreate inflates the page and attaches an adapter that reads
 * the shared records list, then makes one POST request. Every outcome ends in showRecords: failed
 * requests, unreadable replies and non-success codes become an empty list. The page name and the
 * parameters built from the launch extras identify the page to the base activity.
 */
package com.dalnora.pack.fragment.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.AppContextHolder;
import com.melneza.baseutils.ToastUtils;
import com.melneza.retrofithttp.GsonUtils;
import com.melneza.retrofithttp.RetrofitHttpManager;
import com.melneza.retrofithttp.callback.SimpleCallBack;
import com.melneza.retrofithttp.exception.ApiException;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ItemTranstionBinding;
import com.dalnora.pack.binding.TransactionRecordBinding;
import com.dalnora.pack.fragment.member.PayRecordEntry.DataDTO.PaymentListDTO;
import com.dalnora.pack.login.UserAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's pay records (PayRecordEntry), opened from the member page. An empty list shows the
 * no-record view.
 */
public class TransactionActivity extends AppBaseActivity {
    private static final String KEY_FROM_TYPE = "from_type";
    private static final String KEY_PROMPT_ID = "prompt_id";

    private TransactionRecordBinding binding;
    /**
     * Shared by showRecords, which rewrites it, and RecordAdapter, which reads it, so the adapter
     * never holds its own copy.
     */
    private final List<PaymentListDTO> records = new ArrayList<>();

    /**
     * Both extras are stored only to be reported again by buildPageParams.
     */
    public static void start(Context context, String fromType, String promptId) {
        Intent intent = new Intent(context, TransactionActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_PROMPT_ID, promptId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TransactionRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backIv.setOnClickListener(v -> finish());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new RecordAdapter());
        loadRecords();
    }

    private void loadRecords() {
        // A single request with no paging, so the whole record list arrives in one reply.
        RetrofitHttpManager.post("https://api.example/recharge/payment_list").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed request is treated like an empty reply and shows the no-record view.
                showRecords(null);
            }

            @Override
            public void onSuccess(String s) {
                PayRecordEntry entry = null;
                // A body that Gson cannot parse leaves entry null and falls through to the empty
                // view.
                try {
                    entry = GsonUtils.getGson().fromJson(s, PayRecordEntry.class);
                } catch (Exception ignore) {
                }
                // A message is toasted only for a parsed reply whose code is not 1 and whose
                // message is non-empty. A bad code with no message stays silent.
                if (entry != null && entry.getCode() != 1 && !TextUtils.isEmpty(entry.getMessage())) {
                    ToastUtils.show(AppContextHolder.getContext(), entry.getMessage(), 0);
                }
                // Records are taken only when code is 1 and data is present, so a success code
                // with missing data also shows the empty view.
                showRecords(entry != null && entry.getCode() == 1 && entry.getData() != null ? entry.getData().getPayment_list() : null);
            }
        });
    }

    /**
     * The list is cleared before being filled, so a reload replaces the old rows instead of adding
     * to them. A null argument leaves it empty.
     */
    private void showRecords(List<PaymentListDTO> list) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        // The list and the no-record view are mutually exclusive: exactly one of the two is
        // visible after each load.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        binding.noCashingRecord.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected String getPageName() {
        return "p_transaction_record";
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_FROM_TYPE, getIntent().getStringExtra(KEY_FROM_TYPE));
        params.put(KEY_PROMPT_ID, getIntent().getStringExtra(KEY_PROMPT_ID));
        // superVip is written as a string by concatenation, e.g. a boolean true becomes "true".
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {
        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(ItemTranstionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            PaymentListDTO r = records.get(position);
            ItemTranstionBinding b = holder.binding;
            // Only status 1 counts as paid. Any other status shows the fixed pending label and
            // hides the status icon and the validity line.
            boolean paid = r.getStatus() == 1;
            b.titleTv.setText(r.getSubject());
            b.titleToBePaid.setVisibility(paid ? View.GONE : View.VISIBLE);
            b.titleToBePaid.setText("待支付");
            b.payStatusIv.setVisibility(paid ? View.VISIBLE : View.GONE);
            b.orderNumberTv.setText("订单编号：" + r.get_id());
            b.timeTv.setText("下单时间：" + r.getCreate_time());
            b.priceShouldTv.setText("商品原价：¥" + r.getPrice_show());
            b.pricePreferentialTv.setText("优惠金额：¥" + r.getPrice_preferential());
            b.priceShowTv.setText("实付金额：¥" + r.getAmount());
            b.timeBottomTv.setVisibility(paid ? View.VISIBLE : View.GONE);
            // lifetime_vip 1 shows the fixed lifetime text. Otherwise the begin and end values are
            // joined with " 至 ". This line is visible only for paid records.
            b.timeBottomTv.setText(r.getLifetime_vip() == 1 ? "永久会员" : "会员有效期：" + r.getVip_begin_data() + " 至 " + r.getVip_end_data());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {
        final ItemTranstionBinding binding;

        RecordHolder(ItemTranstionBinding binding) {
            super(binding.getRootView());
            this.binding = binding;
        }
    }
}
