/*
 * Shows a recorder's files in five tabs: share, sport, lock, video and downloading. Each tab is an
 * A60DvrFilesListFragment built with the deviceName and iotId taken from the launching intent. The
 * choose button turns on a multi-select mode for the visible tab and shows a tools bar with
 * select-all, delete and download; switching tabs turns that mode off again. Download collects the
 * picked files from the four source tabs into downloadList, marks them as downloading, lists them
 * in the downloading tab and starts with the first entry. Event bus messages update the select-all
 * and tool button states, the download progress and each finished download.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.dvr.files.A60DvrFilesListFragment;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.database.dao.FileNodeDao;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DownloadFileTask;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

public class SG09DvrFilesListActivity extends BaseTabActivity {

    /**
     * Toggles choose mode; setChooseStatus switches its text between cancel and choose.
     */
    @BindView(R.id.tv_choose)
    protected TextView chooseTv;
    /**
     * Holds select-all, delete and download, and is visible only while isShowChoose is true.
     */
    @BindView(R.id.ll_file_tools)
    protected LinearLayout toolsLL;
    @BindView(R.id.tv_selected_all)
    protected TextView selectedAllTv;
    @BindView(R.id.tv_delete)
    protected TextView deleteTv;
    @BindView(R.id.tv_download)
    protected TextView downloadTv;

    /**
     * True while the tab at selectedPosition is in multi-select mode; read by onClick, the page
     * listener and setChooseStatus.
     */
    private boolean isShowChoose;
    /**
     * Mirrors the selected state of selectedAllTv; setIconStatus recomputes it from the visible
     * tab, and it is reset to false when choose mode ends.
     */
    private boolean isSelectedAll;

    /**
     * Tab index where choose mode was turned on, or -1 while it is off; onPageSelected needs it
     * because the position it receives is the new page, not the one still in choose mode.
     */
    private int selectedPosition = -1;


    /**
     * Files queued for download; onDvrFilesStartDowning appends to it and checkToOverwrite always
     * works on entry 0.
     */
    private ArrayList<FileNode> downloadList = new ArrayList<>();

    private String deviceName;
    private String iotId;

    /**
     * Kept as fields in the same order as titleList so delete and download can reach every tab,
     * not just the visible one.
     */
    private A60DvrFilesListFragment shareFragment = null;
    private A60DvrFilesListFragment sportFragment = null;
    private A60DvrFilesListFragment lockFragment = null;
    private A60DvrFilesListFragment videoFragment = null;
    private A60DvrFilesListFragment downloadFragment = null;

    private DvrDeviceEntity selectedDvr;
    private Timer reducePixelTimer = null;
    private TimerTask reducePixelTimerTask = null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_files_list_activity;
    }

    /**
     * deviceName and iotId are read back in initFragmentList and handed to every tab fragment.
     */
    public static Intent initIntent(Context context, String deviceName, String iotId) {
        Intent intent = new Intent(context, SG09DvrFilesListActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("iotId", iotId);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();

        // With five pages, a limit of 5 keeps every tab fragment attached while the user moves
        // between tabs.
        viewPager.setOffscreenPageLimit(5);
        toolsLL.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);

        // Stay disabled until setIconStatus finds at least one selected item on the visible tab.
        deleteTv.setEnabled(false);
        downloadTv.setEnabled(false);

        selectedAllTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.hz_dvr_phone_file_all_selected_d, 0, 0);

        initViewpager();
    }


    @Override
    protected void initTitleList() {
        super.initTitleList();
        try {
            // An empty saved value means no default recorder, so selectedDvr stays null; any parse
            // error is swallowed.
            String selected = SpUtil.getInstance().getString("default_dvr_device", "");
            if (!"".equalsIgnoreCase(selected)) {
                selectedDvr = new Gson().fromJson(selected, DvrDeviceEntity.class);
            }
        } catch (Exception e) {
        }


        // Order must match the fragments added in initFragmentList, because tab i shows
        // fragmentList.get(i).
        titleList.addAll(Arrays.asList(getString(R.string.sport_share)
                , getString(R.string.sport_files)
                , getString(R.string.lock_files)
                , getString(R.string.video_files)
                , getString(R.string.downloading_files)));
    }

    @Override
    protected void initFragmentList() {
        super.initFragmentList();

        //传入设备名称
        deviceName = getIntent().getStringExtra("deviceName");
        iotId = getIntent().getStringExtra("iotId");

        try {
            String selected = SpUtil.getInstance().getString("default_dvr_device", "");
            // Unlike initTitleList this parses even an empty value; an exception leaves
            // selectedDvr as it was.
            selectedDvr = new Gson().fromJson(selected, DvrDeviceEntity.class);
        } catch (Exception e) {
        }

        shareFragment = A60DvrFilesListFragment.getInstance("LIST_TYPE_SHARE", deviceName,iotId);
        fragmentList.add(shareFragment);


        sportFragment = A60DvrFilesListFragment.getInstance("LIST_TYPE_SPORT", deviceName,iotId);
        fragmentList.add(sportFragment);

        lockFragment = A60DvrFilesListFragment.getInstance("LIST_TYPE_LOCK", deviceName,iotId);
        fragmentList.add(lockFragment);

        videoFragment = A60DvrFilesListFragment.getInstance("LIST_TYPE_VIDEO", deviceName,iotId);
        fragmentList.add(videoFragment);

        downloadFragment = A60DvrFilesListFragment.getInstance("LIST_TYPE_DOWNLOAD", deviceName,iotId);
        fragmentList.add(downloadFragment);
    }

    /**
     * 配置viewpager
     */

    private void initViewpager() {
        // Leaving a tab while choose mode is on closes it on the tab where it began, so no tab is
        // left in multi-select mode.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (isShowChoose) {
                    isShowChoose = false;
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
     * Applies isShowChoose to the button text, the tools bar and the fragment at position, and
     * clears that fragment's select-all when the mode ends. The position must be a valid tab
     * index.
     */
    private void setChooseStatus(int position) {
        chooseTv.setText(getString(isShowChoose ? R.string.cancel : R.string.choose));
        toolsLL.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        A60DvrFilesListFragment fragment = (A60DvrFilesListFragment) fragmentList.get(position);
        fragment.setChooseStatus(isShowChoose);
        if (!isShowChoose) {
            isSelectedAll = false;
            fragment.setSelectedAll(false);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_choose, R.id.tv_refresh, R.id.tv_selected_all, R.id.tv_delete, R.id.tv_download})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_choose:
                // The tab is remembered here so that onPageSelected can later close choose mode on
                // it.
                isShowChoose = !isShowChoose;
                if (isShowChoose) {
                    selectedPosition = viewPager.getCurrentItem();
                } else {
                    selectedPosition = -1;
                }
                setChooseStatus(viewPager.getCurrentItem());
                break;
            // Refresh reloads only the visible tab.
            case R.id.tv_refresh:
                ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).startLoadFileList();
                break;
            case R.id.tv_selected_all:
                isSelectedAll = !isSelectedAll;
                selectedAllTv.setSelected(isSelectedAll);
                ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).setSelectedAll(isSelectedAll);
                break;
            // Delete goes to all five tabs. Only shareFragment is null-checked; the other four are
            // used directly.
            case R.id.tv_delete:
                sportFragment.deleteFile();
                lockFragment.deleteFile();
                videoFragment.deleteFile();
                downloadFragment.deleteFile();
                if (shareFragment != null) {
                    shareFragment.deleteFile();
                }
                break;
            case R.id.tv_download:
                // Refuses a new batch while the downloading tab still lists files.
                if (!downloadFragment.getDataList().isEmpty()) {
                    ToastUtil.toast(getString(R.string.try_after_downloading));
                    return;
                }
                // startDownload runs on each source tab before onDvrFilesStartDowning reads their
                // getDownloadedFileList.
                sportFragment.startDownload();
                lockFragment.startDownload();
                videoFragment.startDownload();
                if (shareFragment != null) {
                    shareFragment.startDownload();
                }
                onDvrFilesStartDowning();
                break;
        }
    }

    @Subscriber(tag = "ON_DVR_FILES_SELECTED_CHANGE")
    private void setIconStatus(String str) {
        A60DvrFilesListFragment fragment = (A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem());
        ArrayList<FileNode> fileNodeArrayList = fragment.getDataList();

        boolean isAll = true;
        boolean isCurrentSelected = false;
        for (int i = 0; i < fileNodeArrayList.size(); i++) {
            if (!isCurrentSelected && fileNodeArrayList.get(i).mSelected) {
                isCurrentSelected = true;
            }
            if (isAll && !fileNodeArrayList.get(i).mSelected) {
                isAll = false;
            }
        }

        fragment.disposalData();

        isSelectedAll = isAll;
        deleteTv.setEnabled(isCurrentSelected);
        downloadTv.setEnabled(isCurrentSelected);
        selectedAllTv.setSelected(isAll);
    }

    /**
     * 开始下载事件
     */
    private void onDvrFilesStartDowning() {
        // The HashSet holds one copy of any node that several tabs return, judged by FileNode
        // equality; the tabs' order is not kept.
        HashSet<FileNode> nodeTmp = new HashSet<>();
        nodeTmp.addAll(sportFragment.getDownloadedFileList());
        nodeTmp.addAll(lockFragment.getDownloadedFileList());
        nodeTmp.addAll(videoFragment.getDownloadedFileList());
        if (shareFragment != null) {
            nodeTmp.addAll(shareFragment.getDownloadedFileList());
        }
        downloadList.addAll(nodeTmp);

        for (FileNode fileNode : downloadList) {
            // Each queued node is flagged before the list goes to the downloading tab.
            fileNode.isdownloading = true;
        }

        downloadFragment.setPhoneFileDataList(downloadList);

        checkToOverwrite();
    }

    /**
     * 检测是否覆盖文件
     */
    private void checkToOverwrite() {
        if (downloadList.size() > 0) {
            if (!FileNodeDao.getInstance(MyApplication.getInstance()).fileExists(downloadList.get(0))) {
                new DownloadFileTask(downloadList).execute(downloadList.get(0));
            } else {
                ViewSettingUtil.showCheckToOverwriteFile(downloadList.get(0).downFile, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch ((int) v.getTag()) {
                            // Cancel runs the same end handling as a finished download, then
                            // checks the queue again.
                            case R.string.cancel:
                                onDvrFileDownloadEnd(downloadList.get(0));
                                checkToOverwrite();
                                break;
                            case R.string.sure:
                                // Sure deletes the existing local file first so that the task
                                // writes a fresh copy.
                                downloadList.get(0).downFile.delete();
                                new DownloadFileTask(downloadList).execute(downloadList.get(0));
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * 下载数据监听
     */
    @Subscriber(tag = "ON_DVR_FILES_DOWNING_END")
    private void onDvrFileDownloadEnd(FileNode fileNode) {
        if (isFinishing()) {
            return;
        }

        if (fileNode != null) {
            Log.e("haizhen", "3-" + fileNode.downFilePath);
        } else {
            Log.e("haizhen", "3-" + "download file exception");
        }
        if (fileNode != null && !TextUtils.isEmpty(fileNode.downFilePath)) {
            final File file = new File(fileNode.downFilePath);
            if (file.exists() && file.isFile()) {
                Log.e("haizhen", "3-" + " ");
                // The check ignores case, so "CLIP.MP4" goes to the video album and .jpg, .jpeg or
                // .png go to the photo album; files with other extensions stay on disk only.
                if (file.getAbsolutePath().toLowerCase().endsWith(".jpg")
                        || file.getAbsolutePath().toLowerCase().endsWith(".jpeg")
                        || file.getAbsolutePath().toLowerCase().endsWith(".png")) {
                    DeviceTools.saveToSystemAlbum(this, file);
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".mp4")
                        || file.getAbsolutePath().toLowerCase().endsWith(".ts")
                        || file.getAbsolutePath().toLowerCase().endsWith(".mkv")) {
                    DeviceTools.saveToSystemAlbumWithVideo(this, file);
                }
            }
        }

        // The node leaves the downloading tab even if its file is missing or the download failed.
        downloadFragment.getDataList().remove(fileNode);
        downloadFragment.disposalData();
    }

    /**
     * 下载时监听数据
     */
    @Subscriber(tag = "ON_DVR_FILES_DOWNLOADING")
    private void onDvrFileDownloading(FileNode fileNode) {
        if (isFinishing()) {
            return;
        }
        for (FileNode f : downloadFragment.getDataList()) {
            if (f.downFilePath.equals(fileNode.downFilePath)) {
                f.progress = fileNode.progress;
                break;
            }
        }

        downloadFragment.refreshRv();
    }

    private void startReducePixel() {
        if (selectedDvr != null && Type.DvrType.F5.getVal().equalsIgnoreCase(selectedDvr.getModel())) {
            if (reducePixelTimer != null) {
                reducePixelTimer.cancel();
            }

            reducePixelTimerTask = new TimerTask() {
                @Override
                public void run() {
                    URL url = CameraCommand.commandCameraStautsUrl();
                    if (url != null) {
                        CameraCommand.sendRequest(url);
                    }
                }
            };
            reducePixelTimer = new Timer();
            reducePixelTimer.scheduleAtFixedRate(reducePixelTimerTask, 9 * 1000, 1000);
        }
    }

    private void stopReducePixel() {
        if (reducePixelTimer != null) {
            reducePixelTimer.cancel();
        }
    }
}
