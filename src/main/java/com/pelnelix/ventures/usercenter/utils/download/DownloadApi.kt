/*
 * Downloads a file by URL with a Retrofit streaming request and writes it to disk unless FileUtils
 * reports it is already there. download builds a fresh Retrofit service for each call and enqueues
 * the request. On a 200 response with a body, it either calls saveFile or signals completion at
 * once. saveFile creates the target file and writes the body on a new thread, forwarding progress
 * and completion to DownloadCallBack. Non-200 responses and failures are only logged, and the
 * callback is not called.
 */
package com.pelnelix.ventures.usercenter.utils.download

import android.content.Context
import android.util.Log

import com.pelnelix.ventures.config.TMServerConfig
import com.pelnelix.ventures.log.TMLog

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

class DownloadApi {

    interface DownloadService{
        @GET
        @Streaming
        fun downloadFile(@Url fileUrl: String): Call<okhttp3.ResponseBody>
    }

    companion object {

        /**
         * 下载
         */
        fun download(
            activity: Context,
            downloadUrl: String,
            packageName: String,
            id: Int,
            advType: Int,
            callBack: DownloadCallBack
        ) {
            // A new Retrofit instance is built on every download. The builder requires a base URL
            // even though each request supplies its own through @Url.
            val downloadService = Retrofit.Builder()
                .baseUrl(TMServerConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(DownloadService::class.java)
            val call: Call<okhttp3.ResponseBody> = downloadService.downloadFile(downloadUrl)
            call.enqueue(object : Callback<okhttp3.ResponseBody> {
                override fun onResponse(
                    call: Call<okhttp3.ResponseBody>?,
                    response: Response<okhttp3.ResponseBody>?
                ) {
                    // Any other status, or a missing body, falls through with no log and no
                    // callback.
                    if (response != null && response.code() == 200 && response.body() != null) {
                        val head = response.message()
                        // OkHttp reports -1 here when the length is unknown. The value is only
                        // logged.
                        val length = response.body()!!.contentLength()
                        val content =
                            response.body()!!.contentType()
                        TMLog.d("vivi", "$head  length  $length  type $content")
                        // Existence is checked with the same package name, URL, id and advType
                        // tuple that saveFile later passes to createFile, so the two must stay in
                        // step.
                        if (!FileUtils.isFileExist(
                                activity,
                                packageName,
                                downloadUrl,
                                id,
                                advType
                            )
                        ) {
                            saveFile(
                                activity,
                                response,
                                packageName,
                                downloadUrl,
                                id,
                                advType,
                                callBack
                            )
                        } else {
                            // A file that already exists also ends in onFinish, so the callback
                            // cannot tell a fresh download from a skipped one.
                            callBack.onFinish()
                        }
                    }
                }

                override fun onFailure(
                    call: Call<okhttp3.ResponseBody>?,
                    t: Throwable?
                ) {
                    t!!.printStackTrace()
                    TMLog.d("vivi", "${t.message}  $t")
                }
            })
        }


        /**
         * 保存文件
         */
        @kotlin.jvm.Throws(IOException::class)
        internal fun saveFile(
            activity: Context, response: Response<okhttp3.ResponseBody>,
            packageName: String, downloadUrl: String, id: Int, advType: Int,
            callBack: DownloadCallBack
        ) {
            // When createFile returns null, nothing is written and callBack never fires.
            val file = FileUtils.createFile(
                activity,
                packageName,
                downloadUrl,
                id,
                advType
            )
            if (file != null) {
                // The disk write runs on its own thread, so onFinish and onLoad are delivered on
                // that thread rather than the Retrofit callback thread.
                Thread(Runnable {
                    FileUtils.writeFile2Disk(
                        response,
                        file,
                        object :
                            FileUtils.HttpCallBack {
                            override fun onFinish() {
                                Log.e("vivi","finish......")
                                callBack.onFinish()
                            }

                            // The current and total byte counts are dropped, so onLoad only
                            // signals that progress happened.
                            override fun onLoading(current: Long, total: Long) {
                                callBack.onLoad()
                            }
                        })
                }).start()
            }
        }

    }

}
