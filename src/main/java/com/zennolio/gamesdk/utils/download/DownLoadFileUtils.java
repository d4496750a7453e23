/*
 * Downloads a URL into a file over HttpURLConnection and reports progress, success, failure and
 * cancel through the nested callback. If the file already exists, the download resumes with a
 * Range request that starts at the file's current length. The callback and the open connection are
 * kept in fields, so stopDownLoad can disconnect the same connection and notify the same callback
 * that startDownload is using.
 */
package com.zennolio.gamesdk.utils.download;

import android.widget.Toast;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

    private DownLoadFileCallBack mCallBack;
    private int mFileLength;
    private HttpURLConnection mConn;

    /*
    * 启动下载任务
    * */
    private void startDownload(String urlStr, File file, DownLoadFileCallBack callBack) {
        mCallBack = callBack;

        InputStream inStream = null;
        FileOutputStream fileOutStream = null;

        try {
            // Running byte count passed to downLoading; on a resumed download it starts from the
            // bytes already on disk.
            int current = 0;
            mConn = (HttpURLConnection) new URL(urlStr).openConnection();
            mConn.setRequestMethod("GET");
            // The whole file's length, from the first connection's reply.
            mFileLength = mConn.getContentLength();

            // Data is copied in chunks of at most 1 KB.
            byte[] buffer = new byte[1024];

            // For a new file, the first connection is used as is, without a Range header, so the
            // whole body is requested.
            if (file.exists() == false) {
                file.createNewFile();
            } else {
                current = (int) file.length();
                // The first connection has already connected when it was asked for the content
                // length, and request headers can no longer be added after that. A fresh
                // connection is opened so the Range header can be set.
                mConn.disconnect();
                mConn = (HttpURLConnection) new URL(urlStr).openConnection();
                mConn.setRequestMethod("GET");
                // Example: 500 bytes on disk and a total length of 2000 give "bytes=500-2000".
                mConn.setRequestProperty("Range", "bytes=" + current + "-" + mFileLength);

                // This check comes before getResponseCode, so a complete file reports success
                // without sending a request; the finally block still disconnects.
                if (current == mFileLength) {
                    //已经下载好了
                    mCallBack.downLoadSuccess();
                    return;
                }
            }

            // getResponseCode is what actually sends the request on the chosen connection.
            int responseCode = mConn.getResponseCode();

            if (responseCode == 200 || responseCode == 206) {
                inStream = mConn.getInputStream();
                // A 206 is appended after the bytes from an earlier run; a 200 rewrites the file.
                if (responseCode == 200) {
                    current = 0;
                }
                fileOutStream = new FileOutputStream(file, responseCode == 206);

                int read = 0;

                while ((read = inStream.read(buffer)) != -1) {
                    // Only bytes actually read are written and counted.
                    if (read > 0) {
                        fileOutStream.write(buffer, 0, read);
                        current += read;
                        // Reports the total and the running count. The total is -1 when the server
                        // sent no length.
                        mCallBack.downLoading(mFileLength, current);
                    }
                }
                mCallBack.downLoadSuccess();
            } else {
                //链接不成功，下载失败
                mCallBack.downLoadFail();
                Toast.makeText(XxBaseInfo.gContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a disconnect from stopDownLoad, ends here as a failure and
            // shows no toast.
            mCallBack.downLoadFail();
        } finally {
            // The connection is closed and dropped here; afterwards stopDownLoad has nothing to
            // disconnect and only reports the cancel.
            if (mConn != null) {
                mConn.disconnect();
                mConn = null;
            }

            // Stream close errors are only logged, so one failed close does not skip the other.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The cancel is reported whether or not a connection is open, to the callback of a started
     * download; with none started there is no one to report to.
     */
    public void stopDownLoad() {
        if (mConn != null) {
            mConn.disconnect();
        }
        if (mCallBack != null) {
            mCallBack.downLoadCancel();
        }
    }

    public interface DownLoadFileCallBack {

        void downLoading(int totalLength, int currentLength);

        void downLoadFail();

        void downLoadCancel();

        void downLoadSuccess();

    }

}
