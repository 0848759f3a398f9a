/*
 * Shows saved account strings as a drop-down list in a PopupWindow. The caller constructs it with
 * a context, the list and a PopupWindowView callback, then calls initView with the popup width
 * before showing it. Picking a row passes its string to onClickItem and dismisses the popup. Any
 * dismissal, including the one after a pick, calls setMoreBtn. Four or more accounts get a fixed
 * height of three eighths of the screen and scroll. Fewer accounts get a height fitted to the
 * measured rows.
 */
package com.lorvalio.abroad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvalio.abroad.adapter.AccountListAdapter;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.ScreenUtils;

import java.util.List;

public class AccountPopupWindow extends PopupWindow {
	private Context mContext;
	private List<String> mList;
	private PopupWindowView mPopupWindowView;
	
	public AccountPopupWindow(Context mContext, List<String> mList,PopupWindowView mPopupWindowView) {
		this.mContext = mContext;
		this.mList = mList;
		this.mPopupWindowView = mPopupWindowView;
	}

	public void initView(int width){
		View contentView = LayoutInflater.from(this.mContext).inflate(Helper.getLayoutId("ys_login_popupwindow"), null,false);
		contentView.setBackgroundColor(Color.WHITE);
		int screenHeight = ScreenUtils.getScreenHeight();
		ColorDrawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);
		setWidth(width);
		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// the popup dismiss it.
		setBackgroundDrawable(transparentBackground);
		setOutsideTouchable(true);
		setFocusable(true);
		final ListView listView = (ListView)contentView.findViewById(Helper.getResId(this.mContext,"ys_login_account_listview"));
		listView.setAdapter(new AccountListAdapter(this.mContext, this.mList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = (String) listView.getItemAtPosition(position);
				// onClickItem runs first. dismiss then fires the dismiss listener, so setMoreBtn
				// always follows the selection.
				AccountPopupWindow.this.mPopupWindowView.onClickItem(item);
				AccountPopupWindow.this.dismiss();
			}
		});
		// 账号较多时限制高度，否则按列表内容计算高度
		if (this.mList.size() >= 4)
			setHeight(screenHeight * 3 / 8);
		else
			setHeight(getTotalHeightofListView(listView));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				AccountPopupWindow.this.mPopupWindowView.setMoreBtn();
			}
		});
		setContentView(contentView);
	}
	
	/**
	 * Measures every row with unspecified specs, sums the heights and adds one divider between
	 * each pair of rows. For example, three 48px rows with a 1px divider give 144 + 2 = 146. That
	 * height is also written to the ListView's layout params.
	 */
	private int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return 0;
		int height = 0;
		for (int i = 0;; i++) {
			if (i >= adapter.getCount()) {
				ViewGroup.LayoutParams layoutParams = listView
						.getLayoutParams();
				layoutParams.height = (height + listView
						.getDividerHeight() * (adapter.getCount() - 1));
				listView.setLayoutParams(layoutParams);
				listView.requestLayout();
				return layoutParams.height;
			}
			// Passing a null convertView makes the adapter build a fresh view for each row.
			View itemView = adapter.getView(i, null, listView);
			itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += itemView.getMeasuredHeight();
		}
	}
	
	/**
	 * Implemented by the caller. onClickItem receives the chosen account text, and setMoreBtn is
	 * called on every dismissal.
	 */
	public interface PopupWindowView {
        public void onClickItem(String text);
        public void setMoreBtn();
    }
}
