/*
 * Shows the detail of one exam record for a topic passed in the launching intent. fetchDetail
 * posts the topic to the examination details endpoint, encrypting it with AES when
 * RemoteConfig.encryptEnabled is set. On a response with code 1 it stores the score strings, fills
 * the score texts and the five-star row, then parses the result_score and question_data fields and
 * builds a two-tab pager. The parsed fields are activity state that ResultPagerAdapter reads
 * later, so setupViewPager runs only after both are assigned. Network errors and parse failures
 * are swallowed, which leaves the screen without scores or tabs.
 */
package com.dalnora.pack.fragment.mockexam.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.melneza.baseutils.AesUtils
import com.melneza.retrofithttp.GsonUtils
import com.melneza.retrofithttp.RetrofitHttpManager
import com.melneza.retrofithttp.callback.SimpleCallBack
import com.melneza.retrofithttp.exception.ApiException
import com.dalnora.pack.base.AppBaseActivity
import com.dalnora.pack.config.RemoteConfig
import com.dalnora.pack.databinding.ActivityExamRecordDetailBinding
import com.dalnora.pack.fragment.create.fetch.ViewPagerTabBinder
import com.dalnora.pack.fragment.mockexam.examdigalhuman.vo.RemarkResponseVoV2
import com.dalnora.pack.fragment.mockexam.examdigalhuman.vo.ResultScoreVo
import com.dalnora.pack.fragment.mockexam.fragment.ExamAnalysisFragment
import com.dalnora.pack.fragment.mockexam.fragment.QuestionListFragment
import com.dalnora.pack.login.UserAccountManager
import com.dalnora.pack.utils.ScreenUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalnodex.easytalk.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.json.JSONObject

class ExamRecordDetailActivity : AppBaseActivity() {

    /**
     * start stores the topic under the "topic" extra key, which onCreate reads back.
     */
    companion object {
        /**
         * @param topic 专题名称
         */
        @JvmStatic
        fun start(context: Context, topic: String) {
            val starter = Intent(context, ExamRecordDetailActivity::class.java)
            starter.putExtra("topic", topic)
            context.startActivity(starter)
        }
    }

    /**
     * Assigned in onCreate before any helper runs; every later use goes through !!, so no helper
     * may be called before inflation.
     */
    private var binding: ActivityExamRecordDetailBinding? = null
    /**
     * Filled with two titles in fetchDetail; its size is both the adapter's page count and the
     * pager's offscreen limit.
     */
    private val tabTitles: ArrayList<String> = ArrayList()
    /**
     * Both response models stay null until a successful response; ResultPagerAdapter reads them
     * only when it creates pages.
     */
    private var resultScore: ResultScoreVo? = null
    private var questionData: ArrayList<RemarkResponseVoV2.DataDTO.QuestionDataDTO>? = null
    private var topic: String? = null
    /**
     * Raw score strings from the response; optString yields "" rather than null for absent keys,
     * so after a success they are non-null.
     */
    private var examTime: String? = null
    private var totalScore: String? = null
    private var applicability: String? = null
    private var fluency: String? = null
    private var video: String? = null
    private var vocabulary: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // topic is "" when extras exist without the key, and null only when there are no extras at
        // all, in which case fetchDetail sends no request.
        topic = bundle?.getString("topic", "")
        binding = ActivityExamRecordDetailBinding.inflate(layoutInflater)
        // The content view must be set before bindClicks, because that reads view layout params
        // through the binding.
        setContentView(binding!!.root)
        bindClicks()
        fetchDetail()
    }

    private fun fetchDetail() {
        tabTitles.add("评价")
        tabTitles.add("考试记录")
        // With a null topic the titles are still added, but no request is made and the pager is
        // never built.
        if (topic != null) {
            val params: MutableMap<String, String> = HashMap()
            params["topic"] = topic!!
            // The body is the JSON object {"topic": ...}, sent as the business_data form parameter
            // either encrypted or as plain JSON.
            var body = if(RemoteConfig.encryptEnabled){
                AesUtils.encrypt(Gson().toJson(params))
            } else {
                Gson().toJson(params)
            }
            RetrofitHttpManager.post("http://api.service.example/behaviors/examination_details").params("business_data", body)
                .execute(object : SimpleCallBack<String>() {

                    // Failures are ignored, so the page stays empty with no message.
                    override fun onError(e: ApiException) {

                    }

                    override fun onSuccess(o: String) {
                        super.onSuccess(o)
                        try {
                            val jsonObject = JSONObject(o)
                            // optInt returns 0 when "code" is missing, so only an explicit 1
                            // counts as success; any other code leaves the screen unchanged.
                            val code = jsonObject.optInt("code")
                            if (code == 1) {
                                // getString throws when "data" is absent; the catch below absorbs
                                // it.
                                val dataStr = jsonObject.getString("data")
                                val dataJSONObj = JSONObject(dataStr)
                                examTime = dataJSONObj.optString("exam_time")
                                totalScore = dataJSONObj.optString("all")
                                applicability = dataJSONObj.optString("applicability")
                                fluency = dataJSONObj.optString("fluency")
                                video = dataJSONObj.optString("video")
                                vocabulary = dataJSONObj.optString("vocabulary")
                                // Scores are shown before the nested parsing, so they still appear
                                // if result_score or question_data fail to parse and the pager is
                                // skipped.
                                showScores()
                                val resultScoreStr = dataJSONObj.optString("result_score", "")
                                resultScore = GsonUtils.getGson().fromJson(
                                    resultScoreStr,
                                    ResultScoreVo::class.java
                                )
                                // The TypeToken keeps the generic element type so Gson builds
                                // QuestionDataDTO items rather than plain maps.
                                val questionDataStr = dataJSONObj.optString("question_data", "")
                                questionData = GsonUtils.fromJson(
                                    questionDataStr,
                                    object :
                                        TypeToken<ArrayList<RemarkResponseVoV2.DataDTO.QuestionDataDTO?>?>() {}.type
                                )
                                // Called last so the adapter sees both resultScore and
                                // questionData.
                                setupViewPager()
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
        }
    }

    private fun bindClicks() {
        // Besides the back button, this also positions the title views via adjustMargins.
        binding!!.backButton.setOnClickListener { v: View? -> onBackClick(this@ExamRecordDetailActivity, v) }
        adjustMargins()
    }

    private fun setupViewPager() {
        val viewPager = binding!!.viewpager
        val tabLayout = binding!!.tabLayout
        ViewPagerTabBinder.bind(viewPager, tabLayout)
        tabLayout.tabIndicator.indicatorStyle = 2;
        tabLayout.tabIndicator.indicatorColor = Color.parseColor("#6486FF");
        tabLayout.setTabLayoutConfig {
            tabEnableTextBold = true
        }
        tabLayout.configTabLayoutConfig {
            tabEnableGradientTextSize = false
            // Tells the tab layout which TextView inside each tab receives the bold and colour
            // styling; it must match tab_item_tv in the inflated tab layout below.
            onGetTextStyleView = { itemView: View, _: Int -> itemView.findViewById<View>(R.id.tab_item_tv) as TextView }
            // On each selection change the colours are reapplied and the first selected index, or
            // -1 when none is selected, is forwarded to the pager delegate so the page follows the
            // tab.
            onSelectIndexChange = { fromIndex: Int, selectIndexList: List<Int>, reselect: Boolean, fromUser: Boolean ->
                tabSelectColor = Color.parseColor("#000000")
                tabDeselectColor = Color.parseColor("#66000000")
                tabLayout.dslSelector.updateStyle()
                val item = selectIndexList.firstOrNull() ?: -1
                tabLayout._viewPagerDelegate?.onSetCurrentItem(
                    fromIndex,
                    item,
                    reselect,
                    fromUser
                )
            }
        }
        // fragments is tabTitles itself, a non-null val, so this block always runs.
        val fragments  = tabTitles
        if (null != fragments) {
            // Existing children are cleared so the tab layout holds exactly one inflated tab per
            // title, in title order.
            binding!!.tabLayout.removeAllViews()
            //add item
            for (title: String? in fragments) {
                val tab: View = layoutInflater.inflate(R.layout.exam_evaluate_tab_item, null)
                (tab.findViewById<View>(R.id.tab_item_tv) as TextView).text = title
                binding!!.tabLayout.addView(tab)
            }
            // Page positions match tab positions: position 0 is the first title, position 1 the
            // second.
            val adapter = supportFragmentManager?.let { ResultPagerAdapter(it) }
            binding!!.viewpager.adapter = adapter
            // The limit equals the tab count, so both pages are kept alive instead of being
            // recreated when swiped back.
            binding!!.viewpager.offscreenPageLimit = tabTitles.size
        }
    }

    /**
     * Maps totalScore to a rating out of five by dividing by 1.8 and rounding to one decimal. A
     * value strictly between two whole numbers n and n+1 gives n full stars, one half star and
     * empties; a whole value gives that many full stars. For example "4.5" gives 2.5, so two full,
     * one half and two empty, while "7.2" gives 4.0, so four full and one empty. Values below 1,
     * including 0, show one half star, and values of 5 or more show all full. The index checks
     * assume exactly five views, as showScores supplies.
     */
    private fun updateStars(stars: ArrayList<ImageView>) {
        if (TextUtils.isEmpty(totalScore)) {
            return
        }
        // A non-numeric score throws here; because this runs inside onSuccess's try, the pager is
        // then not built either.
        val star = totalScore!!.toDouble() / 1.8
        val starFormat = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
        val starText = starFormat.format(star)
        val starNum = starText.toDouble()
        var starimage: ImageView
        val count = stars.size
        if (starNum < 1) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i == 0) {
                    starimage.setImageResource(R.drawable.eva_star_half)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum == 1.0) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i == 0) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum > 1 && starNum < 2) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i == 0) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else if (i == 1) {
                    starimage.setImageResource(R.drawable.eva_star_half)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum == 2.0) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i <= 1) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum > 2 && starNum < 3) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i <= 1) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else if (i == 2) {
                    starimage.setImageResource(R.drawable.eva_star_half)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum == 3.0) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i <= 2) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum > 3 && starNum < 4) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i <= 2) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else if (i == 3) {
                    starimage.setImageResource(R.drawable.eva_star_half)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum == 4.0) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i <= 3) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else if (starNum > 4 && starNum < 5) {
            for (i in 0 until count) {
                starimage = stars[i]
                if (i <= 3) {
                    starimage.setImageResource(R.drawable.eva_star_full)
                } else if (i == 4) {
                    starimage.setImageResource(R.drawable.eva_star_half)
                } else {
                    starimage.setImageResource(R.drawable.eva_star_empty)
                }
            }
        } else {
            for (i in 0 until count) {
                starimage = stars[i]
                starimage.setImageResource(R.drawable.eva_star_full)
            }
        }
    }

    private fun adjustMargins() {
        try {
            // The margin works out to 40dp + width/2 − 40dp, that is, half the screen width in
            // pixels, so both views start at the horizontal centre. A ClassCastException, if the
            // parent is not a RelativeLayout, is swallowed and the layout keeps its default
            // margins.
            val layoutParams = binding!!.titleContainer.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = (
                    ScreenUtils.dipToPx(this, 40f) +
                            ScreenUtils.getScreenWidth(this) / 2 -
                            ScreenUtils.dipToPx(this, 40f)
                    )

            val layoutParams2 = binding!!.titleBar.layoutParams as RelativeLayout.LayoutParams
            layoutParams2.marginStart = (
                    ScreenUtils.dipToPx(this, 40f) +
                            ScreenUtils.getScreenWidth(this) / 2 -
                            ScreenUtils.dipToPx(this, 40f)
                    )
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun showScores() {
        // Each value is inserted as received; an empty string from a missing key shows just the
        // label or unit.
        binding!!.examTimeText.text = String.format("考试时间 %s", examTime)
        binding!!.totalScoreText.text = String.format("%s分", totalScore)
        binding!!.fluencyText.text = String.format("%s分", fluency)
        binding!!.applicabilityText.text = String.format("%s分", applicability)
        binding!!.videoText.text = String.format("%s分", video)
        binding!!.vocabularyText.text = String.format("%s分", vocabulary)
        // The five star views are passed in order, so star1 is index 0 in updateStars and star5 is
        // index 4.
        val stars = ArrayList<ImageView>()
        stars.add(binding!!.star1)
        stars.add(binding!!.star2)
        stars.add(binding!!.star3)
        stars.add(binding!!.star4)
        stars.add(binding!!.star5)
        updateStars(stars)
    }

    /**
     * Page name reported to AppBaseActivity.
     */
    override fun getPageName(): String {
        return "p_exam_record_detaial"
    }

    override fun buildPageParams(): HashMap<String, String>? {
        val params = HashMap<String, String>()
        // The VIP flag is converted to its string form ("true" or "false") for the page
        // parameters.
        params["is_vip"] = UserAccountManager.getInstance().superVip.toString() + ""
        return params
    }

    /**
     * Builds pages on demand from the activity's fields, so it must be attached only after
     * resultScore and questionData are set.
     */
    private inner class ResultPagerAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getItem(position: Int): Fragment {
            // Page 0 receives the four sub-scores from resultScore, each null when resultScore is
            // null; every other position gets the question list.
            if (position == 0) {
                return ExamAnalysisFragment.newInstance(
                    resultScore?.applicability,
                    resultScore?.video,
                    resultScore?.vocabulary,
                    resultScore?.fluency)
            }
            return QuestionListFragment.newInstance(questionData)
        }
    }

    /**
     * Closes the given activity; the view argument is unused.
     */
    private fun onBackClick(activityP: ExamRecordDetailActivity, view: View?) {
        activityP.finish()
    }
}
