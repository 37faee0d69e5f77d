/*
 * Shows one tab of creation templates. newInstance stores the tab's type in the arguments.
 * onViewCreated sets up three two-column grids, wires pull-to-refresh, and makes the first load.
 * Each load reply either fills the main grid alone or fills the used and starred grids. starList
 * is saved for the 更多 button, and binding is cleared in onDestroyView so late replies are ignored.
 */
package com.dalnora.pack.fragment.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.FragmentScreenSlidePageBinding;
import com.dalnora.pack.fragment.create.decoration.SpacingItemDecoration;
import com.dalnora.pack.fragment.create.detail.InfoItemAdapter;
import com.dalnora.pack.fragment.create.fetch.CreateDataUtils;
import com.dalnora.pack.fragment.create.fetch.CreateItemUtils;
import com.dalnora.pack.fragment.create.vo.InfoItemDTO;

import java.util.ArrayList;

/**
 * One creation tab: the templates of one root directory in two-column grids. A flat list (the list
 * that search filters) fills the main grid; a {star, used} answer fills the used and starred
 * grids, and 更多 opens every starred template.
 */
public class CreationListFragment extends BaseFragment {

    private FragmentScreenSlidePageBinding binding;
    private final InfoItemAdapter normalAdapter = new InfoItemAdapter();
    private final InfoItemAdapter starAdapter = new InfoItemAdapter();
    private final InfoItemAdapter usedAdapter = new InfoItemAdapter();
    /**
     * Replaced by each structured reply. The 更多 click reads this field when tapped, so it always
     * opens the most recent starred list.
     */
    private ArrayList<InfoItemDTO> starList = new ArrayList<>();

    /**
     * The type is kept in the fragment arguments, so it is available again when loadList runs on
     * every refresh.
     */
    public static CreationListFragment newInstance(String type) {
        CreationListFragment fragment = new CreationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentScreenSlidePageBinding.inflate(getLayoutInflater());
        return binding.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList(binding.rvNormal, normalAdapter);
        setupList(binding.rvStar, starAdapter);
        setupList(binding.rvUsed, usedAdapter);
        // The lambda reads starList at click time, not when the listener is set.
        binding.tvMoreStar.setOnClickListener(v -> AllStarActivity.start(getActivity(), starList));
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadList);
        loadList();
    }

    /**
     * Used once for each grid per view creation. Every grid gets two columns, spacing, its adapter
     * and the same item-click handling through CreateItemUtils.
     */
    private void setupList(RecyclerView list, InfoItemAdapter adapter) {
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.addItemDecoration(new SpacingItemDecoration());
        list.setAdapter(adapter);
        adapter.setOnClickItemListener(item -> CreateItemUtils.handleItemClick(getActivity(), item));
    }

    private void loadList() {
        // A fragment without arguments loads with an empty type instead of failing on getString.
        CreateDataUtils.loadCreationList(getArguments() == null ? "" : getArguments().getString("type"), (list, start) -> {
            // The reply can arrive after onDestroyView has cleared binding; in that case it is
            // dropped.
            if (binding == null) return;
            binding.swipeRefreshLayout.setRefreshing(false);
            // A non-null list selects flat mode, which hides the used and starred sections.
            // Otherwise start drives those sections, and the main grid and the all-empty view both
            // stay hidden.
            boolean flat = list != null;
            binding.rlUsed.setVisibility(flat ? View.GONE : View.VISIBLE);
            binding.rlStar.setVisibility(flat ? View.GONE : View.VISIBLE);
            // The && stops before isEmpty when list is null. An empty flat list shows llAllEmpty
            // instead of the grid.
            binding.rvNormal.setVisibility(flat && !list.isEmpty() ? View.VISIBLE : View.GONE);
            binding.llAllEmpty.setVisibility(flat && list.isEmpty() ? View.VISIBLE : View.GONE);
            if (flat) {
                // The flat list is cached before it is shown, and the early return skips the used
                // and starred handling.
                CreateDataUtils.cacheInfoItems(list);
                normalAdapter.setItems(list);
                return;
            }
            // A null start or null sublists become empty lists, so the empty views appear. Copying
            // leaves the reply's own lists untouched.
            ArrayList<InfoItemDTO> used = start == null || start.getUsed() == null ? new ArrayList<>() : new ArrayList<>(start.getUsed());
            starList = start == null || start.getStar() == null ? new ArrayList<>() : new ArrayList<>(start.getStar());
            usedAdapter.setItems(used);
            starAdapter.setItems(starList);
            binding.llUsedEmpty.setVisibility(used.isEmpty() ? View.VISIBLE : View.GONE);
            binding.llStarEmpty.setVisibility(starList.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
