/*
 * Lets a logged-in user enter or edit a delivery address and sends it to the presenter as either
 * an add or an update. The presenter fills the province, city and area lists through the
 * show...List callbacks. Each callback rebuilds an entity list and a parallel name list, and the
 * three LoopView wheels display the name lists. Scrolling a wheel reloads the levels below it and
 * records the picked names in province, city and area. Only the confirm button copies these into
 * provinceVal, cityVal and areaVal, which are the values submitted. A UserAddressBean passed under
 * "updateaddress" switches the screen to edit mode, and islimit blocks a second submit until a
 * result arrives.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemScrollListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.EditAddressContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AddressEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.EditAddressPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.AssetsDatabaseManager;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 编辑  修改收货地址
 * */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, EditAddressContract.IView{
    private Intent mIntent = null;
    private XNaviView nv_top = null;
    private EditText et_name = null;
    private EditText et_phone = null;

    private LinearLayout ll_address1 = null;
    private TextView tv_address1 = null;
    private EditText et_address2 = null;

    /**
     * Used in onClick to hide the soft keyboard before any tap is handled.
     */
    private InputMethodManager inputMethodManager = null;

    //保单配送地址选择框所需控件
    private RelativeLayout rl_addresslist = null;
    /**
     * Three cascading wheels for province, city and area, shown inside rl_addresslist.
     */
    private LoopView lv_address_province = null;
    private LoopView lv_address_city = null;
    private LoopView lv_address_area = null;
    private TextView tv_address1_sure = null;
    private TextView tv_address1_cancel = null;

    /**
     * Created in initData; its results come back through the show... methods of this view.
     */
    private EditAddressContract.IPresenter mPresenter = null;

    //配送地址
    private ArrayList<AddressEntity> list1 = null;// 省级
    /**
     * list1/list2/list3 and namelist1/namelist2/namelist3 are kept index-aligned, because the show
     * callbacks add to both lists together. A wheel index therefore picks the matching entity, and
     * its id is used to load the next level.
     */
    private ArrayList<AddressEntity> list2 = null;// 市级
    private ArrayList<AddressEntity> list3 = null;// 县级

    private ArrayList<String> namelist1 = null;// 省级
    private ArrayList<String> namelist2 = null;// 市级
    private ArrayList<String> namelist3 = null;// 县级

    /**
     * Confirmed address parts that are actually submitted. They are set only by the confirm button
     * or by setDefaultVal, never by scrolling.
     */
    private String provinceVal = "";
    private String cityVal = "";
    private String areaVal = "";

    /**
     * Tentative wheel selections. They are copied into the ...Val fields only when the user
     * confirms.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    /**
     * A non-null bean with a non-empty id turns a save into an update of that id instead of an
     * add.
     */
    private UserAddressBean bean = null;

    /**
     * Set only after a successful save, and decides the result code used when the back button
     * finishes the screen.
     */
    private boolean isChange = false;

    //限制重复添加或修改收货地址
    private boolean islimit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData attaches callbacks and items to the
        // views it looks up.
        setContentView(R.layout.add_address_info_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        nv_top = (XNaviView) findViewById(R.id.nv_add_address_top);
        et_name = (EditText) findViewById(R.id.et_add_address_name);
        et_phone = (EditText) findViewById(R.id.et_add_address_phone);
        ll_address1 = (LinearLayout) findViewById(R.id.ll_add_address_address1);
        tv_address1 = (TextView) findViewById(R.id.tv_add_address_address1);
        et_address2 = (EditText) findViewById(R.id.et_add_address_address2);

        //保单配送地址选择框所需控件
        rl_addresslist = (RelativeLayout) findViewById(R.id.rl_insurance_address1_list);
        lv_address_province = (LoopView) findViewById(R.id.lv_address_province);
        lv_address_city = (LoopView) findViewById(R.id.lv_address_city);
        lv_address_area = (LoopView) findViewById(R.id.lv_address_area);
        tv_address1_sure = (TextView) findViewById(R.id.tv_address1_sure);
        tv_address1_cancel = (TextView) findViewById(R.id.tv_address1_cancel);
    }

    private void initData() {
        // Initialises the assets database manager with the application context before the
        // presenter is created.
        AssetsDatabaseManager.initManager(getApplication());
        mPresenter = new EditAddressPresenter(this);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View leftView) {
                // Returns RESULT_OK only if isChange was set by a successful save; otherwise the
                // caller gets RESULT_CANCELED.
                setResult(isChange?Activity.RESULT_OK:Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onMiddleClick(View middleView) {

            }

            @Override
            public void onRightClick(View rightView) {
                // Ignores taps while a save is in flight. The flag is set below and cleared only
                // in showAddAddressResult or showUpdateAddressResult.
                if (islimit) return;
                //获取用户名
                String name = et_name.getText().toString().replaceAll("\\s*","");
                //获取手机号
                String phone = et_phone.getText().toString().replaceAll("\\s*","");
                //获取详细地址
                String address2 = et_address2.getText().toString().replaceAll("\\s*","");
                //获取userid
                if (!UserInfoHelper.isLogin()||UserInfoHelper.getLoginUserInfo()==null||TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    Toast.makeText(EditAddressActivity.this,R.string.address_tip_1,Toast.LENGTH_SHORT).show();
                    return;
                }
                String userid = UserInfoHelper.getLoginUserInfo().getId();
                // Fields are checked in this order: name, phone, detailed address, province and
                // city, then phone format. The first failure shows its own toast and stops the
                // save.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(EditAddressActivity.this,R.string.address_tip_2,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(EditAddressActivity.this,R.string.address_tip_3,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address2)) {
                    Toast.makeText(EditAddressActivity.this,R.string.address_tip_6,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Area is not required, so an empty areaVal is submitted as is. Province and city
                // must have been confirmed in the picker or prefilled by setDefaultVal; scrolling
                // alone leaves them empty.
                if (TextUtils.isEmpty(provinceVal) || TextUtils.isEmpty(cityVal)) {
                    Toast.makeText(EditAddressActivity.this,R.string.address_tip_5,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtil.isPhoneNumber(phone)) {
                    Toast.makeText(EditAddressActivity.this,R.string.address_tip_4,Toast.LENGTH_SHORT).show();
                    return;
                }

                // The flag is set before the request so a fast second tap is rejected, and the
                // loading window stays up until a result callback hides it.
                islimit = true;
                show_Loading_Window();
                // Both branches pass the same fields. The update call also passes the id of the
                // bean being edited.
                if (bean == null||TextUtils.isEmpty(bean.getId())) {
                    mPresenter.addAddress(userid,name,phone,provinceVal,cityVal,areaVal,address2,"收货地址",0,userid);
                } else {
                    mPresenter.updateAddress(bean.getId(),userid,name,phone,provinceVal,cityVal,areaVal,address2,"收货地址",0,userid);
                }
            }
        });

        //初始化保单配送地址 循环view配置
        lv_address_province.setItemsVisibleCount(3);
        lv_address_city.setItemsVisibleCount(3);
        lv_address_area.setItemsVisibleCount(3);

        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        namelist1 = new ArrayList<>();
        namelist2 = new ArrayList<>();
        namelist3 = new ArrayList<>();

        // The wheels are filled and their scroll listeners attached only when
        // WRITE_EXTERNAL_STORAGE is granted. Otherwise a toast is shown and the picker stays
        // empty.
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){

                //初始化数据
                mPresenter.getAddressProvinceList(0);

                lv_address_province.setItems(namelist1);

                //市级
                list2.clear();
                namelist2.clear();
                // Preselects the first province and requests its cities, so the city wheel starts
                // out matching the province wheel.
                if(list1!=null&&list1.size()>0) {
                    lv_address_province.setInitPosition(0);
                    // A null name is stored as "" so later string building never prints "null".
                    province = list1.get(0).getCname()==null?"":list1.get(0).getCname();
                    mPresenter.getAddressCityList(list1.get(0).getId());
                }

                lv_address_city.setItems(namelist2);

                //县级
                list3.clear();
                namelist3.clear();
                // Same cascade one level down: the first city's areas are requested so all three
                // wheels start consistent.
                if(list2!=null&&list2.size()>0) {
                    lv_address_city.setInitPosition(0);
                    city = list2.get(0).getCname()==null?"":list2.get(0).getCname();
                    mPresenter.getAddressAreaList(list2.get(0).getId());
                }

                lv_address_area.setItems(namelist3);
                if(list3!=null&&list3.size()>0) {
                    lv_address_area.setInitPosition(0);
                    area = list3.get(0).getCname()==null?"":list3.get(0).getCname();
                }

            //省级循环控件的添加滑动结束监听器
            lv_address_province.setOnItemScrollListener(new OnItemScrollListener() {
                @Override
                public void onItemScrolling(LoopView loopView, int oldIdx, int delta, int callbackStep) {

                }

                @Override
                public void onItemScrollStateChanged(LoopView loopView, int idx, int oldState, int newState, int totalScrollY) {
                    // Acts only when newState is 0; other scroll states are ignored.
                    if (newState == 0) {
                        // The city and area lists are cleared before reloading, so a province with
                        // no cities leaves both lower wheels empty instead of showing stale
                        // entries.
                        list2.clear();
                        namelist2.clear();
                        province = list1.get(idx).getCname() == "" ? "" : list1.get(idx).getCname();
                        if (list1 != null && list1.size() > 0) {
                            // Resets the city wheel to the top for the newly picked province, and
                            // requests that province's cities by its entity id.
                            lv_address_city.setInitPosition(0);
                            mPresenter.getAddressCityList(list1.get(idx).getId());
                        } else {
                            city = "";
                            area = "";
                        }
                        lv_address_city.setItems(namelist2);
                        list3.clear();
                        namelist3.clear();
                        // After the city request, the areas of the first city are requested and
                        // the first city becomes the tentative city.
                        if (list2 != null && list2.size() > 0) {
                            mPresenter.getAddressAreaList(list2.get(0).getId());
                            city = list2.get(0).getCname() == "" ? "" : list2.get(0).getCname();
                        } else {
                            city = "";
                            area = "";
                        }
                        lv_address_area.setItems(namelist3);
                        // Takes the first area as the tentative area, or "" when the chosen city
                        // has none.
                        if (list3 != null && list3.size() > 0) {
                            lv_address_area.setInitPosition(0);
                            area = list3.get(0).getCname() == "" ? "" : list3.get(0).getCname();
                        } else {
                            area = "";
                        }
                        Log.e("tag", "loopview 1 idx=" + idx);
                    }
                }
            });
            //市级循环控件的添加滑动结束监听器
            lv_address_city.setOnItemScrollListener(new OnItemScrollListener() {
                @Override
                public void onItemScrolling(LoopView loopView, int oldIdx, int delta, int callbackStep) {

                }

                @Override
                public void onItemScrollStateChanged(LoopView loopView, int idx, int oldState, int newState, int totalScrollY) {
                    // Reloads only the area level for the city at idx; the province selection is
                    // left as it was.
                    if (newState == 0) {
                        list3.clear();
                        namelist3.clear();
                        if (list2 != null && list2.size() > 0) {
                            // Uses the entity at the same index as the wheel, which holds because
                            // list2 and namelist2 are index-aligned.
                            mPresenter.getAddressAreaList(list2.get(idx).getId());
                            city = list2.get(idx).getCname() == "" ? "" : list2.get(idx).getCname();
                        }
                        lv_address_area.setItems(namelist3);
                        if (list3 != null && list3.size() > 0) {
                            lv_address_area.setInitPosition(0);
                            area = list3.get(0).getCname() == "" ? "" : list3.get(0).getCname();
                        } else {
                            area = "";
                        }
                        Log.e("tag", "loopview 2 idx=" + idx);
                    }
                }
            });
            //县级循环控件的添加滑动结束监听器
            lv_address_area.setOnItemScrollListener(new OnItemScrollListener() {
                @Override
                public void onItemScrolling(LoopView loopView, int oldIdx, int delta, int callbackStep) {

                }

                @Override
                public void onItemScrollStateChanged(LoopView loopView, int idx, int oldState, int newState, int totalScrollY) {
                    // The bottom level has nothing below it to reload, so only the tentative area
                    // name is updated.
                    if (newState == 0) {
                        Log.e("tag", "loopview 2 idx=" + idx);
                        area = list3.get(idx).getCname() == "" ? "" : list3.get(idx).getCname();
                    }
                }
            });
            //设置保单配送列表焦点事件
            rl_addresslist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (!focused) {
                        rl_addresslist.setVisibility(View.GONE);
                    }
                }
            });


        } else {
            Toast.makeText(this,R.string.no_permision_write_strorage,Toast.LENGTH_LONG).show();
        }

        //保单配送地址控件添加点击监听器
        ll_address1.setOnClickListener(this);
        tv_address1_sure.setOnClickListener(this);
        tv_address1_cancel.setOnClickListener(this);

        // Edit mode is entered only when the extra is a UserAddressBean. Any other value leaves
        // the screen in add mode.
        Serializable obj = getIntent().getSerializableExtra("updateaddress");
        if (obj != null && obj instanceof UserAddressBean) {
            nv_top.setLeftText(getString(R.string.update_new_address));
            bean = (UserAddressBean) obj;
            setDefaultVal(bean);
        }

    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard for the tapped view's window first, so the picker is not covered when
        // it opens.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        //配送地址 控件点击事件
        if (view.getId() == R.id.ll_add_address_address1) {
            rl_addresslist.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.tv_address1_sure) {
            rl_addresslist.setVisibility(View.GONE);
            // Confirming copies the tentative names, with null turned into "". For example,
            // province "A", city "B" and no area give the text "A  B  ".
            provinceVal = province == null ? "" : province;
            cityVal = city == null ? "" : city;
            areaVal = area == null ? "" : area;
            tv_address1.setText(provinceVal + "  " + cityVal + "  " + areaVal);
        } else if (view.getId() == R.id.tv_address1_cancel) {
            // Cancel only hides the picker: the confirmed values and the address text keep what
            // they had, although the wheels keep their moved positions.
            rl_addresslist.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only non-null entries with a non-empty name and adds each one to both lists. For
     * example, [A, null, entry with "", B] gives list1 [A, B] and namelist1 ["A", "B"], while a
     * null list leaves both empty.
     */
    @Override
    public void showAddressProvinceList(ArrayList<AddressEntity> list) {
        this.list1.clear();
        this.namelist1.clear();
        if (list != null) {
            for (AddressEntity entity : list) {
                if (entity != null && !TextUtils.isEmpty(entity.getCname())) {
                    this.list1.add(entity);
                    this.namelist1.add(entity.getCname());
                }
            }
        }
    }

    /**
     * Same filtering as the province list. The lists are cleared first, so each call replaces the
     * previous city set.
     */
    @Override
    public void showAddressCityList(ArrayList<AddressEntity> list) {
        this.list2.clear();
        this.namelist2.clear();
        if (list != null) {
            for (AddressEntity entity : list) {
                if (entity != null && !TextUtils.isEmpty(entity.getCname())) {
                    this.list2.add(entity);
                    this.namelist2.add(entity.getCname());
                }
            }
        }
    }

    /**
     * Same filtering again, and this replaces the current area set.
     */
    @Override
    public void showAddressAreaList(ArrayList<AddressEntity> list) {
        this.list3.clear();
        this.namelist3.clear();
        if (list != null) {
            for (AddressEntity entity : list) {
                if (entity != null && !TextUtils.isEmpty(entity.getCname())) {
                    this.list3.add(entity);
                    this.namelist3.add(entity.getCname());
                }
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. On success it marks the change, returns
     * RESULT_OK and closes the screen; on failure it stays open. In both cases islimit is cleared
     * so another submit is possible.
     */
    @Override
    public void showAddAddressResult(boolean isSuc) {
        if(!this.isFinishing()) {
            hide_Loading_Window();
            if (isSuc) {
                isChange = true;
                Toast.makeText(this, R.string.address_tip_12, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.address_tip_13, Toast.LENGTH_SHORT).show();
            }
            islimit = false;
        }
    }

    /**
     * Mirrors showAddAddressResult for the update call, with its own success and failure messages.
     */
    @Override
    public void showUpdateAddressResult(boolean isSuc) {
        if(!this.isFinishing()) {
            hide_Loading_Window();
            if (isSuc) {
                isChange = true;
                Toast.makeText(this, R.string.address_tip_14, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.address_tip_15, Toast.LENGTH_SHORT).show();
            }
            islimit = false;
        }
    }


    /**
     * Prefills the form from a saved address, turning each null field into "". It writes the
     * confirmed values directly, so a saved address passes the province and city check without
     * reopening the picker, though the wheels are not moved to match.
     */
    private void setDefaultVal(UserAddressBean bean) {
        if (bean != null) {
            if (bean.getName() != null) {
                et_name.setText(bean.getName());
            } else {
                et_name.setText("");
            }

            if (bean.getMobile() != null) {
                et_phone.setText(bean.getMobile());
            } else {
                et_phone.setText("");
            }
            if (bean.getProvince() != null) {
                provinceVal = bean.getProvince();
            } else {
                provinceVal = "";
            }
            if (bean.getCity() != null) {
                cityVal = bean.getCity();
            } else {
                cityVal = "";
            }
            if (bean.getDistincts() != null) {
                areaVal = bean.getDistincts();
            } else {
                areaVal = "";
            }
            tv_address1.setText(provinceVal + "  " + cityVal + "  " + areaVal);
            if (bean.getAddress() != null) {
                et_address2.setText(bean.getAddress());
            } else {
                et_address2.setText("");
            }
        }

    }

    /**
     * Dismisses the loading window shown on submit, even when the activity ends before a result
     * arrives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hide_Loading_Window();
    }
}
