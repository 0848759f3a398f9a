/*
 * Holds one row's flag image, name text and code text, each looked up by id once when the row view
 * is made, so binding a row needs no further lookups.
 */
package com.lorvalio.abroad.countrypick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalio.zhaohuan.maoxian.R;

/**
 * One country row: flag, name and dialing code.
 */
public class VH extends RecyclerView.ViewHolder {

    public final ImageView ivFlag;
    public final TextView tvName;
    public final TextView tvCode;

    public VH(@NonNull View itemView) {
        super(itemView);
        ivFlag = itemView.findViewById(R.id.iv_flag);
        tvName = itemView.findViewById(R.id.tv_name);
        tvCode = itemView.findViewById(R.id.tv_code);
    }
}
