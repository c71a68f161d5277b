/*
 * Binds one DVR file tile: its size, a play icon for non-image files, either download progress or
 * clock time, a selection marker, and a thumbnail fetched over HTTP from the camera. The camera
 * address comes from CameraCommand and is joined to each file's mName. For videos, the thumbnail
 * URL depends on the device model, which the constructor parses once from saved settings. A tap
 * reaches the listener as a selection in choose mode and as a plain click otherwise.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.GlideHelper;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.List;

public class DvrFilesListDataAdapter extends BaseRecyclerAdapter<FileNode> {
    private boolean isShowChoose;
    /**
     * Set by the parent list. When true, the time slot shows download progress instead of the
     * file's clock time.
     */
    private boolean isDownloadFragment;
    private OnItemClickListener listener;
    /**
     * Parsed from the saved default device. It stays null when nothing is saved or the JSON fails
     * to parse, and then no video thumbnail is requested.
     */
    private DvrDeviceEntity currentDevice = null;
    public DvrFilesListDataAdapter(Context context, List<FileNode> data) {
        super(context, data, R.layout.hz_item_dvr_files);

        // An empty saved value means no device, so parsing is skipped. Parse errors are swallowed
        // and leave currentDevice null.
        String currentDeviceStr = SpUtil.getInstance().getString("default_dvr_device", "");
        if (!"".equalsIgnoreCase(currentDeviceStr)){
            try {
                currentDevice = new Gson().fromJson(currentDeviceStr,DvrDeviceEntity.class);
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final FileNode item) {
        holder.setText(R.id.tv_size, DpPxUtils.formatFileSize(item.mSize));
        // The gray background shows behind the image slot until a picture is drawn there.
        holder.setBackgroundColor(R.id.iv_content, Color.GRAY);
        // The play icon is hidden only for jpeg and jpg files.
        holder.setVisible(R.id.iv_play, item.mFormat != FileNode.Format.jpeg && item.mFormat != FileNode.Format.jpg);
        if (isDownloadFragment) {
            // Progress is printed with two decimals after the localized label; for example, 42.5
            // becomes label:42.50%.
            holder.setText(R.id.tv_duration, String.format(mContext.getString(R.string.progress) + ":%.2f", item.progress) + "%");
        } else {
            // Shows the part of mTime after the first space. mTime must contain a space, or the
            // index throws.
            holder.setText(R.id.tv_duration, item.mTime.split(" ")[1]);
        }
        ImageView iv_content = holder.getView(R.id.iv_content);
        String path = item.mName;
        // mName is appended right after the camera IP, so it must carry the file's full path on
        // the camera, leading slash included.
        String url = "http://" + CameraCommand.getCameraIp() + path;
        if (item.mFormat == FileNode.Format.jpeg || item.mFormat == FileNode.Format.jpg) {
            GlideHelper.loadUrlImg(mContext, url, iv_content);
        } else {
            // With no known device model, no video thumbnail request is made.
            if (null == currentDevice){
                //暂时不加载
            }else {
                // Compares the saved model, ignoring case, against this set of device types. All
                // of them share the dot-prefixed .jpg thumbnail naming built below.
                if (Type.DvrType.SG09.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HIDVR.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.F6.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HS01.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HS02.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HS03.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.F5.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wSG09p.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.SG09p.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wF6.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HS02t.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.U5a.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.SG09a.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.HS03t.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.F6a.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.W200.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.W200S.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.W200D.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.EMOTION.getVal().equalsIgnoreCase(currentDevice.getModel())
                ){
                    // Keeps the directory part of mName and replaces the file name with a
                    // dot-prefixed .jpg beside it. For example, /a/b/clip.mp4 splits into '', a,
                    // b, clip.mp4 and gives /a/b/.clip.jpg. A last segment with no dot adds
                    // nothing, which leaves only the directory path.
                    String[] fileNames = item.mName.split("/");
                    String thumbPath = "";
                    if (fileNames.length>0){
                        for (int i = 0; i<fileNames.length; i++){
                            if (i==0){
                                thumbPath += fileNames[i];
                            }else if (i != fileNames.length-1){
                                thumbPath+="/"+fileNames[i];
                            }else{
                                if (fileNames[i].contains(".")){
                                    int posSuffix = fileNames[i].lastIndexOf(".");
                                    thumbPath+="/."+((fileNames[i]).substring(0,posSuffix))+".jpg";
                                }
                            }
                        }
                    }
                    // Loads through the application context, with dvr_phone_file_bg as the
                    // fallback image.
                    XGlideUtil.getInstance()
                            .loadImage(com.ixbebex.recorder2021.corelink.MyApplication.getInstance().getApplicationContext(),
                                    iv_content, "http://" + CameraCommand.getCameraIp() + thumbPath,R.drawable.dvr_phone_file_bg);
                }else if (Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())){
                    String[] fileNames = item.mName.split("/");
                    String thumbPath = "";
                    if (fileNames.length>0){
                        for (int i = 0; i<fileNames.length; i++){
                            if (i==0){
                                thumbPath += fileNames[i];
                            }else if (i != fileNames.length-1){
                                thumbPath+="/"+fileNames[i];
                            }else{
                                if (fileNames[i].contains(".")){
                                    int posSuffix = fileNames[i].lastIndexOf(".");
                                    thumbPath+="/."+((fileNames[i]).substring(0,posSuffix))+"_tb.jpg";
                                }
                            }
                        }
                    }
                    XGlideUtil.getInstance()
                            .loadImage(com.ixbebex.recorder2021.corelink.MyApplication.getInstance().getApplicationContext(),
                                    iv_content, "http://" + CameraCommand.getCameraIp() + thumbPath,R.drawable.dvr_phone_file_bg);
                }else {
                    //暂时不加载
                    iv_content.setImageResource(R.drawable.dvr_phone_file_bg);
                }
            }

        }

        ImageView iv_select_status = holder.getView(R.id.iv_select_status);
        iv_select_status.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        // The selection marker mirrors the node's mSelected, and its visibility follows choose
        // mode.
        iv_select_status.setSelected(item.mSelected);
        // The whole tile is the tap target. The item is captured on each bind, so a recycled tile
        // reports the file it currently shows.
        holder.getView(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (isShowChoose) {
                        listener.onSelectItem(item);
                    } else {
                        listener.onItemClick(item);
                    }
                }
            }
        });
    }

    /**
     * Only stores the flag; the parent list sets it on rebind before handing over new data.
     */
    public void setChooseStatus(boolean isShowChoose) {
        this.isShowChoose = isShowChoose;
    }

    public void setDownloadFragment(boolean downloadFragment) {
        isDownloadFragment = downloadFragment;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tap callbacks: onItemClick outside choose mode, onSelectItem inside it.
     */
    public interface OnItemClickListener {
        void onItemClick(FileNode item);

        void onSelectItem(FileNode item);
    }
}
