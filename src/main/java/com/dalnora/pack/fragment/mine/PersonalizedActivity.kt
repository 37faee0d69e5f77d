/*
 * Shows a recommendation switch whose state lives in UserAccountManager.recoSwitch, where 1 means
 * on. The icon is redrawn from that value on every resume. Each tap flips the value, swaps the
 * icon and posts the new state to the server, encrypting the payload when RemoteConfig enables it.
 * The page name and VIP flag are supplied to the base activity.
 */
package com.dalnora.pack.fragment.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melneza.baseutils.AesUtils
import com.melneza.retrofithttp.RetrofitHttpManager
import com.melneza.retrofithttp.callback.SimpleCallBack
import com.melneza.retrofithttp.exception.ApiException
import com.melneza.retrofithttp.request.PostRequest
import com.dalnora.pack.base.AppBaseActivity
import com.dalnora.pack.binding.ActivityPersonalizedBinding
import com.dalnora.pack.config.RemoteConfig
import com.dalnora.pack.login.UserAccountManager
import com.google.gson.Gson
import com.zalnodex.easytalk.R

class PersonalizedActivity : AppBaseActivity() {
    /**
     * Set in onCreate, which runs before onResume and before any click listener can fire.
     */
    lateinit var binding: ActivityPersonalizedBinding

    companion object {
        fun start(mContext: Context){
            val intent = Intent(mContext, PersonalizedActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonalizedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListeners()
    }

    /**
     * Reading the shared value here keeps the icon correct even if the value changed while this
     * screen was in the background.
     */
    override fun onResume() {
        super.onResume()
        binding.checkboxIcon.setBackgroundResource(if(UserAccountManager.getInstance().recoSwitch == 1) R.drawable.open_persion else R.drawable.close_persion)
    }

    private fun initListeners() {
        binding.backIv.setOnClickListener{
            finish()
        }
        binding.checkboxIcon.setOnClickListener{
            // Any value other than 1 counts as off, so it becomes 1 on the tap.
            if(UserAccountManager.getInstance().recoSwitch == 1)
            {
                binding.checkboxIcon.setBackgroundResource(R.drawable.close_persion)
                UserAccountManager.getInstance().recoSwitch = 0
            }else
            {
                binding.checkboxIcon.setBackgroundResource(R.drawable.open_persion)
                UserAccountManager.getInstance().recoSwitch = 1
            }
            // Report the new recommendation switch state to the server
            var setRequest: PostRequest = RetrofitHttpManager.post("http://app-api.example/behaviors/reco_switch")
            val map = hashMapOf<String, String>()
            // For example, after switching off, the body is {"reco_switch":"0"} before any
            // encryption.
            map.put("reco_switch", UserAccountManager.getInstance().recoSwitch.toString())
            var json: String = Gson().toJson(map)
            if (RemoteConfig.encryptEnabled) json = AesUtils.encrypt(json)
            setRequest.params("business_data", json)
            // Errors are ignored, so the local switch keeps its new value whatever the server
            // replies.
            setRequest.execute(object : SimpleCallBack<String?>() {
                override fun onError(e: ApiException) {
                }
            })
        }
    }

    override fun getPageName(): String {
        return "p_personalized"
    }

    override fun buildPageParams(): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        map["is_vip"] = UserAccountManager.getInstance().superVip.toString()
        return map
    }

}
