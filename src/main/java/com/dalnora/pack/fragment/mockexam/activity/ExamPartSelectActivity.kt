/*
 * Shows one tab per part group of an exam type, each tab paging to a list fragment of that group's
 * items. The exam type comes in through the intent and gates a POST for tab info. The response's
 * data map becomes partMap, and its keys become tabTitles. setupTabs then builds tab views and a
 * pager adapter from that shared state, so it must run only after the callback has filled both.
 */
package com.dalnora.pack.fragment.mockexam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.angcyo.tablayout.DslTabLayout
import com.melneza.baseutils.AesUtils
import com.melneza.retrofithttp.GsonUtils
import com.melneza.retrofithttp.RetrofitHttpManager
import com.melneza.retrofithttp.callback.SimpleCallBack
import com.melneza.retrofithttp.exception.ApiException
import com.dalnora.pack.base.AppBaseActivity
import com.dalnora.pack.config.RemoteConfig
import com.dalnora.pack.fragment.create.fetch.ViewPagerTabBinder
import com.dalnora.pack.fragment.mockexam.fragment.ExamPartListFragment
import com.dalnora.pack.fragment.mockexam.vo.ExamTypeResponseVo.DataDTO.InfoDTO
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo
import com.dalnora.pack.fragment.mockexam.vo.PartListResponseVo.ItemVo
import com.dalnora.pack.binding.ActivityExamPartSelectBinding
import com.dalnora.pack.login.UserAccountManager
import com.google.gson.Gson
import com.zalnodex.easytalk.R
import org.json.JSONObject

class ExamPartSelectActivity : AppBaseActivity() {

    private var binding: ActivityExamPartSelectBinding? = null
    /**
     * Tab titles in the order they were added, so a title's index is also its pager position and
     * tab index.
     */
    private val tabTitles = ArrayList<String>()

    /**
     * Stays null when the intent lacks the extra, and then fetchPartList sends nothing and no tabs
     * appear.
     */
    private var examTypeInfo: InfoDTO? = null
    /**
     * Replaced by the response data; each key is a tab title and maps to that tab's items.
     */
    private var partMap: HashMap<String, List<ItemVo>> = HashMap()

    companion object {
        @JvmStatic
        fun start(context: Context, dataDTO: InfoDTO) {
            val starter = Intent(context, ExamPartSelectActivity::class.java)
            starter.putExtra("current_exam_type_vo", dataDTO)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamPartSelectBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val bundle = intent.extras
        // Unchecked cast from the serializable extra; a missing extra gives null.
        examTypeInfo = bundle?.getSerializable("current_exam_type_vo") as InfoDTO?
        bindBackButton()
        // Runs after the binding is inflated, because the success path calls setupTabs, which uses
        // the binding.
        fetchPartList()
    }

    override fun buildPageParams(): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        // Concatenating with an empty string turns the VIP flag into its text form, such as
        // "true".
        params["is_vip"] = "" + UserAccountManager.getInstance().superVip
        return params
    }

    override fun getPageName(): String {
        return "p_exam_part_list"
    }

    private fun bindBackButton() {
        binding!!.ivBack.setOnClickListener { finish() }
    }

    private fun setupTabs() {
        val layout: DslTabLayout = binding!!.tabContainer
        ViewPagerTabBinder.bind(binding!!.viewpager, layout)
        layout.tabIndicator.indicatorStyle = 2
        layout.tabIndicator.indicatorColor = Color.parseColor("#6486FF")
        layout.setTabLayoutConfig {
            tabEnableTextBold = true
        }
        layout.configTabLayoutConfig {
            tabEnableGradientTextSize = false
            // Points tab styling at the title TextView inside each inflated tab item.
            onGetTextStyleView = { itemView, _ ->
                itemView.findViewById<TextView>(R.id.creation_tab_item_tv)
            }
            // recolor the tabs and move the pager to the newly selected tab
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                tabSelectColor = Color.parseColor("#6486FF")
                tabDeselectColor = Color.parseColor("#000000")
                tabLayout.dslSelector.updateStyle()
                val toIndex = selectIndexList.lastOrNull() ?: -1
                layout._viewPagerDelegate?.onSetCurrentItem(fromIndex, toIndex, reselect, fromUser)
            }
        }

        // Tab views are added in title order, matching the adapter's positions so tab i pages to
        // fragment i.
        for (title in tabTitles) {
            val tabView: View = layoutInflater.inflate(R.layout.creation_tab_item, null)
            val titleTv = tabView.findViewById<TextView>(R.id.creation_tab_item_tv)
            titleTv?.text = title
            binding!!.tabContainer.addView(tabView)
        }
        var tabAdapter: TabPagerAdapter? = null
        // The adapter is created only inside this let; otherwise the pager is given a null
        // adapter.
        supportFragmentManager?.let {
            tabAdapter = TabPagerAdapter(it)
        }
        binding!!.viewpager?.adapter = tabAdapter
        // Setting the limit to the tab count keeps every page alive; with 3 titles, all 3
        // fragments stay loaded.
        binding!!.viewpager?.offscreenPageLimit = tabTitles.size
    }

    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return tabTitles.size
        }

        /**
         * Looks up the items by this position's title; a title absent from partMap passes a null
         * list to the fragment.
         */
        override fun getItem(position: Int): Fragment {
            return ExamPartListFragment.newInstance(
                examTypeInfo,
                partMap?.get(tabTitles[position]) as ArrayList<ItemVo>?
            )
        }
    }

    private fun fetchPartList() {
        examTypeInfo?.let {
            val map = hashMapOf<String, String>()
            map["page_type"] = "topic"
            // The body is the JSON of {"page_type": "topic"}, AES-encrypted when
            // RemoteConfig.encryptEnabled is set and sent as plain JSON otherwise.
            val businessData = if (RemoteConfig.encryptEnabled) AesUtils.encrypt(Gson().toJson(map)) else Gson().toJson(map)
            RetrofitHttpManager.post("http://api.example/behaviors/tab_info")
                .params("business_data", businessData)
                .execute(object : SimpleCallBack<String>() {
                    // Failures are dropped, so the screen stays without tabs.
                    override fun onError(e: ApiException) {
                    }

                    override fun onSuccess(t: String) {
                        parseResponse(t)
                    }

                    private fun parseResponse(t: String) {
                        super.onSuccess(t)
                        // Any exception thrown while parsing is swallowed, leaving whatever state
                        // was set before it.
                        try {
                            val jsonObject = JSONObject(t)
                            val statusCode = jsonObject.optInt("code")
                            // Only code 1 is parsed; any other code, or a missing code (read as
                            // 0), leaves no tabs.
                            if (statusCode == 1) {
                                val partListResponseVo = GsonUtils.getGson().fromJson(t, PartListResponseVo::class.java)
                                if (partListResponseVo != null) {
                                    partMap = partListResponseVo.data
                                    partMap?.let {
                                        // each key of the part map becomes one tab
                                        for (entry in it.entries) {
                                            val key: String = entry.key
                                            val valueList: List<ItemVo> = entry.value
                                            // Titles are appended in the map's iteration order;
                                            // the existing list is not cleared first.
                                            tabTitles.add(key)
                                        }
                                        // Called once the titles are in place, since the tab
                                        // views, page count and page limit all read tabTitles.
                                        setupTabs()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                })

        }
    }
}
