/*
 * Keeps records of downloaded files in a local database table through an ORMLite Dao for FileNode
 * keyed by Integer, and provides the insert, delete, query and existence checks declared by
 * FileNodeImpl. getInstance creates one shared instance on first use, and the constructor gets the
 * database helper and the Dao once. Every method catches SQLException, prints it and returns a
 * fallback, so callers never receive a database error. The fallbacks are: deleteAll returns -1,
 * queryByListType returns an empty list, queryAll returns null and fileExists returns false.
 */
package com.ixbebex.recorder2021.corelink.utils.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.utils.database.DatabaseHelper;
import com.ixbebex.recorder2021.corelink.utils.database.impl.FileNodeImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FileNodeDao implements FileNodeImpl {

    /**
     * Created on the first getInstance call; any Context passed on later calls is ignored.
     */
    private static FileNodeDao instance;
    private DatabaseHelper mHelper;
    /**
     * Set once in the constructor; every query and write goes through it.
     */
    private Dao<FileNode, Integer> dao;
    private Context mContext;

    protected FileNodeDao(Context context) {
        mContext = context;
        try {
            mHelper = DatabaseHelper.getHelper(mContext);
            dao = mHelper.getDao(FileNode.class);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    public static FileNodeDao getInstance(Context context) {
        /*
         * 单例模式 保证类只有一个实例
         * */
        if (null == instance) {
            // The outer null check skips locking once the instance exists. The inner check, made
            // under the class lock, stops two threads that both saw null from each building an
            // instance.
            synchronized (FileNodeDao.class) {
                if (null == instance) {
                    instance = new FileNodeDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(ArrayList<FileNode> list) {
        try {
            dao.create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insert(FileNode fileNode) {
        try {
            dao.create(fileNode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(String path) {
        try {
            // Matches the given path against the name column and deletes the matching rows one at
            // a time; if nothing matches, nothing is deleted.
            ArrayList<FileNode> list = (ArrayList<FileNode>) dao.queryForEq("name", path);
            if (list != null) {
                for (FileNode any : list) {
                    dao.delete(any);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int deleteAll() {
        int status = -1;
        try {
            DeleteBuilder<FileNode, Integer> deleteBuilder = dao.deleteBuilder();
            // A DeleteBuilder with no where clause removes every row and returns the number of
            // rows deleted; status stays -1 only if the delete throws.
            status = deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public List<FileNode> queryByListType(String type) {
        ArrayList<FileNode> list = new ArrayList<>();
        try {
            // Returns the rows whose listType column equals type; the empty list below is returned
            // only when the query throws.
            return dao.queryForEq("listType", type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public ArrayList<FileNode> queryAll() {
        ArrayList<FileNode> list = null;
        try {
            // On SQLException the result stays null rather than an empty list, so callers must
            // check for null.
            list = (ArrayList<FileNode>) dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean fileExists(FileNode fileNode) {
        try {
            // A duplicate is judged by the local download path alone: any row with the same
            // downFilePath counts, whatever its name or listType.
            if ((dao.queryForEq("downFilePath", fileNode.downFilePath)).size() >= 1) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
