/*
 * Shows a list of InfoItemDTO entries, handed over through the launching Intent, in a
 * RecyclerView. start() puts the list in the "starData" extra. onCreate reads that list back,
 * inflates the view binding, and then calls initViews to add item spacing and the back button. It
 * then calls bindList, which gives the list to the adapter and sends item taps to
 * CreateItemUtils.handleItemClick. The binding is cleared in onDestroy, and the page name and a
 * VIP flag are supplied through the base activity's overrides.
 */
package com.dalnora.pack.fragment.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ActivityAllStarBinding;
import com.dalnora.pack.fragment.create.decoration.SpacingItemDecoration;
import com.dalnora.pack.fragment.create.detail.InfoItemAdapter;
import com.dalnora.pack.fragment.create.fetch.CreateItemUtils;
import com.dalnora.pack.fragment.create.vo.InfoItemDTO;
import com.dalnora.pack.login.UserAccountManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AllStarActivity extends AppBaseActivity implements View.OnClickListener {

    public ActivityAllStarBinding binding;

    private Context context;
    private InfoItemAdapter adapter = new InfoItemAdapter();

    private ArrayList<InfoItemDTO> starList;

    private void bindList() {
        adapter.setItems(starList);
        binding.rvStar.setAdapter(adapter);
        adapter.setOnClickItemListener(v -> {
            openItem(v);
        });
    }

    public static void start(Context context, ArrayList<InfoItemDTO> mRightInitList) {
        Intent intent = new Intent(context, AllStarActivity.class);
        // The "starData" key must match the one read in onCreate, or the screen gets a null list.
        intent.putExtra("starData", mRightInitList);
        context.startActivity(intent);
    }

    private void openItem(InfoItemDTO v) {
        CreateItemUtils.handleItemClick(context, v);
    }

    private void initViews() {
        binding.rvStar.addItemDecoration(new SpacingItemDecoration());
        binding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllStarActivity.this.finish();
            }
        });
    }


    /**
     * Empty on purpose in effect: the back button gets its own anonymous listener in initViews,
     * and no shown view is registered with this activity as listener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; if the extra is absent, starList is null and that null is
        // what bindList passes to the adapter.
        starList = (ArrayList<InfoItemDTO>) getIntent().getSerializableExtra("starData");
        super.onCreate(savedInstanceState);
        this.context = this;

        binding = ActivityAllStarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        // Must run after the binding is inflated and set, since it sets the adapter on
        // binding.rvStar.
        bindList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.binding = null;
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> params = new HashMap<>();
        // The VIP flag is turned into a string by concatenation, for example "true" or "false" if
        // it is a boolean.
        params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
        return params;
    }

    @Override
    protected String getPageName() {
        return "p_collect_creator";
    }
}
