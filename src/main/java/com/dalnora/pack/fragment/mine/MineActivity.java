/*
 * Draws the account screen: a fixed six-row menu list plus a header. The header's avatar, name,
 * expiry line and upgrade button depend on the account singleton's tourist, superVip and vip
 * flags. onCreate inflates the binding, registers this activity as an account listener and builds
 * the menu, which also draws the header. Login-state callbacks and an OK result for request 3000
 * redraw it. Clicks route to login, the settings screen or the membership page, each debounced
 * through ClickUtils, and the listener is removed in onDestroy to pair the registration.
 */
package com.dalnora.pack.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.ImageLoader;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.ActivityMineBinding;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.KeyboardUtils;
import com.zalnodex.easytalk.R;

import java.util.ArrayList;

public class MineActivity extends AppBaseActivity implements UserAccountManager.AccountListener {

    /**
     * Set to this in onCreate; the click handler passes it when starting other screens.
     */
    private Context context;
    private ArrayList<MineItemBean> items;
    public ActivityMineBinding binding;
    private String tag = "MineActivity";

    private void initMenu() {
        // Icons and titles are paired by index, and the loop below runs exactly six times. Both
        // arrays must keep six entries in the same order, or rows are lost or the loop throws.
        int[] iconRess = {R.drawable.mine_service, R.drawable.personial, R.drawable.mine_change_sound, R.drawable.mine_user, R.drawable.mine_privacy, R.drawable.mine_about};
        String[] subRess = {"小万智能库", "个性化推荐", "切换语音", "用户协议", "隐私政策", "关于我们"};
        items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MineItemBean item = new MineItemBean();
            item.setIcon(iconRess[i]);
            item.setTitle(subRess[i]);
            items.add(item);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.mineRecyclerView.setLayoutManager(linearLayoutManager);
        MineAdapter mineAdapter = new MineAdapter(items);
        binding.mineRecyclerView.setAdapter(mineAdapter);
        // Draws the header from whatever account state is cached now; onCreate requests fresh info
        // right after.
        refreshUserInfo();
    }

    /**
     * 更新界面
     */
    private void refreshUserInfo() {
        if (UserAccountManager.getInstance().isTourist()) {//游客
            binding.mineHeadBg.setImageResource(R.drawable.avatar_default);
            binding.mineUserName.setText("登录/注册");
            binding.mineVipTime.setVisibility(View.VISIBLE);
            binding.mineVipIv.setVisibility(View.GONE);
            // The text is cleared but the view stays visible, so a previous account's expiry line
            // does not remain.
            binding.mineVipTime.setText("");
            binding.openVip.setVisibility(View.VISIBLE);
            binding.openVipIv.setImageResource(R.drawable.mine_vip);
        }else{
            ImageLoader.load(binding.mineHeadBg, UserAccountManager.getInstance().getHeadImgUrl(), R.drawable.avatar_default);
            binding.mineUserName.setText(UserAccountManager.getInstance().getUserName());
            // The vip flag is only consulted when superVip is true, so vip alone still shows the
            // non-member text.
            if(UserAccountManager.getInstance().superVip){//是会员
                if (UserAccountManager.getInstance().vip) {//终身小万会员
                    binding.mineVipTime.setVisibility(View.GONE);
                    binding.mineVipIv.setVisibility(View.VISIBLE);
                    binding.openVip.setVisibility(View.GONE);
                }else{
                    binding.mineVipTime.setVisibility(View.VISIBLE);
                    binding.mineVipIv.setVisibility(View.GONE);
                    // The date from vipExpireDate is formatted by KeyboardUtils.formatDate and
                    // wrapped in a font tag, so Html.fromHtml colors only the date.
                    binding.mineVipTime.setText(Html.fromHtml("您的VIP会员将于 <font color = '#FA5A0A'>" + KeyboardUtils.formatDate(UserAccountManager.getInstance().vipExpireDate) + "</font> 后过期"));
                    binding.openVip.setVisibility(View.VISIBLE);
                    binding.openVipIv.setImageResource(R.drawable.mine_life_vip);
                }
            }else{//非会员
                binding.mineVipTime.setVisibility(View.VISIBLE);
                binding.mineVipTime.setText("您暂时还不是会员");
                binding.mineVipIv.setVisibility(View.GONE);
                binding.openVip.setVisibility(View.VISIBLE);
                binding.openVipIv.setImageResource(R.drawable.mine_vip);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 3000 acts. A member is redrawn at once; otherwise account
        // info is refetched, and in this class only onLoginStateChanged redraws after that.
        if(resultCode == RESULT_OK){
            if(requestCode == 3000){
                if(UserAccountManager.getInstance().superVip){
                    refreshUserInfo();
                }else{
                    UserAccountManager.getInstance().getUserInfo(null);
                }
            }
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.mine_head_bg:
            case R.id.mine_user_name:
                // When isFastClick is true for this id, the click is dropped.
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                if (UserAccountManager.getInstance().isTourist()) {
                    WxLoginActivity.start(context, true);
                    break;
                }
                UserSetActivity.start(context);
                break;
            case R.id.mine_more_btn:
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                UserSetActivity.start(this);
                break;
            case R.id.open_vip:
                if (ClickUtils.isFastClick(id)) {
                    return;
                }
                // Opens the membership chooser with an empty prompt id, request code 0 and type
                // -1, which MemberLauncher tracks as the text -1; pageFrom comes from the base
                // activity.
                MemberLauncher.openMemberPage(context, pageFrom, "", 0, -1);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "p_mine";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The binding must exist before initListeners and initMenu, which both touch it.
        this.binding = ActivityMineBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        initListeners();
        initMenu();
        // Runs after the first draw, so the header first shows cached state.
        UserAccountManager.getInstance().getUserInfo(null);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserAccountManager.getInstance().removeListener(this);
    }
    
    private void initListeners() {
        binding.backIv.setOnClickListener(v -> onBackClick(v));
        UserAccountManager.getInstance().addListener(this);
    }
    
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        refreshUserInfo();
    }

    @Override
    public void onUserChanged() {

    }
}
