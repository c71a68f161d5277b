/*
 * Lists the files stored on a connected camera, groups them by calendar day and lets the user
 * select them, delete them or queue them for download. Loading starts once the view is built and
 * the fragment becomes visible. A FileBrowser pointed at the camera's Config.cgi is run by
 * FileBrowerAsyncTask on a shared pool; each run fetches one page starting at mFrom, appends it to
 * phoneFileDataList and calls disposalData to rebuild the date-keyed TreeMap the adapter draws.
 * Further pages come from the adapter's load-more callback while isContinue is true, and every
 * selection change is posted on the EventBus tag ON_DVR_FILES_SELECTED_CHANGE.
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
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DvrFileListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DvrFilesListDataAdapter;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.DataParseUtil;
import com.ixbebex.recorder2021.corelink.utils.net.FileBrowser;
import com.ixbebex.recorder2021.device.tool.AVAPIs;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.SingleImageLoader;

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
 * 文件列表
 *
 */
public class A50DvrFilesListFragment extends BaseFragment {
	public final String TAG = this.getClass().getSimpleName();
	/**
	 * 列表内容视图
	 */
	private RecyclerView contentRv;
	private DvrFileListAdapter dvrFileListAdapter;
	/**
	 * Handed to the adapter together with dataHashMap; loadFristData fetches only while this list
	 * is empty, so a fragment that already shows dates is not reloaded when it becomes visible
	 * again.
	 */
	private ArrayList<Date> dateList=new ArrayList<>();
	/**
	 * 存放时间和对应数据集合
	 */
	private TreeMap<Date, ArrayList<FileNode>> dataHashMap=new TreeMap<>();
	/**
	 * 手机数据集合
	 */
	private ArrayList<FileNode> phoneFileDataList=new ArrayList<>();
	/**
	 * 需要下载的文件列表
	 */
	private ArrayList<FileNode> downloadedFileList=new ArrayList<>();
	/**
	 * 当前类型
	 */
	private String listType;
	/**
	 * 分页读取的起始位置
	 */
	private int mFrom=0;
	/**
	 * Chosen by startLoadFileList from listType (SPORT to "photo", LOCK to "Event", VIDEO to
	 * "DCIM", SHARE to "Share"); any other type keeps the previous value.
	 */
	private String mDirectory="";
	private static final String PHOTO = "photo";
	private static final String NORMAL = "DCIM";
	private static final String EVENT = "Event";
	private static final String Share = "Share";
	/**
	 * True while the camera reports the listing as unfinished; it gates load-more and is passed to
	 * the adapter on every refresh.
	 */
	private boolean isContinue=false;

	/**
	 * Besides listType, this variant also stores deviceName and iotId in the arguments under those
	 * keys.
	 */
	@Deprecated
	public static A50DvrFilesListFragment getInstance(String listType,String deviceName,String iotId){
		A50DvrFilesListFragment mFragment=new A50DvrFilesListFragment();
		Bundle bundle=new Bundle();
		bundle.putString("listType",listType);
		bundle.putString("deviceName",deviceName);
		bundle.putString("iotId",iotId);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	public static A50DvrFilesListFragment getInstance(String listType){
		A50DvrFilesListFragment mFragment=new A50DvrFilesListFragment();
		Bundle bundle=new Bundle();
		bundle.putString("listType",listType);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	protected int getContentViewId() {
		return R.layout.hz_dvr_files_list_fragment;
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);

		contentRv=view.findViewById(R.id.rv_content);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// listType must be non-null, because startLoadFileList switches on it and initRecyclerView
		// calls equals on it.
		listType=getArguments().getString("listType");
		initRecyclerView();
		// loadFristData needs both this flag and isVisible, so no fetch can start before the
		// adapter exists.
		isCreate=true;
	}
	@Override
	protected void initData() {
		super.initData();

		mAvapIs = AVAPIs.IOCTL_Initialize();

	}
	private boolean isCreate=false;
	private boolean isVisible=false;
	private SingleImageLoader.ImageLoaderCallback callback = null;
	/**
	 * Starts the first fetch only when the view is ready, the page is visible and nothing has been
	 * grouped into dates yet.
	 */
	private void loadFristData(){
		if(isCreate&&isVisible&&dateList.isEmpty()){
			startLoadFileList();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible=isVisibleToUser;
		loadFristData();
	}

	/*开始加载文件列表*/
	public void startLoadFileList(){
		// The download list never queries the camera; its data arrives through
		// setPhoneFileDataList.
		if("LIST_TYPE_DOWNLOAD".equals(listType)){
			return;
		}
		// Starting again from position 0 also makes onPreExecute show the loading dialog.
		mFrom = 0;
		switch (listType){
			case "LIST_TYPE_SPORT":
				mDirectory=PHOTO;
				break;
			case "LIST_TYPE_LOCK":
				mDirectory=EVENT;
				break;
			case "LIST_TYPE_VIDEO":
				mDirectory=NORMAL;
				break;
			case "LIST_TYPE_SHARE":
				mDirectory = Share;
				break;
		}
		// Cleared so the first page is not appended to a previous listing.
		phoneFileDataList.clear();
		try {
			// If the camera IP yields an invalid URL, the exception is only printed and nothing is
			// loaded.
			fileBrowser=new FileBrowser(new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi"),12);
			fileBrowerAsyncTask=new FileBrowerAsyncTask();
			fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),fileBrowser);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}


	private void ShowNotAvailable(final boolean visiblity){
	}

	private void startWaitAnimation(){
	}

	private void stopWaitAnimation(){
	}

	private void initRecyclerView(){
		contentRv.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
		contentRv.setFocusable(false);
		contentRv.setFocusableInTouchMode(false);
		// The adapter keeps the same dateList and dataHashMap objects this fragment fills; the
		// last argument is true only for the download list.
		dvrFileListAdapter=new DvrFileListAdapter(getActivityForNotNull(),dateList,dataHashMap
				,listType.equals("LIST_TYPE_DOWNLOAD"));
		dvrFileListAdapter.openLoadAnimation(false);
		dvrFileListAdapter.setListener(new DvrFilesListDataAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(FileNode fileNode) {
				/*判断是否为图片,如果是图片则执行预览*/
				if(fileNode.mFormat== FileNode.Format.jpeg||fileNode.mFormat== FileNode.Format.jpg){
					String url="http://" + CameraCommand.getCameraIp() + fileNode.mName;
					startActivity(DisplayPictureActivity.initIntent(getActivityForNotNull(),url));
				}else if(fileNode.mSize>0){
					String url="http://" + CameraCommand.getCameraIp() + fileNode.mName;
				}else{
					ToastUtil.toast(R.string.current_file_unable_play);
				}
			}

			@Override
			public void onSelectItem(FileNode fileNode) {
				// The toggle is copied to every list entry whose mName matches, so entries with
				// the same name all follow this one.
				fileNode.mSelected=!fileNode.mSelected;
				/*同步选中状态到数据源*/
				for (int i = 0; i < phoneFileDataList.size(); i++) {
					if(phoneFileDataList.get(i).mName.equals(fileNode.mName)){
						phoneFileDataList.get(i).mSelected=fileNode.mSelected;
					}
				}
				EventBus.getDefault().post("","ON_DVR_FILES_SELECTED_CHANGE");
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
		// The sport hint is the default, so LIST_TYPE_SHARE also shows it.
		int stringResId=R.string.sport_file_empty_hint;
		switch (listType){
			case "LIST_TYPE_VIDEO":
				stringResId=R.string.video_file_empty_hint;
				break;
			case "LIST_TYPE_LOCK":
				stringResId=R.string.lock_file_empty_hint;
				break;
			case "LIST_TYPE_DOWNLOAD":
				stringResId=R.string.downing_file_empty_hint;
				break;
		}
		dvrFileListAdapter.addEmptyView(ViewSettingUtil.baseEmptyView(getActivityForNotNull(), R.layout.hz_layout_dvr_files_empty_view
				, getString(R.string.file_empty_title),getString(stringResId)));
		dvrFileListAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The same fileBrowser is reused, so the next page continues from the mFrom left
				// by the previous run.
				if(isContinue&&fileBrowser!=null){
					fileBrowerAsyncTask=new FileBrowerAsyncTask();
					fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),fileBrowser);
				}
			}
		});
		dvrFileListAdapter.setLoadMoreType(LoadType.SWAP);
		// The download list has no paging, so load-more is switched off for it.
		dvrFileListAdapter.openLoadingMore(!"LIST_TYPE_DOWNLOAD".equals(listType));
		contentRv.setAdapter(dvrFileListAdapter);
	}

	/**
	 * The date must be a key of dataHashMap, or fileNodes is null and the loop throws. Each
	 * matched node is removed from that day's list itself, which shrinks the inner search; for
	 * example, with 3 files on that day among 10 overall, the outer loop stops right after the
	 * third match.
	 */
	private void onListSelected(Date date, boolean isSelected){
		ArrayList<FileNode> fileNodes=dataHashMap.get(date);
		for (int i = 0; i < phoneFileDataList.size(); i++) {
			for (FileNode node : fileNodes) {
				if(phoneFileDataList.get(i).mName.equals(node.mName)){
					phoneFileDataList.get(i).mSelected=isSelected;
					fileNodes.remove(node);
					break;
				}
			}
			if(fileNodes.isEmpty()){
				break;
			}
		}
		EventBus.getDefault().post("","ON_DVR_FILES_SELECTED_CHANGE");
	}

	public void disposalData(){
		try {
			/*把数据拆分成不同日期数据集合,显示在不同日期下面*/
			dataHashMap.clear();
			// Parsing only the leading yyyy-MM-dd part makes every file from the same day map to
			// one key, and the TreeMap keeps the days in ascending order. A ParseException on any
			// entry ends the rebuild and the adapter is not refreshed.
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			for (FileNode phoneFileDatum : phoneFileDataList) {
				Date date=simpleDateFormat.parse(phoneFileDatum.mTime);
				if(dataHashMap.containsKey(date)){
					dataHashMap.get(date).add(phoneFileDatum);
				}else{
					ArrayList<FileNode> fileNodes=new ArrayList<>();
					fileNodes.add(phoneFileDatum);
					dataHashMap.put(date,fileNodes);
				}
			}
			dvrFileListAdapter.refresh(dataHashMap, isContinue);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setPhoneFileDataList(ArrayList<FileNode> list){
		// Stores the caller's list itself, so later changes on either side are shared, and
		// getDataList returns this same list.
		phoneFileDataList=list;
		disposalData();
	}

	public void setChooseStatus(boolean isChoose){
		dvrFileListAdapter.setChooseStatus(isChoose);
	}


	/**
	 * 获取文件列表数据源
	 */
	public ArrayList<FileNode> getDataList() {
		return phoneFileDataList;
	}

	public ArrayList<FileNode> getDownloadedFileList() {
		return downloadedFileList;
	}

	public void refreshRv(){
		if(dvrFileListAdapter!=null){
			dvrFileListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 全选/取消全选
	 */
	public void setSelectedAll(boolean isSelected){
		for (int i = 0; i < phoneFileDataList.size(); i++) {
			phoneFileDataList.get(i).mSelected=isSelected;
		}
		EventBus.getDefault().post("","ON_DVR_FILES_SELECTED_CHANGE");
		// Regroups and redraws so every day header shows the new selection.
		disposalData();
	}

	/**
	 * 删除文件
	 */
	public void deleteFile() {
		// For downloads, deleting only sets isCancel to false on the selected entries and sends
		// nothing to the camera.
		if(listType.equals("LIST_TYPE_DOWNLOAD")){
			/*下载列表只修改选中项的状态*/
			for (int i = 0; i < phoneFileDataList.size(); i++) {
				FileNode fileNode=phoneFileDataList.get(i);
				if (fileNode.mSelected){
					fileNode.isCancel=false;
				}
			}
		}else{
			for (FileNode fileNode : phoneFileDataList) {
				if (fileNode.mSelected){
					// One task per selected file, all on the pool at once; each removes its own
					// file when the camera answers.
					new DeleteFileAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),fileNode);
				}
			}
		}
	}
	/*删除文件任务*/
	private class DeleteFileAsyncTask extends AsyncTask<FileNode, Long, String> {
		FileNode fileNode;

		@Override
		protected String doInBackground(FileNode... params) {
			fileNode=params[0];
			URL url= CameraCommand.commandSetdeletesinglefileUrl(fileNode.mName);

			if(url!=null) {

				String  rsult_code=CameraCommand.sendRequest(url);
				return rsult_code;
			}

			return null;
		}


		@Override
		protected void onPostExecute(String info) {
			super.onPostExecute(info);

			// Any non-null reply other than this exact string counts as success; a null URL or
			// null reply leaves the file listed.
			if(info != null && !info.equals("709\n?")
			) {

				phoneFileDataList.remove(fileNode);
				disposalData();
			}
		}

	}

	/**
	 * 下载文件列表
	 */
	public void startDownload() {
		// Rebuilt from scratch on each call, holding only the selected nodes with their target
		// file set.
		downloadedFileList.clear();
		for (FileNode fileNode : phoneFileDataList) {
			File downFile= DataParseUtil.initDownloadFile(getActivityForNotNull(),listType,fileNode);
			if (fileNode.mSelected) {
				fileNode.downFile=downFile;
				fileNode.downFilePath=downFile.getAbsolutePath();
				downloadedFileList.add(fileNode);
			}
		}
	}

	private   AVAPIs mAvapIs  = null;
	private FileBrowerAsyncTask fileBrowerAsyncTask;
	private FileBrowser fileBrowser;
	/**
	 * 刷新文件列表
	 */
	public void flushFileList() {
		// Unlike startLoadFileList, this neither resets mFrom nor clears the list, so results are
		// appended after the current position.
		try {
		fileBrowser=new FileBrowser(new URL("http://" + CameraCommand.getCameraIp() + "/cgi-bin/Config.cgi")
				,12);
			fileBrowerAsyncTask=new FileBrowerAsyncTask();
			fileBrowerAsyncTask.executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(),fileBrowser);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	private int mPages=1;
	private  int  mCurrentNum=0;
	private  int  mTotalNum=0;

	private int mGsensorPages=1;
	private  int  mGsensorCurrentNum=0;
	private  int  mGsensorTotalNum=0;

	private class FileBrowerAsyncTask extends AsyncTask<FileBrowser, Integer, FileBrowser> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only for the first page and hidden again in onPostExecute.
			if(mFrom== 0){
				LoadingUtil.showLoadingDialog();
			}
		}

		@Override
		protected FileBrowser doInBackground(FileBrowser... param) {
			// Runs off the main thread; the value returned becomes the start position for the next
			// page.
			mFrom=param[0].retrieveFileList(mFileListId,mDirectory,FileNode.Format.all,mFrom);
			return param[0];

		}

		@Override
		protected void onPostExecute(FileBrowser filebr) {

			super.onPostExecute(filebr);
			if(isCancelled()){
				return;
			}
			for (FileNode phoneFileDatum : filebr.getFileList()) {
				phoneFileDataList.add(phoneFileDatum);
			}
			// fileBrowser is stored again so the load-more callback can continue with it.
			isContinue=!filebr.isCompleted();
			fileBrowser=filebr;
			disposalData();
			LoadingUtil.hideLoadingDialog();
		}

	}

	private void sleeps(long timemill){
		try {
			Thread.sleep(timemill);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only IDs 0 and 1 change mFileListId; any other value keeps the previous one. Any running
	 * fetch is cancelled and the list and position are reset, but no new fetch starts here;
	 * startLoadFileList or flushFileList must be called afterwards.
	 */
	public void changeCameraType(int cameraID) {

		if(cameraID == 0){
			mFileListId = 0;
		}else if(cameraID == 1){
			mFileListId = 1;
		}
		if(fileBrowerAsyncTask!=null){
			fileBrowerAsyncTask.cancel(true);
			LoadingUtil.hideLoadingDialog();
		}
		phoneFileDataList.clear();
		mFrom=0;
	}
	/**
	 * Passed as the first argument of retrieveFileList on every page request.
	 */
	private int mFileListId=0;
}
