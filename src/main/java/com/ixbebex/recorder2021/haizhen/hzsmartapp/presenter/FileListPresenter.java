/*
 * Supplies the local media-file list to its view. Each request calls FileListModel synchronously
 * for a list of FileEntity and passes the returned list straight to showFileList, with no callback
 * round trip through the model. Lists can be loaded by identity, by identity and file type, or by
 * filtering a given list against three folders under the device's directory on the SD card. The
 * lifecycle hooks and onError are empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.FileListConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.FileListModel;

import java.io.File;
import java.util.ArrayList;

public class FileListPresenter implements FileListConstract.IPresenter {

    private FileListConstract.IView mView = null;
    private FileListConstract.IModel mModel = null;

    public FileListPresenter(FileListConstract.IView iView) {
        this.mView = iView;
        mModel = new FileListModel(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onError(int tag) {

    }

    @Override
    @Deprecated
    public void getFileList(String identity) {
        // The model returns the list directly, so the work runs on the caller's thread and the
        // view is updated before this method returns.
        ArrayList<FileEntity> list = mModel.getFileList(identity);
        mView.showFileList(list);
    }

    @Override
    public void getMediaList(String identity, Type.FileType type) {
        ArrayList<FileEntity> list = mModel.getFileList(identity, type);
        mView.showFileList(list);
    }

    @Override
    public void getMediaList(ArrayList<FileEntity> list, String identity, Type.FileType type) {
        // The three folder paths are Config.SDCARD_ROOT + identity + separator + "sport", "lock"
        // and "loop". Because the root is joined to identity with no separator, SDCARD_ROOT must
        // already end with one for these paths to be valid.
        ArrayList<String> lockPaths = new ArrayList<>();
        lockPaths.add(Config.SDCARD_ROOT + identity + File.separator + "sport");
        lockPaths.add(Config.SDCARD_ROOT + identity + File.separator + "lock");
        lockPaths.add(Config.SDCARD_ROOT + identity + File.separator + "loop");
        // The model gets the caller's list, the three folders and the type, and only its returned
        // list is shown, not the input list.
        ArrayList<FileEntity> tempList = mModel.getFileList(list, lockPaths, type);

        mView.showFileList(tempList);
    }
}
