package com.ixbebex.recorder2021.corelink.utils.net;

import com.ixbebex.recorder2021.corelink.entity.FileNode;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the camera's file list a page at a time:
 * &lt;url&gt;?action=dir&amp;property=&lt;folder&gt;&amp;format=&lt;format&gt;&amp;count=&lt;count&gt;&amp;from=&lt;from&gt;&amp;camid=front|rear
 * (reply: see {@link FileBrowserModel}). Run it off the main thread.
 */
public class FileBrowser {

    private final URL url;
    private final int count;
    private List<FileNode> fileList = new ArrayList<>();
    private boolean completed = false;

    /**
     * url is the camera's Config.cgi; count the number of entries asked for per page.
     */
    public FileBrowser(URL url, int count) {
        this.url = url;
        this.count = count;
    }

    /**
     * Fetches the page that starts at entry from of folder directory, for camera fileListId (0 front,
     * 1 rear). Returns where the next page starts. When the camera can't be reached or refuses, the
     * page is empty and the list counts as completed.
     */
    public int retrieveFileList(int fileListId, String directory, FileNode.Format format, int from) {
        // Cleared first, so after a failed page getFileList returns an empty list, not the
        // previous page.
        fileList = new ArrayList<>();
        String query = "action=dir&property=" + encode(directory)
                + "&format=" + (format == null ? FileNode.Format.all : format).name()
                + "&count=" + count
                + "&from=" + from
                + "&camid=" + (fileListId == 1 ? "rear" : "front");
        String reply;
        try {
            // url must not already hold a query, since the arguments are added after a "?".
            reply = CameraCommand.sendRequest(new URL(url.toString() + "?" + query));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            reply = null;
        }
        FileBrowserModel model;
        try {
            model = FileBrowserModel.parse(reply);
        } catch (FileBrowserModel.ModelException e) {
            e.printStackTrace();
            completed = true;
            // from is returned unchanged, so a retry asks for the same page.
            return from;
        }
        fileList = new ArrayList<>(model.getFileList());
        // A page shorter than asked for is the last: with count 16 and amount 12 the list is
        // completed and the next page would start at from + 12.
        completed = model.getAmount() < count;
        // Advances by the camera's amount, not by the files kept, so entries that could not be
        // read are not asked for again.
        return from + model.getAmount();
    }

    /**
     * Files of the page fetched last.
     */
    public List<FileNode> getFileList() {
        return fileList;
    }

    /**
     * True once a page came back short (no more files) or the list could not be read.
     */
    public boolean isCompleted() {
        return completed;
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
