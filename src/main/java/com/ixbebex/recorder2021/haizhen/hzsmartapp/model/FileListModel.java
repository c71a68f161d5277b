/*
 * Scans directories on disk and turns matching image or video files into FileEntity records for
 * the presenter. Every getFileList variant creates a missing directory first, lists it, keeps only
 * names that end in one of the Config suffix lists, and fills in name, size, absolute path and
 * type. The video variants also give each entry a PNG thumbnail path under Config.File_Cache. They
 * then pass the finished list to createViewThumbnail, which writes missing thumbnails on a
 * background AsyncTask, so the list is returned before those files exist.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FileListConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BitmapUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class FileListModel implements FileListConstract.IModel {
    /**
     * Log tag taken from the runtime class name, so a subclass would log under its own name.
     */
    String Tag=this.getClass().getSimpleName();
    private FileListConstract.IPresenter mPresneter=null;
    public FileListModel(FileListConstract.IPresenter mPresenter){
        this.mPresneter=mPresenter;
    }

    @Override
    public ArrayList<FileEntity> getFileList(String dirPath) {
        File dir=new File(dirPath);
        if(!dir.exists()){
            // The mkdirs result is ignored; a directory that still cannot be created falls through
            // to the null check below.
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        ArrayList<FileEntity> fileList=new ArrayList<FileEntity>();
        // listFiles() returns null when the path cannot be listed (for example if mkdirs failed or
        // the path is a regular file); that is taken as an empty listing.
        if(files==null){
            files=new File[0];
        }
        for(File file:files){
            for(String suffix:Config.ImgSuffix){
                // The suffix match is case-sensitive here; the -1 check keeps a name one character
                // shorter than the suffix (a folder such as "lock") from passing.
                if(file.getName().lastIndexOf(suffix)==-1||file.getName().lastIndexOf(suffix)!=file.getName().length()-suffix.length()){
                    continue;
                }
                FileEntity fileEntity=new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setSize(file.length());
                fileEntity.setPath(file.getAbsolutePath());
                // Only image entries get an upload path, set to the same absolute path; the video
                // branch below leaves it unset.
                fileEntity.setUploadPath(file.getAbsolutePath());
                fileEntity.setType(Type.FileType.Img);
                fileList.add(fileEntity);
                break;
            }
            for(String suffix:Config.VideoSuffix){
                // Same end-of-name test as for images, on the name as written: with a suffix
                // ".mp4", the name "a.mp4" gives lastIndexOf 1 and length 5 minus 4 equals 1, so
                // it matches.
                if(file.getName().lastIndexOf(suffix)==-1||file.getName().lastIndexOf(suffix)!=file.getName().length()-suffix.length()){
                    continue;
                }
                FileEntity fileEntity=new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setSize(file.length());
                fileEntity.setPath(file.getAbsolutePath());
                fileEntity.setType(Type.FileType.Video);
                fileList.add(fileEntity);
                break;
            }
        }
        return fileList;
    }

    @Override
    @Deprecated
    public ArrayList<FileEntity> getFileList(String dirPath, Type.FileType fileType) {
        File dir=new File(dirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if(files==null){
            files=new File[0];
        }
        ArrayList<FileEntity> fileList=new ArrayList<FileEntity>();
        String[] suffixs=null;
        if(fileType== Type.FileType.Img){
            suffixs=Config.ImgSuffix;
        }
        else if(fileType== Type.FileType.Video){
            suffixs=Config.VideoSuffix;
        }
        for(File file:files){
            if(suffixs==null||file.isDirectory()){
                continue;
            }
            for(String suffix:suffixs){
                if(file.getName().toLowerCase().lastIndexOf(suffix)==-1||file.getName().toLowerCase().lastIndexOf(suffix)!=file.getName().length()-suffix.length()){
                    continue;
                }
                FileEntity fileEntity=new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setSize(file.length());
                fileEntity.setPath(file.getAbsolutePath());
                fileEntity.setType(fileType);
                fileList.add(fileEntity);
                if(fileType== Type.FileType.Video){
                    // Strips the extension at the last dot: "trip.day1.mp4" gives index 9 and base
                    // name "trip.day1", so the thumbnail becomes File_Cache + "trip.day1.png".
                    // File_Cache is joined without adding a separator. The path is set here,
                    // before the background task runs.
                    int index=file.getName().lastIndexOf(".");
                    String fileName=file.getName().substring(0,index);
                    LogUtil.E(Tag,fileName);
                    fileEntity.setThumbnail(Config.File_Cache+fileName+".png");
                }
                break;
            }
        }
        if(fileType== Type.FileType.Video){
            // Called after the loop so the task sees every entry; it runs asynchronously and this
            // method does not wait for it.
            createViewThumbnail(fileList);
        }
        return fileList;
    }

    @Override
    public ArrayList<FileEntity> getFileList(ArrayList<FileEntity> selectedFiles, String dirPath, Type.FileType fileType) {
        File dir=new File(dirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        File[] files = dir.listFiles();
        if(files==null){
            files=new File[0];
        }
        ArrayList<FileEntity> fileList=new ArrayList<FileEntity>();
        String[] suffixs=null;
        if(fileType== Type.FileType.Img){
            suffixs=Config.ImgSuffix;
        }
        else if(fileType== Type.FileType.Video){
            suffixs=Config.VideoSuffix;
        }
        for(File file:files){
            if(suffixs==null||file.isDirectory()){
                continue;
            }
            for(String suffix:suffixs){
                if(file.getName().toLowerCase().lastIndexOf(suffix)==-1||file.getName().toLowerCase().lastIndexOf(suffix)!=file.getName().length()-suffix.length()){
                    continue;
                }
                FileEntity fileEntity=new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setSize(file.length());
                fileEntity.setPath(file.getAbsolutePath());
                fileEntity.setType(fileType);
                if(selectedFiles!=null){
                    for(FileEntity selectedFile:selectedFiles){
                        if(selectedFile.getName().equals(file.getName())){
                            fileEntity.setSelected(true);
                        }
                    }
                }
                fileList.add(fileEntity);
                if(fileType== Type.FileType.Video){
                    int index=file.getName().lastIndexOf(".");
                    String fileName=file.getName().substring(0,index);
                    LogUtil.E(Tag,fileName);
                    fileEntity.setThumbnail(Config.File_Cache+fileName+".png");
                }
                break;
            }
        }
        if(fileType== Type.FileType.Video){
            createViewThumbnail(fileList);
        }
        return fileList;
    }

    @Override
    public ArrayList<FileEntity> getFileList(ArrayList<FileEntity> selectedFiles, ArrayList<String> dirPaths, Type.FileType fileType) {
        ArrayList<File> tempFileList=new ArrayList<File>();
        for(String dirPath:dirPaths){
            File dir=new File(dirPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            // A path that exists as a regular file is skipped here rather than listed.
            if(dir.isDirectory()){
                File[] files=dir.listFiles();
                if(files==null){
                    files=new File[0];
                }
                for(File file:files){
                    tempFileList.add(file);
                }
            }
        }

        ArrayList<FileEntity> fileList=new ArrayList<FileEntity>();
        String[] suffixs=null;
        if(fileType== Type.FileType.Img){
            suffixs=Config.ImgSuffix;
        }
        else if(fileType== Type.FileType.Video){
            suffixs=Config.VideoSuffix;
        }
        for(File file:tempFileList){
            if(suffixs==null||file.isDirectory()){
                continue;
            }
            for(String suffix:suffixs){
                if(file.getName().toLowerCase().lastIndexOf(suffix)==-1||file.getName().toLowerCase().lastIndexOf(suffix)!=file.getName().length()-suffix.length()){
                    continue;
                }
                FileEntity fileEntity=new FileEntity();
                fileEntity.setName(file.getName());
                fileEntity.setSize(file.length());
                fileEntity.setPath(file.getAbsolutePath());
                fileEntity.setType(fileType);
                if(selectedFiles!=null){
                    for(FileEntity selectedFile:selectedFiles){
                        if(selectedFile.getName().equals(file.getName())){
                            fileEntity.setSelected(true);
                        }
                    }
                }
                fileList.add(fileEntity);
                if(fileType== Type.FileType.Video){
                    int index=file.getName().lastIndexOf(".");
                    String fileName=file.getName().substring(0,index);
                    LogUtil.E(Tag,fileName);
                    fileEntity.setThumbnail(Config.File_Cache+fileName+".png");
                }
                break;
            }
        }
        if(fileType== Type.FileType.Video){
            createViewThumbnail(fileList);
        }
        return fileList;
    }

    /**
     * Writes one PNG per video to its thumbnail path on an AsyncTask background thread. Paths that
     * already exist are skipped, so repeated listings reuse earlier thumbnails. Each output file
     * is opened before the frame is fetched. Exceptions while writing are swallowed, so one
     * failing video does not stop the rest.
     */
    private void createViewThumbnail(ArrayList<FileEntity> vFiles){
        new AsyncTask<ArrayList<FileEntity>,Void,Void>(){
            @Override
            protected Void doInBackground(ArrayList<FileEntity>... videos) {
                if(videos==null)
                    return null;
                //为每个视频生成缓存缩略图
                FileOutputStream out=null;
                // videos[0] is the list passed to execute, the same list object getFileList
                // returned to its caller.
                for(FileEntity video:videos[0]) {
                    File file =new File(video.getThumbnail());
                    if(file.exists()){
                        LogUtil.E(Tag,"exists");
                    }else{
                        try {
                            out=new FileOutputStream(file);
                            Bitmap bitmap= BitmapUtil.getInstance().getVideoBimap(video.getPath());
                            if(bitmap!=null){
                                // PNG is lossless, so Android ignores the quality argument of 60
                                // for this format.
                                bitmap.compress(Bitmap.CompressFormat.PNG,60,out);
                                out.flush();
                            }
                        } catch (Exception e) {
                        }finally {
                            if(out!=null){
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                //缓存图片生成完毕
            }
        }.execute(vFiles);
    }
}
