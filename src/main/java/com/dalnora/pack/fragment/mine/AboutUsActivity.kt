/*
 * Shows the about page with a formatted version label and a back button, and supplies a page name
 * and a VIP flag parameter to the base activity.
 */
package com.dalnora.pack.fragment.mine

import android.os.Bundle
import com.dalnora.pack.base.AppBaseActivity
import com.dalnora.pack.binding.AboutUsBinding
import com.dalnora.pack.login.UserAccountManager
import com.zalnodex.easytalk.R

class AboutUsActivity : AppBaseActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If formatting throws, the exception is swallowed and the version label keeps the text
        // from its layout.
        try{
            binding.tvAppVersion.text = String.format(
                getString(R.string.setting_versionname),  "1.0.0.0")
        }catch (e: Exception) {}
        binding.backIv.setOnClickListener { finish() }
    }

    override fun getPageName(): String {
        return "p_about_us"
    }

    override fun buildPageParams(): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        // The flag is the string form of superVip.
        map["is_vip"] = UserAccountManager.getInstance().superVip.toString()
        return map
    }
}
