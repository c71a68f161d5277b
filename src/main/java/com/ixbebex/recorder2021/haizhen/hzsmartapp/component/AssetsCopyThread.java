package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.content.Context;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Copies the bundled "sound" and "video" assets to external storage. A file already on disk is
 * never copied again.
 */
public class AssetsCopyThread implements Runnable {

    String Tag = getClass().getSimpleName();

    private String[] namelist = null;
    private String[] videolist = null;
    private Context mContext = null;
    private ArrayList<FileEntity> filelist = null;

    public AssetsCopyThread(Context context) {
        this.mContext = context;
        filelist = new ArrayList<FileEntity>();
        // If either listing throws, no entity is added, so run copies nothing.
        try {
            namelist = mContext.getAssets().list("sound");
            videolist = mContext.getAssets().list("video");

            for (String name : namelist) {
                FileEntity entity = new FileEntity();
                entity.setName(name);
                entity.setType(Type.FileType.Audio);
                entity.setPath(
                        Config.SDCARD_ROOT + "Recorder2021" + File.separator + Config.File_Music_File + name);
                filelist.add(entity);
            }
            for (String name : videolist) {
                FileEntity entity = new FileEntity();
                entity.setName(name);
                entity.setType(Type.FileType.Video);
                entity.setPath(
                        Config.SDCARD_ROOT + "Recorder2021" + File.separator + Config.File_Local + name);
                LogUtil.E(Tag, entity.getPath());
                filelist.add(entity);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.E(Tag, e.getMessage());
        }
    }

    @Override
    public void run() {
        if (namelist != null) {
            // Only Config.File_Music is created here. A target whose folder is missing fails when
            // opened, is logged and is skipped.
            File folder = new File(Config.File_Music);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            for (FileEntity entity : filelist) {
                File file = new File(entity.getPath());
                // A partly written file left by a failed copy also counts as present and is not
                // redone.
                if (file.exists() || file.isDirectory()) {
                    continue;
                }
                FileOutputStream fos = null;
                InputStream is = null;
                byte[] buffer = new byte[1024];
                int byteCount;
                try {
                    if (entity.getType().getVal() == Type.FileType.Audio.getVal()) {
                        is = mContext.getAssets().open("sound/" + entity.getName());
                    } else if (entity.getType().getVal() == Type.FileType.Video.getVal()) {
                        is = mContext.getAssets().open("video/" + entity.getName());
                    } else {
                        // The finally block still runs here, with both streams still null.
                        continue;
                    }
                    fos = new FileOutputStream(file);
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } catch (Exception e) {
                    LogUtil.E(Tag, e.getMessage());
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
    }
}
