package http;

import java.io.File;

/** One file of a multipart request: url is the form field of the file, fileName the field of its name. */
public class FileTarget {
    public File file;
    public String mimeType;
    public String fileName;
    public String url;

    public void setFile(File file) {
        this.file = file;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
