/*
 * Shows a dashcam's files in four tabs (sport, lock, video, downloading), each an
 * A60DvrFilesListFragment, and runs one selection mode, batch download and delete across them. The
 * activity holds the choose-mode and select-all flags, ends choose mode when the user swipes to
 * another tab, and recomputes the button states whenever the event bus posts
 * "ON_DVR_FILES_SELECTED_CHANGE". A download gathers the selected files of the first three tabs
 * into downloadList and shows them in the fourth tab. checkToOverwrite then starts
 * DownloadFileTask on the head of that list, and progress and end events update the fourth tab and
 * add finished photos and videos to the system album. A background task asks the camera how many
 * cameras it has, and only a count of 2 shows the front/rear switch.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.dvr.files.A60DvrFilesListFragment;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.database.dao.FileNodeDao;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DownloadFileTask;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.simple.eventbus.Subscriber;

/**
 * 类说明：A60 文件列表
 */
public class A60DvrFilesListActivity extends BaseTabActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Its text switches between "cancel" and "choose" in setChooseStatus, following isShowChoose.
     */
    protected TextView chooseTv;
    protected TextView selectedAllTv;
    protected TextView deleteTv;
    protected TextView downloadTv;

    // 汽车摄像头选择 - 前摄 / 后摄
    protected LinearLayout ll_change_camera;
    protected RelativeLayout frontCameraRL;
    protected RelativeLayout rearCameraRL;
    protected CheckBox frontCameraCB;
    protected CheckBox rearCameraCB;

    /**
     * True while the tab stored in selectedPosition is in multi-select mode. It is toggled by
     * tv_choose and cleared by any page change.
     */
    private boolean isShowChoose;
    /**
     * Tracks whether every item on the current tab is selected. tv_selected_all flips it, and
     * setIconStatus overwrites it from the real item states.
     */
    private boolean isSelectedAll;
    protected LinearLayout toolsLL;

    // 进入选择模式时所在的页面位置
    private int selectedPosition = -1;

    // 下载列表
    private ArrayList<FileNode> downloadList = new ArrayList<>();

    /**
     * Read from the launch intent in initFragmentList and handed to every fragment, so all four
     * tabs talk to the same device.
     */
    private String deviceName;
    private String iotId;

    /**
     * The extra keys "deviceName" and "iotId" must match the keys that initFragmentList reads
     * back.
     */
    public static Intent initIntent(Context context, String deviceName, String iotId) {
        Intent intent = new Intent(context, A60DvrFilesListActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("iotId", iotId);
        return intent;
    }

    /**
     * Must run before any of these view fields is touched. initView calls it right after
     * super.initView and before any use.
     */
    private void findViewById() {
        chooseTv = findViewById(R.id.tv_choose);
        toolsLL = findViewById(R.id.ll_file_tools);
        selectedAllTv = findViewById(R.id.tv_selected_all);
        deleteTv = findViewById(R.id.tv_delete);
        downloadTv = findViewById(R.id.tv_download);
        frontCameraCB = findViewById(R.id.cb_video_file_front);
        rearCameraCB = findViewById(R.id.cb_video_file_rear);
        frontCameraRL = findViewById(R.id.rl_video_file_front);
        rearCameraRL = findViewById(R.id.rl_video_file_rear);
        ll_change_camera = findViewById(R.id.ll_file_list_change_camera);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_a60_files_list_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById();
        // A limit of 4 covers all four tabs, so no fragment is torn down while off screen. The
        // download tab (index 3) and the others keep their lists while other tabs are shown.
        viewPager.setOffscreenPageLimit(4);
        toolsLL.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        // Both buttons stay disabled until setIconStatus finds at least one selected item.
        deleteTv.setEnabled(false);
        downloadTv.setEnabled(false);
        // Starts with the greyed select-all icon, the same one setIconStatus uses when nothing is
        // selected.
        selectedAllTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.hz_dvr_phone_file_all_selected_d, 0, 0);
        initViewpager();

        // 初始状态前摄，设置前摄被选中
        frontCameraCB.setChecked(true);
        // The boxes are checked before the listeners are attached, so this first state triggers no
        // changeCameraType or flushFileList.
        rearCameraCB.setChecked(false);
        frontCameraCB.setOnCheckedChangeListener(this);
        rearCameraCB.setOnCheckedChangeListener(this);

        // Hidden until GetCameraInfoAsyncTask reports two cameras.
        ll_change_camera.setVisibility(View.GONE);

        // 开始获取摄像头信息，看一下是不是单摄
        new GetCameraInfoAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool());
    }

    @Override
    protected void initTitleList() {
        super.initTitleList();
        // The order must match initFragmentList: 0 sport, 1 lock, 2 video, 3 downloading. onClick
        // and the event handlers address tabs by these fixed indexes.
        titleList.addAll(Arrays.asList(
            getString(R.string.sport_files),
            getString(R.string.lock_files),
            getString(R.string.video_files),
            getString(R.string.downloading_files)));
    }

    @Override
    protected void initFragmentList() {
        super.initFragmentList();
        deviceName = getIntent().getStringExtra("deviceName");
        iotId = getIntent().getStringExtra("iotId");
        fragmentList.add(A60DvrFilesListFragment.getInstance("LIST_TYPE_SPORT", deviceName, iotId));
        fragmentList.add(A60DvrFilesListFragment.getInstance("LIST_TYPE_LOCK", deviceName, iotId));
        fragmentList.add(A60DvrFilesListFragment.getInstance("LIST_TYPE_VIDEO", deviceName, iotId));
        fragmentList.add(A60DvrFilesListFragment.getInstance("LIST_TYPE_DOWNLOAD", deviceName, iotId));
    }

    private void initViewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The tab being left is reset, not the new one. selectedPosition still points at
                // the page where choose mode began. Example: choose on tab 1, then swipe to tab 2.
                // Fragment 1 gets setChooseStatus(false) and setSelectedAll(false), and
                // selectedPosition returns to -1.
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
     * Applies isShowChoose to the title text, the tool bar and the fragment at position. Leaving
     * choose mode also clears select-all on that fragment. position must be 0–3; the -1 sentinel
     * would fail in fragmentList.get.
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

    @OnClick({R.id.iv_back, R.id.tv_refresh, R.id.tv_choose, R.id.tv_selected_all, R.id.tv_download, R.id.tv_delete,
        R.id.rl_video_file_front, R.id.rl_video_file_rear})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_refresh:
                ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).startLoadFileList();
                break;
            case R.id.tv_choose:
                // Remembers the page where choose mode began, so onPageSelected can reset that
                // same fragment later.
                isShowChoose = !isShowChoose;
                if (isShowChoose) {
                    selectedPosition = viewPager.getCurrentItem();
                } else {
                    selectedPosition = -1;
                }
                setChooseStatus(viewPager.getCurrentItem());
                break;
            case R.id.tv_selected_all:
                // This flip is only a request. The next selection-change event recomputes
                // isSelectedAll from the items themselves.
                isSelectedAll = !isSelectedAll;
                selectedAllTv.setSelected(isSelectedAll);
                ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).setSelectedAll(isSelectedAll);
                break;
            case R.id.tv_download:
                // No new batch starts while the downloading tab still lists files.
                if (!((A60DvrFilesListFragment) fragmentList.get(3)).getDataList().isEmpty()) {
                    ToastUtil.toast(getString(R.string.try_after_downloading));
                    return;
                }
                ((A60DvrFilesListFragment) fragmentList.get(0)).startDownload();
                ((A60DvrFilesListFragment) fragmentList.get(1)).startDownload();
                ((A60DvrFilesListFragment) fragmentList.get(2)).startDownload();
                // Runs after each source tab's startDownload, so the getDownloadedFileList results
                // of all three tabs can be gathered.
                onDvrFilesStartDowning();
                break;
            // Every tab is asked to delete, not only the visible one.
            case R.id.tv_delete:
                ((A60DvrFilesListFragment) fragmentList.get(0)).deleteFile();
                ((A60DvrFilesListFragment) fragmentList.get(1)).deleteFile();
                ((A60DvrFilesListFragment) fragmentList.get(2)).deleteFile();
                ((A60DvrFilesListFragment) fragmentList.get(3)).deleteFile();
                break;
            case R.id.rl_video_file_front:
                // Tapping a row only checks its box. The switch itself happens in
                // onCheckedChanged, and tapping the row that is already checked does nothing, so
                // exactly one camera stays chosen.
                if (!frontCameraCB.isChecked()) {
                    frontCameraCB.setChecked(true);
                }
                break;
            case R.id.rl_video_file_rear:
                if (!rearCameraCB.isChecked()) {
                    rearCameraCB.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on each selection-change event and scans only the current tab. Example: 3 items with 1
     * selected gives hasOneSelected true and allSelected false, so delete and download are
     * enabled, the active icon is shown and select-all is unticked. An empty list gives false and
     * true, so the buttons are disabled while select-all shows as ticked.
     */
    @Subscriber(tag = "ON_DVR_FILES_SELECTED_CHANGE")
    private void setIconStatus(String tag) {
        A60DvrFilesListFragment fragment = ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem()));
        ArrayList<FileNode> dataList = fragment.getDataList();
        // 遍历当页数据是否都被选中
        boolean hasOneSelected = false;
        boolean allSelected = true;
        for (int i = 0; i < dataList.size(); i++) {
            if (!hasOneSelected && dataList.get(i).mSelected) {
                hasOneSelected = true;
            }
            if (allSelected && !dataList.get(i).mSelected) {
                allSelected = false;
            }
        }
        fragment.disposalData();
        isSelectedAll = allSelected;
        deleteTv.setEnabled(hasOneSelected);
        downloadTv.setEnabled(hasOneSelected);
        selectedAllTv.setCompoundDrawablesWithIntrinsicBounds(0,
            hasOneSelected ? R.drawable.hz_dvr_phone_file_all_selected : R.mipmap.hz_dvr_phone_file_all_selected_d, 0, 0);
        selectedAllTv.setSelected(allSelected);
    }

    /**
     * The HashSet merges the three tabs' lists, so a FileNode that equals one from another tab is
     * queued only once. Then the list is marked as downloading and shown in tab 3.
     */
    private void onDvrFilesStartDowning() {
        HashSet<FileNode> downloadSet = new HashSet<>();
        downloadSet.addAll(((A60DvrFilesListFragment) fragmentList.get(0)).getDownloadedFileList());
        downloadSet.addAll(((A60DvrFilesListFragment) fragmentList.get(1)).getDownloadedFileList());
        downloadSet.addAll(((A60DvrFilesListFragment) fragmentList.get(2)).getDownloadedFileList());

        // Appended to the field, the same list object that is handed to tab 3 and to
        // DownloadFileTask.
        downloadList.addAll(downloadSet);
        for (FileNode node : downloadList) {
            node.isdownloading = true;
        }
        ((A60DvrFilesListFragment) fragmentList.get(3)).setPhoneFileDataList(downloadList);

        checkToOverwrite();
    }

    // 判断文件是否存在，询问是否覆盖
    private void checkToOverwrite() {
        if (downloadList.size() > 0) {
            if (!FileNodeDao.getInstance(MyApplication.getInstance()).fileExists(downloadList.get(0))) {
                new DownloadFileTask(downloadList).execute(downloadList.get(0));
            } else {
                ViewSettingUtil.showCheckToOverwriteFile(downloadList.get(0).downFile, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog reports the chosen button through the view tag, as a string
                        // resource id.
                        int tag = (int) v.getTag();
                        if (tag == R.string.cancel) {
                            onDvrFileDownloadEnd(downloadList.get(0));
                            checkToOverwrite();
                        } else if (tag == R.string.sure) {
                            downloadList.get(0).downFile.delete();
                            new DownloadFileTask(downloadList).execute(downloadList.get(0));
                        }
                    }
                });
            }
        }
    }

    /**
     * Also called directly when an overwrite is cancelled. It returns early once the activity is
     * finishing. A finished .jpg/.jpeg/.png goes to the photo album and a .mp4/.ts/.mkv to the
     * video album, matched case-insensitively. The node is then removed from tab 3's list, and
     * that removal still runs with a null node.
     */
    @Subscriber(tag = "ON_DVR_FILES_DOWNING_END")
    private void onDvrFileDownloadEnd(FileNode fileNode) {
        if (isFinishing()) {
            return;
        }
        if (fileNode != null) {
            Log.e("haizhen", "2-" + fileNode.downFilePath);
        } else {
            Log.e("haizhen", "2-download file exception");
        }
        // 加入相册
        if (fileNode != null && !TextUtils.isEmpty(fileNode.downFilePath)) {
            // Only a path that exists and is a regular file is offered to the album.
            File downFile = new File(fileNode.downFilePath);
            if (downFile.exists() && downFile.isFile()) {
                if (downFile.getAbsolutePath().toLowerCase().endsWith(".jpg")
                    || downFile.getAbsolutePath().toLowerCase().endsWith(".jpeg")
                    || downFile.getAbsolutePath().toLowerCase().endsWith(".png")) {
                    DeviceTools.saveToSystemAlbum(this, downFile);
                } else if (downFile.getAbsolutePath().toLowerCase().endsWith(".mp4")
                    || downFile.getAbsolutePath().toLowerCase().endsWith(".ts")
                    || downFile.getAbsolutePath().toLowerCase().endsWith(".mkv")) {
                    DeviceTools.saveToSystemAlbumWithVideo(this, downFile);
                }
            }
        }
        //更新列表UI
        ((A60DvrFilesListFragment) fragmentList.get(3)).getDataList().remove(fileNode);
        ((A60DvrFilesListFragment) fragmentList.get(3)).disposalData();
    }

    /**
     * Copies the reported progress onto the first tab-3 node with the same downFilePath, then
     * redraws the list. Each listed node needs a non-null downFilePath, because equals is called
     * on it.
     */
    @Subscriber(tag = "ON_DVR_FILES_DOWNLOADING")
    private void onDvrFileDownloading(FileNode fileNode) {
        if (isFinishing()) {
            return;
        }
        //更新列表UI
        for (FileNode node : ((A60DvrFilesListFragment) fragmentList.get(3)).getDataList()) {
            if (node.downFilePath.equals(fileNode.downFilePath)) {
                node.progress = fileNode.progress;
                break;
            }
        }
        ((A60DvrFilesListFragment) fragmentList.get(3)).refreshRv();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_video_file_front) {
            if (isChecked) {
                rearCameraCB.setChecked(false);
                for (Fragment fragment : fragmentList) {
                    ((A60DvrFilesListFragment) fragment).changeCameraType(0);
                }
                ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).flushFileList();
            }
            if (isChecked) {
                frontCameraCB.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                frontCameraCB.setTextColor(ContextCompat.getColor(this, R.color.black_2));
            }
        } else if (buttonView.getId() == R.id.cb_video_file_rear) {
            if (isChecked) {
                frontCameraCB.setChecked(false);
                for (Fragment fragment : fragmentList) {
                    ((A60DvrFilesListFragment) fragment).changeCameraType(1);
                }
                ((A60DvrFilesListFragment) fragmentList.get(viewPager.getCurrentItem())).flushFileList();
            }
            if (isChecked) {
                rearCameraCB.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                rearCameraCB.setTextColor(ContextCompat.getColor(this, R.color.black_2));
            }
        }
    }

    /**
     * Runs on the ShortTimeTaskPool executor. doInBackground returns the camera's raw reply, or
     * null when no command URL is built.
     */
    private class GetCameraInfoAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // 获取摄像头总数
            URL urlCameraInfo = CameraCommand.commandCameraGetMidTotal();
            if (urlCameraInfo != null) {
                return CameraCommand.sendRequest(urlCameraInfo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips touching views once the activity is closing.
            if (isFinishing()) {
                return;
            }

            // A null reply, or exactly "709\n?", leaves the switch hidden.
            if (result != null && !result.equals("709\n?")) {
                String regEx = "=";

                // The reply is split into lines with the platform line separator. A line
                // containing PROPERTY_MID_TOTAL, in any case, is split on "=". Example: "<key>=2"
                // shows the switch, while "<key>=1" or a line with no "=" hides it. Any exception
                // leaves the switch as it was.
                String[] data = result.split(System.getProperty("line.separator"));
                try {
                    for (String str : data) {
                        String filter1 = CameraCommand.PROPERTY_MID_TOTAL;
                        if (str.toLowerCase().indexOf(filter1.toLowerCase()) > -1) {
                            String[] propertyArray = str.split(regEx);
                            int propertyValue = 0;
                            if (propertyArray.length >= 2 && "2".equalsIgnoreCase(propertyArray[1])) {
                                propertyValue = 1;
                            }
                            if (propertyValue == 1) {
                                ll_change_camera.setVisibility(View.VISIBLE);
                            } else {
                                ll_change_camera.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
