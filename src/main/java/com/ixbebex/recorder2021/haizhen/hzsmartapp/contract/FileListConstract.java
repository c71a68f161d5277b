/*
 * Declares the roles for listing local files. The model builds ArrayLists of FileEntity from file
 * system paths, optionally filtered by Type.FileType, and the view receives them through
 * showFileList. Three of the four model overloads and two of the three presenter methods are
 * marked deprecated.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;

import java.util.ArrayList;

public interface FileListConstract {

    interface IModel extends BaseModel {

        /**
         * 获得指定路径下的文件集合
         */
        @Deprecated
        ArrayList<FileEntity> getFileList(String path);

        @Deprecated
        ArrayList<FileEntity> getFileList(ArrayList<FileEntity> fileList, String path, Type.FileType fileType);

        /**
         * 递归获取所有文件
         */
        @Deprecated
        ArrayList<FileEntity> getFileList(String path, Type.FileType fileType);

        /**
         * The one model overload not marked deprecated. It takes an existing fileList together
         * with a list of paths and a file type, and returns an ArrayList, so results from several
         * paths can be gathered into one list.
         */
        ArrayList<FileEntity> getFileList(ArrayList<FileEntity> fileList, ArrayList<String> pathList, Type.FileType fileType);

    }

    interface IPresenter extends BasePresenter {
        @Deprecated
        void getFileList(String path);

        @Deprecated
        void getMediaList(String path, Type.FileType type);

        /**
         * The presenter method not marked deprecated; it pairs a caller-supplied list with a
         * single path and type.
         */
        void getMediaList(ArrayList<FileEntity> list, String path, Type.FileType type);

    }

    interface IView extends BaseView {

        /**
         * No success flag is passed, so a failed listing and an empty result look the same to the
         * view.
         */
        void showFileList(ArrayList<FileEntity> list);

    }


}
