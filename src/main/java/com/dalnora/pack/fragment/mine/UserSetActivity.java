/*
 * Shows the user's id, name and avatar, and offers back navigation, an account-deletion web page
 * and a button that logs a tourist in or logs a signed-in user out. The activity registers itself
 * as an account listener in initViews. Each login-state change then updates the avatar and that
 * button's label, so the label tracks the branch the click will take.
 */
package com.dalnora.pack.fragment.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melneza.baseutils.ClickUtils;
import com.melneza.baseutils.ImageLoader;
import com.dalnora.WxLoginActivity;
import com.dalnora.pack.WelcomeActivity;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.UserSetBinding;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.web.X5WebViewActivity;
import com.zalnodex.easytalk.R;

public class UserSetActivity extends AppBaseActivity implements View.OnClickListener, UserAccountManager.AccountListener {

    private Context context;
    public UserSetBinding binding;

    @Override
    protected String getPageName() {
        return "p_user_center";
    }

    public static void start(Context context) {
        // Starts the screen with no extras. From a non-Activity context Android requires
        // FLAG_ACTIVITY_NEW_TASK, which is not added here, so callers pass an Activity.
        Intent intent = new Intent(context, UserSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // The binding is created before initViews, which reads and wires its views.
        this.binding = UserSetBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        initViews();
        enterPage();
    }

    private void initViews() {
        UserAccountManager.getInstance().addListener(this);
        binding.backIv.setOnClickListener(this);
        // Id and name are set once here; later login-state changes refresh only the avatar and the
        // button text.
        binding.mineUserId.setText(UserAccountManager.getInstance().getUserId());
        binding.mineNameTv.setText(UserAccountManager.getInstance().getUserName());
        binding.mineUserCancel.setOnClickListener(this);
        binding.logOutBt.setOnClickListener(this);

        refreshLoginButton();
    }

    private void enterPage() {

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id != R.id.back_iv) {
            if (id != R.id.log_out_bt) {
                // Only reacts when the clicked view's id is mine_user_cancel; the listener is set
                // on mineUserCancel, so that view must have this id for the cancel page to open.
                if (id == R.id.mine_user_cancel) {
                    if (ClickUtils.isFastClick(view.getId())) {
                        return;
                    }
                    // The lambda hands the launched Intent to putCancelExtras to add this page's
                    // extras.
                    X5WebViewActivity.launch(context, AppUrlConfig.getAccountDeletionUrl(), intent -> putCancelExtras(intent));
                }
            } else {
                if (ClickUtils.isFastClick(view.getId())) {
                    return;
                }

                // Checked at click time, so the button logs in or out based on the current state
                // rather than on its label.
                if (UserAccountManager.getInstance().isTourist()) {//游客
                    WxLoginActivity.start(context, true);
                } else {//非游客
                    // 清除用户信息
                    UserAccountManager.getInstance().logout(true);

                    // 结束所有Activity
                    for (Activity activity : UserAccountManager.getInstance().getActivities()) {
                        // Logout runs first, then every tracked activity, this one included, is
                        // finished. finish only schedules closing, so context can still start
                        // WelcomeActivity afterwards.
                        activity.finish();
                    }
                    Intent startIntent = new Intent(context, WelcomeActivity.class);
                    context.startActivity(startIntent);
                }
            }
        } else {
            finish();
        }

    }

    /**
     * Adds a source tag, the title text and a black-title flag to the Intent.
     */
    private static void putCancelExtras(Intent intent) {
        intent.putExtra("from", "p_user");
        intent.putExtra("title", "账号注销");
        intent.putExtra("key_title_color_black", true);
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        refreshLoginButton();
    }

    @Override
    public void onUserChanged() {

    }

    private void refreshLoginButton() {
        // Any exception while updating is printed and swallowed, so a failure here does not escape
        // the listener callback.
        try {
            // 根据登录状态更新头像和按钮文字
            if (UserAccountManager.getInstance().isTourist()) {
                binding.mineUserHead.setImageResource(R.drawable.avatar_default);
                binding.logOutBt.setText("微信登录");
            }else{
                ImageLoader.load(binding.mineUserHead, UserAccountManager.getInstance().getHeadImgUrl(), R.drawable.avatar_default);
                binding.logOutBt.setText("退出登录");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
