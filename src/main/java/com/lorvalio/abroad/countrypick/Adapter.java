/*
 * Binds a list of Country entries into RecyclerView rows, each showing a flag image, a name and a
 * "+"-prefixed dialing code. The owner passes the list in with setSelectedCountries. Later changes
 * to that same list show up once notifyDataSetChanged runs. Tapping a row sends that row's Country
 * to the PickCountryCallback, if one is set. An optional row height, given in sp through
 * setItemHeight, is applied to every row bound after it is set.
 */
package com.lorvalio.abroad.countrypick;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalio.zhaohuan.maoxian.R;

import java.util.ArrayList;

public class Adapter  extends RecyclerView.Adapter<VH>{
    /**
     * The list is held by reference: CountryPickerDialog clears and refills this same object when
     * filtering, and getItemCount reads its current size.
     */
    private ArrayList<Country> selectedCountries  = new ArrayList<>();
    private PickCountryCallback callback          = null;
    private final LayoutInflater inflater;
    private final Context      context;
    private       int          itemHeight         = -1;
    public Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    public void setSelectedCountries(ArrayList<Country> selectedCountries) {
        this.selectedCountries = selectedCountries;
        this.notifyDataSetChanged();
    }

    public void setCallback(PickCountryCallback callback) {
        this.callback = callback;

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VH(inflater.inflate(R.layout.ys_countrypicker_itemcountry, parent, false));
    }

    public void setItemHeight(float itemHeight) {
        // Converts sp to pixels with the current display metrics and truncates, e.g. 48 sp at a
        // scale of 2.0 gives 96 px. Rows bound before this call keep their old height until they
        // are bound again.
        this.itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, itemHeight, context.getResources().getDisplayMetrics());

    }
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final Country country = selectedCountries.get(position);

        holder.ivFlag.setImageResource(country.flag);
        holder.tvName.setText(country.name);
        holder.tvCode.setText("+" + country.code);

        // -1 means no custom height was set
        if (itemHeight != -1) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // The lambda captures this position's country, so a recycled row view gets a new listener
        // on every bind and never reports a stale country.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {

                callback.onPick(country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedCountries.size();
    }
}
