/*
 * Shows one of three filter lists in a single RecyclerView: distance options, fuel types that each
 * hold a nested grid of grades, or gas brands. The last setter to receive a non-empty list sets
 * the shared type field, and type then picks the layout, the binding and the item count. Distance
 * and grade are single choices, kept in distanceChecked and defaultGas. Picking one rebinds every
 * row so the old choice is cleared. Brands allow several choices, kept in brandsChecked. Each
 * change is reported through the matching listener, and getCheckedBrands turns the brand set into
 * one string.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TyBarAdapter extends RecyclerView.Adapter {

    public static final int TYPE_DISTANCE = 1;
    public static final int TYPE_GAS = 2;
    public static final int TYPE_BRAND = 3;

    /**
     * Holds a distance value, not a row position. The row whose value equals it is shown checked.
     */
    private int distanceChecked;
    private List<Integer> distanceList;

    private List<GasOptionsEntity.OilNoListBean> oilNoList;
    /**
     * Holds the selected grade string. Each nested TyBarItemAdapter receives it and checks the
     * matching grade.
     */
    private String defaultGas;

    private List<GasOptionsEntity.GasBrandListBean> gasBrandList;
    /**
     * Holds the caller's set itself, not a copy. Brand toggles add to or remove from it directly,
     * so the caller sees the changes. It must be non-null whenever type is TYPE_BRAND.
     */
    private Set<String> brandsChecked;
    private boolean checkAll;

    /**
     * Stays 0 until a setter gets non-empty data. While it is 0, getItemCount returns 0.
     */
    private int type;

    public void setDistanceList(List<Integer> distance, int distanceChecked) {
        if (this.distanceList == null) {
            this.distanceList = new ArrayList<>();
        }
        this.distanceList.clear();
        // A null or empty list still clears the stored list, but type and the selection are left
        // as they were and no refresh is sent.
        if (distance != null && distance.size() > 0) {
            type = TYPE_DISTANCE;
            this.distanceChecked = distanceChecked;
            this.distanceList.addAll(distance);
            notifyDataSetChanged();
        }
    }

    public void setOilNoList(List<GasOptionsEntity.OilNoListBean> oilNoList, String defaultGas) {
        if (this.oilNoList == null) {
            this.oilNoList = new ArrayList<>();
        }
        this.oilNoList.clear();
        if (oilNoList != null && oilNoList.size() > 0) {
            type = TYPE_GAS;
            this.defaultGas = defaultGas;
            this.oilNoList.addAll(oilNoList);
            notifyDataSetChanged();
        }
    }

    /**
     * brandsChecked is kept by reference and changed in place when the user toggles a brand.
     */
    public void setGasBrandList(List<GasOptionsEntity.GasBrandListBean> gasBrandList, Set<String> brandsChecked) {
        if (this.gasBrandList == null) {
            this.gasBrandList = new ArrayList<>();
        }
        this.gasBrandList.clear();
        if (gasBrandList != null && gasBrandList.size() > 0) {
            type = TYPE_BRAND;
            this.brandsChecked = brandsChecked;
            this.gasBrandList.addAll(gasBrandList);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Distance rows and brand rows share one checkbox layout. Fuel type rows use a layout with
        // a title and a nested RecyclerView.
        if (type == TYPE_DISTANCE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ty_bar_item, parent, false);
            return new DistanceBrandViewHolder(view);
        } else if (type == TYPE_GAS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ty_bar_gas_type, parent, false);
            return new GasTypeViewHolder(view);
        } else if (type == TYPE_BRAND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ty_bar_item, parent, false);
            return new DistanceBrandViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //距离
        if (type == TYPE_DISTANCE) {
            int distance = distanceList.get(position);
            if (holder instanceof DistanceBrandViewHolder) {
                DistanceBrandViewHolder distanceBrandViewHolder = (DistanceBrandViewHolder) holder;
                distanceBrandViewHolder.cbBarDistanceItem.setText(distance + "km内");
                // Removes the listener before setting the checked state. A recycled holder may
                // still carry the previous row's listener, and setChecked would otherwise fire it
                // with the wrong distance.
                distanceBrandViewHolder.cbBarDistanceItem.setOnCheckedChangeListener(null);
                setChecked(distanceBrandViewHolder.cbBarDistanceItem, distanceChecked == distance);
                distanceBrandViewHolder.cbBarDistanceItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only a check acts here. Unchecking a distance row leaves distanceChecked
                        // as it was.
                        if (isChecked) {
                            distanceChecked = distance;
                            if (distanceListener != null) {
                                distanceListener.onClick(distanceChecked);
                            }
                            // Rebinds every row so that the row which was checked before is
                            // unchecked. Example: with 5 checked and the user picking 10, the 5
                            // row fails the equality test on rebind and is cleared.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        //汽油号
        else if (type == TYPE_GAS) {
            GasOptionsEntity.OilNoListBean oilNoListBean = oilNoList.get(position);
            if (holder instanceof GasTypeViewHolder) {
                GasTypeViewHolder gasTypeViewHolder = (GasTypeViewHolder) holder;

                gasTypeViewHolder.tvBarGasTypeItem.setText(oilNoListBean.getOilType());
                // A new inner adapter is made on every bind. After a grade is picked, the full
                // rebind builds fresh inner adapters seeded with the new defaultGas. Only one
                // grade is checked across all fuel types, because every row compares against that
                // single value.
                TyBarItemAdapter tyBarItemAdapter = new TyBarItemAdapter();
                tyBarItemAdapter.setOnGasListener(new TyBarItemAdapter.OnGasListener() {
                    @Override
                    public void onClick(String gas) {
                        defaultGas = gas;
                        if (gasListener != null) {
                            gasListener.onClick(gas);
                        }
                        notifyDataSetChanged();
                    }
                });
                // Lays the grades out four to a row.
                gasTypeViewHolder.rvBarGasType.setLayoutManager(new GridLayoutManager(gasTypeViewHolder.rvBarGasType.getContext(), 4));
                tyBarItemAdapter.setBarItems(oilNoListBean.getNoList(), defaultGas);
                gasTypeViewHolder.rvBarGasType.setAdapter(tyBarItemAdapter);
            }
        }
        //车品牌
        else if (type == TYPE_BRAND) {
            GasOptionsEntity.GasBrandListBean data = gasBrandList.get(position);
            if (holder instanceof DistanceBrandViewHolder) {
                if (data != null) {
                    DistanceBrandViewHolder distanceBrandViewHolder = (DistanceBrandViewHolder) holder;
                    distanceBrandViewHolder.cbBarDistanceItem.setText(data.getName());
                    distanceBrandViewHolder.cbBarDistanceItem.setOnCheckedChangeListener(null);
                    // A brand is checked when its id is in brandsChecked. Clearing the listener
                    // first keeps this programmatic change from altering the set.
                    setChecked(distanceBrandViewHolder.cbBarDistanceItem, brandsChecked.contains(data.getId()));
                    distanceBrandViewHolder.cbBarDistanceItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                brandsChecked.add(data.getId());
                            } else {
                                brandsChecked.remove(data.getId());
                            }
                            // Here this only recolours the text, because the checkbox already
                            // holds isChecked and setChecked skips the redundant setChecked call.
                            // Brand rows are not rebound, since other rows are not affected.
                            setChecked(distanceBrandViewHolder.cbBarDistanceItem, isChecked);
                            if (brandListener != null) {
                                brandListener.onClick(brandsChecked);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Joins the checked brand ids with commas, in the set's iteration order. Example: {"12","7"}
     * may give "12,7". A null or empty set gives "".
     */
    public String getCheckedBrands() {
        String value = "";
        if (brandsChecked != null && !brandsChecked.isEmpty()) {
            List<String> barndList;
            barndList = new ArrayList<>(brandsChecked);
            for (int i = 0; i < barndList.size(); i++) {
                if (i == barndList.size() - 1) {
                    value += barndList.get(i);
                } else {
                    value += barndList.get(i) + ",";
                }
            }
        }
        return value;
    }

    private void setChecked(AppCompatCheckBox appCompatCheckBox, boolean isChecked) {
        // Changes the checked state only when it differs, so no needless check-change event fires.
        // The text colour is then set for either state: blue when checked, grey when not.
        if ((appCompatCheckBox.isChecked() && !isChecked) || (!appCompatCheckBox.isChecked() && isChecked)) {
            appCompatCheckBox.setChecked(isChecked);
        }
        appCompatCheckBox.setTextColor(Color.parseColor(isChecked ? "#3D51C3" : "#666666"));
    }

    @Override
    public int getItemCount() {
        // The count comes from the list that belongs to the current type.
        if (type == TYPE_DISTANCE) {
            return distanceList.size();
        } else if (type == TYPE_GAS) {
            return oilNoList.size();
        } else if (type == TYPE_BRAND) {
            return gasBrandList.size();
        }
        return 0;
    }

    /**
     * Holds a fuel type row: the type title and the RecyclerView for its grades.
     */
    class GasTypeViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvBarGasTypeItem;
        RecyclerView rvBarGasType;

        public GasTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBarGasTypeItem = itemView.findViewById(R.id.tv_ty_gas_type_title);
            rvBarGasType = itemView.findViewById(R.id.rv_ty_bar_gas);
        }
    }

    /**
     * Holds one checkbox, used for both distance rows and brand rows.
     */
    class DistanceBrandViewHolder extends RecyclerView.ViewHolder {

        AppCompatCheckBox cbBarDistanceItem;

        public DistanceBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            cbBarDistanceItem = itemView.findViewById(R.id.cb_ty_bar_item);
        }
    }

    /**
     * Receives the newly checked distance value.
     */
    public interface OnDistanceListener {
        void onClick(int distance);
    }

    public interface OnGasListener {
        void onClick(String gas);
    }

    /**
     * Receives the live brandsChecked set after each toggle.
     */
    public interface OnBrandListener {
        void onClick(Set<String> brandsChecked);
    }

    private OnDistanceListener distanceListener;
    private OnGasListener gasListener;
    private OnBrandListener brandListener;

    public void setDistanceListener(OnDistanceListener distanceListener) {
        this.distanceListener = distanceListener;
    }

    public void setGasListener(OnGasListener gasListener) {
        this.gasListener = gasListener;
    }

    public void setBrandListener(OnBrandListener brandListener) {
        this.brandListener = brandListener;
    }
}
