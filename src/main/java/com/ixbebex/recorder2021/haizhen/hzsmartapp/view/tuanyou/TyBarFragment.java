/*
 * Shows one of three filter panels as a dialog placed below a bar of the TuanyouActivity: a
 * distance grid, an oil-number list, or a multi-select brand grid with a choose-all box and cancel
 * and confirm buttons. getInstance stores the non-empty lists as arguments. onCreate reads them
 * back and sets type, then onViewCreated builds that panel's TyBarAdapter with the preselection
 * given through the setDefault methods. Distance and oil picks are reported through
 * OnResultListener and close the dialog at once, while brands are reported only on confirm. The
 * host must be a TuanyouActivity, since onStart casts to it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TyBarAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TyBarFragment extends DialogFragment implements View.OnClickListener {

    private RecyclerView rvPopDistance, rvPopGas, rvPopBrand;
    private AppCompatCheckBox cbChooseAll;
    private AppCompatTextView tvCancel, tvConfirm;
    private Group groupPop;
    private OnResultListener onResultListener;
    /**
     * Selected distance position, marked by the distance adapter and passed to onDistance.
     */
    private int defaultDistance;
    private String defaultGas;
    /**
     * Comma-separated brand ids to precheck. Unlike the distance and gas defaults, it survives
     * recreation through onSaveInstanceState.
     */
    private String defaultBrand;
    private List<Integer> distanceList;
    private List<GasOptionsEntity.OilNoListBean> oilNoList;
    private List<GasOptionsEntity.GasBrandListBean> gasBrandList;
    private GasOptionsEntity entity;

    private TyBarAdapter distanceAdapter;
    private TyBarAdapter gasAdapter;
    private TyBarAdapter brandAdapter;

    private static final String TYBAR_DISTANCE_DATA = "TyBarFragment_distance_data";
    private static final String TYBAR_GAS_DATA = "TyBarFragment_gas_data";
    private static final String TYBAR_BRNAD_DATA = "TyBarFragment_brand_data";
    /**
     * Saved-state key for defaultBrand; the other three keys are argument keys.
     */
    private static final String TYBAR_DEFAULT_BRAND = "TyBarFragment_default_brand";

    /**
     * Panel to show: 1 distance, 2 oil number, 3 brand. It stays 0 if no list had items, and then
     * no panel branch runs anywhere.
     */
    private int type;

    /**
     * Only non-empty lists are stored, so a present key always means a list with items. Each cast
     * throws ClassCastException unless the list passed is an ArrayList.
     */
    public static TyBarFragment getInstance(List<Integer> distance, List<GasOptionsEntity.OilNoListBean> gas, List<GasOptionsEntity.GasBrandListBean> brand) {
        TyBarFragment fragment = new TyBarFragment();
        Bundle bundle = new Bundle();
        if (distance != null && distance.size() > 0) {
            bundle.putIntegerArrayList(TYBAR_DISTANCE_DATA, (ArrayList<Integer>) distance);
        }

        if (gas != null && gas.size() > 0) {
            bundle.putParcelableArrayList(TYBAR_GAS_DATA, (ArrayList<? extends Parcelable>) gas);
        }

        if (brand != null && brand.size() > 0) {
            bundle.putParcelableArrayList(TYBAR_BRNAD_DATA, (ArrayList<? extends Parcelable>) brand);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only the brand selection; on first creation defaultBrand keeps whatever
        // setDefaultBrands set.
        if (savedInstanceState != null) {
            defaultBrand = savedInstanceState.getString(TYBAR_DEFAULT_BRAND, defaultBrand);
        }
        // Lists are checked in distance, gas, brand order, and each non-empty one overwrites type,
        // so the last one wins. For example, passing distance and brand lists together gives type
        // 3.
        Bundle bundle = getArguments();
        if (bundle != null) {
            distanceList = bundle.getIntegerArrayList(TYBAR_DISTANCE_DATA);
            if (distanceList != null) {
                if (distanceList.size() > 0) {
                    type = 1;
                }
            }

            oilNoList = bundle.getParcelableArrayList(TYBAR_GAS_DATA);
            if (oilNoList != null) {
                if (oilNoList.size() > 0) {
                    type = 2;
                }
            }

            gasBrandList = bundle.getParcelableArrayList(TYBAR_BRNAD_DATA);
            if (gasBrandList != null) {
                if (gasBrandList.size() > 0) {
                    type = 3;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment puts the returned view into its dialog
        // itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pop_ty, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View v) {
        rvPopDistance = v.findViewById(R.id.rv_ty_pop_distance);
        rvPopGas = v.findViewById(R.id.rv_ty_pop_gas_type);
        rvPopBrand = v.findViewById(R.id.rv_ty_pop_brand);
        cbChooseAll = v.findViewById(R.id.cb_ty_choose_all);
        cbChooseAll.setOnClickListener(this);
        tvCancel = v.findViewById(R.id.tv_ty_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm = v.findViewById(R.id.tv_ty_confirm);
        tvConfirm.setOnClickListener(this);
        groupPop = v.findViewById(R.id.group_ty_pop);

        // This runs from onCreateView, before onViewCreated creates the adapters, so it sets the
        // adapter fields as they stand at that point. onViewCreated sets the layout manager and
        // adapter again for the panel that is shown.
        rvPopDistance.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPopDistance.setAdapter(distanceAdapter);
        rvPopGas.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPopGas.setAdapter(gasAdapter);
        rvPopBrand.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPopBrand.setAdapter(brandAdapter);
        cbChooseAll.setOnClickListener(this);

        setViewState();
    }

    /**
     * Shows only the recycler view for the current type. groupPop is visible only for type 3, the
     * one panel whose choices are applied through confirm.
     */
    private void setViewState() {
        if (type == 1) {
            rvPopDistance.setVisibility(View.VISIBLE);
            rvPopBrand.setVisibility(View.GONE);
            rvPopGas.setVisibility(View.GONE);
            groupPop.setVisibility(View.GONE);
        } else if (type == 2) {
            rvPopDistance.setVisibility(View.GONE);
            rvPopBrand.setVisibility(View.GONE);
            rvPopGas.setVisibility(View.VISIBLE);
            groupPop.setVisibility(View.GONE);
        } else if (type == 3) {
            rvPopDistance.setVisibility(View.GONE);
            rvPopBrand.setVisibility(View.VISIBLE);
            rvPopGas.setVisibility(View.GONE);
            groupPop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters are built here only for the current type; the other two adapter fields stay
        // null.
        if (type == 1) {
            distanceAdapter = new TyBarAdapter();
            distanceAdapter.setDistanceListener(new TyBarAdapter.OnDistanceListener() {
                @Override
                public void onClick(int pos) {
                    // A tap selects and closes in one step: the position is stored, reported, and
                    // the dialog dismissed.
                    defaultDistance = pos;
                    if (onResultListener != null) {
                        onResultListener.onDistance(defaultDistance);
                    }
                    dismiss();
                }
            });
            distanceAdapter.setDistanceList(distanceList, defaultDistance);
            rvPopDistance.setLayoutManager(new GridLayoutManager(getContext(), 4));
            rvPopDistance.setAdapter(distanceAdapter);
        } else if (type == 2) {
            gasAdapter = new TyBarAdapter();
            gasAdapter.setGasListener(new TyBarAdapter.OnGasListener() {
                @Override
                public void onClick(String gas) {
                    defaultGas = gas;
                    if (onResultListener != null) {
                        onResultListener.onGas(defaultGas);
                    }
                    dismiss();
                }
            });
            gasAdapter.setOilNoList(oilNoList, defaultGas);
            // The oil-number panel uses a vertical list in place of the four-column grid set in
            // initView.
            rvPopGas.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rvPopGas.setAdapter(gasAdapter);
        } else if (type == 3) {
            brandAdapter = new TyBarAdapter();
            brandAdapter.setBrandListener(new TyBarAdapter.OnBrandListener() {
                @Override
                public void onClick(Set<String> checkSet) {
                    // After each toggle in the adapter, the choose-all box is updated to show
                    // whether every brand id is now checked.
                    cbChooseAll.setChecked(isChoosedAll(checkSet));
                }
            });
            // defaultBrand must be non-null here, set either by setDefaultBrands or from saved
            // state. Splitting on commas gives the ids to precheck; for example, "3,7" gives {"3",
            // "7"}.
            String[] checkeds = defaultBrand.split(",");
            Set<String> mSet = new HashSet<>();
            for (int i = 0; i < checkeds.length; i++) {
                mSet.add(checkeds[i]);
            }
            brandAdapter.setGasBrandList(gasBrandList, mSet);
            rvPopBrand.setLayoutManager(new GridLayoutManager(getContext(), 4));
            rvPopBrand.setAdapter(brandAdapter);
        }
    }

    /**
     * Returns true only if every brand id from the arguments is in checkSet. Extra ids in the set
     * do not matter.
     */
    private boolean isChoosedAll(Set<String> checkSet) {
        for (int i = 0; i < gasBrandList.size(); i++) {
            if (!checkSet.contains(gasBrandList.get(i).getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the adapter with either all brand ids checked or none, following the box's new
     * state. It does nothing when there are no brands.
     */
    private void checkedAllBrand(boolean checked) {
        if (gasBrandList != null && gasBrandList.size() > 0) {
            Set<String> mSet = new HashSet<>();
            if (checked) {
                for (int i = 0; i < gasBrandList.size(); i++) {
                    mSet.add(gasBrandList.get(i).getId());
                }
            }
            brandAdapter.setGasBrandList(gasBrandList, mSet);
        }
    }

    /**
     * Stores the adapter's checked brands as defaultBrand before reporting them, so the saved
     * state holds the confirmed choice.
     */
    private void confirm() {
        defaultBrand = brandAdapter.getCheckedBrands();
        if (onResultListener != null) {
            onResultListener.onBrands(defaultBrand);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TYBAR_DEFAULT_BRAND, defaultBrand);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is styled again on every start, so the size and position are reapplied after
        // the dialog is recreated.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With gravity TOP, y counts from the top of the screen, so the panel's top edge sits at
        // the offset the activity reports.
        params.y = (int) ((TuanyouActivity) getActivity()).getDialogY();  //距离顶部位置
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (type == 1) {
            // Heights are fractions of the screen height, divided by 5 before multiplying. On a
            // 2000 px screen, distance gets 400, oil number 1200 and brand 800.
            params.height = ScreenUtils.getScreenHeight(getContext()) / 5 * 1;
        } else if (type == 2) {
            params.height = ScreenUtils.getScreenHeight(getContext()) / 5 * 3;
        } else if (type == 3) {
            params.height = ScreenUtils.getScreenHeight(getContext()) / 5 * 2;
        }
        window.setAttributes(params);
        // Transparent background and no dimming, so the screen behind stays visible around the
        // panel.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ty_cancel:
                getDialog().dismiss();
                break;
            case R.id.tv_ty_confirm:
                // Confirm reports the brands before the dialog closes. Cancel closes without
                // reporting and leaves defaultBrand unchanged.
                confirm();
                getDialog().dismiss();
                break;
            case R.id.cb_ty_choose_all:
                // A checkbox toggles before its click is delivered, so isChecked is already the
                // new state.
                checkedAllBrand(cbChooseAll.isChecked());
                break;
        }
    }

    /**
     * The defaults must be set before the view is created, since onViewCreated reads them once,
     * when it builds the adapter.
     */
    public void setDefaultDistance(int pos) {
        this.defaultDistance = pos;
    }

    public void setDefaultGas(String defaultGasType) {
        this.defaultGas = defaultGasType;
    }

    public void setDefaultBrands(String brands) {
        this.defaultBrand = brands;
    }

    /**
     * Results are the distance position, the tapped oil-number string, and the brand string from
     * the adapter.
     */
    public interface OnResultListener {
        void onDistance(int distance);

        void onGas(String gas);

        void onBrands(String brands);
    }

    /**
     * The listener is not saved with the fragment, so after recreation it is null until set again,
     * and results are then not reported.
     */
    public void setOnResultListener(OnResultListener l) {
        this.onResultListener = l;
    }
}
