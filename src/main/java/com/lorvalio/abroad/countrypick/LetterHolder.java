/*
 * RecyclerView holder for a row whose entire view is one TextView.
 */
package com.lorvalio.abroad.countrypick;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LetterHolder extends RecyclerView.ViewHolder{

    public final TextView textView;

    public LetterHolder(@NonNull View itemView) {
        super(itemView);

        // Throws ClassCastException unless the row's root view is a TextView.
        this.textView = (TextView) itemView;
    }
}
