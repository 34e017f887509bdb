package basic.common.model;

import java.io.Serializable;

/**
 * A picture or video shown in the gallery: its path (local file or server path), the path of
 * its preview picture, and the row layout strings that give its position in a post.
 */
public class MediaResource implements Serializable {

    private String filePath;
    private String fileImagePath;
    private int fileType;
    private String imageSize;
    private long fromPersonAid;
    private String rowCountAry;
    private String rowCountAryAndroid;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileImagePath() {
        return fileImagePath;
    }

    public int getFileType() {
        return fileType;
    }

    public String getImageSize() {
        return imageSize;
    }

    public long getFromPersonAid() {
        return fromPersonAid;
    }

    public String getRowCountAry() {
        return rowCountAry;
    }

    public String getRowCountAryAndroid() {
        return rowCountAryAndroid;
    }
}
