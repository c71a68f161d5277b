package com.ixbebex.recorder2021.corelink.entity;

import com.ixbebex.recorder2021.corelink.utils.net.FileBrowserModel;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.w3c.dom.Node;

import java.io.File;
import java.util.Locale;

/**
 * A file on the dashcam (one &lt;file&gt; entry of its file list) and, once downloaded, the row kept for
 * it in the phone's database. Only the annotated fields are stored; selection and download state
 * live in memory.
 * <p>
 * Fields have no initializers: parseNode fills them from the super constructor, and an initializer
 * would overwrite what it parsed. Nodes sort newest first, then by name.
 */
@DatabaseTable(tableName = "file_node")
public class FileNode extends FileBrowserNode implements Comparable<FileNode> {

    /**
     * Stored by name (ENUM_STRING), so renaming a constant breaks rows already saved. Anything not
     * jpeg or jpg becomes mov, MP4 included.
     */
    public enum Format {
        all, jpeg, jpg, mov
    }

    /**
     * Row key set by the database on insert; it is 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Path of the file on the camera, e.g. "/SD/Normal/F/FILE210503-142210F.MP4".
     */
    @DatabaseField(columnName = "name")
    public String mName;

    @DatabaseField(columnName = "format", dataType = DataType.ENUM_STRING)
    public Format mFormat;

    /**
     * Recording time, "yyyy-MM-dd HH:mm:ss".
     */
    @DatabaseField(columnName = "time")
    public String mTime;

    /**
     * Size in bytes; 0 when the camera did not give one.
     */
    @DatabaseField(columnName = "size")
    public long mSize;

    /**
     * Absolute path of the downloaded copy on the phone.
     */
    @DatabaseField(columnName = "downFilePath")
    public String downFilePath;

    /**
     * List the file belongs to: LIST_TYPE_SPORT, LIST_TYPE_LOCK, LIST_TYPE_VIDEO or LIST_TYPE_SHARE.
     */
    @DatabaseField(columnName = "listType")
    public String listType;

    @DatabaseField(columnName = "deviceName")
    public String deviceName;

    @DatabaseField(columnName = "iotId")
    public String iotId;

    /**
     * Not stored. The database constructor leaves it null even when downFilePath is set.
     */
    public File downFile;
    public boolean mSelected;
    public boolean isCancel;
    public boolean isdownloading;
    /**
     * Download progress in percent.
     */
    public float progress;

    /**
     * For the database, which fills the fields itself.
     */
    FileNode() throws FileBrowserModel.ModelException {
        // ORMLite needs a no-argument constructor and fills the stored fields after it returns.
        super(null);
    }

    /**
     * Reads one &lt;file&gt; element of the camera's file list.
     */
    public FileNode(Node fileElement) throws FileBrowserModel.ModelException {
        super(fileElement);
    }

    /**
     * A file known by its camera path (a photo or clip the camera just took). Its download goes to
     * folder under the last part of name.
     */
    public FileNode(String name, Format format, int size, String time, String folder, String listType,
                    String deviceName, String iotId) throws FileBrowserModel.ModelException {
        super(null);
        // Checked before the substring calls below, which need a name.
        if (name == null || name.trim().isEmpty()) {
            throw new FileBrowserModel.ModelException("file without a name");
        }
        this.mName = name;
        // With no format given, the extension decides, so "FILE210503-142210F.MP4" becomes mov.
        this.mFormat = format == null ? formatOf(null, name) : format;
        this.mSize = size;
        this.mTime = time;
        this.listType = listType;
        this.deviceName = deviceName;
        this.iotId = iotId;
        if (folder != null) {
            // Only the last path part is kept: "/SD/Normal/F/FILE210503-142210F.MP4" is saved as
            // "FILE210503-142210F.MP4" in folder. With no folder, both download fields stay null.
            this.downFile = new File(folder, name.substring(name.lastIndexOf('/') + 1));
            this.downFilePath = downFile.getAbsolutePath();
        }
    }

    @Override
    protected void parseNode(Node node) throws FileBrowserModel.ModelException {
        String name = FileBrowserModel.childText(node, "name");
        if (name == null || name.isEmpty()) {
            throw new FileBrowserModel.ModelException("file without a name");
        }
        mName = name;
        mFormat = formatOf(FileBrowserModel.childText(node, "format"), name);
        String size = FileBrowserModel.childText(node, "size");
        try {
            // A missing or empty size means 0, and any other non-number rejects the node.
            mSize = size == null || size.isEmpty() ? 0 : Long.parseLong(size);
        } catch (NumberFormatException e) {
            throw new FileBrowserModel.ModelException("bad size of " + name + ": " + size);
        }
        String time = FileBrowserModel.childText(node, "time");
        if (time == null || time.isEmpty()) {
            throw new FileBrowserModel.ModelException("file without a time: " + name);
        }
        // Some cameras write the date with slashes.
        mTime = time.replace('/', '-');
    }

    @Override
    public int compareTo(FileNode other) {
        // The arguments are swapped so later times sort first. Times compare as text, which
        // follows time order only in the fixed "yyyy-MM-dd HH:mm:ss" form.
        int byTime = compare(other.mTime, mTime);
        return byTime != 0 ? byTime : compare(mName, other.mName);
    }

    /**
     * Null sorts before any text, so with the swapped call in compareTo a node without a time goes
     * last.
     */
    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    /**
     * The format the camera names, else the one of the file's extension: photos are jpeg/jpg,
     * everything else is a video.
     */
    private static Format formatOf(String format, String name) {
        String text = format;
        if (text == null || text.isEmpty()) {
            // A name with no '.' gives lastIndexOf -1, so the whole name is taken as the extension
            // and the node ends up mov.
            text = name.substring(name.lastIndexOf('.') + 1);
        }
        // Locale.US keeps the lowercasing the same on every device locale.
        text = text.toLowerCase(Locale.US);
        if ("jpeg".equals(text)) {
            return Format.jpeg;
        }
        if ("jpg".equals(text)) {
            return Format.jpg;
        }
        return Format.mov;
    }
}
