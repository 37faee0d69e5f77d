/*
 * Filters a shared list of info items by category text and shows the matches in a RecyclerView.
 * setupViews attaches the adapter and a spacing decoration. initSearch then takes the items from
 * CreateDataUtils.infoItems and hooks up the keyboard search action. Each search builds a fresh
 * match list and switches between the no-result and result panels. Taps on results go to
 * CreateItemUtils.handleItemClick. The page parameters report the user's superVip flag.
 */
package com.dalnora.pack.fragment.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.CreateSearchBinding;
import com.dalnora.pack.fragment.create.decoration.SpacingItemDecoration;
import com.dalnora.pack.fragment.create.detail.InfoItemAdapter;
import com.dalnora.pack.fragment.create.fetch.CreateDataUtils;
import com.dalnora.pack.fragment.create.fetch.CreateItemUtils;
import com.dalnora.pack.fragment.create.listener.ItemClickListener;
import com.dalnora.pack.fragment.create.vo.InfoItemDTO;
import com.dalnora.pack.login.UserAccountManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateSearchActivity extends AppBaseActivity {

    public CreateSearchBinding binding;
    private Context context;
    /**
     * Replaced in initSearch by the shared list reference, which may be null; search checks for
     * that.
     */
    private ArrayList<InfoItemDTO> items = new ArrayList<>();
    private InfoItemAdapter adapter = new InfoItemAdapter();

    private void initSearch() {
        // A plain field assignment, so this field points at the same list object as
        // CreateDataUtils.infoItems.
        items = CreateDataUtils.infoItems;
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search and unspecified actions. Any other action
                // returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, CreateSearchActivity.class);
        context.startActivity(intent);
    }

    private void search() {

        // With nothing to search, the method returns quietly, before the query is even read.
        if (items == null || items.size() == 0) {
            return;
        }

        String query = binding.etSearch.getText().toString();
        // An empty query only shows a toast, and the previous results stay on screen.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.show(context, "请输入要搜索的内容", Toast.LENGTH_SHORT);
            return;
        }
        ArrayList<InfoItemDTO> showItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            InfoItemDTO item = items.get(i);
            String category = item.getCategory();
            // Case-sensitive substring match on the category, so the query "art" matches "smart
            // art" but not "Art".
            if (category.contains(query)) {
                showItems.add(item);
            }
        }
        // Exactly one of the two panels is visible after each search.
        if (showItems.size() == 0) {
            binding.rlNoResult.setVisibility(View.VISIBLE);
            binding.rlSearchResult.setVisibility(View.GONE);
        } else {
            binding.rlNoResult.setVisibility(View.GONE);
            binding.rlSearchResult.setVisibility(View.VISIBLE);
            adapter.setItems(showItems);

            // The listener is set again on every search that finds matches, each time with the
            // same behaviour.
            adapter.setOnClickItemListener(new ItemClickListener() {
                @Override
                public void onClickItem(InfoItemDTO item) {
                    CreateItemUtils.handleItemClick(CreateSearchActivity.this, item);
                }
            });
        }
    }

    private void setupViews() {
        binding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateSearchActivity.this.finish();
            }
        });
        // setupViews runs once from onCreate, so only one spacing decoration is ever added.
        binding.rvNormal.addItemDecoration(new SpacingItemDecoration());
        binding.rvNormal.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = CreateSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupViews attaches the adapter before initSearch wires up search, so results fill a list
        // that is already attached.
        setupViews();
        initSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    protected String getPageName() {
        return "p_creator_search";
    }

    @Override
    protected HashMap<String, String> buildPageParams() {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns the flag into text, for example "true".
        map.put("is_vip", UserAccountManager.getInstance().superVip + "");
        return map;
    }

}
