/*
 * Shows the personal-center screen: a four-column grid of account entries handled by MineAdapter,
 * the user's avatar, name, id and usage counts, a membership banner that changes with the VIP
 * tier, and a read-only calendar of marked dates. onAttach stores the context. onCreateView
 * inflates the binding, registers on EventBus, and then runs initVipBanner and initMenuAndCalendar
 * in that order; the second of these calls refreshUserInfo. A UserInfoUpdatedEvent reruns
 * refreshUserInfo on the main thread, so account changes redraw the profile and banner without
 * rebuilding the grid. All displayed data is read from the UserAccountManager singleton.
 */
package com.dalnora.pack.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melneza.baseutils.FontUtils;
import com.melneza.baseutils.ImageLoader;
import com.dalnora.pack.base.BaseFragment;
import com.dalnora.pack.binding.FragmentMineBinding;
import com.dalnora.pack.fragment.member.helper.MemberLauncher;
import com.dalnora.pack.fragment.mine.calendar.CalendarDayPainter;
import com.dalnora.pack.fragment.mine.event.UserInfoUpdatedEvent;
import com.dalnora.pack.login.UserAccountManager;
import com.dalnora.pack.report.PageTracker;
import com.zalnodex.easytalk.R;
import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
	
	/**
	 * Stored in onAttach and used for the painter, fonts, image loading and the member page; it is
	 * null before attach.
	 */
	private Context context;
	private FragmentMineBinding binding;
	
	/**
	 * Rebuilt from scratch on every view creation.
	 */
	private ArrayList<MineItemBean> items;
	/**
	 * cancelTimer is the only code here that touches it.
	 */
	private CountDownTimer countDownTimer;
	
	/**
	 * Only the non-full-VIP banner gets this tracking click; the full-VIP banner's listener is set
	 * in refreshUserInfo.
	 */
	private void initVipBanner() {
		// 非全功能vip点击
		binding.rlNotAlltimeVipTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap map = new HashMap();
				// String concatenation turns the superVip flag into "true" or "false".
				map.put("is_vip", "" + UserAccountManager.getInstance().superVip);
				PageTracker.trackEvent("b_mine_vip_banner_click", map);
				MemberLauncher.openMemberPage(context, "personal_center_banner_click", "", 0, 3);
			}
		});
	}
	
	/**
	 * Builds the menu grid, profile, and calendar; runs once per view creation after initVipBanner.
	 */
	private void initMenuAndCalendar() {
		// 常规工具
		int[] icons = {R.drawable.mine_easy_help, R.drawable.mine_easy_tuijian, R.drawable.mine_easy_user, R.drawable.mine_easy_privacy, R.drawable.mine_easy_about, R.drawable.mine_easy_destory_user, R.drawable.mine_easy_logout};
		// Entries pair by index with icons, e.g. index 5 pairs mine_easy_destory_user with "注销账号";
		// these titles are what MineAdapter switches on.
		String[] names = {"帮助中心", "个性化推荐", "用户协议", "隐私政策", "关于我们", "注销账号", "退出登录"};
		
		items = new ArrayList<>();
		// The bound 7 is fixed to both arrays' length: growing only the arrays drops the new
		// entry, and shrinking them throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i < 7; i++) {
			MineItemBean bean = new MineItemBean();
			bean.setIcon(icons[i]);
			bean.setTitle(names[i]);
			items.add(bean);
		}
		// With four columns, the seven entries lay out as a row of 4 and a row of 3.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
		binding.mineRecyclerView.setLayoutManager(gridLayoutManager);
		
		MineAdapter adapter = new MineAdapter(items);
		binding.mineRecyclerView.setAdapter(adapter);
		
		// 个人信息
		refreshUserInfo();
		
		// 日历
		binding.calendar.setCheckMode(CheckModel.MULTIPLE);
		CalendarDayPainter painter = new CalendarDayPainter(context);
		binding.calendar.setCalendarPainter(painter);
		binding.calendar.setCheckMode(CheckModel.MULTIPLE);
		// Scrolling and day clicks are off, so the calendar only displays the checked dates.
		binding.calendar.setScrollEnable(false);
		binding.calendar.setMonthDayClickEnable(false);
		// If this returns null, no dates are checked and today is not marked either.
		ArrayList<String> checkedDates = UserAccountManager.getInstance().getPtList();
		
		if(null != checkedDates) {
			// Today is formatted as yyyy-MM-dd in the device's default time zone and added only if
			// missing, so it is never listed twice.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdf.format(new Date());
			if(!checkedDates.contains(today)) {
				checkedDates.add(today);
			}
			binding.calendar.setCheckedDates(checkedDates);
		}
		
		// The listener only rewrites the month header from the year and month the calendar
		// reports.
		binding.calendar.setOnCalendarMultipleChangedListener((calendar, year, month, localDates1, localDates2, behavior) -> updateMonthTitle(calendar, year, month, localDates1, localDates2, behavior));
		
	}
	
	private void updateMonthTitle(BaseCalendar calendar, int year, int month, List localDates1, List localDates2, DateChangeBehavior behavior) {
		// %d adds no padding, so month 5 prints as 5, not 05.
		binding.tvCurrentDate.setText(String.format("%d年%d月", year, month));
	}
	
	private void setCalendarEnabled(boolean enabled){
	}
	
	/**
	 * Nulling after cancel makes a repeat call a no-op.
	 */
	private void cancelTimer() {
		if(countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	/**
	 * Reads binding, so it may run only after onCreateView has inflated it; it runs at setup and
	 * again on each UserInfoUpdatedEvent.
	 */
	private void refreshUserInfo() {
		// 头像，用户名
		ImageLoader.load(binding.mineHeadBg, UserAccountManager.getInstance().getHeadImgUrl(), R.drawable.avatar_default);
		binding.mineUserName.setText(UserAccountManager.getInstance().getUserName());
		binding.tvUid.setText(UserAccountManager.getInstance().getUserId());
		// The small VIP icon stays hidden in every tier.
		binding.ivVip.setVisibility(View.GONE);
		
		// vip
		if(UserAccountManager.getInstance().vip) {
			// 全功能vip
			setCalendarEnabled(false);
			binding.rlAlltimeVipTip.setVisibility(View.VISIBLE);
			binding.rlAlltimeVipTip.setBackgroundResource(R.drawable.alltime_vip_bg);
			binding.rlNotAlltimeVipTip.setVisibility(View.GONE);
			binding.tvVipedTip.setText("无限畅享所有内容");
			binding.rlAlltimeVipTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
				}
			});
		} else if(UserAccountManager.getInstance().superVip) {
			// 部分功能vip
			setCalendarEnabled(true);
			binding.rlAlltimeVipTip.setVisibility(View.GONE);
			binding.rlNotAlltimeVipTip.setVisibility(View.VISIBLE);
			binding.rlNotAlltimeVipTip.setBackgroundResource(R.drawable.vip_but_not_alltime);
			ImageLoader.load(context, UserAccountManager.getInstance().buyButtonPng,binding.ivOpenVipButton);
			// When the expiry date is empty, tvVipTip keeps its earlier text, e.g. the non-VIP
			// slogan from a previous refresh.
			if(!TextUtils.isEmpty(UserAccountManager.getInstance().vipExpireDate))
				binding.tvVipTip.setText(String.format("会员到期：%s", UserAccountManager.getInstance().vipExpireDate));
		} else {
			// 非vip
			setCalendarEnabled(false);
			binding.rlAlltimeVipTip.setVisibility(View.GONE);
			binding.rlNotAlltimeVipTip.setVisibility(View.VISIBLE);
			binding.rlNotAlltimeVipTip.setBackgroundResource(R.drawable.vip_tip_bg);
			ImageLoader.load(context, UserAccountManager.getInstance().buyButtonPng,binding.ivOpenVipButton);
			binding.tvVipTip.setText("无限次数对话，1对1外语拟真考试");
		}
		
		// 时长
		FontUtils.applyFont(context, binding.tvUseHours);
		// Concatenating with "" hands setText a String, so a numeric count shows as digits instead
		// of being taken as a resource id by setText(int).
		binding.tvUseHours.setText("" + UserAccountManager.getInstance().getUseHour());
		
		// 对话
		FontUtils.applyFont(context, binding.tvUseCounts);
		binding.tvUseCounts.setText("" + UserAccountManager.getInstance().getUseCn());
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater comes from getLayoutInflater and no container is passed, so the root stays
		// unattached and the fragment manager adds it.
		binding = FragmentMineBinding.inflate(getLayoutInflater());
		// Registered once across view recreations and unregistered only in onDestroy.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initVipBanner();
		initMenuAndCalendar();
		return binding.getRoot();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		cancelTimer();
	}
	
	
	/**
	 * MAIN mode delivers the event on the UI thread whichever thread posts it, which
	 * refreshUserInfo needs because it touches views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateUserInfoEvent(UserInfoUpdatedEvent event) {
		refreshUserInfo();
	}
	
	@Override
	protected HashMap<String, String> getPageParams() {
		HashMap params = new HashMap();
		// Uses the same is_vip key and superVip string form as the banner click event.
		params.put("is_vip", "" + UserAccountManager.getInstance().superVip);
		return params;
	}
	
	@Override
	protected String getPageName() {
		// Page identifier reported through BaseFragment together with getPageParams.
		return "p_personal_center";
	}
	
}
