/*
 * A filter popup for a shadowed panel that shows one of three pickers, chosen by which constructor
 * built it: a distance grid (type 1), an oil-number list (type 2), or a multi-select brand grid
 * with a choose-all box and confirm/cancel (type 3). The framework calls onCreate once the layout
 * is inflated, which runs initView, then setViewState to show only the active list, then initData
 * to build its adapter. Distance and oil-number picks report through OnResultListener and dismiss
 * at once. Brand picks are reported only from confirm.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TyBarAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TyBarSelectorPop extends PartShadowPopupView implements View.OnClickListener {

    private RecyclerView rvPopDistance;
    private RecyclerView rvPopGas;
    private RecyclerView rvPopBrand;
    private AppCompatCheckBox cbChooseAll;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;
    private Group groupPop;

    private TyBarAdapter distanceAdapter;
    private TyBarAdapter gasAdapter;
    private TyBarAdapter brandAdapter;

    private List<Integer> distanceList;
    private List<GasOptionsEntity.OilNoListBean> oilNoList;
    private List<GasOptionsEntity.GasBrandListBean> gasBrandList;
    private GasOptionsEntity entity;

    private OnResultListener onResultListener;

    /**
     * Current selections: they start from the constructor or setters and are overwritten when the
     * user picks or confirms.
     */
    private int defaultDistance;
    private String defaultGas;
    private Set<String> defaultBrand = new HashSet<>();

    /**
     * 1 = distance, 2 = oil number, 3 = brand; the one-argument constructor leaves it 0, so
     * setViewState and initData match no branch.
     */
    private int type;

    public void setDefaultDistance(int defaultDistance) {
        this.defaultDistance = defaultDistance;
    }

    public void setDefaultGas(String defaultGas) {
        this.defaultGas = defaultGas;
    }

    /**
     * Stores the caller's set reference as given, unlike the brand constructor, which copies the
     * elements.
     */
    public void setDefaultBrands(Set<String> defaultBrand) {
        this.defaultBrand = defaultBrand;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public TyBarSelectorPop(Context context) {
        super(context);
    }

    /**
     * 距离选择
     *
     * @param context
     * @param distanceList
     * @param defaultDistance
     */
    public TyBarSelectorPop(Context context, List<Integer> distanceList, int defaultDistance) {
        super(context);
        this.distanceList = distanceList;
        this.defaultDistance = defaultDistance;
        type = 1;
    }

    /**
     * 油号选择
     *
     * @param context
     * @param oilNoList
     * @param defaultGas
     */
    public TyBarSelectorPop(Context context, List<GasOptionsEntity.OilNoListBean> oilNoList, String defaultGas) {
        super(context);
        this.oilNoList = oilNoList;
        this.defaultGas = defaultGas;
        type = 2;
    }

    /**
     * 品牌选择
     *
     * @param context
     * @param gasBrandList
     * @param defaultBrand
     */
    public TyBarSelectorPop(Context context, List<GasOptionsEntity.GasBrandListBean> gasBrandList, Set<String> defaultBrand) {
        // The field initializer has already run, so defaultBrand is non-null here; the elements
        // are copied into the popup's own set, and a null argument fails at addAll.
        super(context);
        this.gasBrandList = gasBrandList;
        if (this.defaultBrand == null)
            this.defaultBrand = new HashSet<>();
        this.defaultBrand.clear();
        this.defaultBrand.addAll(defaultBrand);
        type = 3;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        rvPopDistance = findViewById(R.id.rv_ty_pop_distance);
        rvPopGas = findViewById(R.id.rv_ty_pop_gas_type);
        rvPopBrand = findViewById(R.id.rv_ty_pop_brand);
        cbChooseAll = findViewById(R.id.cb_ty_choose_all);
        cbChooseAll.setOnClickListener(this::onClick);
        tvCancel = findViewById(R.id.tv_ty_cancel);
        tvCancel.setOnClickListener(this::onClick);
        tvConfirm = findViewById(R.id.tv_ty_confirm);
        tvConfirm.setOnClickListener(this::onClick);
        groupPop = findViewById(R.id.group_ty_pop);

        rvPopDistance.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPopDistance.setAdapter(distanceAdapter);
        rvPopGas.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPopGas.setAdapter(gasAdapter);
        rvPopBrand.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvPopBrand.setAdapter(brandAdapter);

        cbChooseAll.setOnClickListener(this);

        // The adapters are still unset at this point; initData creates the one for the active type
        // and attaches it again, so it must run after the views are found.
        setViewState();
        initData();
    }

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

    private void initData() {
        if (type == 1) {
            distanceAdapter = new TyBarAdapter();
            distanceAdapter.setDistanceListener(new TyBarAdapter.OnDistanceListener() {
                @Override
                public void onClick(int distance) {
                    // A single tap is final for distance: the value is stored, reported and the
                    // popup closes, with no confirm step.
                    defaultDistance = distance;
                    if (onResultListener != null)
                        onResultListener.onDistance(defaultDistance);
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
                    if (onResultListener != null)
                        onResultListener.onGas(gas);
                    dismiss();
                }
            });
            gasAdapter.setOilNoList(oilNoList, defaultGas);
            // The oil-number list replaces the grid set in initView with a single vertical column.
            rvPopGas.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rvPopGas.setAdapter(gasAdapter);
        } else if (type == 3) {
            brandAdapter = new TyBarAdapter();
            brandAdapter.setBrandListener(new TyBarAdapter.OnBrandListener() {
                @Override
                public void onClick(Set<String> selectedBrands) {
                    // Keeps the choose-all box in step with the adapter after every tap, e.g.
                    // deselecting one brand unchecks it.
                    cbChooseAll.setChecked(isChoosedAll(selectedBrands));
                }
            });
            // The box is set from the starting selection before the list is filled, so it opens
            // checked only if every brand was already chosen.
            cbChooseAll.setChecked(isChoosedAll(defaultBrand));
            brandAdapter.setGasBrandList(gasBrandList, defaultBrand);
            rvPopBrand.setLayoutManager(new GridLayoutManager(getContext(), 4));
            rvPopBrand.setAdapter(brandAdapter);
        }
    }

    /**
     * Returns true only when every brand id in gasBrandList is in the set; for ids a, b, c and a
     * selection {a, c} it returns false at b, and an empty brand list gives true.
     */
    private boolean isChoosedAll(Set<String> selectedBrands) {
        for (int i = 0; i < gasBrandList.size(); i++) {
            if (!selectedBrands.contains(gasBrandList.get(i).getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the adapter's selection as either every brand id or an empty set, following the
     * box's new state; nothing happens when the brand list is null or empty.
     */
    private void checkedAllBrand(boolean isChecked) {
        List<GasOptionsEntity.GasBrandListBean> gasBrandListBeans = gasBrandList;
        if (gasBrandListBeans != null && gasBrandListBeans.size() > 0) {
            Set<String> set = new HashSet<>();
            if (isChecked) {
                for (int i = 0; i < gasBrandListBeans.size(); i++) {
                    String id = gasBrandListBeans.get(i).getId();
                    set.add(id);
                }
            }
            brandAdapter.setGasBrandList(gasBrandListBeans, set);
        }
    }

    /**
     * The adapter returns the chosen ids as one comma-joined string; an empty string shows a toast
     * and keeps the popup open.
     */
    private void confirm() {
        String checkedBrands = brandAdapter.getCheckedBrands();
        if (TextUtils.isEmpty(checkedBrands)) {
            ToastUtils.showToast("至少选择一个品牌");
            return;
        }
        // Splitting "a,b" gives {a, b}, which becomes the new defaultBrand and is tested against
        // the full brand list for the isAll flag.
        String[] split = checkedBrands.split(",");
        Set<String> set = new HashSet<>();
        for (int i = 0; i < split.length; i++) {
            set.add(split[i]);
        }
        defaultBrand = set;
        if (onResultListener != null)
            onResultListener.onBrands(checkedBrands, isChoosedAll(defaultBrand));
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_ty;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id: the choose-all box applies its checked state, which is
        // already toggled when the click arrives, cancel dismisses without reporting, and confirm
        // validates and reports the brands.
        switch (v.getId()) {
            case R.id.cb_ty_choose_all:
                checkedAllBrand(cbChooseAll.isChecked());
                break;
            case R.id.tv_ty_cancel:
                dismiss();
                break;
            case R.id.tv_ty_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * Only the callback matching the popup's type fires: onDistance for 1, onGas for 2, onBrands
     * for 3.
     */
    public interface OnResultListener {
        void onDistance(int distance);

        void onGas(String gas);

        void onBrands(String brands, boolean isAll);
    }
}
