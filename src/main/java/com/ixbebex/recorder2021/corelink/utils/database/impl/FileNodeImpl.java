/*
 * Declares the record operations that FileNodeDao implements for stored FileNode rows: bulk or
 * single insert, delete by path, delete all, query by list type or all, and an existence check.
 */
package com.ixbebex.recorder2021.corelink.utils.database.impl;

import com.ixbebex.recorder2021.corelink.entity.FileNode;

import java.util.ArrayList;
import java.util.List;

public interface FileNodeImpl {

    void insert(ArrayList<FileNode> list);

    void insert(FileNode fileNode);

    void delete(String path);

    int deleteAll();

    List<FileNode> queryByListType(String type);

    ArrayList<FileNode> queryAll();

    boolean fileExists(FileNode fileNode);
}
