package com.dalnora.pack;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.melneza.baseutils.SpUtils;
import com.melneza.baseutils.ToastUtils;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.binding.SplashActivityBinding;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.login.UserAccountManager;

/**
 * Launcher: the splash page. On the first run the privacy consent dialog comes first; agreeing
 * runs the setup BaseApplication left out, cancelling closes the app. Then the config request and
 * the silent tourist login, and the home page once logged in and the user info is read.
 */
public class WelcomeActivity extends AppBaseActivity {
    private SplashActivityBinding binding;
    private Dialog consentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Defaults to true, so a fresh install sees the consent dialog.
        if (SpUtils.getBoolean("is_first_enter", true)) {
            consentDialog = VipDialogs.showInfoProtectedDialog(this, () -> {
                // finish() comes before dismiss() so the dismiss listener sees isFinishing() and
                // does not count this as agreement.
                finish();
                consentDialog.dismiss();
            });
            // The dialog's OK only dismisses it; a dismissal while this page is not finishing is
            // the agreement. Back cancels like the cancel button.
            consentDialog.setOnCancelListener(dialog -> finish());
            consentDialog.setOnDismissListener(dialog -> {
                if (!isFinishing()) onAgreed();
            });
            consentDialog.show();
        } else {
            // Consent was given on an earlier run, so the config request and login go straight
            // ahead.
            RemoteConfig.requestConfig();
            login();
        }
    }

    private void onAgreed() {
        // The flags are written before the setup below, so a failure there does not bring the
        // dialog back on the next launch.
        SpUtils.putBoolean("is_first_enter", false);
        SpUtils.putBoolean("is_first_open", true);
        BaseApplication app = (BaseApplication) getApplication();
        app.initAdTracker();
        app.loadOaid();
        app.onInitComplete();
        app.initMeiqia();
        // True only when running in the process of that name.
        app.initBugly(TextUtils.equals(BaseApplication.processName, "com.zalnodex.easytalk"));
        RemoteConfig.reportPrivacyPolicy();
        RemoteConfig.requestConfig();
        // The same config request and login as the later-run path, now after the setup.
        login();
    }

    private void login() {
        UserAccountManager.getInstance().autoLogin(new UserAccountManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String msg) {
                // Home's mine tab builds its check-in calendar once: Home starts once the user info is read
                UserAccountManager.getInstance().getUserInfo(read -> {
                    // The page may have closed while the user info loaded. Home is then not
                    // opened.
                    if (isFinishing()) return;
                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                    finish();
                });
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                // The splash stays on screen, and nothing here retries the login.
                ToastUtils.show(WelcomeActivity.this, errMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "p_splash";
    }
}
