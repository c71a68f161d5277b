/*
 * Shows the phone's saved recordings in four tabbed lists and runs one shared choose mode over
 * them. The title list and the fragment list are filled in matching order. The navigation bar's
 * right button or the choose label toggles isShowChoose, remembers which page entered that mode,
 * and pushes the state to that page's fragment through setChooseStatus. Swiping to another page
 * ends choose mode on the remembered page. Selection changes arrive as an event that re-reads the
 * visible list to enable the tool buttons, and those buttons then call delete, share or save on
 * the fragments.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.phone.files.PhoneFilesListFragment;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;

/**
 * 文件列表
 */
public class PhoneFilesListActivity extends BaseTabActivity {

    @BindView(R.id.tv_choose)
    protected TextView chooseTv;
    @BindView(R.id.tv_delete)
    protected TextView deleteTv;
    @BindView(R.id.tv_share)
    protected TextView shareTv;
    @BindView(R.id.tv_save_to_system_album)
    protected TextView saveToAlbumTv;
    /**
     * Tool row with select-all, delete, share and save; it is visible only while isShowChoose is
     * true.
     */
    @BindView(R.id.ll_file_tools)
    protected LinearLayout toolsLL;
    @BindView(R.id.tv_selected_all)
    protected TextView selectedAllTv;

    private BaseDialogBuilder.BaseDialog chooseShareTypeDialog;

    /**
     * True while a page is in choose mode; both the navigation bar's right button and the choose
     * label flip it, and a page swipe clears it.
     */
    private boolean isShowChoose;

    /**
     * Mirrors the select-all toggle. It is cleared when choose mode ends and recomputed from the
     * visible list in setIconStatus, so the next select-all click toggles from the real state.
     */
    private boolean isSelectedAll;

    //之前选中的项，在切换的时候，编辑模式只能需要在原来选中的列表上退出，这个值就是原来的列表
    private int selectedPosition = -1;

    /**
     * 上导航条
     */
    private XNaviView xnv_top=null;

    @Override
    protected void initView() {
        // Base setup runs first; viewPager, tableLayout, titleList and fragmentList used in this
        // class are inherited fields.
        super.initView();

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        xnv_top = findViewById(R.id.xnv_phone_file_top);
        // Left button closes the screen; right button repeats the choose-label toggle from onClick
        // so both controls keep the same state and labels.
        xnv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                isShowChoose = !isShowChoose;
                chooseTv.setText(isShowChoose ? getString(R.string.cancel) : getString(R.string.choose));
                xnv_top.setRightTxt(isShowChoose ? getString(R.string.cancel) : getString(R.string.choose));
                if(isShowChoose){
                    // Records the page entering choose mode, so a later swipe can end choose mode
                    // on that page rather than on the newly shown one; -1 means no page is in
                    // choose mode.
                    selectedPosition = viewPager.getCurrentItem();
                }else{
                    selectedPosition = -1;

                }
                setChooseStatus(viewPager.getCurrentItem());
            }

            @Override
            public void onMiddleClick(View view) {

            }
        });

        // With four pages, a limit of 4 keeps every page's fragment around instead of dropping
        // pages more than one step from the current one, so calls by fixed index reach live
        // fragments.
        viewPager.setOffscreenPageLimit(4);
        ViewSettingUtil.setTabWidth(tableLayout, DpPxUtils.dip2px(15));
        // Tools start hidden and the action buttons disabled; only a selection-change event in
        // setIconStatus enables them.
        toolsLL.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        deleteTv.setEnabled(false);
        shareTv.setEnabled(false);
        saveToAlbumTv.setEnabled(false);
        Drawable drawable0;
        Drawable drawable1;
        Drawable drawable2;
        Drawable drawable3;
        // getDrawable(int, Theme) exists from API 21; older versions fall back to the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            drawable0 = getResources().getDrawable(R.drawable.hz_dvr_phone_file_all_selected, null);
            drawable1 = getResources().getDrawable(R.drawable.hz_dvr_phone_file_delete, null);
            drawable2 = getResources().getDrawable(R.drawable.dvr_file_bj_icon_share_n, null);
            drawable3 = getResources().getDrawable(R.drawable.hz_box_phone_file_save_to_album, null);
        } else {
            drawable0 = getResources().getDrawable(R.drawable.hz_dvr_phone_file_all_selected);
            drawable1 = getResources().getDrawable(R.drawable.hz_dvr_phone_file_delete);
            drawable2 = getResources().getDrawable(R.drawable.dvr_file_bj_icon_share_n);
            drawable3 = getResources().getDrawable(R.drawable.hz_box_phone_file_save_to_album);
        }
        // setCompoundDrawables draws with each drawable's own bounds, so every icon is given a 60
        // by 60 pixel box; without bounds the icons would have zero size.
        drawable0.setBounds(0, 0, 60, 60);
        drawable1.setBounds(0, 0, 60, 60);
        drawable2.setBounds(0, 0, 60, 60);
        drawable3.setBounds(0, 0, 60, 60);
        selectedAllTv.setCompoundDrawables(null, drawable0, null, null);
        deleteTv.setCompoundDrawables(null, drawable1, null, null);
        shareTv.setCompoundDrawables(null, drawable2, null, null);
        saveToAlbumTv.setCompoundDrawables(null, drawable3, null, null);

        initViewpager();
    }

    @Override
    protected void initTitleList() {
        super.initTitleList();
        // Tab order here must match initFragmentList index for index: 0 sport, 1 lock, 2 video, 3
        // edited or downloaded.
        titleList.addAll(Arrays.asList(getString(R.string.sport_files), getString(R.string.lock_files),getString(R.string.video_files),  getString(R.string.edited_files)));
    }

    @Override
    protected void initFragmentList() {
        super.initFragmentList();
        // onClick reaches these fragments by the fixed indices 0 to 3, so this order and count
        // must stay in step with it.
        fragmentList.add(PhoneFilesListFragment.getInstance("LIST_TYPE_SPORT"));
        fragmentList.add(PhoneFilesListFragment.getInstance("LIST_TYPE_LOCK"));
        fragmentList.add(PhoneFilesListFragment.getInstance("LIST_TYPE_VIDEO"));
        fragmentList.add(PhoneFilesListFragment.getInstance("LIST_TYPE_DOWNLOAD"));
    }

    private void initViewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only acts if choose mode was on; ordinary swipes change nothing.
                if (isShowChoose) {
                    //当滑动时需要退给选中的列表退出编辑模式
                    isShowChoose = false;
                    // The flag is cleared before the call so the remembered page, not the new one,
                    // leaves choose mode and drops its select-all. Example: choose mode entered on
                    // page 1, swipe to page 2, and page 1 receives setChooseStatus(false).
                    setChooseStatus(selectedPosition);
                    selectedPosition = -1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Syncs both labels and the tool row with isShowChoose, then forwards the state to the
     * fragment at position. Position must be a valid index from 0 to 3; the -1 sentinel is never
     * passed because callers use the current item or a recorded page.
     */
    private void setChooseStatus(int position) {
        chooseTv.setText(isShowChoose ? getString(R.string.cancel) : getString(R.string.choose));
        xnv_top.setRightTxt(isShowChoose ? getString(R.string.cancel) : getString(R.string.choose));
        toolsLL.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        PhoneFilesListFragment fragment = ((PhoneFilesListFragment) fragmentList.get(position));
        fragment.setChooseStatus(isShowChoose);
        // Leaving choose mode also resets select-all in both the activity flag and the fragment.
        if (!isShowChoose) {
            isSelectedAll = false;
            fragment.setSelectedAll(false);
        }
    }

    private void showChooseShareTypeDialog() {
        if (chooseShareTypeDialog == null) {
            BaseDialogBuilder builder = new BaseDialogBuilder(this);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SparseArray<String> sparseArray = new SparseArray<>();
                    sparseArray.put(R.id.tv_share_to_car_community, "SHARE_TYPE_CAR_COMMUNITY");
                    sparseArray.put(R.id.tv_share_to_wechat, "SHARE_TYPE_WECHAT");
                    sparseArray.put(R.id.tv_share_to_other, "SHARE_TYPE_OTHER");
                    String shareType = sparseArray.get(view.getId());
                    ((PhoneFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).share(shareType);
                }
            };
            View view = LayoutInflater.from(this).inflate(R.layout.hz_phone_files_share_dialog, null);
            view.findViewById(R.id.tv_share_to_car_community).setOnClickListener(listener);
            view.findViewById(R.id.tv_share_to_wechat).setOnClickListener(listener);
            view.findViewById(R.id.tv_share_to_other).setOnClickListener(listener);
            chooseShareTypeDialog = builder.setContentView(view)
                    .setWidth(DpPxUtils.dip2px(290))
                    .build();
        }
        chooseShareTypeDialog.show();
    }

    @OnClick({R.id.tv_choose, R.id.tv_selected_all, R.id.tv_delete, R.id.tv_share, R.id.tv_save_to_system_album})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose:
                // Same toggle as the navigation bar's right button.
                isShowChoose = !isShowChoose;
                chooseTv.setText(isShowChoose ? getString(R.string.cancel) : getString(R.string.choose));
                xnv_top.setRightTxt(isShowChoose ? getString(R.string.cancel) : getString(R.string.choose));
                if(isShowChoose){
                    selectedPosition = viewPager.getCurrentItem();
                }else{
                    selectedPosition = -1;

                }
                setChooseStatus(viewPager.getCurrentItem());
                break;
            case R.id.tv_selected_all:
                //全选
                isSelectedAll = !isSelectedAll;
                // The icon's selected state follows the flag, and the toggle applies only to the
                // visible page's fragment.
                selectedAllTv.setSelected(isSelectedAll);
                ((PhoneFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).setSelectedAll(isSelectedAll);
                break;
            // Each of the four fragments receives delete, in index order, not only the visible
            // one.
            case R.id.tv_delete:
                ((PhoneFilesListFragment) fragmentList.get(0)).delete();
                ((PhoneFilesListFragment) fragmentList.get(1)).delete();
                ((PhoneFilesListFragment) fragmentList.get(2)).delete();
                ((PhoneFilesListFragment) fragmentList.get(3)).delete();
                break;
            // This button always shares with the SHARE_TYPE_OTHER type from the visible page.
            case R.id.tv_share:
                ((PhoneFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).share("SHARE_TYPE_OTHER");
                break;
            // As with delete, every fragment from 0 to 3 receives saveToSystemAlbum.
            case R.id.tv_save_to_system_album:
                ((PhoneFilesListFragment) fragmentList.get(0)).saveToSystemAlbum();
                ((PhoneFilesListFragment) fragmentList.get(1)).saveToSystemAlbum();
                ((PhoneFilesListFragment) fragmentList.get(2)).saveToSystemAlbum();
                ((PhoneFilesListFragment) fragmentList.get(3)).saveToSystemAlbum();
                break;
        }
    }

    /**
     * Runs on each ON_PHONE_FILES_SELECTED_CHANGE event; the type argument is not read. It rescans
     * the visible page's list, whichever page sent the event.
     */
    @Subscriber(tag = "ON_PHONE_FILES_SELECTED_CHANGE")
    private void setIconStatus(String type) {
        //改变所有的图标热状态
        PhoneFilesListFragment fragment = (PhoneFilesListFragment) fragmentList.get(viewPager.getCurrentItem());
        // One pass computes two flags. Example: selections true, false, true give hasSelected true
        // and allSelected false, so delete, share and save are enabled while select-all shows
        // unselected.
        ArrayList<FileNode> dataList = fragment.getDataList();
        boolean hasSelected = false;
        boolean allSelected = true;
        for (int j = 0; j < dataList.size(); j++) {
            if (!hasSelected && dataList.get(j).mSelected) {
                hasSelected = true;
            }
            if (allSelected && !dataList.get(j).mSelected) {
                allSelected = false;
            }
        }
        // disposalData runs after the scan, so the flags describe the list as it was before that
        // call.
        fragment.disposalData();
        // Keeps the select-all flag in line with manual selections, so unchecking one item makes
        // the next select-all click select everything.
        isSelectedAll = allSelected;
        deleteTv.setEnabled(hasSelected);
        shareTv.setEnabled(hasSelected);
        saveToAlbumTv.setEnabled(hasSelected);
        selectedAllTv.setSelected(allSelected);
    }

    /**
     * Layout the base class inflates for this screen.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.hz_phone_file_list_activity;
    }

}
