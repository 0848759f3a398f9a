/*
 * Shows a searchable list of countries in a dialog and hands the tapped country back to the
 * caller. onCreate loads Country.getAll into allCountries, copies it into selectedCountries and
 * gives that second list to Adapter. Each edit of the search text refills selectedCountries from
 * allCountries and asks the adapter to redraw. A pick first dismisses the dialog, then calls the
 * PickCountryCallback stored by newInstance. onStart sizes the window as a fraction of the screen,
 * chosen by orientation.
 */
package com.lorvalio.abroad.countrypick;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvalio.abroad.dialog.BaseDialog;
import com.lorvalio.zhaohuan.maoxian.R;

import java.util.ArrayList;

public class CountryPickerDialog extends BaseDialog {

    private ArrayList<Country>  allCountries      = new ArrayList<>();
    private ArrayList<Country>  selectedCountries = new ArrayList<>();
    private PickCountryCallback callback;

    public CountryPickerDialog(Context context) {
        super(context);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

    }

    /**
     * Use this rather than the bare constructor: without it, callback stays null and a pick only
     * dismisses the dialog.
     */
    public static CountryPickerDialog newInstance(Context context, PickCountryCallback callback) {

        CountryPickerDialog countryPickerDialog = new CountryPickerDialog(context);
        countryPickerDialog.callback = callback;

        return countryPickerDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_countrypicker_dialog);

        EditText     etSearch  = findViewById(R.id.et_search);
        RecyclerView rvCountry = findViewById(R.id.rv_country);

        // Clearing both lists first keeps entries from doubling up if this runs more than once on
        // the same instance.
        allCountries.clear();
        allCountries.addAll(Country.getAll());

        selectedCountries.clear();
        selectedCountries.addAll(allCountries);

        Adapter adapter = new Adapter(getContext());
        adapter.setCallback(new PickCountryCallback() {
            @Override
            public void onPick(Country country) {
                CountryPickerDialog.this.dismiss();
                if (callback != null) {
                    callback.onPick(country);
                }
            }
        });
        // The adapter keeps this very list, which is why the watcher below can change it in place
        // and then only call notifyDataSetChanged.
        adapter.setSelectedCountries(selectedCountries);
        rvCountry.setAdapter(adapter);
        rvCountry.setLayoutManager(new LinearLayoutManager(getContext()));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();

                // Filter by name (case-insensitive) or dialing code
                selectedCountries.clear();
                for (Country country:allCountries) {
                    // The name test lower-cases both sides, so the key "ind" matches "India". The
                    // code test is a plain substring test on the number's digits, so the key "4"
                    // matches both 44 and 49.
                    if (country.name.toLowerCase().contains(key.toLowerCase()) ||
                            String.valueOf(country.code).contains(key)) {

                        selectedCountries.add(country);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setAttributes(window.getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float width  = 0;
        float height = 0;
        // Portrait takes 80% of the width and 35% of the height, e.g. a 1080×2340 screen gives an
        // 864×819 px window. Landscape takes 40% of the width and 70% of the height.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = 0.4f;
            height = 0.7f;

        } else {
            width = 0.8f;
            height = 0.35f;
        }


        window.setLayout((int) (dm.widthPixels * width), (int) (dm.heightPixels * height));
    }


}
