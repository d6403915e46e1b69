package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.citypickerview.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the lljjcoder CityPicker: a dialog at the bottom of the screen with wheels for
 * province, city and (unless only those two are shown) district, read from the raw resource
 * citypicker_data (one province a line: "province|city:district,district;city:..."). Confirm hands
 * the chosen province, city and district ("" when districts are not shown) to the listener.
 */
public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    private final Context context;
    private final Map<String, Map<String, String[]>> data = new LinkedHashMap<>();
    private int textSize = 18;
    private boolean onlyProvinceAndCity;
    private String confirmColor = "#000000", cancelColor = "#000000";
    private String province, city, district;
    private int textColor = Color.BLACK;
    private boolean provinceCyclic, cityCyclic, districtCyclic;
    private int itemPadding;
    private OnCityItemClickListener listener;
    private NumberPicker provinceWheel, cityWheel, districtWheel;

    private CityPicker(Context context) {
        this.context = context;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.citypicker_data), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.indexOf('|') < 0) {
                        continue;
                    }
                    Map<String, String[]> cities = new LinkedHashMap<>();
                    for (String entry : line.substring(line.indexOf('|') + 1).split(";")) {
                        String[] parts = entry.split(":", 2);
                        cities.put(parts[0], parts.length > 1 ? parts[1].split(",") : new String[]{""});
                    }
                    data.put(line.substring(0, line.indexOf('|')), cities);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("city data unreadable", e);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = barButton("取消", cancelColor);
        View space = new View(context);
        TextView confirm = barButton("确定", confirmColor);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(wheels, provinceCyclic);
        cityWheel = wheel(wheels, cityCyclic);
        districtWheel = wheel(wheels, districtCyclic);
        districtWheel.setVisibility(onlyProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(wheels);

        List<String> provinces = new ArrayList<>(data.keySet());
        fill(provinceWheel, provinces.toArray(new String[0]), province);
        fillCities(city, district);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(value(provinceWheel), value(cityWheel),
                            onlyProvinceAndCity ? "" : value(districtWheel));
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView barButton(String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setTag(cyclic);
        wheel.setPadding(itemPadding, 0, itemPadding, 0);
        // Text color and size reach these platform wheels only from Android Q, so older devices
        // show the default look. The library's own wheel views use them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the values on the wheel, at the wanted one when it is there, else at the first. */
    private static void fill(NumberPicker wheel, String[] values, String wanted) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(wanted)) {
                index = i;
            }
        }
        wheel.setValue(index);
        wheel.setWrapSelectorWheel((Boolean) wheel.getTag());
    }

    private static String value(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    private void fillCities(String wantedCity, String wantedDistrict) {
        Map<String, String[]> cities = data.get(value(provinceWheel));
        fill(cityWheel, cities.keySet().toArray(new String[0]), wantedCity);
        fillDistricts(wantedDistrict);
    }

    private void fillDistricts(String wantedDistrict) {
        fill(districtWheel, data.get(value(provinceWheel)).get(value(cityWheel)), wantedDistrict);
    }

    public static class Builder {
        private final CityPicker picker;

        public Builder(Context context) {
            picker = new CityPicker(context);
        }

        public Builder textSize(int size) {
            picker.textSize = size;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            picker.onlyProvinceAndCity = only;
            return this;
        }

        public Builder confirTextColor(String color) {
            picker.confirmColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            picker.cancelColor = color;
            return this;
        }

        public Builder province(String province) {
            picker.province = province;
            return this;
        }

        public Builder city(String city) {
            picker.city = city;
            return this;
        }

        public Builder district(String district) {
            picker.district = district;
            return this;
        }

        public Builder textColor(int color) {
            picker.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            picker.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            picker.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            picker.districtCyclic = cyclic;
            return this;
        }

        /** The visible row count is the platform wheel's own. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            picker.itemPadding = padding;
            return this;
        }

        public CityPicker build() {
            return picker;
        }
    }
}
