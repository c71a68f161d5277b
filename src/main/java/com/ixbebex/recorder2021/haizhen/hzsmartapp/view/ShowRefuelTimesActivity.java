/*
 * Shows one year's refuelling counts per month as a chart, plus a count for the picked month and
 * one for the year. Each query goes to the presenter with the selected year and the imei and vin
 * from the launching intent. Results come back in showHistory, which rebuilds a month map keyed
 * 0–11 and the chart's series, or in onError. Chart item changes call showRefuelData, which reads
 * that map. The arrows move the year between 2012 and the current year, and pull-to-refresh and
 * every onResume repeat the query.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ShowRefuelContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDMonthEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.ShowRefuelPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.OnChartViewListener;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ReFuelChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * 显示加油次数页面
 * **/
public class ShowRefuelTimesActivity extends BaseActivity implements ShowRefuelContract.IView,View.OnClickListener{
    private XNaviView nv_title=null;
    private ReFuelChartView hlcv_refuel=null;
    private RelativeLayout rl_year_left=null;
    private RelativeLayout rl_year_right=null;
    private TextView tv_select_year=null;
    private TextView tv_month_times=null;
    private TextView tv_year_times=null;
    private SmartRefreshLayout srl_refuel=null;

    private ShowRefuelContract.IPresenter mPresenter=null;
    /**
     * Captured once in initData, so every "current year" and "current month" check reflects when
     * the activity was created, not when a result arrives.
     */
    private Calendar mCalendar=null;
    /**
     * Selected year for display and queries; starts at the calendar's year and is kept within 2012
     * to the current year by onClick.
     */
    private int year=0;
    private int month=0;

    /**
     * Sent with every query. Both stay empty strings when the intent has no extras, and become
     * null if the extras lack these keys, since Bundle.getString returns null then.
     */
    private String imei="";
    private String vin="";
    private Bundle bundle=null;
    /**
     * Keyed by zero-based month (0 = January … 11 = December) and filled by showHistory; after
     * clearHistory all twelve keys hold null, so a month without a record reads back as null.
     */
    private HashMap<Integer,OBDMonthEntity> datamap=null;
    /**
     * Chart series with one value per month, from January up to the last month shown; rebuilt on
     * each non-null result.
     */
    private ArrayList<Float> oillist=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_refuel_times_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();
    }

    private void initView(){
        nv_title=(XNaviView) findViewById(R.id.nv_show_refuel_title);
        srl_refuel=(SmartRefreshLayout)findViewById(R.id.srl_refuel_container);
        hlcv_refuel=(ReFuelChartView)findViewById(R.id.hlcv_refuel);
        rl_year_left=(RelativeLayout)findViewById(R.id.rl_arrow_left_obd);
        rl_year_right=(RelativeLayout)findViewById(R.id.rl_arrow_right_obd);
        tv_select_year=(TextView)findViewById(R.id.tv_obd_time_year);
        tv_month_times=(TextView)findViewById(R.id.tv_mileage_current_month);
        tv_year_times=(TextView)findViewById(R.id.tv_mileage_current_year);
    }

    private void initData(){
        mCalendar= Calendar.getInstance();
        datamap=new HashMap<>();
        oillist=new ArrayList<>();
        year=mCalendar.get(Calendar.YEAR);
        bundle=getIntent().getExtras();
        if(bundle!=null){
            imei=bundle.getString("imei");
            vin=bundle.getString("vin");
        }
        tv_select_year.setText(getString(R.string.year).replace("{0}", String.valueOf(year)));
        srl_refuel.setRefreshHeader(new HwRefreshHeader(this));
        // Load-more is off, so only onRefresh below does work, and a pull simply re-queries the
        // same year.
        srl_refuel.setEnableRefresh(true);
        srl_refuel.setEnableLoadMore(false);
        srl_refuel.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refuelYearList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        rl_year_left.setOnClickListener(this);
        rl_year_right.setOnClickListener(this);

        // The presenter gets this view so it can hand back results through showHistory or onError.
        mPresenter=new ShowRefuelPresenter(this);
        nv_title.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

        // The chart reports a column index, which matches datamap's zero-based month keys because
        // the series always starts at January.
        hlcv_refuel.setOnChartViewListener(new OnChartViewListener() {
            @Override
            public void changeItem(int index) {
                showRefuelData(index);
            }
        });

    }


    /**
     * The month label uses getCurrentRecordAddoilTimes of the given index. The year label uses
     * getAddoilTimes of the latest month shown: the calendar's month for the current year,
     * otherwise December (11). Example: viewing the current year in May, MONTH is 4, so
     * datamap.get(4) supplies the year figure whichever column is picked. A missing entry shows
     * "0".
     */
    private void showRefuelData(int index){
        OBDMonthEntity entity=datamap.get(index);
        if(entity!=null){
            tv_month_times.setText(String.valueOf(entity.getCurrentRecordAddoilTimes()));
        }else{
            tv_month_times.setText("0");
        }

        OBDMonthEntity yearentity=null;
        if(year==mCalendar.get(Calendar.YEAR)){
            yearentity=datamap.get(mCalendar.get(Calendar.MONTH));
        }else{
            yearentity=datamap.get(11);
        }

        if(yearentity!=null){
            tv_year_times.setText(String.valueOf(yearentity.getAddoilTimes()));
        }else{
            tv_year_times.setText("0");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which also covers the first start right after onCreate, so
        // returning from another screen reloads the data.
        refuelYearList();
    }

    @Override
    public void showHistory(ArrayList<OBDMonthEntity> vec) {
        // Closes both the loading dialog opened by the arrows and the pull-refresh spinner before
        // the result is handled.
        hide_Loading_Window_Delay();
        srl_refuel.finishRefresh();
        // Resets the map so months from the previously loaded year cannot carry over.
        clearHistory();
        if(vec!=null){
            if(vec.size()>0){
                for(OBDMonthEntity mEntity:vec){
                    // getStaticMonth is one-based, and subtracting 1 gives the map key; if two
                    // entries share a month, the later one in vec wins.
                    int month=mEntity.getStaticMonth()-1;
                    datamap.put(month,mEntity);
                }
                oillist.clear();
                // length is the last month index to show. For example, in March of the current
                // year MONTH is 2, so the loop adds indices 2, 1, 0 and the reverse below turns
                // them into January, February, March.
                int length=11;
                if(year==mCalendar.get(Calendar.YEAR)){
                    length=mCalendar.get(Calendar.MONTH);
                }
                for(int i=length;i>=0;i--){
                    OBDMonthEntity mentity=datamap.get(i);
                    if(mentity!=null){
                        oillist.add(Float.valueOf(mentity.getCurrentRecordAddoilTimes()));
                    }else{
                        oillist.add(0F);
                    }
                }
                // The loop walked from the last month back to January, so reversing restores
                // calendar order to match the chart's indices.
                Collections.reverse(oillist);
                hlcv_refuel.setDataSource(oillist);
            }else{
                oillist.clear();
                // An empty result still gives the chart one zero per month shown, the same count
                // as the branch above.
                int length=11;
                if(year==mCalendar.get(Calendar.YEAR)){
                    length=mCalendar.get(Calendar.MONTH);
                }
                for(int i=length;i>=0;i--){
                    oillist.add(0F);
                }
                hlcv_refuel.setDataSource(oillist);
            }
        }else{
            // With a null result the map is all null, so showRefuelData writes "0" to both labels
            // and the chart is reset instead of given a series.
            int length=11;
            if(year==mCalendar.get(Calendar.YEAR)){
                length=mCalendar.get(Calendar.MONTH);
            }
            showRefuelData(length);
            hlcv_refuel.reset();
        }
    }

    @Override
    public void onError(int reasonCode) {
        hide_Loading_Window_Delay();
        srl_refuel.finishRefresh();
        // On failure only the chart is reset; datamap and both labels keep what the last
        // successful result set.
        Toast.makeText(this,R.string.failed_to_get_data,Toast.LENGTH_SHORT).show();
        hlcv_refuel.reset();
    }


    @Override
    public void onClick(View v) {
        // Left goes back a year down to 2012, and right goes forward up to the calendar year. At
        // either bound only the time_limit toast shows and no query is made. The label is updated
        // before querying, so it changes before any data arrives.
        if(v.getId()==R.id.rl_arrow_left_obd){
            if(year>2012){
                show_Loading_Window();
                year--;
                tv_select_year.setText(getString(R.string.year).replace("{0}", String.valueOf(year)));
                refuelYearList();
            }else{
                Toast.makeText(this,R.string.time_limit,Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId()==R.id.rl_arrow_right_obd){
            int cYear= mCalendar.get(Calendar.YEAR);
            if(year<cYear){
                show_Loading_Window();
                year++;
                tv_select_year.setText(getString(R.string.year).replace("{0}", String.valueOf(year)));
                refuelYearList();
            }else{
                Toast.makeText(this,R.string.time_limit,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化历史记录
     * **/
    private void clearHistory(){
        // Clearing and then putting null under keys 0–11 gives the same get results as an empty
        // map; a null map is replaced by a new empty one.
        if(datamap!=null){
            datamap.clear();
            for(int i=0;i<12;i++){
                datamap.put(i,null);
            }
        }else{
            datamap=new HashMap<>();
        }
    }
    /**
     * Sends the year as it stands at call time together with imei and vin, so onClick changes year
     * before calling this.
     */
    public void refuelYearList(){
        mPresenter.queryRefuelList(year,imei,vin);
    }
}
