/*
 * Shows locally downloaded recorder files of one list type, grouped by day, and runs batch actions
 * on the ones the user selects. getInstance stores the list type in the arguments, and initView
 * reads it and builds the RecyclerView. initData loads matching rows from FileNodeDao and drops
 * entries whose file is gone; disposalData then regroups phoneFileDataList into the date-keyed
 * TreeMap the adapter shows. Selection lives in each FileNode's mSelected flag, and the selection
 * handlers post an ON_PHONE_FILES_SELECTED_CHANGE event. setSelectedAll, saveToSystemAlbum, delete
 * and share all work from the flags in phoneFileDataList.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.phone.files;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.page.activity.DisplayPictureActivity;
import com.ixbebex.recorder2021.corelink.page.activity.dvr.PhoneFileDetailActivity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.PhoneFileListAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.PhoneFilesListDataAdapter;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.corelink.utils.database.dao.FileNodeDao;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SimpleTopicEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;

public class PhoneFilesListFragment extends BaseFragment {
    /**
     * Chooses the DAO query in initData and the empty-view hint in initRecyclerView.
     */
    private String listType;
    private RecyclerView contentRv;

    private ArrayList<Date> dateList = new ArrayList<>();
    /**
     * Keys are days and values are that day's files; TreeMap keeps the keys in ascending date
     * order. The adapter was given this same instance, so disposalData clears and refills it
     * instead of replacing it.
     */
    private TreeMap<Date, ArrayList<FileNode>> dataHashMap = new TreeMap<>();
    /**
     * Holds the selection flags; getDataList hands out this same list, not a copy.
     */
    private ArrayList<FileNode> phoneFileDataList = new ArrayList<>(); //手机端文件列表的数据集合
    private PhoneFileListAdapter phoneFileListAdapter;
    /**
     * Refilled by initShareFileList at the start of every share call.
     */
    private ArrayList<Uri> selectedFileUriList = new ArrayList<>();
    /**
     * The listType stored here is required, because initRecyclerView switches on it, and a switch
     * on a null String throws.
     */
    public static PhoneFilesListFragment getInstance(String listType) {
        PhoneFilesListFragment phoneFilesListFragment = new PhoneFilesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("listType", listType);
        phoneFilesListFragment.setArguments(bundle);
        return phoneFilesListFragment;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        contentRv = rootView.findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Read before initRecyclerView, which needs it to pick the empty-view hint.
        listType = getArguments().getString("listType");
        initRecyclerView();
    }

    private void initRecyclerView() {
        contentRv.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
        contentRv.setFocusable(false);
        contentRv.setFocusableInTouchMode(false);
        phoneFileListAdapter = new PhoneFileListAdapter(getActivityForNotNull(), dateList, dataHashMap);
        phoneFileListAdapter.openLoadAnimation(false);
        phoneFileListAdapter.setListener(new PhoneFilesListDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FileNode node) {
                if (node.mFormat == FileNode.Format.jpeg) {//点击图片则显示大图
                    File file = new File(node.downFilePath);
                    startActivity(DisplayPictureActivity.initIntent(getActivityForNotNull(), file));
                } else {
                    File file = new File(node.downFilePath);
                    startActivity(PhoneFileDetailActivity.initIntent(getActivityForNotNull(), node.iotId, file, node.mTime, node.deviceName));
                }
            }

            @Override
            public void onSelectItem(FileNode node) {
                // The clicked node may be a different object from the entries in
                // phoneFileDataList, so its new flag is copied onto every entry with the same
                // mName; the name serves as the identity.
                node.mSelected = !node.mSelected;

                for (int i = 0; i < phoneFileDataList.size(); i++) {
                    if (phoneFileDataList.get(i).mName.equals(node.mName)) {
                        phoneFileDataList.get(i).mSelected = node.mSelected;
                    }
                }
                // The payload is empty; subscribers match on the tag alone.
                EventBus.getDefault().post("", "ON_PHONE_FILES_SELECTED_CHANGE");
            }
        });
        phoneFileListAdapter.setOnClickListener(new PhoneFileListAdapter.OnClickListener() {

            @Override
            public void onCancle(Date date) {
                onListSelected(date, false);
            }

            @Override
            public void onSelectedAll(Date date) {
                onListSelected(date, true);
            }
        });

        // Any list type not matched below falls back to the sport hint.
        int emptyViewStringId;
        switch (listType) {
            case "LIST_TYPE_VIDEO":
                emptyViewStringId = R.string.video_file_empty_hint;
                break;
            case "LIST_TYPE_LOCK":
                emptyViewStringId = R.string.lock_file_empty_hint;
                break;
            case "LIST_TYPE_DOWNLOAD":
                emptyViewStringId = R.string.downing_file_empty_hint;
                break;
            default:
                emptyViewStringId = R.string.sport_file_empty_hint;
        }
        View emptyView = ViewSettingUtil.baseEmptyView(getActivityForNotNull(), R.layout.hz_layout_phone_files_empty_view,
                getString(R.string.file_empty_title), getString(emptyViewStringId));
        phoneFileListAdapter.addEmptyView(emptyView);
        contentRv.setAdapter(phoneFileListAdapter);
    }

    /**
     * Sets isSelected on each phoneFileDataList entry whose name matches a file in that day's
     * group. Each match is removed from the group list, and the break right after the removal
     * stops the for-each before its iterator is used on the changed list. Once the group is empty,
     * the outer loop ends early; for example, a group of 2 in a list of 10 stops as soon as both
     * are found.
     */
    private void onListSelected(Date date, boolean isSelected) {
        ArrayList<FileNode> mSdCardArrayList = dataHashMap.get(date);
        for (int i = 0; i < phoneFileDataList.size(); i++) {
            for (FileNode node : mSdCardArrayList) {
                if (phoneFileDataList.get(i).mName.equals(node.mName)) {
                    phoneFileDataList.get(i).mSelected = isSelected;
                    mSdCardArrayList.remove(node);
                    break;
                }
            }
            if (mSdCardArrayList.isEmpty())
                break;
        }
        EventBus.getDefault().post("", "ON_PHONE_FILES_SELECTED_CHANGE");
    }

    @Override
    protected void initData() {
        super.initData();
        List<FileNode> listTmp = FileNodeDao.getInstance(getActivityForNotNull()).queryByListType(listType);
        if (listTmp != null && listTmp.size() > 0) {
            // Rows with no path, or whose file no longer exists on disk, are removed before the
            // rest are appended.
            Iterator it = listTmp.iterator();
            while (it.hasNext()) {
                FileNode node = (FileNode) it.next();
                if (node.downFilePath == null) {
                    it.remove();
                    continue;
                } else {
                    File f = new File(node.downFilePath);
                    if (!f.exists()) {
                        it.remove();
                    }
                }
            }
            phoneFileDataList.addAll(listTmp);
        }
        disposalData();
    }

    /**
     * Rebuilds dataHashMap from phoneFileDataList and pushes it to the adapter. The pattern parses
     * only the leading day part of mTime, so files with the same day but different times land in
     * one list. A ParseException on any node ends the loop and skips refresh, leaving the map
     * partly filled.
     */
    public void disposalData() {
        //以日期进行分类，日期相同放到一个list中
        try {
            dataHashMap.clear();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for (FileNode node : phoneFileDataList) {

                Date date = simpleDateFormat.parse(node.mTime);
                if (dataHashMap.containsKey(date)) {
                    dataHashMap.get(date).add(node);
                } else {
                    ArrayList<FileNode> list = new ArrayList<>();
                    list.add(node);
                    dataHashMap.put(date, list);
                }
            }
            phoneFileListAdapter.refresh(dataHashMap);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setPhoneFileDataList(ArrayList<FileNode> getList) {
        // Adopts the caller's list itself, so later selection changes and deletions alter that
        // list too.
        phoneFileDataList = getList;
        disposalData();
    }

    public void setChooseStatus(boolean status) {
        // The adapter exists only after initRecyclerView, so calls made before the view is set up
        // are ignored.
        if (phoneFileListAdapter != null) {
            phoneFileListAdapter.setChooseStatus(status);
        }
    }

    public ArrayList<FileNode> getDataList() {
        return phoneFileDataList;
    }

    public void setSelectedAll(boolean b) {
        for (int i = 0; i < phoneFileDataList.size(); i++) {
            phoneFileDataList.get(i).mSelected = b;
        }
        EventBus.getDefault().post("", "ON_PHONE_FILES_SELECTED_CHANGE");
        // Regrouping afterwards makes the adapter redraw with the new flags.
        disposalData();
    }

    /**
     * 保存选中文件到相册
     */
    public void saveToSystemAlbum() {
        // Extension checks are case-insensitive; for example, CLIP.MP4 is treated as a video.
        // Selected files with any other extension are skipped.
        for (FileNode fileNode : phoneFileDataList) {
            if (fileNode.mSelected) {
                File file = new File(fileNode.downFilePath);
                if (file.getAbsolutePath().toLowerCase().endsWith(".jpg")
                        || file.getAbsolutePath().toLowerCase().endsWith(".jpeg")
                        || file.getAbsolutePath().toLowerCase().endsWith(".png")) {
                    DeviceTools.saveToSystemAlbum(getActivityForNotNull(), new File(fileNode.downFilePath));
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".mp4")
                        || file.getAbsolutePath().toLowerCase().endsWith(".ts")
                        || file.getAbsolutePath().toLowerCase().endsWith(".mkv")) {
                    DeviceTools.saveToSystemAlbumWithVideo(getActivityForNotNull(), new File(fileNode.downFilePath));
                }
            }
        }
    }

    /**
     * Walks by index and steps i back after each removal, so the element shifted into slot i is
     * still checked. With two selected entries, removing index 0 moves the second to 0, and i--
     * makes the next pass look at 0 again. A file that is already missing is only dropped from the
     * DAO and the list; if File.delete fails, the entry stays in both.
     */
    public void delete() {
        for (int i = 0; i < phoneFileDataList.size(); i++) {
            FileNode fileNode = phoneFileDataList.get(i);
            if (fileNode.mSelected) {
                File f = new File(fileNode.downFilePath);
                if (!f.exists()) {
                    FileNodeDao.getInstance(getActivityForNotNull()).delete(fileNode.mName);
                    phoneFileDataList.remove(i);
                    i--;
                    continue;
                }
                if (f.delete()) {
                    FileNodeDao.getInstance(getActivityForNotNull()).delete(fileNode.mName);
                    phoneFileDataList.remove(i);
                    i--;
                }
            }
        }
        disposalData();
    }

    /**
     * Values accepted by share; any other string builds the URI list and then does nothing.
     */
    public final static String SHARE_TYPE_WECHAT = "SHARE_TYPE_WECHAT";
    public final static String SHARE_TYPE_CAR_COMMUNITY = "SHARE_TYPE_CAR_COMMUNITY";
    public final static String SHARE_TYPE_OTHER = "SHARE_TYPE_OTHER";
    public void share(String type) {
        initShareFileList();
        // Returns before any intent is built when no file is selected.
        if (selectedFileUriList.isEmpty()) return;
        Intent intent = new Intent();
        switch (type) {

            case SHARE_TYPE_WECHAT:
                // Limits the intent to that one package; the send setup below is then shared with
                // SHARE_TYPE_OTHER.
                intent.setPackage("com.tencent.mm");
                // fall through: the WeChat share uses the same send intent
            case SHARE_TYPE_OTHER:
                // More than one URI goes out as ACTION_SEND_MULTIPLE with a list extra, and
                // exactly one as ACTION_SEND with a single stream.
                if (selectedFileUriList.size() > 1) {
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedFileUriList);
                } else if (selectedFileUriList.size() == 1) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, selectedFileUriList.get(0));
                }
                // The wildcard MIME type lets receivers accept a mix of images and videos.
                intent.setType("*/*");
                startActivity(intent);
                break;
            case SHARE_TYPE_CAR_COMMUNITY:
                // fileTypeCommon starts at Unknow, which stands for not yet set. The first
                // recognized type becomes the common type, and a later, different recognized type
                // aborts with a toast; for example, image, image, video stops at the third file.
                Type.FileType fileType = Type.FileType.Unknow;
                Type.FileType fileTypeCommon = Type.FileType.Unknow;
                if (selectedFileUriList.size() > 0) {
                    SimpleTopicEntity simpleTopicEntity = new SimpleTopicEntity();
                    ArrayList<FileEntity> filelist = new ArrayList<FileEntity>();
                    for (Uri uri : selectedFileUriList) {
                        fileType =  FileUtil.getInstance().getFileType(uri.getPath());
                        if (fileTypeCommon.getVal() != fileType.getVal()) {
                            if (fileTypeCommon.getVal() == Type.FileType.Unknow.getVal()) {
                                fileTypeCommon = fileType;
                            }else{//如果有多种类型的文件，则提示文件类型不一致
                                Toast.makeText(getActivity(), R.string.tip_choose_file_4, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        FileEntity fileEntity = new FileEntity();
                        File f = new File(uri.getPath());
                        fileEntity.setName(f.getName());
                        fileEntity.setUploadPath(uri.getPath());
                        fileEntity.setPath(uri.getPath());
                        fileEntity.setType(fileType);
                        filelist.add(fileEntity);
                    }
                    // At this point fileType is the last file's type. Because mismatched
                    // recognized types have already returned, it equals fileTypeCommon unless the
                    // last file was Unknow, which leads to the unknown-format toast below.
                    if (fileType.getVal() == Type.FileType.Video.getVal()) {//视频，多于一个则提示
                        if (selectedFileUriList.size() > 1) {
                            Toast.makeText(getActivity(), R.string.tip_choose_file_3, Toast.LENGTH_LONG).show();
                            return;
                        }

                    } else if (fileType.getVal() == Type.FileType.Img.getVal()) {//图片，多于9个则提示
                        if (selectedFileUriList.size() > 9) {
                            Toast.makeText(getActivity(), R.string.tip_choose_file_2, Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else if (fileType.getVal() == Type.FileType.Unknow.getVal()) {//检测到无法识别的文件
                        Toast.makeText(getActivity(), R.string.unknow_file_format, Toast.LENGTH_LONG).show();
                        return;
                    }
                    simpleTopicEntity.setFilelist(filelist);
                    simpleTopicEntity.setType(fileType);
                } else {
                    Toast.makeText(getActivity(), R.string.tip_choose_file_1, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    private void initShareFileList() {
        selectedFileUriList.clear();
        for (FileNode fileNode : phoneFileDataList) {
            if (fileNode.mSelected) {
                File f = new File(fileNode.downFilePath);
                selectedFileUriList.add(Uri.fromFile(f));

            }
        }
    }
    @Override
    protected int getContentViewId() {
        return R.layout.hz_phone_files_list_fragment;
    }
}
