/*
 * Shows a list of strings as rows of one text view each, inflated from the ys_login_account_item
 * layout. The list is stored as given, not copied, so changes to it show once the adapter is told
 * its data changed.
 */
package com.lorvalio.abroad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvalio.abroad.tools.Helper;

import java.util.List;

/**
 * Rows of the saved accounts popup, one account name each.
 */
public class AccountListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public AccountListAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only gets new text; a row is inflated only when none is
        // handed in. The layout's root must be a TextView for both casts to hold.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(Helper.getLayoutId("ys_login_account_item"), parent, false);
        }
        view.setText(mList.get(position));
        return view;
    }
}
