/*
 * Shows creation categories as tabs above a pager of category lists. onCreateView inflates the
 * binding, wires the two header clicks, then asks CreateDataUtils for the category list, and its
 * callback hands that list to setupTabs. setupTabs binds the tab container to the pager, styles
 * the tabs, adds one tab view per category and sets an adapter that makes one CreationListFragment
 * per category from its root_directory. Every later step reads the binding through !!, so it must
 * be assigned before the fetch starts.
 */
package com.dalnora.pack.fragment.create

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.angcyo.tablayout.DslTabIndicator
import com.melneza.baseutils.ClickUtils
import com.dalnora.pack.base.BaseFragment
import com.dalnora.pack.binding.CreateFragmentBinding
import com.dalnora.pack.fragment.create.fetch.CreateDataUtils
import com.dalnora.pack.fragment.create.fetch.ViewPagerTabBinder
import com.dalnora.pack.fragment.create.vo.CreationTypeResponseVo
import com.dalnora.pack.login.UserAccountManager
import com.dalnora.pack.utils.ScreenUtils
import com.zalnodex.easytalk.R

class CreationTabFragment : BaseFragment(),


    View.OnClickListener {

    private var binding: CreateFragmentBinding? = null

    /**
     * Holds the Context passed to onAttach, and onClick passes it to both activity openers.
     */
    private var context: Context? = null

    private var tabList: MutableList<CreationTypeResponseVo.DataDTO.InfoDTO>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.context = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and no parent, so the root is not
        // attached here and is returned as the fragment's view.
        binding = CreateFragmentBinding.inflate(layoutInflater)
        setListeners()
        // Runs after binding is assigned, because setupTabs dereferences binding with !! when the
        // callback delivers the list.
        fetchTabList()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun fetchTabList() {
        CreateDataUtils.loadCreationTypes(object: CreateDataUtils.CreationTypeCallback {
            override fun onCreationTypes(list: ArrayList<CreationTypeResponseVo.DataDTO.InfoDTO>) {
                setupTabs(list)
            }
        })
    }

    private fun setListeners() {
        binding!!.topMyCreate.setOnClickListener(this)
        binding!!.llSearch.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_my_create -> {
                // Repeated taps on My Create, keyed by the view id, are dropped here; the search
                // entry has no such check.
                if (ClickUtils.isFastClick(v.id)) {
                    return
                }
                MyCreateActivity.open(context)
            }
            R.id.ll_search -> {
                CreateSearchActivity.open(context)
            }
        }
    }

    private fun setupTabs(list: ArrayList<CreationTypeResponseVo.DataDTO.InfoDTO>?) {
        this.tabList = list
        val viewPager = binding!!.viewpager

        // The pager is bound to the tab container before any tab views or adapter exist.
        ViewPagerTabBinder.bind(
            viewPager,
            binding!!.tabContianer
        )

        val dslTabLayout = binding!!.tabContianer

        dslTabLayout.tabIndicator.let {
            it.indicatorStyle = (
                DslTabIndicator.INDICATOR_STYLE_BOTTOM
            )
            it.indicatorColor = (
               Color.parseColor("#6865F3")
            )
        }

        dslTabLayout.setTabLayoutConfig {
            tabEnableTextBold = true
        }

        dslTabLayout.configTabLayoutConfig {

            tabEnableGradientTextSize = false

            // Both text size limits are pixel values converted from 14 and 17 dp for this tab
            // layout's context.
            tabTextMinSize = (
                ScreenUtils.dipToPx(dslTabLayout.context, 14f).toFloat()
            )

            tabTextMaxSize = (
                ScreenUtils.dipToPx(dslTabLayout.context, 17f).toFloat()
            )

            // Text styling targets the TextView with id creation_tab_item_tv inside each tab item,
            // the same view whose text is set at 150.
            onGetTextStyleView = { itemView, index ->
                itemView.findViewById<TextView>(R.id.creation_tab_item_tv)
            }

            // restyle the tabs and move the pager to the selected tab
            onSelectIndexChange = { itemIndex, selectIndexList, fromUser, animate ->
       
                tabSelectColor = (
                    Color.parseColor("#6865F3")
                )
                tabDeselectColor = (
                    Color.parseColor("#212429")
                )
                tabLayout.dslSelector.updateStyle()
                val toIndex = selectIndexList.lastOrNull() ?: -1

                dslTabLayout._viewPagerDelegate?.onSetCurrentItem(
                    itemIndex,
                    toIndex,
                    fromUser,
                    animate
                )
               
            }
        }

        // A null list leaves the tab container empty and the pager without an adapter.
        list?.let {

            // Tabs are added in list order, so tab index i and adapter position i refer to the
            // same category.
            for (info in list) {
                val view = layoutInflater.inflate(R.layout.creation_tab_item, null)
                view.findViewById<TextView>(R.id.creation_tab_item_tv)?.text = info.root_directory
                binding!!.tabContianer.addView(view)
            }

            // The pages are managed by this fragment's child fragment manager, so they follow
            // this fragment's view and state.
            binding!!.viewpager.adapter = TabPagerAdapter(childFragmentManager, list)
            // Keeps every page alive off screen, for example 5 categories give a limit of 5; an
            // empty list gives 0, which ViewPager raises to 1.
            binding!!.viewpager.offscreenPageLimit = list.size

           
        }

    }


    /**
     * Its tabList is the list passed in, and shadows the fragment's tabList field of the same
     * name.
     */
    private inner class TabPagerAdapter(fm: FragmentManager, private val  tabList: ArrayList<CreationTypeResponseVo.DataDTO.InfoDTO>) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabList.size
        }

        override fun getItem(position: Int): Fragment {
            // Each page's fragment is built only from that category's root_directory.
            return CreationListFragment.newInstance(tabList[position].root_directory)
        }

    }

    override fun getPageName(): String {
        return "p_creator"
    }

    override fun getPageParams(): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        // Reports the user's superVip value, turned into a string, under the key is_vip.
        map["is_vip"] = UserAccountManager.getInstance().superVip.toString()
        return map
    }

    companion object
}
