/*
 * Shows the files stored on the camera at CameraCommand.getCameraIp() for one list type, grouped
 * by day, with paged loading, selection, deletion and download preparation. Loading starts once
 * the fragment is both created and visible: startLoadFileList picks a camera directory, cancels
 * any running fetch, clears the flat list and runs FileBrowerAsyncTask on the shared pool. Each
 * finished page is appended to phoneFileDataList, and disposalData regroups that list into the
 * day-keyed map the adapter draws. Later pages reuse the same FileBrowser and the mFrom offset.
 * Selection lives in each FileNode's mSelected flag, and every change is announced on EventBus
 * with the tag "ON_DVR_FILES_SELECTED_CHANGE".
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
import com.ixbebex.recorder2021.corelink.page.activity.SG09VideoPlayerActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DvrFileListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DvrFilesListDataAdapter;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DataParseUtil;
import com.ixbebex.recorder2021.corelink.utils.net.FileBrowser;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.SingleImageLoader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;

public class A60DvrFilesListFragment extends BaseFragment {
    /**
     * Passed to the adapter together with dataHashMap; loadFristData loads only while this list is
     * empty.
     */
    private ArrayList<Date> dateList =new ArrayList<>();
    private RecyclerView contentRv;
    /**
     * Day-to-files map that the adapter also holds. Being a TreeMap, it yields days in ascending
     * order. disposalData rebuilds it from phoneFileDataList, so it is derived data and is never
     * edited on its own.
     */
    private TreeMap<Date, ArrayList<FileNode>> dataHashMap=new TreeMap<>();
    /**
     * Flat list of every fetched node. Selection, deletion and download all read it, and
     * getDataList hands out this same instance rather than a copy.
     */
    private ArrayList<FileNode> phoneFileDataList=new ArrayList<>();
    private ArrayList<FileNode> downloadedFileList=new ArrayList<>();
    private DvrFileListAdapter dvrFileListAdapter;
    private FileBrowser fileBrowser;
    /**
     * Offset passed to retrieveFileList for the next page. 0 means a fresh listing, which is also
     * when onPreExecute shows the loading dialog.
     */
    private int mFrom=0;
    private FileBrowerAsyncTask fileBrowerAsyncTask;
    private String mDirectory="";
    /**
     * True while the FileBrowser reports more pages. It gates load-more and tells the adapter,
     * through refresh, whether more data follows.
     */
    private boolean isContinue=false;
    /**
     * Passed as the first argument of retrieveFileList; only changeCameraType sets it, to 0 or 1.
     */
    private int mFileListId=0;
    private String listType;
    private String deviceName;
    private String iotId;
    /**
     * The two flags together make sure loading waits until the views exist (isCreate) and the page
     * is shown (isVisible), whichever of them happens last.
     */
    private boolean isCreate=false;
    private boolean isVisible=false;
    private static final String NORMAL = "DCIM";
    private static final String EVENT = "Event";
    private static final String PHOTO = "photo";
    private static final String Share = "Share";

    /**
     * The three values travel in the arguments Bundle and are read back in initView, so they
     * survive fragment re-creation.
     */
    public static A60DvrFilesListFragment getInstance(String listType, String deviceName, String iotId){
        A60DvrFilesListFragment fragment=new A60DvrFilesListFragment();
        Bundle bundle=new Bundle();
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
    protected void findViews(View contentView) {
        super.findViews(contentView);
        contentRv=contentView.findViewById(R.id.rv_content);
        // Glide requests are paused while the list is being dragged or flung and resumed once it
        // is idle, which keeps thumbnail loading from competing with scrolling.
        contentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动
                        XGlideUtil.getInstance().pause(getActivity().getApplicationContext());
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE://空闲
                        XGlideUtil.getInstance().resume(getActivity().getApplicationContext());
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // These fields must be set before initRecyclerView, which reads listType to choose the
        // adapter mode and the empty-view text.
        listType=getArguments().getString("listType");
        deviceName=getArguments().getString("deviceName");
        iotId=getArguments().getString("iotId");
        initRecyclerView();
        // Set only after the adapter exists, so a visibility hint that arrives earlier cannot
        // start a load that would end in a refresh on a null adapter.
        isCreate=true;
    }

    @Override
    protected void initData() {
        super.initData();
        loadFristData();
    }

    private void loadFristData() {
        //界面已创建、可见且尚无数据时才加载
        if(isCreate&&isVisible&&dateList.isEmpty()){
            startLoadFileList();
        }
    }

    /**
     * 加载并展示数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views are created; loadFristData then does nothing until
        // initData calls it again with isCreate true.
        isVisible=isVisibleToUser;
        loadFristData();
    }

    /**
     * 初始化文件
     */
    public void startLoadFileList() {
        // The download list has no camera directory. It is filled from outside through
        // setPhoneFileDataList.
        if("LIST_TYPE_DOWNLOAD".equals(listType)){
            return;
        }
        // Restarting at offset 0 begins paging from the first page and makes onPreExecute show the
        // loading dialog.
        mFrom=0;
        int pos=-1;
        // Maps the list type to a directory: SPORT to photo, LOCK to Event, VIDEO to DCIM, SHARE
        // to Share. Any other type leaves mDirectory at its previous value, which starts as an
        // empty string.
        switch (listType) {
            case "LIST_TYPE_SPORT":pos=0;
                break;
            case "LIST_TYPE_LOCK":pos=1;
                break;
            case "LIST_TYPE_VIDEO":pos=2;
                break;
            case "LIST_TYPE_SHARE":pos=3;
                break;
            default:
                break;
        }
        switch (pos){
            case 0:
                mDirectory= PHOTO;
                break;
            case 1:
                mDirectory= EVENT;
                break;
            case 2:
                mDirectory= NORMAL;
                break;
            case 3:
                mDirectory= Share;
                break;
            default:
                break;
        }
        // The old task is cancelled before the list is cleared. Its doInBackground then skips
        // writing mFrom, and its onPostExecute returns without appending.
        if(fileBrowerAsyncTask!=null){
            fileBrowerAsyncTask.cancel(true);
        }
        phoneFileDataList.clear();
        URL url = null;
        try {
            url = new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi");
            // A new FileBrowser is built on every fresh load; load-more requests keep using the
            // instance stored back by onPostExecute.
            fileBrowser = new FileBrowser(url, 12);
            fileBrowerAsyncTask =new FileBrowerAsyncTask();
            fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), fileBrowser);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化控件
     */
    private void initRecyclerView(){
        contentRv.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
        contentRv.setFocusable(false);
        contentRv.setFocusableInTouchMode(false);
        dvrFileListAdapter=new DvrFileListAdapter(getActivityForNotNull(),dateList, dataHashMap,listType.equals("LIST_TYPE_DOWNLOAD"));
        dvrFileListAdapter.openLoadAnimation(false);
        dvrFileListAdapter.setListener(new DvrFilesListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileNode data) {
                // Only jpeg and jpg open the picture viewer. Every other format is treated as a
                // video, and the file URL is the camera address followed directly by mName.
                if(data.mFormat== FileNode.Format.jpeg||data.mFormat== FileNode.Format.jpg){
                    String url = "http://"+CameraCommand.getCameraIp() + data.mName;
                   startActivity(DisplayPictureActivity.initIntent(getActivityForNotNull(),url));
                }else{
                   // A node with size 0 or less is not opened, and a toast is shown instead.
                   if(data.mSize>0){
                       String url = "http://"+CameraCommand.getCameraIp() + data.mName;
                       startActivity(SG09VideoPlayerActivity.initIntent(getActivityForNotNull(),url,deviceName,data.mTime,data.mName));
                   }else {
                       ToastUtil.toast(R.string.current_file_unable_play);
                   }

                }
            }

            @Override
            public void onSelectItem(FileNode data) {
                // The tapped node is toggled and the node with the same mName in the flat list
                // copies the new selection; the other nodes keep theirs.
                data.mSelected=!data.mSelected;
                for (int i = 0; i <phoneFileDataList.size() ; i++) {
                    if(phoneFileDataList.get(i).mName.equals(data.mName)){
                        phoneFileDataList.get(i).mSelected=data.mSelected;
                    }

                }
                // Listeners re-read the selection through getDataList; the event carries no data.
                EventBus.getDefault().post("", "ON_DVR_FILES_SELECTED_CHANGE");
            }
        });
        dvrFileListAdapter.setOnClickListener(new DvrFileListAdapter.OnClickListener() {
            @Override
            public void onCancle(Date date) {
                onListSelected(date,false);
            }

            @Override
            public void onSelectedAll(Date date) {
                onListSelected(date,true);
            }
        });
        // 根据列表类型设置空列表提示文字
        int pos=-1;
        // LIST_TYPE_SHARE has no case here, so it keeps pos -1 and falls to the default sport
        // hint.
        switch (listType){
            case "LIST_TYPE_SPORT":pos=0;
                break;
            case "LIST_TYPE_LOCK":pos=1;
                break;
            case "LIST_TYPE_VIDEO":pos=2;
                break;
            case "LIST_TYPE_DOWNLOAD":pos=3;
                break;
        }
        int emptyTextRes;
        switch (pos) {
            case 0:
                emptyTextRes=R.string.sport_file_empty_hint;
                break;
            case 1:
                emptyTextRes=R.string.lock_file_empty_hint;
                break;
            case 2:
                emptyTextRes=R.string.video_file_empty_hint;
                break;
            case 3:
                emptyTextRes=R.string.downing_file_empty_hint;
                break;
            default:
                emptyTextRes=R.string.sport_file_empty_hint;
                break;
        }
        dvrFileListAdapter.addEmptyView(ViewSettingUtil.baseEmptyView(getActivityForNotNull(), R.layout.hz_layout_dvr_files_empty_view,getString(R.string.file_empty_title),getString(emptyTextRes)));
        dvrFileListAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more continues with the stored FileBrowser at the current mFrom. The
                // request is ignored when the last page reported completion or no fetch has
                // finished yet.
                if(isContinue&&fileBrowser!=null) {
                    fileBrowerAsyncTask =new FileBrowerAsyncTask();
                    fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), fileBrowser);
                }
            }
        });
        dvrFileListAdapter.setLoadMoreType(LoadType.SWAP);
        // Paging is turned off for the download list because startLoadFileList never fetches it.
        dvrFileListAdapter.openLoadingMore(!"LIST_TYPE_DOWNLOAD".equals(listType));
        contentRv.setAdapter(dvrFileListAdapter);
    }
    private void onListSelected(Date date,boolean select){
        // Each flat node is matched by mName against the day's nodes and given the new selection.
        // Matched entries are removed so they are not matched again, and the outer loop stops once
        // the day's list runs empty.
        ArrayList<FileNode> list=dataHashMap.get(date);
        for (int i = 0; i <phoneFileDataList.size() ; i++) {
            for (FileNode fileNode : list) {
                if(phoneFileDataList.get(i).mName.equals(fileNode.mName)){
                    phoneFileDataList.get(i).mSelected=select;
                    list.remove(fileNode);
                    break;
                }
            }
            if(list.isEmpty()){
                break;
            }
        }

        EventBus.getDefault().post("", "ON_DVR_FILES_SELECTED_CHANGE");
    }
    /**
     * 数据排列展示
     */
    public void disposalData() {
        try {
            dataHashMap.clear();
            // DateFormat.parse reads only the leading yyyy-MM-dd part of mTime, so a value like
            // yyyy-MM-dd HH:mm:ss maps to that day's midnight. All files of one day therefore
            // share one key.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            for (FileNode info : phoneFileDataList) {

                // If any mTime fails to parse, the loop stops at that node and the adapter is not
                // refreshed, so the map is left holding only the nodes grouped before it.
                Date date = formatter.parse(info.mTime);

                if(dataHashMap.containsKey(date)){
                    dataHashMap.get(date).add(info);
                }else {
                    ArrayList<FileNode> list = new ArrayList<>();
                    list.add(info);
                    dataHashMap.put(date,list);
                }

            }
            // Called after every change to the flat list, so what is shown always mirrors
            // phoneFileDataList.
            dvrFileListAdapter.refresh(dataHashMap,isContinue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    public void setPhoneFileDataList(ArrayList<FileNode> phoneFileDataList) {
        // The caller's list is stored by reference; later changes to it by either side are seen by
        // both.
        this.phoneFileDataList = phoneFileDataList;
        disposalData();
    }
    public void setChooseStatus(boolean b) {
        dvrFileListAdapter.setChooseStatus(b);
    }
    public ArrayList<FileNode> getDataList(){
        return phoneFileDataList;
    }
    public ArrayList<FileNode> getDownloadedFileList(){
        return downloadedFileList;
    }
    /**
     * 刷新列表
     */
    public void refreshRv() {
        if(dvrFileListAdapter!=null){
            dvrFileListAdapter.notifyDataSetChanged();
        }

    }
    /**
     * 选择全部
     * @param isSelectedAll
     */
    public void setSelectedAll(boolean isSelectedAll) {
        for (int i = 0; i <phoneFileDataList.size() ; i++) {
            phoneFileDataList.get(i).mSelected=isSelectedAll;
        }
        EventBus.getDefault().post("", "ON_DVR_FILES_SELECTED_CHANGE");
        // Regrouping makes the adapter redraw with the new selection flags.
        disposalData();
    }
    /**
     * 删除列表文件
     */
    public void deleteFile() {
        // For the download list, deleting only marks the selected nodes with isCancel=false and
        // sends no camera request.
        if(listType.equals("LIST_TYPE_DOWNLOAD")){
            for (int i = 0; i <phoneFileDataList.size() ; i++) {
                FileNode fileNode=phoneFileDataList.get(i);
                if(fileNode.mSelected){
                    fileNode.isCancel=false;
                }
            }
        }else {
            // One delete request per selected node runs in parallel on the pool. Each task removes
            // only its own node when its request succeeds.
            for (FileNode fileNode : phoneFileDataList) {
                if(fileNode.mSelected){
                    new DeleteFileAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),fileNode);
                }
            }
        }
    }
    /**
     * 删除文件service请求
     */
    private class DeleteFileAsyncTask extends AsyncTask<FileNode, Long, String>{
        FileNode fileNode;
        @Override
        protected String doInBackground(FileNode... strings) {
            fileNode=strings[0];
            URL url=CameraCommand.commandSetdeletesinglefileUrl(fileNode.mName);
            // A null URL skips the request, and the null result then leaves the node in the list.
            return url!=null?CameraCommand.sendRequest(url):null;
        }

        @Override
        protected void onPostExecute(String fileBrowser) {
            super.onPostExecute(fileBrowser);
            // Any non-null reply other than that exact string counts as success; the node is
            // removed from the flat list and the day groups are rebuilt.
            if(fileBrowser!=null&&!fileBrowser.equals("709\n?")) {
                phoneFileDataList.remove(fileNode);
                disposalData();
            }
        }
    }

    public void startDownload() {
        // The list is rebuilt on each call and then read by the caller through
        // getDownloadedFileList.
        downloadedFileList.clear();
        for (FileNode fileNode : phoneFileDataList) {
            // The target File is built for every node, but only selected nodes receive it together
            // with the device name and iotId.
            File file=DataParseUtil.initDownloadFile(getActivityForNotNull(),listType,fileNode);
            if(fileNode.mSelected){
                fileNode.downFile=file;
                fileNode.downFilePath=file.getAbsolutePath();
                fileNode.deviceName=deviceName;
                fileNode.iotId=iotId;
                downloadedFileList.add(fileNode);
            }
        }
    }

    public void flushFileList() {
        URL url = null;
        try {
            // Unlike startLoadFileList, this neither cancels a running task nor clears the list or
            // resets mFrom. The fetch starts at the current offset and its nodes are appended.
            url = new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi");
            fileBrowser = new FileBrowser(url, 12);
            fileBrowerAsyncTask =new FileBrowerAsyncTask();
            fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), fileBrowser);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void changeCameraType(int cameraType) {
        // Any value other than 0 or 1 keeps the previous list id.
        if(cameraType==0){
            mFileListId=0;
        }else if(cameraType==1){
            mFileListId=1;
        }
        // The reset clears the list and the offset but starts no load; a later startLoadFileList
        // or flushFileList fetches with the new id.
        if(fileBrowerAsyncTask!=null){
            fileBrowerAsyncTask.cancel(true);
        }
        phoneFileDataList.clear();
        mFrom=0;
    }

    /**
     * 文件浏览service获取请求
     */
    private class FileBrowerAsyncTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog appears only for a first page; onPostExecute hides it after the list is
            // regrouped.
            if(mFrom==0){
                LoadingUtil.showLoadingDialog();
            }
        }

        @Override
        protected FileBrowser doInBackground(FileBrowser... strings) {
            // retrieveFileList returns the offset of the next page. A cancelled task does not
            // store it, so it cannot overwrite the reset to 0 made by the canceller.
            int from=strings[0].retrieveFileList(mFileListId,mDirectory, FileNode.Format.all,mFrom);
            if(!isCancelled()){
                mFrom=from;
            }
            return strings[0];
        }
        @Override
        protected void onPostExecute(FileBrowser fileBrowser) {
            super.onPostExecute(fileBrowser);
            // A task cancelled by changeCameraType or startLoadFileList must not add its nodes
            // into the list that was just cleared.
            if ( isCancelled() ) {
                return;
            }
            List<FileNode> nodes=fileBrowser.getFileList();
            for (FileNode node : nodes) {
                phoneFileDataList.add(node);
            }
            // isCompleted being false keeps load-more active for the next request.
            isContinue=!fileBrowser.isCompleted();
            // The browser that just finished is kept so that onLoadMoreRequested can continue from
            // it.
            A60DvrFilesListFragment.this.fileBrowser=fileBrowser;
            disposalData();

            LoadingUtil.hideLoadingDialog();
        }
    }

    private SingleImageLoader.ImageLoaderCallback callback = null;
}
