/*
 * Lists the files stored on a connected dash camera for one tab (locked, normal video, photo or
 * shared folder), groups them by day and lets the user open, select, delete or queue them for
 * download. startLoadFileList resets the paging offset and starts FileBrowerAsyncTask, which
 * fetches one page from the camera's CGI endpoint; later pages are pulled by the adapter's
 * load-more callback while isContinue is true. Every fetched page is appended to
 * phoneFileDataList, and disposalData rebuilds the day map dataHashMap from it. The adapter holds
 * that same map, so selection changes made on phoneFileDataList entries show up after a regroup or
 * a refreshRv call.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.dvr.files;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.RequestLoadMoreListener;
import com.github.library.view.LoadType;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.page.activity.DisplayPictureActivity;
import com.ixbebex.recorder2021.corelink.page.activity.VideoPlayerActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DvrFileListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DvrFilesListDataAdapter;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DataParseUtil;
import com.ixbebex.recorder2021.corelink.utils.net.FileBrowser;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;

/**
 * 记录仪文件列表组件，不同的列表文件数据都在此类中处理
 */
public class DvrFilesListFragment extends BaseFragment {
    /**
     * Camera folder names passed to retrieveFileList; startLoadFileList picks one from listType.
     */
    private static final String NORMAL = "DCIM";
    private static final String EVENT = "Event";
    private static final String PHOTO = "photo";
    private static final String Share = "Share";


    private RecyclerView contentRv;
    private DvrFileListAdapter dvrFileListAdapter;//列表适配器
    private String listType;//当前显示的tab位
    private String deviceName;
    private String iotId;
    private ArrayList<Date> dateList = new ArrayList<>();
    /**
     * Keyed by the day part of each file's time; TreeMap keeps the day groups in ascending date
     * order.
     */
    private TreeMap<Date, ArrayList<FileNode>> dataHashMap = new TreeMap<>();
    private ArrayList<FileNode> phoneFileDataList = new ArrayList<>();
    private ArrayList<FileNode> downloadedFileList = new ArrayList<>();
    private FileBrowser fileBrowser;
    /**
     * Paging offset into the camera's file list: 0 means first page, and after each fetch it holds
     * the value retrieveFileList returned.
     */
    private int mFrom = 0;
    private String mDirectory = "";
    private FileBrowerAsyncTask fileBrowerAsyncTask;
    /**
     * True while the camera reports more files after the last fetched page; it gates load-more
     * requests.
     */
    private boolean isContinue = false;

    /**
     * listType must not be null, because initView stores it and both the switch in
     * startLoadFileList and listType.equals in initRecyclerView would then throw.
     */
    public static DvrFilesListFragment getInstance(String listType, String deviceName, String iotId) {
        DvrFilesListFragment fragment = new DvrFilesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("listType", listType);
        bundle.putString("deviceName", deviceName);
        bundle.putString("iotId", iotId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_files_list_fragment;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        contentRv = view.findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listType = getArguments().getString("listType");
        deviceName = getArguments().getString("deviceName");
        iotId = getArguments().getString("iotId");
        initRecyclerView();
    }

    @Override
    protected void initData() {
        super.initData();
        startLoadFileList();
    }

    public void startLoadFileList() {
        // The download tab shows locally queued files only, so it never queries the camera.
        if ("LIST_TYPE_DOWNLOAD".equals(listType)) {
            return;
        }
        mFrom = 0;
        // An unmatched listType leaves mDirectory at its previous value, which is the empty string
        // on first use.
        switch (listType) {
            case "LIST_TYPE_LOCK":
                mDirectory = EVENT;
                break;
            case "LIST_TYPE_VIDEO":
                mDirectory = NORMAL;
                break;
            case "LIST_TYPE_SPORT":
                mDirectory = PHOTO;
                break;
            case "LIST_TYPE_SHARE":
                mDirectory = Share;
                break;
        }
        // Cancelling the old task keeps it from appending a stale page after the list has been
        // cleared below.
        if (fileBrowerAsyncTask != null) {
            fileBrowerAsyncTask.cancel(true);
        }
        phoneFileDataList.clear();
        try {
            // The browser is recreated on each reload and later replaced by the instance returned
            // from the task, so load-more keeps querying the same browser.
            fileBrowser = new FileBrowser(new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi"),
                    16);
            fileBrowerAsyncTask = new FileBrowerAsyncTask();
            fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), fileBrowser);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        contentRv.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
        contentRv.setFocusable(false);
        contentRv.setFocusableInTouchMode(false);
        dvrFileListAdapter = new DvrFileListAdapter(getActivityForNotNull(), dateList, dataHashMap, listType.equals("LIST_TYPE_DOWNLOAD"));
        //关闭RecyclerView默认动画效果
        dvrFileListAdapter.openLoadAnimation(false);

        //设置初始点击事件，主要用于查看ViderPlay页面
        dvrFileListAdapter.setListener(new DvrFilesListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileNode fileNode) {
                if (fileNode.mFormat == FileNode.Format.jpeg || fileNode.mFormat == FileNode.Format.jpg) {
                    // mName is appended directly after the host, so it must begin with a slash to
                    // form a valid path.
                    String url = "http://" + CameraCommand.getCameraIp() + fileNode.mName;
                    startActivity(DisplayPictureActivity.initIntent(getActivityForNotNull(), url));
                } else {
                    String url = "http://" + CameraCommand.getCameraIp() + fileNode.mName;
                    startActivity(VideoPlayerActivity.initIntent(getActivityForNotNull(), url, deviceName, fileNode.mTime));
                }
            }

            @Override
            public void onSelectItem(FileNode fileNode) {
                //如果是选中模式，点击事件响应为选中操作，遍历数组，将其选中操作同步
                fileNode.mSelected = !fileNode.mSelected;
                for (int i = 0; i < phoneFileDataList.size(); i++) {
                    if (phoneFileDataList.get(i).mName.equals(fileNode.mName)) {
                        phoneFileDataList.get(i).mSelected = fileNode.mSelected;
                    }
                }
                EventBus.getDefault().post("", "ON_DVR_FILES_SELECTED_CHANGE");
            }
        });

        dvrFileListAdapter.setOnClickListener(new DvrFileListAdapter.OnClickListener() {
            @Override
            public void onSelectedAll(Date date) {
                onListSelected(date, true);
            }

            @Override
            public void onCancle(Date date) {
                onListSelected(date, false);
            }
        });

        // Both LIST_TYPE_SPORT and LIST_TYPE_SHARE fall through to the default photo hint.
        int emptyHintRes;
        switch (listType) {
            case "LIST_TYPE_LOCK":
                emptyHintRes = R.string.lock_file_empty_hint;
                break;
            case "LIST_TYPE_VIDEO":
                emptyHintRes = R.string.video_file_empty_hint;
                break;
            case "LIST_TYPE_DOWNLOAD":
                emptyHintRes = R.string.downing_file_empty_hint;
                break;
            default:
                emptyHintRes = R.string.sport_file_empty_hint;
        }
        dvrFileListAdapter.addEmptyView(ViewSettingUtil.baseEmptyView(getActivityForNotNull(), R.layout.hz_layout_dvr_files_empty_view,
                getString(R.string.file_empty_title), getString(emptyHintRes)));
        dvrFileListAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // This reuses the existing browser and the current mFrom, so the next page
                // continues where the last fetch stopped. Nothing is fetched once the camera
                // reports completion or before any browser exists.
                if (isContinue && fileBrowser != null) {
                    fileBrowerAsyncTask = new FileBrowerAsyncTask();
                    fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), fileBrowser);
                }
            }
        });
        dvrFileListAdapter.setLoadMoreType(LoadType.SWAP);
        // The download tab has no paging, so load-more is switched off there.
        dvrFileListAdapter.openLoadingMore(!"LIST_TYPE_DOWNLOAD".equals(listType));
        contentRv.setAdapter(dvrFileListAdapter);
    }

    /**
     * 点击全选或者取消全选更改已选择列表的状态
     */
    private void onListSelected(Date date, boolean status) {
        // A copy of the per-date list from dataHashMap is used, since matched entries are removed
        // from it below and the adapter displays the original.
        ArrayList<FileNode> dateFileList = new ArrayList<>(dataHashMap.get(date));
        //遍历数据，将结果同步
        for (int i = 0; i < phoneFileDataList.size(); i++) {
            for (FileNode fileNode : dateFileList) {
                if (phoneFileDataList.get(i).mName.equals(fileNode.mName)) {
                    phoneFileDataList.get(i).mSelected = status;
                    dateFileList.remove(fileNode);
                    // Breaking right after the remove is required, since continuing the for-each
                    // over a list modified during iteration would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            if (dateFileList.isEmpty()) {
                break;
            }
        }
        EventBus.getDefault().post("", "ON_DVR_FILES_SELECTED_CHANGE");
    }

    /**
     * 处理列表数据int原始数据转换成时间维度进行显示
     */
    public void disposalData() {
        try {
            dataHashMap.clear();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for (FileNode fileNode : phoneFileDataList) {
                Date currentDate = simpleDateFormat.parse(fileNode.mTime);
                if (dataHashMap.containsKey(currentDate)) {
                    dataHashMap.get(currentDate).add(fileNode);
                } else {
                    ArrayList<FileNode> fileNodeArrayList = new ArrayList<>();
                    fileNodeArrayList.add(fileNode);
                    dataHashMap.put(currentDate, fileNodeArrayList);
                }
            }
            dvrFileListAdapter.refresh(dataHashMap, isContinue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The given list becomes the backing list itself, so later appends, removals and selection
     * changes act on the caller's list.
     */
    public void setPhoneFileDataList(ArrayList<FileNode> fileNodeArrayList) {
        this.phoneFileDataList = fileNodeArrayList;
        disposalData();
    }

    public void setChooseStatus(boolean status) {
        dvrFileListAdapter.setChooseStatus(status);
    }

    /**
     * Returns the live list, not a copy; callers read mSelected from it.
     */
    public ArrayList<FileNode> getDataList() {
        return phoneFileDataList;
    }

    public ArrayList<FileNode> getDownloadedFileList() {
        return downloadedFileList;
    }

    public void refreshRv() {
        if (dvrFileListAdapter != null) {
            dvrFileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击全选
     */
    public void setSelectedAll(boolean isSelectedAll) {
        for (int i = 0; i < phoneFileDataList.size(); i++) {
            phoneFileDataList.get(i).mSelected = isSelectedAll;
        }
        EventBus.getDefault().post("", "ON_DVR_FILES_SELECTED_CHANGE");
        disposalData();
    }

    public void deleteFile() {
        // On the download tab, deleting only resets isCancel on the selected entries and sends
        // nothing to the camera.
        if (listType.equals("LIST_TYPE_DOWNLOAD")) {
            for (int i = 0; i < phoneFileDataList.size(); i++) {
                FileNode fileNode = phoneFileDataList.get(i);
                if (fileNode.mSelected) {
                    fileNode.isCancel = false;
                }
            }
        } else {
            // One delete request is started per selected file. Their results arrive on the main
            // thread after this loop has finished, so the removals in onPostExecute do not disturb
            // the iteration.
            for (FileNode fileNode : phoneFileDataList) {
                if (fileNode.mSelected) {
                    new DeleteFileAsyncTask().execute(fileNode);
                }
            }
        }
    }

    public void startDownload() {
        // downloadedFileList is rebuilt from scratch on each call and holds only the selected
        // files with their download target, device name and iotId filled in.
        downloadedFileList.clear();
        for (FileNode fileNode : phoneFileDataList) {
            //下载逻辑写在这里
            File file = DataParseUtil.initDownloadFile(getActivityForNotNull(), this.listType, fileNode);
            if (fileNode.mSelected) {
                fileNode.downFile = file;
                fileNode.downFilePath = file.getAbsolutePath();
                fileNode.deviceName = deviceName;
                fileNode.iotId = iotId;
                downloadedFileList.add(fileNode);
            }
        }
    }

    private class FileBrowerAsyncTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {
        private int mFileListId = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking loading dialog appears only for the first page; load-more pages fetch
            // without it.
            if (mFrom == 0) {
                LoadingUtil.showLoadingDialog();
            }
        }

        @Override
        protected FileBrowser doInBackground(FileBrowser... fileBrowsers) {
            // mFileListId is never changed, so every request uses list id 0 with the offset in
            // mFrom.
            int from = fileBrowsers[0].retrieveFileList(mFileListId, mDirectory, FileNode.Format.all, mFrom);
            // A cancelled task must not write its offset, or it could overwrite the 0 that
            // startLoadFileList set for the new load.
            if (!isCancelled()) {
                mFrom = from;
            }
            return fileBrowsers[0];
        }

        @Override
        protected void onPostExecute(FileBrowser fileBrowser) {
            super.onPostExecute(fileBrowser);
            if (isCancelled()) {
                return;
            }
            for (FileNode fileNode : fileBrowser.getFileList()) {
                phoneFileDataList.add(fileNode);
            }
            // The fragment's isContinue and fileBrowser are updated here so the load-more listener
            // can pick up the next page.
            isContinue = !fileBrowser.isCompleted();
            DvrFilesListFragment.this.fileBrowser = fileBrowser;
            disposalData();
            LoadingUtil.hideLoadingDialog();
        }
    }

    private class DeleteFileAsyncTask extends AsyncTask<FileNode, Long, String> {
        FileNode fileNode;

        @Override
        protected String doInBackground(FileNode... fileNodes) {
            fileNode = fileNodes[0];
            // A null URL skips the request and yields null, which onPostExecute treats as failure.
            URL url = CameraCommand.commandSetdeletesinglefileUrl(fileNode.mName);
            if (url != null) {
                return CameraCommand.sendRequest(url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The entry is removed and the days regrouped only when a response arrived and it
            // differs from that specific reply string; otherwise the file stays listed.
            if (s != null && !s.equals("709\n?")) {
                phoneFileDataList.remove(fileNode);
                disposalData();
            }
        }
    }
}
