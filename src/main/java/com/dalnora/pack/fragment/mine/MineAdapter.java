/*
 * Shows the account-menu entries in a RecyclerView grid and turns a tap on a cell into navigation.
 * Help and legal entries open the in-app web activity, two entries start their own activities, and
 * account deletion and logout first ask for confirmation in a two-button dialog. The adapter
 * inflates one MineViewHolder per cell and binds icon and title from the shared items list. The
 * holder reads the same list again by position when clicked. The context field is captured while
 * holders are created, and every click handler launches from it.
 */
package com.dalnora.pack.fragment.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.baseutils.ClickUtils;
import com.dalnora.pack.WelcomeActivity;
import com.dalnora.pack.config.RemoteConfig;
import com.dalnora.pack.dialog.VipDialogs;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.dalnora.pack.utils.AppUrlConfig;
import com.dalnora.pack.web.X5WebViewActivity;
import com.zalnodex.easytalk.R;

import java.util.List;

/**
 * Grid adapter for the account menu; each cell's click action is chosen by matching its title
 * text, so titles here must equal the names built in MineFragment and MineActivity.
 */
public class MineAdapter extends RecyclerView.Adapter {
	
	private String TAG = "MineAdapter";
	private final List<MineItemBean> items;
	/**
	 * Set in inflateHolder from the RecyclerView parent, so it is null until the first holder
	 * exists; every onClick branch depends on it.
	 */
	Context context;
	
	public MineAdapter(List<MineItemBean> items) {
		this.items = items;
	}
	
	@Override
	public int getItemCount() {
		// A null list yields an empty grid, so bindHolder and onClick are reached only when there
		// is at least one item.
		if(items != null)
			return items.size();
		else
			return 0;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because inflateHolder returns a MineViewHolder for every viewType.
		bindHolder((MineViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateHolder(parent, viewType);
	}
	
	public MineViewHolder inflateHolder(ViewGroup parent, int viewType) {
		// Overwritten on each holder creation, so all holders share the most recent parent
		// context.
		context = parent.getContext();
		// attachToRoot is false because RecyclerView adds the view itself; the parent is passed
		// only so the item layout's params resolve.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine, parent, false);
		MineViewHolder holder = new MineViewHolder(v);
		return holder;
	}
	
	public void bindHolder(MineViewHolder holder, int position) {
		holder.bind(items.get(position));
	}
	
	public class MineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		ImageView icon;
		TextView title;
		
		public MineViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.mine_item_icon);
			title = itemView.findViewById(R.id.mine_item_name);
			// The whole cell is the click target, not just the icon or text.
			itemView.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// Taps that ClickUtils rejects for this view id are dropped before any tracking or
			// navigation.
			if(ClickUtils.isFastClick(v.getId()))
				return;
			// The bean is looked up at click time by current position rather than captured in
			// bind, so a recycled holder acts on the item it now shows.
			MineItemBean bean = items.get(getAdapterPosition());
			
			// A String switch compares with equals and has no default, so a title that differs by
			// one character does nothing when tapped.
			switch (bean.getTitle()){
				// Both titles share one branch, and the page header uses the clicked bean's own
				// title rather than a fixed string.
				case "小万智能库":
				case "帮助中心":
					PageTracker.trackEvent("b_click_help_center",null);
					// The lambda fills the Intent before launch: source page, header title and a
					// black title color.
					X5WebViewActivity.launch(context, RemoteConfig.helpCenterUrl, intent -> {
						intent.putExtra("from", "p_user");
						intent.putExtra("title", bean.getTitle());
						intent.putExtra("key_title_color_black", true);
					});
					break;
				case "用户协议":
					X5WebViewActivity.launch(context, AppUrlConfig.getUserAgreementUrl(), intent -> {
						intent.putExtra("from", "p_user");
						intent.putExtra("title", "用户协议");
						intent.putExtra("key_title_color_black", true);
					});
					break;
				case "隐私政策":
					X5WebViewActivity.launch(context, AppUrlConfig.getPrivacyPolicyUrl(), intent -> {
						intent.putExtra("from", "p_user");
						intent.putExtra("title", "隐私政策");
						intent.putExtra("key_title_color_black", true);
					});
					break;
				case "个性化推荐":
					// PersonalizedActivity is started through its Kotlin companion object.
					PersonalizedActivity.Companion.start(context);
					break;
				case "关于我们":
					Intent intent = new Intent(context, AboutUsActivity.class);
					context.startActivity(intent);
					break;
				
				case "注销账号":
					// Only onConfirm navigates, and it just opens the deletion web page;
					// cancelling or dismissing leaves everything unchanged.
					VipDialogs.showLeftRightDialog(context, "提示", "注销账号将完全从服务器删除您的账号，并清除所有账号信息，您确认要注销账号吗？",
							"取消", "确定", 0, dialog -> {
							}, new VipDialogs.OnChoiceListener() {
								@Override
								public void onConfirm() {
									X5WebViewActivity.launch(context, AppUrlConfig.getAccountDeletionUrl(), intent -> {
										intent.putExtra("from", "p_user");
										intent.putExtra("title", "账号注销");
										intent.putExtra("key_title_color_black", true);
									});
								}
								
								@Override
								public void onCancel() {
								}
							});
					break;
				case "退出登录":
					// Logged on the tap itself, before the dialog, so logouts the user then
					// cancels are counted too.
					PageTracker.trackEvent("b_logout_click",null);
					VipDialogs.showLeftRightDialog(context, "提示", "您确定退出登录吗",
							"取消", "确定", 0, dialog -> {
							}, new VipDialogs.OnChoiceListener() {
								@Override
								public void onConfirm() {
									
									// Order matters: the session is cleared first, then every
									// tracked activity is finished, then WelcomeActivity is
									// started so it becomes the remaining screen.
									UserAccountManager.getInstance().logout(true);
									
									List<Activity> list = UserAccountManager.getInstance().getActivities();
									for(Activity activity : list){
										activity.finish();
									}
									
									Intent intent = new Intent(context, WelcomeActivity.class);
									context.startActivity(intent);
								}
								
								@Override
								public void onCancel() {
								
								}
							});
					break;
			}
		}
		
		/**
		 * Only icon and title are set; what a tap does is decided later from that same title text.
		 */
		public void bind(MineItemBean bean) {
			icon.setImageResource(bean.getIcon());
			title.setText(bean.getTitle());
		}
		
	}
}
