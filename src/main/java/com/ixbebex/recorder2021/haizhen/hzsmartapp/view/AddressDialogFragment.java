/*
 * Bottom-sheet dialog that walks the user through a province, city and county/district pick and
 * hands the result to an OnAreaInterface listener. Starting ids and names come in through
 * getInstance arguments and are read in onCreate. initView uses them to decide which list to
 * request from AreaPresenter. The presenter answers through showAreaList, which sorts the items by
 * pinyin initial into AreaAdapter. Adapter taps move forward one step through
 * AreaInterface.getArea, and taps on the province and city labels step back. showLoading raises a
 * shared loading dialog that every result or error callback closes, and onDestroy detaches the
 * presenter and disposes the subscriptions.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.LoadingUtils;
import com.ixmenix.baselib.utils.ScreenUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AreaAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AreaContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AreaBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.AreaPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CityPinyin;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AddressDialogFragment extends DialogFragment implements AreaContract.IView {
    private AppCompatTextView tvProvince, tvCity, tvArea, tvTitle;
    private RecyclerView rvAddress;
    private AreaAdapter areaAdapter;
    private AreaPresenter areaPresenter;
    /**
     * An id of 0 means nothing is chosen at that step; the code tests for that with "> 0" or "==
     * 0".
     */
    private int provinceId = 0;
    private int areaId, cityId, level;
    private String areaStr, provinceStr, cityStr;
    private OnAreaInterface onAreaInterface;
    private Group group;

    /**
     * Pass 0 ids for a fresh pick. Values go into fragment arguments rather than fields, so they
     * are restored if the fragment is recreated.
     */
    public static AddressDialogFragment getInstance(int provinceId, String provinceStr, int cityId, String cityStr, int areaId, String areaStr) {
        AddressDialogFragment addressDialogFragment = new AddressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("provinceId", provinceId);
        bundle.putInt("cityId", cityId);
        bundle.putInt("areaId", areaId);
        bundle.putString("provinceStr", provinceStr);
        bundle.putString("cityStr", cityStr);
        bundle.putString("areaStr", areaStr);
        addressDialogFragment.setArguments(bundle);
        return addressDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id stays 0, so initView starts from the top-level list.
        if (getArguments() != null) {
            provinceId = getArguments().getInt("provinceId");
            provinceStr = getArguments().getString("provinceStr");
            cityId = getArguments().getInt("cityId");
            cityStr = getArguments().getString("cityStr");
            areaId = getArguments().getInt("areaId");
            areaStr = getArguments().getString("areaStr");
        }
        // The presenter must be attached here because onCreateDialog, which runs later, calls
        // initView, and initView issues the first getAreaList request.
        areaPresenter = new AreaPresenter();
        areaPresenter.attachView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // When the fragment is not attached, a plain dialog is returned and initView never runs,
        // so the view fields stay null.
        if (getContext() == null || !isAdded()) {
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.optiondialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_address, null);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // initView runs while the dialog is built, so the labels and list exist before
        // onCreateView adjusts the window.
        initView(view);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is pinned to the bottom at full width. Its height is 70% of the screen, so on
        // a 2000 px screen the dialog is 1400 px tall.
        Window window = getDialog().getWindow();//这里获取DialogFragment的Dialog
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;//设置dialog显示在屏幕底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度填充屏幕宽度
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.7);//设置dialog高度
        window.setAttributes(layoutParams);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the subscriptions are disposed, so late results are not
        // delivered to a destroyed view.
        if (areaPresenter != null) {
            areaPresenter.detachView();
        }
        unSubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        AppCompatImageView ivClose = view.findViewById(R.id.iv_close);
        tvProvince = view.findViewById(R.id.tv_province);
        tvCity = view.findViewById(R.id.tv_city);
        tvArea = view.findViewById(R.id.tv_area);
        group = view.findViewById(R.id.group);
        tvTitle = view.findViewById(R.id.tv_title);
        rvAddress = view.findViewById(R.id.rv_address);
        areaAdapter = new AreaAdapter(getContext());
        // The starting step follows the ids passed in. For example, province 5, city 12 and area 0
        // highlight the city label, set adapter level 1 and load the children of province 5. A
        // non-zero area instead sets level 2 and loads the children of the city.
        if (provinceId > 0) {
            //说明是选中的省
            group.setVisibility(View.VISIBLE);
            tvProvince.setText(provinceStr);
            if (cityId > 0) {
                tvCity.setText("-" + cityStr);
                areaAdapter.setLevel(1);
            }
            if (areaId > 0) {
                tvArea.setText("-" + areaStr);
                tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4329));
                areaAdapter.setLevel(2);
                areaPresenter.getAreaList(cityId);
            } else {
                tvCity.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4329));
                areaPresenter.getAreaList(provinceId);
            }
        } else {
            // With no province, id 0 requests the top-level list and the breadcrumb group stays
            // hidden until a province is picked.
            areaPresenter.getAreaList(0);
            group.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(v -> dismiss());

        rvAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        // The level passed in says which step was tapped: 1 is a province, 2 is a city and 3 is a
        // district. Levels 1 and 2 store the pick, request its children and move the red highlight
        // to the next label. Level 3 ends the pick.
        areaAdapter.setAreaInterface(new AreaAdapter.AreaInterface() {
            @Override
            public void getArea(int id, String str, int level) {
                switch (level) {
                    case 1:
                        provinceId = id;
                        provinceStr = str;
                        areaPresenter.getAreaList(id);
                        tvProvince.setText(provinceStr);
                        // Choosing a new province resets the city prompt and clears the district
                        // label, because the earlier city no longer belongs to it.
                        tvCity.setText("-请选择城市");
                        tvProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.color_101010));
                        tvCity.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4329));
                        tvArea.setText("");
                        group.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        cityId = id;
                        cityStr = str;
                        areaPresenter.getAreaList(id);
                        tvCity.setText("-" + cityStr);
                        tvCity.setTextColor(ContextCompat.getColor(getContext(), R.color.color_101010));
                        tvArea.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4329));
                        tvArea.setText("-请选择县/区");
                        break;
                    case 3:
                        areaId = id;
                        areaStr = str;
                        tvArea.setText(areaStr);
                        // The listener is told and the dialog dismissed only when a listener is
                        // set; otherwise the dialog stays open after the last step.
                        if (onAreaInterface != null) {
                            // The address joins the three names with dashes, as in "A-B-C".
                            String address = provinceStr + "-" + cityStr + "-" + areaStr;
                            onAreaInterface.onArea(provinceId, cityId, areaId, provinceStr, cityStr, areaStr, address);
                            dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        rvAddress.setAdapter(areaAdapter);
        // Tapping the province label goes back to the province list. The tap is ignored while
        // provinceId is 0. The stored city and district ids are not cleared here.
        tvProvince.setOnClickListener(v -> {
            if (provinceId == 0) {
                return;
            }
            areaAdapter.setLevel(0);
            areaPresenter.getAreaList(0);
            tvProvince.setText(provinceStr);
            tvProvince.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4329));
            tvCity.setText("");
            tvArea.setText("");
        });
        // Tapping the city label reloads the cities of the current province. It needs a chosen
        // city, so it is ignored while cityId is 0.
        tvCity.setOnClickListener(v -> {
            if (cityId == 0) {
                return;
            }
            areaAdapter.setLevel(1);
            areaPresenter.getAreaList(provinceId);
            tvCity.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4329));
            tvArea.setText("");

        });
    }

    /**
     * Items are grouped by the first pinyin letter of their name, and the TreeMap returns the
     * groups in ascending key order. Inside a group, input order is kept. Only the first item seen
     * for each letter gets setLatter, so the adapter can show that letter once. For example, input
     * B1, A1, B2 comes out as A1, B1, B2, with letters only on A1 and B1.
     */
    private List<AreaBean> initData(List<AreaBean> list, int level) {
        List<AreaBean> itemList = new ArrayList<>();
        Map<String, List<AreaBean>> sortMap = new TreeMap<>();
        CityPinyin mCityPinyinUtils = new CityPinyin(getContext());
        for (AreaBean item : list) {
            String nowPinyin = mCityPinyinUtils.getFirst(item.getAreaName());
            if (sortMap.containsKey(nowPinyin)) {
                List<AreaBean> cityList = sortMap.get(nowPinyin);
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                item.setLevel(level);
                cityList.add(item);
                sortMap.put(nowPinyin, cityList);
            } else {
                List<AreaBean> cityList = new ArrayList<>();
                item.setLatter(nowPinyin);
                item.setLevel(level);
                cityList.add(item);
                sortMap.put(nowPinyin, cityList);
            }
        }
        for (String mKey : sortMap.keySet()) {
            if (sortMap.get(mKey) != null) {
                itemList.addAll(sortMap.get(mKey));
            }
        }
        return itemList;
    }

    @Override
    public void showAreaList(List<AreaBean> list) {
        // The loader is closed first, so it also closes on the empty-list path.
        closeDialog();
        // An empty or null list means the picked node has no children, so the pick ends at the
        // city. The listener receives areaId -1, areaStr "," and an address of just
        // "province-city".
        if (list == null || list.isEmpty()) {
            if (onAreaInterface != null) {
                String address = provinceStr + "-" + cityStr;
                onAreaInterface.onArea(provinceId, cityId, -1, provinceStr, cityStr, ",", address);
                dismiss();
            }
            return;
        }
        areaAdapter.setDataList(initData(list, level));
    }

    @Override
    public void showError() {
        closeDialog();
    }

    private Dialog mDialog;

    /**
     * The loading dialog is created once and reused, and the isShowing check prevents showing it
     * twice.
     */
    @Override
    public void showLoading() {
        if (mDialog == null)
            mDialog = LoadingUtils.createLoadingDialog(getContext(), false);
        if (!mDialog.isShowing())
            mDialog.show();
    }

    @Override
    public void showNetWorkError() {
        closeDialog();
    }

    protected void closeDialog() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * The container is created lazily, so a subscription added after unSubscribe goes into a new
     * container.
     */
    @Override
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected CompositeDisposable mCompositeDisposable;

    /**
     * The field is nulled after disposal, so a later addSubscribe starts a new container instead
     * of adding to a disposed one.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void onDataError(boolean isShow) {
        closeDialog();
    }

    @Override
    public void onCustomError(String error) {
        closeDialog();
    }

    /**
     * The listener should be set before the user reaches a leaf; both completion paths skip the
     * callback and the dismiss when it is null.
     */
    public void setOnAreaInterface(OnAreaInterface areaInterface) {
        this.onAreaInterface = areaInterface;
    }

    public interface OnAreaInterface {
        void onArea(int provinceId, int cityId, int areaId, String provinceStr, String cityStr, String areaStr, String address);
    }

    /**
     * The remaining contract callbacks have no effect in this dialog.
     */
    @Override
    public void hideSoftInput() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showEmptyData() {
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void restart() {
    }

    @Override
    public void showSoftInput() {
    }
}
