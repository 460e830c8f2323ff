/*
 * Plays SVGA animations from URLs one at a time, in request order. play() queues a URL and calls
 * next(), which polls only while mIsPlay is false; loadAnimation sets the flag and decodes with
 * the shared parser. Finishing, a decode error or a malformed URL each clear the flag and call
 * next(), so the queue drains in order.
 */
package com.ixnevex.fc.android.elive.svga

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedList

class SvgaManager(private val svgaView: SVGAImageView) {

    /**
     * URLs waiting to play, polled from the head so they play first in, first out.
     */
    private val mSvgaQueue = LinkedList<String>()

    private var mIsPlay = false

    init {
        svgaView.visibility = View.GONE
        // A single loop makes onFinished fire after each animation, which advances the queue.
        svgaView.loops = 1
        svgaView.callback = object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {

            }

            override fun onPause() {

            }

            override fun onFinished() {
                mIsPlay = false
                svgaView.visibility = View.GONE
                next()
            }

            override fun onRepeat() {

            }

        }
    }

    fun play(svgaPath: String?) {
        if (svgaPath != null) {
            mSvgaQueue.add(svgaPath)
            next()
        }
    }

    private fun next() {
        if (!mIsPlay) {
            val s = mSvgaQueue.poll()
            if (s != null) {
                loadAnimation(s)
            }
        }
    }

    private fun loadAnimation(svgaPath: String) {
        // Set before the asynchronous decode, so play() calls made meanwhile only enqueue.
        mIsPlay = true
        try {
            val parser = SVGAParser.shareParser()
            parser.setFrameSize(100, 100)
            parser.decodeFromURL(URL(svgaPath), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaView.visibility = View.VISIBLE
                    svgaView.videoItem = videoItem
                    svgaView.startAnimation()
                }

                override fun onError() {
                    mIsPlay = false
                    svgaView.visibility = View.GONE
                    next()
                }
            })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            mIsPlay = false
            next()
        }

    }

    fun initialize() {
        mSvgaQueue.clear()
        mIsPlay = false
    }

    fun destroy() {
        // A true flag makes next() start nothing until initialize() or a callback clears it.
        mIsPlay = true
        mSvgaQueue.clear()
    }

}
