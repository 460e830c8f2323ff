/*
 * Manages cached splash media under base/packageName/splash/advId/, where each file is named by
 * the MD5 of its URL plus a suffix chosen by media type. The base is the app's files directory
 * when external storage was mounted at class load, otherwise its cache directory, and getFilePath,
 * createFile and isFileExist build the same path from that choice. createFile prepares an empty
 * file, writeFile2Disk streams a Retrofit response body into it while reporting progress, and
 * clearFilePath removes other ads' folders under splash.
 */
package com.pelnelix.ventures.usercenter.utils.download;

import android.content.Context;
import android.os.Environment;

import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.encrypt.Encrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FileUtils {


    /**
     * Read once when the class loads, so a later mount or unmount does not change which base
     * directory is used.
     */
    static String state= Environment.getExternalStorageState();
    static String dir=Environment.getExternalStorageDirectory().toString();

    private static final String TAG = "FileUtils";

    /**
     * 获取下载文件的路径 packageName + "/splash/" + advId + "/" + 文件名
     * @param packageName 包名
     * @param url 下载地址
     * @return
     */
    public static String getFilePath(Context context,String packageName,String url,int advId,int advtype) {
        String strFileName = Encrypt.MD5(url);
        String suffix = getSuffix(advtype);
        if(state.equals(Environment.MEDIA_MOUNTED)) {//有SD庫
            return dir(context)+File.separator+"/"+packageName + "/splash/" + advId + "/" + strFileName+suffix ;
        }else{
            return context.getCacheDir().getAbsolutePath() + "/" + packageName + "/splash/" + advId + "/" + strFileName+suffix ;
        }
    }

    private static String dir(Context context){
        return context.getFilesDir().getAbsolutePath();
    }
    public static void clearFilePath(Context context,String packageName,int advId){
        if(state.equals(Environment.MEDIA_MOUNTED)) {//有SD庫
            // advId is passed as text so rm_r can spare the folder with that name.
            rm_r(dir(context)+File.separator+"/"+packageName + "/splash", advId+"") ;
        }else{
            rm_r(context.getCacheDir().getAbsolutePath() + "/" + packageName + "/splash", advId+"") ;
        }
    }
    public static boolean rm_r(String dirpath,String advId){
        TMLog.i("whl1", advId+"");
        File dir = new File(dirpath);
        // A directory whose path ends with /advId is not descended into; since File.delete fails
        // on a non-empty directory, it survives unless empty, and so does every parent above it.
        // E.g. splash holding folders 3 and 5 with advId 3 removes 5 and its contents and keeps 3.
        if (dir.isDirectory()) {
            if(!dir.getPath().endsWith("/"+advId)) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    rm_r(f.toString(), advId);
                }
            }
        }
        // Returns only whether dirpath itself was deleted; results for children are ignored.
        return dir.delete();
    }
    /**
     * 创建文件
     * @throws IOException
     */
    public static File createFile(Context context,String packageName,String url,int advId,int advtype) throws IOException{
        try {
            String strFileName = Encrypt.MD5(url);
            String suffix = getSuffix(advtype);
            strFileName = strFileName + suffix;
			String filePathName = "";
			if (state.equals(Environment.MEDIA_MOUNTED)) {//有SD庫
				filePathName = dir(context) + File.separator + "/" + packageName + "/splash/" + advId + "/";
			} else {
				filePathName = context.getCacheDir().getAbsolutePath() + "/" + packageName + "/splash/" + advId + "/";
			}
			File file = null;
            File dir = new File(filePathName);
            // A failed mkdirs returns null, since file is still null here.
            if(dir!=null&&!dir.exists()){//如果文件夾不存在，就創建，創建失敗直接返回
                if(!dir.mkdirs())//mkdirs同時創建上級文件夾
                return file;
            }
            file = new File(filePathName + strFileName);
            // An existing file is returned as is; its old bytes remain until the FileOutputStream
            // in writeFile2Disk truncates it.
            if(!file.exists()){//如果文件不存在，就new一個新的，創建失敗直接返回
                if(!file.createNewFile())
                return null;
            }
            TMLog.d("vivi","file "+file.getAbsolutePath());
            return file;
        }
        catch (Exception e) {
            TMLog.i(TAG, "文件下载出错");
            return null;
        }
    }

    /**
     * 判斷文件是否存在
     */
    public static boolean isFileExist(Context context,String packageName,String url,int advId,int advtype) throws IOException {
        boolean ishaveFile = false;
        String strFileName = Encrypt.MD5(url);
        String suffix = getSuffix(advtype);
        strFileName = strFileName + suffix;
        if(state.equals(Environment.MEDIA_MOUNTED)) {//有SD庫
            // Only existence is checked, so a file just made by createFile counts even before any
            // bytes are written.
            ishaveFile = new File(dir(context) + File.separator + "/" + packageName + "/splash/" + advId + "/" + strFileName).exists();
        }else{
            ishaveFile = new File(context.getCacheDir().getAbsolutePath() + "/" + packageName + "/splash/" + advId + "/" + strFileName).exists();
        }
        return ishaveFile;
    }


    /**
     * 读取InputStream写入File
     * @param response 下载响应
     * @param file 文件
     */
    public static void writeFile2Disk(Response<ResponseBody> response, File file, HttpCallBack httpCallBack) {
        long currentLength = 0;
        OutputStream os = null;
        InputStream is = response.body().byteStream();;
        // OkHttp reports -1 when the length is unknown, and that value is passed to onLoading
        // unchanged.
        final long totalLength = response.body().contentLength();
        try {
            os = new FileOutputStream(file);
            int len;
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                if(currentLength%100 == 21){
                    TMLog.d("vivi","当前进度:"+currentLength);
                }
                // Progress is the running byte count after each chunk of at most 1024 bytes.
                httpCallBack.onLoading(currentLength,totalLength);
            }
            // onFinish is called only when the whole stream was read; after an IOException no
            // callback fires and the partial file is deleted.
            httpCallBack.onFinish();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            // Both streams are closed even on failure, the output first.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取文件类型后缀
     */
    private static String getSuffix(int advtype){
        // An unknown type gives no suffix, so the file name is the bare hash.
        String suffix = "";
        //1：图片，2：gif，3：轮播图 4:视频
        switch (advtype){
            case 1:
                suffix = ".png";
                break;
            case 2:
                suffix = ".gif";
                break;
            case 3:
                suffix = ".png";
                break;
            case 4:
                suffix = ".mp4";
                break;
            default:
                break;
        }
        return suffix;
    }

    /**
     * onLoading runs synchronously after every written chunk, and onFinish once after the whole
     * body was read.
     */
    public interface HttpCallBack{
        public void onLoading(long currentLength, long totalLength);
        public void onFinish();
    }
}
